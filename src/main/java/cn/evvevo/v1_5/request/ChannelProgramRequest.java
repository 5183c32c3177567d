/*
 * GET request for the channels in one class, sent to the HttpUtils host with the class id given at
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
 * 频道节目列表获取请求
 */
public class ChannelProgramRequest extends MobileBaseRequest {
	private String classId;

	public ChannelProgramRequest(Context context, BaseResult result, String classId) {
		super(context, result);
		this.classId = classId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/tvlive2.0/ott_channel_cate.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The key is the lowercase classid, and the stored id is sent unchanged, including null.
		map.put("classid", classId);
		return map;
	}

}
