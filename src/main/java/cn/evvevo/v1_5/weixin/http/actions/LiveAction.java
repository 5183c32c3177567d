/*
 * Starts live playback of the channel named by channelId through Api.startLiveMediaNewTask, then
 * replies with the default JSONP status.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.util.Api;

import java.util.Map;

public class LiveAction extends BaseAction {
	private static final String PARAM_CHANNEL_ID = "channelId";

	public LiveAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	@Override
	public String execute() {
		// A missing or empty channelId is ignored silently, and the reply still reports status 0.
		if (params != null && params.size() > 0
				&& params.containsKey(PARAM_CHANNEL_ID)) {
			String channelIdStr = params.get(PARAM_CHANNEL_ID);
			if (!TextUtils.isEmpty(channelIdStr)) {
				Api.startLiveMediaNewTask(ctx, channelIdStr.trim());
			}
		}
		return getResponceStr();
	}
}
