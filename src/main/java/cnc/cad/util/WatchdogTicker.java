/*
 * A loop that adds 1000 ms to the watchdog's elapsed time each second while counting is on. When
 * elapsed passes the timeout it turns counting off and posts one message, so a 5 s timeout fires
 * on the sixth tick. It fires again only after feed.
 */
package cnc.cad.util;

import android.os.Message;

import cnc.cad.logging.LogUtil;

final class WatchdogTicker implements Runnable {

	private Watchdog watchdog;

	WatchdogTicker(Watchdog watchdog) {
		this.watchdog = watchdog;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				while (true) {
					Thread.sleep(1000);
					
					if (watchdog.enabled) {
						watchdog.elapsedMs += 1000;

						if (watchdog.elapsedMs > watchdog.timeoutMs) {
							watchdog.enabled = false;

							Message msg = new Message();
							msg.what = 1;
							watchdog.handler.sendMessage(msg);
							LogUtil.warn(Watchdog.TAG, "dog died." + "[" + watchdog.timeoutMs / 1000 + "/" + watchdog.elapsedMs / 1000 + "s]");
						}
					}
				}

			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}

	}

}
