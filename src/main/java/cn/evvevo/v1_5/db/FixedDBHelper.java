/*
 * Keeps a single shared SQLite table of sport history rows, one logical row per videoId, behind a
 * lazily created singleton that opens a writable database once and reuses it. Writes go through
 * updateSportHistory, which turns an insert into an update when a row with the same videoId
 * already exists and can queue an upload task afterwards. The extra1 column doubles as an upload
 * flag with three states: NULL (unset), "0" (pending) and "1" (uploaded). markUnsetAsNotUploaded,
 * getNotUploadSportHistoryList and updateSportHistoryUpload move rows through those states. Reads
 * return at most 36 rows, newest first, and return null rather than an empty list when nothing
 * matches.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.UploadSportHistoryTask;
import cn.evvevo.v1_5.util.Constants;

import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening the database in the constructor means onCreate or onUpgrade runs during the first
 * getInstance call, so that call may do disk work.
 */
public class FixedDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "fixed.db";
	/**
	 * Raising this number makes onUpgrade drop the table and every stored history row with it.
	 */
	private static final int DB_VERSION = 2;
	private static final String TAB_NAME_SPORT_HISTORY = "t_sport_history";

	/**
	 * 查询时最多取出的历史记录条数
	 */
	private static final int MAX_SHOW_SPORT_HISTORY = 36;

	/**
	 * Kept for the clock lookup and for scheduling upload tasks; it is the context passed to the
	 * first getInstance call, and later calls' contexts are ignored.
	 */
	private Context mContext;

	/**
	 * Volatile so the double-checked locking in getInstance never publishes a half-built helper to
	 * another thread.
	 */
	private static volatile FixedDBHelper instance = null;
	/**
	 * Shared by every method here and never closed by this class, so it lives as long as the
	 * singleton.
	 */
	private SQLiteDatabase db = null;

	private FixedDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
		db = getWritableDatabase();
	}

	public static FixedDBHelper getInstance(Context context) {
		if (null == instance) {
			synchronized (FixedDBHelper.class) {
				if (null == instance) {
					instance = new FixedDBHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * TIMESTAMP is declared LONG, which under SQLite's type affinity rules gets NUMERIC affinity,
	 * so getLong reads it back as an integer; the other columns have TEXT affinity.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE ");
		sb.append(TAB_NAME_SPORT_HISTORY + "(");
		sb.append(SportHistoryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append(SportHistoryColumns.TYPE + " TEXT,");
		sb.append(SportHistoryColumns.VIDEOID + " TEXT,");
		sb.append(SportHistoryColumns.VIDEONAME + " TEXT,");
		sb.append(SportHistoryColumns.SOURCEID + " TEXT,");
		sb.append(SportHistoryColumns.SOURCENAME + " TEXT,");
		sb.append(SportHistoryColumns.RESOLUTIONTYPE + " TEXT,");
		sb.append(SportHistoryColumns.PLAYEDDRAMA + " TEXT,");
		sb.append(SportHistoryColumns.PLAYEDDURATION + " TEXT,");
		sb.append(SportHistoryColumns.SUBJECTID + " TEXT,");
		sb.append(SportHistoryColumns.SUBJECTTAG + " TEXT,");
		sb.append(SportHistoryColumns.LOGO + " TEXT,");
		sb.append(SportHistoryColumns.TITLE + " TEXT,");
		sb.append(SportHistoryColumns.SCORE + " TEXT,");
		sb.append(SportHistoryColumns.TIMESTAMP + " LONG,");
		sb.append(SportHistoryColumns.UPLOAD_FLAG + " TEXT,");
		sb.append(SportHistoryColumns.EXTRA2 + " TEXT,");
		sb.append(SportHistoryColumns.EXTRA3 + " TEXT)");

		db.execSQL(sb.toString());
	}

	/**
	 * 数据库版本不一致的情况下直接删除原有表，然后重新建立
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration is attempted: any version increase discards the table and rebuilds it empty
		// through onCreate.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME_SPORT_HISTORY);
			onCreate(db);
		}
	}

	/**
	 * Convenience form that always queues an upload after the write.
	 */
	public void updateSportHistory(SportHistory item) {
		updateSportHistory(item, true);
	}

	/**
	 * The existence check and the write are separate statements with no transaction, so two
	 * concurrent calls for the same new videoId can both insert; because update uses the same
	 * where clause, it rewrites every row with that videoId.
	 */
	public void updateSportHistory(SportHistory item, boolean uploadImmediately) {
		String where = SportHistoryColumns.VIDEOID + " = ?";
		String[] selectionArgs = new String[] { item.getVideoId() };
		Cursor cursor = db.query(TAB_NAME_SPORT_HISTORY, null, where, selectionArgs, null, null, null);
		boolean exist = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				exist = true;
			}
		}

		// The stored timestamp comes from KeyUtils at write time, not from the item, so each save
		// moves the row to the top of the newest-first queries.
		long timestamp = KeyUtils.getCurrentTime(mContext);
		ContentValues cv = new ContentValues();
		cv.put(SportHistoryColumns.TYPE, item.getType());
		cv.put(SportHistoryColumns.VIDEOID, item.getVideoId());
		cv.put(SportHistoryColumns.VIDEONAME, item.getVideoName());
		cv.put(SportHistoryColumns.SOURCEID, item.getSourceId());
		cv.put(SportHistoryColumns.SOURCENAME, item.getSourceName());
		cv.put(SportHistoryColumns.RESOLUTIONTYPE, item.getResolutionType());
		cv.put(SportHistoryColumns.PLAYEDDRAMA, item.getPlayedDrama());
		cv.put(SportHistoryColumns.PLAYEDDURATION, item.getPlayedDuration());
		cv.put(SportHistoryColumns.SUBJECTID, item.getSubjectId());
		cv.put(SportHistoryColumns.SUBJECTTAG,item.getSubjectTag());
		cv.put(SportHistoryColumns.LOGO, item.getLogo());
		cv.put(SportHistoryColumns.TITLE, item.getTitle());
		cv.put(SportHistoryColumns.SCORE, item.getScore());
		cv.put(SportHistoryColumns.TIMESTAMP, timestamp);
		// The item's extra1 value becomes the upload flag; a null here leaves the row unset until
		// markUnsetAsNotUploaded turns it into "0".
		cv.put(SportHistoryColumns.UPLOAD_FLAG, item.getExtra1());
		cv.put(SportHistoryColumns.EXTRA2, item.getExtra2());
		cv.put(SportHistoryColumns.EXTRA3, item.getExtra3());
		if (exist) {
			db.update(TAB_NAME_SPORT_HISTORY, cv, where, selectionArgs);
		} else {
			db.insert(TAB_NAME_SPORT_HISTORY, null, cv);
		}

		if (cursor != null) {
			cursor.close();
		}

		// The upload runs as a task identified by a shared constant, after the local write has
		// already happened.
		if (uploadImmediately) {
			TaskService.run(mContext, new UploadSportHistoryTask(item),
					Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
		}
	}

	/**
	 * Returns null both when the cursor is null and when the table is empty, so callers must check
	 * for null rather than for an empty list.
	 */
	public ArrayList<SportHistory> querySportHistoryList() {
		// The LIMIT clause is appended to the order-by string because this query overload has no
		// limit parameter; for example, with 50 rows only the 36 with the largest timestamps come
		// back.
		Cursor cursor = db.query(TAB_NAME_SPORT_HISTORY, null, null, null, null, null,
				SportHistoryColumns.TIMESTAMP + " desc limit " + MAX_SHOW_SPORT_HISTORY);
		ArrayList<SportHistory> list = null;
		if (null == cursor) {
			return list;
		}
		if (cursor.moveToFirst()) {
			list = new ArrayList<SportHistory>();
			do {
				String type = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TYPE));
				String videoId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEOID));
				String videoName = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEONAME));
				String sourceId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCEID));
				String sourceName = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCENAME));
				String resolutionType = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.RESOLUTIONTYPE));
				String playedDrama = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDRAMA));
				String playedDuration = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDURATION));
				String subjectId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTID));
				String subjectTag=cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTTAG));
				String logo = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.LOGO));
				String title = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TITLE));
				String score = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SCORE));
				long timestamp = cursor.getLong(cursor.getColumnIndex(SportHistoryColumns.TIMESTAMP));
				String extra1 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.UPLOAD_FLAG));
				String extra2 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA2));
				String extra3 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA3));
				SportHistory item = new SportHistory(type, videoId, videoName, sourceId, sourceName, resolutionType,
						playedDrama, playedDuration, subjectId,subjectTag, logo, title, score, timestamp, extra1, extra2, extra3);
				list.add(item);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
		}

		return list;
	}

	/**
	 * Reads only the first row matching videoId and returns null when there is none; the cursor is
	 * closed on both the empty and the found path.
	 */
	public SportHistory getSportHistoryItem(String videoId) {
		SportHistory item = null;
		String where = SportHistoryColumns.VIDEOID + "=?";
		Cursor cursor = db.query(TAB_NAME_SPORT_HISTORY, null, where, new String[] { videoId }, null, null, null);
		if (null != cursor) {
			if (!cursor.moveToFirst()) {
				cursor.close();
			} else {
				item = new SportHistory();
				item.setType(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TYPE)));
				item.setVideoId(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEOID)));
				item.setVideoName(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEONAME)));
				item.setSourceId(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCEID)));
				item.setSourceName(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCENAME)));
				item.setResolutionType(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.RESOLUTIONTYPE)));
				item.setPlayedDrama(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDRAMA)));
				item.setPlayedDuration(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDURATION)));
				item.setSubjectId(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTID)));
				item.setSubjectTag(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTTAG)));
				item.setLogo(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.LOGO)));
				item.setTitle(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TITLE)));
				item.setScore(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SCORE)));
				// getLong works because TIMESTAMP has NUMERIC affinity and updateSportHistory
				// stores a long there.
				item.setTimestamp(cursor.getLong(cursor.getColumnIndex(SportHistoryColumns.TIMESTAMP)));
				item.setExtra1(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.UPLOAD_FLAG)));
				item.setExtra2(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA2)));
				item.setExtra3(cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA3)));
				cursor.close();
			}
		}

		return item;
	}

	/**
	 * Removes every row with this videoId, which also clears any duplicates left by concurrent
	 * inserts.
	 */
	public void deleteSportHistory(String videoId) {
		String whereClause = SportHistoryColumns.VIDEOID + "=?";
		db.delete(TAB_NAME_SPORT_HISTORY, whereClause, new String[] { videoId });
	}

	public void deleteAllHistory() {
		db.delete(TAB_NAME_SPORT_HISTORY, null, null);
	}

	/**
	 * Sets the flag back to NULL rather than "0", so the row is picked up by
	 * getNotUploadSportHistoryList only after markUnsetAsNotUploaded has run.
	 */
	public void updateHistoryUpload(String videoId) {
		String whereClause = SportHistoryColumns.VIDEOID + "=?";
		ContentValues values = new ContentValues();
		values.put(SportHistoryColumns.UPLOAD_FLAG, (String) null);
		db.update(TAB_NAME_SPORT_HISTORY, values, whereClause, new String[] { videoId });
	}

	/**
	 * The literal 0 is compared with a TEXT-affinity column, so SQLite converts it to text and the
	 * clause matches rows holding "0", not NULL or "1" rows; as with querySportHistoryList, this
	 * returns null when nothing matches.
	 */
	public List<SportHistory> getNotUploadSportHistoryList() {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(SportHistoryColumns.UPLOAD_FLAG);
		whereClause.append("=");
		whereClause.append(0);

		Cursor cursor = db.query(TAB_NAME_SPORT_HISTORY, null, whereClause.toString(), null, null, null,
				SportHistoryColumns.TIMESTAMP + " desc limit " + MAX_SHOW_SPORT_HISTORY);
		ArrayList<SportHistory> list = null;
		if (null == cursor) {
			return list;
		}
		if (cursor.moveToFirst()) {
			// getCount sizes the list up front; it never exceeds 36 because of the limit in the
			// query.
			list = new ArrayList<SportHistory>(cursor.getCount());
			do {
				String type = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TYPE));
				String videoId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEOID));
				String videoName = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.VIDEONAME));
				String sourceId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCEID));
				String sourceName = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SOURCENAME));
				String resolutionType = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.RESOLUTIONTYPE));
				String playedDrama = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDRAMA));
				String playedDuration = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.PLAYEDDURATION));
				String subjectId = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTID));
				String subjectTag =cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SUBJECTTAG));
				String logo = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.LOGO));
				String title = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.TITLE));
				String score = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.SCORE));
				long timestamp = cursor.getLong(cursor.getColumnIndex(SportHistoryColumns.TIMESTAMP));
				String extra1 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.UPLOAD_FLAG));
				String extra2 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA2));
				String extra3 = cursor.getString(cursor.getColumnIndex(SportHistoryColumns.EXTRA3));
				SportHistory item = new SportHistory(type, videoId, videoName, sourceId, sourceName, resolutionType,
						playedDrama, playedDuration, subjectId, subjectTag, logo, title, score, timestamp, extra1, extra2,
						extra3);
				list.add(item);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			cursor.close();
		}
		return list;
	}

	/**
	 * Marks every row as uploaded, not only the rows returned by getNotUploadSportHistoryList, so
	 * a row saved between that read and this call is also flagged "1".
	 */
	public void updateSportHistoryUpload() {
		ContentValues values = new ContentValues();
		values.put(SportHistoryColumns.UPLOAD_FLAG, String.valueOf(1));
		db.update(TAB_NAME_SPORT_HISTORY, values, null, null);
	}

	/**
	 * Only NULL flags change, so rows already at "1" keep their uploaded state; a typical order is
	 * this call, then getNotUploadSportHistoryList, then updateSportHistoryUpload once the upload
	 * succeeds.
	 */
	public void markUnsetAsNotUploaded() {
		ContentValues values = new ContentValues();
		values.put(SportHistoryColumns.UPLOAD_FLAG, String.valueOf(0));
		db.update(TAB_NAME_SPORT_HISTORY, values, SportHistoryColumns.UPLOAD_FLAG + " IS NULL ", null);
	}

	/**
	 * Column names for the table; _ID comes from BaseColumns and is the autoincrement key, which
	 * no method here reads.
	 */
	private static class SportHistoryColumns implements BaseColumns {
		public static final String TYPE = "type";
		public static final String VIDEOID = "videoId";
		public static final String VIDEONAME = "videoName";
		public static final String SOURCEID = "sourceId";
		public static final String SOURCENAME = "sourceName";
		public static final String RESOLUTIONTYPE = "resolutionType";
		public static final String PLAYEDDRAMA = "playedDrama";
		public static final String PLAYEDDURATION = "playedDuration";
		public static final String SUBJECTID = "subjectId";
		public static final String SUBJECTTAG = "subjectTag";
		public static final String LOGO = "logo";
		public static final String TITLE = "title";
		public static final String SCORE = "score";
		public static final String TIMESTAMP = "timestamp";
		/**
		 * The constant name and the stored column name differ: SQL and the SportHistory mapping
		 * both use the column "extra1".
		 */
		public static final String UPLOAD_FLAG = "extra1";
		public static final String EXTRA2 = "extra2";
		public static final String EXTRA3 = "extra3";
	}
}
