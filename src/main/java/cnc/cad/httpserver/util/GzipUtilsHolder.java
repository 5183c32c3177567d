/*
 * Holds the GzipUtils singleton, created when this class is first initialized.
 */
package cnc.cad.httpserver.util;

final class GzipUtilsHolder {

	static GzipUtils instance = new GzipUtils((byte) 0);
}
