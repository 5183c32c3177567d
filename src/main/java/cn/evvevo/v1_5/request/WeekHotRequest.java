/*
 * Builds a GET request for the weekly hot video list at a fixed path on the configured host, with
 * no query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class WeekHotRequest extends MobileBaseRequest {

    public WeekHotRequest(Context context, BaseResult result) {
        super(context, result);
    }

    /**
     * Passes needPassport through to MobileBaseRequest, while the two-argument constructor leaves
     * that choice to the base class.
     */
    public WeekHotRequest(Context context, BaseResult result, boolean needPassport) {
        super(context, result, needPassport);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host comes from HttpUtils each time getUrl is called, so a host change takes effect
        // for requests built afterwards.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/listWeekHotVideo.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
