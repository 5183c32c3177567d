/*
 * Renews an OAuth2 access token using a stored refresh token. The constructor keeps the app id and
 * refresh token, and getParameter turns them into the query of a GET to a fixed refresh endpoint.
 * parseResponse maps the response body into a WXRefreshToken, which getRefreshToken returns
 * afterwards. Before parsing, getRefreshToken returns null.
 */
package cn.evvevo.v1_5.request;

import cn.evvevo.v1_5.bean.WXRefreshToken;
import cn.evvevo.v1_5.util.BaseHttpSender;

import com.google.gson.Gson;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WXRefreshTokenHttpSender extends BaseHttpSender {
    private static final String TAG = WXRefreshTokenHttpSender.class.getSimpleName();
    private static final FormatDebuger D = new FormatDebuger(TAG);

    private static final String REQUEST_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

    private String mAppId = null;
    private String mTxRefreshToken = null;

    /**
     * Written only by parseResponse, holding the latest parsed reply.
     */
    private WXRefreshToken mRefreshToken = null;

    public WXRefreshTokenHttpSender(String appid, String token) {
        mAppId = appid;
        mTxRefreshToken = token;
    }

    public WXRefreshToken getRefreshToken() {
        return mRefreshToken;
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
        segment.put("appid", mAppId);
        segment.put("refresh_token", mTxRefreshToken);
        // The refresh_token grant type selects renewal. Unlike the code exchange, only the app id
        // and the token are sent, with no secret.
        segment.put("grant_type", "refresh_token");
        return segment;
    }

    @Override
    public boolean parseResponse(InputStream is) throws IOException {
        String jsonStr = CommonUtils.parse2string(is);
        Gson gsonTool = new Gson();
        mRefreshToken = gsonTool.fromJson(jsonStr, WXRefreshToken.class);
        // An empty body makes Gson return null and the method return false. Any JSON object,
        // including an error reply, gives a non-null bean and true, so callers must inspect its
        // fields.
        return null != mRefreshToken;
    }

}
