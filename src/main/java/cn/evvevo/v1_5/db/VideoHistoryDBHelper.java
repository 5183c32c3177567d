/*
 * Keeps local watch history and favorite videos in two SQLite tables behind one shared helper
 * instance that holds a single writable database for its lifetime. Writes first look up a row by
 * video id and then insert or update it, so each id is meant to hold at most one row per table.
 * Upload flags record which rows have reached the server: callers read the not-uploaded lists,
 * send them, then mark rows uploaded, while saving history or toggling a favorite can queue
 * network tasks on TaskService. A text marker on favorites flags series with new episodes, set in
 * bulk, counted, listed and cleared per video. dataMigration copies rows out of older helpers into
 * these tables.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.bean.VideoFavoriteUpdateItem;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.DeleteFavoriteTask;
import cn.evvevo.v1_5.task.UploadFavoriteTask;
import cn.evvevo.v1_5.task.UploadHistoryTask;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only through getInstance, so every caller shares one connection and the same open
 * database.
 */
public class VideoHistoryDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "db_video_history";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and recreates both tables,
     * so stored rows are lost unless dataMigration or another path refills them.
     */
    private static final int DB_VERSION = 3;
    private static final String TABLE_VIDEO_HISTORY = "t_video_history";
    private static final String TABLE_VIDEO_FAVORITE = "t_video_favorite";
    /**
     * Appended as a LIMIT to the history list queries, so at most 36 of the newest rows are
     * returned.
     */
    private static final int MAX_SHOW_HISTORY = 36;
    /**
     * Caps the favorite list queries the same way, and getFavoriteCheckUpdateList stops its loop
     * at this count.
     */
    private static final int MAX_SHOW_FAVORITE = 36;

    /**
     * Passed to TaskService when queuing network tasks and to the other helpers during migration.
     */
    private Context mContext;
    /**
     * Opened once in the constructor with getWritableDatabase, which also runs onCreate or
     * onUpgrade on first open; every query, insert, update and delete below goes through it.
     */
    private SQLiteDatabase db;

    private VideoHistoryDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        db = getWritableDatabase();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from building two
     * helpers. The context from the first call is the one kept.
     */
    public static VideoHistoryDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoHistoryDBHelper.class) {
                if (instance == null) {
                    instance = new VideoHistoryDBHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so a thread that reads a non-null value also sees the fully constructed helper.
     */
    private static volatile VideoHistoryDBHelper instance = null;

    /**
     * BaseColumns contributes the _ID column name used as the autoincrement primary key.
     */
    private static class HistoryColumns implements BaseColumns {
        private static final String VIDEO_ID = "videoId"; // 影片ID,唯一标识

        private static final String VIDEO_NAME = "videoName"; // 影片名
        private static final String POSTER = "poster"; // 影片海报
        private static final String SOURCE_ID = "sourceId"; // 影片当前播放的源ID
        private static final String SOURCE_NAME = "sourceName"; // 影片当前播放的源名字
        private static final String RESOLUTION_TYPE = "resolutionType"; // 已观看的某个分辨率
        private static final String PLAYED_DRAMA = "playedDrama"; // 已观看的集数
        private static final String PLAYED_DURATION = "playedDuration"; // 已观看的时长
        private static final String DURATION = "duration"; // 电影总时长
        private static final String TIMESTAMP = "timestamp"; // 观看时间戳

        private static final String IS_UPLOAD = "isUpload"; // 历史记录是否上报服务器
        private static final String SCORE = "score"; // 分数

        /**
         * The three arg columns are plain text columns copied to and from the item's arg getters
         * and setters without any processing.
         */
        private static final String ARG1 = "agr1";
        private static final String ARG2 = "agr2";
        private static final String ARG3 = "agr3";
    }

    /**
     * Same column layout idea as history, but without source or playback position, and with a
     * total episode count and an update marker.
     */
    private static class FavoriteColumns implements BaseColumns {
        private static final String VIDEO_ID = "videoId"; // 影片ID,唯一标识
        private static final String VIDEO_NAME = "videoName"; // 影片名
        private static final String RESOLUTION_TYPE = "resolutionType"; // 电影的普清或者高清
        private static final String IS_UPLOAD = "isUpload"; // 收藏记录是否上报服务器
        private static final String TOTAL_COUNT = "totalCount"; // 电影的最新总集数

        private static final String POSTER = "poster"; // 影片海报
        private static final String DURATION = "duration"; // 电影总时长
        private static final String SCORE = "score"; // 电影评分
        private static final String UPDATE_TEXT = "updateText"; // 更新文字提示,原来存储的总集数状态更新了
        /**
         * Written as LONG in the schema; SQLite gives that declared type numeric affinity, so
         * stored times stay integers and the descending sorts order them numerically.
         */
        private static final String TIMESTAMP = "timestamp"; // 收藏时间戳

        private static final String ARG1 = "agr1";
        private static final String ARG2 = "agr2";
        private static final String ARG3 = "agr3";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // VIDEO_ID and SOURCE_ID are NOT NULL, so an insert with either value null fails; the
        // schema itself has no unique constraint on VIDEO_ID, and uniqueness relies on the lookup
        // before each insert.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_HISTORY + "("
                + HistoryColumns._ID + " INTEGER "
                + "PRIMARY KEY AUTOINCREMENT,"
                + HistoryColumns.VIDEO_ID + " TEXT "
                + "NOT NULL,"
                + HistoryColumns.VIDEO_NAME + " TEXT,"
                + HistoryColumns.POSTER + " TEXT,"
                + HistoryColumns.SOURCE_ID + " TEXT "
                + "NOT NULL,"
                + HistoryColumns.SOURCE_NAME + " TEXT,"
                + HistoryColumns.RESOLUTION_TYPE + " INTEGER,"
                + HistoryColumns.IS_UPLOAD + " INTEGER,"
                + HistoryColumns.PLAYED_DRAMA + " INTEGER,"
                + HistoryColumns.PLAYED_DURATION + " TEXT,"
                + HistoryColumns.DURATION + " TEXT,"
                + HistoryColumns.SCORE + " TEXT,"
                + HistoryColumns.ARG1 + " TEXT,"
                + HistoryColumns.ARG2 + " TEXT,"
                + HistoryColumns.ARG3 + " TEXT,"
                + HistoryColumns.TIMESTAMP + " LONG)");


        // The favorite table sets NOT NULL only on VIDEO_ID; UPDATE_TEXT stays null until
        // updateFavoriteStatus marks a row.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_FAVORITE + "("
                + FavoriteColumns._ID + " INTEGER "
                + "PRIMARY KEY AUTOINCREMENT,"
                + FavoriteColumns.VIDEO_ID + " TEXT "
                + "NOT NULL,"
                + FavoriteColumns.VIDEO_NAME + " TEXT,"
                + FavoriteColumns.RESOLUTION_TYPE + " INTEGER,"
                + FavoriteColumns.IS_UPLOAD + " INTEGER,"
                + FavoriteColumns.TOTAL_COUNT + " INTEGER,"
                + FavoriteColumns.POSTER + " TEXT,"
                + FavoriteColumns.DURATION + " TEXT,"
                + FavoriteColumns.SCORE + " TEXT,"
                + FavoriteColumns.UPDATE_TEXT + " TEXT,"
                + FavoriteColumns.ARG1 + " TEXT,"
                + FavoriteColumns.ARG2 + " TEXT,"
                + FavoriteColumns.ARG3 + " TEXT,"
                + FavoriteColumns.TIMESTAMP + " LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables rather than altering them, so any version increase starts from empty
        // tables.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_HISTORY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_FAVORITE);
            onCreate(db);
        }
    }

    /**
     * Removes every history row with this id; no network task is queued here.
     */
    public void deleteHistory(String videoId) {
        db.delete(TABLE_VIDEO_HISTORY, HistoryColumns.VIDEO_ID + "=?", new String[]{videoId});
    }

    public void deleteAllHistory() {
        db.delete(TABLE_VIDEO_HISTORY, null, null);
    }

    public void deleteAllFavorite() {
        db.delete(TABLE_VIDEO_FAVORITE, null, null);
    }

    /**
     * Local delete only; toggleFavorite is the path that also queues the server delete.
     */
    public void deleteFavorite(String videoId) {
        db.delete(TABLE_VIDEO_FAVORITE, FavoriteColumns.VIDEO_ID + "=?", new String[]{videoId});
    }

    /**
     * Returns without saving when the info is null or the current drama has no source in use.
     * getCurrentDrama must not return null or this throws. The upload task is queued before the
     * local save, and both use the same history object built by VideoHistory.createInstance.
     */
    public void updateHistory(VideoDetailInfo2 videoDetailInfo, boolean doUpload) {
        if (videoDetailInfo != null) {
            VideoDetailInfo2.VideoSourceInfo videoSourceInfo = videoDetailInfo.getCurrentDrama().getCurrentUsedSourceInfo();
            if (videoSourceInfo != null) {
                VideoHistory history = VideoHistory.createInstance(videoDetailInfo);
                if (doUpload) {
                    // History and favorite tasks in this class all share one task id constant when
                    // handed to TaskService.
                    TaskService.run(mContext, new UploadHistoryTask(history), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                }
                updateHistory(history);
            }
        }
    }

    /**
     * 更新播放历史
     *
     * @param history
     *            历史信息
     */
    public void updateHistory(VideoHistory history) {
        // Upsert: a null cursor or an empty one means no row exists, so the history is inserted;
        // otherwise the existing row for the id is overwritten. The cursor is closed before saving
        // so no query stays open during the write.
        Cursor c = getHistoryCursor(history.getVideoId());
        if (c == null) {
            saveHistory(history, true);
        } else {
            boolean exist = c.moveToFirst();
            c.close();
            if (!exist) {
                saveHistory(history, true);
            } else {
                saveHistory(history, false);
            }
        }
    }

    /**
     * 将历史信息存入数据库
     *
     * @param history
     *            历史信息
     * @param insert
     *            true为保存，false为更新
     */
    public void saveHistory(VideoHistory history, boolean insert) {
        // Every column except VIDEO_ID is written in both modes, so an update replaces all stored
        // fields with the values of this object, including the upload flag and timestamp.
        ContentValues values = new ContentValues();
        values.put(HistoryColumns.VIDEO_NAME, history.getVideoName());
        values.put(HistoryColumns.POSTER, history.getPoster());
        values.put(HistoryColumns.SOURCE_ID, history.getSourceId());
        values.put(HistoryColumns.SOURCE_NAME, history.getSourceName());
        values.put(HistoryColumns.RESOLUTION_TYPE, history.getResolutionType());
        values.put(HistoryColumns.PLAYED_DRAMA, history.getPlayedDrama());
        values.put(HistoryColumns.PLAYED_DURATION, history.getPlayedDuration());
        values.put(HistoryColumns.DURATION, history.getDuration());
        values.put(HistoryColumns.TIMESTAMP, history.getTime());
        values.put(HistoryColumns.SCORE, history.getScore());
        values.put(HistoryColumns.IS_UPLOAD, history.getIsUpload());

        values.put(HistoryColumns.ARG1, history.getArg1());
        values.put(HistoryColumns.ARG2, history.getArg2());
        values.put(HistoryColumns.ARG3, history.getArg3());

        if (insert) {
            // VIDEO_ID is added only for inserts; on update it is the match key and stays
            // unchanged.
            values.put(HistoryColumns.VIDEO_ID, history.getVideoId());
            // The second argument names a column to set to null only when the values are empty;
            // here they always contain entries, so it has no effect.
            db.insert(TABLE_VIDEO_HISTORY, HistoryColumns.VIDEO_ID, values);
        } else {
            // Updates every row whose id matches; if none match, nothing is written and no row is
            // created.
            db.update(TABLE_VIDEO_HISTORY, values, HistoryColumns.VIDEO_ID
                    + "=?", new String[]{history.getVideoId()});
        }
    }

    /**
     * Returns null when the cursor is null or has no rows; otherwise builds the item from the
     * first matching row. Each branch closes the cursor.
     */
    public VideoHistory getHistory(String videoId) {
        VideoHistory history = null;
        Cursor c = getHistoryCursor(videoId);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                history = obtainHostoryItem(c);
                c.close();
            }
        }

        return history;
    }

    private Cursor getHistoryCursor(String videoId) {
        // A null column list selects all columns, which obtainHostoryItem needs since it reads
        // every history column by name.
        Cursor cursor = db.query(TABLE_VIDEO_HISTORY, null,
                HistoryColumns.VIDEO_ID + "=?", new String[]{videoId}, null,
                null, null);
        return cursor;
    }

    /**
     * Reads the row at the cursor's current position only and never moves it; callers position the
     * cursor first. Each column is found by name with getColumnIndex, so column order in the
     * schema does not matter.
     */
    private VideoHistory obtainHostoryItem(Cursor c) {
        VideoHistory item = new VideoHistory();
        item.setVideoId(c.getString(c.getColumnIndex(HistoryColumns.VIDEO_ID)));
        item.setVideoName(c.getString(c.getColumnIndex(HistoryColumns.VIDEO_NAME)));
        item.setPoster(c.getString(c.getColumnIndex(HistoryColumns.POSTER)));
        item.setSourceId(c.getString(c.getColumnIndex(HistoryColumns.SOURCE_ID)));
        item.setSourceName(c.getString(c.getColumnIndex(HistoryColumns.SOURCE_NAME)));
        item.setResolutionType(c.getInt(c.getColumnIndex(HistoryColumns.RESOLUTION_TYPE)));
        item.setPlayedDrama(c.getInt(c.getColumnIndex(HistoryColumns.PLAYED_DRAMA)));
        // The column is declared TEXT but read as an int; SQLite converts the stored text, so a
        // value saved as "120" comes back as 120.
        item.setPlayedDuration(c.getInt(c.getColumnIndex(HistoryColumns.PLAYED_DURATION)));
        item.setDuration(c.getString(c.getColumnIndex(HistoryColumns.DURATION)));
        item.setTime(c.getLong(c.getColumnIndex(HistoryColumns.TIMESTAMP)));
        item.setIsUpload(c.getInt(c.getColumnIndex(HistoryColumns.IS_UPLOAD)));
        item.setScore(c.getString(c.getColumnIndex(HistoryColumns.SCORE)));

        item.setArg1(c.getString(c.getColumnIndex(HistoryColumns.ARG1)));
        item.setArg2(c.getString(c.getColumnIndex(HistoryColumns.ARG2)));
        item.setArg3(c.getString(c.getColumnIndex(HistoryColumns.ARG3)));
        return item;
    }

    /**
     * 判断是否有历史记录
     */
    public boolean hasHistory() {
        boolean ret = false;
        // Selects every row just to count them; any count above zero makes this true, and a null
        // cursor counts as no history.
        Cursor c = db.query(TABLE_VIDEO_HISTORY, null, null, null, null, null,
                null);
        if (c == null) {
            ret = false;
        } else {
            int result = c.getCount();
            c.close();
            ret = result > 0;
        }
        return ret;
    }

    /**
     * Returns null, not an empty list, when the table is empty, so callers must check for null.
     */
    public List<VideoHistory> getHistoryList() {
        List<VideoHistory> ret = null;
        // This query overload has no limit argument, so the limit is appended to the order clause,
        // producing SQL like ORDER BY timestamp desc limit 36: the 36 most recent rows.
        Cursor c = db.query(TABLE_VIDEO_HISTORY, null, null, null, null, null,
                HistoryColumns.TIMESTAMP + " desc " + "limit "
                        + MAX_SHOW_HISTORY);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<VideoHistory>(c.getCount());
                // moveToFirst already succeeded, so a do-while reads the first row before
                // advancing; the list is sized from getCount to avoid regrowth.
                do {
                    ret.add(obtainHostoryItem(c));
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    public List<VideoHistory> getNotUploadHistoryList() {
        List<VideoHistory> ret = null;
        // The flag constant is concatenated into the where clause rather than bound, selecting
        // rows still flagged not uploaded, newest first and capped at 36.
        Cursor c = db.query(TABLE_VIDEO_HISTORY, null, HistoryColumns.IS_UPLOAD + "=" + VideoInfoUtils.UPLOAD_NO, null, null,
                null, HistoryColumns.TIMESTAMP + " desc " + "limit "
                        + MAX_SHOW_HISTORY);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<VideoHistory>(c.getCount());
                do {
                    ret.add(obtainHostoryItem(c));
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    /**
     * Marks every history row as uploaded in one statement, regardless of which rows were actually
     * sent.
     */
    public void updateHistoryUpload() {
        ContentValues values = new ContentValues();
        values.put(HistoryColumns.IS_UPLOAD, VideoInfoUtils.UPLOAD_YES);

        db.update(TABLE_VIDEO_HISTORY, values, null, null);
    }

    /**
     * Marks only the rows for one video id as uploaded.
     */
    public void updateHistoryUpload(String videoId) {
        ContentValues values = new ContentValues();
        values.put(HistoryColumns.IS_UPLOAD, VideoInfoUtils.UPLOAD_YES);

        db.update(TABLE_VIDEO_HISTORY, values, HistoryColumns.VIDEO_ID + "=?", new String[]{videoId});
    }

    /**
     * Sets the uploaded flag on all favorite rows at once.
     */
    public void updateFavoriteUpload() {
        ContentValues values = new ContentValues();
        values.put(FavoriteColumns.IS_UPLOAD, VideoInfoUtils.UPLOAD_YES);

        db.update(TABLE_VIDEO_FAVORITE, values, null, null);
    }

    /**
     * Per-video version, setting the flag only on rows matching this id.
     */
    public void updateFavoriteUpload(String videoId) {
        ContentValues values = new ContentValues();
        values.put(FavoriteColumns.IS_UPLOAD, VideoInfoUtils.UPLOAD_YES);

        db.update(TABLE_VIDEO_FAVORITE, values, FavoriteColumns.VIDEO_ID + "=?", new String[]{videoId});
    }

    /**
     * With no row for the id it inserts the favorite and queues an upload;
     * with a row it deletes locally and queues a server delete. Two calls in a row leave no
     * favorite.
     */
    public void toggleFavorite(VideoDetailInfo2 videoDetailInfo) {
        // A null argument does nothing. A null cursor is handled the same as an empty one: the
        // favorite is built from the detail info, inserted, and an upload task queued.
        if (videoDetailInfo != null) {
            Cursor c = getFavoriteCursor(videoDetailInfo.getId());
            if (c == null) {
                VideoFavorite item = VideoFavorite.createInstance(videoDetailInfo);
                saveFavorite(item, true);

                // ---------上传收藏的请求要放在这里,网络请求
                TaskService.run(mContext, new UploadFavoriteTask(item), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            } else {
                // The cursor is only needed to know whether a row exists, so it is closed right
                // after moveToFirst and before any write.
                boolean exist = c.moveToFirst();
                c.close();
                if (!exist) {
                    VideoFavorite item = VideoFavorite.createInstance(videoDetailInfo);
                    saveFavorite(item, true);

                    // ---------上传收藏的请求要放在这里,网络请求
                    TaskService.run(mContext, new UploadFavoriteTask(item), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                } else {
                    // Local delete happens first, then the server delete task is queued with the
                    // same id.
                    deleteFavorite(videoDetailInfo.getId());
                    // ---------上面是删除本地数据库的数据,下面是网络处理删除服务器的数据
                    TaskService.run(mContext, new DeleteFavoriteTask(videoDetailInfo.getId()), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                }
            }
        }
    }

    /**
     * 负责数据库迁移,保持之前的收藏不丢失
     *
     * @param item
     *            收藏记录
     */
    public void updateFavorite(VideoFavorite item) {
        // Same upsert pattern as updateHistory, but for favorites and without queuing any network
        // task, which suits copying rows during migration.
        Cursor c = getFavoriteCursor(item.getVideoId());
        if (c == null) {
            saveFavorite(item, true);
        } else {
            boolean exist = c.moveToFirst();
            c.close();
            if (!exist) {
                saveFavorite(item, true);
            } else {
                saveFavorite(item, false);
            }
        }
    }

    /**
     * Unlike saveHistory, VIDEO_ID is put in both modes; on update it equals the match value, so
     * the stored id does not change. UPDATE_TEXT is also written from the item, so an update can
     * set or clear the new-episode marker.
     */
    public void saveFavorite(VideoFavorite item, boolean insert) {
        ContentValues values = new ContentValues();
        values.put(FavoriteColumns.VIDEO_NAME, item.getVideoName());
        values.put(FavoriteColumns.POSTER, item.getPoster());
        values.put(FavoriteColumns.DURATION, item.getDuration());
        values.put(FavoriteColumns.TIMESTAMP, item.getTime());
        values.put(FavoriteColumns.UPDATE_TEXT, item.getUpdateText());
        values.put(FavoriteColumns.SCORE, item.getScore());
        values.put(FavoriteColumns.ARG1, item.getArg1());
        values.put(FavoriteColumns.ARG2, item.getArg2());
        values.put(FavoriteColumns.ARG3, item.getArg3());

        values.put(FavoriteColumns.VIDEO_ID, item.getVideoId());
        values.put(FavoriteColumns.RESOLUTION_TYPE, item.getResolutionType());
        values.put(FavoriteColumns.IS_UPLOAD, item.getIsUpload());
        values.put(FavoriteColumns.TOTAL_COUNT, item.getTotalCount());

        if (insert) {
            // The named column is only used when the values are empty, which never happens here
            // because all columns are put above.
            db.insert(TABLE_VIDEO_FAVORITE, FavoriteColumns.VIDEO_ID, values);
        } else {
            db.update(TABLE_VIDEO_FAVORITE, values, FavoriteColumns.VIDEO_ID
                    + "=?", new String[]{item.getVideoId()});
        }
    }

    /**
     * Counts favorites whose UPDATE_TEXT is not null, i.e. those marked by updateFavoriteStatus
     * and not yet cleared; a null cursor yields 0.
     */
    public int getFavoriteUpdateCount() {
        int ret = 0;
        Cursor c = db.query(TABLE_VIDEO_FAVORITE, null, FavoriteColumns.UPDATE_TEXT +" is not null", null, null,
                null, null);
        if (c == null) {
            ret = 0;
        } else {
            int result = c.getCount();
            c.close();
            ret = result;
        }
        return ret;
    }

    /**
     * The cursor is closed without being read, so the update runs whenever the query returns a
     * cursor, whether or not a row exists; updating a missing id changes nothing.
     */
    public void removeFavoriteUpdateText(String videoId) {
        Cursor c = getFavoriteCursor(videoId);
        if (c != null) {
            c.close();
            ContentValues values = new ContentValues();
            // The cast selects the String overload of put so an explicit SQL NULL is stored, which
            // takes the row out of getFavoriteUpdateCount and getUpdateFavoriteList.
            values.put(FavoriteColumns.UPDATE_TEXT, (String)null);
            db.update(TABLE_VIDEO_FAVORITE, values, FavoriteColumns.VIDEO_ID
                    + "=?", new String[]{videoId});
        }
    }

    /**
     * Returns null for no match, otherwise the first row for the id; the cursor is closed on both
     * paths.
     */
    public VideoFavorite getFavorite(String videoId) {
        VideoFavorite favorite = null;
        Cursor c = getFavoriteCursor(videoId);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                favorite = obtainFavoriteItem(c);
                c.close();
            }
        }
        return favorite;
    }

    /**
     * Selects all columns because obtainFavoriteItem reads every one by name.
     */
    private Cursor getFavoriteCursor(String videoId) {
        Cursor cursor = db.query(TABLE_VIDEO_FAVORITE, null,
                FavoriteColumns.VIDEO_ID + "=?", new String[]{videoId}, null,
                null, null);
        return cursor;
    }

    /**
     * Reads the cursor's current row without moving it, mapping each favorite column by name onto
     * a new item.
     */
    private VideoFavorite obtainFavoriteItem(Cursor c) {
        VideoFavorite item = new VideoFavorite();
        item.setVideoId(c.getString(c.getColumnIndex(FavoriteColumns.VIDEO_ID)));
        item.setVideoName(c.getString(c.getColumnIndex(FavoriteColumns.VIDEO_NAME)));
        item.setPoster(c.getString(c.getColumnIndex(FavoriteColumns.POSTER)));
        item.setDuration(c.getString(c.getColumnIndex(FavoriteColumns.DURATION)));
        item.setScore(c.getString(c.getColumnIndex(FavoriteColumns.SCORE)));
        // Null when no update is pending, or the marker text once updateFavoriteStatus has flagged
        // the row.
        final String updateText = c.getString(c.getColumnIndex(FavoriteColumns.UPDATE_TEXT));
        //如果有新的更新计数到，说明集数有更新
        item.setUpdateText(updateText);
        item.setTime(c.getLong(c.getColumnIndex(FavoriteColumns.TIMESTAMP)));
        item.setResolutionType(c.getInt(c.getColumnIndex(FavoriteColumns.RESOLUTION_TYPE)));
        item.setIsUpload(c.getInt(c.getColumnIndex(FavoriteColumns.IS_UPLOAD)));
        item.setTotalCount(c.getInt(c.getColumnIndex(FavoriteColumns.TOTAL_COUNT)));

        item.setArg1(c.getString(c.getColumnIndex(FavoriteColumns.ARG1)));
        item.setArg2(c.getString(c.getColumnIndex(FavoriteColumns.ARG2)));
        item.setArg3(c.getString(c.getColumnIndex(FavoriteColumns.ARG3)));
        return item;
    }

    /**
     * Newest favorites first, capped at 36 by the limit appended to the order clause; returns null
     * rather than an empty list when there are no rows.
     */
    public List<VideoFavorite> getFavoriteList() {
        List<VideoFavorite> ret = null;
        Cursor c = db.query(TABLE_VIDEO_FAVORITE, null, null, null, null, null,
                FavoriteColumns.TIMESTAMP + " desc " + "limit "
                        + MAX_SHOW_FAVORITE);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<VideoFavorite>(c.getCount());

                do {
                    ret.add(obtainFavoriteItem(c));
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    public List<VideoFavorite> getNotUploadFavoriteList() {
        List<VideoFavorite> ret = null;
        // Favorites still flagged not uploaded, newest first, at most 36; null when none match.
        Cursor c = db.query(TABLE_VIDEO_FAVORITE, null, FavoriteColumns.IS_UPLOAD + "=" + VideoInfoUtils.UPLOAD_NO, null, null, null,
                FavoriteColumns.TIMESTAMP + " desc " + "limit "
                        + MAX_SHOW_FAVORITE);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<VideoFavorite>(c.getCount());

                do {
                    ret.add(obtainFavoriteItem(c));
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    /**
     * Reads only id and total episode count for each favorite. There is no ORDER BY, so rows come
     * in whatever order SQLite returns them, and the loop stops once 36 items are collected; null
     * when the table is empty.
     */
    public List<VideoFavoriteUpdateItem> getFavoriteCheckUpdateList() {
        List<VideoFavoriteUpdateItem> ret = null;
        Cursor c = db.query(TABLE_VIDEO_FAVORITE, new String[] {FavoriteColumns.VIDEO_ID, FavoriteColumns.TOTAL_COUNT}, null, null, null, null,
                null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<VideoFavoriteUpdateItem>(c.getCount());

                do {
                    VideoFavoriteUpdateItem item = new VideoFavoriteUpdateItem();
                    item.setVideoId(c.getString(c.getColumnIndex(FavoriteColumns.VIDEO_ID)));
                    item.setVideoCount(c.getInt(c.getColumnIndex(FavoriteColumns.TOTAL_COUNT)));
                    ret.add(item);
                    // Checked after each add, so the list holds at most MAX_SHOW_FAVORITE items
                    // even when more rows exist.
                    if(ret.size() >= MAX_SHOW_FAVORITE) {
                        break;
                    }
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    /**
     * Sets the marker "x" on every favorite whose id is in the list, using one bound placeholder
     * per id. For three ids the loop yields "videoId in (?,?,?,", setLength drops the trailing
     * comma, and the closing parenthesis gives "videoId in (?,?,?)", with the ids bound in list
     * order.
     */
    public void updateFavoriteStatus(List<String> videoIdList) {
        ContentValues values = new ContentValues();
        values.put(FavoriteColumns.UPDATE_TEXT, "x");

        StringBuilder builder = new StringBuilder();
        builder.append(FavoriteColumns.VIDEO_ID).append(" in ").append("(");
        for(String videoId : videoIdList) {
            builder.append("?").append(",");
        }
        builder.setLength(builder.length() - 1);
        builder.append(")");
        db.update(TABLE_VIDEO_FAVORITE, values, builder.toString(), videoIdList.toArray(new String[0]));
    }

    public List<String> getUpdateFavoriteList() {
        List<String> ret = null;
        // Finds rows whose marker equals "x" exactly, the value written by updateFavoriteStatus;
        // rows cleared to null are excluded. Returns null when none match.
        Cursor c = db.query(TABLE_VIDEO_FAVORITE, new String[] {FavoriteColumns.VIDEO_ID}, FavoriteColumns.UPDATE_TEXT + "=?", new String[]{"x"}, null, null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                ret = new ArrayList<String>(c.getCount());

                do {
                    ret.add(c.getString(c.getColumnIndex(FavoriteColumns.VIDEO_ID)));
                } while (c.moveToNext());
                c.close();
            }
        }
        return ret;
    }

    /**
     * 数据迁移(保持老用户收藏历史记录)
     */
    public void dataMigration() {
        //历史记录
        List<VideoHistory> historyList = VideoDbHelper.getInstance(mContext).getAllHistoryList();
        if(historyList != null && historyList.size() > 0) {
            int size = historyList.size();
            for(int i = 0; i < size; i++) {
                updateHistory(historyList.get(i));
            }
        }

        //收藏
        List<VideoFavorite> favoriteList = VideoDbHelper.getInstance(mContext).getAllFavoriteList();
        if(favoriteList != null && favoriteList.size() > 0) {
            int size = favoriteList.size();
            for(int i = 0; i < size; i++) {
                updateFavorite(favoriteList.get(i));
            }
        }

        //处理固定的收藏
        FixedDBHelper.getInstance(mContext).markUnsetAsNotUploaded();

        //清除老版本数据表的数据
        VideoDbHelper.getInstance(mContext).clearOldDb();
    }

}
