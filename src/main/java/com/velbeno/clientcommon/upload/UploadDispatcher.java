/*
 * Process-wide singleton that runs upload tasks on a thread pool created on first use. It keeps
 * the tasks in a map by id so they can be looked up, cancelled or removed. dispatchInPool gives
 * each task this dispatcher and registers it before execution. The OkUrlFactory built in the
 * constructor is shared by all tasks for opening connections.
 */
package com.velbeno.clientcommon.upload;

import android.util.SparseArray;

import com.velbeno.clientcommon.download.RequestDownloadPathThreadPoolExecutor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

public class UploadDispatcher {

    private static volatile UploadDispatcher INSTANCE = null;
    private SparseArray<UploadTask> taskMap = new SparseArray<UploadTask>();
    protected RequestDownloadPathThreadPoolExecutor threadPool;
    protected OkUrlFactory urlFactory;

    private UploadDispatcher() {
        OkHttpClient client = new OkHttpClient();
        urlFactory = new OkUrlFactory(client);
    }

    public static UploadDispatcher getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (INSTANCE == null) {
            synchronized (UploadDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public void dispatchInPool(UploadTask task) {
        synchronized (taskMap) {
            task.setDispatcher(this);
            taskMap.put(task.id, task);
            if (threadPool == null) {
                threadPool = new RequestDownloadPathThreadPoolExecutor();
            }
        }
        // Execution starts outside the lock, after the task is registered, so get can find the
        // task as soon as it runs.
        threadPool.execute(task);
    }

    public void cancel(int id) {
        UploadTask tsk = get(id);
        if (tsk != null) {
            tsk.cancel();
        }
    }

    protected void remove(int id) {
        synchronized (taskMap) {
            taskMap.remove(id);
        }
    }

    public UploadTask get(int id) {
        synchronized (taskMap) {
            return taskMap.get(id);
        }
    }
}
