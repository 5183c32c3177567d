/*
 * Runs on the thread that Watchdog starts: it gives that thread a Looper and installs the
 * WatchdogHandler that receives timeout messages.
 */
package cnc.cad.util;

import android.os.Looper;

final class LooperThread implements Runnable {

	Watchdog watchdog;
	
	LooperThread(Watchdog watchdog) {
		this.watchdog = watchdog;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		watchdog.handler = new WatchdogHandler(this);
		Looper.loop();
	}

}
