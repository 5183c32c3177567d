/*
 * Base Gson shape for WeChat JSON responses, carrying the error code and message that the token
 * and user-info classes inherit.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 定义微信返回的基本的JSON的响应格式
 */
public class WXBaseResponse {
    /**
     * Integer.MIN_VALUE remains when the response has no errcode key, so a missing code can be
     * told apart from 0.
     */
    @SerializedName("errcode")
    public int errcode = Integer.MIN_VALUE;
    @SerializedName("errmsg")
    public String errmsg = null;

    @Override
    public String toString() {
        String msg = "errcode: " + errcode;
        msg += ", errmsg: " + errmsg;
        return msg;
    }
}
