/*
 * A started service that keeps a WeixinHTTPD running on Constants.SERVER_DEFAULT_PORT and reruns
 * IP registration whenever connectivity changes. start and stop send intents that onStartCommand
 * handles. The first ACTION_START starts the server and then registers a connectivity receiver,
 * ACTION_STOP stops the service, and onDestroy unregisters the receiver and stops the server.
 * mRunning guards against a second start and tells onDestroy whether a receiver is registered.
 */
package cn.evvevo.v1_5.weixin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.CommonUtils;

import java.io.IOException;

/**
 * 启动本地HTTP Server
 */
public class LocalHttpService extends Service {
    private static final String TAG = "LocalHttpService";
    /**
     * True from the first ACTION_START until startup fails or the service is destroyed.
     */
    private boolean mRunning;
    private int mMaxStartId;
    private WeixinHTTPD server;
    
    private static final String ACTION_START = "local_http_ACTION_START";
    private static final String ACTION_STOP = "local_http_ACTION_STOP";
    
    public static void start(Context context) {
        run(context, ACTION_START);
    }
    
    public static void stop(Context context) {
        run(context, ACTION_STOP);
    }
    
    private static void run(Context context, String action) {
        final Intent i = new Intent(context, LocalHttpService.class);
        i.setAction(action);
        context.startService(i);
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        mRunning = false;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = START_STICKY;
        // Kept as the latest start id so that stopSelf(mMaxStartId) is not ignored as stale.
        mMaxStartId = startId;
        if (intent == null) {
            // A null intent or blank action gets the default result from Service, while handled
            // actions return START_STICKY.
            result = super.onStartCommand(intent, flags, startId);
        } else {
            final String action = intent.getAction();
            if (CommonUtils.isStringInvalid(action)) {
                result = super.onStartCommand(intent, flags, startId);
            } else if (TextUtils.equals(action, ACTION_START)) {
                if (!mRunning) {
                    mRunning = !mRunning;
                    establishHttpServer();
                }
            } else if (TextUtils.equals(action, ACTION_STOP)) {
                // onDestroy then does the cleanup.
                stopSelf(mMaxStartId);
            }
        }
            
        return result;
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Each connectivity change registers the device again, since its IP may have
                // changed.
                IpIntentService.runIntentService(getApplicationContext());
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRunning) {
            mRunning = false;
            // The receiver is only unregistered while mRunning is true, which holds only after
            // establishHttpServer has started the server and registered the receiver.
            unregisterReceiver(receiver);
        }
        if (server != null) {
            server.stop();
        }
    }
    
    private void establishHttpServer() {
        try {
            server = new WeixinHTTPD(Constants.SERVER_DEFAULT_PORT, getApplicationContext());
            server.start();
        } catch (IOException ioe) {
            Log.e(TAG, "server start eror:" + ioe);
            // Reset so that a later ACTION_START tries again; returning here skips receiver
            // registration.
            mRunning = false;
            return;
        }
        Log.e(TAG, "local host established!!!");
        
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, localIntentFilter);
    }
    
}
