/*
 * Downloads one video for a key into downloadPath on a pool thread. It asks the callback for the
 * URL and, by response type, either saves a playlist (.m3u8) and then fetches its segment files
 * (.ts), following one nested playlist when the playlist lists playlists, or saves the response as
 * a single video file that resumes with a Range request. Each file is written as .tmp and renamed
 * on completion. cancel() and delete() set volatile flags that the loops poll, and run() ends by
 * reporting stop, delete, fail or success, or just a progress update when none applies.
 */
package com.velbeno.clientcommon.download.video;

import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_DELETE;
import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_FAIL;
import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_PROGRESS;
import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_START;
import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_STOP;
import static com.velbeno.clientcommon.download.video.VideoDownloadDispatcher.MSG_DOWNLOAD_SUCCESS;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.download.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class VideoDownloadTask implements Runnable {

	private static final String TAG = "VideoDownloadTask";

	/**
	 * Kinds that download() returns to describe what it fetched.
	 */
	private static final int TYPE_M3U8 = 0;
	private static final int TYPE_TS = 1;
	private static final int TYPE_VIDEO = 2;

	private static final String REQUEST_METHOD = "GET";
	private static final int DEFAULT_CONNECT_TIMEOUT = 15000;
	private static final int DEFAULT_READ_TIMEOUT = 20000;
	private static final String HEADER_RANGE = "Range";
	/**
	 * Minimum milliseconds between throttled progress reports.
	 */
	private static final long REPORT_PROGRESS_TIMESPAN = 500;

	protected VideoDownloadDispatcher dispatcher;
	protected Context context;
	protected VideoDownloadCallback callback;
	protected String key;
	protected String downloadPath;
	/**
	 * For segment downloads these count segments; for a single video file they count bytes.
	 * lastDownloadedCount is the value of the last sent progress report.
	 */
	private long downloadedCount = 0;
	private long lastDownloadedCount = 0;
	private long total = 0;
	/**
	 * Volatile because cancel() and delete() are called from other threads while run() polls them;
	 * failed and retryTimes are used only on the worker thread.
	 */
	private volatile boolean canceled;
	private volatile boolean delete;
	private boolean failed;
	private int retryTimes;

	public VideoDownloadTask(Context context, String key, String downloadPath,
			VideoDownloadCallback callback) {
		this.context = context;
		this.key = key;
		this.downloadPath = downloadPath;
		this.callback = callback;

		canceled = false;
		delete = false;
		failed = false;
		retryTimes = VideoDownloadUtils.DOWNLOAD_RETRY_TIMES;
	}

	public void setDispatcher(VideoDownloadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public boolean isAlive() {
		return !canceled && !delete;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isDeleted() {
		return delete;
	}

	public void delete() {
		delete = true;
	}

	/**
	 * START is sent before any check so the main thread marks the task ongoing and remove or
	 * delete then flag it instead of dropping it.
	 */
	@Override
	public void run() {
		// 下载线程开始
		reportDownloadStatus(MSG_DOWNLOAD_START);

		// 检测本地存储空间是否够用
		String usbPath = VideoDownloadUtils.getUsbRootPath(context,
				downloadPath);
		if (!VideoDownloadUtils.hasEnoughSapce(usbPath)) {
			Log.w(TAG, "thread start run --> " + "No space left on device");
			reportDownloadStatus(MSG_DOWNLOAD_FAIL);
			return;
		}

		// 根据视频key请求下载url
		String m3u8Url = callback.onRequestDownloadUrl(key);
		if (m3u8Url == null) {
			failed = true;
			Log.w(TAG, "download url is null!");
			reportDownloadStatus(MSG_DOWNLOAD_FAIL);
			return;
		}
		// Defaults to TYPE_M3U8 so a playlist already on disk is used without any network request.
		int urlType = TYPE_M3U8;
		String m3u8Key = DownloadUtils.genKeyForUrl(m3u8Url);
		// 如果本地已有M3U8文件，不再进行请求
		File m3u8File = VideoDownloadUtils.getM3U8FileByKey(downloadPath,
				m3u8Key);

		if (m3u8File == null) {
			// 下载文件url,并获取下载文件类型
			urlType = download(m3u8Url, m3u8Key, ".m3u8");
		}
		// A TYPE_VIDEO result means the whole file was handled inside download(), leaving only the
		// final report below.
		if (urlType == TYPE_M3U8) {
			// download() creates the playlist by renaming its .tmp file, so it is looked up again.
			if (m3u8File == null) {
				// 再次获取m3u8文件
				m3u8File = VideoDownloadUtils.getM3U8FileByKey(downloadPath,
						m3u8Key);
			}
			if (m3u8File != null && m3u8File.isFile()) {

				// 读取M3U8文件并根据文件内容类型下载视频文件
				int m3u8FileType = VideoDownloadUtils.getM3U8FileType(m3u8File);
				if (m3u8FileType == VideoDownloadUtils.TYPE_TS_LIST_HEAD) {
					// 下载ts切片
					downloadTs(m3u8Url, m3u8Key, m3u8File);
				} else if (m3u8FileType == VideoDownloadUtils.TYPE_M3U8_LIST_HEAD) {
					// 重新下载新的m3u8文件
					downloadNewM3U8(m3u8Url, m3u8File);
				} else {
					Log.e(TAG, "unknow m3u8 file type!");
					failed = true;
				}
			} else {
				// No playlist file on disk, so the task fails.
				failed = true;
			}
		}
		// 如果用户主动取消
		if (isCanceled()) {
			// The last count is sent before STOP; reportDownloadStatus drops it when unchanged.
			reportDownloadStatus(MSG_DOWNLOAD_PROGRESS);
			reportDownloadStatus(MSG_DOWNLOAD_STOP);
		}
		// 如果用户主动删除
		else if (isDeleted()) {
			reportDownloadStatus(MSG_DOWNLOAD_DELETE);
		} else if (failed) {
			reportDownloadStatus(MSG_DOWNLOAD_FAIL);
		} else {
			// Success needs a known total that was fully counted, e.g. 12 of 12 segments; 11 of 12
			// only sends a progress update, and total 0 never counts as success.
			if (downloadedCount == total && total > 0) {
				reportDownloadStatus(MSG_DOWNLOAD_SUCCESS);
			} else {
				reportDownloadStatus(MSG_DOWNLOAD_PROGRESS);
			}
		}
	}

	/**
	 * Children are tried from the last listed to the first, but the method returns after the first
	 * one reached while the task is alive, whether or not its segments downloaded; once stopped,
	 * the remaining calls to download() return at once because isAlive() is false.
	 */
	private void downloadNewM3U8(String m3u8UrlParent, File m3u8FileParent) {
		ArrayList<String> m3u8HttpPathList = VideoDownloadUtils
				.resolveToHttpList(m3u8FileParent, m3u8UrlParent);

		if (m3u8HttpPathList.size() > 0) {
			for (int j = m3u8HttpPathList.size() - 1; j >= 0; j--) {
				String m3u8UrlChild = m3u8HttpPathList.get(j);
				String m3u8KeyChild = DownloadUtils.genKeyForUrl(m3u8UrlChild);
				download(m3u8UrlChild, m3u8KeyChild, ".m3u8");

				if (!isCanceled() && !isDeleted()) {
					File m3u8FileChild = VideoDownloadUtils.getM3U8FileByKey(
							downloadPath, m3u8KeyChild);
					if (m3u8FileChild != null && m3u8FileChild.isFile()) {
						downloadTs(m3u8UrlChild, m3u8KeyChild, m3u8FileChild);
					}
					return;
				}
			}
		} else {
			failed = true;
		}
	}

	/**
	 * Segments whose file already exists are skipped and downloadedCount starts from the count on
	 * disk, so a playlist of 10 with 4 already saved begins at 4 and fetches 6.
	 */
	private void downloadTs(String m3u8Url, String m3u8Key, File m3u8File) {
		ArrayList<String> tsHttpPathList = VideoDownloadUtils
				.resolveToHttpList(m3u8File, m3u8Url);

		if (tsHttpPathList != null && tsHttpPathList.size() > 0) {
			total = tsHttpPathList.size();
			// 创建本地m3u8文件
			VideoDownloadUtils.createLocM3U8File(m3u8File, m3u8Key, m3u8Url,
					".m3u8");

			downloadedCount = VideoDownloadUtils
					.getDownloadedTsCount(downloadPath);
			reportDownloadStatus(MSG_DOWNLOAD_PROGRESS);

			long lastUpdateTime = System.currentTimeMillis();

			for (String tsHttpPath : tsHttpPathList) {

				String tsKey = DownloadUtils.genKeyForUrl(tsHttpPath);

				if (VideoDownloadUtils.getTsFile(downloadPath, tsKey) == null) {
					download(tsHttpPath, tsKey, ".ts");
					File tsFile = VideoDownloadUtils.getTsFile(downloadPath,tsKey);

					if (tsFile != null) {
						// Counted only when the renamed .ts file exists.
						downloadedCount += 1;
					}

					// Stops at the first failed segment; run() then reports FAIL.
					if(isCanceled()||isDeleted()||failed){
						return;
					}

				}
				long now = System.currentTimeMillis();
				// Reports after more than 500 ms or once the last segment is counted.
				if (shouldReportProgress(lastUpdateTime, now)) {
					reportDownloadStatus(MSG_DOWNLOAD_PROGRESS);
					
					lastUpdateTime = now;
				}
			}
		} else {
			failed = true;
		}
	}

	/**
	 * Tries up to retryTimes while the task is alive and downloading is allowed; a non-null stream
	 * ends the loop after one save attempt, whatever its outcome. Returns the kind of content
	 * fetched and sets failed when no stream was ever opened and the task was not stopped.
	 */
	private int download(String downloadUrl, String key, String fileSurfix) {
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedOutputStream bos = null;
		int ret = TYPE_M3U8;
		// Keeps the caller's key, since key is replaced for a direct video file.
		String srcKey = key;
		for (int i = 0; isAlive() && is == null && i < retryTimes
				&& VideoDownloadUtils.isAllowDownload(context); i++) {
			try {
				File tempFile;

				conn = openDownloadConnection(downloadUrl);
				// For a playlist URL the response's content type decides whether it is a playlist
				// or the video itself.
				if (fileSurfix.equals(".m3u8")) {
					String contentType = conn.getContentType();
					Log.i(TAG, "contentType:" + contentType);
					if (VideoDownloadUtils.isM3U8Type(downloadUrl, contentType)) {
						ret = TYPE_M3U8;
						tempFile = VideoDownloadUtils.createFile(key,
								downloadPath, ".tmp");
						bos = new BufferedOutputStream(new FileOutputStream(
								tempFile));
					} else {
						ret = TYPE_VIDEO;
						// Derived from srcKey rather than key, so every retry yields the same file
						// name.
						key = DownloadUtils.genKeyForUrl(srcKey);
						tempFile = VideoDownloadUtils.createFileWithoutDelete(
								key, downloadPath, ".tmp");
						// The existing length of the .tmp file is the resume offset.
						downloadedCount = tempFile.length();
						if (downloadedCount > 0) {
							// Request headers can't be set once connected, and getContentType
							// already connected, so a fresh connection carries the Range header.
							CommonUtils.closeConnection(conn);
							conn = openDownloadConnection(downloadUrl);
							// With 1048576 bytes on disk this requests "bytes=1048576-".
							conn.setRequestProperty(HEADER_RANGE,
									composeRangeValue(downloadedCount));
						}
						total = parseFileSize(conn);
						VideoDownloadUtils.saveVideoTotal(downloadPath, total);
						// Appends when resuming, otherwise starts the file over.
						bos = new BufferedOutputStream(new FileOutputStream(
								tempFile, downloadedCount > 0));
					}
				} else {

					ret = TYPE_TS;
					tempFile = VideoDownloadUtils.createFile(key, downloadPath,
							".tmp");
					bos = new BufferedOutputStream(new FileOutputStream(
							tempFile));
				}
				int statusCode = conn.getResponseCode();
				Log.d(TAG, "statusCode : " + statusCode);
				if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
					Log.e(TAG, "statusCode 404: " + downloadUrl);
				}
				// Any other status leaves is null, so the loop retries with a new connection.
				if (statusCode == HttpURLConnection.HTTP_OK
						|| statusCode == HttpURLConnection.HTTP_PARTIAL) {
					// Stopping before the body is read returns without failing.
					if (isCanceled() || isDeleted()) {
						return ret;
					} else {
						is = conn.getInputStream();
						save2File(tempFile, is, bos, key, ret, downloadUrl);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
				Log.e(TAG, "Exception URL: " + downloadUrl);
				// A failure before any stream opened is retried; one while reading the body fails
				// the task at once.
				if (isCanceled()) {
					return ret;
				}
				if (is != null) {
					failed = true;
					return ret;
				}
				Log.i(TAG, "retry");
			} finally {
				// Each attempt's stream and connection are closed here, so a retry opens new ones.
				CommonUtils.silentClose(bos);
				CommonUtils.silentClose(is);
				CommonUtils.closeConnection(conn);
			}
		}

		// Covers running out of attempts and downloading not being allowed from the start.
		if (is == null && !isCanceled() && !isDeleted()) {
			failed = true;
		}
		return ret;
	}

	/**
	 * The connection is not yet connected on return, so callers can still add headers.
	 */
	private HttpURLConnection openDownloadConnection(String downloadUrl)
			throws IOException {
		// 使用OkHttp方式打开下载
		HttpURLConnection conn =  dispatcher.urlFactory.open(new URL(downloadUrl));
		conn.setDoInput(true);
		conn.setRequestMethod(REQUEST_METHOD);
		conn.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
		conn.setReadTimeout(DEFAULT_READ_TIMEOUT);
		conn.setRequestProperty("User-Agent", "Mozilla");
		return conn;
	}

	private String composeRangeValue(long range) {
		StringBuilder sb = new StringBuilder();
		sb.append("bytes=").append(range).append("-");
		return sb.toString();
	}

	/**
	 * A fresh download takes the size from Content-Length; a resumed one takes the full size after
	 * the slash in Content-Range, e.g. "bytes 500-999/1000" gives 1000. Missing, blank or
	 * unparsable headers throw, and download() retries them.
	 */
	private long parseFileSize(HttpURLConnection conn) throws Exception {
		if (downloadedCount == 0) {
			String contentLengthStr = conn.getHeaderField("Content-Length");
			if (contentLengthStr == null) {
				throw new IllegalArgumentException(
						"no content length exist");
			}
			if(contentLengthStr.trim().length() == 0) {
				throw new IllegalAccessException(
						"content length should be set");
			}
			return Long.valueOf(contentLengthStr);
		} else {
			String contentRangeStr = conn.getHeaderField("Content-Range");
			if (contentRangeStr == null) {
				throw new IllegalArgumentException("no content Range exist");
			}
			if(contentRangeStr.trim().length() == 0) {
				throw new IllegalAccessException(
						"content Range should be set");
			}
			int pos = contentRangeStr.indexOf("/");
			return Long.valueOf(contentRangeStr.substring(pos + 1,
					contentRangeStr.length()));
		}
	}

	/**
	 * Progress is dropped when the count equals the last sent one, e.g. 4 after 4, and at first,
	 * since lastDownloadedCount starts at 0, a count of 0; other kinds are sent each time.
	 */
	private void reportDownloadStatus(int msgWhat) {
		Message msg = dispatcher.handler.obtainMessage(msgWhat);
		VideoMessageObj msgObj = new VideoMessageObj(this, key);
		msg.obj = msgObj;
		if (msgWhat == MSG_DOWNLOAD_PROGRESS) {
			if (lastDownloadedCount == downloadedCount) {
				return;
			}

			msgObj.setDownloaded(downloadedCount);
			msgObj.setTotal(total);
			lastDownloadedCount = downloadedCount;
		}
		dispatcher.handler.sendMessage(msg);
	}

	/**
	 * Copies the body in 4096-byte chunks until the end or until the task stops, counting bytes
	 * and throttling progress only for a direct video file; the .tmp file is renamed only if the
	 * task is still alive.
	 */
	private void save2File(File tempFile, InputStream is,
			BufferedOutputStream bos, String key, int type,
			String downloadUrl) throws Exception {
		byte[] buffer = new byte[4096];
		int count = -1;
		long lastUpdateTime = System.currentTimeMillis();
		while (isAlive() && (count = is.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
			if (type == TYPE_VIDEO) {
				downloadedCount += count;
				long now = System.currentTimeMillis();
				if (shouldReportProgress(lastUpdateTime, now)) {
					reportDownloadStatus(MSG_DOWNLOAD_PROGRESS);
					lastUpdateTime = now;
				}
			}
		}
		// Flushing before the rename puts every buffered byte into the file that is renamed.
		bos.flush();
		if (isAlive()) {
			if (type == TYPE_VIDEO) {
				// A byte count that differs from total marks the task failed; run then sends FAIL.
				if (downloadedCount == total) {
					// Resumed at 400 of 1000 bytes, reading 600 more reaches 1000 and the file is
					// renamed.
					handleDownloadSuccessIssue(tempFile, key, type, downloadUrl);
				} else {
					failed = true;
				}
			} else {
				handleDownloadSuccessIssue(tempFile, key, type, downloadUrl);
			}
		}
	}

	private boolean shouldReportProgress(long lastUpdateTime, long now) {
		// True after more than 500 ms, or once the count reaches total so the final value isn't
		// held back.
		return (now - lastUpdateTime > REPORT_PROGRESS_TIMESPAN)
				|| (downloadedCount == total);
	}


	/*
	 * 根据类型确定文件后缀，并将临时文件重命名为正式文件
	 */
	private void handleDownloadSuccessIssue(File tempFile, String key,
			int type, String downloadUrl) {
		String fileSurfix;
		if (type == TYPE_M3U8) {
			fileSurfix = ".m3u8";
		} else if (type == TYPE_TS) {
			fileSurfix = ".ts";
		} else {
			// A direct video takes its suffix from the URL, falling back to .mp4.
			fileSurfix = VideoDownloadUtils.resolveSurfix(downloadUrl);
			if (fileSurfix == null) {
				fileSurfix = ".mp4";
			}
		}
		File file = VideoDownloadUtils.createFile(key, downloadPath, fileSurfix);
		tempFile.renameTo(file);
	}
}
