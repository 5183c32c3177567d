/*
 * Keeps per-user accumulated time records in a local SQLite database and guards each row with an
 * MD5 digest over its fields, so rows whose fields no longer match are discarded. updatePointItem
 * is the main write path: it finds the row for a date, type and user, checks its digest, and
 * either adds the new amount to the stored total or replaces the row. queryPointItemList gathers
 * the current user's status-0 rows, settles rows from other dates, and returns today's rows split
 * into whole half-hour blocks and a remainder. After an upload attempt, updatePointItemList writes
 * the results back into the same rows. Separate tables log upload attempts, login sessions and
 * history, and deleteItem prunes history and upload rows older than seven days. Every operation
 * goes through the one mDatabase handle, which the private constructor opens when getInstance
 * first runs.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import cn.evvevo.v1_5.bean.UserPointItem;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.UserConfig;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class PointDbHelper extends SQLiteOpenHelper {
    /**
     * Process-wide single instance, created lazily by getInstance; volatile so the double-checked
     * locking there publishes a fully constructed object.
     */
    private static volatile PointDbHelper mInstance = null;

    /**
     * Context from the first getInstance call, used to read the current uid and the current time
     * from KeyUtils.
     */
    private Context mContext;

    /**
     * Opened once, writable, in the constructor and reused by every read and write here instead of
     * reopening the database per call.
     */
    private SQLiteDatabase mDatabase;

    private static final String DB_NAME = "point_db";

    /**
     * Raising this value runs onUpgrade on existing installs, which drops and recreates all four
     * tables, so every stored record is lost.
     */
    private static final int DB_VERSION = 15;

    public static final int DEFALULT_UPLOAD_INTERVAL = 30;

    private static final String TABLE_USER_POINT = "t_user_point";

    private static final String TABLE_USER_LOGIN = "t_user_login";

    private static final String TABLE_USER_POINT_HISTORY = "t_user_point_history";

    private static final String TABLE_USER_POINT_UPLOAD = "t_user_point_upload";

    private final static long MINUTE = 60 * 1000;

    private final static long HOUR = 60 * MINUTE;

    /**
     * One day is 86,400,000 ms; the pruning methods subtract multiples of it from the current
     * time.
     */
    private final static long DAY = 24 * HOUR;

    /**
     * Column names shared by t_user_point and t_user_point_history, which have identical schemas;
     * POINT_VALUE holds an accumulated duration in milliseconds, judging by the HOUR and MINUTE
     * comparisons below.
     */
    private static final class PointItem implements BaseColumns {
        private static final String POINT_DATE = "PointDate";

        private static final String POINT_STAMP = "PointStamp";

        private static final String POINT_STAMP_DATE = "PointStampDate";

        private static final String POINT_VALUE = "PointValue";

        private static final String POINT_TYPE = "PointType";

        private static final String POINT_STATUS = "PointStatus";

        private static final String POINT_USER_UID = "PointUserUid";

        private static final String POINT_CHECK_SUM = "PointCheckSum";
    }

    /**
     * Columns of the upload log; rows are looked up and updated by POINT_UPLOAD_STAMP alone.
     */
    private static final class PointUploadItem implements BaseColumns {
        private static final String POINT_UPLOAD_DATE = "PointUploadDate";

        private static final String POINT_UPLOAD_STAMP = "PointUploadStamp";

        private static final String POINT_UPLOAD_STAMP_DATE = "PointUploadStampDate";

        private static final String POINT_UPLOAD_STATUS = "PointUploadStatus";

        private static final String POINT_UPLOAD_TAG = "PointUploadTag";
    }

    /**
     * Columns of the login log, written only by saveUserLoginItem.
     */
    private static final class UserLoginItem implements BaseColumns {
        private static final String POINT_LOGIN_DATE = "UserLoginDate";

        private static final String POINT_EXIT_DATE = "UserExitDate";

        private static final String POINT_USER_NAME = "UserLoginName";
    }

    /**
     * Only the context passed on the very first call is kept; contexts passed later are ignored
     * once the instance exists.
     */
    public static PointDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PointDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new PointDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    private PointDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // Opening the writable database here runs onCreate or onUpgrade at construction time when
        // the file is new or at an older version.
        mDatabase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows are logically keyed by date, type and user uid in every query below, but no unique
        // constraint enforces it, so duplicates are possible if inserts happen outside
        // updatePointItem.
        StringBuilder create = new StringBuilder();
        create.append("CREATE TABLE ").append(TABLE_USER_POINT).append("(")
                .append(PointItem._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(PointItem.POINT_DATE).append(" TEXT NOT NULL,")
                .append(PointItem.POINT_STAMP).append(" LONG,")
                .append(PointItem.POINT_STAMP_DATE).append(" TEXT NOT NULL,")
                .append(PointItem.POINT_VALUE).append(" LONG,")
                .append(PointItem.POINT_TYPE).append(" INTEGER,")
                .append(" ").append(PointItem.POINT_STATUS).append(" INTEGER,")
                .append(PointItem.POINT_CHECK_SUM).append(" TEXT NOT NULL,")
                .append(" ").append(PointItem.POINT_USER_UID).append(" TEXT NOT NULL")
                .append(")");
        db.execSQL(create.toString());

        create = new StringBuilder();
        create.append("CREATE TABLE ").append(TABLE_USER_LOGIN).append("(")
                .append(UserLoginItem._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(UserLoginItem.POINT_LOGIN_DATE).append(" TEXT NOT NULL,")
                .append(UserLoginItem.POINT_EXIT_DATE).append(" TEXT NOT NULL,")
                .append(UserLoginItem.POINT_USER_NAME).append(" TEXT NOT NULL")
                .append(")");
        db.execSQL(create.toString());

        create = new StringBuilder();
        create.append("CREATE TABLE ").append(TABLE_USER_POINT_HISTORY).append("(")
                .append(PointItem._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(PointItem.POINT_DATE).append(" TEXT NOT NULL,")
                .append(PointItem.POINT_STAMP).append(" LONG,")
                .append(PointItem.POINT_STAMP_DATE).append(" TEXT NOT NULL,")
                .append(PointItem.POINT_VALUE).append(" LONG,")
                .append(PointItem.POINT_TYPE).append(" INTEGER,")
                .append(" ").append(PointItem.POINT_STATUS).append(" INTEGER,")
                .append(PointItem.POINT_CHECK_SUM).append(" TEXT NOT NULL,")
                .append(" ").append(PointItem.POINT_USER_UID).append(" TEXT NOT NULL")
                .append(")");
        db.execSQL(create.toString());

        create = new StringBuilder();
        // POINT_UPLOAD_STAMP is declared TEXT although callers pass a long; savePointUploadItem
        // stores it through ContentValues and lookups bind it as a decimal string.
        create.append("CREATE TABLE ").append(TABLE_USER_POINT_UPLOAD).append("(")
                .append(PointUploadItem._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(PointUploadItem.POINT_UPLOAD_DATE).append(" TEXT NOT NULL,")
                .append(PointUploadItem.POINT_UPLOAD_STAMP).append(" TEXT NOT NULL,")
                .append(" ").append(PointUploadItem.POINT_UPLOAD_STAMP_DATE).append(" TEXT NOT NULL,")
                .append(PointUploadItem.POINT_UPLOAD_STATUS).append(" INTEGER ,")
                .append(" ").append(PointUploadItem.POINT_UPLOAD_TAG).append(" TEXT NOT NULL")
                .append(")");
        db.execSQL(create.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is attempted: any version increase wipes all tables and rebuilds them
        // through onCreate.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_POINT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOGIN);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_POINT_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_POINT_UPLOAD);
            onCreate(db);
        }
    }

    /**
     * Removes every row matching date, type and uid; nothing is deleted when the date or uid fails
     * CommonUtils.isStringInvalid.
     */
    private synchronized void deleteAllocatePointItem(String date, int type,
                                                      String userUid) {
        Log.i("info", "deleteAllocatePointItem :  data : " + date
                + " type : " + type + " userUid : " + userUid);
        if (!CommonUtils.isStringInvalid(date)
                && !CommonUtils.isStringInvalid(userUid)) {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(PointItem.POINT_DATE).append("=?")
                    .append(" and ").append(PointItem.POINT_TYPE).append("=?")
                    .append(" and ").append(PointItem.POINT_USER_UID)
                    .append("=?");

            mDatabase.delete(TABLE_USER_POINT, whereClause.toString(),
                    new String[] { date, String.valueOf(type), userUid });
        }
    }

    /**
     * Reports whether a row may still accumulate time: true when no row exists (or the cursor is
     * null), false for type 0, for a settled row with status 1, or for a total above four hours.
     * For example a total of exactly 4 h still returns true, while 4 h plus 1 ms returns false.
     */
    public synchronized boolean updatePointItemIfNeed(String date, int type,
                                                      String userUid) {
        boolean update = false;
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointItem.POINT_DATE).append("=?").append(" and ")
                .append(PointItem.POINT_TYPE).append("=?").append(" and ")
                .append(PointItem.POINT_USER_UID).append("=?");
        Cursor c = mDatabase.query(TABLE_USER_POINT, null,
                whereClause.toString(), new String[] { date,
                        String.valueOf(type), userUid }, null, null, null);
        if (c == null) {
            update = true;
        } else if (!c.moveToFirst()) {
            c.close();
            update = true;
        } else {
            int status = c.getInt(c.getColumnIndex(PointItem.POINT_STATUS));
            long totalTime = c.getLong(c.getColumnIndex(PointItem.POINT_VALUE));
            // no update once the item is settled or exceeds four hours
            if (type == 0 || status == 1 || totalTime > 4 * HOUR) {
                c.close();
                update = false;
            } else {
                c.close();
                update = true;
            }
        }
        return update;
    }

    /**
     * Merges new time into the row for date, type and uid. With no row, a fresh row is inserted
     * holding just newPointStamp. With a row whose digest verifies, the new amount is added, e.g.
     * stored 20 min plus 15 min becomes 35 min, and stamp, status and digest are rewritten. With a
     * failed digest, the row is deleted and replaced by one holding only newPointStamp. In every
     * case curTime becomes the row's new POINT_STAMP.
     */
    public synchronized void updatePointItem(String date, long curTime,
                                             long newPointStamp, int type, int status, String userUid) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointItem.POINT_DATE).append("=?").append(" and ")
                .append(PointItem.POINT_TYPE).append("=?").append(" and ")
                .append(PointItem.POINT_USER_UID).append("=?");
        Cursor c = mDatabase.query(TABLE_USER_POINT, null,
                whereClause.toString(), new String[] { date,
                        String.valueOf(type), userUid }, null, null, null);

        if (c == null) {
            saveAllocatePointItem(date, curTime,
                    TimeUtils.formatTime(curTime), newPointStamp, type, status, userUid, false);
        } else if (!c.moveToFirst()) {
            saveAllocatePointItem(date, curTime,
                    TimeUtils.formatTime(curTime), newPointStamp, type, status, userUid, false);
            c.close();
        } else {
            String mData = c.getString(c.getColumnIndex(PointItem.POINT_DATE));
            String mCheckSum = c.getString(c.getColumnIndex(PointItem.POINT_CHECK_SUM));
            String mUserUid = c.getString(c.getColumnIndex(PointItem.POINT_USER_UID));
            long mStamp = c.getLong(c.getColumnIndex(PointItem.POINT_STAMP));
            int mType = c.getInt(c.getColumnIndex(PointItem.POINT_TYPE));
            int mStatus = c.getInt(c.getColumnIndex(PointItem.POINT_STATUS));
            long mOldPointStamp = c.getLong(c
                    .getColumnIndex(PointItem.POINT_VALUE));
            // The digest is recomputed from the row's own stamp, value, type, status and uid, the
            // same inputs saveAllocatePointItem used when writing it.
            if (!isCheckSum(mStamp, mOldPointStamp, mType, mStatus, mUserUid, mCheckSum)) {
                Log.i("info", "isCheckSum is fail");
                deleteAllocatePointItem(mData, mType, mUserUid);
                saveAllocatePointItem(date, curTime, TimeUtils
                                .formatTime(curTime), newPointStamp, type, status,
                        userUid, false);
            } else {
                saveAllocatePointItem(date, curTime, TimeUtils
                        .formatTime(curTime), mOldPointStamp + newPointStamp,
                        type, status, userUid, true);
            }
            c.close();
        }
    }

    /**
     * The digest is built from exactly the values written to the row, so any later change to
     * stamp, value, type, status or uid made without going through this method makes the row fail
     * isCheckSum and get deleted on its next read.
     */
    private synchronized void saveAllocatePointItem(String date,
                                                    long userStamp, String userStampDate, long newPointStamp,
                                                    int type, int status, String userUid, boolean update) {
        ContentValues values = new ContentValues();
        String checkSum = getCheckSum(userStamp, newPointStamp, type, status, userUid);
        Log.i("info", "curDate : " + userStampDate + " useTime : " + newPointStamp + " type : " + type + " status : "
                + status + " update : " + update);
        Log.i("info", "getCheckSum : " + checkSum);
        // Inserts a full row, or on update rewrites only stamp, value, status and digest, leaving
        // date, type and uid untouched because they form the lookup key.
        if (!update) {
            values.put(PointItem.POINT_DATE, date);
            values.put(PointItem.POINT_STAMP, userStamp);
            values.put(PointItem.POINT_STAMP_DATE, userStampDate);
            values.put(PointItem.POINT_VALUE, newPointStamp);
            values.put(PointItem.POINT_TYPE, type);
            values.put(PointItem.POINT_STATUS, status);
            values.put(PointItem.POINT_USER_UID, userUid);
            values.put(PointItem.POINT_CHECK_SUM, checkSum);
            mDatabase.insert(TABLE_USER_POINT, PointItem.POINT_DATE, values);
        } else {
            values.put(PointItem.POINT_STAMP, userStamp);
            values.put(PointItem.POINT_STAMP_DATE, userStampDate);
            values.put(PointItem.POINT_VALUE, newPointStamp);
            values.put(PointItem.POINT_STATUS, status);
            values.put(PointItem.POINT_CHECK_SUM, checkSum);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(PointItem.POINT_DATE).append("=?").append(" and ")
                    .append(PointItem.POINT_TYPE).append("=?").append(" and ")
                    .append(PointItem.POINT_USER_UID).append("=?");
            mDatabase.update(TABLE_USER_POINT, values, whereClause.toString(),
                    new String[]{date, String.valueOf(type), userUid});
        }
    }

    /**
     * Seven-day retention for the history and upload tables; t_user_point itself is not pruned
     * here.
     */
    public synchronized void deleteItem() {
        deletePointHistoryItem(TABLE_USER_POINT_HISTORY, 7);
        deleteUploadHistoryItem(TABLE_USER_POINT_UPLOAD, 7);
    }

    /**
     * History rows are always written with status 100, and the digest is computed with that same
     * 100 so it would verify against the stored status.
     */
    public synchronized void savePointHistoryItem(String date, long userStamp,
                                                  String userStampDate, long newPointStamp,
                                                  int type, String userUid) {
        ContentValues values = new ContentValues();
        String checkSum = getCheckSum(userStamp, newPointStamp, type, 100, userUid);
        values.put(PointItem.POINT_DATE, date);
        values.put(PointItem.POINT_STAMP, userStamp);
        values.put(PointItem.POINT_STAMP_DATE, userStampDate);
        values.put(PointItem.POINT_VALUE, newPointStamp);
        values.put(PointItem.POINT_TYPE, type);
        values.put(PointItem.POINT_STATUS, 100);
        values.put(PointItem.POINT_USER_UID, userUid);
        values.put(PointItem.POINT_CHECK_SUM, checkSum);
        mDatabase.insert(TABLE_USER_POINT_HISTORY, PointItem.POINT_DATE, values);
    }

    /**
     * Upload log entries are keyed by userStamp. An existing entry gets the new tag appended to
     * the stored one, e.g. stored "a" plus "b" becomes "ab", and its status overwritten; date
     * fields keep their first values.
     */
    public synchronized void updatePointUploadItem(String date, long userStamp,
                                                   String userStampDate, int status, String tag) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointUploadItem.POINT_UPLOAD_STAMP).append("=?");
        Cursor c = mDatabase.query(TABLE_USER_POINT_UPLOAD, null,
                whereClause.toString(), new String[]{String.valueOf(userStamp)},
                null, null, null);
        if (c == null) {
            savePointUploadItem(date, userStamp, userStampDate, status, tag, false);
        } else if (!c.moveToFirst()) {
            savePointUploadItem(date, userStamp, userStampDate, status, tag, false);
            c.close();
        } else {
            String mUploadTag = c.getString(c.getColumnIndex(PointUploadItem.POINT_UPLOAD_TAG));
            tag = mUploadTag + tag;
            savePointUploadItem(date, userStamp, userStampDate, status, tag, true);
            c.close();
        }
    }

    /**
     * Not synchronized itself; it relies on being called only from the synchronized
     * updatePointUploadItem.
     */
    private void savePointUploadItem(String date, long userStamp,
                                     String userStampDate, int status, String tag, boolean update) {
        ContentValues values = new ContentValues();
        if (!update) {
            values.put(PointUploadItem.POINT_UPLOAD_DATE, date);
            values.put(PointUploadItem.POINT_UPLOAD_STAMP, userStamp);
            values.put(PointUploadItem.POINT_UPLOAD_STAMP_DATE, userStampDate);
            values.put(PointUploadItem.POINT_UPLOAD_STATUS, status);
            values.put(PointUploadItem.POINT_UPLOAD_TAG, tag);
            mDatabase.insert(TABLE_USER_POINT_UPLOAD, PointItem.POINT_DATE,
                    values);
        } else {
            values.put(PointUploadItem.POINT_UPLOAD_STATUS, status);
            values.put(PointUploadItem.POINT_UPLOAD_TAG, tag);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(PointUploadItem.POINT_UPLOAD_STAMP).append("=?");
            mDatabase.update(TABLE_USER_POINT_UPLOAD, values, whereClause
                            .toString(),
                    new String[]{String.valueOf(userStamp)});
        }
    }

    /**
     * Deletes rows whose POINT_STAMP is before now minus dayCount days, with now taken from
     * KeyUtils.getCurrentTime; with dayCount 7 the cutoff is now minus 604,800,000 ms.
     */
    private synchronized void deletePointHistoryItem(String tableName, int dayCount) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointItem.POINT_STAMP).append("<?");
        long compareTime = KeyUtils.getCurrentTime(mContext)
                - dayCount * DAY;
        mDatabase.delete(tableName, whereClause.toString(),
                new String[]{String.valueOf(compareTime)});
    }

    /**
     * Same cutoff rule as deletePointHistoryItem, applied to the upload log's stamp column.
     */
    private synchronized void deleteUploadHistoryItem(String tableName,
                                                      int dayCount) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointUploadItem.POINT_UPLOAD_STAMP).append("<?");
        long compareTime = KeyUtils.getCurrentTime(mContext)
                - dayCount * DAY;
        mDatabase.delete(tableName, whereClause.toString(),
                new String[]{String.valueOf(compareTime)});
    }

    /**
     * Returns null when the uid is invalid, the cursor is null or there are no status-0 rows for
     * this user; otherwise a list, possibly empty, in ascending stamp order. Rows failing
     * verification are deleted along the way.
     */
    public synchronized ArrayList<UserPointItem> queryPointItemList() {
        String mUserUid = UserConfig.getUid(mContext);
        if (CommonUtils.isStringInvalid(mUserUid)) {
            return null;
        }

        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PointItem.POINT_STATUS).append("=?").append(" and ")
                .append(PointItem.POINT_USER_UID).append("=?");
        Cursor cursor = mDatabase.query(TABLE_USER_POINT, null, whereClause
                        .toString(),
                new String[]{String.valueOf(0), mUserUid}, null, null,
                PointItem.POINT_STAMP + " asc");
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ArrayList<UserPointItem> items = new ArrayList<UserPointItem>();
        do {
            String stampDate = cursor.getString(cursor
                    .getColumnIndex(PointItem.POINT_STAMP_DATE));
            String date = cursor.getString(cursor
                    .getColumnIndex(PointItem.POINT_DATE));
            String checkSum = cursor.getString(cursor
                    .getColumnIndex(PointItem.POINT_CHECK_SUM));
            String userUid = cursor.getString(cursor
                    .getColumnIndex(PointItem.POINT_USER_UID));
            long stamp = cursor.getLong(cursor
                    .getColumnIndex(PointItem.POINT_STAMP));
            long totalTime = cursor.getLong(cursor
                    .getColumnIndex(PointItem.POINT_VALUE));
            int type = cursor.getInt(cursor.getColumnIndex(PointItem.POINT_TYPE));
            int status = cursor.getInt(cursor.getColumnIndex(PointItem.POINT_STATUS));

            if (!CommonUtils.isStringInvalid(date)) {
                if (!isCheckSum(stamp, totalTime, type, status, userUid, checkSum)) {
                    Log.i("info", "queryPointItemList CheckSum is fail");
                    deleteAllocatePointItem(date, type, userUid);
                } else {
                    // A row whose date differs from the current formatted date is handed to
                    // updatePointItem with status 1, which removes it from later status-0 queries
                    // and keeps it out of the returned list.
                    if (!date.equals(TimeUtils.getCurrentDataFormatYYYYHHmm(mContext))) {
                        updatePointItem(date, stamp, totalTime, type, 1, userUid);
                    } else if (type != 1 || totalTime >= 30 * MINUTE) {
                        // only whole half-hour blocks are uploaded, the rest stays as remainder
                        long remainTime = totalTime % (30 * MINUTE);
                        // Example: a total of 75 min gives a remainder of 15 min and an upload
                        // amount of 60 min. Type 1 rows under 30 min are skipped and keep
                        // accumulating; rows of any other type are always returned.
                        long uploadTime = totalTime - remainTime;
                        // The item carries the full total, the remainder and the upload amount so
                        // updatePointItemList can later reduce the stored row to its remainder.
                        UserPointItem item = new UserPointItem(date, stamp, stampDate, totalTime, remainTime, uploadTime, type, userUid);
                        Log.i("info", "upload_item: " + item.toString());
                        items.add(item);
                    }
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        return items;
    }

    /**
     * Writes upload results back through updatePointItem, which adds its amount to the stored
     * total. For types other than 0 the amount is remainder minus total, so the stored value drops
     * to the remainder: stored 75 min, remainder 15 min gives an amount of minus 60 min and a new
     * value of 15 min. Upload status 2 also sets status 1, settling the row; any other status
     * keeps it at 0 so it is offered again.
     */
    public synchronized void updatePointItemList(ArrayList<UserPointItem> items,
                                                 int upLoadStatus) {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            UserPointItem item = items.get(i);
            // Type 0 rows are settled with status 1 regardless of upLoadStatus.
            if (item.getType() == 0) {
                updatePointItem(item.getDate(), item.getStamp(), item
                        .getTotalStamp(), item.getType(), 1, item.getUserUid());
            } else if (upLoadStatus == 2) {
                updatePointItem(item.getDate(), item.getStamp(), item
                        .getRemainStamp() - item.getTotalStamp(), item.getType(), 1, item.getUserUid());
            } else {
                updatePointItem(item.getDate(), item.getStamp(), item
                        .getRemainStamp() - item.getTotalStamp(), item.getType(), 0, item.getUserUid());
            }
        }

    }

    /**
     * Login and exit times are stored as formatted strings from TimeUtils.formatTime, not as raw
     * stamps.
     */
    public synchronized void saveUserLoginItem(long loginDateStamp,
                                               long exitDateStamp, String userName) {
        ContentValues values = new ContentValues();
        values.put(UserLoginItem.POINT_LOGIN_DATE, TimeUtils
                .formatTime(loginDateStamp));
        values.put(UserLoginItem.POINT_EXIT_DATE, TimeUtils
                .formatTime(exitDateStamp));
        values.put(UserLoginItem.POINT_USER_NAME, userName);
        Log.i("info", "[loginTime : "
                + TimeUtils.formatTime(loginDateStamp) + " exitTime : "
                + TimeUtils.formatTime(exitDateStamp) + " UserName : "
                + userName + "]");
        mDatabase.insert(TABLE_USER_LOGIN, null, values);
    }

    /**
     * Concatenates status, type, value, raw time, formatted time and user into one bracketed
     * string and hashes it with MD5. Changing the field order, separators or time format makes
     * every existing row fail verification and be deleted the next time it is read.
     */
    private synchronized String getCheckSum(long curTime, long newPointStamp, int type, int status, String userName) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[").append(status).append("*").append(type).append("/").append(newPointStamp).append("+")
                .append(curTime).append("-").append(TimeUtils
                        .formatTime(curTime)).append("*").append(userName)
                .append("]");
        return MD5Utils.getStringMD5(buffer.toString());
    }

    /**
     * Plain string comparison of the recomputed digest; a null stored digest never matches.
     */
    private synchronized boolean isCheckSum(long curTime, long newPointStamp, int type, int status, String userName, String checkSum) {
        String getCheckSum = getCheckSum(curTime, newPointStamp, type, status, userName);
        return getCheckSum.equals(checkSum);
    }

    /**
     * Copies the live database file into a databases folder under the app's files directory as
     * point_db.db. It returns without copying when the source file is missing or the folder cannot
     * be created, and it prints any exception instead of throwing. The parameter shadows the
     * mContext field.
     */
    public void copyDb(Context mContext) {
        FileChannel fc = null;
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // 要导入的数据库文件
            Log.i("info", "databasePath : " + mDatabase.getPath());
            String oldDbPath = mDatabase.getPath();
            File oldFile = new File(oldDbPath);
            if (!oldFile.exists()) {
                Log.i("info", "@@@@");
                return;
            }
            // 创建文件夹
            File disDir = new File(mContext.getFilesDir().getAbsolutePath()
                    + File.separator + "databases");
            if (!disDir.exists()) {
                if (!disDir.mkdirs()) {
                    return;
                }
            }
            File disFile = new File(disDir.getAbsolutePath() + File.separator
                    + DB_NAME + ".db");
            if (!disFile.exists()) {
                disFile.createNewFile();
            }

            // Opening the FileOutputStream truncates an existing target, so each call fully
            // replaces the previous copy.
            fos = new FileOutputStream(disFile);
            fc = fos.getChannel();
            fis = new FileInputStream(oldFile);
            // Transfers the source length as measured at this moment, starting from byte 0,
            // straight between the two channels.
            fis.getChannel().transferTo(0, oldFile.length(), fc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // All three handles are closed in one try, so an IOException from an earlier close
            // skips the closes after it.
            try {
                if (fc != null) {
                    fc.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
