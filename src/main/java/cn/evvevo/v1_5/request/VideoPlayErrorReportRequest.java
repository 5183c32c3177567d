/*
 * Reports a video playback failure with a GET carrying the video id, a flag and an error code.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class VideoPlayErrorReportRequest extends MobileBaseRequest {

    /**
     * The three values are set once in the constructor and read when the query is built.
     */
    private String mVideoId;
    private int mFlag;
    private int mErrorCode;


    public VideoPlayErrorReportRequest(Context context, BaseResult result, String videoid, int flag, int errorcode) {
        super(context, result);
        mVideoId = videoid;
        mFlag = flag;
        mErrorCode = errorcode;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_bad_record.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        segments.put("videoId", mVideoId);
        // Both ints are sent as decimal text, so flag 1 and error code -5 become 1 and -5.
        segments.put("flag", String.valueOf(mFlag));
        segments.put("errorCode", String.valueOf(mErrorCode));
        return segments;
    }
}
