/*
 * Fetches the videos of one subject with a GET to the subject_videos endpoint on the HttpUtils
 * host; the subject id given at construction is the only parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetVideoCategoryListRequest extends MobileBaseRequest {
	/**
	 * Sent as the subjectId parameter to the subject_videos endpoint.
	 */
	private String mSubjectId;

	/**
	 * The subject id is stored as given, null included, and never reassigned afterwards.
	 */
	public GetVideoCategoryListRequest(Context context, BaseResult result, String subjectId) {
		super(context, result);
		this.mSubjectId = subjectId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/subject_videos.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		// A fresh map is built on each call, so every send reads mSubjectId again.
		ArrayMap<String, String> segment = new ArrayMap<String, String>();
        segment.put("subjectId", mSubjectId);
        return segment;
	}
}
