// Stand-in for the com.analytics.agent statistics SDK (PageTracker): page views are not collected
// or sent; each call is only written to the debug log.
package com.analytics.agent;

import android.util.Log;

public class PageTracker {

    public static void onPageStart(String page) {
        Log.d(StatsAgent.TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(StatsAgent.TAG, "onPageEnd " + page);
    }
}
