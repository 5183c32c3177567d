/*
 * GET request for the channel category list on the HttpUtils host, filtered by the integer type
 * given at construction.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道类型获取请求
 */
public class ChannelCategoryRequest extends MobileBaseRequest {
	private int type;

	public ChannelCategoryRequest(Context context, BaseResult result, int type) {
		super(context, result);
		this.type = type;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
				"/api/tvlive2.0/ott_catelist.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The type goes out as decimal text, so type 3 is sent as "3".
		map.put("type", String.valueOf(type));
		return map;
	}

}
