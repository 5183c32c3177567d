// Stand-in for the com.analytics.agent statistics SDK (StatsAgent): nothing is collected or sent;
// each call is only written to the debug log.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

    static final String TAG = "StatsAgent";

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
