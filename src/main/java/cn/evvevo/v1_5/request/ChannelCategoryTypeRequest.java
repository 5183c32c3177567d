/*
 * GET request for the channel category types on the HttpUtils host; it takes nothing beyond the
 * context and the result handler.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道分类接口请求
 */
public class ChannelCategoryTypeRequest extends MobileBaseRequest {

	public ChannelCategoryTypeRequest(Context context, BaseResult result) {
		super(context, result);
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),"/tvlive/live/list_cateType.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		// Returns null rather than an empty map, unlike the other requests here, so the base
		// request gets no segment map at all.
		return null;
	}

}
