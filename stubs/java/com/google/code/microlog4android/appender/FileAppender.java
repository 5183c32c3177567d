// Stand-in for microlog4android (com.google.code.microlog4android.appender.FileAppender): writes
// each formatted message as a line to a file, opened on the first message (the name is taken under
// the external storage directory, with or without a leading "/").
package com.google.code.microlog4android.appender;

import android.os.Environment;

import com.google.code.microlog4android.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileAppender extends Appender {

    private String fileName = "microlog.txt";
    private boolean append;
    private PrintWriter writer;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    @Override
    public synchronized void append(String name, Level level, String message, Throwable t) {
        try {
            if (writer == null) {
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                writer = new PrintWriter(new OutputStreamWriter(
                        new FileOutputStream(file, append), "UTF-8"));
            }
            writer.println(format(name, level, message, t));
            writer.flush();
        } catch (IOException e) {
            android.util.Log.w("FileAppender", "cannot write " + fileName, e);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
