/*
 * Keeps a local SQLite store of channels, booked or cached programs and accumulated live-viewing
 * counts in three tables, and exposes insert, query and delete methods over them. One shared
 * instance is built through getInstance; its constructor opens a writable database that all
 * methods reuse, which is also when onCreate or onUpgrade run. Rows are written field by field
 * from the bean objects and read back into new bean instances through the column name classes at
 * the bottom. Query methods return null rather than an empty list when nothing matches, and each
 * closes its cursor before returning.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.StatInfo;
import cn.evvevo.v1_5.util.PrefConstants;

import com.velbeno.clientcommon.Prefs;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Any increase in this number makes onUpgrade drop and rebuild every table, so stored
	 * channels, programs and stats are all lost.
	 */
	private static final int DB_VERSION = 23;

	private static final String DB_NAME = "data.db";

	/**
	 * The three channel type values are stored in the type column and select which list a channel
	 * row belongs to; deleteChannel matches on id and type together, so one channel id can have a
	 * row under each type.
	 */
	public static final int CHANNEL_TYPE_DEFAULT = 0;

	public static final int CHANNEL_TYPE_SHORTCUT = 1;

	public static final int CHANNEL_TYPE_FAVORITE = 2;

	private static final String TAB_NAME_CHANNEL_PROGRAM = "channel_program";

	private static final String TAB_NAME_CHANNEL = "channel";

	private static final String TAB_NAME_LIVE_STAT = "live_stat";

	/**
	 * Kept so that onUpgrade can reach the preferences store.
	 */
	private Context ctx;

	/**
	 * Opened once in the constructor and shared by every method; it is never closed here.
	 */
	private SQLiteDatabase db;

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built object.
	 */
	private static volatile DBHelper instance = null;
	
	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// The context is assigned before getWritableDatabase because that call may run onUpgrade,
		// which reads ctx.
		this.ctx = context;
		this.db = getWritableDatabase();
	}

	/**
	 * Only the context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static DBHelper getInstance(Context context){
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null) {
					instance = new DBHelper(context);
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String ddl_create_channel = "CREATE TABLE " + TAB_NAME_CHANNEL + "("
				+ ChannelColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ChannelColumns.ID + " TEXT," + ChannelColumns.NAME + " TEXT,"
				+ ChannelColumns.CHID + " INTEGER,"
				+ ChannelColumns.HD_LEVEL + " INTEGER,"
				+ ChannelColumns.CATEGORY + " TEXT,"
				+ ChannelColumns.PICTURE + " TEXT," 
				+ ChannelColumns.TYPE + " INTEGER)";
		db.execSQL(ddl_create_channel);
		String ddl_create_channel_program = "CREATE TABLE "
				+ TAB_NAME_CHANNEL_PROGRAM + "("
				+ ChannelProgramColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ ChannelProgramColumns.ID + " TEXT,"
				+ ChannelProgramColumns.ICON_ID + " TEXT,"
				+ ChannelProgramColumns.NAME + " TEXT,"
				+ ChannelProgramColumns.TIME_START + " TEXT,"
				+ ChannelProgramColumns.TIME_END + " TEXT,"
				+ ChannelProgramColumns.CATEGORY + " TEXT,"
				+ ChannelProgramColumns.IMG + " TEXT,"
				+ ChannelProgramColumns.CHANNEL_ID + " TEXT,"
				+ ChannelProgramColumns.CHANNEL_NAME + " TEXT" + ")";
		db.execSQL(ddl_create_channel_program);
		
		String ddl_live_stat = "CREATE TABLE "
				+ TAB_NAME_LIVE_STAT + "("
				+ LiveStatColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ LiveStatColumns.ID + " TEXT,"
				+ LiveStatColumns.TYPE + " TEXT,"
				+ LiveStatColumns.COUNT + " INTEGER"
				+ ")";
		
		db.execSQL(ddl_live_stat);
	}


	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < newVersion){
			db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME_CHANNEL);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME_CHANNEL_PROGRAM);
			db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME_LIVE_STAT);
			onCreate(db);
			Prefs.getInstance(ctx).save(Prefs.TYPE_BOOLEAN, PrefConstants.PREF_INIT_FAV_CHANNEL, false);
		}
	}

	/**
	 * Inserts each program with its own insert and no transaction or duplicate check; passing the
	 * same list twice stores every program twice. Null elements are skipped by addChannelProgram.
	 */
	public void addChannelPrograms(List<ChannelProgram> programList) {
		if (programList == null) {
			return;
		}

		for (int i = 0; i < programList.size(); i++) {
			ChannelProgram program = programList.get(i);
			addChannelProgram(program);
		}
	}

	/**
	 * Returns the new row's _id, or -1 when program is null or the insert fails.
	 */
	public long addChannelProgram(ChannelProgram program) {
		long res = -1;
		if (program != null) {
			ContentValues values = new ContentValues();
			values.put(ChannelProgramColumns.ID, program.getId());
			values.put(ChannelProgramColumns.NAME, program.getName());
			values.put(ChannelProgramColumns.CATEGORY, program.getCategory());
			values.put(ChannelProgramColumns.IMG, program.getImg());
			values.put(ChannelProgramColumns.TIME_START,
					program.getTimeStart());
			values.put(ChannelProgramColumns.TIME_END, program.getTimeEnd());
			values.put(ChannelProgramColumns.ICON_ID, program.getIconId());
			values.put(ChannelProgramColumns.CHANNEL_ID,
					program.getChannelId());
			values.put(ChannelProgramColumns.CHANNEL_NAME,
					program.getChannelName());
			res = db.insert(TAB_NAME_CHANNEL_PROGRAM, null, values);
		}
		return res;
	}

	/**
	 * Logs the program and channel ids under the "ttt" tag, then stores the row in the same table
	 * as every other program. Bookings are rows in channel_program, so clearChannelProgram also
	 * removes them.
	 */
	public long addBookingProgram(ChannelProgram program) {
		long res = -1;
		if (program == null) {
			return res;
		}

		Log.d("ttt",
				"addBookingProgram:" + program.getId() + "/"
						+ program.getChannelId());

		res = addChannelProgram(program);

		return res;
	}

	/**
	 * Writes one row tagged with the given type. There is no uniqueness check, so adding the same
	 * channel twice with the same type leaves two rows.
	 */
	public void addChannel(ChannelInfo channel, int type) {
		if (channel == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(ChannelColumns.ID, channel.getId());
		values.put(ChannelColumns.NAME, channel.getName());
		values.put(ChannelColumns.CHID, channel.getChid());
		values.put(ChannelColumns.HD_LEVEL, channel.getHdLevel());
		values.put(ChannelColumns.CATEGORY, channel.getCategory());
		values.put(ChannelColumns.PICTURE, channel.getChannelPic());
		values.put(ChannelColumns.TYPE, type);
		db.insert(TAB_NAME_CHANNEL, null, values);
	}
	
	/**
	 * Adds the incoming count to the stored one, or inserts a new row if none has this id.
	 * Example: a stored count of 5 and an incoming count of 3 becomes 8. On update, the stored
	 * type is kept and the incoming type is not used.
	 */
	public void accumulateLiveStat(StatInfo statInfo){
		if(statInfo == null){
			return;
		}
		// The read and the write that follows are separate statements, not wrapped in a
		// transaction.
		StatInfo tempInfo = getLiveStat(statInfo.getId());
		if(tempInfo != null){
			ContentValues values = new ContentValues();
			values.put(LiveStatColumns.ID, tempInfo.getId());
			values.put(LiveStatColumns.TYPE, tempInfo.getType());
			values.put(LiveStatColumns.COUNT, tempInfo.getCount()+statInfo.getCount());
			// The update touches every row with this id; getLiveStat read only the first of them.
			db.update(TAB_NAME_LIVE_STAT, values, LiveStatColumns.ID+"=?", new String[]{tempInfo.getId()});
		} else{
			ContentValues values = new ContentValues();
			values.put(LiveStatColumns.ID,statInfo.getId());
			values.put(LiveStatColumns.TYPE, statInfo.getType());
			values.put(LiveStatColumns.COUNT, statInfo.getCount());
			db.insert(TAB_NAME_LIVE_STAT, null, values);
		}
	}
	
	/**
	 * Reads every row of channel_program with no filter or ordering. Returns null, not an empty
	 * list, when the table is empty.
	 */
	public List<ChannelProgram> queryBookingPrograms() {
		Cursor cursor = db.query(TAB_NAME_CHANNEL_PROGRAM, null, null, null,
				null, null, null);
		if (cursor == null) {
			return null;
		}

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		List<ChannelProgram> programList = new ArrayList<ChannelProgram>();

		do {
			// Column indexes are looked up again for every row; they are the same each time since
			// the query selects all columns.
			int _idIndex = cursor.getColumnIndex(ChannelProgramColumns._ID);
			int idIndex = cursor.getColumnIndex(ChannelProgramColumns.ID);
			int nameIndex = cursor.getColumnIndex(ChannelProgramColumns.NAME);
			int categoryIndex = cursor
					.getColumnIndex(ChannelProgramColumns.CATEGORY);
			int imgIndex = cursor.getColumnIndex(ChannelProgramColumns.IMG);
			int timeStartIndex = cursor
					.getColumnIndex(ChannelProgramColumns.TIME_START);
			int timeEndIndex = cursor
					.getColumnIndex(ChannelProgramColumns.TIME_END);
			int iconIdIndex = cursor
					.getColumnIndex(ChannelProgramColumns.ICON_ID);
			int channelIdIndex = cursor
					.getColumnIndex(ChannelProgramColumns.CHANNEL_ID);
			int channelNameIndex = cursor
					.getColumnIndex(ChannelProgramColumns.CHANNEL_NAME);

			long _id = cursor.getLong(_idIndex);
			String id = cursor.getString(idIndex);
			String name = cursor.getString(nameIndex);
			String category = cursor.getString(categoryIndex);
			String img = cursor.getString(imgIndex);
			String timeStart = cursor.getString(timeStartIndex);
			String timeEnd = cursor.getString(timeEndIndex);
			String iconId = cursor.getString(iconIdIndex);
			String channelId = cursor.getString(channelIdIndex);
			String channelName = cursor.getString(channelNameIndex);

			// The last constructor argument is always null here.
			ChannelProgram program = new ChannelProgram(_id, id, iconId, name,
					timeStart, timeEnd, category, img, channelId, channelName,
					null);
			programList.add(program);
		} while (cursor.moveToNext());

		cursor.close();

		return programList;
	}

	/**
	 * With a null channelId there is no filter and all programs are returned.
	 */
	public List<ChannelProgram> queryChannelProgramById(String channelId) {
		String sel = null;
		String[] selArgs = null;
		if (channelId != null) {
			sel = ChannelProgramColumns.CHANNEL_ID + "=?";
			selArgs = new String[] { channelId };
		}

		Cursor cursor = db.query(TAB_NAME_CHANNEL_PROGRAM, null, sel, selArgs,
				null, null, null);
		if (cursor == null) {
			return null;
		}

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		List<ChannelProgram> programList = new ArrayList<ChannelProgram>();

		do {
			int _idIndex = cursor.getColumnIndex(ChannelProgramColumns._ID);
			int idIndex = cursor.getColumnIndex(ChannelProgramColumns.ID);
			int nameIndex = cursor.getColumnIndex(ChannelProgramColumns.NAME);
			int categoryIndex = cursor
					.getColumnIndex(ChannelProgramColumns.CATEGORY);
			int imgIndex = cursor.getColumnIndex(ChannelProgramColumns.IMG);
			int timeStartIndex = cursor
					.getColumnIndex(ChannelProgramColumns.TIME_START);
			int timeEndIndex = cursor
					.getColumnIndex(ChannelProgramColumns.TIME_END);
			int iconIdIndex = cursor
					.getColumnIndex(ChannelProgramColumns.ICON_ID);
			int channelNameIndex = cursor
					.getColumnIndex(ChannelProgramColumns.CHANNEL_NAME);

			Long _id = cursor.getLong(_idIndex);
			String id = cursor.getString(idIndex);
			String name = cursor.getString(nameIndex);
			String category = cursor.getString(categoryIndex);
			String img = cursor.getString(imgIndex);
			String timeStart = cursor.getString(timeStartIndex);
			String timeEnd = cursor.getString(timeEndIndex);
			String iconId = cursor.getString(iconIdIndex);
			String channelName = cursor.getString(channelNameIndex);

			// The channel id put into each program comes from the argument, not the row, so with a
			// null argument every result carries a null channel id.
			ChannelProgram program = new ChannelProgram(_id, id, iconId, name,
					timeStart, timeEnd, category, img, channelId, channelName,
					null);
			programList.add(program);
		} while (cursor.moveToNext());

		cursor.close();

		return programList;
	}

	/**
	 * When category is non-null, only rows of the default type are searched and the type argument
	 * is not used; otherwise rows are filtered by type alone.
	 */
	public List<ChannelInfo> queryChannel(String category, int type) {
		String sel;
		String[] selArgs;
		if (category != null) {
			// The category column holds comma-separated names; wrapping it and the argument in
			// commas matches whole names only. Example: a column value of "news,sports" becomes
			// ",news,sports,", which matches "%,sports,%" for "sports" but not "%,sport,%" for
			// "sport".
			sel = "','||" + ChannelColumns.CATEGORY
					+ "||',' like '%'||','||?||','||'%' and "
					+ ChannelColumns.TYPE + "=?";
			
			selArgs = new String[] { category, String.valueOf(CHANNEL_TYPE_DEFAULT) };
		} else {
			sel = ChannelColumns.TYPE + "=?";
			selArgs = new String[] { String.valueOf(type) };
		}

		// Built before the query but only returned when at least one row is found; an empty result
		// returns null.
		List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		Cursor cursor = db.query(TAB_NAME_CHANNEL, null, sel, selArgs, null,
				null, null);
		if (cursor == null) {
			return null;
		}

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		do {
			int idIndex = cursor.getColumnIndex(ChannelColumns.ID);
			int nameIndex = cursor.getColumnIndex(ChannelColumns.NAME);
			int chidIndex = cursor.getColumnIndex(ChannelColumns.CHID);
			int hdLevelIndex = cursor.getColumnIndex(ChannelColumns.HD_LEVEL);
			int categoryIndex = cursor.getColumnIndex(ChannelColumns.CATEGORY);
			int pictureIndex = cursor.getColumnIndex(ChannelColumns.PICTURE);

			String id = cursor.getString(idIndex);
			String name = cursor.getString(nameIndex);
			int chid = cursor.getInt(chidIndex);
			int hdLevel = cursor.getInt(hdLevelIndex);
			String picture = cursor.getString(pictureIndex);
			String categoryVal = cursor.getString(categoryIndex);
			// The type column is not read back, so the returned objects do not record which list
			// they came from.
			ChannelInfo ci = new ChannelInfo(id, name, chid, hdLevel,
					categoryVal);
			ci.setChannelPic(picture);
			channelList.add(ci);
		} while (cursor.moveToNext());

		cursor.close();

		return channelList;
	}
	
	/**
	 * A null type returns every stat row; otherwise only rows with that exact type. Null is
	 * returned when nothing matches.
	 */
	public List<StatInfo> queryLiveStat(String type){
		String sel = null;
		String[] selArgs = null;
		
		if(type != null){
			sel = LiveStatColumns.TYPE+"=?";
			selArgs = new String[]{type};
		}
		
		Cursor cursor = db.query(TAB_NAME_LIVE_STAT, null, sel, selArgs, null, null, null);
		
		if(cursor == null){
			return null;
		}
		
		if(!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		
		List<StatInfo> statInfos = new ArrayList<StatInfo>();
		do{
			int idIndex = cursor.getColumnIndex(LiveStatColumns.ID);
			int typeIndex = cursor.getColumnIndex(LiveStatColumns.TYPE);
			int countIndex = cursor.getColumnIndex(LiveStatColumns.COUNT);
			
			String id = cursor.getString(idIndex);
			String tp = cursor.getString(typeIndex);
			int count = cursor.getInt(countIndex);
			
			StatInfo statInfo = new StatInfo(id, tp, count);
			statInfos.add(statInfo);
		}while(cursor.moveToNext());
		
		cursor.close();
		
		return statInfos;
	}

	/**
	 * Removes every program row, bookings included; cleanChannelProgram issues the same delete.
	 */
	public void clearChannelProgram() {
		db.delete(TAB_NAME_CHANNEL_PROGRAM, null, null);
	}

	/**
	 * A type of -1 deletes every channel row; any other value deletes only rows of that type.
	 */
	public void clearChannel(int type) {
		if (type == -1) {
			db.delete(TAB_NAME_CHANNEL, null, null);
		} else {
			db.delete(TAB_NAME_CHANNEL, ChannelColumns.TYPE + "=?",
					new String[] { String.valueOf(type) });
		}
	}
	
	public void cleanLiveStat(){
		db.delete(TAB_NAME_LIVE_STAT, null, null);
	}

	public void cleanChannelProgram() {
		db.delete(TAB_NAME_CHANNEL_PROGRAM, null, null);
	}

	/**
	 * A booking is identified by program id together with its start time; a null id returns
	 * without deleting anything.
	 */
	public void deleteProgramBooking(String id, String timeStart) {
		if (id == null) {
			return;
		}

		String sel = ChannelProgramColumns.ID + "=?" + " and "
				+ ChannelProgramColumns.TIME_START + "=?";
		// Every row matching both values is removed, so duplicate inserts of one program are all
		// deleted at once.
		db.delete(TAB_NAME_CHANNEL_PROGRAM, sel, new String[] { id, timeStart });
	}

	/**
	 * Same as deleteProgramBooking, but keyed by channel id and start time, so every program of
	 * that channel starting at that time is deleted.
	 */
	public void deleteProgramBookingByChannelId(String channelId,
			String timeStart) {
		if (channelId == null) {
			return;
		}

		String sel = ChannelProgramColumns.CHANNEL_ID + "=?" + " and "
				+ ChannelProgramColumns.TIME_START + "=?";
		db.delete(TAB_NAME_CHANNEL_PROGRAM, sel, new String[] { channelId,
				timeStart });
	}

	/**
	 * Only the row under the given type is removed; the same channel stored under another type
	 * stays.
	 */
	public void deleteChannel(String channelId, int type) {
		if (channelId == null) {
			return;
		}

		db.delete(
				TAB_NAME_CHANNEL,
				ChannelColumns.ID + "=?" + " and " + ChannelColumns.TYPE
						+ "=?", new String[] { channelId, String.valueOf(type) });
	}

	/**
	 * A null type returns without deleting; use cleanLiveStat to remove every stat row.
	 */
	public void deleteLiveStat(String type){
		if(type == null){
			return;
		}
		
		db.delete(TAB_NAME_LIVE_STAT, LiveStatColumns.TYPE+"=?", new String[]{type});
	}
	
	/**
	 * Returns the first row matching the id and start time, or null. Cursor closing is split:
	 * bringChannelProgram closes it on a hit, and the else branch closes it on a miss.
	 */
	public ChannelProgram getBookingProgram(String id, String timeStart) {
		if (id == null) {
			return null;
		}

		ChannelProgram ret = null;
		String sel = ChannelProgramColumns.ID + "=?" + " and "
				+ ChannelProgramColumns.TIME_START + "=?";
		Cursor cursor = db.query(TAB_NAME_CHANNEL_PROGRAM, null, sel,
				new String[] { id, timeStart }, null, null, null);
		if (cursor == null) {
			return null;
		}

		if (cursor.moveToFirst()) {
			ret = bringChannelProgram(cursor);
		} else {
			cursor.close();
		}

		return ret;
	}

	/**
	 * Works like getBookingProgram but matches on channel id and start time; when several rows
	 * match, only the first is returned.
	 */
	public ChannelProgram getBookingProgramByChannelId(String channelId,
			String timeStart) {
		if (channelId == null) {
			return null;
		}

		ChannelProgram ret = null;
		String sel = ChannelProgramColumns.CHANNEL_ID + "=?" + " and "
				+ ChannelProgramColumns.TIME_START + "=?";
		Cursor cursor = db.query(TAB_NAME_CHANNEL_PROGRAM, null, sel,
				new String[] { channelId, timeStart }, null, null, null);
		if (cursor == null) {
			return null;
		}

		if (cursor.moveToFirst()) {
			ret = bringChannelProgram(cursor);
		} else {
			cursor.close();
		}

		return ret;
	}

	/**
	 * Reads the cursor's current row into a program, then closes the cursor, so callers must not
	 * use the cursor afterwards and must position it on a row first.
	 */
	private ChannelProgram bringChannelProgram(Cursor cursor) {
		int _idIndex = cursor.getColumnIndex(ChannelProgramColumns._ID);
		int idIndex = cursor.getColumnIndex(ChannelProgramColumns.ID);
		int nameIndex = cursor.getColumnIndex(ChannelProgramColumns.NAME);
		int categoryIndex = cursor
				.getColumnIndex(ChannelProgramColumns.CATEGORY);
		int imgIndex = cursor.getColumnIndex(ChannelProgramColumns.IMG);
		int timeStartIndex = cursor
				.getColumnIndex(ChannelProgramColumns.TIME_START);
		int timeEndIndex = cursor.getColumnIndex(ChannelProgramColumns.TIME_END);
		int iconIdIndex = cursor.getColumnIndex(ChannelProgramColumns.ICON_ID);
		int channelIdIndex = cursor
				.getColumnIndex(ChannelProgramColumns.CHANNEL_ID);
		int channelNameIndex = cursor
				.getColumnIndex(ChannelProgramColumns.CHANNEL_NAME);

		Long _id = cursor.getLong(_idIndex);
		String id = cursor.getString(idIndex);
		String name = cursor.getString(nameIndex);
		String category = cursor.getString(categoryIndex);
		String img = cursor.getString(imgIndex);
		String timeStart = cursor.getString(timeStartIndex);
		String timeEnd = cursor.getString(timeEndIndex);
		String iconId = cursor.getString(iconIdIndex);
		String channelId = cursor.getString(channelIdIndex);
		String channelName = cursor.getString(channelNameIndex);

		ChannelProgram program = new ChannelProgram(_id, id, iconId, name,
				timeStart, timeEnd, category, img, channelId, channelName, null);

		cursor.close();

		return program;
	}

	/**
	 * Returns the first row with this id, or null when none exists. The returned object takes its
	 * id from the argument, and its type and count from the row.
	 */
	public StatInfo getLiveStat(String id){
		StatInfo statInfo = null;
		String sel = LiveStatColumns.ID+"=?";
		String[] selArgs = new String[]{id};
		Cursor cursor = db.query(TAB_NAME_LIVE_STAT, null, sel, selArgs, null, null, null);
		
		if(cursor != null && cursor.moveToFirst()){
			int typeIndex = cursor.getColumnIndex(LiveStatColumns.TYPE);
			int countIndex = cursor.getColumnIndex(LiveStatColumns.COUNT);
			
			String type = cursor.getString(typeIndex);
			int count = cursor.getInt(countIndex);
			
			// The cursor is closed once the values are read, before building the result; the else
			// branch closes it when no row was found.
			cursor.close();
			statInfo = new StatInfo(id, type, count);
		} else if (cursor != null) {
			cursor.close();
		}
		
		return statInfo;
	}
	
	/**
	 * Column names for play sources; implementing BaseColumns adds the _id name, as it does in the
	 * other column classes.
	 */
	public static class ChannelPlaySourceColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String CHANNEL_ID = "channelId";
		public static final String URL = "url";
		public static final String URL_TYPE = "urlType";
		public static final String HANDLE = "handle";
		public static final String PLAY_TYPE = "playType";
		public static final String ORDER = "mOrder";
	}

	/**
	 * Column names for the channel_program table; _ID comes from BaseColumns and is the row key,
	 * while ID is stored as plain text.
	 */
	private static class ChannelProgramColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String IMG = "img";
		public static final String TIME_START = "timeStart";
		public static final String TIME_END = "timeEnd";
		public static final String CATEGORY = "category";
		public static final String ICON_ID = "iconId";
		public static final String CHANNEL_ID = "channelId";
		public static final String CHANNEL_NAME = "channelName";
	}

	/**
	 * Column names for the channel table; TYPE holds one of the CHANNEL_TYPE values.
	 */
	private static class ChannelColumns implements BaseColumns {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CHID = "chid";
		public static final String HD_LEVEL = "hdLevel";
		public static final String CATEGORY = "category";
		public static final String PICTURE = "picture";
		public static final String TYPE = "type";
	}
	
	/**
	 * Column names for the live_stat table; COUNT is the running total that accumulateLiveStat
	 * increases.
	 */
	private static class LiveStatColumns implements BaseColumns{
		public static final String ID = "id";
		public static final String TYPE = "type";
		public static final String COUNT = "count";
	}
}
