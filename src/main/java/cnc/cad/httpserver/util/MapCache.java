/*
 * Keeps one static map for the whole process, which clearCache empties.
 */
package cnc.cad.httpserver.util;

import java.util.HashMap;
import java.util.Map;

public final class MapCache {
	private static Map cache = new HashMap();

	public static void clearCache() {
		cache.clear();
	}
}
