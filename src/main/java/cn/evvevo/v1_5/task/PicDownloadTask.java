/*
 * Fetches one image into a named file cache and broadcasts the local path with the task id once a
 * path is available. run rejects an invalid URL, then claims the URL in a static queue that every
 * instance shares, so only one task at a time handles a given address. download either reuses a
 * cached file or fetches it, and the claim is released whatever happens.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.filecache.FileCacheTask;
import com.velbeno.clientcommon.filecache.FileCacheUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 负责图片下载的任务类，同一地址正在下载时不会重复下载。
 * 
 */
public class PicDownloadTask implements Runnable {

    private Context mContext = App.getInstance();

    private String downloadUrl;

    private int taskId;

    private String cacheDir;

    /**
     * Static, so this holds the URLs whose tasks are between claim and release.
     */
    private static ConcurrentLinkedQueue<String> downloadingUrls = new ConcurrentLinkedQueue<String>();

    public PicDownloadTask(String url, int taskId) {
        this.downloadUrl = url;
        this.taskId = taskId;
        // Callers that pass no directory share this default cache folder.
        cacheDir = "category_background";
    }

    public PicDownloadTask(String url, int taskId, String cacheDir) {
        this.downloadUrl = url;
        this.taskId = taskId;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        if (CommonUtils.isStringInvalid(downloadUrl))
            return;

        // The lock makes the check and the add one step, so when two tasks for the same URL start
        // together only one proceeds; the other returns without downloading or broadcasting.
        synchronized (downloadingUrls) {
            if (downloadingUrls.contains(downloadUrl))
                return;
            downloadingUrls.add(downloadUrl);
        }
        try {
            download();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally lets a later task retry the URL, even after a failed download.
            downloadingUrls.remove(downloadUrl);
        }
    }

    private void download() {
        String localFile;
        if (FileCacheUtils.isFileCached(mContext, cacheDir,
                downloadUrl)) {
            localFile = FileCacheUtils.getCacheFilePath(mContext, cacheDir,
                    downloadUrl);
        } else {
            localFile = new FileCacheTask(mContext, downloadUrl, cacheDir).execute();
        }

        // An invalid path, as from a fetch that produced no file, sends no broadcast.
        if (!CommonUtils.isStringInvalid(localFile)) {
            sendDownloadFinishMessage(localFile);
        }
    }

    private void sendDownloadFinishMessage(String localFile) {
        Log.i("Catch","sendDownloadFinishMessage:" + localFile);
        Intent intent = new Intent(Constants.ACTION_NOTIFY_FILE_CACHE);
        intent.putExtra(Constants.EXTRA_FILE_CACHE_PATH, localFile);
        // taskId travels as the position extra so receivers can tell which request finished.
        intent.putExtra(Constants.EXTRA_DOWNLOAD_PIC_POSITION, taskId);
        mContext.sendBroadcast(intent);
    }
}
