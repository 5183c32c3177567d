package cn.evvevo.v1_5.callback;

import cn.evvevo.v1_5.bean.LoginBean;
import cn.evvevo.v1_5.bean.WXAccessToken;
import cn.evvevo.v1_5.bean.WXAppInfo;
import cn.evvevo.v1_5.bean.WXUserInfo;

/**
 * Reports the steps of WeChat login one by one: abort, failure, access token, user info, app info,
 * then the Bee account result. Each call carries an error code.
 */
public interface WXLoginCallback {
    /**
     * 用户放弃登录
     *
     * @param errCode 错误码
     * @param type    数据类型
     *                详细参见 BaseResp.getType方法
     * @param data    附加数据
     */
    void onUserAborted(int errCode, int type, Object data);

    /**
     * 登录失败
     *
     * @param errCode   错误码
     * @param extraCode 附加错误码
     * @param progress  the login step reached, one of WXLoginManager.STATUS_*
     * @param data      附加数据
     */
    void onLoginFailed(int errCode, int extraCode, int progress, Object data);

    /**
     * 返回微信AccessToken回调
     *
     * @param errCode     错误码
     * @param accessToken AccessToken对象
     */
    void onAccessTokenResp(int errCode, WXAccessToken accessToken);

    /**
     * 返回微信用户信息回调
     *
     * @param errCode  错误码
     * @param userInfo 微信用户信息对象
     */
    void onGetWXUserResp(int errCode, WXUserInfo userInfo);

    /**
     * 获取微信appInfo回调
     *
     * @param errCode  错误码
     * @param appInfo 微信appInfo对象
     */
    void onGetWXAppInfo(int errCode, WXAppInfo appInfo);



    /**
     * 返回BEE用户信息回调
     *
     * @param errCode     错误码
     * @param loginStatus 登录状态码
     * @param userInfo    用户信息对象
     */
    void onGetBeeUserResp(int errCode, int loginStatus, LoginBean userInfo);
}
