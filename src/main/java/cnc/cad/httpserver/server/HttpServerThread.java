/*
 * Runs a small HTTP server on its own thread. run probes the port, binds a ServerSocket and builds
 * an HttpCore HttpService with response interceptors, socket parameters and four URI handlers. It
 * then accepts sockets in a loop and hands each one to an HttpConnectionThread on a cached pool.
 * The connection threads read the package-level static running flag. stopServer clears that flag
 * and closes the socket to end the accept loop. The ServerListener receives onStarted, onFailed
 * with a numeric code, and onStopped.
 */
package cnc.cad.httpserver.server;

import cnc.cad.httpserver.server.handler.AliveRequestHandler;
import cnc.cad.httpserver.server.handler.FileRequestHandler;
import cnc.cad.httpserver.server.handler.FvodRequestHandler;
import cnc.cad.httpserver.server.handler.PlaylistRequestHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public final class HttpServerThread extends Thread {
	
    /**
     * Shared by every server instance and read by each HttpConnectionThread loop; the constructor
     * sets it to false and run sets it to true only after setup.
     */
    static boolean running;

	private ExecutorService executor;
	private ServerSocket serverSocket;
	private ServerListener listener;
	private String rootPath;
	private int port = 7766;
	
	public HttpServerThread(int port, String filePath) {
		this.port = port;
		rootPath = filePath;
        running = false;
        executor = Executors.newCachedThreadPool();
    }
	
    private boolean isPortOpen(int localPort) {
        boolean inUse = true;
        
        try {
            inUse = isReachable("127.0.0.1", localPort);
        } catch (Exception e) {
        }
        return inUse;
    } 

    /**
     * Opens a plain TCP connection and closes it at once; any IOException, including a refused
     * connect, yields false.
     */
    private static boolean isReachable(String host, int port) throws UnknownHostException {
        boolean reachable = false;
        InetAddress address = InetAddress.getByName(host);
        try {
            Socket socket = new Socket(address, port);
            socket.close();
            reachable = true;
        } catch (IOException e) {
        }

        return reachable;
    }
    
    /**
     * Clearing running before the close means the IOException that the blocked accept then throws
     * is swallowed in run instead of being reported as error 257.
     */
    public final void stopServer() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) { /* Ignore */ }
    }
    
    public final void setListener(ServerListener listener) {
    	this.listener = listener;
    }

    @Override 
	public final void run() {
		try {
			// Another process already listens on this port
			if (isPortOpen(port)) {
				// The return still runs the finally block, so the listener receives onStopped
				// right after onFailed(258).
				if (listener != null) listener.onFailed(258);
				return;
			}
			
			serverSocket = new ServerSocket();
			// Address reuse must be set before bind to take effect; it lets the port be bound
			// again while old connections from an earlier socket are in TIME_WAIT.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));

            BasicHttpProcessor processor = new BasicHttpProcessor();
            processor.addInterceptor(new ResponseDate());
            processor.addInterceptor(new ResponseServer());
            processor.addInterceptor(new ResponseContent());
            processor.addInterceptor(new ResponseConnControl());

            HttpService service = new HttpService(processor, new DefaultConnectionReuseStrategy(),
                    new DefaultHttpResponseFactory());

            HttpParams params = new BasicHttpParams();
            // The same params object is passed to every connection's bind below, so each
            // connection gets the 20000 ms read timeout, 8192-byte buffers and TCP_NODELAY.
            params.setIntParameter("http.socket.timeout", 20000)
                    .setIntParameter("http.socket.buffer-size", 8192)
                    .setBooleanParameter("http.connection.stalecheck", false)
                    .setBooleanParameter("http.tcp.nodelay", true)
                    .setParameter("http.origin-server", "WebServer/1.1");
            service.setParams(params);
            
        	HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
        	// The catch-all pattern sends any path not matched by the more specific patterns below
        	// to the file handler.
        	registry.register("*", new FileRequestHandler(rootPath));
        	// HttpCore 4.4 matches the request URI with its query, so each path takes what follows it.
        	registry.register("/playlist.m3u8*", new PlaylistRequestHandler());
        	registry.register("/play.vod*", new FvodRequestHandler());
        	registry.register("/adm.do*", new AliveRequestHandler());
        	service.setHandlerResolver(registry);
            
        	if (listener != null) listener.onStarted();
            
        	running = true;
			while (running && !Thread.interrupted()) {
        	     // accept blocks until a client connects; closing the socket from stopServer makes
        	     // it throw, which leaves the loop through the catch below.
        	     Socket socket = serverSocket.accept();
        	     DefaultHttpServerConnection connection = new DefaultHttpServerConnection();
        	     connection.bind(socket, params);
        	     // Each connection's HttpConnectionThread runs as a task on the cached pool, which
        	     // reuses idle threads or creates new ones, so connections are served in parallel.
        	     Thread t = new HttpConnectionThread(service, connection, listener);
        	     t.setDaemon(true);
        	     executor.execute(t);
        	}
		} catch (IOException e) {
			// onFailed(257) is sent only while running is still true, so an exception caused by
			// stopServer closing the socket ends the thread quietly.
			if (running) {
				if (listener != null) listener.onFailed(257);
				e.printStackTrace();
				running = false;
			}
		} finally {
			try {
				if (serverSocket != null) serverSocket.close();
				// Runs on every exit, including the early port-in-use return; if close throws,
				// onStopped is skipped.
				if (listener != null) listener.onStopped();
			} catch (IOException e) { /* Ignore */ }
		}
	}
    
}
