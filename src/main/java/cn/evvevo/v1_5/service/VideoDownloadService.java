/*
 * A started and bound Android service that registers video children under their keys, records each
 * through DownloadFileUtils, and hands the key and path to the shared VideoDownloader. The
 * downloader then calls back into this service. onRequestDownloadUrl resolves the URL lazily,
 * using blocking server requests for sources and play URLs. The start, progress, stop, success,
 * fail and delete callbacks update the key lists and maps and pass each event to the registered
 * listeners. When a download fails before any data is saved, retryFailedDownload moves on to a
 * reserve URL, then to the next source. Clients reach the instance through
 * DownloadBinder.getService() and registerCallback; memorySavingLock guards only the
 * requestedKeyList writes and the check-then-register steps.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.PlayInfo;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.request.GetVideoPlayUrlRequest;
import cn.evvevo.v1_5.request.VideoDownloadLogRequest;
import cn.evvevo.v1_5.request.VodListVideoSourceInfoRequest;
import cn.evvevo.v1_5.result.GetVidListSourceInfoResultForDownload;
import cn.evvevo.v1_5.result.GetVideoPlayUrlResult;
import cn.evvevo.v1_5.result.SimpleResult;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.UsbFileHelper;
import cn.evvevo.v1_5.widget.CustomToast;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.download.video.VideoDownloadCallback;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;
import com.velbeno.clientcommon.download.video.VideoDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Queues video downloads onto USB storage through VideoDownloader and passes its callbacks on to
 * bound listeners. Entries are keyed by VideoChild.getKey(). requestedKeyList holds requested keys,
 * newest first. startedKeyList holds keys whose onDownloadStart has fired. failedMap holds
 * children whose last attempt failed.
 */
public class VideoDownloadService extends Service implements VideoDownloadCallback {

    private static final String TAG = "VideoDownloadService";

    /**
     * Extra key of the parcelable VideoChild list, written by startVideoDownloadService and read
     * back in onStartCommand.
     */
    private static final String EXTRA_VIDEO_LIST = "extra_video_list";

    /**
     * Shared downloader instance; this service passes itself as the callback on every download
     * call.
     */
    private VideoDownloader downloader;

    /**
     * Listeners that receive each downloader callback, in registration order.
     */
    private List<OnVideoDownloadListener> callbacks;

    private DownloadBinder binder;

    private List<String> requestedKeyList;

    private List<String> startedKeyList;

    /**
     * Held around the checkDownloading test and the registration that follows it, so two callers
     * cannot both pass the test for the same key.
     */
    private Object memorySavingLock = new Object();

    /**
     * Key to VideoChild for entries the downloader is handling; onRequestDownloadUrl reads it, and
     * stop, success, fail and delete remove from it.
     */
    private ConcurrentHashMap<String, VideoChild> downloadMap;

    /**
     * Children whose last attempt failed; onDownloadPreStart clears an entry when its key is tried
     * again.
     */
    private ArrayMap<String, VideoChild> failedMap;

    protected Context mContext;

    /**
     * Taken from the App in onCreate and used only to send the success log request.
     */
    protected TaskDispatcher mTaskDispatcher;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App app = (App) getApplication();
        mContext = getApplicationContext();
        mTaskDispatcher = app.taskDispatcher;
        downloader = VideoDownloader.getInstance(this);
        binder = new DownloadBinder();
        callbacks = new ArrayList<OnVideoDownloadListener>();
        requestedKeyList = new ArrayList<String>();
        startedKeyList = new ArrayList<String>();
        downloadMap = new ConcurrentHashMap<String, VideoChild>();
        failedMap = new ArrayMap<String, VideoChild>();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            // Reading and starting run as a UsbFileHelper task, off the calling thread, because
            // startDownload writes records and may block.
            UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {

                @Override
                public void run() {
                    ArrayList<VideoChild> videoChildList = intent
                            .getParcelableArrayListExtra(EXTRA_VIDEO_LIST);
                    if (videoChildList != null) {
                        // Sorted by VideoChild's natural order; each start inserts at the front of
                        // requestedKeyList, so the last sorted child ends up first there.
                        Collections.sort(videoChildList);
                        for (VideoChild vc : videoChildList) {
                            startDownload(vc, true);
                        }
                    }
                }

            });

            // Both branches return the superclass default; a null intent just starts nothing.
            return super.onStartCommand(intent, flags, startId);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static entry point; if the mobile-data check fails, only the warning toast appears and no
     * service start is sent.
     */
    public static void startVideoDownloadService(Context context, ArrayList<VideoChild> videoChildList) {
        if (isAllowDownloadByMobileData(context)) {
            Intent intent = new Intent(context, VideoDownloadService.class);
            intent.putParcelableArrayListExtra(EXTRA_VIDEO_LIST, videoChildList);
            context.startService(intent);
        }
    }

    /**
     * Same registration as startDownload but without saveVideoDownloadInUsb, so no record is
     * written before the downloader takes the key.
     */
    public void startDownloadInUIThread(VideoChild videoChild) {
        Log.d(TAG, "startDownloadInUIThread : " + videoChild.getName());

        // A key already in requestedKeyList returns without touching either map.
        synchronized (memorySavingLock) {
            if (checkDownloading(videoChild)) {
                Log.d(TAG, "startDownloadInUIThread isDownloading : " + videoChild.getName());
                return;
            }

            downloadMap.put(videoChild.getKey(), videoChild);
            saveVideoDownloadInMemory(videoChild);
        }
        // Called outside the lock; the downloader later calls back with this key.
        downloader.download(videoChild.getKey(), videoChild.getVideoPath(), this);
    }

    // should invoke at child thread
    public void startDownload(VideoChild videoChild, boolean isDeleteOldDwld) {

        // Called from UsbFileHelper tasks by onStartCommand and by both retry branches.
        Log.d(TAG, "startDownload : " + videoChild.getName());

        synchronized (memorySavingLock) {
            if (checkDownloading(videoChild)) {
                Log.d(TAG, "startDownload isDownloading : " + videoChild.getName());
                return;
            }

            downloadMap.put(videoChild.getKey(), videoChild);
            saveVideoDownloadInMemory(videoChild);
        }
        // isDeleteOldDwld goes to saveToFile; onStartCommand and the reserve-URL retry pass true,
        // the next-source retry passes false.
        saveVideoDownloadInUsb(videoChild, isDeleteOldDwld);

        downloader.download(videoChild.getKey(), videoChild.getVideoPath(), this);
    }

    public void stopDownload(VideoChild videoChild) {
        Log.d(TAG, "stopDownload : " + videoChild.getKey());

        // Only keys still in requestedKeyList are cancelled.
        if (!checkDownloading(videoChild)) {
            Log.d(TAG, "stopDownload return: " + videoChild.getKey());
            return;
        }
        // Both key lists are cleared before cancel, so isDownloading and
        // isInCurrentDownloadingThread turn false at once; the downloadMap entry stays until
        // onDownloadStop.
        removeVideoDownloadOutMemory(videoChild);
        startedKeyList.remove(videoChild.getKey());
        downloader.cancel(videoChild.getKey());
    }

    public void deleteDownload(VideoChild videoChild, boolean isDeleteDwld) {
        // With isDeleteDwld false, as in the retry path, only the record and map state are
        // cleared.
        if (isDeleteDwld) {
            DownloadFileUtils.deleteDwldFile(mContext, videoChild);
        }
        // A still-requested key is handed to the downloader, whose onDownloadDelete callback does
        // the cleanup; otherwise the cleanup happens here at once.
        if (checkDownloading(videoChild)) {
            Log.d(TAG, "delete downloading: " + videoChild.getKey());
            downloader.delete(videoChild.getKey());
        } else {
            Log.d(TAG, "delete stoped: " + videoChild.getKey());
            downloadMap.remove(videoChild.getKey());
            failedMap.remove(videoChild.getKey());
            DownloadFileUtils.deleteDownloadFile(mContext, videoChild);
        }
    }

    /**
     * Run from onDownloadFail. Each check that fails logs, mostly shows a toast, and returns, so
     * the child stays in failedMap.
     */
    private void retryFailedDownload(final VideoChild videoChild) {
        if (videoChild == null) {
            Log.e(TAG, "checkFailed videoChild is null");
            return;
        }
        if (!isAllowDownloadByMobileData(mContext)) {
            return;
        }
        File file = new File(videoChild.getUsbRootPath());
        if (!file.exists()) {
            Log.w(TAG, "usb is not exists");
            new CustomToast(mContext).text(R.string.device_not_exists).duration(Toast.LENGTH_LONG).show();
            return;
        }
        if (!CommonUtils.isNetworkActive(mContext)) {
            Log.w(TAG, "download internet error");
            new CustomToast(mContext).text(R.string.download_internet_error).duration(Toast.LENGTH_LONG).show();
            return;
        }
        if (!VideoDownloadUtils.hasEnoughSapce(videoChild.getUsbRootPath())) {
            Log.w(TAG, "checkFailed --> No space left on device");
            new CustomToast(mContext).text(R.string.no_enough_space).duration(Toast.LENGTH_LONG).show();
            return;
        }
        if (videoChild.getReserveDownloadUrlStack() != null
                && !videoChild.getReserveDownloadUrlStack().isEmpty()) {
            float progress = VideoDownloadUtils.getProgress(videoChild.getUsbRootPath(),
                    videoChild.getDownloadUrl());
            // A progress above zero means data already exists for the current URL, so the URL is
            // not switched.
            if (progress > 0) {
                Log.d(TAG, "progress is not 0");
                return;
            }
            Log.d(TAG, "redownload with reserve downloadUrl");
            String downoadUrl = videoChild.getReserveDownloadUrlStack().pop();
            // onDownloadFail has already removed the key from requestedKeyList, so this takes the
            // stopped branch and clears both maps and the record file before the key is started
            // again.
            deleteDownload(videoChild, false);
            videoChild.setDownloadUrl(downoadUrl);
            UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {

                @Override
                public void run() {
                    startDownload(videoChild, true);
                }

            });

            return;
        }
        // Reached once the reserve URLs run out or were never set.
        if (videoChild.hasDownloadSourceStack()) {
            float progress = VideoDownloadUtils.getProgress(videoChild.getUsbRootPath(),
                    videoChild.getDownloadUrl());
            if (progress > 0) {
                Log.d(TAG, "progress is not 0");
                return;
            }
            Log.d(TAG, "redownload with reserve downloadSource");
            deleteDownload(videoChild, false);
            // With the URL cleared, onRequestDownloadUrl pops the next source and fetches fresh
            // play URLs for it.
            videoChild.setDownloadUrl(null);
            UsbFileHelper.getInstance().addTaskAndRun(new Runnable() {

                @Override
                public void run() {
                    startDownload(videoChild, false);
                }

            });
            return;
        }
        // No reserve URL and no source remain; the failure stays recorded in failedMap.
        Log.w(TAG, "maybe time out");
    }

    public static boolean isAllowDownloadByMobileData(Context context) {
        // Not allowed only when getDevNetworkType returns 2 and isAllowMobileDataDownload is
        // false; every other case returns true without a toast.
        boolean isNotAllow = (CommonUtils.getDevNetworkType(context) == 2)
                && (!VideoDownloadUtils.isAllowMobileDataDownload(context));
        if (isNotAllow) {
            Log.w(TAG, "not allow download by mobile data");
            new CustomToast(context)
                    .text(context.getString(R.string.mobile_data_download_warn)).duration(Toast.LENGTH_LONG).show();
        }
        return !isNotAllow;
    }

    public boolean isDownloading(VideoChild videoChild) {
        return checkDownloading(videoChild);
    }

    public int getDownloadNum() {
        // Counts requested keys, including those the downloader has not started yet.
        return requestedKeyList.size();
    }

    private boolean checkDownloading(VideoChild videoChild) {
        return requestedKeyList.contains(videoChild.getKey());
    }

    public boolean isDownloadingFailed(VideoChild videoChild) {
        // Looks the child up by value, so it depends on VideoChild equality and scans the whole
        // map.
        return failedMap.containsValue(videoChild);
    }

    /**
     * Whether the key has been started by the downloader and not yet finished.
     */
    public boolean isInCurrentDownloadingThread(String key) {
        return startedKeyList.contains(key);
    }

    private void saveVideoDownloadInMemory(VideoChild videoChild) {
        synchronized (memorySavingLock) {
            // Inserted at index 0, so the list runs from newest to oldest request.
            requestedKeyList.add(0, videoChild.getKey());
        }
    }

    private void saveVideoDownloadInUsb(VideoChild videoChild, boolean isDeleteOldDwld) {
        DownloadFileUtils.saveToFile(mContext, videoChild, isDeleteOldDwld);
    }

    private void removeVideoDownloadOutMemory(VideoChild videoChild) {
        synchronized (memorySavingLock) {
            requestedKeyList.remove(videoChild.getKey());
        }
    }

    /**
     * Key-based form used by the downloader callbacks, which only receive the key.
     */
    private void removeVideoDownloadOutMemory(String key) {
        synchronized (memorySavingLock) {
            requestedKeyList.remove(key);
        }
    }

    public void registerCallback(OnVideoDownloadListener listener) {
        if (listener != null) {
            // No duplicate check; a listener registered twice receives each event twice.
            callbacks.add(listener);
        }
    }

    public void unregisterCallback(OnVideoDownloadListener listener) {
        if (listener != null) {
            // List.remove removes only the first matching occurrence.
            callbacks.remove(listener);
        }
    }

    public class DownloadBinder extends Binder {
        public VideoDownloadService getService() {
            return VideoDownloadService.this;
        }
    }

    public interface OnVideoDownloadListener {
        public void onDownloadPreStart(String key);

        public void onDownloadStart(String key);

        public void onDownloadProgress(String key, long dwldLength, long totalLength);

        public void onDownloadStop(String key);

        public void onDownloadSuccess(String key);

        public void onDownloadFail(String key);

        public void onDownloadDataChanged(VideoChild videoChild);
    }

    @Override
    public String onRequestDownloadUrl(String key) {
        String downloadUrl = null;
        VideoChild videoChild = downloadMap.get(key);
        if (videoChild == null) {
            return downloadUrl;
        }
        // A URL that is already set is reused, for example a reserve URL set by retryFailedDownload.
        if (videoChild.getDownloadUrl() != null) {
            downloadUrl = videoChild.getDownloadUrl();
            Log.d(TAG, "downloadUrl2:" + downloadUrl);
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                callbacks.get(i).onDownloadDataChanged(videoChild);
            }
            return downloadUrl;
        }
        int definition = videoChild.getDefinition();
        // The first request for a child loads its source list through a blocking directSend; an
        // empty or missing list returns null.
        if (!videoChild.hasDownloadSourceStack()) {
            String dramaId = videoChild.getDramaId();
            GetVidListSourceInfoResultForDownload getvidSourceResult = new GetVidListSourceInfoResultForDownload(
                    mContext);
            VodListVideoSourceInfoRequest getvidSourceInfoRequest = new VodListVideoSourceInfoRequest(
                    mContext, getvidSourceResult, dramaId);
            getvidSourceInfoRequest.directSend();
            List<VideoDetailInfo2.VideoSourceInfo> videoSourceInfoList = getvidSourceResult.getVideoSourceList();
            if (videoSourceInfoList == null || videoSourceInfoList.isEmpty()) {
                return downloadUrl;
            }
            videoChild.initDownloadSourceStack(videoSourceInfoList);
        }
        // popSourceInfo yields videoId, sourceId and sourceName at indices 0, 1 and 2.
        String[] source = videoChild.popSourceInfo();
        String videoId = source[0];
        String sourceId = source[1];
        String sourceName = source[2];

        // Requests play info for that source at the child's definition, again blocking on
        // directSend.
        GetVideoPlayUrlResult playUrlResult = new GetVideoPlayUrlResult(mContext, definition,
                PlaySourceRegularInfo.RegularType.VOD, CommonUtils.parseInt(sourceId), sourceName);
        GetVideoPlayUrlRequest getPlayCmd = new GetVideoPlayUrlRequest(mContext, playUrlResult,
                videoId);
        getPlayCmd.directSend();
        PlayInfo playInfo = playUrlResult.getPlayInfo();
        List<String> urls = playInfo.getM3U8List(videoChild.getDefinition());
        if (urls == null || urls.size() <= 0) {
            Log.e(TAG, "play url list is null or list size is 0!");
            return downloadUrl;
        }
        // reverse stack for pop
        Stack<String> urlsStack = new Stack<String>();
        urlsStack.addAll(urls);
        // For urls [a, b, c], the stack becomes [c, b, a]; pop returns a, and the next retry pops
        // b.
        Collections.reverse(urlsStack);
        downloadUrl = urlsStack.pop();
        videoChild.setDownloadUrl(downloadUrl);
        videoChild.setSourceId(CommonUtils.parseInt(playInfo.getSourceId()));
        videoChild.setSourceName(playInfo.getSourceName());
        videoChild.setDuration(playInfo.getDuration());
        // The URLs left over become the reserve stack that retryFailedDownload draws from.
        videoChild.setReserveDownloadUrlStack(urlsStack);
        // The record is written again with the chosen URL and source details, deleting the old
        // one.
        saveVideoDownloadInUsb(videoChild, true);
        // Listeners learn of the changed child before the downloader gets the URL.
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadDataChanged(videoChild);
        }
        Log.d(TAG, "downloadUrl1:" + downloadUrl);
        return downloadUrl;
    }

    @Override
    public void onDownloadPreStart(String key) {
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadPreStart(key);
        }
        // Clearing the failed mark here makes isDownloadingFailed return false as soon as a retry
        // begins.
        failedMap.remove(key);
    }

    @Override
    public void onDownloadStart(String key) {
        // Makes isInCurrentDownloadingThread true for this key until stop, success, fail or delete
        // removes it.
        startedKeyList.add(key);
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadStart(key);
        }
    }

    @Override
    public void onDownloadProgress(String key, long dwldLength, long totalLength) {
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadProgress(key, dwldLength, totalLength);
        }
    }

    @Override
    public void onDownloadSuccess(String key) {
        removeVideoDownloadOutMemory(key);
        startedKeyList.remove(key);
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadSuccess(key);
        }
        // Read before removal because uploadDownloadLog needs the child's drama id.
        VideoChild videoChild = downloadMap.get(key);
        uploadDownloadLog(videoChild);
        downloadMap.remove(key);
    }

    private void uploadDownloadLog(VideoChild videoChild) {
        VideoDownloadLogRequest cmd = new VideoDownloadLogRequest(mContext,
                new SimpleResult(mContext), videoChild.getDramaId());
        // Each log request gets a fresh id and runs through the dispatcher rather than blocking
        // here.
        HttpTask task = new HttpTask(mContext, cmd, RequestIdGenFactory.gen());
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void onDownloadFail(String key) {
        removeVideoDownloadOutMemory(key);
        startedKeyList.remove(key);
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadFail(key);
        }
        // The child is kept in failedMap so isDownloadingFailed reports it and deleteDownload can
        // clear it.
        VideoChild videoChild = downloadMap.get(key);
        if (videoChild != null) {
            failedMap.put(key, videoChild);
        }
        downloadMap.remove(key);
        // Runs after the key has left requestedKeyList and downloadMap, so a retry through
        // startDownload is not rejected as a duplicate.
        retryFailedDownload(videoChild);
    }

    @Override
    public void onDownloadStop(String key) {
        // Completes stopDownload's cancel; the failedMap entry, if any, is left in place.
        removeVideoDownloadOutMemory(key);
        startedKeyList.remove(key);
        downloadMap.remove(key);
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onDownloadStop(key);
        }
    }

    @Override
    public void onDownloadDelete(String key) {
        // Completes deleteDownload's branch for a still-requested key by removing the record file
        // and both map entries.
        removeVideoDownloadOutMemory(key);
        startedKeyList.remove(key);
        VideoChild videoChild = downloadMap.get(key);
        if (videoChild != null) {
            DownloadFileUtils.deleteDownloadFile(mContext, videoChild);
            downloadMap.remove(key);
            failedMap.remove(key);
        }
    }
}
