/*
 * Downloads a whole file over HTTP into a file named filePath plus ".http", then renames it to
 * filePath once complete. It reports start, success or failure to the manager's taskListener. It
 * runs on a DownloadManager pool and checks DownloadManager.forceStop between reads so that a pool
 * switch can abandon it. A non-200 status and every caught exception end in onDownloadFailed. A
 * forced stop returns with no callback and leaves the partial ".http" file behind.
 */
package download;

import android.text.TextUtils;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.api.DownloadResult;
import cnc.cad.h2p.vod.VodDownloadController;
import cnc.cad.logging.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 通过HTTP下载完整文件的任务
 */
public final class HttpDownloadTask implements Runnable {

	private DownloadManager manager;

	// 每次下载的任务;
	private DownloadResult task;

	public HttpDownloadTask(DownloadManager manager, DownloadResult task) {
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void run() {
		LogUtil.debug(
					"HttpDownloader", "start download:[" + task.seq + "]-"
								+ task.url);
		if (manager.taskListener != null)
			manager.taskListener.onDownloadStart(task);

		HttpURLConnection urlcon = null;
		InputStream is = null;
		OutputStream os = null;
		try {

			URL mURL = new URL(task.url);
			urlcon = (HttpURLConnection) mURL
						.openConnection();
			// Ten seconds are allowed to connect, and thirty seconds for each read to block.
			urlcon.setConnectTimeout(10000);
			urlcon.setReadTimeout(30000);

			// Only 200 counts as success; any other status calls onDownloadFailed
			// and returns.
			if (urlcon.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.error(
							"HttpDownloader", "download err:" + task.url
										+ " ResponseCode:"
										+ urlcon.getResponseCode());
				if (manager.taskListener != null)
					manager.taskListener.onDownloadFailed(task.seq);
				return;
			}
			is = urlcon.getInputStream();

			// A missing dir falls back to the shared media directory, which is created before the
			// output file is opened.
			if (TextUtils.isEmpty(task.dir))
				task.dir = StoragePaths.mediaDir;
			VodDownloadController.ensureDirectory(task.dir);

			// Writing under a temporary suffix means that the final name appears only after the
			// whole body has arrived.
			File dst_file = new File(task.filePath + ".http");
			// Passing false truncates any leftover file from an earlier attempt.
			os = new FileOutputStream(dst_file, false);

			int readLen = 0;
			byte[] buff = new byte[4096];

			while ((readLen = is.read(buff)) != -1) {
				// The flag is checked before each write, so a stop takes effect after at most one
				// more 4096-byte read.
				if (DownloadManager.forceStop) {
					is.close();
					os.close();
					if (urlcon != null) {
						urlcon.disconnect();
						urlcon = null;
					}
					LogUtil.debug(
								"HttpDownloader", "Force stop download TS! seq:"
											+ task.seq + "--" + task.url);
					return;
				}
				os.write(buff, 0, readLen);
			}
			os.flush();

			if (urlcon != null) {
				urlcon.disconnect();
				urlcon = null;
			}
			is.close();
			os.close();

			// The streams are closed before the rename, so the file is complete on disk when it
			// takes its final name.
			dst_file.renameTo(new File(task.filePath));

			// 成功下载文件后，对失败次数进行清空
			task.retryCount = 0;

			LogUtil.debug(
						"HttpDownloader", "finish download:[" + task.seq + "]-"
									+ task.url);
			if (manager.taskListener != null)
				manager.taskListener.onHttpDownloadFinished(task);

			// Returning here skips the failure callback below. The finally block still runs, and
			// urlcon is already null, so it is not disconnected twice.
			return;
		} catch (ConnectTimeoutException e) {
			LogUtil.errorWithException(
						"HttpDownloader", "connection Timeout", e);
		} catch (IOException e) {
			LogUtil.errorWithException("HttpDownloader", "IOException ", e);
		} catch (Exception e) {
			LogUtil.errorWithException("HttpDownloader", "Exception ", e);
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(os);
			if (urlcon != null)
				urlcon.disconnect();
		}

		// Reached only after one of the catch blocks above.
		if (manager.taskListener != null)
			manager.taskListener.onDownloadFailed(task.seq);
	}

	/**
	 * A failed close is logged rather than thrown, so one bad close cannot skip the remaining
	 * cleanup in the finally block.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			LogUtil.errorWithException("HttpDownloader", "close failed", e);
		}
	}

}
