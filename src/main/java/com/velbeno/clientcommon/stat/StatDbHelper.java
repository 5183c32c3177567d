/*
 * SQLite store for statistics events, all kept in one table. saveEvent inserts rows, which take
 * status 1 from the column default. isNewEventItemExist and getEventList look only at status-1
 * rows, and changeBundleEventStatus and deleteEventList act on a batch of items through an "_id in
 * (...)" clause built from their ids. A single instance from getInstance and one writable
 * connection, opened during construction, are shared by every caller.
 */
package com.velbeno.clientcommon.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据统计 DB
 */
public class StatDbHelper extends SQLiteOpenHelper {
	private static final String TAG 				= "StatDbHelper";
	
	private static final String DB_NAME 			= "stat";
	private static final int DB_VERSION 			= 1;
	
	/**
	 * Values of the status column; saveEvent never sets status, so new rows start as STATUS_NEW.
	 */
	public static final int STATUS_UPLOADING		= 2;
	public static final int STATUS_NEW				= 1;
	
	private static final String TABLE_NAME_EVENT 	= "t_event";
	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * helper.
	 */
	private static volatile StatDbHelper mInstance = null;

	/**
	 * This initializer runs inside the constructor right after super(...), so the database is
	 * opened, and onCreate or onUpgrade run, as soon as the helper is built.
	 */
	private SQLiteDatabase mDatabase = getWritableDatabase();
	
	private Context mContext;
	
	private StatDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
		mContext = context;
	}
	
	/**
	 * Only the first caller's context is used; contexts passed later are ignored.
	 */
	public static StatDbHelper getInstance(Context context) {
		if(mInstance == null) {
			synchronized(StatDbHelper.class) {
				if(mInstance == null) {
					mInstance = new StatDbHelper(context);
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createEventTRB = "CREATE TABLE t_event("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"				//主键
				+ "type INTEGER,"										//事件 点击主页 观看视频 详情页点击次数
				+ "data TEXT NOT NULL,"									//相关数据,eg:木屋烧了:234,古堡缘起:321
				+ "status INTEGER DEFAULT 1)";							//状态(1-新建 2-上传中)
		db.execSQL(createEventTRB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade , oldVersion : " + oldVersion + ",newVersion : " + newVersion);
		
		// Any version increase drops the event table and recreates it, so rows not yet uploaded
		// are lost.
		if(oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_EVENT);
			onCreate(db);
		}
	}
	
	public void saveEvent(int type,ArrayMap<String, String> data) {
		ContentValues values	= new ContentValues();
		values.put(EventColumns.TYPE, type);
		values.put(EventColumns.DATA, convertMap2String(data));
		
		mDatabase.insert(TABLE_NAME_EVENT, EventColumns.DATA, values);
	}
	
	/**
	 * Joins the entries in the map's iteration order as key:value pairs, for example {a=1, b=2}
	 * gives "a:1,b:2". setLength removes the trailing comma. A null or empty map returns null.
	 */
	private String convertMap2String(ArrayMap<String, String> data) {
		if(data == null || data.isEmpty()) {
			return null;
		}
		Set<Map.Entry<String, String>> set = data.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		StringBuilder sb = new StringBuilder();
		while(it.hasNext()) {
			Map.Entry<String, String> item = it.next();
			sb.append(item.getKey()).append(":").append(item.getValue()).append(",");
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}
	
	private static class EventColumns implements BaseColumns {
		public static final String TYPE		= "type";
		public static final String DATA		= "data";
		public static final String STATUS	= "status";
	}

	
	/**
	 * Ids 3 and 7 give "_id in ('3','7')", with deleteCharAt dropping the last comma. The list
	 * must be non-empty, and both callers return early otherwise.
	 */
	private String convertList2SQL(List<EventItem> eventList) {
		StringBuilder where = new StringBuilder();
		where.append(EventColumns._ID).append(" in ").append("(");
		for(int i = 0; i < eventList.size(); i++) {
			where.append("'").append(eventList.get(i).getId()).append("'").append(",");
		}
		where.deleteCharAt(where.length() - 1);
		where.append(")");
		
		Log.d(TAG, where.toString());
		return where.toString();
	}
	
	public boolean isNewEventItemExist() {
		StringBuilder selection = new StringBuilder();
		selection.append(EventColumns.STATUS).append("=").append("?");
		// Only existence matters; moveToFirst is true exactly when at least one status-1 row
		// matches.
		Cursor c = mDatabase.query(TABLE_NAME_EVENT, new String[] { EventColumns.STATUS }, selection.toString(), new String[] { String.valueOf(STATUS_NEW) }, null, null, null);
		boolean exist = false;
		if(c != null) {
			exist = c.moveToFirst();
			c.close();
		}
		return exist;
	}
	
	/**
	 * 获取status=1,新产生数据列表
	 */
	public List<EventItem> getEventList() {
		// Returns null, not an empty list, when there is no cursor or no new row, so callers must
		// check for null.
		StringBuilder selection = new StringBuilder();
		selection.append(EventColumns.STATUS).append("=").append("?");
		Cursor c = mDatabase.query(TABLE_NAME_EVENT, new String[] {
				EventColumns._ID, EventColumns.TYPE, EventColumns.DATA }, selection.toString(), new String[] { String .valueOf(STATUS_NEW) }, null, null, null);
		
		if(c == null) {
			return null;
		}
		
		boolean next = c.moveToFirst();
		if(!next) {
			c.close();
			return null;
		}
		List<EventItem> eventList = new ArrayList<EventItem>(c.getCount());
		
		// Column indices are looked up once, before the loop over rows.
		int indexOfId 		= c.getColumnIndex(EventColumns._ID);
		int indexOfType		= c.getColumnIndex(EventColumns.TYPE);
		int indexOfData	= c.getColumnIndex(EventColumns.DATA);
		
		do {
			EventItem item = new EventItem();
			item.setId		(c.getInt		(indexOfId));
			item.setType	(c.getInt		(indexOfType));
			item.setData	(c.getString	(indexOfData));
			
			eventList.add(item);
		} while(c.moveToNext());
		
		c.close();
		return eventList;
	}
	
	/**
	 * Sets the given status, such as STATUS_UPLOADING, on every listed row; a null or empty list
	 * does nothing.
	 */
	public void changeBundleEventStatus(List<EventItem> eventList, int status) {
		if(eventList == null || eventList.isEmpty()) {
			return;
		}
		
		ContentValues values = new ContentValues();
		values.put(EventColumns.STATUS	, status);
		String where = convertList2SQL(eventList);
		// whereArgs is null because the ids are written straight into the clause.
		int count = mDatabase.update(TABLE_NAME_EVENT, values, where.toString(), null);
		
		if(StatConf.debugMode) {
			Log.d(TAG, "update event count : " + count + ",with status : " + status);
		}
	}
	
	/**
	 * Removes the listed rows by id; a null or empty list does nothing.
	 */
	public void deleteEventList(List<EventItem> eventList) {
		if(eventList == null || eventList.isEmpty()) {
			return;
		}
		
		String where = convertList2SQL(eventList);
		int count = mDatabase.delete(TABLE_NAME_EVENT, where, null);
		
		if(StatConf.debugMode) {
			Log.d(TAG, "delete event count : " + count);
		}
	}
}
