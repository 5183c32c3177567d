/*
 * Timer task that repeats the controller's playlist fetch at the interval that play() passes to
 * its schedule call.
 */
package cnc.cad.h2p.api;

import java.util.TimerTask;

final class M3u8RefreshTask extends TimerTask {
	private TsDownloadController controller;

	M3u8RefreshTask(TsDownloadController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.fetchM3u8();
	}
}
