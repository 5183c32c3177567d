/*
 * Schedules HTTP downloads on one of two pools of two threads each. New jobs go to the active
 * pool. switchExecutor makes the other pool active, stops the old one and replaces it with a fresh
 * pool, and raises forceStop so running HttpDownloadTask loops quit. Every submission clears
 * forceStop again. runOnAlternateExecutor sends a block to whichever pool is not active.
 * blockListener is passed into each DownloadBlockTask, while HttpDownloadTask reads taskListener
 * directly.
 */
package download;

import cnc.cad.h2p.StoragePaths;
import cnc.cad.h2p.api.DownloadListener;
import cnc.cad.h2p.api.DownloadResult;
import cnc.cad.h2p.vod.ReportListener;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description:
 * <p>
 * 下载任务的调度器
 * <p>
 */
public final class DownloadManager {
	private ExecutorService primaryExecutor, secondaryExecutor, activeExecutor;

	private static DownloadManager instance = null;

	private ReportListener blockListener;

	/**
	 * Package-private so that HttpDownloadTask can call it without a getter.
	 */
	DownloadListener taskListener;

	public DownloadManager() {
		primaryExecutor = Executors.newFixedThreadPool(2);
		secondaryExecutor = Executors.newFixedThreadPool(2);
		activeExecutor = primaryExecutor;
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void setBlockListener(ReportListener listener) {
		this.blockListener = listener;
	}

	public void setTaskListener(DownloadListener listener) {
		this.taskListener = listener;
	}

	public void submitHttpTask(DownloadResult task) {
		HttpDownloadTask downloadJob = new HttpDownloadTask(this, task);
		synchronized (this) {
			// Clearing the flag here means a stop from switchExecutor lasts only until the next
			// submission, and jobs still reading at that point carry on.
			forceStop = false;
			activeExecutor.execute(downloadJob);
		}
	}

	public void reset(String dir) {

	}

	/**
	 * 分块下载任务发射
	 * 
	 * @param url
	 * @param blockNo
	 * @param saveFile
	 */
	public void submitBlockTask(String url, int blockNo, File saveFile) {
		if (saveFile == null)
			return;
		DownloadBlockTask blockTask = new DownloadBlockTask(url, blockNo,
					saveFile.getAbsolutePath(), blockListener,
					StoragePaths.p2pEnabled);
		// The lock stops the flag write and the choice of pool from interleaving with
		// switchExecutor swapping pools.
		synchronized (this) {
			DownloadManager.forceStop = false;
			activeExecutor.execute(blockTask);
		}
	}

	/**
	 * executor切换。
	 */
	public synchronized void switchExecutor() {
		if (activeExecutor == primaryExecutor) {
			activeExecutor = secondaryExecutor;
			// shutdownNow interrupts running workers and drops queued jobs. A new pool replaces it
			// so that a later switch can make it active again.
			primaryExecutor.shutdownNow();
			primaryExecutor = Executors.newFixedThreadPool(2);
		} else if (activeExecutor == secondaryExecutor) {
			activeExecutor = primaryExecutor;
			secondaryExecutor.shutdownNow();
			secondaryExecutor = Executors.newFixedThreadPool(2);
		}
		// Only HttpDownloadTask checks this flag, once per read. DownloadBlockTask ignores it.
		DownloadManager.forceStop = true;
	}

	/**
	 * 在备用线程池中执行分块下载
	 */
	public synchronized void runOnAlternateExecutor(String url, int blockNo, File saveFile) {
		if (saveFile == null)
			return;
		// Chooses the pool that is currently not active.
		ExecutorService alterExecutor = activeExecutor == primaryExecutor ? secondaryExecutor
					: primaryExecutor;
		DownloadBlockTask blockTask = new DownloadBlockTask(url, blockNo,
					saveFile.getAbsolutePath(), blockListener,
					StoragePaths.p2pEnabled);
		forceStop = false;
		alterExecutor.execute(blockTask);
	}

	/**
	 * volatile so that worker threads see writes made by callers without taking the lock.
	 */
	static volatile boolean forceStop = false;
}
