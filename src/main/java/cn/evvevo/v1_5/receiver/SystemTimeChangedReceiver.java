/*
 * On a system time change broadcast, logs the action, clears the stored calibration time and
 * dispatches a key request through the shared TaskDispatcher to calibrate again. The stored
 * calibration is cleared before the new request is dispatched, in that order.
 */
package cn.evvevo.v1_5.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.key.KeyRequest;
import com.velbeno.clientcommon.key.KeyResult;
import com.velbeno.clientcommon.key.KeyUtils;

/**
 * 系统时间改变广播
 */
public class SystemTimeChangedReceiver extends BroadcastReceiver {
	private static final String TAG = "BootBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		printReceiveLog(intent);
		KeyUtils.cleanCalibrationTime(context);
		calibrationTime(context);
	}

	private void printReceiveLog(Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "@@@SystemTimeChangeReceiver:" + action);
	}

	private void calibrationTime(Context context) {
        // Each call builds a new request with its own KeyResult and a task with a fresh id from
        // RequestIdGenFactory.
        KeyRequest request = new KeyRequest(context, new KeyResult(context), HttpUtils.getHost());
        TaskDispatcher taskDispatcher = TaskDispatcher.getInstance();
        HttpTask tsk = new HttpTask(context, request, RequestIdGenFactory.gen());
        taskDispatcher.dispatch(tsk);
	}

}
