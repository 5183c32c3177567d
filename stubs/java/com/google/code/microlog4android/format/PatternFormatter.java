// Stand-in for microlog4android (com.google.code.microlog4android.format.PatternFormatter): builds
// a line from a pattern with %d{date format}, %P (level), %c (logger name), %m (message), %T
// (throwable) and %% (a percent sign).
package com.google.code.microlog4android.format;

import com.google.code.microlog4android.Level;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PatternFormatter {

    private String pattern = "%d{yyyy-MM-dd HH:mm:ss} [%P] %m %T";

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String format(String name, Level level, String message, Throwable t) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i++);
            if (c != '%' || i >= pattern.length()) {
                out.append(c);
                continue;
            }
            char key = pattern.charAt(i++);
            switch (key) {
                case 'd':
                    String dateFormat = "yyyy-MM-dd HH:mm:ss";
                    int close = pattern.indexOf('}', i);
                    if (i < pattern.length() && pattern.charAt(i) == '{' && close > i) {
                        dateFormat = pattern.substring(i + 1, close);
                        i = close + 1;
                    }
                    out.append(new SimpleDateFormat(dateFormat).format(new Date()));
                    break;
                case 'P':
                    out.append(level);
                    break;
                case 'c':
                    out.append(name);
                    break;
                case 'm':
                    out.append(message);
                    break;
                case 'T':
                    if (t != null) {
                        out.append(t);
                    }
                    break;
                // Any other letter is written as itself, so %r or %t gives just r or t here, where
                // microlog4android writes the relative time or the thread name.
                default:
                    out.append(key);
                    break;
            }
        }
        return out.toString();
    }
}
