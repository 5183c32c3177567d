/*
 * Runs background jobs named by intent action: reporting a login, clearing local video history and
 * favorites, or checking favorites for updates. start packs the action and an optional delay into
 * the intent. onStartCommand stores a PendingTask under a fresh id and posts a handler message,
 * what 1, 2 or 3, after that delay, with the id as its object. reportLogin and checkFavoriteUpdate
 * send HTTP tasks that use that id as their task id, so each callback can remove the matching
 * entry. removeTask stops the service once no entries are left.
 */
package cn.evvevo.v1_5.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.evvevo.v1_5.bean.VideoFavoriteUpdateItem;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.request.CheckFavoriteUpdateRequest;
import cn.evvevo.v1_5.request.UserLoginRecordRequest;
import cn.evvevo.v1_5.result.CheckFavorteUpdateResult;
import cn.evvevo.v1_5.result.UserLoginRecordResult;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.StringUtils;

import java.util.List;

public class DataService extends Service implements HttpCallback{

	/**
	 * 用于启动服务
	 */
	public static void start(Context context, String action) {
		// Starts the job with no delay.
		start(context, action, 0L);
	}
	
	/**
	 * 用于启动服务
	 * @param ms 多少毫秒后做请求
	 */
	public static void start(Context context, String action, long ms) {
		Intent service = new Intent(context, DataService.class);
		service.setAction(action);
		// The delay in milliseconds is read back in onStartCommand and used as the handler message
		// delay.
		service.putExtra("extra.DELAY", ms);
		context.startService(service);
	}
	
	private Handler handler = new DataHandler(this);
	
	/**
	 * Pending jobs keyed by the id generated in onStartCommand; every access holds the map's own
	 * lock.
	 */
	private SparseArray<PendingTask> pendingTasks;
	
	/**
	 * The most recent start id, passed to stopSelf so the service stops only when it matches the
	 * latest start.
	 */
	private int startId;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		pendingTasks = new SparseArray<PendingTask>();
		startId = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingTasks = null;
		startId = 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result = START_STICKY;
		this.startId = startId;
		// A null intent or an empty action gets the superclass's return value; an action that is
		// present returns START_STICKY.
		if (intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		} else {
			String action = intent.getAction();
			if (StringUtils.isEmpty(action)) {
				result = super.onStartCommand(intent, flags, startId);
			} else {
				long delay = intent.getLongExtra("extra.DELAY", 0L);
				PendingTask pendingTask = new PendingTask(this);
				pendingTask.action = action;
				pendingTask.delay = delay;
				// The same id is the map key, the message object and the HTTP task id, which lets
				// removeTask find the entry from any callback.
				int pid = RequestIdGenFactory.gen();
				synchronized (pendingTasks) {
					pendingTasks.put(pid, pendingTask);
				}
				if(TextUtils.equals(pendingTask.action, "intent.ACTION_REPORT_LOGIN")){
					handler.sendMessageDelayed(handler.obtainMessage(1, pid), pendingTask.delay);
				}else if (TextUtils.equals(pendingTask.action, "intent.ACTION_CLEAR_VIDEO_DB")){
					handler.sendMessageDelayed(handler.obtainMessage(2, pid), pendingTask.delay);
				}else if (TextUtils.equals(pendingTask.action, "intent.ACTION_CHECK_FAVORITE_UPDATE")){
					handler.sendMessageDelayed(handler.obtainMessage(3, pid), pendingTask.delay);
				}
			}
		}
		return result;
	}
	
	/**
	 * Cancel, success and failure all end the job in the same way.
	 */
	@Override
	public final void onRequestCancel(int pid) {
		removeTask(pid);
	}
	
	@Override
	public final void onRequestSuccess(int pid, BaseResult res) {
		removeTask(pid);
	}

	@Override
	public final void onRequestFail(int pid, BaseResult res) {
		removeTask(pid);
	}

	final void clearVideoData() {
		VideoHistoryDBHelper.getInstance(getApplicationContext()).deleteAllHistory();
		VideoHistoryDBHelper.getInstance(getApplicationContext()).deleteAllFavorite();
	}

	final void reportLogin(int pid) {
		UserLoginRecordRequest reportTask = new UserLoginRecordRequest(this, new UserLoginRecordResult(this), 0);
		// The pid becomes the task id, so this request's callback removes its own map entry.
		HttpTask taskHolder = new HttpTask(this, reportTask, this, pid);
		TaskDispatcher.getInstance().execute(taskHolder);
	}

	// Only sends a request when there are favorites to check.
	final void checkFavoriteUpdate(int pid) {
		List<VideoFavoriteUpdateItem> favorites = VideoHistoryDBHelper.getInstance(this).getFavoriteCheckUpdateList();
		if (favorites != null && !favorites.isEmpty()) {
			CheckFavoriteUpdateRequest updateTask = new CheckFavoriteUpdateRequest(this, new CheckFavorteUpdateResult(this), favorites);
			HttpTask taskHolder = new HttpTask(this, updateTask, this, pid);
			TaskDispatcher.getInstance().execute(taskHolder);
		} else {
			// With no favorites the job ends at once, which may stop the service.
			removeTask(pid);
		}
	}

	private void removeTask(int pid) {
		boolean shouldStopSelf = false;
		synchronized (pendingTasks) {
			pendingTasks.remove(pid);
			// The emptiness check is made under the lock, but stopSelf runs after the lock is
			// released.
			shouldStopSelf = pendingTasks.size() == 0;
		}
		if (shouldStopSelf) {
			stopSelf(startId);
		}
	}
	
}
