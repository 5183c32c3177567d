/*
 * Asks the main host, via a GET with no parameters of its own, for the daily menu channel list
 * together with its video information.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取每日菜单信息
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetDailyMenuDataRequest
 */
public class GetDailyMenuDataRequest extends MobileBaseRequest {
    public GetDailyMenuDataRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host is looked up through HttpUtils.getHost() each time the URL is built.
        return  CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/list_vchannel_with_videoInfo.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // null here means this request adds no query parameters.
        return null;
    }
}
