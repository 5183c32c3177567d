/*
 * Runs queued Runnables one at a time on a single background thread, reached through a lazily
 * created singleton. addTaskAndRun queues a task and starts the worker if none is running; addTask
 * only queues, so its task waits for a later addTaskAndRun. The worker ends after finding the
 * queue empty for 200 ms.
 */
package cn.evvevo.v1_5.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class UsbFileHelper {
	private static UsbFileHelper helper;
	private static BlockingQueue<Runnable> queue;
	private volatile boolean isRun = false;
	private Thread mThread;
	private UsbFileHelper() {
		queue = new LinkedBlockingDeque<Runnable>();
	}

	public static synchronized UsbFileHelper getInstance() {
		if (helper == null) {
			helper = new UsbFileHelper();
		}
		return helper;
	}

	/**
	 * 添加任务并马上执行
	 * 
	 * @param task
	 */
	public void addTaskAndRun(Runnable task) {
		queue.add(task);
		helper.start();
	}
	
	/**
	 * 添加任务但是不马上执行
	 * @param task
	 * @return
	 */
	public UsbFileHelper addTask(Runnable task) {
		queue.add(task);
		return helper;
	}
	
	/**
	 * 等待当前正在执行的任务完毕，通常和addTask连用
	 */
	public void join(){
		// Returns at once when no worker is running, so tasks queued only through addTask are not
		// waited for.
		if(isRun){
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开始运行，队列200毫秒内无新任务则结束线程
	 */
	private synchronized void start()  {
		if (!isRun) {
			isRun = true;
			mThread = new Thread() {
				@Override
				public void run() {
					try {
						while (true) {
							Runnable r = queue.poll(200,TimeUnit.MILLISECONDS);
							if (r == null) {
								// Rechecks the queue under the same lock start() holds, so a task
								// added just after the timeout is either run by this loop or by a
								// new thread once isRun is false.
								synchronized (UsbFileHelper.this) {
									if (queue.isEmpty()) {
										isRun = false;
										break;
									}
								}
								continue;
							}
							r.run();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						synchronized (UsbFileHelper.this) {
							// Clears isRun only if this is still the current worker.
							if (mThread == this) {
								isRun = false;
							}
						}
					}
				}
			};
			mThread.start();
		}
	}

}
