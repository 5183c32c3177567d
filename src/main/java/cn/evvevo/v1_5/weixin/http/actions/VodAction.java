/*
 * Starts on-demand playback by passing the videoId and infoId parameters in a RemotePushVideoItem
 * to VideoPlayActivity.run, then replies with the default JSONP status.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.bean.RemotePushVideoItem;

import com.velbeno.clientcommon.CommonUtils;

import java.util.Map;

public class VodAction extends BaseAction {
	private static final String PARAM_VIDEO_ID = "videoId";
	private static final String PARAM_INFO_ID = "infoId";

	public VodAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	@Override
	public String execute() {
		if (params != null && params.size() > 0) {
			String videoIdStr = params.get(PARAM_VIDEO_ID);
			// When CommonUtils.isStringInvalid rejects videoId, playback is skipped but the reply
			// still reports status 0; infoId may be missing and is passed on as is.
			if (CommonUtils.isStringInvalid(videoIdStr)) {
				return getResponceStr();
			}
			String infoIdStr = params.get(PARAM_INFO_ID);

			RemotePushVideoItem item = new RemotePushVideoItem();
			item.setVideoId(videoIdStr);
			item.setDramaId(infoIdStr);
			Log.e("localhost execute", item.toString());
			VideoPlayActivity.run(ctx, item);
		}
		return getResponceStr();
	}

}
