/*
 * Describes a GET request for the user-points rule description on the host from HttpUtils. The
 * base request reads the method, URL and segments from these overrides, and this request adds no
 * parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class AccountHelpRequest extends MobileBaseRequest {

    public AccountHelpRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/userpoint/client/ruleDescription.action");
    }

    /**
     * Returns an empty map, not null, so the request carries no segments of its own.
     */
    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        return data;
    }

}
