/*
 * Takes the server's favourite list as a decoded VideoFavoriteJson, and in doExtraJob rewrites the
 * local favourite table from it. The video ids from getUpdateFavoriteList are read before the
 * table is wiped. This lets their update markers be restored on the rewritten rows.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.bean.VideoFavoriteJson;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import java.util.List;

public class GetFavoriteListResult extends BaseJsonResult<VideoFavoriteJson> {

	private VideoFavoriteJson videoFavoriteJson;

	public VideoFavoriteJson getVideoFavoriteJson() {
		return videoFavoriteJson;
	}

	public GetFavoriteListResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseJsonResponse(VideoFavoriteJson videoFavoriteJson)
			throws Exception {
		this.videoFavoriteJson = videoFavoriteJson;
		return true;
	}

	@Override
	protected boolean doExtraJob() {
		if (videoFavoriteJson != null) {
			// This must run before deleteAllFavorite, because that call removes the rows this list
			// is read from.
			List<String> updateVideoList = VideoHistoryDBHelper.getInstance(
					context).getUpdateFavoriteList();

			VideoHistoryDBHelper.getInstance(context).deleteAllFavorite();
			List<VideoFavorite> favoriteList = videoFavoriteJson
					.getFavoriteList();
			if (favoriteList != null && favoriteList.size() > 0) {
				int size = favoriteList.size();
				for (int i = 0; i < size; i++) {
					VideoFavorite favorite = favoriteList.get(i);
					// Every downloaded favourite is stored with VideoInfoUtils.UPLOAD_YES.
					favorite.setIsUpload(VideoInfoUtils.UPLOAD_YES);
					if (updateVideoList != null
							&& updateVideoList.contains(favorite.getVideoId())) {
						// Favourites whose video id was in the update list get the "x" marker. All
						// others get null, which clears any old marker.
						favorite.setUpdateText("x");
					} else {
						favorite.setUpdateText(null);
					}
					VideoHistoryDBHelper.getInstance(context).updateFavorite(
							favorite);
				}
			}
		}
		// The base step runs whether or not a favourite list arrived.
		return super.doExtraJob();
	}
}
