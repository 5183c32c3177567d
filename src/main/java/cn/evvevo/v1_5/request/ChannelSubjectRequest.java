/*
 * GET request for the channel list of one subject on the HttpUtils host, using the subject id
 * supplied when the request is created.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 频道专题列表获取请求
 */
public class ChannelSubjectRequest extends MobileBaseRequest {
	private String subjectId;

	public ChannelSubjectRequest(Context context, BaseResult result, String subjectId) {
		super(context, result);
		this.subjectId = subjectId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),"/api/tvlive2.0/subject_channel_list.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> data = new ArrayMap<String, String>();
		// The key is camel-case subjectId, and the stored id is sent unchanged, including null.
		data.put("subjectId", subjectId);
		return data;
	}
}
