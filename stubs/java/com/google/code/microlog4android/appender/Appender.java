// Stand-in for microlog4android (com.google.code.microlog4android.appender): the common part of the
// appenders, which format each message with their formatter.
package com.google.code.microlog4android.appender;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.format.PatternFormatter;

import java.io.IOException;

public abstract class Appender {

    private PatternFormatter formatter = new PatternFormatter();

    public void setFormatter(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    protected String format(String name, Level level, String message, Throwable t) {
        return formatter.format(name, level, message, t);
    }

    public abstract void append(String name, Level level, String message, Throwable t);

    public void close() throws IOException {
    }
}
