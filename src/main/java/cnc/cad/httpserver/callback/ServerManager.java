package cnc.cad.httpserver.callback;

import android.content.Context;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.httpserver.server.HttpServerThread;
import cnc.cad.httpserver.server.ServerListener;
import cnc.cad.logging.LogUtil;
import cnc.cad.wsp2psdk.WsP2PSdk;

/**
 * Runs the one local HTTP server (port 7766, files under the media folder) for the state service,
 * and tells its callback once the server listens. The SDK's start flag follows the server, so the
 * URL generators rewrite links only while it can serve them.
 */
public final class ServerManager {

	private static final String TAG = ServerManager.class.getSimpleName();

	private static HttpServerThread server = null;

	public static synchronized void start(Context context, final StateCallback callback) {
		if (server != null) {
			return;
		}
		server = new HttpServerThread(7766, StoragePaths.mediaDir);
		server.setListener(new ServerListener() {
			@Override
			public void onStarted() {
				LogUtil.info(TAG, "http server started.");
				WsP2PSdk.setStartFlag(true);
				callback.onReady();
			}

			@Override
			public void onFailed(int error) {
				LogUtil.error(TAG, "http server failed: " + error);
				WsP2PSdk.setStartFlag(false);
			}

			@Override
			public void onStopped() {
				LogUtil.info(TAG, "http server stopped.");
			}
		});
		server.start();
	}

	public static synchronized void stop(Context context) {
		if (server != null) {
			server.stopServer();
			server = null;
			WsP2PSdk.setStartFlag(false);
		}
	}
}
