/*
 * Requests play information for a video with a GET to the video play endpoint. The shorter
 * constructors chain to the five-argument one, which fills the missing ids with null. The query
 * carries only the video info id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取播放列表请求
 */
public class VideoPlayRequest extends MobileBaseRequest {

    private String videoInfoId;

    private String subjectId;

    private String programId;

    /**
     * This constructor sets no ids, so videoInfoId stays null.
     */
    public VideoPlayRequest(Context context, BaseResult result) {
        super(context, result);
    }

    public VideoPlayRequest(Context context, BaseResult result, String videoinfoid){
        this(context, result, videoinfoid, null, null);
    }

    public VideoPlayRequest(Context context, BaseResult result, String videoinfoid, String subjectid) {
        this(context, result, videoinfoid, subjectid, null);
    }

    public VideoPlayRequest(Context context, BaseResult result, String videoinfoid, String subjectid, String programid) {
        super(context, result);
        videoInfoId = videoinfoid;
        subjectId = subjectid;
        programId = programid;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_play.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        // String.valueOf on a null id gives the text null, so that text is what is sent when no id
        // was supplied.
        map.put("videoInfoId", String.valueOf(videoInfoId));
        return map;
    }
}
