package com.velbeno.clientcommon;

import android.os.Process;
import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs HttpTasks on a small pool of background threads; tasks given to dispatch() can be found
 * and cancelled by id until they finish.
 */
public class TaskDispatcher {

    private static final int THREAD_COUNT = 4;
    private static volatile TaskDispatcher INSTANCE = null;

    private final SparseArray<HttpTask> taskMap = new SparseArray<HttpTask>();
    private final ThreadPoolExecutor threadPool;

    private TaskDispatcher() {
        threadPool = new ThreadPoolExecutor(THREAD_COUNT, THREAD_COUNT, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(final Runnable r) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                r.run();
                            }
                        }, "TaskDispatcher-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        threadPool.allowCoreThreadTimeOut(true);
    }

    public static TaskDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Keeps the task under its id (replacing an earlier one) until it finishes, and runs it.
     */
    public void dispatch(HttpTask task) {
        synchronized (taskMap) {
            task.setDispatcher(this);
            taskMap.put(task.id, task);
        }
        threadPool.execute(task);
    }

    /**
     * Runs the task without keeping it for get() or cancel().
     */
    public void execute(HttpTask task) {
        threadPool.execute(task);
    }

    /** runs a request's own work on the pool (BaseRequest.send with a dispatcher) */
    void runInPool(Runnable work) {
        threadPool.execute(work);
    }

    public void cancel(int id) {
        HttpTask task = get(id);
        if (task != null) {
            task.cancel();
        }
    }

    public HttpTask get(int id) {
        synchronized (taskMap) {
            return taskMap.get(id);
        }
    }

    void remove(HttpTask task) {
        synchronized (taskMap) {
            if (taskMap.get(task.id) == task) {
                taskMap.remove(task.id);
            }
        }
    }
}
