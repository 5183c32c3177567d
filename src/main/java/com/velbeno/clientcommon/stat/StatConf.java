/*
 * Process-wide statistics settings. Each control call becomes an Intent with a specific action
 * that is started against StatService, which uses the action to start or restart its upload timer,
 * to stop, or to upload launch info. The service reads sentInterval and debugMode on its own.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;
import android.content.Intent;

public class StatConf {
	/**
	 * 30 minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
	 */
	public static final long DEFAULT_SENT_INTERVAL			= 1000L * 60 * 30;
	
	public static final String ACTION_START_STAT 			= "com.velbeno.clientcommon.ACTION_START_STAT";
	public static final String ACTION_SHUTDOWN_STAT 		= "com.velbeno.clientcommon.ACTION_SHUTDOWN_STAT";
	public static final String ACTION_RECONF_STAT_INTERVAL 	= "com.velbeno.clientcommon.ACTION_RECOFG_STAT_INTERVAL";
	public static final String ACTION_UPLOAD_APPLAUNCH_STAT = "com.velbeno.clientcommon.ACTION_UPLOAD_APPLAUNCH_STAT";
	
	public static boolean 	debugMode 	= false;
	
	public static long sentInterval = 0L;
	
	static {
		debugMode = false;
		
		sentInterval = DEFAULT_SENT_INTERVAL;
	}
	
	/**
	 * 启动数据统计
	 * @param context
	 */
	public static void start(Context context) {
		fireService(context, ACTION_START_STAT);
	}
	
	/**
	 * 关闭数据统计
	 * @param context
	 */
	public static void shutdown(Context context) {
		fireService(context, ACTION_SHUTDOWN_STAT);
	}
	
	private static void fireService(Context context, String action) {
		Intent i = new Intent(context, StatService.class);
		i.setAction(action);
		context.startService(i);
	}

	/**
	 * 是否打印日志
	 */
	public static void setDebug(boolean dMode) {
		debugMode 	= dMode;
	}
	
	/**
	 * set stat upload interval
	 * @param sInterval
	 */
	public static void setSentInterval(Context context,long sInterval) {
		// The new value is stored before the intent is fired, because StatService copies
		// sentInterval when it handles the command.
		sentInterval = sInterval;
		fireService(context, ACTION_RECONF_STAT_INTERVAL);
	}
	
	static void uploadAppLaunch(Context context) {
		fireService(context, ACTION_UPLOAD_APPLAUNCH_STAT);
	}
}
