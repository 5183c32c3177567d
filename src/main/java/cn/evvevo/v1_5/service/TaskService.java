/*
 * Runs queued runnables through tasks kept by SingleTaskHelper and keyed by id, using this started
 * service to launch them. run first adds the runnable to the task for its id, then sends the id in
 * an intent, and onStartCommand starts that task. runImmediately takes a fresh id on every call,
 * while runInLow always uses the shared Constants.TASK_ID_LOW task. When the service is destroyed,
 * SingleTaskHelper's cancel is called.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.SingleTaskHelper;

import com.velbeno.clientcommon.RequestIdGenFactory;

/**
 * 该类用于执行IO、大数据拷贝等耗时但是对实时性要求不高的操作
 */
public class TaskService extends Service {

	private static final String TAG = "TaskService";

	public static void run(Context context, Runnable runnable, int taskId) {
		SingleTaskHelper.getTask(taskId).addTask(runnable);

		Intent intent = new Intent(context, TaskService.class);
		intent.putExtra("taskId", taskId);
		// The runnable is queued before the intent goes out, so the task already holds it when
		// onStartCommand starts it.
		context.startService(intent);
	}

	public static void runImmediately(Context context, Runnable runnable) {
		int taskId = RequestIdGenFactory.gen();
		run(context, runnable, taskId);
	}

	public static void runInLow(Context context, Runnable runnable) {
		run(context, runnable, Constants.TASK_ID_LOW);
	}

	public static void cancel(Context context) {
		context.stopService(new Intent(context, TaskService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SingleTaskHelper.getInstance().cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// -1 is the default for a missing extra; such an intent starts no task but still
			// returns START_STICKY.
			int taskId = intent.getIntExtra("taskId", -1);
			if (taskId != -1)
				SingleTaskHelper.getTask(taskId).start();
			return START_STICKY;
		} else {
			// A null intent, which the system can deliver when it restarts a sticky service, falls
			// back to the default return value.
			return super.onStartCommand(intent, flags, startId);
		}
	}

}
