/*
 * Creates one shared AppRegistry on first use. The method is synchronized, so concurrent first
 * calls get the same instance.
 */
package cnc.cad.util;

public final class AppRegistry {

	private static AppRegistry instance = null;

	private AppRegistry() {
		
	}

	public static synchronized AppRegistry getInstance() {
		if (instance == null) {
			instance = new AppRegistry();
		}
		
		return instance; 
	}
}
