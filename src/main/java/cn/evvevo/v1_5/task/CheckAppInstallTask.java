/*
 * Reads the apps recorded as downloaded and keeps the app ids whose packages are now installed.
 * Those ids are uploaded in one log request that runs on the calling thread. Nothing is sent when
 * the list is empty or none of the packages is installed.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.DownloadInfo;
import cn.evvevo.v1_5.db.AppDBHelper;
import cn.evvevo.v1_5.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckAppInstallTask implements Runnable {

    private Context mContext;

    public CheckAppInstallTask() {
        mContext = App.getInstance();
    }

    @Override
    public void run() {
        List<DownloadInfo> downloadInfoList = AppDBHelper.getInstance(mContext)
                .getDownlowdedAppList();
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            return;
        }
        int size = downloadInfoList.size();
        List<String> appIdList = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            DownloadInfo downloadInfo = downloadInfoList.get(i);
            if (Utils.checkPackageInstall(downloadInfo.getPackageName(), mContext)) {
                appIdList.add(downloadInfo.getAppId());
            }
        }
        
        if (appIdList.size() > 0) {
            // run is called directly, so the upload happens on this task's thread and not on a new
            // one.
            new UploadAppDownloadLogTask(mContext, 2, appIdList).run();
        }
    }

}
