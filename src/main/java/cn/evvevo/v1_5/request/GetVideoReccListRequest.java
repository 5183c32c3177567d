/*
 * Fetches the video recommendation list with a parameterless GET to the video_recommend endpoint
 * on the host returned by HttpUtils.getHost, which is read each time getUrl runs.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取视频推荐列表
 */
public class GetVideoReccListRequest extends MobileBaseRequest {
    public GetVideoReccListRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_recommend.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // Returns null, so no parameter map is supplied.
        return null;
    }

}
