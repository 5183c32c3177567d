/*
 * Synchronized map from lower-cased keys to ThreadTracker, so lookups ignore case. put, get and
 * remove ignore null or empty keys, and put also ignores null values and returns null then.
 */
package cnc.cad.live;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThreadRegistry {
	private Map m_Entries;

	public ThreadRegistry() {
		m_Entries = new HashMap();
	}

	/**
	 * Returns the tracker previously stored under the key, or null.
	 */
	public final synchronized ThreadTracker put(String key, ThreadTracker value)
	{
		if (key != null && !key.isEmpty() && value != null) {
			return (ThreadTracker) m_Entries.put(key.toLowerCase(), value);
		} else {
			return null;
		}
	}

	public final synchronized Iterator entryIterator() {
		return m_Entries.entrySet().iterator();
	}

	public final synchronized void remove(String key)
	{
		if (key != null && !key.isEmpty()) {
			key = key.toLowerCase();
			m_Entries.remove(key);
		}
	}
	
	public final synchronized ThreadTracker get(String key)
	{
		if (key != null && !key.isEmpty()) {
			return (ThreadTracker) m_Entries.get(key.toLowerCase());
		} else {
			return null;
		}
	}

	public final synchronized void clear() {
		m_Entries.clear();
	}
}
