/*
 * Supplies the parts of a signed request: a random salt, a timestamp shifted toward a stored
 * remote time, and an MD5 checksum over salt, key and time.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;

import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.Prefs;

import java.security.SecureRandom;

public class StringRandUtils {
    private static final int SALT_LENGTH = 6;
    /**
     * 36 symbols over 6 positions give 36^6 = 2,176,782,336 possible salts.
     */
    private static String SEEDS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * create a 6-length random string from a-z 0-9
     */
    public static String genSalt() {
        StringBuilder ret = new StringBuilder(SALT_LENGTH);
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < SALT_LENGTH; i++) {
            int position = rand.nextInt(SEEDS.length());
            ret.append(SEEDS.charAt(position));
        }
        return ret.toString();
    }

    /**
     * Estimates current remote time as the stored remote stamp plus the local time elapsed since
     * the stored local stamp. If either stamp is missing (-1), it uses the device clock. Example:
     * remote 1,000,000, local 400,000 and now 400,500 give 1,000,500. The (Long) casts need Prefs
     * to hold Long values under these keys.
     */
    public static long getCustomVodRequestTimestamp(Context context) {
        long remoteTimestamp = (Long) Prefs.getInstance(context).get(3,
                                                                     PrefConstants.ITEM_CUSTOM_VOD_REMOTE_TIMESTAMP,
                                                                     -1L);
        long currentTS = -1L;
        if (remoteTimestamp == -1L) {
            currentTS = System.currentTimeMillis();
        } else {
            long localTimestamp = (Long) Prefs.getInstance(context).get(3,
                                                                        PrefConstants.ITEM_CUSTOM_VOD_LOCAL_TIMESTAMP,
                                                                        -1L);
            if (localTimestamp == -1L) {
                currentTS = System.currentTimeMillis();
            } else {
                currentTS = System.currentTimeMillis();
                // a local time earlier than the stored one is used as is
                if (currentTS >= localTimestamp) {
                    currentTS = calcCurrentRemoteTimeStamp(remoteTimestamp,
                                                           localTimestamp,
                                                           currentTS);
                }
            }
        }
        return currentTS;
    }

    private static long calcCurrentRemoteTimeStamp(long remoteTimestamp,
                                                   long localTimestamp,
                                                   long currentTS) {
        long timespan = currentTS - localTimestamp;
        return remoteTimestamp + timespan;
    }

    /**
     * check sum caculate equal to {salt}{key}{timestamp}
     */
    public static String calcCheckSum(String salt, long time, String key) {
        // Concatenates salt, key, then time in decimal: salt ab12cd, key k and time 15 hash the
        // string ab12cdk15. Changing the order changes every checksum.
        return MD5Utils.getStringMD5(salt + key + time);
    }
}
