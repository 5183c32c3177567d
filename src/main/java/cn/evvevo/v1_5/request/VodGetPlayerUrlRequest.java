/*
 * Issues a GET to a URL the caller supplies, adding no query parameters because appendUrlSegment
 * returns null.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

import java.util.HashMap;

public class VodGetPlayerUrlRequest extends MobileBaseRequest {

    private HashMap<String, String> headers;
    private String url;

    public VodGetPlayerUrlRequest(Context context, BaseResult result, String url, HashMap<String, String> headers) {
        super(context, result);
        this.url = url;
        this.headers = headers;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Returned exactly as passed to the constructor, so a null or relative value reaches the
        // base request unchanged.
        return url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }
}
