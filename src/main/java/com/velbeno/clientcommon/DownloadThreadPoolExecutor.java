/*
 * A thread pool whose size is fixed at threadCount, with each worker named "Download" and run at
 * background priority.
 */
package com.velbeno.clientcommon;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of background download threads; extra tasks wait in an unbounded queue.
 */
public class DownloadThreadPoolExecutor extends ThreadPoolExecutor {

    public DownloadThreadPoolExecutor(int threadCount) {
        // Core and maximum sizes are equal, so the keep-alive time has no effect and the pool
        // never grows past threadCount.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(final Runnable runnable) {
                        return new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The single-argument setThreadPriority applies to the calling
                                // thread, so it has to run inside the new thread before the task.
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                                runnable.run();
                            }
                        }, "Download");
                    }
                });
    }
}
