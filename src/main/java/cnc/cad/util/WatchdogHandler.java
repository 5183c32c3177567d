/*
 * Runs on the watchdog's looper thread. For a message with what equal to 1 it calls the listener's
 * onTimeout. Any exception from the listener is printed, so it does not stop the looper.
 */
package cnc.cad.util;

import android.os.Handler;
import android.os.Message;

import cnc.cad.logging.LogUtil;

final class WatchdogHandler extends Handler {

	private LooperThread looperThread;

	WatchdogHandler(LooperThread looperThread) {
		super();
		this.looperThread = looperThread;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
			try {
				if (looperThread.watchdog.listener != null) {
					looperThread.watchdog.listener.onTimeout();
				} else {
					LogUtil.warn(Watchdog.TAG, "dog listner is null");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
