/*
 * Downloads APKs requested through an intent and installs each one when it finishes. downloadApk
 * packs a DownloadStatusBean into a DOWNLOAD_ACTION intent. onStartCommand unpacks it, and
 * downLoadApk records the bean by URL in downloadStatusBeans and hands the URL to the shared
 * Downloader with this service as callback. Downloader events update the bean's status and
 * progress and are forwarded to the one optional callback set by a client. Success triggers
 * installation and an upload request carrying the bean's id. A bean leaves the map on success,
 * failure or stop.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.DownloadStatusBean;
import cn.evvevo.v1_5.request.UploadApkRequest;
import cn.evvevo.v1_5.util.APKUtils;
import cn.evvevo.v1_5.util.AppManager;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.widget.CustomToast;

import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.download.DownloadCallback;
import com.velbeno.clientcommon.download.Downloader;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 下载服务
 */
public class DownLoadService extends Service implements DownloadCallback {


    /**
     * Active downloads keyed by URL in insertion order. getDownloadStatusBeans hands bound clients
     * this live map itself.
     */
    private LinkedHashMap<String, DownloadStatusBean> downloadStatusBeans = new LinkedHashMap<>();
    private static final String TAG = "DownLoadService";
    private DownLoadBinder downLoadBinder = new DownLoadBinder();
    /**
     * Only one external listener is kept: setCallback replaces any earlier one, and null turns
     * forwarding off.
     */
    private DownloadCallback callback;
    private static final String DOWNLOAD_ACTION = "cn.evveVo.download.DOWNLOAD_ACTION";
    private Handler handler = new Handler();
    /**
     * Message codes for serviceHandler; 0 and 1 choose which install toast is shown.
     */
    private static final int INSTALLED = 0;
    private static final int UNINSTALLED = 1;
    /**
     * Message codes that doRootInstall posts to handler.
     */
    private static final int ROOT_INSTALL = 0;
    private static final int ROOT_INSTALL_TIMEOUT = 1;


    /**
     * Entry point for other components. The bean travels as a serializable extra under
     * Constants.DOWN_LOAD_BEAN, and the action lets onStartCommand recognise a download request.
     */
    public static void downloadApk(Context context, DownloadStatusBean downLoadBean) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.putExtra(Constants.DOWN_LOAD_BEAN, downLoadBean);
        intent.setAction(DOWNLOAD_ACTION);
        context.startService(intent);
    }

    /**
     * Created with the service, so it handles messages on that thread's looper, and the toasts are
     * shown there.
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            DownloadStatusBean downloadStatusBean = (DownloadStatusBean) msg.obj;
            switch (type) {
                case INSTALLED:
                    showInstallToast(downloadStatusBean, R.string.apk_installed_toast);
                    break;
                case UNINSTALLED:
                    showInstallToast(downloadStatusBean, R.string.apk_installing_toast);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wraps the bean in a message so the toast is shown later through serviceHandler rather than
     * inside the caller.
     */
    private void sendMessage(int what, Object object) {
        Message message = serviceHandler.obtainMessage(what);
        message.obj = object;
        serviceHandler.sendMessage(message);
    }

    /**
     * For beans whose isFromWeixin flag is set, a package already installed at the requested
     * version ends here with a toast. Otherwise a different toast is shown and the download
     * proceeds.
     */
    public void downLoadApk(DownloadStatusBean downloadStatusBean) {
        if (downloadStatusBean.isFromWeixin()) {
            DownloadStatusBean.ApkInstallStatus apkInstallStatus = APKUtils.checkApkStatus(this,
                    downloadStatusBean.getPacakgeName(), downloadStatusBean.getVersionCode());
            if (apkInstallStatus == DownloadStatusBean.ApkInstallStatus.INSTALLED) {
                sendMessage(INSTALLED, downloadStatusBean);
                return;
            } else {
                sendMessage(UNINSTALLED, downloadStatusBean);
            }
        }
        Downloader downloader = Downloader.getInstance(this);
        Log.i("", "start down load");
        // An empty URL, or one already in the map, is skipped, so a repeated request neither
        // starts a second download nor replaces the stored bean.
        if (!downloadStatusBeans.containsKey(downloadStatusBean.getUrl()) && !TextUtils.isEmpty(downloadStatusBean.getUrl())) {
            Log.i("", "start down load " + downloadStatusBean.getUrl());
            downloader.download(downloadStatusBean.getUrl(),
                    downloadStatusBean.getMd5(), this);
            downloadStatusBeans.put(downloadStatusBean.getUrl(), downloadStatusBean);
        }

    }

    private void showInstallToast(DownloadStatusBean downloadStatusBean, int id) {
        String text = getResources().getString(id);
        // The string resource is a format pattern whose placeholder receives the APK name.
        text = String.format(text, downloadStatusBean.getApkName());
        new CustomToast(getApplicationContext()).setView()
                .text(text).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return downLoadBinder;
    }

    @Override
    public void onCreate() {
        initalDownLoadTool();
        super.onCreate();
    }

    private void initalDownLoadTool() {
    }


    /**
     * Every branch returns the default Service.onStartCommand result. Only a non-null intent whose
     * action equals DOWNLOAD_ACTION and that carries a bean starts a download.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = 0;
        // A null intent can arrive when the system restarts the service, so it goes straight to
        // default handling.
        if (intent == null) {
            result = super.onStartCommand(intent, flags, startId);
        } else {
            final String action = intent.getAction();
            Log.i(TAG, "ACTION :" + action);
            if (TextUtils.isEmpty(action) || !action.equals(DOWNLOAD_ACTION)) {
                result = super.onStartCommand(intent, flags, startId);
            } else {
                DownloadStatusBean downLoadBean = (DownloadStatusBean) intent.getSerializableExtra(Constants.DOWN_LOAD_BEAN);
                if (downLoadBean != null) {
                    downLoadApk(downLoadBean);
                }

                result = super.onStartCommand(intent, flags, startId);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public class DownLoadBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    public LinkedHashMap<String, DownloadStatusBean> getDownloadStatusBeans() {
        return downloadStatusBeans;
    }

    @Override
    public void onDownloadPreStart(String downloadUrl) {
        Log.i("", "onDownloadPreStart ");
        DownloadStatusBean downloadStatusBean = downloadStatusBeans.get(downloadUrl);
        // The status is set before the listener is told, so a listener reading the map sees it.
        downloadStatusBean.setApkSattus(DownloadStatusBean.ApkInstallStatus.STAR_DOWNLOAD);
        if (callback != null) {
            callback.onDownloadPreStart(downloadUrl);
        }
    }

    @Override
    public void onDownloadStart(String downloadUrl) {
        Log.i("", "onDownloadStart ");
    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloaded, long total) {
        // Copies the byte counts onto the bean and marks it DOWNLOADING. For example, 2048 of 8192
        // gives progress 2048 and total 8192.
        DownloadStatusBean downloadStatusBean = downloadStatusBeans.get(downloadUrl);
        downloadStatusBean.setProgress(downloaded);
        downloadStatusBean.setTotalProgress(total);
        downloadStatusBean.setApkSattus(DownloadStatusBean.ApkInstallStatus.DOWNLOADING);
        if (callback != null) {
            callback.onDownloadProgress(downloadUrl, downloaded, total);
        }
    }

    @Override
    public void onDownloadSuccess(String downloadUrl, File apkFile) {
        Log.i("", "onDownloadSuccess ");
        DownloadStatusBean downloadStatusBean = downloadStatusBeans.get(downloadUrl);
        downloadStatusBean.setApkSattus(DownloadStatusBean.ApkInstallStatus.DOWNLOADED);
        // The path recorded here is the one later passed to AppManager.installApk.
        downloadStatusBean.setInstallPath(apkFile.getAbsolutePath());
        if (callback != null) {
            callback.onDownloadSuccess(downloadUrl, apkFile);
        }
        AppManager.installApk(this, downloadStatusBean.getInstallPath());
        // Removed after the listener and install call, so the listener can still find the bean in
        // the map. The local reference keeps the bean for the upload.
        downloadStatusBeans.remove(downloadUrl);
        uploadApkDownload(downloadStatusBean);
    }

    /**
     * Puts the bean's id into the appId URL segment of an UploadApkRequest and dispatches it as an
     * HttpTask with a newly generated request id.
     */
    private void uploadApkDownload(DownloadStatusBean downloadStatusBean) {
        ArrayMap<String, String> segment = new ArrayMap<>();
        segment.put("appId", downloadStatusBean.getId());
        UploadApkRequest uploadApkRequest = new UploadApkRequest(this, false);
        uploadApkRequest.setUrlSegment(segment);
        HttpTask apkTask = new HttpTask(this, uploadApkRequest, RequestIdGenFactory.gen());
        TaskDispatcher.getInstance().execute(apkTask);
    }

    @Override
    public void onDownloadFail(String downloadUrl) {
        Log.e(TAG, "onDownloadFail");
        DownloadStatusBean downloadStatusBean = downloadStatusBeans.get(downloadUrl);
        // An event for a URL not in the map is only logged.
        if (downloadStatusBean != null) {
            downloadStatusBean.setApkSattus(DownloadStatusBean.ApkInstallStatus.DOWNLOAD_FAILED);
            if (callback != null) {
                callback.onDownloadFail(downloadUrl);
            }
            downloadStatusBeans.remove(downloadUrl);
        } else {
            Log.e(TAG, "download bean is null");


        }
    }


    @Override
    public void onDownloadPause(String downloadUrl) {
    }

    @Override
    public void onDownloadStop(String downloadUrl) {

        DownloadStatusBean downloadStatusBean = downloadStatusBeans.get(downloadUrl);
        // A stop is recorded with the same failed status as a download failure, and the bean
        // leaves the map without notifying the listener.
        downloadStatusBean.setApkSattus(DownloadStatusBean.ApkInstallStatus.DOWNLOAD_FAILED);
        downloadStatusBeans.remove(downloadUrl);
    }

    @Override
    public void onDownloadDelete(String downloadUrl) {
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts ROOT_INSTALL at once with the position as payload, and ROOT_INSTALL_TIMEOUT after
     * 60000 ms with no payload, both to handler; path and packageName are not read here.
     */
    public void doRootInstall(String path, String packageName, int position) {
        sendHandlerMessage(ROOT_INSTALL, position, 0);
        sendHandlerMessage(ROOT_INSTALL_TIMEOUT, null, 60000);
    }

    /**
     * The delay is in milliseconds; a delay of 0 still goes through the message queue.
     */
    private void sendHandlerMessage(int what, Object obj, int delay) {
        Message message = handler.obtainMessage(what);
        message.obj = obj;
        handler.sendMessageDelayed(message, delay);
    }
}
