package com.velbeno.clientcommon.download;

import android.content.Context;

import com.velbeno.clientcommon.filecache.FileCacheTask;

/**
 * Downloads a url into a file cache folder; once cancelled, its download gives no file.
 */
public class FileDownloader extends FileCacheTask {

    private volatile boolean cancelled;

    public FileDownloader(Context context, String url, String cacheDir) {
        super(context, url, cacheDir);
    }

    /**
     * Returns the cached file's path, or null when the download failed or was cancelled.
     */
    public String download() {
        String path = cancelled ? null : execute();
        return cancelled ? null : path;
    }

    public void cancel() {
        cancelled = true;
    }
}
