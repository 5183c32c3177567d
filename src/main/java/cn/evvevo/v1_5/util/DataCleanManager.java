/*
 * Measures and empties the app's internal and external cache directories. Each getXxxSize call
 * adds up both folders again before formatting, so the calls of one count-down can each see a
 * different total. cleanApplicationData deletes what is inside each folder, depth first, but
 * leaves the folders themselves.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and cleaning of the app caches (internal and external cache directories). The getXxxSize
 * methods give the total scaled by fifths, for the count-down shown while cleaning.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getCacheSize(context));
    }

    public static String getFourSize(Context context) {
        // Multiplies before the integer division, e.g. 1000 bytes gives 4000 / 5 = 800.
        return getFormatSize(getCacheSize(context) * 4 / 5);
    }

    public static String getThreeSize(Context context) {
        return getFormatSize(getCacheSize(context) * 3 / 5);
    }

    public static String getTwoSize(Context context) {
        return getFormatSize(getCacheSize(context) * 2 / 5);
    }

    public static String getOneSize(Context context) {
        return getFormatSize(getCacheSize(context) / 5);
    }

    public static String getZeroSize(Context context) {
        return getFormatSize(0);
    }

    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getCacheSize(Context context) {
        return getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A missing folder, including a null external cache dir when external storage is
        // unavailable, counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a folder that cannot be listed, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first, since File.delete fails on a directory that still has
            // entries.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Two decimals with the largest fitting unit, e.g. 1572864 gives "1.50MB" and 0 gives "0.00KB".
     */
    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        // Below 1 MB the loop never runs, e.g. 2048 bytes stays 2 KB; the unit stops at TB however
        // large the value is.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }
}
