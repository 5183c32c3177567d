/*
 * Receives start, failure and stop notifications from HttpServerThread; a failure carries a
 * numeric code.
 */
package cnc.cad.httpserver.server;

public interface ServerListener {
	public void onStarted();
    public void onFailed(int error);
    public void onStopped();
}
