package cnc.cad.wsp2psdk;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Base64;

import cnc.cad.h2p.AppContext;
import cnc.cad.h2p.FloatViewService;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.live.HlsPlayController;

import java.util.Timer;

/**
 * Static entry point; all state lives in static fields, so every caller shares one start flag, one
 * CID and one position timer.
 */
public class WsP2PSdk {
	@SuppressWarnings("unused")
	private static final String TAG="WsP2PSdk";
	private static Timer sTimer;
	/**
	 * Starts true, so the URL generators rewrite links even before Start; after Stop they return
	 * the input unchanged until setStartFlag(true).
	 */
	private static boolean sStartSuccess = true;
	public static boolean getStartFlag() {
		return sStartSuccess;
	}
	public static void setStartFlag(boolean b) {
		sStartSuccess = b;
	}
	/**
	 * Null until Start runs; String.valueOf then puts "null" at the front of every gid.
	 */
	private static String CID = null;
	/**
	 * Init && Start p2p sdk service
	 * @param context Context
	 * @param cid CID
	 */
	public static void Start(Context context, String cid) {
		AppContext.getInstance().setContext(context);
		CID = cid;
		
		// Stop builds the same action, category and package, so stopService reaches this service.
		// The package makes the intent explicit enough for a target of 21 and above.
		Intent i = new Intent("P2pService.START");
		i.addCategory(context.getPackageName());
		i.setPackage(context.getPackageName());
		context.startService(i);
	}

	/**
	 * Stop p2p sdk service
	 * @param context Context
	 */
	public static void Stop(Context context) {
		HlsPlayController.getInstance().stop();
		VodDownloadController.cleanMediaKeep(StoragePaths.mediaDir, 0L);

		// From here genWsVodP2pUrl and genWsLiveP2pUrl pass URLs through untouched.
		sStartSuccess = false;
		Intent i = new Intent("P2pService.START");
		i.addCategory(context.getPackageName());
		i.setPackage(context.getPackageName());
		context.stopService(i);
	}

	/**
	 * Convert a live (.m3u8) or vod (.mp4/.ts) url to the local p2p sdk play url
	 * when external storage is mounted; otherwise the url is returned unchanged.
	 * @param srv original url
	 * @return p2p url
	 */
	public static String genWsP2pUrl(String srv) {
		String result = srv;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String temp = getFileNameFromUrl(srv, true);
			if (temp.toLowerCase().endsWith(".m3u8")) {
				result = genWsLiveP2pUrl(srv);
			}else if (temp.toLowerCase().endsWith(".mp4") || temp.toLowerCase().endsWith(".ts")) {
				result = genWsVodP2pUrl(srv);
			}
		}
		return result;
	}

	public static void stopMedia() {	
	}

	public static void StartSendPosTimer(MediaPlayer currPlayer, final Context ctx) {
		// Cancels the previous timer so only one task broadcasts positions at a time.
		if (sTimer != null) {
			sTimer.cancel();
		}

		final PosBroadcastTask task = new PosBroadcastTask(currPlayer, ctx);

		final Timer timer = new Timer();

		// First broadcast after 1 s, then every 5 s with fixed delay.
		timer.schedule(task, 1000, 5000);

		sTimer = timer;
	}

	public static void cancelSendPosTimer() {
		if (sTimer != null) {
			sTimer.cancel();
			sTimer = null;
		}
	}
	public static void setNewM3u8Url(String url) {
		// Each call loads on its own new thread, never on the caller's.
		new Thread(new M3u8UrlTask(url)).start();
	}

	public static void openFloatWindow(Context context) {
		context.startService(new Intent(context, FloatViewService.class));
	}

	public static void closeFloatWindow(Context context) {
		context.stopService(new Intent(context, FloatViewService.class));
	}

	/*Generate play vod p2p url.*/
	public static String genWsVodP2pUrl(String srv) {
		String result = srv;
		if (sStartSuccess) {
			String temp = getFileNameFromUrl(srv, true);
			// Only names ending in .ts are left unchanged; any other name, even one without an
			// extension, is rewritten.
			if (temp.toLowerCase().endsWith(".mp4") || (!temp.toLowerCase().endsWith(".ts"))) {
				// CID "c1" with "a.mp4" gives "c1/vod/a.mp4". It is URL-safe Base64 without
				// padding or line breaks, so it sits in the query without escaping.
				String gid = (new StringBuilder(String.valueOf(CID)).append("/vod/").append(temp)).toString();
				StringBuffer returnValue = new StringBuffer();
				returnValue.append("http://127.0.0.1:7766/play.vod").append("?")
					.append("gid=").append(Base64.encodeToString(gid.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)).append("&")
					.append("orisrv=").append(Base64.encodeToString(srv.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
				result = returnValue.toString();
			}
		}
		return result;
	}

	/*Generate play live p2p url.*/
	public static String genWsLiveP2pUrl(String srv) {
		String result = srv;
		if (sStartSuccess) {
			String temp = getFileNameFromUrl(srv, true);
			if (temp.toLowerCase().endsWith(".m3u8")) {
				// Same scheme as vod: "c1/live/x.m3u8".
				String gid = (new StringBuilder(String.valueOf(CID)).append("/live/").append(temp)).toString();
				StringBuffer returnValue = new StringBuffer();
				returnValue.append("http://127.0.0.1:7766/playlist.m3u8").append("?")
					.append("gid=").append(Base64.encodeToString(gid.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)).append("&")
					.append("orisrv=").append(Base64.encodeToString(srv.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
				result = returnValue.toString();
			}
		}
		return result;
	}

	public static void setForceHttp(boolean forceHttp) {
		P2pState.forceHttp = forceHttp;
	}
	
	/* Last path segment without the query; the extension is cut off unless flag is set. */
	private static String getFileNameFromUrl(String path, boolean flag) {
		String filename;
		int l = path.lastIndexOf("?");
		if (l == -1) {
			filename = path.substring(path.lastIndexOf("/") + 1, path.length());
		} else {
			filename = path.substring(path.lastIndexOf("/", l) + 1, l);
		}
		if (flag || filename.indexOf(".") == -1) {
			return filename;
		} else {
			return filename.substring(0, filename.indexOf("."));
		}
	}
	
	public static String genX(String uri) {
		return VodDownloadController.buildSignedUrl(uri);
	}
}
