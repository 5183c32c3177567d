package cnc.cad.httpserver.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.vod.VodDownloadController;

/**
 * The SDK's service, started by WsP2PSdk.Start (action P2pService.START) and stopped by its Stop.
 * It makes the log and media folders and brings up WsStateService with the init-log message,
 * which opens the logs and the local HTTP server, and takes that service down with it.
 */
public class WebService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new WebServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		VodDownloadController.ensureDirectory(StoragePaths.logDir);
		VodDownloadController.ensureDirectory(StoragePaths.mediaDir);
		Intent intent = new Intent(this, WsStateService.class);
		intent.putExtra("wsStateMsg", 1000);
		startService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService(new Intent(this, WsStateService.class));
	}
}
