/*
 * GET request for the channels of one class type on the HttpUtils host, using the integer given at
 * construction.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道信息获取请求
 */
public class ChannelRequest extends MobileBaseRequest {
	
	private int classType;

	public ChannelRequest(Context context, BaseResult result, int classType) {
		super(context, result);
		this.classType = classType;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),"/api/tvlive2.0/cate_channel_type.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The key is camel-case classType, and the int is sent as decimal text, so 2 becomes "2".
		map.put("classType", String.valueOf(classType));
		return map;
	}

}
