/*
 * Sends an error report as a GET to a complete URL supplied by the caller. A NoRespnseResult
 * handles the reply.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.result.NoRespnseResult;

/**
 * 错误上报接口
 */
public class VodErrorRequest extends MobileBaseRequest {

    private String baseUrl;

    public VodErrorRequest(Context context, String url) {
        // The result handler is created here, so callers give only the URL.
        super(context, new NoRespnseResult(context));
        baseUrl = url;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return baseUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // The URL is sent as given, with no segments added.
        return null;
    }

}
