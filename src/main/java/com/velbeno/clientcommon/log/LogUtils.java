/*
 * Writes crash reports and resolves where log files live. writeStackTrace overwrites a file with
 * the throwable's printed trace, its message, frames and cause, then app and device details from
 * writeDeviceInfo. logWriteDir chooses <external storage>/<package>/log, falling back to <app data
 * dir>/log, and marks that directory readable and traversable by all users; getLogFiles lists it.
 * logFileName builds a timestamped name for files placed there.
 */
package com.velbeno.clientcommon.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.velbeno.clientcommon.DeviceHelper;
import com.velbeno.clientcommon.key.KeyUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogUtils {

    /**
     * Resolved in this class's static initializer, so the caller frame is LogUtils itself.
     */
    private static final String TAG = FormatDebuger.closelyCallOuterClassName();
    private static final String LOG = "log";

    /**
     * Returns true once the report is written; an IOException while writing, or one while closing
     * in the finally block, yields false. Other exceptions propagate.
     */
    public static boolean writeStackTrace(Context context, File logFile, Throwable ex) {
        FileOutputStream outStream = null;
        OutputStreamWriter streamWriter = null;
        BufferedWriter bufWriter = null;
        try {
            // Not in append mode: an existing file is truncated.
            outStream = new FileOutputStream(logFile);
            streamWriter = new OutputStreamWriter(outStream, "utf-8");
            bufWriter = new BufferedWriter(streamWriter);
            bufWriter.write("===========printStackTrace()============\n");
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            ex.printStackTrace(pw);
            bufWriter.write(sw.getBuffer().toString());
            bufWriter.flush();

            bufWriter.write("\n\n===========next============\n");
            bufWriter.flush();
            // Concatenation turns a null message or cause into the text "null" instead of failing.
            bufWriter.write(ex.getMessage() + "\n");
            bufWriter.flush();
            StackTraceElement[] stes = ex.getStackTrace();
            if (stes != null) {
                for (StackTraceElement ste : stes) {
                    bufWriter.write(ste.toString() + '\n');
                }
                bufWriter.flush();
            }
            bufWriter.write("Cause by " + ex.getCause() + "\n");
            bufWriter.flush();

            bufWriter.write("\n\n===========device info============\n");
            writeDeviceInfo(context, bufWriter);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufWriter != null) {
                    bufWriter.close();
                }
                if (streamWriter != null) {
                    streamWriter.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
                // Makes the report readable by all users, and runs even when writing failed.
                logFile.setReadable(true, false);
            } catch (IOException ignore) {
                ignore.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * If the package lookup fails, returns after nothing is written, leaving the report ending at
     * the device-info header.
     */
    private static void writeDeviceInfo(Context context, BufferedWriter writer) throws IOException {
        // get app message
        final PackageManager pm = context.getPackageManager();
        PackageInfo pkinfo = null;
        try {
            pkinfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        writer.write("Local time: " + df.format(Calendar.getInstance().getTime()) + "\n");
        // Second timestamp comes from KeyUtils.getCurrentTime rather than the device clock.
        writer.write("Evvevo Host time: " + df.format(KeyUtils.getCurrentTime(context)) + "\n");
        writer.flush();
        writer.write("packageName: " + context.getPackageName() + "\n");
        writer.write("versionCode: " + pkinfo.versionCode + "\n");
        writer.write("versionName: " + pkinfo.versionName + "\n");
        String mac = DeviceHelper.getDeviceMac(context);
        writer.write("deviceMac: " + mac + "\n");
        writer.flush();

        // get system message
        int level = Build.VERSION.SDK_INT;
        writer.write("Build.VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n");
        writer.write("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + "\n");
        // The CPU ABI fields are written only below API 21.
        if (level < Build.VERSION_CODES.LOLLIPOP) {
            writer.write("Build.CPU_ABI: " + Build.CPU_ABI + "\n");
            writer.write("Build.CPU_ABI2: " + Build.CPU_ABI2 + "\n");
        }
        writer.write("Build.BOARD: " + Build.BOARD + "\n");
        writer.write("Build.PRODUCT: " + Build.PRODUCT + "\n");
        writer.write("Build.MODEL: " + Build.MODEL + "\n");
        writer.write("Build.ID: " + Build.ID + "\n");
        writer.write("Build.HARDWARE: " + Build.HARDWARE + "\n");
        writer.flush();
    }

    /**
     * get the files in the log directory
     * 
     * @param context Context
     * @return null if the log directory is unavailable or does not exist
     */
    public static File[] getLogFiles(Context context) {
        File[] files = null;
        String logWritePath = logWriteDir(context);
        if (logWritePath == null) {
            Log.w(TAG, "getLogFiles, logWritePath: null");
        } else {
            File file = new File(logWritePath);
            if (file.exists()) {
                // listFiles itself can also return null, e.g. when the path is not a directory.
                files = file.listFiles();
            }
        }
        return files;
    }

    /**
     * Returns null only when neither external storage nor the app data directory yields a writable
     * log directory.
     */
    public static String logWriteDir(Context context) {
        String path = innerSdcardDirectory(context);
        if (path == null) {
            path = appDataDirectory(context);
        }
        if (path == null) {
            return null;
        }
        final File f = new File(path);
        // Setting read and execute for everyone lets other users list and enter the directory.
        f.setReadable(true, false);
        f.setExecutable(true, false);
        return path;
    }

    private static String innerSdcardDirectory(Context context) {
        // Checks the storage root first: it must exist or be creatable, and be a writable
        // directory.
        final File outerSdcard = Environment.getExternalStorageDirectory();
        String dir = outerSdcard.getAbsolutePath();
        File pkfile = new File(dir);
        if (!pkfile.exists()) {
            if (!pkfile.mkdirs()) {
                return null;
            }
        }
        if (!pkfile.isDirectory() || !pkfile.canWrite()) {
            return null;
        }

        // mkdirs below creates the package directory and its log subdirectory in one step.
        dir += File.separator + context.getPackageName();
        File f = new File(dir, LOG);
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return null;
            }
        }
        if (f.isDirectory() && f.canWrite()) {
            return f.getAbsolutePath();
        }
        return null;
    }

    private static String appDataDirectory(Context context) {
        // The cache directory's parent is the app's own data directory.
        File dataFile = context.getCacheDir().getParentFile();
        File f = new File(dataFile.getAbsolutePath(), LOG);
        if (f.exists() || f.mkdirs()) {
            if (f.isDirectory() && f.canWrite()) {
                return f.getAbsolutePath();
            }
        }
        return null;
    }

    public static String logFileName(Context context) {
        // log file name
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String time = df.format(KeyUtils.getCurrentTime(context));
        return "mifenglog" + time + ".txt";
    }
}
