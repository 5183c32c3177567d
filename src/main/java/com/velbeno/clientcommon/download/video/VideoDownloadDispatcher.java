/*
 * Runs VideoDownloadTask runnables on a pool of THREAD_COUNT threads and relays their status
 * messages to each task's callback through a handler bound to the main looper. Two maps keyed by
 * task key track the tasks: taskMap holds each dispatched task until a success, fail, stop or
 * delete message is handled, and ongoningTaskMap holds those whose START message has been handled.
 * remove and delete use that map and the pool queue to decide whether a task can be dropped at
 * once or must be flagged and left to end itself. Both maps are read and written under syncLock,
 * from caller threads and the main thread.
 */
package com.velbeno.clientcommon.download.video;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.DownloadThreadPoolExecutor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

class VideoDownloadDispatcher {
	static final int THREAD_COUNT = 3;
	protected static final int MSG_DOWNLOAD_START = 1;
	protected static final int MSG_DOWNLOAD_PROGRESS = 2;
	protected static final int MSG_DOWNLOAD_SUCCESS = 3;
	protected static final int MSG_DOWNLOAD_FAIL = 4;
	protected static final int MSG_DOWNLOAD_STOP = 6;
	protected static final int MSG_DOWNLOAD_DELETE = 7;
	protected static final int MSG_DOWNLOAD_PRE_START = 8;

	/**
	 * Return codes of delete and remove; callers compare against the DIRECTLY value, and anything
	 * else means the task must be stopped through its own flag.
	 */
	static final int DELETE_DIRECTLY = 0;
	static final int DELETE_WAIT = 1;
	static final int REMOVE_DIRECTLY = 0;
	static final int REMOVE_WAIT = -1;

	private static volatile VideoDownloadDispatcher INSTANCE = null;

	private ArrayMap<String, VideoDownloadTask> taskMap; // 所有任务
	private ArrayMap<String, VideoDownloadTask> ongoningTaskMap; // 下载中的任务

	final Handler handler;
	final DispatcherThread dispatcherThread;
	protected DownloadThreadPoolExecutor threadPool;
	protected OkUrlFactory urlFactory;

	/**
	 * Guards both maps, which dispatch, getTask, remove and delete touch on caller threads while
	 * the handler updates them on the main thread.
	 */
	protected Object syncLock = new Object();

	/**
	 * The OkUrlFactory built here is shared by every task, which opens its connections through
	 * dispatcher.urlFactory.
	 */
	private VideoDownloadDispatcher(int thread_count) {

		dispatcherThread = new DispatcherThread();
		dispatcherThread.start();

		// 回调在主线程中执行
		handler = new DispatherHandler(Looper.getMainLooper());

		OkHttpClient client = new OkHttpClient();
		urlFactory = new OkUrlFactory(client);
		threadPool = new DownloadThreadPoolExecutor(thread_count);

		taskMap = new ArrayMap<String, VideoDownloadTask>();
		ongoningTaskMap = new ArrayMap<String, VideoDownloadTask>();
	}

	/**
	 * 获取视频下载单例
	 * 
	 * @return
	 */
	public static VideoDownloadDispatcher getVideoDownloadInstance() {
		// Double-checked locking on the volatile INSTANCE, so a single dispatcher with
		// THREAD_COUNT workers is built.
		if (INSTANCE == null) {
			synchronized (VideoDownloadDispatcher.class) {
				if (INSTANCE == null) {
					INSTANCE = new VideoDownloadDispatcher(THREAD_COUNT);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * 开始下载任务
	 * 
	 * @param tsk
	 */
	public void dispatch(VideoDownloadTask tsk) {
		// Registering first lets getTask find the task for cancel or delete while it still waits
		// in the queue; PRE_START is posted before the pool can run the task, so the callback gets
		// it ahead of the task's START.
		taskReference(tsk);
		reportTaskPreStart(tsk);
		threadPool.execute(tsk);
	}

	/*
	 * 报告任务即将开始
	 */
	void reportTaskPreStart(VideoDownloadTask tsk) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_DOWNLOAD_PRE_START;
		msg.obj = new VideoMessageObj(tsk,tsk.key);

		handler.sendMessage(msg);

	}

	/**
	 * 取消下载任务
	 * 
	 * @param tsk
	 * @return
	 */
	public int remove(VideoDownloadTask tsk) {
		// A task whose START was already handled is running, so the caller must flag it and the
		// task reports STOP itself.
		synchronized (syncLock) {
			if (ongoningTaskMap.containsKey(tsk.key)) {
				return REMOVE_WAIT;
			}
		}

		// Drops the task if it is still queued; one a worker already took, before its START
		// message was handled, is waited for as well. The STOP message removes the references
		// again on the main thread, which is harmless.
		if (!threadPool.remove(tsk)) {
			return REMOVE_WAIT;
		}
		// The task left the queue and will never run, so its references are dropped here and a
		// STOP is posted to give the callback a final event.
		removeTaskReference(tsk);

		reportTaskDirectlyCanceled(tsk);
		return REMOVE_DIRECTLY;
	}

	void reportTaskDirectlyCanceled(VideoDownloadTask tsk) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_DOWNLOAD_STOP;
		msg.obj =new VideoMessageObj (tsk,tsk.key);
		handler.sendMessage(msg);
	}

	/**
	 * 删除下载任务
	 * 
	 * @param tsk
	 * @return
	 */
	public int delete(VideoDownloadTask tsk) {
		// Same decision as remove, but the final event for a directly dropped task is DELETE.
		synchronized (syncLock) {
			if (ongoningTaskMap.containsKey(tsk.key)) {
				return DELETE_WAIT;
			}
		}

		if (!threadPool.remove(tsk)) {
			return DELETE_WAIT;
		}
		removeTaskReference(tsk);

		reportTaskDirectlyDeleted(tsk);

		return DELETE_DIRECTLY;
	}

	void reportTaskDirectlyDeleted(VideoDownloadTask tsk) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_DOWNLOAD_DELETE;
		msg.obj = new VideoMessageObj(tsk,tsk.key);
		handler.sendMessage(msg);
	}

	/*
	 * 根据key请求下载任务
	 */
	public VideoDownloadTask getTask(String key) {
		// Null for an unknown key and for any task whose final message has already been handled.
		VideoDownloadTask task;
		if (taskMap == null) {
			task = null;
		} else {
			synchronized (syncLock) {
				task = taskMap.get(key);
			}
		}
		return task;
	}

	/**
	 * 关闭视频下载分配器
	 */
	public void shutdown() {
		// Clearing the maps makes getTask return null for every key, so later cancel or delete
		// calls do nothing.
		dispatcherThread.quit();
		threadPool.shutdown();
		taskMap.clear();
		ongoningTaskMap.clear();
	}

	/**
	 * A second dispatch with the same key replaces the earlier entry.
	 */
	void taskReference(VideoDownloadTask tsk) {
		if (taskMap == null)
			return;
		synchronized (syncLock) {
			taskMap.put(tsk.key, tsk);
		}
	}

	/**
	 * Called on the main thread when START is handled, after which remove and delete answer WAIT
	 * for this key.
	 */
	void taskOngoingReference(VideoDownloadTask tsk) {
		if (ongoningTaskMap == null)
			return;
		synchronized (syncLock) {
			ongoningTaskMap.put(tsk.key, tsk);
		}
	}

	/**
	 * Removal is by key, so it drops whatever task is stored under that key at the time.
	 */
	void removeTaskReference(VideoDownloadTask tsk) {
		if (taskMap != null) {
			synchronized (syncLock) {
				taskMap.remove(tsk.key);
			}
		}
		if (ongoningTaskMap != null) {
			synchronized (syncLock) {
				ongoningTaskMap.remove(tsk.key);
			}
		}
	}

	static class DispatcherThread extends HandlerThread {

		private static final String THREAD_NAME = "download-callbackThread";

		public DispatcherThread() {
			super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
		}
	}

	/**
	 * Runs on the main looper; every message carries a VideoMessageObj with the task and its key,
	 * and map updates happen before the callback is invoked.
	 */
	class DispatherHandler extends Handler {

		public DispatherHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_DOWNLOAD_START:
				onDownloadStart(msg);
				break;
			case MSG_DOWNLOAD_PROGRESS:
				onDownloadProgress(msg);
				break;
			case MSG_DOWNLOAD_SUCCESS:
				onDownloadSuccess(msg);
				break;
			case MSG_DOWNLOAD_FAIL:
				onDownloadFail(msg);
				break;
			case MSG_DOWNLOAD_STOP:
				onDownloadStop(msg);
				break;
			case MSG_DOWNLOAD_DELETE:
				onDownloadDelete(msg);
				break;
			case MSG_DOWNLOAD_PRE_START:
				onDownloadPreStart(msg);
				break;

			default:
				break;
			}
		}

		private void onDownloadPreStart(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			obj.tsk.callback.onDownloadPreStart(obj.key);
		}

		private void onDownloadStart(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			taskOngoingReference(obj.tsk);
			obj.tsk.callback.onDownloadStart(obj.key);
		}

		private void onDownloadProgress(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			// Counts come from the values the worker stored in the message when sending it, not
			// from the task's live fields.
			obj.tsk.callback.onDownloadProgress(obj.key, obj.getDownloaded(),
					obj.getTotal());
		}

		private void onDownloadSuccess(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			// References are dropped before the callback, so getTask(key) already returns null
			// inside onDownloadSuccess.
			removeTaskReference(obj.tsk);
			obj.tsk.callback.onDownloadSuccess(obj.key);
		}

		private void onDownloadFail(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			removeTaskReference(obj.tsk);
			obj.tsk.callback.onDownloadFail(obj.key);
		}

		private void onDownloadStop(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			removeTaskReference(obj.tsk);
			obj.tsk.callback.onDownloadStop(obj.key);
		}

		private void onDownloadDelete(Message msg) {
			VideoMessageObj obj = (VideoMessageObj) msg.obj;
			removeTaskReference(obj.tsk);
			obj.tsk.callback.onDownloadDelete(obj.key);
		}
	}

}
