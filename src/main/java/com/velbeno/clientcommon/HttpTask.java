/*
 * Runnable wrapper around one BaseRequest. A TaskDispatcher worker calls run, which calls send
 * unless the task was already cancelled. It then marks the task finished, removes it from its
 * dispatcher, and posts the outcome to the main thread. There the callback gets cancel, success or
 * failure, with cancel taking precedence. The three volatile flags are written on the worker or
 * the caller's thread and read on others. One main-thread Handler is created lazily and shared by
 * all tasks.
 */
package com.velbeno.clientcommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Runs a request's send() on a TaskDispatcher worker and reports the outcome to its callback on
 * the main thread.
 */
public class HttpTask implements Runnable {

    private static final String TAG = "HttpTask";
    private static Handler sMainHandler;

    protected Context context;
    protected BaseRequest request;
    protected final int id;
    private volatile HttpCallback callback;
    private TaskDispatcher dispatcher;

    /**
     * These flags are volatile because cancel and the status queries may run on threads other than
     * the worker.
     */
    private volatile boolean cancelled;
    private volatile boolean running;
    private volatile boolean finished;

    public HttpTask(Context context, BaseRequest request, int id) {
        this(context, request, null, id);
    }

    public HttpTask(Context context, BaseRequest request, HttpCallback callback, int id) {
        this.context = context;
        this.request = request;
        this.callback = callback;
        this.id = id;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    void setDispatcher(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The callback then gets onRequestCancel instead of the outcome, once the task stops.
     */
    public void cancel() {
        // The flag is set before the request is told to stop, so a delivery running after this
        // sees the cancel.
        cancelled = true;
        request.cancel();
    }

    /** dispatched, not finished and not cancelled */
    public boolean isAlive() {
        // A task that was never run also counts as alive.
        return !finished && !cancelled;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        boolean success = false;
        running = true;
        try {
            // A task cancelled before it starts skips send. success stays false, and the callback
            // gets onRequestCancel.
            if (!cancelled) {
                success = request.send();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "task " + id + " failed", e);
        } finally {
            running = false;
            finished = true;
            // The dispatcher drops the task before the callback is posted, so the callback sees it
            // already removed.
            if (dispatcher != null) {
                dispatcher.remove(this);
            }
        }
        deliver(success);
    }

    private void deliver(final boolean success) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback is read once into a local, so a concurrent setCallback(null) cannot
                // clear it between the check and the call.
                HttpCallback cb = callback;
                if (cb == null) {
                    return;
                }
                // The cancel flag is checked when the post runs, so a cancel that comes after send
                // finished still yields onRequestCancel.
                if (cancelled) {
                    cb.onRequestCancel(id);
                } else if (success) {
                    cb.onRequestSuccess(id, request.getResult());
                } else {
                    cb.onRequestFail(id, request.getResult());
                }
            }
        });
    }

    /**
     * Synchronized so that concurrent first deliveries create only one Handler bound to the main
     * looper.
     */
    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
