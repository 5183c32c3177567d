/*
 * Stores downloading and downloaded app records in one SQLite table through a process-wide
 * singleton helper. getInstance builds the helper once, and the constructor opens the writable
 * database immediately, which runs onCreate or onUpgrade; every later method reuses that handle.
 * saveDownloadInfo writes a record as not yet downloaded, and upadteDownloadInfo flips it to
 * downloaded. Records are looked up by app id or package and removed by deleteDownloadInfo. A
 * schema version change drops and recreates the table, discarding all stored records.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import cn.evvevo.v1_5.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载应用信息数据库.
 *
 */
public class AppDBHelper extends SQLiteOpenHelper {
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a half-built helper
     * to another thread.
     */
    private static volatile AppDBHelper instance = null;

    private SQLiteDatabase db;

    private AppDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        db = getWritableDatabase();
    }

    /**
     * Only the context from the first call is used; later calls return the existing helper and
     * ignore their argument.
     */
    public static AppDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDBHelper.class) {
                if (instance == null) {
                    instance = new AppDBHelper(context);
                }
            }
        }
        return instance;
    }

    private static final String DB_NAME = "app.db";
    /**
     * DOWNLOAD_NO and DOWNLOAD_YES are the values stored in the downloaded-flag column; raising
     * DB_VERSION triggers onUpgrade and so wipes the table.
     */
    private static final int DOWNLOAD_NO = 0;
    private static final int DOWNLOAD_YES = 1;
    private static final int DB_VERSION = 3;
    private static final String TABLE_DOWNLOADING_APPS = "t_downloading_apps";

    private static class DownloadingAppColumns implements BaseColumns {
        public static final String APP_BACKGROUND_URL = "backgoundUrl";
        public static final String APK_URL = "apkUrl";
        public static final String APP_ID = "appId";
        public static final String APP_POINT = "appPoint";
        public static final String APP_IS_DOWNLOADED = "idDownloaded";
        public static final String APP_EXIT_COUNT = "appExitCount";
        public static final String APP_VERSION_CODE = "appVersionCode";
        public static final String APP_MD5 = "md5";
        public static final String APP_PKG = "appPkg";
        public static final String APP_SIZE = "appSize";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // APP_SIZE is declared LONG, which SQLite gives numeric affinity because the name matches
        // none of its INT, TEXT, BLOB or REAL rules; the _id column comes from BaseColumns.
        String createSql = "CREATE TABLE " + TABLE_DOWNLOADING_APPS + "(" + DownloadingAppColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + DownloadingAppColumns.APP_BACKGROUND_URL + " TEXT,"
                + DownloadingAppColumns.APK_URL + " TEXT," + DownloadingAppColumns.APP_ID + " TEXT,"
                + DownloadingAppColumns.APP_POINT + " INTEGER," + DownloadingAppColumns.APP_IS_DOWNLOADED
                + " INTEGER," + DownloadingAppColumns.APP_EXIT_COUNT + " INTEGER,"
                + DownloadingAppColumns.APP_VERSION_CODE + " INTEGER," + DownloadingAppColumns.APP_MD5 + " TEXT,"
                + DownloadingAppColumns.APP_PKG + " TEXT," + DownloadingAppColumns.APP_SIZE + " LONG)";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version increase drops and rebuilds the table; stored rows are not carried over.
        if (oldVersion >= newVersion) {
            return;
        }

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADING_APPS);
        onCreate(db);
    }

    public void deleteDownloadInfo(DownloadInfo dInfo) {
        deleteDownloadInfo(dInfo.getAppId());
    }

    public void deleteDownloadInfo(String appId) {
        StringBuilder where = new StringBuilder();
        where.append(DownloadingAppColumns.APP_ID).append("=?");
        db.delete(TABLE_DOWNLOADING_APPS, where.toString(), new String[]{appId});
    }

    /**
     * Replaces rather than duplicates: every existing row with this app id is deleted before the
     * new one is inserted, so after a successful insert exactly one row holds the id, marked not
     * downloaded with an exit count of 0.
     */
    public void saveDownloadInfo(DownloadInfo dInfo) {
        String appId = dInfo.getAppId();
        Cursor c = getCursor(appId);
        if (c != null) {
            boolean exist = c.moveToFirst();
            c.close();
            if (exist) {
                deleteDownloadInfo(appId);
            }
        }
        save(dInfo, appId, DOWNLOAD_NO);
    }

    private void save(DownloadInfo dInfo, String appId, int isDownloaded) {
        ContentValues values = new ContentValues();

        values.put(DownloadingAppColumns.APP_BACKGROUND_URL, dInfo.getBackgroundUrl());
        values.put(DownloadingAppColumns.APK_URL, dInfo.getApkUrl());
        values.put(DownloadingAppColumns.APP_ID, appId);
        values.put(DownloadingAppColumns.APP_POINT, dInfo.getPoint());
        values.put(DownloadingAppColumns.APP_VERSION_CODE, dInfo.getVersionCode());
        values.put(DownloadingAppColumns.APP_EXIT_COUNT, 0);
        values.put(DownloadingAppColumns.APP_MD5, dInfo.getMd5());
        values.put(DownloadingAppColumns.APP_PKG, dInfo.getPackageName());
        values.put(DownloadingAppColumns.APP_SIZE, dInfo.getAppSize());
        values.put(DownloadingAppColumns.APP_IS_DOWNLOADED, isDownloaded);

        db.insert(TABLE_DOWNLOADING_APPS, null, values);
    }

    /**
     * Marks every row for the app id as downloaded; an unknown id changes nothing, because the
     * existence check skips the update.
     */
    public void upadteDownloadInfo(String appId) {
        Cursor c = getCursor(appId);
        if (c != null) {
            boolean exist = c.moveToFirst();
            c.close();
            if (exist) {
                ContentValues values = new ContentValues();
                values.put(DownloadingAppColumns.APP_IS_DOWNLOADED, DOWNLOAD_YES);

                StringBuilder where = new StringBuilder();
                where.append(DownloadingAppColumns.APP_ID).append("=?");
                db.update(TABLE_DOWNLOADING_APPS, values, where.toString(), new String[]{appId});
            }
        }
    }

    /**
     * Returns all columns of the rows matching the app id; callers must close the cursor, as
     * saveDownloadInfo and upadteDownloadInfo do after checking for a first row.
     */
    private Cursor getCursor(String appId) {
        StringBuilder where = new StringBuilder();
        where.append(DownloadingAppColumns.APP_ID).append("=?");
        Cursor c = db.query(TABLE_DOWNLOADING_APPS, null, where.toString(), new String[]{appId}, null, null, null);
        return c;
    }

    /**
     * Looks up by package name and reads only the first matching row; returns null when no row
     * matches.
     */
    public String getDownloadUrl(final String appPkg) {
        String apkUrl = null;
        Cursor c = db.query(TABLE_DOWNLOADING_APPS, new String[]{DownloadingAppColumns.APK_URL},
                DownloadingAppColumns.APP_PKG + "=?", new String[]{appPkg}, null, null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                apkUrl = c.getString(c.getColumnIndex(DownloadingAppColumns.APK_URL));
                c.close();
            }
        }
        return apkUrl;
    }

    /**
     * The same package lookup as getDownloadUrl, but it returns the app id, or null when absent.
     */
    public String getAppId(final String appPkg) {
        String apkId = null;
        Cursor c = db.query(TABLE_DOWNLOADING_APPS, new String[]{DownloadingAppColumns.APP_ID},
                DownloadingAppColumns.APP_PKG + "=?", new String[]{appPkg}, null, null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                apkId = c.getString(c.getColumnIndex(DownloadingAppColumns.APP_ID));
                c.close();
            }
        }
        return apkId;
    }

    /**
     * Returns -1 when no row has this app id; otherwise returns the point of the first match.
     */
    public int getAppPoint(final String appId) {
        int point = -1;
        Cursor c = db.query(TABLE_DOWNLOADING_APPS, new String[]{DownloadingAppColumns.APP_POINT},
                DownloadingAppColumns.APP_ID + "=?", new String[]{appId}, null, null, null);
        if (c != null) {
            boolean exist = c.moveToFirst();
            if (!exist) {
                c.close();
            } else {
                point = c.getInt(c.getColumnIndex(DownloadingAppColumns.APP_POINT));
                c.close();
            }
        }
        return point;
    }

    /**
     * Returns null, not an empty list, when nothing is marked downloaded; each entry carries only
     * the app id and package name, and no other DownloadInfo field is set here.
     */
    public List<DownloadInfo> getDownlowdedAppList() {
        List<DownloadInfo> list = null;
        Cursor c = db.query(TABLE_DOWNLOADING_APPS, new String[]{DownloadingAppColumns.APP_ID,
                DownloadingAppColumns.APP_PKG}, DownloadingAppColumns.APP_IS_DOWNLOADED + "=?", new String[] { String.valueOf(DOWNLOAD_YES) }, null,
                null, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            list = new ArrayList<DownloadInfo>(c.getCount());
            do {
                DownloadInfo info = new DownloadInfo();
                info.setAppId(c.getString(c.getColumnIndex(DownloadingAppColumns.APP_ID)));
                info.setPackageName(c.getString(c.getColumnIndex(DownloadingAppColumns.APP_PKG)));
                list.add(info);
            } while (c.moveToNext());
            c.close();
        } else if (c != null) {
            c.close();
        }
        return list;
    }


}
