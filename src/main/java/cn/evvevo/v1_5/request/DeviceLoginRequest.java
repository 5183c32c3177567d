/*
 * Issues a GET to the account host's device login endpoint over HTTPS, identifying the device only
 * by the id DeviceHelper reports for the current context; no body and no user credentials are
 * sent.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

/**
 * 设备登录请求
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: DeviceLoginRequest
 */
public class DeviceLoginRequest extends MobileBaseRequest {

    public DeviceLoginRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.vendor.example", "/user/client/deviceLogin");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // A new map is built on each call, so DeviceHelper is asked for the device id every time
        // the parameters are composed.
        ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
        paramsMap.put("deviceId", DeviceHelper.getDeviceId(context));
        return paramsMap;
    }
}
