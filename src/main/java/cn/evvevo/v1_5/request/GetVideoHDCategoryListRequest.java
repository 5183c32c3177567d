/*
 * Performs a parameterless GET to the video_hd path under videoplus/hometv on the host from
 * HttpUtils.getHost; the BaseResult given to the constructor is passed on to the base class.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获得电影高清频道
 */
public class GetVideoHDCategoryListRequest extends MobileBaseRequest {
    public GetVideoHDCategoryListRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/videoplus/hometv/video_hd.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // Returns null, so the request carries no parameter map.
        return null;
    }

}
