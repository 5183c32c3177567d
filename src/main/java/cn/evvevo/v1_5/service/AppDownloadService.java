/*
 * Runs app downloads as a bound Android service that also starts itself, so it can keep running
 * after its clients leave while work is pending. Clients bind, reach the instance through
 * AppDownloadBinder and call download. Each request is keyed by APK URL in mDownloadMap and handed
 * to the shared Downloader with this service as the callback. Downloader events are relayed to
 * every registered DownloadCallback, and each terminal event (success, fail, pause, stop, delete)
 * removes the entry. The service stops itself once nothing is tracked and no client is bound,
 * checked on unbind and after each terminal event.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.evvevo.v1_5.bean.DownloadInfo;
import cn.evvevo.v1_5.db.AppDBHelper;
import cn.evvevo.v1_5.util.AppManager;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.download.DownloadCallback;
import com.velbeno.clientcommon.download.Downloader;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppDownloadService extends Service implements DownloadCallback {
    private static final String TAG = AppDownloadService.class.getSimpleName();
    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * Downloads in progress, keyed by APK URL. A key is present from the download call until its
     * terminal callback, and isOnDownload and both shutdown checks depend on that.
     */
    private Map<String, DownloadInfo> mDownloadMap = new HashMap<String, DownloadInfo>();
    private Downloader mDownloader = null;
    /**
     * Listeners that receive every relayed Downloader event. Being a HashSet, registering the same
     * object twice still delivers once, and delivery order is not fixed.
     */
    private Set<DownloadCallback> mCallbackSet = new HashSet<DownloadCallback>();
    /**
     * True while a client is bound. Together with an empty mDownloadMap, it decides when the
     * service may stop itself.
     */
    private boolean mOnBind = false;

    private final AppDownloadBinder mIBinder = new AppDownloadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Obtained with the application context rather than the service itself.
        mDownloader = Downloader.getInstance(getApplicationContext());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Starting the service only keeps it alive, since download requests arrive through the
        // binder, so there is nothing to redeliver after the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        mOnBind = true;
        return mIBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mOnBind = false;
        if (mDownloadMap.isEmpty()) {
            // With no download tracked and no client bound, nothing is left to do.
            stopSelf();
        }
        // Returning true makes the system call onRebind on the next bind, which is where mOnBind
        // is set back to true.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        mOnBind = true;
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDownloadPreStart(String downloadUrl) {
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadPreStart(downloadUrl);
        }
    }


    @Override
    public void onDownloadStart(String downloadUrl) {
        DownloadInfo downloadInfo = mDownloadMap.get(downloadUrl);
        AppDBHelper.getInstance(this).saveDownloadInfo(downloadInfo);
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadStart(downloadUrl);
        }
    }


    @Override
    public void onDownloadProgress(String downloadUrl, long downloaded, long total) {
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadProgress(downloadUrl, downloaded, total);
        }
    }

    @Override
    public void onDownloadSuccess(String downloadUrl, File apkFile) {
        D.debug("onDownloadSuccess, downloadUrl: {" + downloadUrl + "}, file: " + apkFile.getAbsolutePath());
        DownloadInfo downloadInfo = mDownloadMap.get(downloadUrl);
        // Reports the finished download using the app id before the entry is dropped, because
        // after removeFromDownloadMap the info is no longer reachable by URL.
        Utils.uploadDownloadLog(this, downloadInfo.getAppId());
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadSuccess(downloadUrl, apkFile);
        }
        // Removal comes after the listeners run, so isOnDownload still reports this URL as active
        // while they handle the event.
        removeFromDownloadMap(downloadUrl);
    }


    @Override
    public void onDownloadFail(String downloadUrl) {
        D.debug("onDownloadFail, downloadUrl: {" + downloadUrl + "}");
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadFail(downloadUrl);
        }
        removeFromDownloadMap(downloadUrl);
    }


    @Override
    public void onDownloadPause(String downloadUrl) {
        D.debug("onDownloadPause, downloadUrl: {" + downloadUrl + "}");
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadPause(downloadUrl);
        }
        removeFromDownloadMap(downloadUrl);
    }

    @Override
    public void onDownloadStop(String downloadUrl) {
        D.debug("onDownloadStop, downloadUrl: {" + downloadUrl + "}");
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            callback.onDownloadStop(downloadUrl);
        }
        removeFromDownloadMap(downloadUrl);
    }

    @Override
    public void onDownloadDelete(String downloadUrl) {
        D.debug("onDownloadDelete, downloadUrl: {" + downloadUrl + "}");
        Iterator<DownloadCallback> it = mCallbackSet.iterator();
        while (it.hasNext()) {
            DownloadCallback callback = it.next();
            // Each listener gets a stop event followed by a delete event for the same URL, so code
            // that only handles stops still reacts to a deletion.
            callback.onDownloadStop(downloadUrl);
            callback.onDownloadDelete(downloadUrl);
        }
        removeFromDownloadMap(downloadUrl);
    }

    /**
     * Drops the URL if it is tracked (an unknown URL is a no-op), then rechecks whether the
     * service can stop.
     */
    private void removeFromDownloadMap(String downloadUrl) {
        DownloadInfo info = mDownloadMap.get(downloadUrl);
        if (info != null) {
            mDownloadMap.remove(downloadUrl);
        }
        autoShutdown();
    }

    private void autoShutdown() {
        // Both conditions are needed: a bound client may still start downloads, and a pending
        // download must keep the service alive after clients unbind.
        if (mDownloadMap.isEmpty() && !mOnBind) {
            stopSelf();
        }
    }

    public void download(DownloadInfo downloadInfo) {
        final String url = downloadInfo.getApkUrl();
        // A repeated request for a tracked URL is only logged, and the first request's info stays
        // in place.
        if (isOnDownload(url)) {
            Log.i(TAG, "download(url, md5, callback), url{" + url + "} is on download");
        } else {
            // The first download of a batch starts the service explicitly, so it is no longer
            // bound-only and survives its clients unbinding.
            if (mDownloadMap.isEmpty()) {
                final Context appContext = getApplicationContext();
                final Intent it = new Intent(appContext, AppDownloadService.class);
                appContext.startService(it);
            }

            mDownloader.download(url, downloadInfo.getMd5(), this);
            mDownloadMap.put(url, downloadInfo);
        }
    }

    /**
     * Packs the separate fields into a new DownloadInfo and takes the same path, including the
     * duplicate URL check.
     */
    public void download(String url, String md5, String packageName, String appId, int point) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setApkUrl(url);
        downloadInfo.setMd5(md5);
        downloadInfo.setPackageName(packageName);
        downloadInfo.setAppId(appId);
        downloadInfo.setPoint(point);

        download(downloadInfo);
    }

    /**
     * True exactly while the URL sits in mDownloadMap, between download and its terminal event.
     */
    public boolean isOnDownload(String url) {
        return mDownloadMap.get(url) != null;
    }

    /**
     * Null is ignored. A registered callback keeps receiving events until it is unregistered, even
     * after its client unbinds.
     */
    public void registerDownloadCallback(DownloadCallback callback) {
        if (callback != null) {
            mCallbackSet.add(callback);
        }
    }

    public void unregisterDownloadCallback(DownloadCallback callback) {
        if (callback != null) {
            mCallbackSet.remove(callback);
        }
    }

    public void installApp(File apkFile) {
        AppManager.installApk(getApplicationContext(), apkFile.getAbsolutePath());
        D.debug("installApp, file: %s", apkFile.getAbsolutePath());
    }


    /**
     * Gives bound clients in the same process a direct reference to the service.
     */
    public class AppDownloadBinder extends Binder {
        public AppDownloadService getService() {
            return AppDownloadService.this;
        }
    }
}
