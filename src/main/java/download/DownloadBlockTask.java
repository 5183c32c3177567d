/*
 * Fetches one fixed-size byte range of a URL over HTTP and hands the response stream to
 * ChunkFileStore, then reports the outcome. The constructor turns the block index into the byte
 * range and prepares the store; run connects with a Range header and timeouts, writes the chunk,
 * and calls onProgress on success or onError on an IOException. DownloadManager runs these through
 * its thread pools by calling run.
 */
package download;

import android.text.TextUtils;

import cnc.cad.h2p.vod.ReportListener;
import cnc.cad.logging.LogUtil;
import cnc.cad.util.ChunkFileStore;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * HTTP块下载类
 */
public final class DownloadBlockTask extends Thread {
	private int blockIndex;

	private URL url;

	private String filePath;

	private URLConnection connection;

	private ChunkFileStore writer;

	private ReportListener listener;

	private long rangeStart;

	private long rangeEnd;

	private boolean splitFiles = false;

	public DownloadBlockTask(String url, int blockIdx, String filePath,
				ReportListener listener, boolean splitFiles) {
		try {
			this.url = new URL(url);
			this.filePath = filePath;
			this.blockIndex = blockIdx;
			this.listener = listener;

			// Each block spans 204800 bytes, and the cast to long stops large indexes from
			// overflowing int: block 3 covers bytes 614400 to 819199.
			rangeStart = (long) blockIdx * 204800;
			// The HTTP Range end is inclusive, hence the minus one.
			rangeEnd = rangeStart + 204800 - 1;
			LogUtil.debug("dlBlock",
						String.valueOf(blockIdx) + ":" + rangeStart + "-" + rangeEnd);
			this.splitFiles = splitFiles;
			this.writer = new ChunkFileStore();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			connection = url.openConnection();
			connection.setRequestProperty("Range", "bytes=" + rangeStart + "-"
						+ rangeEnd);// 设置获取实体数据的范围

			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);

			BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());

			try {
				// An empty path returns here without calling either listener method.
				if (TextUtils.isEmpty(filePath)) {
					LogUtil.error("DownloadBlockTask", "mFilePathName is Empty!!!!!! ");
					return;
				}
				writer.writeChunk(filePath, blockIndex, bis, 0, splitFiles);
			} finally {
				// Closes the stream even when writeChunk throws or the empty-path check returns
				// early.
				bis.close();
			}

			// 报告
			if (this.listener != null)
				listener.onProgress(filePath, blockIndex);

		} catch (IOException e) {
			// Any IOException from connecting, reading or writing is reported with the same path
			// and index that a success would use.
			e.printStackTrace();
			// 报告错误
			if (this.listener != null)
				listener.onError(filePath, blockIndex);
		}
	}
}
