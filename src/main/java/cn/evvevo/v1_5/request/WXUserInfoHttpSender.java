/*
 * Fetches a user's profile with an access token and open id through a GET to a fixed user-info
 * endpoint. getParameter supplies those two values as the query. parseResponse maps the body into
 * a WXUserInfo, which getUserInfo returns afterwards; before parsing, getUserInfo returns null.
 */
package cn.evvevo.v1_5.request;

import android.util.Log;

import cn.evvevo.v1_5.bean.WXUserInfo;
import cn.evvevo.v1_5.util.BaseHttpSender;

import com.google.gson.Gson;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WXUserInfoHttpSender extends BaseHttpSender {
    private static final String TAG = WXUserInfoHttpSender.class.getSimpleName();
    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final String REQUEST_URL = "https://api.weixin.qq.com/sns/userinfo";

    private String mAccessToken = null;
    private String mOpenId = null;

    /**
     * Assigned only in parseResponse; each new parse replaces the previous value.
     */
    private WXUserInfo mUserInfo = null;

    public WXUserInfoHttpSender(String token, String openid) {
        mAccessToken = token;
        mOpenId = openid;
    }

    public WXUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public String getUrl() {
        return REQUEST_URL;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> segment = new HashMap<String, String>();
        // Both values are put even when null, and nothing else is added to the query.
        segment.put("access_token", mAccessToken);
        segment.put("openid", mOpenId);
        return segment;
    }

    @Override
    public boolean parseResponse(InputStream is) throws IOException {
        String jsonStr = CommonUtils.parse2string(is);
        Log.d("123", "parseResponse json --> " + jsonStr);
        Gson gsonTool = new Gson();
        mUserInfo = gsonTool.fromJson(jsonStr, WXUserInfo.class);
        // The result is false only when Gson yields null, as for an empty body. An error object in
        // JSON still produces a non-null WXUserInfo, so success here does not mean the fields are
        // filled.
        return null != mUserInfo;
    }

}
