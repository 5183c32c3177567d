/*
 * Both steps use the shared history database helper, so the favorites read after dataMigration
 * reflect the migrated data. The update check is sent as one request holding the whole list.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.VideoFavoriteUpdateItem;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.request.CheckFavoriteUpdateRequest;
import cn.evvevo.v1_5.result.CheckFavorteUpdateResult;

import java.util.List;

/***
 * 先进行数据迁移，再对所有收藏的更新信息进行同步
 */
public class DataMigrationTask implements Runnable {

    private Context mContext;

    public DataMigrationTask() {
        mContext = App.getInstance();
    }

    @Override
    public void run() {
        VideoHistoryDBHelper.getInstance(mContext).dataMigration();
        List<VideoFavoriteUpdateItem> favoriteList = VideoHistoryDBHelper.getInstance(mContext)
                .getFavoriteCheckUpdateList();
        // No request is made when the helper returns null or an empty list.
        if (favoriteList != null && !favoriteList.isEmpty()) {
            CheckFavoriteUpdateRequest favoriteRequest = new CheckFavoriteUpdateRequest(
                    mContext, new CheckFavorteUpdateResult(mContext), favoriteList);
            favoriteRequest.directSend();
        }
    }

}
