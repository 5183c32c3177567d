/*
 * Public entry point: a singleton that builds one VideoDownloadTask per download call and hands it
 * to the dispatcher singleton. cancel and delete look the task up by key and either let the
 * dispatcher drop it from the queue or set the task's flag so its run loop stops and reports. The
 * context kept is the one passed to the first getInstance call.
 */
package com.velbeno.clientcommon.download.video;

import android.content.Context;

/**
 * 视频下载功能：
 * 			1，提供开始下载，取消下载，删除下载
 * 			2，下载的时候可能因为网络等原因而导致下载失败，在可重试次数内应尝试重新下载
 * 			3，下载之前的准备工作，如验证本地存储空间是否满足下载
 * 			4，支持m3u8格式
 * 
 */
public class VideoDownloader {

	private static volatile VideoDownloader INSTANCE = null;
	private static final String TAG = "VideoDownloader";

	private Context context;
	private VideoDownloadDispatcher dispatcher;

	private VideoDownloader(Context context) {
		this.context = context;
		dispatcher = VideoDownloadDispatcher.getVideoDownloadInstance();
	}

	/**
	 * 获取视频下载单例
	 * 
	 * @param context
	 * @return
	 */
	public static VideoDownloader getInstance(Context context) {
		if (INSTANCE == null) {
			synchronized (VideoDownloader.class) {
				if (INSTANCE == null) {
					INSTANCE = new VideoDownloader(context);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 启动下载
	 * 
	 * @param key
	 * @param downloadPath
	 * @param callback
	 */
	public void download(String key, String downloadPath,
			VideoDownloadCallback callback) {
		// A new task is built even when one exists for the key; the dispatcher's map then holds
		// the newest.
		VideoDownloadTask tsk = new VideoDownloadTask(context, key,
				downloadPath, callback);
		tsk.setDispatcher(dispatcher);
		dispatcher.dispatch(tsk);
	}

	/**
	 * 停止正在下载的任务
	 * 
	 * @param key
	 */
	public void cancel(String key) {
		VideoDownloadTask tsk = dispatcher.getTask(key);
		if (tsk != null) {
			int remove_stat = dispatcher.remove(tsk);
			// The flag is set only when the dispatcher could not drop the task from the queue.
			if (remove_stat != VideoDownloadDispatcher.REMOVE_DIRECTLY) {
				tsk.cancel();
			}
		}
	}

	/**
	 * 删除下载任务
	 * 
	 * @param key
	 */
	public void delete(String key) {
		VideoDownloadTask tsk = dispatcher.getTask(key);
		if (tsk != null) {
			int remove_stat = dispatcher.delete(tsk);
			if (remove_stat != VideoDownloadDispatcher.DELETE_DIRECTLY) {
				tsk.delete();
			}
		}
	}

	/**
	 * 关闭视频下载器
	 */
	public void close() {
		dispatcher.shutdown();
		// Later getInstance calls build a new instance with the context then given.
		INSTANCE = null;
	}
}
