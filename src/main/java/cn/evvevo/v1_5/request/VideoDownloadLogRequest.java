/*
 * Logs a video download by sending a GET with the video id to the statistics endpoint.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 视频下载统计log请求
 */
public class VideoDownloadLogRequest extends MobileBaseRequest {
    private String videoId;

    public VideoDownloadLogRequest(Context context, BaseResult result, String videoId) {
        super(context, result);
        this.videoId = videoId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host comes from HttpUtils at each call, so a host change applies to requests built
        // later.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/statVideoDownload.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> ret = new ArrayMap<String, String>();
        // A null id is put into the map as is.
        ret.put("videoId", videoId);
        return ret;
    }
}
