/*
 * Shared names for the vod-key request and response fields, the key endpoint path, its refresh
 * interval and the auth-failure status code.
 */
package com.velbeno.clientcommon.key;

class KeyConstants {

    public static final String REQ_PARAM_TIME = "time";
    public static final String REQ_PARAM_CHECKSUM = "checkSum";
    public static final String REQ_PARAM_SALT = "salt";

    public static final String RESP_TIME = "time";
    public static final String RESP_KEY = "key";

    public static final String ACTION_FETCH_CUSTOM_VOD_KEY = "/videoplus/hometv/vodKey.action";
    /**
     * The product is 0 ms, so KeyService treats any nonzero gap since the stored refresh time as
     * due.
     */
    public static final long REFRESH_CUSTOM_VOD_KEY_INTERVAL = 0 * 1000 * 60L;//key分钟刷新 一次
    public static final int AUTH_FAIL_STATUS_CODE = 403;
}
