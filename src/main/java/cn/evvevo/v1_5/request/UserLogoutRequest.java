/*
 * Logs this device out with a GET to the account host's deviceLogout path, sending the caller's
 * token and the id DeviceHelper gives for this device.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class UserLogoutRequest extends MobileBaseRequest {

    /**
     * Token handed in by the caller and sent unchanged; this class does not derive it, and a null
     * goes in as is.
     */
    private String token;

    /**
     * constructor
     *
     * @param context
     */
    public UserLogoutRequest(Context context, BaseResult result, String tk) {
        super(context, result);
        token = tk;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.tvclient.example",
                "/user/client/deviceLogout");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("token", token);
        // The device id is looked up on each call rather than stored, so the parameters use
        // whatever DeviceHelper returns when they are built.
        map.put("deviceId", DeviceHelper.getDeviceId(context));
        return map;
    }

}
