/*
 * Keeps the login token in Prefs under the key "token". Saving skips values that
 * CommonUtils.isStringInvalid rejects, clearing writes null, and hasToken reads the token back and
 * applies the same check.
 */
package com.velbeno.clientcommon;

import android.content.Context;

/**
 * Token帮助类
 *
 */
public class TokenUtils {

    /** 用户获取的token */
    public static final String LOGIN_TOKEN = "token";

    /**
     * 保存token
     *
     * @param context
     * @param token
     */
    public static void saveToken(Context context, String token) {
        // A rejected token leaves any stored one in place, so removing a token takes cleanToken.
        if (!CommonUtils.isStringInvalid(token)) {
            Prefs.getInstance(context).save(Prefs.TYPE_STRING, LOGIN_TOKEN, token);
        }
    }

    /**
     * 获得token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        return (String) Prefs.getInstance(context)
                .get(Prefs.TYPE_STRING, LOGIN_TOKEN, null);
    }

    /**
     * 清空 token
     *
     * @param context
     */
    public static void cleanToken(Context context) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, LOGIN_TOKEN, null);
    }

    /**
     * 是否有用户登录信息
     *
     * @param context
     * @return 有token返回true,否则返回false
     */
    public static boolean hasToken(Context context) {

        String token = getToken(context);
        // A stored token that fails this check counts as no login, the same as no token at all.
        if (CommonUtils.isStringInvalid(token)) {
            return false;
        }

        return true;
    }

}
