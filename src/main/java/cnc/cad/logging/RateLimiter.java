/*
 * Remembers the last time seen for each string tag so repeated actions can be throttled.
 * isAllowedAfter returns true at most once per interval for a tag and records that time. isAllowed
 * uses a 10000 ms interval.
 */
package cnc.cad.logging;

import java.util.HashMap;
import java.util.Map;

public final class RateLimiter {

	private Map lastTimes = new HashMap();
	
	public final void recordTime(String tag) {
		lastTimes.put(tag, System.currentTimeMillis());
	}
	
	/**
	 * The first call for a tag records the current time and returns false. Later calls return
	 * true, and reset the time, only once more than 30000 ms have passed.
	 */
	public final boolean isStale(String tag, int staleLimit) {
		Long now = System.currentTimeMillis();
		Long lastTime = (Long) lastTimes.get(tag);
		
		if (lastTime == null) {
			lastTimes.put(tag, now);
			return false;
		}
		
		if (now - lastTime > 30000) { 
			lastTimes.put(tag, now);
			return true;
		}
		
		return false;
	}
	
	public final boolean isAllowed(String tag) {
		return isAllowedAfter(tag, 10000);
	}
	
	public final boolean isAllowedAfter(String tag, int intervalMs) {
		Long now = System.currentTimeMillis();
		Long lastTime = (Long) lastTimes.get(tag);
		
		if (lastTime == null) {
			lastTimes.put(tag, now);
			return true;
		}
		
		if (now - lastTime > intervalMs) {
			lastTimes.put(tag, now);
			return true;
		}
		
		return false;
	}

}
