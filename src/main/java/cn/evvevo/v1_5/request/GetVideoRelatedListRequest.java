/*
 * Asks the video_relate endpoint on the HttpUtils host for videos related to one video id, which
 * is sent as the only GET parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetVideoRelatedListRequest extends MobileBaseRequest{
	private String mVideoId;
	
	public GetVideoRelatedListRequest(Context context, BaseResult baseResult, String videoId){
		super(context, baseResult);
		this.mVideoId = videoId;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_relate.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> segment = new ArrayMap<String, String>();
		// The key is videoId while the field is mVideoId; the map is rebuilt on every call from
		// the value stored at construction.
		segment.put("videoId", mVideoId);
		return segment;
	}

}
