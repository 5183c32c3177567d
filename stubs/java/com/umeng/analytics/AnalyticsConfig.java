// Stand-in for the Umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): nothing is sent, so
// the setting is only written to the debug log.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
        Log.d("MobclickAgent", "enableEncrypt " + enable);
    }
}
