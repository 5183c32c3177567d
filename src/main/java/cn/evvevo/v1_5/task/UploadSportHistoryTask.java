/*
 * The same login-gated upload as for video history, applied to sport history held in
 * FixedDBHelper. A single given entry is sent alone and marked through updateHistoryUpload with
 * its video id. Otherwise all not-uploaded sport entries are loaded, sent together and marked
 * through updateSportHistoryUpload. run sends the request and reads its result in sequence, so
 * execute moves the whole job to a new thread.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.BaseJsonData;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.db.FixedDBHelper;
import cn.evvevo.v1_5.request.UploadSportHistoryRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;

import com.velbeno.clientcommon.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责将体育历史纪录上传到服务器的后台任务。默认在子线程中执行。
 * <p>
 * <b>注意：</b>后台上传历史任务只会在用户已登录的情况下自动上传到服务器。
 * 
 */
public class UploadSportHistoryTask implements Runnable {

    private Context mContext = App.getInstance();
    private SportHistory mHistory;

    public UploadSportHistoryTask(SportHistory history) {
        mHistory = history;
    }

    public UploadSportHistoryTask() {
    }

    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Without a token, return before touching the database or the network.
        if (!TokenUtils.hasToken(mContext)) {
            return;
        }

        List<SportHistory> historyList;
        if (mHistory != null) {
            historyList = new ArrayList<SportHistory>();
            historyList.add(mHistory);
        } else {
            historyList = FixedDBHelper.getInstance(mContext)
                    .getNotUploadSportHistoryList();
            if (historyList == null || historyList.size() == 0) {
                return;
            }
        }
        SimpleJsonResult result = new SimpleJsonResult(mContext);
        UploadSportHistoryRequest request = new UploadSportHistoryRequest(mContext, result,
                historyList);
        request.directSend();

        BaseJsonData data = result.getData();
        if (data != null) {
            // Marks change only when data exists and its status is 0.
            if (data.getStatus() == 0) {
                if (mHistory != null) {
                    FixedDBHelper.getInstance(mContext).updateHistoryUpload(
                            mHistory.getVideoId());
                } else {
                    FixedDBHelper.getInstance(mContext).updateSportHistoryUpload();
                }
            }
        }
    }
}
