package cn.evvevo.v1_5.util;

/**
 * Constants for custom vod
 */
public class CustomVodConstants {

    // An internal string for source from custom vod.
    public static final String BUILD_SOURCE_TAG = "kds:";

    // Access token fetching action
    public static final String ACTION_FETCH_CUSTOM_VOD_KEY = "/videoplus/hometv/vodKey.action";

    // Request parameter key names
    public static final String REQ_PARAM_TIME = "time";
    /**
     * These strings are the parameter names sent in the request, so renaming them changes what is
     * sent.
     */
    public static final String REQ_PARAM_SALT = "salt";
    public static final String REQ_PARAM_CHECKSUM = "checkSum";

    // Status code for auth fail
    public static final int AUTH_FAIL_STATUS_CODE = 403;

    // Response key for getting access token
    public static final String RESP_KEY = "key";

    // Response key for getting server time
    public static final String RESP_TIME = "time";

    // The interval time for refresh custom vod key. 3 days
    public static final long REFRESH_CUSTOM_VOD_KEY_INTERVAL = 1000 * 3600 * 24 * 3;
}
