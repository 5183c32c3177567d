/*
 * Fetches the app recommendation list with a GET to the host from HttpUtils.getHost. It always
 * sends deviceType "phone" and version "1" and takes no caller data beyond the context and result.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class RecommandAppRequest extends MobileBaseRequest {

    public RecommandAppRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/apprec/front/listAppRec.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // This puts in the query the same "phone" value that MobileBaseRequest already sends in
        // the X-Kds-DeviceType header.
        segments.put("deviceType", "phone");
        segments.put("version", "1");
        return segments;
    }

}
