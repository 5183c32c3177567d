// Stand-in for microlog4android (com.google.code.microlog4android.Logger): passes each message at
// or above the set level to every appender.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {

    private final String name;
    private final List<Appender> appenders = new CopyOnWriteArrayList<Appender>();
    private volatile Level level = Level.DEBUG;

    public Logger(String name) {
        this.name = name;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public void removeAllAppenders() {
        appenders.clear();
    }

    public void close() throws IOException {
        IOException failure = null;
        for (Appender appender : appenders) {
            try {
                appender.close();
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    public void debug(String message) {
        log(Level.DEBUG, message, null);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Level.WARN, message, null);
    }

    public void error(String message) {
        log(Level.ERROR, message, null);
    }

    public void error(String message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    private void log(Level messageLevel, String message, Throwable t) {
        if (messageLevel.compareTo(level) < 0) {
            return;
        }
        for (Appender appender : appenders) {
            appender.append(name, messageLevel, message, t);
        }
    }
}
