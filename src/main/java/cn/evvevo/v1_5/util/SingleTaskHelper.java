/*
 * Runs Runnables one after another per integer id, each id owning a SingleTask with its own queue
 * and worker thread. getTask or getSingleTask returns the task for an id, creating it if absent.
 * start() launches the worker, which drains the queue and stops when cancelled or when no work
 * arrives for 200 ms, then removes its task from the registry. The registry is guarded by
 * helperArray's monitor and each task's running flag by its lock; whenever both are held,
 * helperArray is taken first.
 */
package cn.evvevo.v1_5.util;

import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SingleTaskHelper {
	private static final String TAG = "SingleTaskHelper";
	private static volatile SingleTaskHelper instance;
	private SparseArray<SingleTask> helperArray;

	public static SingleTaskHelper getInstance() {
		if (instance == null) {
			synchronized (SingleTaskHelper.class) {
				if (instance == null) {
					instance = new SingleTaskHelper();
				}
			}
		}
		return instance;
	}
	
	private SingleTaskHelper() {
		if (helperArray == null) {
			helperArray = new SparseArray<SingleTask>();
		}
	}
	/**
	 * Same lookup-or-create as getTask, but also holds this helper's monitor while doing it.
	 */
	public synchronized SingleTask getSingleTask (int taskId) {
		SingleTask task = null;
		synchronized (helperArray) {
			task = helperArray.get(taskId);
			if (task == null) {
				task = new SingleTask(taskId);
				helperArray.put(taskId, task);
			}
		}
		return task;
	}
	
	public static SingleTask getTask (int taskId) {
		SingleTask task = null;
		SingleTaskHelper helper = SingleTaskHelper.getInstance();
		synchronized (helper.helperArray) {
			task = helper.helperArray.get(taskId);
			if (task == null) {
				task = new SingleTask(taskId);
				helper.helperArray.put(taskId, task);
			}
		}
		return task;
	}

	/**
	 * Empties every queue, clears each running flag, then drops the singleton so the next
	 * getInstance builds a fresh registry. A worker in the middle of a Runnable finishes it and
	 * exits. Its cleanup then looks in the new registry, where the identity check leaves any
	 * same-id task alone.
	 */
	public void cancel () {
		synchronized (helperArray) {
			int size = helperArray.size();
			for (int i = 0; i < size; i++) {
				SingleTask task = helperArray.valueAt(i);
				task.cancel();
			}
			helperArray.clear();
		}
		instance = null;
	}
	
	public void cancel (int taskId) {
		synchronized (helperArray) {
			SingleTask task = helperArray.get(taskId);
			if (task != null) {
				task.cancel();
				helperArray.remove(taskId);
			}
		}
	}
	
	public static class SingleTask {
		int taskId;
		BlockingQueue<Runnable> queue;
		boolean isRun = false;
		private final Object lock = new Object();
		private Thread mThread;
		private SingleTask (int taskId) {
			this.taskId = taskId;
			queue = new LinkedBlockingQueue<Runnable>();
		}
		
		public void addTaskAndRun (Runnable runnable) {
			queue.add(runnable);
			start();
		}
		
		/**
		 * Only queues the Runnable; nothing runs until start() is called.
		 */
		public SingleTask addTask (Runnable runnable) {
			queue.add(runnable);
			return this;
		}
		
		/**
		 * Waits only if the task was running when checked; for a task never started or already
		 * stopped it returns at once. An interrupt is printed and ends the wait.
		 */
		public void join () {
			boolean run = false;
			synchronized (lock) {
				run = isRun;
			}
			if (run) {
				try {
					this.mThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Discards pending work and stops the loop at its next check, but does not interrupt the
		 * Runnable currently running.
		 */
		public void cancel () {
			synchronized (lock) {
				isRun = false;
			}
			queue.clear();
		}
		
		public void start () {
			synchronized (lock) {
			// A second start while running does nothing. Tasks added meanwhile are picked up by
			// the existing loop.
			if (!isRun){
				isRun = true;
				
				mThread = new Thread() {
					public void run() {
						try {
							Runnable runnable;
							while (true) {
							// runs queued tasks until cancelled or the queue stays empty for 200 ms
							while (isRun && 
									(runnable = queue.poll(200, TimeUnit.MILLISECONDS)) != null) {
								Log.d(TAG, "run task name:"+runnable.getClass().getName());
								runnable.run();
							}
							// Rechecked under lock because start() takes the same lock. A Runnable
							// added after the poll timed out is either seen here and run, or, once
							// isRun is false, makes start() launch a new thread.
							synchronized (lock) {
								if (!isRun || queue.isEmpty()) {
									isRun = false;
									break;
								}
							}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
							synchronized (lock) {
						isRun = false;
							}
						}
						
						SingleTaskHelper helper = getInstance();
						synchronized (helper.helperArray) {
							synchronized (lock) {
								// Removes the entry only if this task still owns the id and was
								// not restarted meanwhile. After cancel(taskId) and a new getTask
								// for that id, the slot holds a different SingleTask.
								if (!isRun && helper.helperArray.get(taskId) == SingleTask.this) {
									helper.helperArray.remove(taskId);
								}
							}
						}
					}
				};
				
				this.mThread.start();
			}
			}
		}
		
	}
	
}
