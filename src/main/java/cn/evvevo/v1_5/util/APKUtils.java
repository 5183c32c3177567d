package cn.evvevo.v1_5.util;

import android.content.Context;

import cn.evvevo.v1_5.bean.DownloadStatusBean.ApkInstallStatus;

/**
 * Install state of an APK on this device, compared by version code.
 */
public class APKUtils {

    /**
     * UNINSTALL when the package is not installed, UPDATE when the installed version code is lower
     * than versionCode, INSTALLED otherwise.
     */
    public static ApkInstallStatus checkApkStatus(Context context, String packageName, int versionCode) {
        int installedVersion = Utils.getVersionCode(packageName, context);
        if (installedVersion < 0) {
            return ApkInstallStatus.UNINSTALL;
        }
        return installedVersion < versionCode ? ApkInstallStatus.UPDATE : ApkInstallStatus.INSTALLED;
    }
}
