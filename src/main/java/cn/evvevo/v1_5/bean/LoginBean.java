/*
 * Holds the user data the server returns after login or registration, beside the status and
 * message of BaseJsonData; only avatar and loginType have setters.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录/注册成功后服务器返回的用户信息
 */
public class LoginBean extends BaseJsonData {

    private String token;

    /**
     * Gson fills this field from either the userName or the username key of the JSON.
     */
    @SerializedName(value = "userName", alternate = {"username"})
    private String userName;

    private String uid;

    private String avatar;

    /** 积分状态 */
    private String userPointState;

    /** 登录方式: 0 帐号, 1 微信 */
    private int loginType;

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserPointState() {
        return userPointState;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // The token is left out of this text, unlike the other fields.
        return "LoginBean [status=" + getStatus() + ", msg=" + getMsg() + ", userName=" + userName
                + ", uid=" + uid + ", avatar=" + avatar + ", userPointState=" + userPointState
                + ", loginType=" + loginType + "]";
    }
}
