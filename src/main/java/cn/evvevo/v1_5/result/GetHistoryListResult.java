/*
 * Takes the server's watch history as a decoded VideoHistoryJson. In doExtraJob, it replaces every
 * local history row with the downloaded entries, each flagged VideoInfoUtils.UPLOAD_YES before it
 * is written.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.bean.VideoHistoryJson;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import java.util.List;

public class GetHistoryListResult extends BaseJsonResult<VideoHistoryJson> {

	private VideoHistoryJson videoHistoryJson;

	public VideoHistoryJson getVideoHistoryJson() {
		return videoHistoryJson;
	}

	public GetHistoryListResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseJsonResponse(VideoHistoryJson videoHistoryJson)
			throws Exception {
		this.videoHistoryJson = videoHistoryJson;
		return true;
	}

	@Override
	protected boolean doExtraJob() {
		if (videoHistoryJson != null) {
			// The table is cleared even when the downloaded list is null or empty, which leaves
			// local history empty in that case.
			VideoHistoryDBHelper.getInstance(context).deleteAllHistory();
			List<VideoHistory> historyList = videoHistoryJson.getHistoryList();
			if (historyList != null && historyList.size() > 0) {
				int size = historyList.size();
				for (int i = 0; i < size; i++) {
					// The flag is set on the list element itself before the same element is passed
					// to updateHistory.
					historyList.get(i).setIsUpload(VideoInfoUtils.UPLOAD_YES);
					VideoHistoryDBHelper.getInstance(context).updateHistory(
							historyList.get(i));
				}
			}
		}
		return super.doExtraJob();
	}
}
