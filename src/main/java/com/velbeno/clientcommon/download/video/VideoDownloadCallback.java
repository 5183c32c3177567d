/*
 * Per-key lifecycle events of one video download, delivered on the main thread, except
 * onRequestDownloadUrl, which the worker thread calls and whose null result fails the task.
 */
package com.velbeno.clientcommon.download.video;

public interface VideoDownloadCallback {

	
	void onDownloadPreStart(String key);
	
	void onDownloadStart(String key);
	
	void onDownloadProgress(String key, long downloaded, long total);
	
	void onDownloadSuccess(String key);
	
	void onDownloadFail(String key);
	
	void onDownloadStop(String key);
	
	void onDownloadDelete(String key);
	
	String onRequestDownloadUrl(String key);
	
}
