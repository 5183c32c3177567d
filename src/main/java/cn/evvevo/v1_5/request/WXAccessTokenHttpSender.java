/*
 * Exchanges an OAuth2 authorization code for an access token. The constructor stores the app id,
 * secret and code, and getUrl, getRequestMethod and getParameter describe a GET to a fixed token
 * endpoint. parseResponse reads the response body into a WXAccessToken, which getAccessToken then
 * returns. Before parseResponse has run, getAccessToken returns null.
 */
package cn.evvevo.v1_5.request;

import cn.evvevo.v1_5.bean.WXAccessToken;
import cn.evvevo.v1_5.util.BaseHttpSender;

import com.google.gson.Gson;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WXAccessTokenHttpSender extends BaseHttpSender {
    private static final String TAG = WXAccessTokenHttpSender.class.getSimpleName();
    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final String REQUEST_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    private String mAppId = null;
    private String mAppSecret = null;
    private String mCode = null;

    /**
     * Set only by parseResponse, and overwritten each time it runs.
     */
    private WXAccessToken mToken = null;

    public WXAccessTokenHttpSender(String appid, String secret, String code) {
        mAppId = appid;
        mAppSecret = secret;
        mCode = code;
    }

    public WXAccessToken getAccessToken() {
        return mToken;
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
        // A new map is built on every call, and null fields are put as null values. grant_type is
        // always authorization_code, the value the OAuth2 authorization-code grant uses.
        Map<String, String> segment = new HashMap<String, String>();
        segment.put("appid", mAppId);
        segment.put("code", mCode);
        segment.put("secret", mAppSecret);
        segment.put("grant_type", "authorization_code");
        return segment;
    }

    @Override
    public boolean parseResponse(InputStream is) throws IOException {
        String jsonStr = CommonUtils.parse2string(is);
        Gson gsonTool = new Gson();
        mToken = gsonTool.fromJson(jsonStr, WXAccessToken.class);
        // Gson returns null for an empty body, so the method reports failure in that case. A JSON
        // object without the expected fields, such as an error reply, still yields a non-null
        // token and returns true.
        return null != mToken;
    }

}
