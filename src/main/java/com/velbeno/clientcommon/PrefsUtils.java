/*
 * Reads and writes app settings through the shared Prefs instance: the stat server host as a
 * string, and a custom VOD key stored with its remote timestamp plus two local timestamps taken at
 * save time. Each method fetches Prefs.getInstance(context) again rather than holding it.
 */
package com.velbeno.clientcommon;

import android.content.Context;

public class PrefsUtils {

    /** 配置 */
    public static final String ITEM_APP_CUR_HOST = "domain";

    /** app Stat 服务器地址 */
    public static final String ITEM_APP_STAT_HOST = "item_app_stat_domain";

    /** 点播key */
    public static final String ITEM_CUSTOM_VOD_KEY = "item_custom_vod_key";

    /** 点播key remote上的时间戳 */
    public static final String ITEM_CUSTOM_VOD_REMOTE_TIMESTAMP = "item_custom_vod_remote_timestamp";

    /** 点播key 本地的时间戳 */
    public static final String ITEM_CUSTOM_VOD_LOCAL_TIMESTAMP = "item_custom_vod_local_timestamp";

    /** 点播key local 策略key remote 上一定时间 */
    public static final String ITEM_CUSTOM_VOD_KEY_STRATEGY = "item_custom_vod_key_strategy";

    public static void saveStatHost(Context context, String statHost) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, ITEM_APP_STAT_HOST, statHost);
    }

    public static String getStatHost(Context context) {
        // null is passed as the default, for when no stat host has been saved.
        return (String) Prefs.getInstance(context).get(Prefs.TYPE_STRING, ITEM_APP_STAT_HOST,
                null);
    }

    public static void saveKey(Context context, String key, long timestamp) {
        Prefs prefs = Prefs.getInstance(context);
        prefs.save(2, ITEM_CUSTOM_VOD_KEY, key);
        // The key is written with type code 2 and all three timestamps with type code 3.
        prefs.save(3, ITEM_CUSTOM_VOD_REMOTE_TIMESTAMP, timestamp);
        // The local and strategy timestamps come from separate currentTimeMillis calls, so they
        // can differ by a millisecond or so.
        prefs.save(3, ITEM_CUSTOM_VOD_LOCAL_TIMESTAMP, System.currentTimeMillis());
        prefs.save(3, ITEM_CUSTOM_VOD_KEY_STRATEGY, System.currentTimeMillis());
    }
}
