/*
 * GET request that checks for a client upgrade. It reports the SDK level, app package name,
 * version code and distribution channel to the HttpUtils host.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 检查升级请求
 */
public class CheckUpgradeRequest extends MobileBaseRequest {

    public CheckUpgradeRequest(Context context, BaseResult result) {
        super(context, result, true);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/oms/download/clientVersion.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // The values are read from the running app each time segments are built, so they reflect
        // the installed build. The version code is sent as decimal text.
        ArrayMap<String, String> ret = new ArrayMap<String, String>();
        ret.put("sdkLevel", CommonUtils.formatSdkLevel());
        ret.put("pkgName", CommonUtils.getAppPackageName(context));
        ret.put("verCode", String.valueOf(CommonUtils.getAppVersionCode(context)));
        ret.put("channelCode", CommonUtils.getChannel(context));
        return ret;
    }

}
