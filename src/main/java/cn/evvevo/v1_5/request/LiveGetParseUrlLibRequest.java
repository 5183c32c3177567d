/*
 * Fetches the dynamic parse line library with a parameterless GET to list_dynamic_lib on the
 * HttpUtils host.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.result.LiveGetParseUrlLibResult;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取直播解析线路库
 */
public class LiveGetParseUrlLibRequest extends MobileBaseRequest {

    public LiveGetParseUrlLibRequest(Context context) {
        // Creates its own LiveGetParseUrlLibResult, so callers pass only a Context and get no
        // reference to the result through this constructor.
        super(context, new LiveGetParseUrlLibResult(context));
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/videoplus/hometv/list_dynamic_lib.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
