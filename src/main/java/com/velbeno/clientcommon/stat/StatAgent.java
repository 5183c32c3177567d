/*
 * Records statistics events. onEvent makes sure the shared StatDbHelper exists, then inserts the
 * event on an AsyncTask so the database write stays off the calling thread. onAppLaunch only asks
 * StatConf to send the launch-upload command to StatService.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;

/**
 * 数据统计
 */
public class StatAgent {
	public static final int TYPE_HOME_CLICK				= 1;
	public static final int TYPE_VIDEO_SUBJECT_CLICK	= 2;
	public static final int TYPE_VIDEO_PLAY				= 3;
	
	public static final String HEADER_DEVICE_TYPE_TV	= "tv";
	public static final String HEADER_DEVICE_TYPE_PHONE	= "phone";
	
	/**
	 * Set once by init with double-checked locking; EventTask reads it, so it depends on onEvent
	 * calling init before the task starts.
	 */
	private static StatDbHelper mDbHelper = null;
	public static  String deviceType = null;
	
	private static void init(Context context) {
		if(mDbHelper == null) {
			synchronized(StatAgent.class) {
				if(mDbHelper == null) {
					mDbHelper = StatDbHelper.getInstance(context);
				}
			}
		}
	}
	
	/**
	 * 添加 数据统计
	 * @param type
	 * @param data	(k-v pairs),括号里不管中文还是英文都是成对出现，key:左侧为英文，value:右侧中文英文均可
	 */
	public static void onEvent(Context context, int type, ArrayMap<String, String> data) {
		init(context);
		// A new task is built for each event because an AsyncTask instance can run only once.
		EventTask tsk = new EventTask(type, data);
		tsk.execute();
	}
	
	/**
	 * 上报应用打开信息
	 */
	public static void onAppLaunch(Context context) {
		StatConf.uploadAppLaunch(context);
	}
	
	private static class EventTask extends AsyncTask<Void, Void, Void> {
		private int mType;
		private ArrayMap<String,String> mData;
		
		public EventTask(int type, ArrayMap<String, String> data) {
			mType = type;
			mData = data;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mDbHelper.saveEvent(mType, mData);
			return null;
		}
	}
}
