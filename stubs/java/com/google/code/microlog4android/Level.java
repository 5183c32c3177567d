// Stand-in for microlog4android (com.google.code.microlog4android.Level): the log levels, lowest
// first.
package com.google.code.microlog4android;

public enum Level {
    DEBUG, INFO, WARN, ERROR
}
