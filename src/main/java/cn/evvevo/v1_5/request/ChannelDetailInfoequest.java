/*
 * GET request for one channel's detail on the HttpUtils host, keyed by the channel id supplied
 * when the request is created.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道详细信息请求
 */
public class ChannelDetailInfoequest extends MobileBaseRequest {

	private String channelId;
	public ChannelDetailInfoequest(Context context, BaseResult result, String channelId) {
		super(context, result);
		this.channelId = channelId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/tvlive2.0/channel_detail.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The key is the lowercase channelid, and the stored id is sent unchanged, including null.
		map.put("channelid", channelId);
		return map;
	}

}
