/*
 * Keeps a list of background images in one SQLite table, with at most a few rows per display
 * index, each flagged as new or not. A single shared instance opens the writable database once and
 * reuses it for every call. saveBackground decides per index which older rows to drop or demote
 * before inserting. queryBackgroundList collapses the rows to one per index, preferring the
 * non-new one. updateBackgorundByIndex hands back the new row for an index and removes the older
 * one, so the new row takes its place.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.BackgroundImage;
import cn.evvevo.v1_5.util.PrefConstants;

import com.velbeno.clientcommon.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingDBHelper extends SQLiteOpenHelper {

    /**
     * The only table this helper creates, queries or drops.
     */
    private static final String TAB_NAME_BACKGROUND = "t_background";

    /**
     * Raising this number makes the next open run onUpgrade, which throws away all stored rows.
     */
    private static final int DB_VERSION = 4;
    private static final String DB_NAME = "setting.db";

    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance from
     * other threads.
     */
    private static volatile SettingDBHelper instance = null;
    private Context mContext;

    /**
     * Opened once in the constructor, used by every method below, and never closed here.
     */
    private SQLiteDatabase db;

    /**
     * The first call builds the instance under the class lock; later calls return that same
     * instance and ignore the context passed in.
     */
    public static SettingDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingDBHelper.class) {
                if (instance == null) {
                    instance = new SettingDBHelper(context);
                }
            }
        }
        return instance;
    }

    private SettingDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening here runs onCreate or onUpgrade on first use, so the table exists before any
        // other method touches db.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TAB_NAME_BACKGROUND
                + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + BackgroundColumns.INDEX + " INTEGER,"
                + BackgroundColumns.ISNEW + " TEXT,"
                + BackgroundColumns.ICON_URL + " TEXT,"
                + BackgroundColumns.BACKGROUND_URL + " TEXT"
                + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Along with the dropped table, the saved background version preference is set to null, so
        // the table and that saved value are both reset together.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TAB_NAME_BACKGROUND);
            Prefs.getInstance(mContext).save(Prefs.TYPE_STRING, PrefConstants.PREFS_KEY_BACKGROUND_VERSION, null);
            onCreate(db);
        }
    }

    /**
     * A null list is ignored; items are saved one by one in list order, each through
     * saveBackground's duplicate and flag rules.
     */
    public void saveBackgroundList(List<BackgroundImage> bgimgList) {
        if (bgimgList != null) {
            for (BackgroundImage background : bgimgList) {
                saveBackground(background);
            }
        }
    }

    public void saveBackground(BackgroundImage background) {
        if (background != null) {

            // A row with the same index and background URL already exists, so nothing is changed
            // or inserted.
            Cursor c = db.query(TAB_NAME_BACKGROUND, null, BackgroundColumns.INDEX + " = ? AND "
                            + BackgroundColumns.BACKGROUND_URL + " = ?",
                    new String[]{String.valueOf(background.getIndex()),
                            background.getBgUrl()}, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.close();
                return;
            }


            //已有该index且isnew为false的记录，则删除该index下isnew为true的记录
            Cursor cursor = db.query(TAB_NAME_BACKGROUND, null, BackgroundColumns.INDEX + " = ? AND "
                            + BackgroundColumns.ISNEW + " = ?",
                    new String[]{String.valueOf(background.getIndex()),
                            "false"}, null, null, null);
            // Example: index 3 holds A (false) and B (true); saving C deletes B and inserts C,
            // leaving one old row plus the latest one.
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    db.delete(TAB_NAME_BACKGROUND, BackgroundColumns.ISNEW + " = ? AND "
                            + BackgroundColumns.INDEX + " = ?",
                            new String[]{"true", String.valueOf(background.getIndex())});
                } catch (Exception e) {
                    // If the narrower delete throws, every row at this index is removed instead.
                    db.delete(TAB_NAME_BACKGROUND, BackgroundColumns.INDEX + " = ? ",
                            new String[]{String.valueOf(background.getIndex())});
                }
            } else {//否则把该index下的记录都标记为isnew为false
                ContentValues updateValues = new ContentValues();
                updateValues.put(BackgroundColumns.ISNEW, "false");
                db.update(TAB_NAME_BACKGROUND, updateValues, BackgroundColumns.INDEX + " = ?",
                        new String[]{String.valueOf(background.getIndex())});
            }


            ContentValues cv = new ContentValues();
            cv.put(BackgroundColumns.INDEX, background.getIndex());
            // The flag is stored as the text "true" or "false", which is the form every query here
            // compares against.
            cv.put(BackgroundColumns.ISNEW, String.valueOf(background.isNew()));
            cv.put(BackgroundColumns.ICON_URL, background.getIconUrl());
            cv.put(BackgroundColumns.BACKGROUND_URL, background.getBgUrl());
            db.insert(TAB_NAME_BACKGROUND, null, cv);
            cursor.close();
            c.close();
        }
    }

    /**
     * 查询背景列表，每个index只保留一条记录，优先取isnew为false的记录
     */
    public ArrayList<BackgroundImage> queryBackgroundList() {
        // Returns null rather than an empty list when the table has no rows.
        Cursor cursor = db.query(TAB_NAME_BACKGROUND, null, null, null, null, null, null);
        ArrayList<BackgroundImage> datas = null;
        if (null == cursor) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        ArrayMap<Integer, BackgroundImage> map = new ArrayMap<Integer, BackgroundImage>();
        do {

            int columIconUrl = cursor.getColumnIndex(BackgroundColumns.ICON_URL);
            int columBgUrl = cursor.getColumnIndex(BackgroundColumns.BACKGROUND_URL);
            int columIndex = cursor.getColumnIndex(BackgroundColumns.INDEX);
            int columIsNew = cursor.getColumnIndex(BackgroundColumns.ISNEW);

            String iconUrl = cursor.getString(columIconUrl);
            String bgUrl = cursor.getString(columBgUrl);
            int index = cursor.getInt(columIndex);
            boolean isNew = "true".equals(cursor.getString(columIsNew));

            BackgroundImage tempBackground = map.get(index);
            // The first row seen for an index is kept, and it is replaced only if it is new and
            // this row is not; for index 2 with B (true) read before A (false), A ends up kept.
            if (tempBackground == null || ((!isNew && tempBackground.isNew()))) {
                BackgroundImage background = new BackgroundImage();
                background.setIconUrl(iconUrl);
                background.setBgUrl(bgUrl);
                background.setNew(isNew);
                background.setIndex(index);
                map.put(index, background);
            }

        } while (cursor.moveToNext());

        cursor.close();
        datas = new ArrayList<BackgroundImage>(map.values());
        // Order comes from BackgroundImage's own natural ordering, applied after one row per index
        // has been picked.
        Collections.sort(datas);
        return datas;
    }

    /**
     * Reads the first isnew "true" row at this index and returns it as a bean, then deletes that
     * index's "false" rows so the new row is the only one left. The row keeps isnew "true", so a
     * later saveBackground at that index will demote it. Returns null and changes nothing when no
     * new row exists.
     */
    public BackgroundImage updateBackgorundByIndex(final int position) {
        Cursor cursor = db.query(TAB_NAME_BACKGROUND, null, BackgroundColumns.INDEX + " = ? AND "
                        + BackgroundColumns.ISNEW + " = ?",
                new String[]{String.valueOf(position),
                        "true"}, null, null, null);
        if (null == cursor) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        BackgroundImage background = null;
        int columIconUrl = cursor.getColumnIndex(BackgroundColumns.ICON_URL);
        int columBgUrl = cursor.getColumnIndex(BackgroundColumns.BACKGROUND_URL);
        int columIndex = cursor.getColumnIndex(BackgroundColumns.INDEX);
        int columIsNew = cursor.getColumnIndex(BackgroundColumns.ISNEW);

        String iconUrl = cursor.getString(columIconUrl);
        String bgUrl = cursor.getString(columBgUrl);
        int index = cursor.getInt(columIndex);
        boolean isNew = "true".equals(cursor.getString(columIsNew));

        background = new BackgroundImage();
        background.setIconUrl(iconUrl);
        background.setBgUrl(bgUrl);
        background.setNew(isNew);
        background.setIndex(index);

        cursor.close();
        db.delete(TAB_NAME_BACKGROUND, BackgroundColumns.INDEX + " = ? AND "
                        + BackgroundColumns.ISNEW + " = ?",
                new String[]{String.valueOf(position),
                        "false"});
        return background;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void clearBackground() {
        db.delete(TAB_NAME_BACKGROUND, null, null);
    }


    /**
     * Implements BaseColumns only to inherit _ID, which onCreate uses as the autoincrement key.
     */
    private static class BackgroundColumns implements BaseColumns {

        public static final String INDEX = "bg_index";
        public static final String ISNEW = "isnew";
        public static final String ICON_URL = "icon_url";
        public static final String BACKGROUND_URL = "background_url";

    }

}
