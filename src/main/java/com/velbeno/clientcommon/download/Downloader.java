/*
 * Downloads installer files, one job per url, into the file that DownloadUtils.getTargetFile
 * names. download registers a Task in taskMap and queues it on the pool. The Task streams the body
 * to a .tmp file, checks the optional md5 and renames the file into place. It then removes itself
 * from taskMap before posting the outcome to the main-thread handler. cancel sets the Task's flag,
 * which the read loop checks between chunks.
 */
package com.velbeno.clientcommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 安装包下载：每个url一个任务，下载到DownloadUtils给出的文件，md5不符即失败。回调在主线程中执行。
 */
public class Downloader {

	private static final String TAG = "Downloader";
	private static final long PROGRESS_INTERVAL = 500;

	private static volatile Downloader INSTANCE = null;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RequestDownloadPathThreadPoolExecutor threadPool = new RequestDownloadPathThreadPoolExecutor();
	/**
	 * Maps each url to its live Task and is guarded by synchronizing on itself; an entry is
	 * present from download until finish.
	 */
	private final Map<String, Task> taskMap = new HashMap<String, Task>();

	private Downloader(Context context) {
		this.context = context;
	}

	public static Downloader getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (Downloader.class) {
				if (INSTANCE == null) {
					Context app = context.getApplicationContext();
					INSTANCE = new Downloader(app != null ? app : context);
				}
			}
		}
		return INSTANCE;
	}

	public void download(String url, String md5, DownloadCallback callback) {
		download(url, md5, callback, 0);
	}

	/**
	 * size is the expected length, used as the total when the server sends none. A url already
	 * being downloaded is ignored.
	 */
	public void download(String url, String md5, DownloadCallback callback, long size) {
		Task task;
		synchronized (taskMap) {
			if (taskMap.containsKey(url)) {
				Log.i(TAG, "already downloading " + url);
				return;
			}
			task = new Task(url, md5, callback, size);
			taskMap.put(url, task);
		}
		// Posted before the task is queued, so onDownloadPreStart reaches the main thread ahead of
		// onDownloadStart.
		task.report(Task.PRE_START, null);
		threadPool.execute(task);
	}

	/**
	 * Stops the download of url; its callback gets onDownloadStop.
	 */
	public void cancel(String url) {
		Task task;
		synchronized (taskMap) {
			task = taskMap.get(url);
		}
		if (task != null) {
			task.cancelled = true;
			// If the executor gives the task back through remove, STOP is reported here; otherwise
			// run checks the flag before and during the transfer.
			if (threadPool.remove(task)) {
				task.finish(Task.STOP, null);
			}
		}
	}

	private class Task implements Runnable {
		static final int PRE_START = 0, START = 1, PROGRESS = 2, SUCCESS = 3, FAIL = 4, STOP = 5;

		final String url;
		final String md5;
		final DownloadCallback callback;
		final long size;
		volatile boolean cancelled;

		Task(String url, String md5, DownloadCallback callback, long size) {
			this.url = url;
			this.md5 = md5;
			this.callback = callback;
			this.size = size;
		}

		@Override
		public void run() {
			if (cancelled) {
				finish(STOP, null);
				return;
			}
			report(START, null);
			File target = DownloadUtils.getTargetFile(context, url);
			// An existing target that passes the md5 check, or any existing file when no md5 was
			// given, counts as success without a request.
			if (target.isFile() && isMd5Matched(target)) {
				finish(SUCCESS, target);
				return;
			}
			File temp = new File(target.getPath() + ".tmp");
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			boolean done = false;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				int code = conn.getResponseCode();
				Log.d(TAG, "<- " + code + " " + url);
				if (code == HttpURLConnection.HTTP_OK) {
					// getContentLength is -1 when the server sends no length; then the caller's
					// size is used, e.g. 1048576, or 0 if none was passed.
					long total = conn.getContentLength() > 0 ? conn.getContentLength() : size;
					is = conn.getInputStream();
					os = new FileOutputStream(temp);
					byte[] buffer = new byte[8192];
					long downloaded = 0;
					long lastReport = 0;
					int count;
					while (!cancelled && (count = is.read(buffer)) != -1) {
						os.write(buffer, 0, count);
						downloaded += count;
						long now = System.currentTimeMillis();
						// Throttles progress to one post per 500 ms; lastReport starts at 0, so
						// the first chunk always reports.
						if (now - lastReport >= PROGRESS_INTERVAL) {
							lastReport = now;
							reportProgress(downloaded, total);
						}
					}
					// A cancel during the loop leaves done false, so the last progress post is
					// skipped and the .tmp file is deleted below.
					done = !cancelled;
					if (done) {
						reportProgress(downloaded, total);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "download " + url, e);
			} finally {
				CommonUtils.silentClose(os);
				CommonUtils.silentClose(is);
				CommonUtils.closeConnection(conn);
			}
			if (cancelled) {
				temp.delete();
				finish(STOP, null);
			} else if (done && isMd5Matched(temp) && temp.renameTo(target)) {
				target.setReadable(true, false);
				finish(SUCCESS, target);
			} else {
				temp.delete();
				finish(FAIL, null);
			}
		}

		/** true when no md5 is given or the file matches it */
		private boolean isMd5Matched(File file) {
			return CommonUtils.isStringInvalid(md5)
					|| md5.trim().equalsIgnoreCase(MD5Utils.getFileMD5(file));
		}

		void finish(int what, File file) {
			synchronized (taskMap) {
				// Removes only its own entry, and does so before posting, so a callback may start
				// a new download of the same url.
				if (taskMap.get(url) == this) {
					taskMap.remove(url);
				}
			}
			report(what, file);
		}

		private void reportProgress(final long downloaded, final long total) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDownloadProgress(url, downloaded, total);
				}
			});
		}

		/**
		 * PROGRESS is delivered through reportProgress, so this switch has no case for it.
		 */
		void report(final int what, final File file) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					switch (what) {
					case PRE_START:
						callback.onDownloadPreStart(url);
						break;
					case START:
						callback.onDownloadStart(url);
						break;
					case SUCCESS:
						callback.onDownloadSuccess(url, file);
						break;
					case FAIL:
						callback.onDownloadFail(url);
						break;
					case STOP:
						callback.onDownloadStop(url);
						break;
					default:
						break;
					}
				}
			});
		}
	}
}
