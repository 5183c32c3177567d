/*
 * Sends favorites to the server on a new thread when a login token exists, then marks them
 * uploaded in the local database. Given one favorite, it sends only that one and marks it by video
 * id. With none given, it sends every favorite the database reports as not uploaded and marks them
 * all at once. Marking happens only when the response carries data with status 0.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.BaseJsonData;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.request.UploadFavoriteRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;

import com.velbeno.clientcommon.TokenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责将收藏数据上传到服务器的后台任务。默认在子线程中执行。
 * <p>
 * <b>注意：</b>后台上传收藏任务只会在用户已登录的情况下自动上传到服务器。
 * 
 */
public class UploadFavoriteTask implements Runnable {

    private Context mContext = App.getInstance();
    private VideoFavorite mFavorite;

    public UploadFavoriteTask(VideoFavorite favorite) {
        mFavorite = favorite;
    }

    public UploadFavoriteTask() {

    }

    /**
     * Each call starts its own thread; calling run directly keeps the work on the caller's thread.
     */
    public void execute() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (!TokenUtils.hasToken(mContext)) {
            // 只有登录时才会上传收藏到服务器
            return;
        }

        List<VideoFavorite> favoriteList;
        if (mFavorite != null) {
            favoriteList = new ArrayList<VideoFavorite>();
            favoriteList.add(mFavorite);
        } else {
            favoriteList = VideoHistoryDBHelper.getInstance(mContext)
                    .getNotUploadFavoriteList();
            // Nothing pending means no request; the single-favorite path skips this check.
            if (favoriteList == null || favoriteList.size() == 0) {
                return;
            }
        }
        SimpleJsonResult result = new SimpleJsonResult(mContext);
        UploadFavoriteRequest request = new UploadFavoriteRequest(mContext, result,
                favoriteList);
        request.directSend();

        BaseJsonData data = result.getData();
        // Null data or any non-zero status leaves the upload marks unchanged.
        if (data != null) {
            if (data.getStatus() == 0) {
                if (mFavorite != null) {
                    VideoHistoryDBHelper.getInstance(mContext).updateFavoriteUpload(
                            mFavorite.getVideoId());
                } else {
                    VideoHistoryDBHelper.getInstance(mContext).updateFavoriteUpload();
                }
            }
        }
    }

}
