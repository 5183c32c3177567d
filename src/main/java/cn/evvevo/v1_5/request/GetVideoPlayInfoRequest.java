/*
 * Requests play information from the video_play endpoint on the HttpUtils host with a GET, sending
 * a drama id, a subject id and the device model string.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetVideoPlayInfoRequest extends MobileBaseRequest {
	private String mDramaId;
	private String mSubjectId;

	public GetVideoPlayInfoRequest(Context context, BaseResult result, String dramaId, String subjectId) {
		super(context, result);
		this.mDramaId = dramaId;
		this.mSubjectId = subjectId;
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
		// The drama id goes out under the key videoInfoId, the same key GetVideoPlayUrlRequest
		// uses for its own id on this endpoint.
		segment.put("videoInfoId", mDramaId);
        segment.put("subjectId", mSubjectId);
        // Read from CommonUtils.getDevModel on every call rather than stored at construction.
        segment.put("model", CommonUtils.getDevModel());
        return segment;
	}

}
