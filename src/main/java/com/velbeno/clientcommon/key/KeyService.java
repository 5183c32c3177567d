/*
 * Runs the key fetch on the IntentService worker thread. runIntentService packs the host into an
 * intent and starts the service; onHandleIntent checks whether a refresh is due from a
 * last-refresh time stored in Prefs, and if so builds a KeyRequest with a new KeyResult and sends
 * it through the shared TaskDispatcher. Intents are handled one at a time, so each check and send
 * finishes before the next starts.
 */
package com.velbeno.clientcommon.key;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.TaskDispatcher;

public class KeyService extends IntentService {
    private static final String EXTRA_HOST = "extra_host";
    private String host;

    public static void runIntentService(Context context, String host) {
        Intent i = new Intent(context, KeyService.class);
        i.putExtra(EXTRA_HOST, host);
        context.startService(i);
    }

    public KeyService() {
        super(KeyService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // With no intent there is no host to read, so nothing is fetched.
        if (intent == null) {
            return;
        }
        fetchKeyIfNeeded(intent);
    }

    private void fetchKeyIfNeeded(Intent intent) {

        if (checkRefreshArrival()) {
            doFetch(intent);
        }
    }

    private void doFetch(Intent intent) {
        // Yields null when the caller left out the extra, and that null is passed on to
        // KeyRequest.
        String host = intent.getStringExtra(EXTRA_HOST);
        KeyRequest rq = new KeyRequest(this, new KeyResult(this), host);
        rq.setDispatcher(TaskDispatcher.getInstance());
        rq.send();
    }

    private boolean checkRefreshArrival() {
        boolean firstLaunch = false;
        boolean needRefresh;
        // -1 is the default for an absent entry and marks that no refresh time has been stored.
        long lastRefreshTS = (Long) Prefs.getInstance(this).get(3,
                "item_custom_vod_key_strategy", -1L);
        if (lastRefreshTS == -1) {//第一次启动
            firstLaunch = true;
        }
        if (firstLaunch) {
            needRefresh = true;
        } else {
            long now = System.currentTimeMillis();
            // abs counts a clock that moved backwards as elapsed time too: last 1000, now 900
            // gives 100, which exceeds the 0 interval, so a refresh is due.
            needRefresh = Math.abs(now - lastRefreshTS) > KeyConstants.REFRESH_CUSTOM_VOD_KEY_INTERVAL;
        }
        return needRefresh;
    }
}
