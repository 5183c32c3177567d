/*
 * Requests a play URL with a GET to the video_play endpoint on the HttpUtils host, sending a video
 * info id and an integer from value.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetVideoPlayUrlRequest extends MobileBaseRequest {
	private String videoInfoId;
	private int from;

	public GetVideoPlayUrlRequest(Context context, BaseResult result, String videoInfoId) {
		// Defaults from to 1, unlike GetVideoDetailInfoRequest, whose short constructor defaults
		// it to 0.
		this(context, result, videoInfoId, 1);
	}

	public GetVideoPlayUrlRequest(Context context, BaseResult result, String videoInfoId, int from) {
		super(context, result);
		this.videoInfoId = videoInfoId;
		this.from = from;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_play.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> segment = new ArrayMap<String, String>();
		segment.put("videoInfoId", videoInfoId);
		// Sent as decimal text; with the short constructor this is "1".
		segment.put("from", String.valueOf(from));
		return segment;
	}

}
