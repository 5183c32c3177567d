/*
 * Asks the video_detail_info endpoint on the HttpUtils host for one video's details with a GET,
 * sending the video id and an integer from value as query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetVideoDetailInfoRequest extends MobileBaseRequest {
    private String videoId;
    private int from;

    /**
     * Delegates to the four-argument constructor with from set to 0, so callers that omit it still
     * send from=0.
     */
    public GetVideoDetailInfoRequest(Context context, BaseResult result, String videoId) {
        this(context, result, videoId, 0);
    }

    public GetVideoDetailInfoRequest(Context context, BaseResult result, String videoId, int from) {
        super(context, result);
        this.videoId = videoId;
        this.from = from;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_detail_info.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segment = new ArrayMap<String, String>();
        segment.put("videoId", videoId);
        // The int is sent as its decimal text, e.g. from 3 becomes "3".
        segment.put("from", String.valueOf(from));
        return segment;
    }

}
