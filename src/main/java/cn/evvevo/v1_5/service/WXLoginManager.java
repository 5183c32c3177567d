/*
 * Runs a login in three steps on a worker thread: it trades a code for a WX access token, uses
 * that token to fetch the WX user info, then logs in to the Bee service with the union id,
 * nickname and avatar URL. Each step posts a message to a handler on the main looper, which passes
 * the result to every registered callback in turn. One instance is kept in a static field and is
 * created, cleared and called back on the main thread. The Bee result, a failure message, or an
 * abort with no newer login running drops that instance. Call setWXAppInfo before
 * newAndStartLoginThread, because the worker reads the app id and secret from it.
 */
package cn.evvevo.v1_5.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.evvevo.v1_5.bean.LoginBean;
import cn.evvevo.v1_5.bean.WXAccessToken;
import cn.evvevo.v1_5.bean.WXAppInfo;
import cn.evvevo.v1_5.bean.WXUserInfo;
import cn.evvevo.v1_5.callback.WXLoginCallback;
import cn.evvevo.v1_5.request.ThirdPartLoginRequest;
import cn.evvevo.v1_5.request.WXAccessTokenHttpSender;
import cn.evvevo.v1_5.request.WXUserInfoHttpSender;
import cn.evvevo.v1_5.result.ThirdPartLoginResult;

import com.velbeno.clientcommon.log.FormatDebuger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WXLoginManager {
    private static final String TAG = WXLoginManager.class.getSimpleName();
    private static final FormatDebuger D = new FormatDebuger();
    
    /**
     * Result codes placed in arg1 of each step message.
     */
    public static final int SUCCESS = 100;
    public static final int FAILED = 101;
    
    /**
     * Progress values the worker records before each step. The value reached is put in the message
     * data under WDATA_PROGRESS, and on abort it is handed to onLoginFailed.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_GET_WX_ACCESS_TOKEN = 1;
    public static final int STATUS_GET_WX_USER_INFO = 2;
    public static final int STATUS_GET_BEE_USER_INFO = 3;
    public static final int STATUS_FINISH = 4;
    public static final int STATUS_ABORTED = 5;
    
    /**
     * Message kinds the worker posts to PostHandler. Each kind goes to a different callback
     * method.
     */
    private static final int MSG_GET_WX_ACCESS_TOKEN_COMPLETED = 1000;
    private static final int MSG_GET_WX_USER_INFO_COMPLETED = 1001;
    private static final int MSG_GET_BEE_USER_INFO_COMPLETED = 1002;
    private static final int MSG_WX_LOGIN_FAILED = 1003;
    private static final int MSG_WX_LOGIN_ABORTED = 1004;
    
    private static final String WDATA_PROGRESS = "wdata_wx_login_progress";
    
    private static WXLoginManager s_instance = null;
    
    /**
     * Throws unless called on the main thread, so creating the single instance never races. Only
     * the first call's context is used; contexts passed to later calls are ignored while the
     * instance lives.
     */
    public static WXLoginManager getInstance(Context context) {
        if (Looper.getMainLooper() == null)
            throw new IllegalStateException("Main Looper is null!");
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on main thread!");
        
        if (s_instance == null)
            s_instance = new WXLoginManager(context);
        return s_instance;
    }
    
    /**
     * Main thread only. Does nothing when no instance exists.
     * Clearing the callbacks stops the dropped instance from notifying anyone.
     */
    public static void cleanInstance() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on main thread!");
        
        if (s_instance == null)
            return;
        s_instance.mCallbacks.clear();
        s_instance = null;
    }
    
    /**
     * Becomes false after the Bee step, or an abort with no login still running, has been
     * reported, since the handler calls cleanInstance then.
     */
    public static boolean isPositive() {
        return s_instance != null;
    }
    
    /**
     * The latest worker. Each newAndStartLoginThread replaces it without joining the old thread.
     */
    private WXLoginThread mLoginThread = null;
    
    /**
     * Captured when a worker is constructed, so a later setWXAppInfo does not change a thread
     * already started.
     */
    private WXAppInfo mWXAppInfo = null;
    
    private Context mAppContext = null;
    
    /**
     * Only touched on the main thread: add and remove enforce this, and PostHandler runs on the
     * main looper.
     */
    private List<WXLoginCallback> mCallbacks = new ArrayList<WXLoginCallback>();
    
    private PostHandler mHandler = null;
    
    public WXLoginManager(Context context) {
        // The application context is kept instead of the one passed in, and is later handed to the
        // Bee login request and result.
        mAppContext = context.getApplicationContext();
        // Bound to the main looper whatever thread builds the manager, so every callback runs on
        // the main thread.
        mHandler = new PostHandler(Looper.getMainLooper());
    }
    
    public void setWXAppInfo(WXAppInfo appinfo) {
        mWXAppInfo = appinfo;
    }
    
    /**
     * The previous worker is only flagged, not interrupted. It notices at its next checkAbort,
     * after its current request returns, and then posts an abort message. Until then both threads
     * can post results.
     */
    public void newAndStartLoginThread(String code) {
        if (mLoginThread != null)
            mLoginThread.abortedAndTerminate();
        
        mLoginThread = new WXLoginThread(mWXAppInfo, code);
        mLoginThread.start();
    }
    
    public void addWXCallback(WXLoginCallback cb) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on main thread!");
        
        // Duplicates are ignored, so each callback hears each message once.
        if (!mCallbacks.contains(cb))
            mCallbacks.add(cb);
    }
    
    public void removeWXCallback(WXLoginCallback cb) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Not on main thread!");
        
        mCallbacks.remove(cb);
    }
    
    public boolean beingWXLogin() {
        // False before any worker exists. Otherwise it is true from construction until the worker
        // finishes its run or is aborted.
        return mLoginThread != null ? mLoginThread.running() : false;
    }
    
    private class PostHandler extends Handler {
        public PostHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (MSG_GET_WX_ACCESS_TOKEN_COMPLETED == msg.what) {
                int res = msg.arg1;
                WXAccessToken atk = (WXAccessToken)msg.obj;
                
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WXLoginCallback cb = mCallbacks.get(i);
                    cb.onAccessTokenResp(res, atk);
                }
            } else if (MSG_GET_WX_USER_INFO_COMPLETED == msg.what) {
                int res = msg.arg1;
                WXUserInfo ink = (WXUserInfo)msg.obj;
                
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WXLoginCallback cb = mCallbacks.get(i);
                    cb.onGetWXUserResp(res, ink);
                }
            } else if (MSG_GET_BEE_USER_INFO_COMPLETED == msg.what) {
                int res = msg.arg1;
                int statusCode = msg.arg2;
                LoginBean bean = (LoginBean)msg.obj;
                
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WXLoginCallback cb = mCallbacks.get(i);
                    cb.onGetBeeUserResp(res, statusCode, bean);
                }
                
                // The Bee step is the last one, so the instance is dropped after reporting whether
                // it succeeded or failed, and the next getInstance builds a fresh one.
                cleanInstance();
            } else if (MSG_WX_LOGIN_FAILED == msg.what) {
                int progress = msg.getData().getInt(WDATA_PROGRESS);
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WXLoginCallback cb = mCallbacks.get(i);
                    cb.onLoginFailed(msg.arg1, msg.arg2, progress, msg.obj);
                }
                
                cleanInstance();
            } else if (MSG_WX_LOGIN_ABORTED == msg.what) {
                int progress = msg.getData().getInt(WDATA_PROGRESS);
                for (int i = 0; i < mCallbacks.size(); i++) {
                    WXLoginCallback cb = mCallbacks.get(i);
                    // An abort message carries only the progress, so arg1, arg2 and obj arrive as
                    // 0, 0 and null from obtainMessage.
                    cb.onLoginFailed(msg.arg1, msg.arg2, progress, msg.obj);
                }
                
                // An abort from a superseded worker arrives while the newer one is still running.
                // Dropping the instance then would clear the callbacks that the newer login
                // reports to.
                if (!beingWXLogin())
                    cleanInstance();
            }
        }
    }
    
    private class WXLoginThread extends Thread {
        /**
         * The lock guards the writes to run at start, end and abort. The condition is signalled
         * when an abort is requested.
         */
        private Lock lock = new ReentrantLock();
        private Condition condition = lock.newCondition();
        
        /**
         * Volatile, so checkAbort on the worker sees an abort flagged from the main thread without
         * taking the lock.
         */
        private volatile boolean run = true;
        /**
         * Written only by the worker. checkAbort copies the step reached into the abort message.
         */
        private int progress = -1;
        private String code = null;
        private WXAppInfo appInfo = null;
        
        public WXLoginThread(WXAppInfo info, String cd) {
            appInfo = info;
            code = cd;
        }
        
        public void run() {
            lock.lock();
            run = true;
            lock.unlock();
            
            progress = STATUS_START;
            // Each step returns null on failure, which ends the chain. The step has already posted
            // its own result with FAILED.
            WXAccessToken access_token = getWXAccessToken(
                    appInfo.appId, appInfo.appSecret, code);
            // checkAbort is tested first, so an abort is reported even when a token came back, and
            // the null check is skipped.
            if (!checkAbort() && null != access_token) {
                WXUserInfo winfo = getWXUserInfo(
                        access_token.access_token, access_token.openid);
                // Short-circuiting means at most one abort message is posted: once a checkAbort
                // returns true, the later one is not evaluated.
                if (!checkAbort() && null != winfo && !checkAbort()) {
                    loginBee(winfo.unionid, winfo.nickname, winfo.headimgurl);
                }
            }
            
            lock.lock();
            // Reached on every path, including failures and aborts, so beingWXLogin turns false
            // once the worker is done.
            run = false;
            progress = STATUS_FINISH;
            lock.unlock();
        }
        
        private boolean checkAbort() {
            // Returns false while run is true. Otherwise it posts an abort tagged with the step
            // reached; for example, being stopped after the user-info request reports
            // STATUS_GET_WX_USER_INFO (2).
            if (run)
                return false;
            
            Message msg = mHandler.obtainMessage(MSG_WX_LOGIN_ABORTED);
            msg.getData().putInt(WDATA_PROGRESS, progress);
            mHandler.sendMessage(msg);
            
            return true;
        }
        
        private WXAccessToken getWXAccessToken(String appid, String secret, String code) {
            progress = STATUS_GET_WX_ACCESS_TOKEN;
            
            WXAccessTokenHttpSender sender = new WXAccessTokenHttpSender(appid, secret, code);
            boolean ret = sender.send();
            WXAccessToken atk = sender.getAccessToken();
            
            // Success needs both a true send and a negative errcode. For example, errcode 0 yields
            // FAILED even when send returned true.
            ret = ret && atk.errcode < 0;
            
            // The token object is posted even on failure, so callbacks receive whatever the sender
            // produced.
            Message msg = mHandler.obtainMessage(MSG_GET_WX_ACCESS_TOKEN_COMPLETED);
            msg.arg1 = ret ? SUCCESS : FAILED;
            msg.obj = atk;
            msg.getData().putInt(WDATA_PROGRESS, progress);
            mHandler.sendMessage(msg);
            
            return ret ? atk : null;
        }
        
        private WXUserInfo getWXUserInfo(String access_token, String openid) {
            progress = STATUS_GET_WX_USER_INFO;
            
            WXUserInfoHttpSender sender = new WXUserInfoHttpSender(access_token, openid);
            boolean ret = sender.send();
            WXUserInfo winfo = sender.getUserInfo();
            
            // Same success rule as the token step: send must return true and errcode must be
            // negative.
            ret = ret && winfo.errcode < 0;
            
            Message msg = mHandler.obtainMessage(MSG_GET_WX_USER_INFO_COMPLETED);
            msg.obj = winfo;
            msg.arg1 = ret ? SUCCESS : FAILED;
            msg.getData().putInt(WDATA_PROGRESS, progress);
            mHandler.sendMessage(msg);
            
            return ret ? winfo : null;
        }
        
        private boolean loginBee(String unionid, String nickname, String iconurl) {
            progress = STATUS_GET_BEE_USER_INFO;
            
            ThirdPartLoginResult rst = new ThirdPartLoginResult(mAppContext);
            ThirdPartLoginRequest.RequestInfo params = new ThirdPartLoginRequest.RequestInfo();
            params.unionId = unionid;
            params.type = 1;
            params.nickname = nickname;
            params.avatarUrl = iconurl;
            
            ThirdPartLoginRequest req = new ThirdPartLoginRequest(mAppContext, rst, params);
            int retry = 0;
            boolean ret = false;
            // Tries the Bee login up to three times and stops at the first success. For example,
            // fail, fail, succeed sends three requests and reports SUCCESS.
            while (!ret && retry < 3) {
                ret = req.directSend();
                retry++;
            }
            
            // Posted whatever the outcome, with rst's status code in arg2 and its login bean in
            // obj. The handler drops the instance after delivering this message.
            Message msg = mHandler.obtainMessage(MSG_GET_BEE_USER_INFO_COMPLETED);
            LoginBean bean = rst.getLoginBean();
            msg.arg1 = ret ? SUCCESS : FAILED;
            msg.arg2 = rst.getStatusCode();
            msg.obj = bean;
            msg.getData().putInt(WDATA_PROGRESS, progress);
            mHandler.sendMessage(msg);
            
            return ret;
        }
        
        public boolean running() {
            return run;
        }
        
        /**
         * Called from the main thread. The worker finishes its current request and stops at its
         * next checkAbort.
         */
        public void abortedAndTerminate() {
            lock.lock();
            run = false;
            condition.signalAll();
            lock.unlock();
        }
    }
}
