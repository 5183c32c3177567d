/*
 * Downloads images into a cache directory on request and broadcasts the cached file's path when
 * each one finishes. startDownload sends the URL, the directory and an optional list position in
 * an intent, and onStartCommand starts a DownloadPicTask for them. createDownload, addDownload,
 * removeDownload and isDownloading keep the shared pendingDownloads list, which each guards with
 * the list's own lock. onDownloadFinished broadcasts the path and then calls stopIfIdle, which
 * stops the service once the list is empty. onDestroy cancels every download still listed.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.StringUtils;
import com.velbeno.clientcommon.download.FileDownloader;

import java.util.ArrayList;
import java.util.List;

public class DownloadPicService extends Service {

	public static void startDownload(Context context, String url, String cacheDir) {
		Intent service = new Intent(context, DownloadPicService.class);
		service.putExtra("extra_download_pic_url", url);
		service.putExtra("extra_download_pic_cache_dir", cacheDir);
		context.startService(service);
	}
	
	public static void startDownload(Context context, String url, String cacheDir, int postion) {
		Intent service = new Intent(context, DownloadPicService.class);
		service.putExtra("extra_download_pic_url", url);
		service.putExtra("extra_download_pic_cache_dir", cacheDir);
		// The position is passed back in the finish broadcast so the receiver can tell which item
		// the image belongs to.
		service.putExtra(Constants.EXTRA_DOWNLOAD_PIC_POSITION, postion);
		context.startService(service);
	}

	Handler handler = new DownloadHandler(this);

	/**
	 * Downloads in progress; set to null by onDestroy only when it still held entries.
	 */
	List<PendingDownload> pendingDownloads;

	private int startId;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pendingDownloads = new ArrayList<PendingDownload>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pendingDownloads != null && !pendingDownloads.isEmpty()) {
			synchronized (pendingDownloads) {
				for (int i = 0; i < pendingDownloads.size(); i++) {
					// Cancels every download still listed before the list is cleared and dropped.
					pendingDownloads.get(i).downloader.cancel();
				}
				pendingDownloads.clear();
			}
			pendingDownloads = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.startId = startId;
		int result;
		if (intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		} else {
			String url = intent.getStringExtra("extra_download_pic_url");
			String dir = intent.getStringExtra("extra_download_pic_cache_dir");
			// -1 means no position was sent, which picks the three-argument task below.
			int position = intent.getIntExtra(Constants.EXTRA_DOWNLOAD_PIC_POSITION, -1);
			// A missing URL or directory starts nothing and only stops the service if it is idle.
			if (StringUtils.isEmpty(url) || StringUtils.isEmpty(dir)) {
				stopIfIdle();
				result = super.onStartCommand(intent, flags, startId);
			} else {
				if (position < 0) {
					DownloadPicTask downloadPicTask = new DownloadPicTask(this, url, dir);
					downloadPicTask.start();
				}else {
					DownloadPicTask downloadPicTask = new DownloadPicTask(this, url, dir, position);
					downloadPicTask.start();
				}
				
				result = START_STICKY;
			}
		}
		return result;
	}

	/**
	 * Builds the downloader and its record but does not add it to the list; addDownload does that.
	 */
	final PendingDownload createDownload(String url, String cacheDir) {
		FileDownloader downloader = new FileDownloader(this, url, cacheDir);
		return new PendingDownload(this, downloader, url);
	}

	final void addDownload(PendingDownload pendingDownload) {
		synchronized (pendingDownloads) {
			pendingDownloads.add(pendingDownload);
		}
	}

	// Announces the cached file and stops the service once nothing is pending.
	final void onDownloadFinished(Object result, int position) {
		String path = (String) result;
		// An empty or null path sends no broadcast and skips the idle check.
		if (!StringUtils.isEmpty(path)) {
			Intent intent = new Intent(Constants.ACTION_NOTIFY_FILE_CACHE);
			intent.putExtra(Constants.EXTRA_FILE_CACHE_PATH, path);
			// Position is added only when non-negative, matching the -1 default in onStartCommand.
			if (position >= 0) {
				intent.putExtra(Constants.EXTRA_DOWNLOAD_PIC_POSITION, position);
			}
			sendBroadcast(intent);
			stopIfIdle();
		}
	}

	final void removeDownload(PendingDownload pendingDownload) {
		// Guards against a call arriving after onDestroy has set the list to null.
		if (pendingDownloads != null) {
			synchronized (pendingDownloads) {
				pendingDownloads.remove(pendingDownload);
			}
		}
	}

	final void stopIfIdle() {
		if (pendingDownloads == null || pendingDownloads.isEmpty()) {
			// startId is the latest one received, so this stop request matches the most recent
			// start.
			stopSelf(startId);
		}
	}
	
	final boolean isDownloading(String url) {
		boolean result = false;
		synchronized (pendingDownloads) {
			for (PendingDownload pendingDownload: pendingDownloads) {
				// TextUtils.equals matches by URL and treats two nulls as equal.
				if (TextUtils.equals(pendingDownload.url, url)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
}
