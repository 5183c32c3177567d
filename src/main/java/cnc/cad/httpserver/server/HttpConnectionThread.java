/*
 * Serves one accepted HTTP connection. It hands each request on the connection to the shared
 * HttpService until the server's static running flag clears, the thread is interrupted or the
 * connection closes. One HttpContext lives for the whole connection, so handlers can store
 * attributes in it that this thread reads after the loop. Any exception ends the loop. An I/O
 * error with a particular message is reported to the listener as code 259, and the finally block
 * shuts the connection down on every exit.
 */
package cnc.cad.httpserver.server;

import cnc.cad.fvod.FvodController;
import cnc.cad.logging.LogUtil;

import java.io.IOException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.HttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpService;

public class HttpConnectionThread extends Thread {

    private final HttpService service;
    private final HttpServerConnection connection;
    private final ServerListener listener;
	
	private static final String TAG = HttpConnectionThread.class.getSimpleName();

	public HttpConnectionThread(HttpService service, HttpServerConnection connection, ServerListener listener) {
		this.service = service;
        this.connection = connection;
        this.listener = listener;
	}

    private void shutdownConnection() {
        try {
            connection.shutdown();
            LogUtil.warn(TAG, "=== Http connection shutdown.");
        } catch (IOException e) {
            LogUtil.warn(TAG, "=== Http connection shutdown failed");
        }
    }
    
    public void run() {
    	LogUtil.info(TAG, "=== Http connection start..");
        HttpContext context = new BasicHttpContext();
        
        try {
            // Keep-alive lets several requests arrive on one connection, so handleRequest is
            // called repeatedly; HttpServerThread.running is the static flag that stopServer
            // clears.
            while (HttpServerThread.running && !Thread.interrupted() && this.connection.isOpen()) {
                this.service.handleRequest(this.connection, context);
            }
        } catch (ConnectionClosedException e) {
            LogUtil.warn(TAG, "--- client closed connection");
            e.printStackTrace();
        } catch (IOException e) {
        	LogUtil.warn(TAG, "--- I/O error: " + e.getMessage());
            // Only an I/O error whose message starts with the file-not-found prefix triggers
            // onFailed(259); the null check covers exceptions that carry no message.
            if (listener != null && e.getMessage() != null && 
                	e.getMessage().startsWith("File not found >>> '")) {
                listener.onFailed(259);
            }
        } catch (HttpException e) {
            LogUtil.warn(TAG, "--- Unrecoverable HTTP protocol violation");
            e.printStackTrace();
        } catch (Exception e) {
        	LogUtil.warn(TAG, "--- Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            this.shutdownConnection();
            // FvodRequestHandler increments FvodController.activeCount once per context and sets
            // this attribute, so this single decrement balances it when the connection ends.
            Boolean isFvod = (Boolean)context.getAttribute("IsFvodConnection");
            if (isFvod != null && isFvod.booleanValue()) {
            	FvodController.activeCount--;
            }
            // When a Long is stored under ByteSent in the context, it is logged as the
            // connection's total; otherwise nothing is logged.
            Long bytesSent = (Long)context.getAttribute("ByteSent");
            if (bytesSent != null) {
        		LogUtil.info(TAG, "=== total data sent bytes=" + bytesSent);
            }
        }
    }
    
}
