/*
 * Reads and writes the logged-in user's profile and a few app settings as key-value entries in the
 * Prefs instance for the given Context. saveUserInfo copies fields from a LoginBean and writes the
 * login flag last, and clearUserData resets those same keys. Getters pass a default to Prefs.get
 * and cast the returned Object, so each key must be written with the type its getter casts to.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;

import cn.evvevo.v1_5.bean.LoginBean;

import com.velbeno.clientcommon.Prefs;

public class UserConfig {
    public static final String TYPE_PHONE = "0";
    public static final String TYPE_WECHAT = "1";

    /**
     * 是否显示实时比分
     * @param context
     * @return
     */
    public static boolean getDisplaySportGameScore(Context context) {
        // Defaults to true, so live scores are shown until they are turned off.
        return (Boolean) Prefs.getInstance(context).get(Prefs.TYPE_BOOLEAN, Constants.PREF_KEY_SPORT_SHOW_GAME_SCORE, true);
    }

    /**
     * 设置是否显示实时比分
     * @param context
     * @param isDisplay
     */
    public static void setDisplaySportGameScore(Context context, boolean isDisplay) {
        Prefs.getInstance(context).save(Prefs.TYPE_BOOLEAN, Constants.PREF_KEY_SPORT_SHOW_GAME_SCORE, isDisplay);
    }

    /**
     * 保存登陆flag
     */
    public static void saveLoginFlag(Context context) {
        // Writes 0 as the marker value that hasLogoutFlag tests for.
        Prefs.getInstance(context).save(Prefs.TYPE_INT, PrefConstants.PREFS_KEY_USER_LOGIN_FLAG, 0);
    }
    /**
     * 查询是否有登陆flag，没有标识未登陆
     */
    public static boolean hasLogoutFlag(Context context) {
        // Returns true only when the stored value is exactly 0, i.e. after saveLoginFlag and
        // before clearUserData writes -1; -1 is passed as the default for an unset key.
        Object obj = Prefs.getInstance(context).get(Prefs.TYPE_INT, PrefConstants.PREFS_KEY_USER_LOGIN_FLAG,-1);
        if(obj != null) {
            return (int)obj == 0;
        }
        return false;
    }

    /**
     * 保存修改密码链接
     * @param context
     * @param link
     */
    public static void saveChangePasswdLink(Context context, String link) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_CHANGE_PASSWD_LINK, link);
    }
    /**
     * 获取修改密码链接
     * @param context
     * @return
     */
    public static String getChangePasswdLink(Context context) {
        // The default is null, so null means no link has been saved.
        Object obj = Prefs.getInstance(context)
                .get(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_CHANGE_PASSWD_LINK, null);
        if(obj != null) {
            return (String)obj;
        }
        return null;
    }
    /**
     * 保存用户昵称
     * @param context
     * @param userName
     */
    public static void saveUserName(Context context, String userName) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_NAME, userName);
    }
    /**
     * 获取用户昵称
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        Object obj = Prefs.getInstance(context).get(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_NAME, null);
        if(obj != null) {
            return (String)obj;
        }

        return null;
    }
    /**
     * 保存用户Id
     * @param context
     * @param uid
     */
    public static void saveUid(Context context, String uid) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_UID, uid);
    }
    /**
     * 获取Uid
     * @param context
     * @return
     */
    public static String getUid(Context context) {
        Object obj = Prefs.getInstance(context).get(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_UID, null);
        if(obj != null) {
            return (String)obj;
        }
        return null;
    }

    /**
     * 保存用户登陆类型
     * @param context
     * @param loginType
     */
    public static void saveLoginType(Context context, int loginType) {
        Prefs.getInstance(context).save(Prefs.TYPE_INT, PrefConstants.PREFS_KEY_USER_LOGINTYPE, loginType);
    }
    public static int getLoginType(Context context) {
        // Default 0; the Object is unboxed straight to int.
        Object obj = Prefs.getInstance(context).get(Prefs.TYPE_INT, PrefConstants.PREFS_KEY_USER_LOGINTYPE, 0);
        return (int)obj;
    }

    /**
     * 保存用户头像
     * @param context
     * @param avatar
     */
    public static void saveUserAvatar(Context context, String avatar) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_AVATAR, avatar);
    }
    /**
     * 获取用户头像
     * @param context
     * @return
     */
    public static String getUserAvatar(Context context) {
        // The default here is an empty string, not null, so an unset avatar reads as "".
        Object obj = Prefs.getInstance(context).get(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_AVATAR, "");
        if(obj != null) {
            return (String)obj;
        }
        return null;
    }

    /**
     * 保存积分签到状态
     * @param context
     * @param state
     */
    public static void savePointState(Context context, String state) {
        // Uses a literal key and type code; getPointState and clearUserData must use the same pair
        // to reach this entry.
        Prefs.getInstance(context).save(2, "prefs_key_user_pointstate", state);
    }
    /**
     * 获取积分签到状态
     * @param context
     * @return
     */
    public static String getPointState(Context context) {
        Object obj = Prefs.getInstance(context)
                .get(2, "prefs_key_user_pointstate", null);
        if(obj != null) {
            return (String)obj;
        }
        return null;
    }

    /**
     * 退出登陆，清除用户数据
     * @param context
     */
    public static void clearUserData(Context context) {
        Prefs pf = Prefs.getInstance(context);
        // Resets the user keys; the login flag goes back to the unset value -1.
        pf.save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_CHANGE_PASSWD_LINK, null);
        pf.save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_NAME, null);
        pf.save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_UID, null);
        pf.save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_LOGINTYPE, null);
        pf.save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_USER_AVATAR, null);
        pf.save(2, "prefs_key_user_pointstate", null);
        pf.save(Prefs.TYPE_INT, PrefConstants.PREFS_KEY_USER_LOGIN_FLAG, -1);
    }
    /**
     * The login flag is written after all the profile fields.
     */
    public static void saveUserInfo(Context context, LoginBean bean) {
        saveUserName(context, bean.getUserName());
        saveUid(context, bean.getUid());
        savePointState(context, bean.getUserPointState());
        saveUserAvatar(context, bean.getAvatar());
        saveLoginType(context, bean.getLoginType());

        saveLoginFlag(context);
    }

    /**
     * 保存AppRandomId
     * @param context
     * @param appRandomId
     */
    public static void saveAppRandomId(Context context, int appRandomId) {
        // clearUserData does not touch this key, so the id survives logout.
        Prefs.getInstance(context).save(0, "prefs_key_app_random_id", appRandomId);
    }
    /**
     * 获取AppRandomId，没有则返回-1
     * @param context
     * @return
     */
    public static int getAppRandomId(Context context) {
        Object obj = Prefs.getInstance(context)
                .get(0, "prefs_key_app_random_id", -1);
        if(obj != null) {
            return (int)obj;
        }
        return -1;
    }
}
