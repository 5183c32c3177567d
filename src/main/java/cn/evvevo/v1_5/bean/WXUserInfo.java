/*
 * Gson target for WeChat user profile JSON: identity ids, nickname, sex, location, avatar URL and
 * privilege list, on top of the shared error fields. Any field whose key is missing from the
 * response keeps its initializer (null, or -1 for sex), and toString prints them all after the
 * error text.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 微信用户信息，用于JSON解析
 */
public class WXUserInfo extends WXBaseResponse {
    @SerializedName("openid")
    public String openid = null;
    @SerializedName("unionid")
    public String unionid = null;
    @SerializedName("nickname")
    public String nickname = null;
    /**
     * -1 stays in place when the response has no sex key, so a missing value is not confused with
     * any value the service sends.
     */
    @SerializedName("sex")
    public int sex = -1;
    @SerializedName("province")
    public String province = null;
    @SerializedName("city")
    public String city = null;
    @SerializedName("country")
    public String country = null;
    @SerializedName("headimgurl")
    public String headimgurl = null;
    /**
     * The array is null when the response has no privilege key.
     */
    @SerializedName("privilege")
    public String[] privilege = null;

    @Override
    public String toString() {
        String msg = super.toString();
        msg += ", openid: " + openid;
        msg += ", unionid: " + unionid;
        msg += ", nickname: " + nickname;
        msg += ", sex: " + sex;
        msg += ", province: " + province;
        msg += ", city: " + city;
        msg += ", country: " + country;
        msg += ", headimgurl: " + headimgurl;
        // The array goes through CommonUtils.dumpArray, because joining an array directly onto a
        // String would print only its type and identity hash.
        msg += ", privilege: " + CommonUtils.dumpArray(privilege);
        return msg;
    }
}
