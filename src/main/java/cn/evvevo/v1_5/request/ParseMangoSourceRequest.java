/*
 * Issues a plain GET to whatever URL the caller gives and adds no query parameters. The base
 * constructor gets needPassport false, and MobileBaseRequest still switches token use on.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;

public class ParseMangoSourceRequest extends MobileBaseRequest {

	private String requestUrl;
    public ParseMangoSourceRequest(Context context, BaseResult result, String url) {
        super(context, result, false);
        this.requestUrl = url;
    }
    
    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The URL is returned unchanged, unlike requests that build theirs from a host and a path.
        return requestUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }
}
