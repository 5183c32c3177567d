/*
 * Reacts to a newly installed package. It resolves the app id for that package, reports the
 * install, then deletes the downloaded APK whose URL is stored for the package. Only packages that
 * resolve to a non-empty app id are reported or cleaned up.
 */
package cn.evvevo.v1_5.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.db.AppDBHelper;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.download.DownloadUtils;

import java.io.File;

/**
 * 包状态改变接收器
 */
public class PackageChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageChangedReceiver";

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // The data string has the form package:<name>, and skipping the 8 characters of the
            // package: prefix leaves the bare name.
            String packageName = intent.getDataString().substring(8);
            Log.i(TAG, "PACKAGE_ADDED:" + packageName);
            String appId = Utils.loadAppId(ctx, packageName);
            Log.i(TAG, "appId:" + appId);
            if (!TextUtils.isEmpty(appId)) {
                Utils.uploadInstallLog(ctx, appId);
                // 安装完成后删除APK
                String url = AppDBHelper.getInstance(ctx).getDownloadUrl(packageName);
                Log.i(TAG, "url:" + url);
                deleteApk(ctx, url);
            }
        }
    }

    private void deleteApk(final Context context, final String url) {
        // onReceive runs on the main thread, so the file lookup and deletion are moved to a
        // background thread. A null file means nothing is deleted.
        new Thread() {

            @Override
            public void run() {
                File apkFile = DownloadUtils.getDownloadFileByUrl(context, url);
                if (apkFile != null) {
                    apkFile.delete();
                }
            }

        }.start();
    }

}
