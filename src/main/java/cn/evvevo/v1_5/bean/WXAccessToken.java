/*
 * Gson target for the response that returns a WeChat OAuth access token, adding token, refresh
 * token, openid, scope and lifetime to the shared error fields. Its toString appends these to the
 * base class's error text.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 获取access_token并用于JSON解析
 */
public class WXAccessToken extends WXBaseResponse {
    @SerializedName("access_token")
    public String access_token = null;
    @SerializedName("refresh_token")
    public String refresh_token = null;
    @SerializedName("openid")
    public String openid = null;
    @SerializedName("scope")
    public String scope = null;
    @SerializedName("expires_in")
    public long expires_in = Long.MIN_VALUE;

    @Override
    public String toString() {
        String msg = super.toString();
        msg += ", access_token: " + access_token;
        msg += ", refresh_token: " + refresh_token;
        msg += ", openid: " + openid;
        msg += ", scope: " + scope;
        msg += ", expires_in: " + expires_in;
        return msg;
    }
}
