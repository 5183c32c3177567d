/*
 * Sends a GET to a full URL supplied by the caller, with no host lookup and no parameters added
 * here.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

/**
 * 直接请求外部给定的完整url
 */
public class GetVideoPlayUrlFromOtherRequest extends MobileBaseRequest {
    private String url;

    public GetVideoPlayUrlFromOtherRequest(Context context, BaseResult result, String url) {
        super(context, result);
        this.url = url;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Returned verbatim, so the caller must pass a complete URL including scheme and host.
        return url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }
}
