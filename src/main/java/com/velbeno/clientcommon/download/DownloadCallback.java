package com.velbeno.clientcommon.download;

import java.io.File;

/**
 * Progress of a Downloader job, keyed by its url; called on the main thread.
 */
public interface DownloadCallback {

	void onDownloadPreStart(String url);

	void onDownloadStart(String url);

	void onDownloadProgress(String url, long downloaded, long total);

	void onDownloadSuccess(String url, File file);

	void onDownloadFail(String url);

	void onDownloadPause(String url);

	void onDownloadStop(String url);

	void onDownloadDelete(String url);
}
