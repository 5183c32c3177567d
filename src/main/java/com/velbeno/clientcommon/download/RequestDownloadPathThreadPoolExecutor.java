/*
 * Runs download-path tasks on a fixed pool of two threads with an unbounded queue. The factory
 * creates threads that lower their own priority before running their task.
 */
package com.velbeno.clientcommon.download;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool executor for downloading task.
 */
public class RequestDownloadPathThreadPoolExecutor extends ThreadPoolExecutor {

    private static final int DEFAULT_THREAD_COUNT = 2;

    public RequestDownloadPathThreadPoolExecutor() {
        // Core and maximum size are equal, so the pool never grows past two threads; extra tasks
        // wait in the unbounded queue instead of being rejected.
        super(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_COUNT, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new DownloadThreadFactory());
    }

    static class DownloadThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new DownloadThread(runnable);
        }
    }

    private static class DownloadThread extends Thread {

        public DownloadThread(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void run() {
            // The priority is set inside run because this call affects the calling thread;
            // background (10) plus less favorable (1) gives 11.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND
                    + Process.THREAD_PRIORITY_LESS_FAVORABLE);
            super.run();
        }
    }
}
