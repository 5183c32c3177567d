/*
 * Sends a third-party login as a GET to the account host's thirdPartLogin path, carrying the
 * fields of a RequestInfo plus this device's id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class ThirdPartLoginRequest extends MobileBaseRequest {

    private RequestInfo mInfo = null;

    /**
     * constructor
     *
     * @param context
     */
    public ThirdPartLoginRequest(Context context, BaseResult result, RequestInfo info) {
        super(context, result);
        mInfo = info;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.tvclient.example",
                "/user/client/thirdPartLogin");
    }

    /**
     * mInfo must not be null, because its fields are read directly. Each call reads them afresh,
     * so later edits to the same RequestInfo show up in the parameters.
     */
    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("thirdId", mInfo.unionId);
        map.put("avatar", mInfo.avatarUrl);
        map.put("nickname", mInfo.nickname);
        map.put("type", Integer.toString(mInfo.type));
        map.put("deviceId", DeviceHelper.getDeviceId(context));
        return map;
    }

    /**
     * Plain holder filled by the caller. An unset type stays Integer.MIN_VALUE and is sent as
     * "-2147483648", and unset strings go in as null.
     */
    public static class RequestInfo {
        public String unionId = null;
        public int type = Integer.MIN_VALUE;
        public String nickname = null;
        public String avatarUrl = null;
    }

}
