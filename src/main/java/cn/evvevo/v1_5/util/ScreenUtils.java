package cn.evvevo.v1_5.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size class of the device's screen.
 */
public class ScreenUtils {

    /**
     * True for a screen whose shorter side has at most 720 pixels (720p and below).
     */
    public static boolean isSmallScreen() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) <= 720;
    }
}
