/*
 * Android service that cleans old files out of directories on request and sets peer upload limits
 * from wifi state. Each start intent carries a path, an interval, a keep time and a message code.
 * Codes 0, 2 and 4 run one FileCleanupTask on a two-thread pool. Codes 1, 3 and 5 replace that
 * path's repeating Timer, and 1000 opens the logs. runningPaths is shared with every
 * FileCleanupTask to serialize work per path, and timers maps each path to its Timer. onCreate
 * must run first because it creates the executor and the stats record, and onDestroy cancels every
 * timer and shuts the pool down.
 */
package cnc.cad.httpserver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import cnc.cad.logging.LogUtil;
import cnc.cad.logging.RunningLog;
import cnc.cad.logging.StatsRecord;
import cnc.cad.h2p.P2pState;
import cnc.cad.h2p.p2p.P2PDownloader;
import cnc.cad.httpserver.callback.ServerManager;
import cnc.cad.httpserver.callback.StateCallback;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WsStateService extends Service implements StateCallback {
	private ExecutorService executor = null;
	/**
	 * Paths whose cleanup is in progress; FileCleanupTask reads and changes this set only while
	 * holding its monitor.
	 */
	HashSet runningPaths = new HashSet();
	/**
	 * Maps each path to its single repeating cleanup Timer.
	 */
	private Hashtable timers = new Hashtable();
	private void initLog() {
		LogUtil.initLogger("/WS/Log/" + LogUtil.newLogFileName());
		try {
			RunningLog.open(Environment.getExternalStorageDirectory() + "/WS/Log/RunningLog.txt");
			RunningLog.writeStatus();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onReady() {
	}
	
	@Override
	public final void onStateChanged(boolean wifiConnected) {
		P2pState.liveEnabled = wifiConnected;
		if (!TextUtils.isEmpty(P2pState.trackerAddress)) {
			if (wifiConnected) {
				// Only while a stream URL is set: 1024 * 120 is passed as the tx limit for
				// the gid on wifi, and 0 otherwise.
				P2PDownloader.getInstance().limitTxBandwidth(P2pState.stats.gid, 1024 * 120);
			} else {
				P2PDownloader.getInstance().limitTxBandwidth(P2pState.stats.gid, 0);
			}
		}
	}	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServerManager.start(this, this);
		P2pState.stats = new StatsRecord();
		P2pState.stats.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		P2pState.stats.sdkVersion = "V2.2.7";
		// Two threads, so at most two one-shot cleanups run at once and the rest wait in the
		// queue.
		executor = Executors.newFixedThreadPool(2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ServerManager.stop(this);
		for (Timer timer : (Collection<Timer>) timers.values()) {
			timer.cancel();
		}
		timers.clear();
		// shutdown lets queued cleanups finish but rejects any new ones.
		executor.shutdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String path = intent.getStringExtra("path");
			// Missing extras default to -1, so an intent without wsStateMsg reaches the error
			// branch.
			long intervalTime = intent.getLongExtra("intervalTime", -1L);
			long keepTime = intent.getLongExtra("keepTime", -1L);
			int wsStateMsg = intent.getIntExtra("wsStateMsg", -1);
			switch (wsStateMsg) {
			case 0:
			case 2:
			case 4:
				executor.execute(new FileCleanupTask(this, path, keepTime));
				break;
			case 1:
			case 3:
			case 5:
				// The old timer is cancelled first so that a path never has two repeating
				// cleanups.
				if (timers.containsKey(path)) {
					((Timer) timers.remove(path)).cancel();
				}
				Timer timer = new Timer();
				// The first run comes after 1000 ms, then every intervalTime ms; Timer.schedule
				// throws IllegalArgumentException for a non-positive period such as the -1
				// default.
				timer.schedule(new FileCleanupTask(this, path, keepTime), 1000, intervalTime);
				timers.put(path, timer);
				break;
			case 1000: // 初始化日志
				initLog();
				break;
			default:
				LogUtil.error("WsStateService", "ERROR MSG :" + wsStateMsg);
			}
			
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
