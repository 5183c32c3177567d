/*
 * GET request for a channel's schedule over the coming days, sent to the HttpUtils host with the
 * channel id passed at construction.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道近期节目列表获取请求
 */
public class ChannelDaysProgramRequest extends MobileBaseRequest {
	private String channelId;

	public ChannelDaysProgramRequest(Context context, BaseResult result, String channelId) {
		super(context, result);
		this.channelId = channelId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),"/tvlive/live/channel_schedule_detail.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The key is spelled channelid, all lowercase, unlike the camel-case keys in other
		// requests here. A null id is put as is.
		map.put("channelid", channelId);
		return map;
	}

}
