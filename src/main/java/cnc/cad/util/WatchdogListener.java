/*
 * Callback that the watchdog handler runs on its looper thread at timeout.
 */
package cnc.cad.util;

public interface WatchdogListener {

	public abstract void onTimeout();
	
}
