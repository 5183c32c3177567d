/*
 * Requests the video category block list with a GET to the host from HttpUtils.getHost.
 * appendUrlSegment returns null rather than an empty map, so it adds no query parameters of its
 * own.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class RestVideoRequest extends MobileBaseRequest {

    public RestVideoRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/hometv2.0/listVideoCategoryBlock.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
