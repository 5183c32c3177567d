/*
 * Watchdog callback for HlsManager: on timeout it reports that no media request came, advances the
 * shared stats sequence and stops HLS through the static instance rather than the constructor
 * argument.
 */
package cnc.cad.live;

import cnc.cad.util.ErrorReporter;
import cnc.cad.util.WatchdogListener;
import cnc.cad.logging.LogUtil;

final class PlayerWatchdogListener implements WatchdogListener {
	PlayerWatchdogListener(HlsManager hlsManager) {
	}

	@Override
	public final void onTimeout() {
		ErrorReporter.reportNoMediaRequest();
		LogUtil.error(HlsManager.TAG, "Player watch dog died.[180s]");
		
		HlsManager.stats.sequence++;
		
		HlsManager.instance.stopHls();
	}
}
