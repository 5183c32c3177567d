/*
 * Gathers video ids, either a single id or one per favorite in a list. On its own thread it sends
 * them in a single delete request. Nothing is sent unless a non-empty token is stored.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.request.DeleteFavoriteRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;

import com.velbeno.clientcommon.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 将收藏删除信息同步到服务端
 */
public class DeleteFavoriteTask implements Runnable {

    private Context mContext;

    private List<String> idList;

    /**
     * A null id is still added, giving a one-element list.
     */
    public DeleteFavoriteTask(String videoId) {
        mContext = App.getInstance();
        idList = new ArrayList<String>(1);
        idList.add(videoId);
    }

    /**
     * Ids are copied here, so later changes to the passed list do not reach the request.
     */
    public DeleteFavoriteTask(List<VideoFavorite> favoriteList) {
        mContext = App.getInstance();
        int size = favoriteList.size();
        idList = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
            VideoFavorite favorite = favoriteList.get(i);
            idList.add(favorite.getVideoId());
        }
    }

    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Stops early when there are no ids, for example when the task was built from an empty
        // favorites list.
        if (idList == null || idList.size() <= 0) {
            return;
        }

        // 登录情况下的收藏
        if (!TextUtils.isEmpty(TokenUtils.getToken(mContext))) {
            SimpleJsonResult favoriteResult = new SimpleJsonResult(mContext);
            DeleteFavoriteRequest favoriteRequest = new DeleteFavoriteRequest(
                    mContext, favoriteResult, idList);
            favoriteRequest.directSend();
        }
    }
}
