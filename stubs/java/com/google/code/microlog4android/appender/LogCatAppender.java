// Stand-in for microlog4android (com.google.code.microlog4android.appender.LogCatAppender): writes
// each formatted message to android.util.Log, with the logger name as tag.
package com.google.code.microlog4android.appender;

import android.util.Log;

import com.google.code.microlog4android.Level;

public class LogCatAppender extends Appender {

    @Override
    public void append(String name, Level level, String message, Throwable t) {
        String text = format(name, level, message, t);
        switch (level) {
            case DEBUG:
                Log.d(name, text);
                break;
            case INFO:
                Log.i(name, text);
                break;
            case WARN:
                Log.w(name, text);
                break;
            default:
                Log.e(name, text);
                break;
        }
    }
}
