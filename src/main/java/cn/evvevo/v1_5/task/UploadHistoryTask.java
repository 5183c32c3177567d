/*
 * Uploads watch history in the background for a logged-in user and records which entries the
 * server accepted. A task built with one entry sends just that entry and marks it by video id. The
 * no-argument task loads every not-uploaded entry from the database, stops if there are none, and
 * on success marks them all. Without a token, nothing is read or sent.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.BaseJsonData;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.request.UploadHistoryRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;

import com.velbeno.clientcommon.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责将历史纪录上传到服务器的后台任务。默认在子线程中执行。
 * <p>
 * <b>注意：</b>后台上传历史任务只会在用户已登录的情况下自动上传到服务器。
 * 
 */
public class UploadHistoryTask implements Runnable {

    private Context mContext = App.getInstance();
    private VideoHistory mHistory;

    public UploadHistoryTask(VideoHistory history) {
        mHistory = history;
    }

    public UploadHistoryTask() {

    }

    public void execute() {
        // Each call spawns a separate thread running run.
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (!TokenUtils.hasToken(mContext)) {
            // 只有登录时才会上传历史到服务器
            return;
        }

        List<VideoHistory> historyList;
        if (mHistory != null) {
            historyList = new ArrayList<VideoHistory>();
            historyList.add(mHistory);
        } else {
            historyList = VideoHistoryDBHelper.getInstance(mContext)
                    .getNotUploadHistoryList();
            // An empty pending list ends the task before any network call.
            if (historyList == null || historyList.size() == 0) {
                return;
            }
        }
        SimpleJsonResult result = new SimpleJsonResult(mContext);
        UploadHistoryRequest request = new UploadHistoryRequest(mContext, result,
                historyList);
        request.directSend();

        BaseJsonData data = result.getData();
        if (data != null) {
            // Status 0 in the parsed response is the only case that updates the upload marks.
            if (data.getStatus() == 0) {
                if (mHistory != null) {
                    VideoHistoryDBHelper.getInstance(mContext).updateHistoryUpload(
                            mHistory.getVideoId());
                } else {
                    VideoHistoryDBHelper.getInstance(mContext).updateHistoryUpload();
                }
            }
        }
    }

}
