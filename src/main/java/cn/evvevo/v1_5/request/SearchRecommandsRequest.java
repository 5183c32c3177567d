/*
 * Gets the search hot keys for one channel with a GET whose only query parameter is channelId.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class SearchRecommandsRequest extends MobileBaseRequest {

	/**
	 * Set once by the constructor. A null channel id still goes into the map as a null value.
	 */
	private String mChannelId = null;

	public SearchRecommandsRequest(Context context, BaseResult result,
			String channelId) {
		super(context, result);
		this.mChannelId = channelId;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
				"/api/video2.0/video_search_hotkey.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> segments = new ArrayMap<String, String>();
		// The map is rebuilt on every call, so each send reflects the stored channel id.
		segments.put("channelId", mChannelId);
		return segments;
	}

}
