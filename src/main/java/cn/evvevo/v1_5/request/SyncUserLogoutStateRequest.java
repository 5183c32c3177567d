/*
 * Sends a GET to the account host's syncUserLogoutState path, carrying the device id, the current
 * time in milliseconds as t, and a checksum derived from both.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;
import com.velbeno.clientcommon.MD5Utils;

public class SyncUserLogoutStateRequest extends MobileBaseRequest {

    /**
     * constructor
     *
     * @param context
     */
    public SyncUserLogoutStateRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.tvclient.example",
                "/user/client/syncUserLogoutState");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        String devId = DeviceHelper.getDeviceId(context);
        String curMil = String.valueOf(System.currentTimeMillis());
        map.put("deviceId", devId);
        map.put("t", curMil);
        // The checksum uses the same devId and curMil values that were just put in the map, so it
        // always matches the sent pair; reading the clock a second time could make them differ.
        map.put("checkSum", genMd5(devId, curMil));
        return map;
    }

    /**
     * Hashes the first half of "devId&t=curMil" and keeps the back half of the lowercased digest.
     * For devId "abcd" and curMil "1000", the string "abcd&t=1000" has 11 characters, so "abcd&"
     * (11/2 = 5) is hashed, and a 32-character hex digest gives its last 16 characters.
     */
    private String genMd5(String devId, String curMil) {
        StringBuilder b = new StringBuilder();
        b.append(devId).append("&t=").append(curMil);
        String str = b.toString();
        str = str.substring(0, str.length() / 2);
        str = MD5Utils.getStringMD5(str).toLowerCase();
        str = str.substring(str.length() / 2);
        return str;
    }
}
