/*
 * Drives statistics uploads from a repeating Handler message. Each MSG_SENT_STAT re-arms the timer
 * unless a shutdown is pending, checks the database for new events, and dispatches a
 * behaviour-upload HTTP task. Launch uploads are sent on demand. Intent actions from StatConf
 * start the timer, restart it with the current interval, or trigger an immediate final send
 * followed by a stop. Results come back through the HttpCallback methods, and after a shutdown
 * request the service stops itself once there is nothing to send or the behaviour request ends.
 */
package com.velbeno.clientcommon.stat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;

public class StatService extends Service implements HttpCallback {
	private static final String TAG 				= "StatService";
	
	private static final int MSG_SENT_STAT 	= 1;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case MSG_SENT_STAT:
				onSentStat();
				break;
			}
		}
	};
	
	/**
	 * The latest start id is kept so that stopSelf(int) stops the service only if no newer start
	 * command has arrived.
	 */
	private int mMaxStartId;
	private boolean mShutdown;
	
	private int mAppLaunchRequestId;
	private int mUserBehaviorRequestId;
	private long mSentDelayInterval;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(StatConf.debugMode) {
			Log.d(TAG, "onCreate");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(StatConf.debugMode) {
			Log.d(TAG, "onDestroy");
		}
		stopTimeCounting();
		// stopTimeCounting runs first so no pending message is left for the nulled handler.
		mHandler = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky restart applies only when a command has an action; null intents or actions use
		// the default result.
		int result = START_STICKY;
		
		Log.d(TAG, "onStartCommand,startId : " + startId + ",debug : " + StatConf.debugMode);
		// Each command clears mShutdown and reloads the interval, so any later action cancels a
		// pending shutdown.
		mMaxStartId = startId;
		mShutdown	= false;
		mSentDelayInterval = StatConf.sentInterval;
		if(intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		}
		else {
			String action = intent.getAction();
			if(action == null) {
				result = super.onStartCommand(intent, flags, startId);
			}
			else {
				if(TextUtils.equals(action, StatConf.ACTION_RECONF_STAT_INTERVAL)) {
					reStartTimeCounting();
				}
				else if(TextUtils.equals(action, StatConf.ACTION_SHUTDOWN_STAT)) {
					// A zero delay posts the send at once. The message is handled later on the
					// handler, by which time mShutdown is true, so onSentStat does not re-arm the
					// timer.
					mSentDelayInterval = 0L;
					
					reStartTimeCounting();
					
					mShutdown = true;
				}
				else if(TextUtils.equals(action, StatConf.ACTION_START_STAT)) {
					// Start leaves an already pending timer untouched, while reconfigure replaces
					// it.
					startTimeCounting();
				} else if(TextUtils.equals(action, StatConf.ACTION_UPLOAD_APPLAUNCH_STAT)) {
					onUploadAppLaunch();
				}
			}
		}
		
		return result;
	}
	
	private void startTimeCounting() {
		if(!mHandler.hasMessages(MSG_SENT_STAT)) {
			sendCountingMsg();
		}
	}
	
	private void reStartTimeCounting() {
		stopTimeCounting();
		
		sendCountingMsg();
	}
	
	private void sendCountingMsg() {
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_SENT_STAT;
		// The delay is mSentDelayInterval, which is 1,800,000 ms by default.
		mHandler.sendMessageDelayed(msg, mSentDelayInterval);
	}
	
	private void stopTimeCounting() {
		mHandler.removeMessages(MSG_SENT_STAT);
	}
	
	private void onSentStat() {
		if(!mShutdown) {
			// The timer is re-armed before the upload so the next tick is scheduled whatever the
			// upload's result.
			startTimeCounting();
		}
		
		boolean isNewEventExist = StatDbHelper.getInstance(this).isNewEventItemExist();
		if(!isNewEventExist) {
			if(StatConf.debugMode) {
				Log.d(TAG, "no event item exist,ignore this request!");
			}
			shutdownIfSet();
		} else {
			UploadUserBehaviorResult res = new UploadUserBehaviorResult(this);
			UploadUserBehaviorRequest request = new UploadUserBehaviorRequest(this,res);
			
			// The id is kept so the callbacks can tell this request from the launch upload.
			mUserBehaviorRequestId = RequestIdGenFactory.gen();
			HttpTask tsk = new HttpTask(this, request, this, mUserBehaviorRequestId);
			TaskDispatcher.getInstance().dispatch(tsk);
		}
	}

	private void onUploadAppLaunch() {
		int networkType = CommonUtils.getDevNetworkType(this);
		boolean isActive = CommonUtils.isNetworkActive(networkType);
		// Without an active network the launch upload is skipped and not retried.
		if(isActive) {
			String boxName = CommonUtils.getDevModel();
			mAppLaunchRequestId = RequestIdGenFactory.gen();
			UploadAppLaunchResult res = new UploadAppLaunchResult(this);
			UploadAppLaunchRequest request = new UploadAppLaunchRequest(this, res, networkType, boxName);
			HttpTask tsk = new HttpTask(this, request, this, mAppLaunchRequestId);
			TaskDispatcher.getInstance().dispatch(tsk);
		} else {
			return;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velbeno.clientcommon.HttpCallback#onRequestCancel(int)
	 */
	@Override
	public void onRequestCancel(int id) {
		shutdownIfSet();
	}
	
	/* (non-Javadoc)
	 * @see com.velbeno.clientcommon.HttpCallback#onRequestFail(int, com.velbeno.clientcommon.BaseResult)
	 */
	@Override
	public void onRequestFail(int id, BaseResult result) {
		// Only a failed behaviour upload ends a pending shutdown; failures of the launch upload
		// are ignored here.
		if(id == mUserBehaviorRequestId) {
			shutdownIfSet();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.velbeno.clientcommon.HttpCallback#onRequestSuccess(int, com.velbeno.clientcommon.BaseResult)
	 */
	@Override
	public void onRequestSuccess(int id, BaseResult result) {
		// Only a successful behaviour upload counts; an id that also equals the launch request id
		// is excluded.
		if(id != mAppLaunchRequestId && id == mUserBehaviorRequestId) {
			shutdownIfSet();
		}
	}
	
	/**
	 * Stops only after a shutdown action, and only if mMaxStartId is still the most recent start
	 * id.
	 */
	private void shutdownIfSet() {
		if(mShutdown) {
			stopSelf(mMaxStartId);
		}
	}
}
