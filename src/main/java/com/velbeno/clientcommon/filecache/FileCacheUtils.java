package com.velbeno.clientcommon.filecache;

import android.content.Context;

import com.velbeno.clientcommon.MD5Utils;

import java.io.File;

/**
 * Files cached under <cache dir>/<dirName>, each named by the MD5 of its key (usually its url).
 */
public class FileCacheUtils {

    public static String getRootPath(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheFilePath(Context context, String dirName, String key) {
        return new File(getRootPath(context, dirName), MD5Utils.getStringMD5(key))
                .getAbsolutePath();
    }

    public static boolean isFileCached(Context context, String dirName, String key) {
        return key != null && new File(getCacheFilePath(context, dirName, key)).isFile();
    }
}
