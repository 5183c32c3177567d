/*
 * Logs debug messages through android.util.Log under a tag, and appends text or a throwable's
 * stack trace to files. Output from the debug methods appears only when both the class-wide global
 * flag and the per-instance local flag are on; the global flag starts off, so nothing is logged
 * until enableGlobalDebug(true) is called on any instance. Every debug overload funnels into the
 * four-argument debug, which can prefix the caller's method and line and splits messages longer
 * than LOG_MAX characters into numbered chunks. The tag comes from the constructor; the
 * no-argument form derives it from the calling class by walking the current stack.
 */
package com.velbeno.clientcommon.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 调试（格式化）
 * 
 */
public class FormatDebuger {
    interface IWriter {
        void write(String tag, String log);
    }

    /**
     * Longest message written in one call; longer messages are split into chunks of this size.
     */
    private static final int LOG_MAX = 3000;
    /**
     * Static, so one instance's enableGlobalDebug switches output for every instance.
     */
    private static boolean mIsDebugGlobal = false;
    private static final IWriter mDefaultWriter = new IWriter() {
        @Override
        public void write(String tag, String log) {
            Log.d(tag, log);
        }
    };

    private boolean mIsDebugLocal = true;
    private final String TAG;

    public FormatDebuger() {
        // The caller is the class that constructs this object, so its outer simple name becomes
        // the tag.
        TAG = closelyCallOuterClassName();
    }

    public <T> FormatDebuger(Class<T> clazz) {
        TAG = clazz.getSimpleName();
    }

    public FormatDebuger(Object thiz) {
        TAG = thiz.getClass().getSimpleName();
    }

    public FormatDebuger(String tag) {
        TAG = tag;
    }

    /**
     * Strips the package and any nested-class suffix from the caller's class name, e.g.
     * com.a.Outer$Inner gives start 6 and end 11, so "Outer".
     */
    public static String closelyCallOuterClassName() {
        StackTraceElement element = closelyCallStackTraceElement();
        String clsname = element.getClassName();
        int start = clsname.lastIndexOf('.');
        int end = clsname.indexOf('$');
        start = (-1 == start) ? 0 : start + 1;
        end = (-1 == end) ? clsname.length() : end;
        return clsname.substring(start, end);
    }

    /** 获取线上直接调用此类类的StackTraceElement对象 */
    private static StackTraceElement closelyCallStackTraceElement() {
        // Stays null only if the stack is empty.
        StackTraceElement element = null;
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int self = 0;
        // Frames before the first FormatDebuger frame (the stack-fetching calls) are skipped
        // because self is still 0; the first frame after this class's run is the caller. Anonymous
        // inner classes such as FormatDebuger$1 have other names and count as callers.
        for (int i = 0; i < trace.length; i++) {
            element = trace[i];
            if (TextUtils.equals(FormatDebuger.class.getName(), element.getClassName())) {
                self++;
                continue;
            }
            if (self > 0) {
                return element;
            }
        }
        // With no frame after this class, the last frame scanned is returned.
        return element;
    }

    public void enableGlobalDebug(boolean enable) {
        mIsDebugGlobal = enable;
    }

    public void enableLocalDebug(boolean enable) {
        mIsDebugLocal = enable;
    }

    public void debug(String log) {
        // Goes through the four-argument overload, so the same two flags gate it.
        debug(TAG, log, mDefaultWriter, false);
    }

    public void debug2(String log) {
        debug(TAG, log, mDefaultWriter, true);
    }

    public void debug3(String log, Object... args) {
        // String.format throws on a pattern that does not match args, even when debugging is off.
        debug(TAG, String.format(log, args), mDefaultWriter, false);
    }

    public void debug(String tag, String log) {
        debug(tag, log, mDefaultWriter, false);
    }

    public void debug(String tag, String log, IWriter writer, boolean prefixLn) {
        if (mIsDebugGlobal && mIsDebugLocal) {
            if (prefixLn) {
                // Both debug2 and this method are FormatDebuger frames, so the element is whoever
                // called debug2, giving "method()<line>  message".
                StackTraceElement element = closelyCallStackTraceElement();
                StringBuilder sb = new StringBuilder(element.getMethodName());
                sb.append("()<").append(element.getLineNumber()).append(">");
                sb.append("  ").append(log);
                log = sb.toString();
            }
            final int len = log.length();
            // A message of exactly 3000 characters is still written whole; 3001 or more is
            // chunked.
            if (len < LOG_MAX + 1) {
                writer.write(tag, log);
            } else {
                // split overlong logs into numbered chunks
                writer.write(tag, "max length ==begin==");
                int line = 0;
                int start = 0;
                String szline;
                // E.g. 7000 characters: line[0] covers 0-3000, line[1] 3000-6000, the loop stops
                // at start 6000, and the tail writes line[2] as 6000-7000. At 6000 characters the
                // loop writes one chunk and the tail writes the second.
                while (start + LOG_MAX < len) {
                    szline = "line[" + line + "]: ";
                    writer.write(tag, szline + log.substring(start, start + LOG_MAX));
                    start += LOG_MAX;
                    line++;
                }
                if (start < len) {
                    szline = "line[" + line + "]: ";
                    writer.write(tag, szline + log.substring(start, len));
                }
                writer.write(tag, "max length ==end==");
            }
        }
    }

    public void debug2file(String content) {
        // Only the global flag is checked here, not the local one.
        if (mIsDebugGlobal) {
            debug2file("/sdcard/log1.txt", TAG, content);
        }
    }

    public static void debug2file(String path, String tag, String content) {
        File f = new File(path);
        // A failed create is only printed; the append open below then reports its own error.
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outStream = null;
        BufferedOutputStream bufStream = null;
        try {
            // Opens in append mode, so each call adds one "tag   content" line; getBytes uses the
            // platform default charset.
            outStream = new FileOutputStream(path, true);
            bufStream = new BufferedOutputStream(outStream);
            bufStream.write(String.format("%s   %s", tag, content).getBytes());
            bufStream.write('\n');
            bufStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufStream != null) {
                    bufStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** save a file with error stack trace */
    public static void saveThrowable2File(String path, Throwable thr) {
        File f = new File(path);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outStream = null;
        BufferedOutputStream bufStream = null;
        try {
            outStream = new FileOutputStream(path, true);
            bufStream = new BufferedOutputStream(outStream);
            // A null message is replaced by fixed text; only this throwable's own frames follow,
            // not its cause.
            if (thr.getMessage() != null) {
                bufStream.write(thr.getMessage().getBytes());
            } else {
                bufStream.write("error message null".getBytes());
            }
            bufStream.write('\n');
            bufStream.flush();

            StackTraceElement[] stes = thr.getStackTrace();
            for (StackTraceElement ste : stes) {
                bufStream.write(ste.toString().getBytes());
                bufStream.write('\n');
                bufStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufStream != null) {
                    bufStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
