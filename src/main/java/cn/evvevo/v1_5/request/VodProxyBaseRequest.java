/*
 * Implements the three request hooks by returning null from each, and passes only the context and
 * result to the base constructor.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

public class VodProxyBaseRequest extends MobileBaseRequest {

    public VodProxyBaseRequest(Context context, BaseResult result, String requestUrl) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return null;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
