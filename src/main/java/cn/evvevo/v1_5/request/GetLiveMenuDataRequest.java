/*
 * Loads live-TV categories and their channels through a GET on the cate_channel_new endpoint of
 * the main host, without parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取直播菜单信息
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetLiveMenuDataRequest
 */
public class GetLiveMenuDataRequest extends MobileBaseRequest {
    public GetLiveMenuDataRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host is resolved through HttpUtils.getHost() each time this runs.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/tvlive2.0/cate_channel_new.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // null: the request appends no query parameters.
        return null;
    }
}
