/*
 * Turns one video id, or the ids of a history list, into a list. When run, it sends a single
 * delete request for those ids, but only if a non-empty token is stored.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.request.DeleteHistoryRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;

import com.velbeno.clientcommon.TokenUtils;

import java.util.ArrayList;
import java.util.List;

public class DeleteHistoryTask implements Runnable {

    private Context mContext;

    private List<String> idList;

    public DeleteHistoryTask(String videoId) {
        mContext = App.getInstance();
        idList = new ArrayList<String>(1);
        idList.add(videoId);
    }

    /**
     * The ids are copied at construction in the order of the given list.
     */
    public DeleteHistoryTask(List<VideoHistory> historyList) {
        mContext = App.getInstance();
        int size = historyList.size();
        idList = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            VideoHistory history = historyList.get(i);
            idList.add(history.getVideoId());
        }
    }

    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        // An empty list, for example one built from an empty history list, sends nothing.
        if (idList == null || idList.size() <= 0) {
            return;
        }

        // 登录情况下的历史纪录
        if (!TextUtils.isEmpty(TokenUtils.getToken(mContext))) {
            SimpleJsonResult result = new SimpleJsonResult(mContext);
            DeleteHistoryRequest historyRequest = new DeleteHistoryRequest(
                    mContext, result, idList);
            historyRequest.directSend();
        }
    }
}
