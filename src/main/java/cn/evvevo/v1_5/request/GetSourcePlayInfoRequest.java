/*
 * Gets playback resource info for one source of a video: a GET on video_info_list.action with
 * videoId, sourceId and fixed paging constants from HttpConstants.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpConstants;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取视频片段的播放资源信息
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetSourcePlayInfoRequest
 */
public class GetSourcePlayInfoRequest extends MobileBaseRequest {

    /**
     * Video whose resources are requested, sent as videoId.
     */
    private String videoId;
    /**
     * Source of that video, sent as sourceId.
     */
    private String sourceId;

    public GetSourcePlayInfoRequest(Context context, BaseResult result, String videoId, String sourceId) {
        super(context, result);
        this.videoId = videoId;
        this.sourceId = sourceId;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_info_list.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segmentMap = new ArrayMap<String, String>();
        // Both ids go in unchanged; pageNo and pageSize use the same constants as the category
        // list, so one fixed page is requested.
        segmentMap.put("videoId", videoId);
        segmentMap.put("sourceId", sourceId);
        segmentMap.put("pageNo", HttpConstants.MIN_PAGE_NO);
        segmentMap.put("pageSize", HttpConstants.MAX_COUNT);
        return segmentMap;
    }
}
