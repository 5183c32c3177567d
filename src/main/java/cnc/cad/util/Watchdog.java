/*
 * A countdown that calls a WatchdogListener when elapsed time goes past the timeout. The
 * constructor starts a looper thread for the handler. start launches the one-second ticker only
 * once. feed resets the count and turns counting back on, and pause stops counting.
 */
package cnc.cad.util;

import android.os.Handler;

import cnc.cad.logging.LogUtil;

public class Watchdog {

	static final String TAG = Watchdog.class.getSimpleName();
	
	private boolean started;

	volatile boolean enabled;

	long timeoutMs = 0;

	volatile long elapsedMs = 0;

	WatchdogListener listener;

	Handler handler;
	
	public Watchdog(long timeoutSeconds, WatchdogListener listener) {
		this.timeoutMs = timeoutSeconds * 1000;
		this.listener = listener;
		
		new Thread(new LooperThread(this)).start();
		LogUtil.warn(TAG, "dog created.");
	}

	public final void start() {
		if (!started) {
			started = true;
			enabled = true;
			new Thread(new WatchdogTicker(this)).start();
		}
	}
	
	public final void feed() {
		elapsedMs = 0;
		enabled = true;
		LogUtil.info(TAG, "dog eat and alive..");
	}
	
	public final void pause() {
		enabled = false;
		LogUtil.info(TAG, "dog pause..");
	}

	public final Boolean isEnabled() {
		return enabled;
	}
	
}
