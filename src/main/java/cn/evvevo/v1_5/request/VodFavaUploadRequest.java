/*
 * Reports a favorite with a GET to a complete URL supplied by the caller.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;

/**
 * 收藏上报接口.
 */
public class VodFavaUploadRequest extends MobileBaseRequest {

    private String baseUrl;

    public VodFavaUploadRequest(Context context, BaseResult result, String url) {
        super(context, result);
        baseUrl = url;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The caller's URL must already carry every parameter.
        return baseUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // No segments are added to that URL.
        return null;
    }
}
