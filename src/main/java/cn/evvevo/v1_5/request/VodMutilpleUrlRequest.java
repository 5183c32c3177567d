/*
 * Wraps an already complete URL as a GET request: getUrl returns it unchanged and appendUrlSegment
 * returns null, so no query parameters are added.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

public class VodMutilpleUrlRequest extends MobileBaseRequest {

    /**
     * The full request URL given to the constructor, used as is for every call to getUrl.
     */
    private String baseUrl;

    public VodMutilpleUrlRequest(Context context, BaseResult result, String url) {
        super(context, result);
        this.baseUrl = url;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return baseUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
