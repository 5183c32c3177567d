package com.velbeno.clientcommon.admin;

/**
 * Paths are relative to a host; ChangeUsernameRequest joins its path to the host with
 * CommonUtils.fixRequestUrl. Fields are package-private, for this package's requests only.
 */
public class AdminConstants {

    /**
     * Login URL
     **/
    static final String LOGIN_URL = "/user/login.action";
    /**
     * Logout URL
     **/
    static final String LOGOUT_URL = "/user/logout.action";
    /**
     * Register URL
     **/
    static final String REGISTER_URL = "/user/register.action";
    /**
     * Get Verity code URL
     **/
    static final String GET_VERIFY_CODE_URL = "/user/phoneVerify.action";
    /**
     * Change user name URL
     **/
    static final String CHANGE_USER_NAME_URL = "/ucenter/basic/updateuserName.action";
    /**
     * Bind phone no URL
     **/
    static final String BIND_PHONE_NO_URL = "/user/bindMobile.action";
    /**
     * Find Password URL
     **/
    static final String FIND_PWD_URL = "/user/findPwd.action";
    /**
     * Change Password URL
     **/
    static final String CHANGE_PWD_URL = "/user/modifyPwd.action";
}
