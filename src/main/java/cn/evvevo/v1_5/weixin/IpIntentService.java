/*
 * Registers this device's current local IP and the local HTTP port with a server on the
 * IntentService worker thread, then broadcasts the resulting device code. Each ACTION_UPLOAD_IP
 * intent runs postIpIfNeeded, which calls registerIp. If the IP matches the one cached in Prefs
 * and a code is also cached, that code is reused. Otherwise an UploadDevInfoRequest is sent, and
 * the returned key, service id and IP are cached. A failure posts a retry 30 seconds later that
 * starts the service again, and each attempt ends with a broadcast of the code, or of null.
 */
package cn.evvevo.v1_5.weixin;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.request.UploadDevInfoRequest;
import cn.evvevo.v1_5.result.UploadDevInfoResult;
import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;

/**
 * <p>
 * 负责向服务器注册IP和发送请求
 * <p>
 */
public class IpIntentService extends IntentService {
    private static final String TAG = "IpIntentService";
    
    private static final String ACTION_UPLOAD_IP = "ACTION_UPLOAD_IP";
    
    /**
     * Thirty seconds, in milliseconds, between a failed registration and the next attempt.
     */
    private static final long RETRY_DELAY_INTERVAL = 30 * 1000;
    private Handler mHandler = new Handler();
    /**
     * Written by registerIp and read by postIpIfNeeded, so it carries the code from one attempt to
     * its broadcast.
     */
    private String devCode = null;
    
    /**
     * {@link Prefs} 保存时，盒子的IP使用此字符串作为key
     */
    public static final String BOX_IP_KEY = "BOX_IP";
    /**
     * {@link Prefs} 保存时， BOX_ID使用此字符串作为key
     */
    public static final String BOX_ID_KEY = "BOX_ID";
    /**
     * {@link Prefs} 保存时，BOX_CODE使用此字符串作为key
     */
    public static final String BOX_CODE_KEY = "BOX_CODE";
    
    public IpIntentService() {
        super(IpIntentService.class.getName());
    }
    
    public static void runIntentService(Context context) {
        Intent i = new Intent(context, IpIntentService.class);
        i.setAction(ACTION_UPLOAD_IP);
        context.startService(i);
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null && TextUtils.equals(action, ACTION_UPLOAD_IP)) {
                postIpIfNeeded();
            }
        }
    }
    
    private void postIpIfNeeded() {
        // Cleared first so that a failed attempt broadcasts null instead of the code left by an
        // earlier run.
        devCode = null;
        boolean success = registerIp();
        
        if (success) {
            
            //在成功的情况下，需要取消某些延迟行为
            if (mHandler != null) {
                mHandler.removeCallbacks(RETRY_RUNNABLE);
                mHandler = null;
            }
        } else {
            //注册失败时延迟重试
            if (mHandler == null) {
                // The main looper outlives the worker thread, which an IntentService stops once
                // its queue is empty, so the delayed retry still fires.
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(RETRY_RUNNABLE, RETRY_DELAY_INTERVAL);
        }
        
        // Runs on success and failure alike, so receivers see null until a registration succeeds.
        reportResult(devCode);
    }

    private void reportResult(String devCode) {
        final Intent i = new Intent("cn.evveVo.weixin.ACTION_IP_RESULT");
        i.putExtra("EXTRA_DEV_CODE", devCode);
        sendBroadcast(i);
        Log.e(TAG, "reportResult,devCode : " + devCode);
    }
    
    private Runnable RETRY_RUNNABLE = new Runnable() {

        @Override
        public void run() {
            // Restarts the service instead of calling registerIp here, so the retry runs on the
            // worker thread rather than the main one.
            runIntentService(getApplicationContext());
        }
    };
    
    /**
     * 向服务器注册本机IP和端口号
     * @return 是否成功注册
     */
    public boolean registerIp() {
        // The port of the local HTTP server, the same constant LocalHttpService starts it on.
        int port = Constants.SERVER_DEFAULT_PORT;
        boolean success = false;
        if (LanUtils.checkNetWorkState(getApplicationContext())) {
            String boxNowIp = LanUtils.getLocalIpAddress(); // 获取ip
            String boxLastIp = (String) Prefs.getInstance(getApplicationContext())
                    .get(Prefs.TYPE_STRING, BOX_IP_KEY, null);
            String tmpDevCode = (String) Prefs.getInstance(getApplicationContext())
                    .get(Prefs.TYPE_STRING, BOX_CODE_KEY, null);
            Log.d(TAG, "##boxNowIp:" + boxNowIp + ", boxLastIp:" + boxLastIp + ", tmpDevCode:" + tmpDevCode);
            // Having no usable address counts as a failure, so postIpIfNeeded schedules a retry.
            if (CommonUtils.isStringInvalid(boxNowIp)) {
                return false;
            } else if (TextUtils.equals(boxNowIp, boxLastIp)
                    && !CommonUtils.isStringInvalid(tmpDevCode)) {
                Log.e(TAG, "dev code exist : " + tmpDevCode);
                // The IP is the same as at the last successful registration and a code is stored,
                // so no request is sent and the cached code is reported.
                devCode = tmpDevCode;
                return true;
            } else {
                // Is -1 when no registration has been saved yet.
                int boxId = (Integer)Prefs.getInstance(this).get(Prefs.TYPE_INT, BOX_ID_KEY, -1);
                String boxModel = CommonUtils.getDevModel();// 获取机型
                
                UploadDevInfoResult result = new UploadDevInfoResult(getApplicationContext());
                UploadDevInfoRequest request = 
                        new UploadDevInfoRequest(getApplicationContext(), result, boxNowIp, port, boxModel, boxId);
                // The request fills result, and the key and service id are read from it only when
                // it reports success.
                success = request.directSend();
                Log.e(TAG, "success : " + success);
                if (success) {
                    devCode = result.getKey();
                    Log.d(TAG, "result server id : " + result.getServiceId() + ",devCode : " + devCode);
                    // These three values form the cache tested above, so the next call with an
                    // unchanged IP skips the request.
                    Prefs.getInstance(getApplicationContext()).save(Prefs.TYPE_STRING, BOX_CODE_KEY, result.getKey());
                    Prefs.getInstance(getApplicationContext()).save(Prefs.TYPE_INT, BOX_ID_KEY, result.getServiceId());
                    Prefs.getInstance(getApplicationContext()).save(Prefs.TYPE_STRING, BOX_IP_KEY, boxNowIp);
                } else {
                    Log.e(TAG, "register fail, no param got!!!");   
                }
            }
        } else {
            Log.e(TAG, "network error!");
        }
        return success;
    }
}
