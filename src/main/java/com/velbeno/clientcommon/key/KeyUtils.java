/*
 * Helpers for signing vod-key requests: genSalt makes a random six-character salt, calcCheckSum
 * hashes salt, key and timestamp with MD5, and getCustomVodRequestTimestamp estimates the server's
 * current time from a remote/local timestamp pair stored in Prefs. isTimeCalibration reports
 * whether both stored timestamps are positive, and cleanCalibrationTime resets both to -1 so later
 * time lookups fall back to the local clock.
 */
package com.velbeno.clientcommon.key;

import android.content.Context;

import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.Prefs;

import java.security.SecureRandom;

public class KeyUtils {
    private static String SEEDS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final int SALT_LENGTH = 6;

    public static String genSalt() {
        StringBuilder ret = new StringBuilder(SALT_LENGTH);
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < SALT_LENGTH; i++) {
            // nextInt(36) returns 0 to 35, one index per seed character, giving 36^6 possible
            // salts.
            int position = rand.nextInt(SEEDS.length());
            ret.append(SEEDS.charAt(position));
        }
        return ret.toString();
    }

    /**
     * 根据保存的远程时间戳和本地时间戳推算当前的远程时间；
     * 缺少校准数据或本地时间早于记录时间时，使用本地时间
     */
    public static long getCustomVodRequestTimestamp(Context context) {
        long remoteTimestamp = (Long) Prefs.getInstance(context).get(3,
                "item_custom_vod_remote_timestamp", -1L);
        if (remoteTimestamp == -1) { //没有远程时间戳，使用本地时间
            return System.currentTimeMillis();
        }
        long localTimestamp = (Long) Prefs.getInstance(context).get(3,
                "item_custom_vod_local_timestamp", -1L);

        if (localTimestamp == -1) {  //没有本地时间戳，使用本地时间
            return System.currentTimeMillis();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= localTimestamp) {
            // Only reached when both stored values are present and the clock has not gone back
            // past the recorded local time.
            return calcCurrentRemoteTimeStamp(remoteTimestamp, localTimestamp, currentTimeMillis);
        }
        return currentTimeMillis;
    }

    private static long calcCurrentRemoteTimeStamp(long remoteTimestamp, long localTimestamp, long currentTimeMillis) {
        // Example: remote 5000, local 2000, now 2600 gives a span of 600, so the result is 5600.
        long timespan = currentTimeMillis - localTimestamp;
        return remoteTimestamp + timespan;// 记录的远程时间戳 + 记录以来经过的本地时间
    }

    /**
     * 计算校验值：MD5(salt + key + timestamp)
     */
    public static String calcCheckSum(String salt, long timestamp, String key) {
        // The string order is salt, key, then timestamp in decimal, unlike the parameter order:
        // salt "a1b2c3", key "K", timestamp 42 hashes "a1b2c3K42".
        return MD5Utils.getStringMD5(salt + key + timestamp);
    }

    public static long getCurrentTime(Context c) {
        // Same value as getCustomVodRequestTimestamp.
        return getCustomVodRequestTimestamp(c);
    }

    public static boolean isTimeCalibration(Context context) {
        boolean isCalibration = true;
        Prefs pref = Prefs.getInstance(context);
        long remoteTimestamp = (Long) pref.get(3,
                "item_custom_vod_remote_timestamp", -1L);
        // Uses <= 0 where getCustomVodRequestTimestamp tests only for -1, so a stored 0 counts as
        // uncalibrated here but is still used there for the estimate.
        if (remoteTimestamp <= 0) {
            isCalibration = false;
        }
        long localTimestamp = (Long) pref.get(3,
                "item_custom_vod_local_timestamp", -1L);
        if (localTimestamp <= 0) {
            isCalibration = false;
        }
        return isCalibration;
    }

    /**
     * 清除保存的时间校准数据
     */
    public static void cleanCalibrationTime(Context context) {
        Prefs pref = Prefs.getInstance(context);
        // Writes -1 to the same namespace 3 keys the getters read, which is the value they treat
        // as absent.
        pref.save(3, "item_custom_vod_remote_timestamp", -1L);
        pref.save(3, "item_custom_vod_local_timestamp", -1L);
    }
}
