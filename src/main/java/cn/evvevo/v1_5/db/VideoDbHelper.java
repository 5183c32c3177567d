/*
 * Stores watch history, favorites and the playback positions of local files in one SQLite
 * database, reached through a single shared helper whose connection is opened once in the
 * constructor. Each network video gets one row in the info table, keyed by video id, and that row
 * serves both the history list and the favorite list. saveHistory and saveItem write whole rows;
 * the other methods flip favorite, delete and update flags in place, and the list queries filter
 * on those flags. Removing a video from a list only sets a flag, and clearRubbish later deletes
 * the rows that no list still shows. Local files are tracked in a separate table, keyed by the MD5
 * of their path.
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
import cn.evvevo.v1_5.bean.VideoHistoryItem;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework runs onCreate when the database is first opened and
 * onUpgrade when DB_VERSION is higher than the stored version.
 */
public class VideoDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "video_data";
    /**
     * Raising this number makes the next open run onUpgrade, which drops and recreates both
     * tables, so all stored history, favorites and local positions are lost.
     */
    private static final int DB_VERSION = 10;
    private static final String TABLE_VIDEO_INFO = "t_video_info";
    private static final String TABLE_LOCAL_VIDEO_DURATION = "t_local_video_duration";
    /**
     * Marked volatile so the double-checked lock in getInstance never hands another thread a
     * partly built helper.
     */
    private static volatile VideoDbHelper mInstance = null;
    /**
     * Opened once in the constructor and shared by every method; nothing in this class closes it.
     */
    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * The context of the first caller is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static VideoDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (VideoDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    private VideoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        // Opening here runs onCreate or onUpgrade at once, so schema work happens on the thread
        // that first calls getInstance.
        mDatabase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // VIDEO_ID has no unique constraint; one row per video holds only because saveOrUpdate and
        // updateFavorite check for an existing row before they insert. Columns declared with
        // DEFAULT 0 read as 0 for rows whose insert leaves them out.
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_INFO + "(" + VideoItem._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + VideoItem.VIDEO_ID + " TEXT NOT NULL,"
                + VideoItem.VIDEO_NAME + " TEXT,"
                + VideoItem.POSTER + " TEXT,"
                + VideoItem.SOURCE_ID + " TEXT NOT NULL,"
                + VideoItem.SOURCE_NAME + " TEXT,"
                + VideoItem.RESOLUTION_TYPE + " INTEGER, "
                + VideoItem.PLAYED_DRAMA + " INTEGER,"
                + VideoItem.PLAYED_DURATION + " TEXT,"
                + VideoItem.IS_HISTORY + " INTEGER,"
                + VideoItem.IS_FAVORITED + " INTEGER,"
                + VideoItem.DURATION + " TEXT,"
                + VideoItem.DELETE_FAVORITE
                + " INTEGER DEFAULT 0,"
                + VideoItem.DELETE_TRACE
                + " INTEGER DEFAULT 0,"
                + VideoItem.DRAMA_ORDER
                + " INTEGER DEFAULT 0,"
                + VideoItem.DRAMA_TOTAL_SIZE
                + " INTEGER,"
                + VideoItem.TOTAL_SIZE
                + " INTEGER,"
                + VideoItem.HAS_UPDATE
                + " INTEGER DEFAULT 0,"
                + VideoItem.TIMESTAMP
                + " LONG)");
        // One row per local file: KEY holds the MD5 of the file path and PLAYED_DURATION the saved
        // position.
        db.execSQL("CREATE TABLE " + TABLE_LOCAL_VIDEO_DURATION + "(" + LocalVideoItem._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + LocalVideoItem.KEY + " TEXT,"
                + LocalVideoItem.PLAYED_DURATION + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, from any older version, wipes both tables instead of migrating their
        // columns.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_INFO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCAL_VIDEO_DURATION);
            onCreate(db);
        }
    }

    /**
     * Records a playback into history: it inserts a new row when no row has this video id and
     * updates the existing row otherwise. Nothing is saved when the current drama has no source
     * info in use. A null cursor is treated the same as "no row".
     */
    public void saveOrUpdate(VideoDetailInfo2 videoDetailInfo) {
        if (videoDetailInfo != null) {
            final VideoDetailInfo2.VideoSourceInfo videoSourceInfo = videoDetailInfo.getCurrentDrama()
                    .getCurrentUsedSourceInfo();
            if (videoSourceInfo != null) {
                Cursor c = getItem(videoDetailInfo.getId());

                if (c == null) {
                    saveHistory(videoDetailInfo, true);
                } else {
                    // Only whether a row exists matters here, so the cursor is closed before the
                    // write.
                    boolean exist = c.moveToFirst();
                    c.close();

                    if (!exist) {
                        saveHistory(videoDetailInfo, true);
                    } else {
                        saveHistory(videoDetailInfo, false);
                    }
                }
            }
        }
    }

    /**
     * Returns an open cursor over all columns of every row with this id; each caller must close
     * it.
     */
    private Cursor getItem(String videoId) {
        StringBuilder selection = new StringBuilder();
        selection.append(VideoItem.VIDEO_ID).append("=?");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, selection.toString(),
                new String[] {videoId}, null, null, null);
        return c;
    }

    /**
     * Sets the favorite state of a video. If the video is not stored yet, saveItem inserts a full
     * row instead. A row inserted that way gets no IS_HISTORY value, so it stays out of the
     * history queries until saveHistory writes it.
     */
    public void updateFavorite(VideoDetailInfo2 videoDetailInfo) {
        if (videoDetailInfo != null) {
            Cursor c = getItem(videoDetailInfo.getId());
            if (c == null) {
                saveItem(videoDetailInfo, true);
            } else {
                boolean exist = c.moveToFirst();
                c.close();

                if (!exist) {
                    saveItem(videoDetailInfo, true);
                } else {
                    ContentValues values = new ContentValues();
                    boolean favorite = videoDetailInfo.isFavorite();
                    // The two flags always move together: true gives FAVORITE_YES with
                    // DELETE_FAVORITE_NO, and false gives FAVORITE_NO with DELETE_FAVORITE_YES.
                    // Once the row's trace is also deleted, that second pair lets clearRubbish
                    // remove it.
                    values.put(VideoItem.IS_FAVORITED, favorite ? VideoInfoUtils.FAVORITE_YES : VideoInfoUtils.FAVORITE_NO);
                    values.put(VideoItem.DELETE_FAVORITE, favorite ? VideoInfoUtils.DELETE_FAVORITE_NO : VideoInfoUtils.DELETE_FAVORITE_YES);
                    StringBuilder where = new StringBuilder();
                    where.append(VideoItem.VIDEO_ID).append("=?");
                    mDatabase.update(TABLE_VIDEO_INFO, values, where.toString(),
                            new String[] {videoDetailInfo.getId()});
                }
            }
        }
    }

    /**
     * Hides a video from history by setting DELETE_TRACE instead of deleting the row, so its
     * favorite state survives. Ids rejected by CommonUtils.isStringInvalid are ignored.
     */
    public void deleteHistory(VideoHistoryItem videoHistoryItem) {
        if (videoHistoryItem != null) {
            String videoId = videoHistoryItem.getVideoId();
            if (!CommonUtils.isStringInvalid(videoId)) {
                ContentValues values = new ContentValues();
                values.put(VideoItem.DELETE_TRACE, VideoInfoUtils.DELETE_TRACE_YES);
                mDatabase.update(TABLE_VIDEO_INFO, values, new StringBuilder().append(VideoItem.VIDEO_ID)
                        .append("=?").toString(), new String[] {
                    videoId
                });
            }
        }
    }

    /**
     * Hides a favorite in the same way. IS_FAVORITED is left as it is; the favorite queries still
     * drop the row because they require DELETE_FAVORITE_NO.
     */
    public void deleteFavorite(VideoHistoryItem videoHistoryItem) {
        if (videoHistoryItem != null) {
            String videoId = videoHistoryItem.getVideoId();
            if (!CommonUtils.isStringInvalid(videoId)) {
                ContentValues values = new ContentValues();
                values.put(VideoItem.DELETE_FAVORITE, VideoInfoUtils.DELETE_FAVORITE_YES);
                mDatabase.update(TABLE_VIDEO_INFO, values, new StringBuilder().append(VideoItem.VIDEO_ID)
                        .append("=?").toString(), new String[] {
                    videoId
                });
            }
        }
    }

    /**
     * Builds a full row when a favorite is saved. It differs from saveHistory in three ways:
     * SOURCE_ID takes the id of the source info itself rather than the id of its getSource();
     * SOURCE_NAME and IS_HISTORY are not written; and the timestamp comes from KeyUtils without
     * the null-context fallback. Both delete flags are reset to NO.
     */
    private void saveItem(VideoDetailInfo2 videoDetailInfo, boolean insert) {
        ContentValues values = new ContentValues();
        values.put(VideoItem.VIDEO_NAME, videoDetailInfo.getName());
        values.put(VideoItem.POSTER, videoDetailInfo.getPoster());
        values.put(VideoItem.SOURCE_ID, videoDetailInfo.getCurrentDrama()
                .getCurrentUsedSourceInfo().getId());
        values.put(VideoItem.RESOLUTION_TYPE, videoDetailInfo.getResolutionType());
        values.put(VideoItem.PLAYED_DRAMA, videoDetailInfo.getLastPlayedDramaPosition());
        values.put(VideoItem.PLAYED_DURATION, videoDetailInfo.getDramaPlayedDuration());
        values.put(VideoItem.IS_FAVORITED, videoDetailInfo.isFavorite() ? VideoInfoUtils.FAVORITE_YES : VideoInfoUtils.FAVORITE_NO);
        values.put(VideoItem.DELETE_FAVORITE, VideoInfoUtils.DELETE_FAVORITE_NO);
        values.put(VideoItem.DELETE_TRACE, VideoInfoUtils.DELETE_TRACE_NO);
        values.put(VideoItem.DURATION, videoDetailInfo.getDuration());
        values.put(VideoItem.DRAMA_ORDER, videoDetailInfo.getDramaOrderFlag());
        values.put(VideoItem.DRAMA_TOTAL_SIZE, videoDetailInfo.getDramaList().size());
        values.put(VideoItem.TOTAL_SIZE, videoDetailInfo.getCount());
        values.put(VideoItem.TIMESTAMP, KeyUtils.getCurrentTime(mContext));
        // VIDEO_ID is only put into the values on insert; an update finds the row through the
        // where clause instead. Passing VIDEO_ID as the null-column hack keeps an insert of empty
        // values valid, although the values here are never empty.
        if (insert) {
            values.put(VideoItem.VIDEO_ID, videoDetailInfo.getId());
            mDatabase.insert(TABLE_VIDEO_INFO, VideoItem.VIDEO_ID, values);
        } else {
            StringBuilder where = new StringBuilder();
            where.append(VideoItem.VIDEO_ID).append("=?");
            mDatabase.update(TABLE_VIDEO_INFO, values, where.toString(),
                    new String[] {videoDetailInfo.getId()});
        }
    }

    /**
     * Builds a history row. IS_HISTORY is set to 1, which every history query requires. Both
     * delete flags are reset to NO, so replaying a hidden video brings it back into history, and
     * back into favorites too if the passed object is still marked favorite.
     */
    private void saveHistory(VideoDetailInfo2 videoDetailInfo, boolean insert) {
        ContentValues values = new ContentValues();
        values.put(VideoItem.VIDEO_NAME, videoDetailInfo.getName());
        values.put(VideoItem.POSTER, videoDetailInfo.getPoster());
        VideoDetailInfo2.VideoSourceInfo videoSourceInfo = videoDetailInfo.getCurrentDrama()
                .getCurrentUsedSourceInfo();
        values.put(VideoItem.SOURCE_ID, videoSourceInfo.getSource().getId());
        values.put(VideoItem.SOURCE_NAME, videoSourceInfo.getSource().getName());
        values.put(VideoItem.RESOLUTION_TYPE, videoDetailInfo.getResolutionType());
        values.put(VideoItem.PLAYED_DRAMA, videoDetailInfo.getLastPlayedDramaPosition());
        values.put(VideoItem.PLAYED_DURATION, videoDetailInfo.getDramaPlayedDuration());
        values.put(VideoItem.IS_HISTORY, 1);
        values.put(VideoItem.DELETE_FAVORITE, VideoInfoUtils.DELETE_FAVORITE_NO);
        values.put(VideoItem.DELETE_TRACE, VideoInfoUtils.DELETE_TRACE_NO);
        values.put(VideoItem.DURATION, videoDetailInfo.getDuration());
        values.put(VideoItem.DRAMA_ORDER, videoDetailInfo.getDramaOrderFlag());
        values.put(VideoItem.DRAMA_TOTAL_SIZE, videoDetailInfo.getDramaList().size());
        values.put(VideoItem.TOTAL_SIZE, videoDetailInfo.getCount());
        // Without a context, the wall-clock time is used as the ordering timestamp.
        if (mContext == null) {
            values.put(VideoItem.TIMESTAMP, System.currentTimeMillis());
        } else {
            values.put(VideoItem.TIMESTAMP, KeyUtils.getCurrentTime(mContext));
        }
        if (insert) {
            values.put(VideoItem.IS_FAVORITED, videoDetailInfo.isFavorite() ? VideoInfoUtils.FAVORITE_YES : VideoInfoUtils.FAVORITE_NO);
            values.put(VideoItem.VIDEO_ID, videoDetailInfo.getId());
            mDatabase.insert(TABLE_VIDEO_INFO, VideoItem.VIDEO_ID, values);
        } else {
            // Both branches take IS_FAVORITED from isFavorite(), so an update replaces the row's
            // stored favorite state with the value on the passed object.
            if (videoDetailInfo.isFavorite()) {
                values.put(VideoItem.IS_FAVORITED, VideoInfoUtils.FAVORITE_YES);
            } else {
                values.put(VideoItem.IS_FAVORITED, VideoInfoUtils.FAVORITE_NO);
            }
            StringBuilder where = new StringBuilder();
            where.append(VideoItem.VIDEO_ID).append("=?");
            mDatabase.update(TABLE_VIDEO_INFO, values, where.toString(),
                    new String[] {videoDetailInfo.getId()});
        }
    }

    /**
     * Returns the first row with this id, even one flagged as deleted or never saved as history.
     * Returns null when no row matches.
     */
    public VideoHistoryItem getHistoryItem(String videoId) {
        VideoHistoryItem videoHistoryItem = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.VIDEO_ID).append("=?");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, where.toString(), new String[] {
            videoId
        }, null, null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                videoHistoryItem = obtainHostoryItem(c);
                c.close();
            }
        }
        return videoHistoryItem;
    }

    /**
     * Uses the same filter as getHistoryList but selects only _ID and has no limit. Returns true
     * when at least one visible history row exists.
     */
    public boolean hasHistory() {
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, new String[] {
            VideoItem._ID
        },
                new StringBuffer().append(VideoItem.DELETE_TRACE).append("=?1")
                        .append(" and ").append(VideoItem.IS_HISTORY).append("=?2").toString(),
                new String[] {
                        String.valueOf(VideoInfoUtils.DELETE_TRACE_NO), String.valueOf(1)
                }, null, null, null);
        boolean hasHistory = false;
        if (c != null) {
            int count = c.getCount();
            c.close();
            hasHistory = count > 0;
        }
        return hasHistory;
    }

    /**
     * Returns up to 36 visible history rows, newest TIMESTAMP first. This seven-argument query
     * overload has no limit parameter, so the limit clause is appended to the order-by string.
     * Returns null, not an empty list, when nothing matches.
     */
    public List<VideoHistoryItem> getHistoryList() {
        List<VideoHistoryItem> list = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.DELETE_TRACE).append("=?1").append(" and ")
                .append(VideoItem.IS_HISTORY).append("=?2");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.DELETE_TRACE_NO), String.valueOf(1)
        }, null, null, VideoItem.TIMESTAMP + " desc limit 36");
        list = getVideoList(c);
        return list;
    }

    /**
     * Lists the id and stored TOTAL_SIZE of every live favorite, newest _ID first. Returns null
     * when there is none.
     */
    public List<VideoFavoriteUpdateItem> getFavoriteCheckUpdateList() {
        List<VideoFavoriteUpdateItem> list = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.IS_FAVORITED).append("=?1").append(" and ")
                .append(VideoItem.DELETE_FAVORITE)
                .append("=?2");
        // Only these two columns are projected, so the loop below reads them by name and touches
        // nothing else.
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, new String[] {
                VideoItem.VIDEO_ID, VideoItem.TOTAL_SIZE
        }, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.FAVORITE_YES), String.valueOf(VideoInfoUtils.DELETE_FAVORITE_NO)
        }, null, null, VideoItem._ID + " desc");

        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                list = new ArrayList<VideoFavoriteUpdateItem>(c.getCount());
                VideoFavoriteUpdateItem videoFavoriteUpdateItem;
                do {
                    videoFavoriteUpdateItem = new VideoFavoriteUpdateItem();
                    videoFavoriteUpdateItem.setVideoId(c.getString(c.getColumnIndex(VideoItem.VIDEO_ID)));
                    videoFavoriteUpdateItem.setVideoCount(c.getInt(c.getColumnIndex(VideoItem.TOTAL_SIZE)));
                    list.add(videoFavoriteUpdateItem);
                } while (c.moveToNext());
                c.close();
            }
        }
        return list;
    }

    /**
     * Marks every listed video as updated in a single statement. Example: ids a and b build
     * "videoId in (?,?,", setLength drops the trailing comma, and ")" closes it, giving args {a,
     * b}. Ids with no stored row simply match nothing.
     */
    public void updateFavoriteStatus(List<String> videoIdList) {
        ContentValues values = new ContentValues();
        values.put(VideoItem.HAS_UPDATE, VideoInfoUtils.VIDEO_HAS_UPDATE);
        StringBuilder where = new StringBuilder();
        // one bound placeholder per video id
        List<String> whereArgs = new ArrayList<String>(videoIdList.size());
        where.append(VideoItem.VIDEO_ID).append(" in ").append("(");
        for (String videoId : videoIdList) {
            where.append("?").append(",");
            whereArgs.add(String.valueOf(videoId));
        }
        where.setLength(where.length() - 1);
        where.append(")");
        mDatabase.update(TABLE_VIDEO_INFO, values, where.toString(),
                whereArgs.toArray(new String[whereArgs.size()]));
    }

    /**
     * Clears the update mark of one video, so getFavoriteUpdateCount stops counting it.
     */
    public void removeFavoriteUpdateStatus(String videoId) {
        ContentValues values = new ContentValues();
        values.put(VideoItem.HAS_UPDATE, VideoInfoUtils.VIDEO_NO_UPDATE);
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.VIDEO_ID).append("=?");
        mDatabase.update(TABLE_VIDEO_INFO, values, where.toString(), new String[] {
            videoId
        });
    }

    /**
     * Turns each row of the cursor into a VideoHistoryItem and closes the cursor. Returns null,
     * not an empty list, for a null or empty cursor, so callers must handle null.
     */
    private List<VideoHistoryItem> getVideoList(Cursor c) {
        List<VideoHistoryItem> list = null;
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                list = new ArrayList<VideoHistoryItem>(c.getCount());
                do {
                    list.add(obtainHostoryItem(c));
                } while (c.moveToNext());
                c.close();
            }
        }
        return list;
    }

    /**
     * Reads the current row by column name, so the cursor must carry every column; both callers
     * query with a null projection. hasUpdate is true only when the stored flag equals
     * VIDEO_HAS_UPDATE.
     */
    private VideoHistoryItem obtainHostoryItem(Cursor c) {
        VideoHistoryItem videoHistoryItem = new VideoHistoryItem();
        videoHistoryItem.setVideoId(c.getString(c.getColumnIndex(VideoItem.VIDEO_ID)));
        videoHistoryItem.setVideoName(c.getString(c.getColumnIndex(VideoItem.VIDEO_NAME)));
        videoHistoryItem.setPoster(c.getString(c.getColumnIndex(VideoItem.POSTER)));
        videoHistoryItem.setSourceId(c.getString(c.getColumnIndex(VideoItem.SOURCE_ID)));
        videoHistoryItem.setSourceName(c.getString(c.getColumnIndex(VideoItem.SOURCE_NAME)));
        videoHistoryItem.setResolutionType(c.getInt(c.getColumnIndex(VideoItem.RESOLUTION_TYPE)));
        videoHistoryItem.setPlayedDrama(c.getInt(c.getColumnIndex(VideoItem.PLAYED_DRAMA)));
        videoHistoryItem.setPlayedDuration(c.getInt(c.getColumnIndex(VideoItem.PLAYED_DURATION)));
        videoHistoryItem.setDuration(c.getString(c.getColumnIndex(VideoItem.DURATION)));
        videoHistoryItem.setFavorited(VideoInfoUtils.isVideoFavorited(c.getInt(c
                .getColumnIndex(VideoItem.IS_FAVORITED))));
        videoHistoryItem.setDeleteFavorite(c.getInt(c.getColumnIndex(VideoItem.DELETE_FAVORITE)));
        videoHistoryItem.setDeleteTrace(c.getInt(c.getColumnIndex(VideoItem.DELETE_TRACE)));
        videoHistoryItem.setDramaOrder(c.getInt(c.getColumnIndex(VideoItem.DRAMA_ORDER)));
        videoHistoryItem.setDramaTotalSize(c.getInt(c
                .getColumnIndex(VideoItem.DRAMA_TOTAL_SIZE)));
        videoHistoryItem.setHasUpdate(c.getInt(c.getColumnIndex(VideoItem.HAS_UPDATE)) == VideoInfoUtils.VIDEO_HAS_UPDATE ? true
                : false);
        return videoHistoryItem;
    }

    /**
     * Deletes the rows that no list shows any longer. The first pass removes rows whose trace is
     * deleted and that were never favorited; the second removes rows whose trace and favorite are
     * both deleted. Example: a row with DELETE_TRACE_YES, FAVORITE_YES and DELETE_FAVORITE_NO
     * matches neither pass and stays, because it still appears among the favorites.
     */
    public void clearRubbish() {
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.DELETE_TRACE).append("=?1").append(" and ")
                .append(VideoItem.IS_FAVORITED).append("=?2");
        mDatabase.delete(TABLE_VIDEO_INFO, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.DELETE_TRACE_YES), String.valueOf(VideoInfoUtils.FAVORITE_NO)
        });

        where.setLength(0);
        where.append(VideoItem.DELETE_TRACE).append("=?1").append(" and ")
                .append(VideoItem.DELETE_FAVORITE).append("=?2");
        mDatabase.delete(TABLE_VIDEO_INFO, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.DELETE_TRACE_YES), String.valueOf(VideoInfoUtils.DELETE_FAVORITE_YES)
        });
    }

    /**
     * Returns the saved position for a local path, or 0 when no row exists. The path is hashed
     * exactly as in saveLocalVideoPlayedDuration, so both methods must receive the same path
     * string to meet.
     */
    public int getLocalVideoPlayedDuration(String localVideoPath) {
        int playedDuration = 0;
        String key = MD5Utils.getStringMD5(localVideoPath);
        Cursor cursor = mDatabase.query(TABLE_LOCAL_VIDEO_DURATION, new String[] {
            LocalVideoItem.PLAYED_DURATION
        }, new StringBuffer().append(LocalVideoItem.KEY)
                .append("=?").toString(), new String[] {
            key
        }, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                // Index 0 is PLAYED_DURATION, the only projected column.
                playedDuration = cursor.getInt(0);
                cursor.close();
            }
        }
        return playedDuration;
    }

    /**
     * Upserts the position: it looks up the hashed key, then updates the row if one exists and
     * inserts one otherwise.
     */
    public void saveLocalVideoPlayedDuration(String localVideoPath, int playedDuration) {
        String key = MD5Utils.getStringMD5(localVideoPath);
        boolean existed = false;
        Cursor cursor = mDatabase.query(TABLE_LOCAL_VIDEO_DURATION, new String[] {
            LocalVideoItem._ID
        }, new StringBuilder().append(LocalVideoItem.KEY)
                .append("=?").toString(), new String[] {
            key
        }, null, null, null);
        if (cursor == null) {
            existed = false;
        } else {
            existed = cursor.moveToFirst();
            cursor.close();
        }
        ContentValues cv = new ContentValues();
        cv.put(LocalVideoItem.PLAYED_DURATION, playedDuration);
        if (existed) {
            mDatabase.update(TABLE_LOCAL_VIDEO_DURATION, cv,
                    new StringBuilder().append(LocalVideoItem.KEY).append("=?").toString(),
                    new String[] {
                        key
                    });
        } else {
            // KEY is only needed on insert; an update finds its row through the where clause.
            cv.put(LocalVideoItem.KEY, key);
            mDatabase.insert(TABLE_LOCAL_VIDEO_DURATION, LocalVideoItem.KEY, cv);
        }
    }

    /**
     * Holds the column names for the local duration table; BaseColumns supplies _ID.
     */
    private static final class LocalVideoItem implements BaseColumns {
        private static final String KEY = "key";
        private static final String PLAYED_DURATION = "playedDuration";
    }

    /**
     * Holds the column names for the info table; BaseColumns supplies the _ID primary key.
     */
    private static final class VideoItem implements BaseColumns {
        private static final String VIDEO_ID = "videoId";

        private static final String VIDEO_NAME = "videoName";

        private static final String POSTER = "poster";

        private static final String SOURCE_ID = "sourceId";

        private static final String SOURCE_NAME = "sourceName";

        private static final String RESOLUTION_TYPE = "resolutionType";

        private static final String PLAYED_DRAMA = "playedDrama";

        private static final String PLAYED_DURATION = "playedDuration";

        private static final String IS_HISTORY = "isHistory";

        private static final String IS_FAVORITED = "isFavorited";

        private static final String DELETE_FAVORITE = "deleteFavorite";

        private static final String DELETE_TRACE = "deleteTrace";

        private static final String TOTAL_SIZE = "totalSize";

        private static final String TIMESTAMP = "timestamp";

        private static final String DRAMA_ORDER = "dramaOrder";

        private static final String DRAMA_TOTAL_SIZE = "dramaTotalSize";

        private static final String DURATION = "duration";

        private static final String HAS_UPDATE = "hasUpdate";
    }

    /**
     * Uses the same filter, order and 36-row limit as getHistoryList, but maps rows to
     * VideoHistory. Each item carries the stored timestamp, and its score and arg fields are set
     * to null.
     */
    public List<VideoHistory> getAllHistoryList() {
        List<VideoHistory> list = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.DELETE_TRACE).append("=?1").append(" and ")
                .append(VideoItem.IS_HISTORY).append("=?2");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.DELETE_TRACE_NO), String.valueOf(1)
        }, null, null, VideoItem.TIMESTAMP + " desc limit 36");
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                list = new ArrayList<VideoHistory>(c.getCount());
                VideoHistory videoHistoryItem = null;
                do {
                    videoHistoryItem = new VideoHistory();
                    videoHistoryItem.setVideoId(c.getString(c.getColumnIndex(VideoItem.VIDEO_ID)));
                    videoHistoryItem.setVideoName(c.getString(c.getColumnIndex(VideoItem.VIDEO_NAME)));
                    videoHistoryItem.setPoster(c.getString(c.getColumnIndex(VideoItem.POSTER)));
                    videoHistoryItem.setSourceId(c.getString(c.getColumnIndex(VideoItem.SOURCE_ID)));
                    videoHistoryItem.setSourceName(c.getString(c.getColumnIndex(VideoItem.SOURCE_NAME)));
                    videoHistoryItem.setResolutionType(c.getInt(c.getColumnIndex(VideoItem.RESOLUTION_TYPE)));
                    videoHistoryItem.setPlayedDrama(c.getInt(c.getColumnIndex(VideoItem.PLAYED_DRAMA)));
                    videoHistoryItem.setPlayedDuration(c.getInt(c.getColumnIndex(VideoItem.PLAYED_DURATION)));
                    videoHistoryItem.setDuration(c.getString(c.getColumnIndex(VideoItem.DURATION)));
                    videoHistoryItem.setTime(c.getLong(c.getColumnIndex(VideoItem.TIMESTAMP)));
                    videoHistoryItem.setScore(null);
                    videoHistoryItem.setArg1(null);
                    videoHistoryItem.setArg2(null);
                    videoHistoryItem.setArg3(null);
                    list.add(videoHistoryItem);
                } while (c.moveToNext());
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns up to 36 live favorites ordered by newest TIMESTAMP. getFavoriteList orders by _ID
     * and has no limit, so the two lists can differ in both order and length.
     */
    public List<VideoFavorite> getAllFavoriteList() {
        List<VideoFavorite> list = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.IS_FAVORITED).append("=?1").append(" and ")
                .append(VideoItem.DELETE_FAVORITE).append("=?2");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.FAVORITE_YES), String.valueOf(VideoInfoUtils.DELETE_FAVORITE_NO)
        }, null, null, VideoItem.TIMESTAMP + " desc limit 36");
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                list = new ArrayList<VideoFavorite>(c.getCount());
                VideoFavorite videoFavoriteItem = null;
                do {
                    videoFavoriteItem = new VideoFavorite();
                    videoFavoriteItem.setVideoId(c.getString(c.getColumnIndex(VideoItem.VIDEO_ID)));
                    videoFavoriteItem.setVideoName(c.getString(c.getColumnIndex(VideoItem.VIDEO_NAME)));
                    videoFavoriteItem.setPoster(c.getString(c.getColumnIndex(VideoItem.POSTER)));
                    int hasUpdateFlag = c.getInt(c.getColumnIndex(VideoItem.HAS_UPDATE));
                    // The update text is set only for flagged rows and reuses the DURATION string;
                    // otherwise it is left unset.
                    if (hasUpdateFlag == VideoInfoUtils.VIDEO_HAS_UPDATE) {
                        videoFavoriteItem.setUpdateText(c.getString(c.getColumnIndex(VideoItem.DURATION)));
                    }
                    videoFavoriteItem.setDuration(c.getString(c.getColumnIndex(VideoItem.DURATION)));
                    videoFavoriteItem.setTime(c.getLong(c.getColumnIndex(VideoItem.TIMESTAMP)));
                    videoFavoriteItem.setScore(null);
                    videoFavoriteItem.setArg1(null);
                    videoFavoriteItem.setArg2(null);
                    videoFavoriteItem.setArg3(null);
                    list.add(videoFavoriteItem);
                } while (c.moveToNext());
                c.close();
            }
        }
        return list;
    }

    public List<VideoHistoryItem> getFavoriteList() {
        List<VideoHistoryItem> list = null;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.IS_FAVORITED).append("=?1").append(" and ")
                .append(VideoItem.DELETE_FAVORITE).append("=?2");
        Cursor c = mDatabase.query(TABLE_VIDEO_INFO, null, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.FAVORITE_YES), String.valueOf(VideoInfoUtils.DELETE_FAVORITE_NO)
        }, null, null, VideoItem._ID + " desc");
        list = getVideoList(c);
        return list;
    }

    /**
     * Counts the live favorites that updateFavoriteStatus has marked and
     * removeFavoriteUpdateStatus has not yet cleared.
     */
    public int getFavoriteUpdateCount() {
        int updateCount = 0;
        StringBuilder where = new StringBuilder();
        where.append(VideoItem.IS_FAVORITED).append("=?1").append(" and ")
                .append(VideoItem.DELETE_FAVORITE).append("=?2").append(" and ")
                .append(VideoItem.HAS_UPDATE).append("=?3");
        Cursor cursor = mDatabase.query(TABLE_VIDEO_INFO, new String[] {
            VideoItem._ID
        }, where.toString(), new String[] {
                String.valueOf(VideoInfoUtils.FAVORITE_YES), String.valueOf(VideoInfoUtils.DELETE_FAVORITE_NO), String.valueOf(VideoInfoUtils.VIDEO_HAS_UPDATE)
        }, null, null, null);
        if (cursor != null) {
            updateCount = cursor.getCount();
            cursor.close();
        }
        return updateCount;
    }

    /**
     * Deletes every row of the info table because no where clause is given; the local duration
     * table and the schema are left alone.
     */
    public void clearOldDb() {
        mDatabase.delete(TABLE_VIDEO_INFO, null, null);
    }
}
