/*
 * Installs itself as the default uncaught-exception handler when the first getInstance call
 * constructs it, remembering the handler it replaced. On a crash it writes the stack trace into
 * the LogUtils log directory. It then hands the exception to that previous handler, or only logs
 * it when there was none.
 */
package com.velbeno.clientcommon.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 闪退信息收集: writes each uncaught exception to a file in LogUtils.logWriteDir, then passes it
 * on to the handler that was installed before.
 */
public class CrashCollector implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashCollector";
    private static volatile CrashCollector INSTANCE = null;

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashCollector(Context context) {
        this.context = context;
        // Read before this instance is installed, so previous holds the earlier handler and not
        // this one.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashCollector getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CrashCollector.class) {
                if (INSTANCE == null) {
                    Context app = context.getApplicationContext();
                    INSTANCE = new CrashCollector(app != null ? app : context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while writing is caught and logged, so the exception still reaches the
        // previous handler.
        try {
            String dir = LogUtils.logWriteDir(context);
            if (dir != null) {
                LogUtils.writeStackTrace(context, new File(dir, LogUtils.logFileName(context)), ex);
            }
        } catch (Throwable t) {
            Log.e(TAG, "cannot write crash log", t);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        }
    }
}
