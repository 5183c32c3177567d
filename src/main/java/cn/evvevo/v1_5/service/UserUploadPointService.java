/*
 * Tracks a signed-in user's login and online time as point rows in a local database and uploads
 * them on a timer. start and stop send an action to the service only when a token, a uid and time
 * calibration are all present. The start action records the login and then runs two
 * self-rescheduling Handler timers: about every 15 minutes it writes allocation and login rows,
 * and about every 32 minutes it uploads all pending rows. The stop action cancels both timers,
 * writes the final allocation and exit, uploads, and clears stored times and history. The service
 * then stops once a login-record request completes. Upload outcomes are written back to the
 * database through the HttpCallback methods.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.UserPointItem;
import cn.evvevo.v1_5.db.PointDbHelper;
import cn.evvevo.v1_5.request.UserLoginRecordRequest;
import cn.evvevo.v1_5.request.UserUploadPointRequest;
import cn.evvevo.v1_5.result.UserLoginRecordResult;
import cn.evvevo.v1_5.result.UserUploadPointResult;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.UserConfig;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;

public class UserUploadPointService extends Service implements HttpCallback {

    private static final String TAG = UserUploadPointService.class.getSimpleName();
    /** 15min */
    private static final long DEFAULT_UPDATE_POINT_INTERVAL = 900000;
    private static final int MSG_UPDATE_POINT_ITEM = 1;
    /** 32min */
    private static final long DEFAULT_UPLOAD_POINT_INTERVAL = 1920000; 
    
    /**
     * Tolerance factor: a gap of at least 900000 * 1.01 = 909000 ms since the last allocation is
     * credited as exactly 900000.
     */
    private static final float SCALE = 1.01f;
    private static final int MSG_UPLOAD_POINT_ITEM = 2;
    
    private static final String ACTION_START_ALLOCATE_POINT = "action_start_allocate_point";
    private static final String ACTION_STOP_ALLOCATE_POINT = "action_stop_allocate_point";
    
    /**
     * Id of the latest point upload; callbacks compare against it, so results of older uploads
     * match no branch.
     */
    private int mPointTaskId;
    private int mLoginTaskId;
    /**
     * Latest startId; stopSelf(mMaxStartId) does nothing if a newer start command has arrived
     * since.
     */
    private int mMaxStartId;
    /**
     * Set by the stop action; login-record callbacks end the service only while it is set.
     */
    private boolean mStop = false;
    /**
     * Taken when each upload is prepared and reused as the stamp of every history update for that
     * upload.
     */
    private long mUploadStamp;
    
    /**
     * Each message does its work and then queues the same message again, so each one repeats until
     * its stop method removes it.
     */
    private Handler mHandler = new Handler() {
      
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
            case MSG_UPDATE_POINT_ITEM:
                uploadUserPointEvent();
                sendAllocatePointMsg();
                break;
            case MSG_UPLOAD_POINT_ITEM:
                sendPointItemRequest();
                sendUploadPointMsg();
                break;
            }
        }
    };
    
    public static void start(Context ctx) {
        Log.i(TAG, "token : " + TokenUtils.hasToken(ctx) + " uid : "
                + UserConfig.getUid(ctx) + " Calibration : " + 
                KeyUtils.isTimeCalibration(ctx));
        if (TokenUtils.hasToken(ctx) && UserConfig.getUid(ctx) != null && 
                KeyUtils.isTimeCalibration(ctx)) {
            fireService(ctx, ACTION_START_ALLOCATE_POINT);
        }
    }
    
    public static void stop(Context ctx) {
        if (TokenUtils.hasToken(ctx) && UserConfig.getUid(ctx) != null 
                 && KeyUtils.isTimeCalibration(ctx)) {
            fireService(ctx, ACTION_STOP_ALLOCATE_POINT);
        }
    }

    private static void fireService(Context ctx, String action) {
        Intent i = new Intent(ctx, UserUploadPointService.class);
        i.setAction(action);
        ctx.startService(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret;
        // Recorded for every command, whatever its action, before the action is handled.
        mMaxStartId = startId;
        if (intent == null) {
            ret = super.onStartCommand(intent, flags, startId);
        } else {
            String action = intent.getAction();
            if (action == null) {
                ret = super.onStartCommand(intent, flags, startId);
            } else if(TextUtils.equals(action, ACTION_START_ALLOCATE_POINT)) {
                mStop = false;
                startUserPointEvent();
                startPointTimerTask();
                // 1 equals Service.START_STICKY.
                ret = 1;
            } else if(TextUtils.equals(action, ACTION_STOP_ALLOCATE_POINT)) {
                mStop = true;
                stopUserPointEvent();
                stopPointTimerTask();
                ret = 1;
            } else {
                // Unknown actions change nothing but still return sticky.
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * Removing first keeps at most one message queued. The delay is getTimeInterval when it is in
     * (0, 900000), otherwise 900000; for example, 60000 gives 60 s, and 0 gives 15 minutes.
     */
    private void sendAllocatePointMsg() {
        stopAllocatePointMsg();
        long interval = TimeUtils.getTimeInterval(this);
        if (interval > 0 && interval < DEFAULT_UPDATE_POINT_INTERVAL) {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_UPDATE_POINT_ITEM), interval);
        } else {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_UPDATE_POINT_ITEM), DEFAULT_UPDATE_POINT_INTERVAL);
        }
    }

    private void stopAllocatePointMsg() {
        mHandler.removeMessages(MSG_UPDATE_POINT_ITEM);
    }
    
    private void sendUploadPointMsg() {
        stopUploadPointMsg();
        long interval = TimeUtils.getTimeInterval(this);
        // Unlike the allocation timer, a valid interval is added on top: 60000 gives 1920000 +
        // 60000 = 1980000 ms.
        if (interval > 0 && interval < DEFAULT_UPLOAD_POINT_INTERVAL) {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_UPLOAD_POINT_ITEM), 
                    (DEFAULT_UPLOAD_POINT_INTERVAL + interval));
        } else {
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_UPLOAD_POINT_ITEM), 
                    DEFAULT_UPLOAD_POINT_INTERVAL);
        }
    }

    private void stopUploadPointMsg() {
        mHandler.removeMessages(MSG_UPLOAD_POINT_ITEM);
    }
    
    /**
     * The allocation baseline is saved first, so the first allocation measures from now. The login
     * is then sent and stored, and pending rows are uploaded at once.
     */
    private void startUserPointEvent() {
        Log.i(TAG, "startUserPointEvent");
        saveAllocateUpdateTime();
        uploadUserLoginTime();
        updateLoginPointItem();
        sendPointItemRequest();
    }
    
    private void uploadUserPointEvent() {
        updateLoginPointItem();
        updateAllocatePointItem();
    }
    
    /**
     * The final allocation row is written before the upload so it is included; the stored times
     * and history are cleared right after the request is dispatched.
     */
    private void stopUserPointEvent() {
        updateAllocatePointItem();
        uploadExitLoginTime();
        sendPointItemRequest();
        
        resetAllocatUpdateTime();
        resetUserLoginTime();
        deleteHistoryRecordItem();
    }

    private void startPointTimerTask() {
        sendAllocatePointMsg();
        sendUploadPointMsg();
    }

    private void stopPointTimerTask() {
        stopAllocatePointMsg();
        stopUploadPointMsg();
    }
    
    private void deleteHistoryRecordItem() {
        PointDbHelper.getInstance(this).deleteItem();
    }
    
    /**
     * The value is now minus the stored baseline. Example: baseline 10:00:00 and now 10:15:02
     * gives 902000, which is under 909000 and kept; a reset baseline of -1 gives now + 1, which is
     * capped to 900000. A history row is always saved for a valid uid. The point item is updated
     * only when a baseline existed and updatePointItemIfNeed agrees. The baseline is then moved
     * forward; an invalid uid leaves it untouched.
     */
    private void updateAllocatePointItem() {
        String allocateData = TimeUtils.getCurrentDataFormatYYYYHHmm(this);
        long allocateTime = getAllocateUpdateTime();
        long allocateValue = KeyUtils.getCurrentTime(this) - getAllocateUpdateTime();
        long allocateStamp = KeyUtils.getCurrentTime(this);
        if (allocateValue >= (DEFAULT_UPDATE_POINT_INTERVAL * SCALE)) {
            allocateValue = DEFAULT_UPDATE_POINT_INTERVAL;
        }
        String userUid = UserConfig.getUid(this);
        if(!CommonUtils.isStringInvalid(userUid)) {
            PointDbHelper.getInstance(this).savePointHistoryItem(
                    allocateData, allocateStamp, 
                    TimeUtils.format3Time(allocateStamp), 
                    allocateValue, 1, userUid);
            if (allocateTime != -1 && PointDbHelper.getInstance(this).
                    updatePointItemIfNeed(allocateData, 1, userUid)) {
                PointDbHelper.getInstance(this).updatePointItem(
                        allocateData, allocateStamp, allocateValue, 
                        1, 
                        0, userUid);
            }
            saveAllocateUpdateTime();
        }
    }
    
    /**
     * Writes a zero-valued type 0 row only when updatePointItemIfNeed allows one for the current
     * date and uid; the history row uses formatTime, not format3Time.
     */
    private void updateLoginPointItem() {
        String allocateData = TimeUtils.getCurrentDataFormatYYYYHHmm(this);
        long allocateStamp = KeyUtils.getCurrentTime(this);
        String userUid = UserConfig.getUid(this);
        if(!CommonUtils.isStringInvalid(userUid) && PointDbHelper.
                getInstance(this).updatePointItemIfNeed(allocateData, 
                        0, userUid)) {
            PointDbHelper.getInstance(this).updatePointItem(
                    allocateData, allocateStamp, 0L, 
                    0, 
                    0, userUid);
            PointDbHelper.getInstance(this).savePointHistoryItem(
                    allocateData, allocateStamp, 
                    TimeUtils.formatTime(allocateStamp), 0L, 
                    0, userUid);
        }
    }
    
    /**
     * Stores the login moment as a long under prefs type 3, then sends a login record with flag 0.
     */
    private void uploadUserLoginTime() {
        Prefs.getInstance(this).save(3, 
                "prefs_user_login_time", 
                KeyUtils.getCurrentTime(this));
        sendUserLoginRecord(0);
    }
    
    /**
     * The exit record (flag 1) is sent even without a valid uid. The login item spans from the
     * stored login time, which is -1 if none was saved, to now.
     */
    private void uploadExitLoginTime() {
        String userUid = UserConfig.getUid(this);
        sendUserLoginRecord(1);
        if(!CommonUtils.isStringInvalid(userUid)) {
            PointDbHelper.getInstance(this).saveUserLoginItem(
                    getUserLoginTime(), KeyUtils.getCurrentTime(this), userUid);
        }
    }

    /**
     * Status values used here: -2 dispatched, -1 nothing to upload, 1 success, 0 failure, 2
     * cancelled; the tag carries detail.
     */
    private void saveUploadPointHistroy(int status, String tag) {
        Log.i(TAG, "SendUploadRequestTag : " + tag);
        String uploadDate = TimeUtils.getCurrentDataFormatYYYYHHmm(this);
        PointDbHelper.getInstance(this).updatePointUploadItem(uploadDate, 
                mUploadStamp, TimeUtils.format3Time(mUploadStamp), status, tag);
    }

    /**
     * Synchronized so an upload's stamp, history row and task id are set together. Every pending
     * item goes into one request, and the -2 history row is written before dispatch.
     */
    public  synchronized void sendPointItemRequest() {
        ArrayList<UserPointItem> items = PointDbHelper.getInstance(this).
                queryPointItemList();
        mUploadStamp = KeyUtils.getCurrentTime(this);
        if(items != null && !items.isEmpty()) {
            UserUploadPointRequest request = new UserUploadPointRequest(this, 
                    new UserUploadPointResult(this, items), items);
            saveUploadPointHistroy(-2, 
                    request.getUserTime(items));
            mPointTaskId = RequestIdGenFactory.gen();
            HttpTask task = new HttpTask(this, request, this, mPointTaskId);
            TaskDispatcher.getInstance().dispatch(task);
        } else {
            saveUploadPointHistroy(-1, 
                    "items is null or empty");
        }
    }
    
    /**
     * Each call replaces mLoginTaskId, so only the newest login-record request can trigger
     * shutdownIfSet.
     */
    public void  sendUserLoginRecord(int flag) {
        UserLoginRecordRequest request = new UserLoginRecordRequest(this, 
                new UserLoginRecordResult(this), flag);
        mLoginTaskId = RequestIdGenFactory.gen();
        HttpTask task = new HttpTask(this, request, this, mLoginTaskId);
        TaskDispatcher.getInstance().dispatch(task);
    }

    /**
     * The baseline is now + interval when the interval is in (0, 900000), otherwise now.
     */
    private void saveAllocateUpdateTime() {
        long interval = TimeUtils.getTimeInterval(this);
        Log.i(TAG, "interval : " + interval + " time : " + KeyUtils.getCurrentTime(this));
        if (interval > 0 && interval < DEFAULT_UPDATE_POINT_INTERVAL) {
            Prefs.getInstance(this).save(3, 
                    "prefs_allocate_update_time", 
                    KeyUtils.getCurrentTime(this) + interval);
        } else {
            Prefs.getInstance(this).save(3, 
                    "prefs_allocate_update_time", 
                    KeyUtils.getCurrentTime(this));
        }
    }
    
    /**
     * -1 means no baseline, as after resetAllocatUpdateTime.
     */
    private long getAllocateUpdateTime() {
        return (Long) Prefs.getInstance(this).get(3, 
                "prefs_allocate_update_time", -1L);
    }
    
    private void resetAllocatUpdateTime() {
        Prefs.getInstance(this).save(3, 
                "prefs_allocate_update_time", -1L);
        Log.i(TAG, "resetAllocateUpdateTime : " + getAllocateUpdateTime());
    }
    
    private long getUserLoginTime() {
        return (Long) Prefs.getInstance(this).get(3, 
                "prefs_user_login_time", -1L);
    }
    
    private void resetUserLoginTime() {
        Prefs.getInstance(this).save(3, 
                "prefs_user_login_time", -1L);
    }
    
    /**
     * A login-record result of any kind, here or in the two callbacks below, calls shutdownIfSet,
     * so after a stop the service ends once the flag 1 request finishes.
     */
    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == mPointTaskId) {
            saveUploadPointHistroy(1, 
                    "@@onRequestSuccess@@: [" + result.getStatusCode() + 
                    " , " + result.getServerCode() + "]");
        } else if (id == mLoginTaskId) {
            shutdownIfSet();
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (id == mPointTaskId) {
            saveUploadPointHistroy(0,
                    "@@onRequestFail@@: [" + result.getStatusCode() + 
                    " , " + result.getServerCode() + "]");
        } else if (id == mLoginTaskId) {
            shutdownIfSet();
        }
    }

    @Override
    public void onRequestCancel(int id) {
        if (id == mPointTaskId) {
            saveUploadPointHistroy(2, 
                  "@@onRequestCancel@@");
        } else if (id == mLoginTaskId) {
            shutdownIfSet();
        }
    }
    
    private void shutdownIfSet() {
        // Only after a stop action; the login record sent by a start leaves the service running.
        if (mStop) {
            stopSelf(mMaxStartId);
        }
    }
}
