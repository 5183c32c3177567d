/*
 * Downloads a url into the cache path that FileCacheUtils gives for it, blocking the calling
 * thread. The body goes to path + ".tmp" and is renamed onto the final path only after a complete
 * read, so a failed transfer leaves no partial file under the cached name.
 */
package com.velbeno.clientcommon.filecache;

import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into the file cache, on the calling thread.
 */
public class FileCacheTask {

    private static final String TAG = "FileCacheTask";

    private Context context;
    private String url;
    private String dirName;

    public FileCacheTask(Context context, String url, String dirName) {
        this.context = context;
        this.url = url;
        this.dirName = dirName;
    }

    /**
     * Returns the cached file's path, or null when the download failed.
     */
    public String execute() {
        // A null or invalid url returns null before any file is touched or any connection is
        // opened.
        if (CommonUtils.isStringInvalid(url)) {
            return null;
        }
        String path = FileCacheUtils.getCacheFilePath(context, dirName, url);
        File temp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        boolean done = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            Log.d(TAG, "<- " + code + " " + url);
            // Any status other than 200, e.g. 404, leaves done false and creates no temp file, so
            // the method returns null.
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                os = new FileOutputStream(temp);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
                done = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "cache " + url, e);
        } finally {
            CommonUtils.silentClose(os);
            CommonUtils.silentClose(is);
            CommonUtils.closeConnection(conn);
        }
        // When renameTo fails, the downloaded data is discarded with the temp file and null is
        // returned.
        if (done && temp.renameTo(new File(path))) {
            return path;
        }
        temp.delete();
        return null;
    }
}
