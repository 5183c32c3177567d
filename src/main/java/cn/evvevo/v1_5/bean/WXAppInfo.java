/*
 * Gson target for the app identity used to register with WeChat, with a toString that prints all
 * three fields.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 注册微信的app信息
 */
public class WXAppInfo {
    @SerializedName("appId")
    public String appId = null;
    @SerializedName("appSecret")
    public String appSecret = null;
    /**
     * Integer.MIN_VALUE remains when the JSON has no encryptLevel key, so an absent value can be
     * told apart from a real zero.
     */
    @SerializedName("encryptLevel")
    public int encryptLevel = Integer.MIN_VALUE;

    @Override
    public String toString() {
        String msg = "appId: " + appId;
        msg += ", appSecret: " + appSecret;
        msg += ", encryptLevel: " + encryptLevel;
        return msg;
    }
}
