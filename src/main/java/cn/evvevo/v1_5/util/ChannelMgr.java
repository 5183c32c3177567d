/*
 * Reports whether CommonUtils.getChannel returns exactly the fixed channel string in the constant;
 * a null or invalid channel value yields false.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.CommonUtils;

public class ChannelMgr {

    private static final String HUANGCHEN = "huangchen";

    public static boolean isHuangchenChannel(Context context) {
        String channel = CommonUtils.getChannel(context);
        return !CommonUtils.isStringInvalid(channel) && TextUtils.equals(channel, HUANGCHEN);
    }
}
