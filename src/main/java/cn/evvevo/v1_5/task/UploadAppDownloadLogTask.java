/*
 * Reports app download events for a list of app ids and keeps a local download record in step with
 * the flag. Flag 1 records each app locally before sending. With flag 2, once the server reports
 * success, each local record is removed, and the single-id form may first show the points earned.
 * Any other flag only sends the request.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.db.AppDBHelper;
import cn.evvevo.v1_5.request.UploadAppDownloadLogRequest;
import cn.evvevo.v1_5.result.UploadAppDownloadResult;
import cn.evvevo.v1_5.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class UploadAppDownloadLogTask implements Runnable {

    private boolean isShowToast = true;

    private Context mContext;

    private int flag;

    private List<String> appIdList;

    public UploadAppDownloadLogTask(Context context, int flag, String appId) {
        mContext = context;
        this.flag = flag;
        appIdList = new ArrayList<String>(1);
        appIdList.add(appId);
    }

    public UploadAppDownloadLogTask(Context context, int flag, List<String> appId) {
        mContext = context;
        this.flag = flag;
        appIdList = appId;
        // Only the single-id constructor leaves toasts on; this list form turns them off.
        isShowToast = false;
    }

    @Override
    public void run() {

        // A null or empty list sends nothing.
        if (null == appIdList || 0 == appIdList.size())
            return;

        int count = appIdList.size();

        if (flag == 1) {
            for (int i = 0; i < count; i++) {
                String appId = appIdList.get(i);
                AppDBHelper.getInstance(mContext).upadteDownloadInfo(appId);
            }
        }

        UploadAppDownloadResult result = new UploadAppDownloadResult(mContext);
        UploadAppDownloadLogRequest req = new UploadAppDownloadLogRequest(mContext, result,
                appIdList, flag);
        // The result is read straight after this call, so the request runs on the calling thread.
        req.directSend();

        if (flag == 2 && result.isSuccess()) {
            for (int i = 0; i < count; i++) {
                String appId = appIdList.get(i);
                if (isShowToast && result.isGotPoint()) {
                    // The point value is read before deleteDownloadInfo below removes the record.
                    int point = AppDBHelper.getInstance(mContext).getAppPoint(appId);
                    if (point > 0) {
                        showToast(point);
                    }
                }
                AppDBHelper.getInstance(mContext).deleteDownloadInfo(appId);
            }

        }

    }

    private void showToast(final int point) {
        // run may execute on a worker thread, so the toast is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                new CustomToast(mContext).text(
                        mContext.getString(R.string.app_download_point, String.valueOf(point)))
                        .duration(Toast.LENGTH_LONG).show();
            }
        });
    }
}
