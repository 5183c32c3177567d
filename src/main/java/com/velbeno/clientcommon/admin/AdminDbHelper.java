/*
 * Holds a single account row in a private SQLite database, reached through one instance that is
 * built from the application context when there is one. updateUserAndPassport writes that row
 * under the fixed key 1, and getPassport reads its passport column back. Both methods are
 * synchronized on the instance, so a read never interleaves with a write made through it.
 */
package com.velbeno.clientcommon.admin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 账户 DB: keeps the one signed-in user name and its passport.
 */
public class AdminDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME 			= "admin";
	private static final int DB_VERSION 			= 1;
	private static final String TABLE_NAME_ADMIN 	= "t_admin";
	private static final String COLUMN_USER 		= "user";
	private static final String COLUMN_PASSPORT 	= "passport";
	/** the single row's key */
	private static final long ADMIN_ROW_ID 		= 1;

	private static volatile AdminDbHelper mInstance = null;

	private AdminDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static AdminDbHelper getInstance(Context context) {
		if(mInstance == null) {
			synchronized(AdminDbHelper.class) {
				if(mInstance == null) {
					Context app = context.getApplicationContext();
					mInstance = new AdminDbHelper(app != null ? app : context);
				}
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The literal table and column names must match TABLE_NAME_ADMIN, COLUMN_USER and
		// COLUMN_PASSPORT, which the queries use.
		db.execSQL("CREATE TABLE t_admin("
				+ "_id INTEGER PRIMARY KEY,"
				+ "user TEXT,"
				+ "passport TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion < newVersion) {
			// A version bump drops the table, so the stored user and passport are lost and must be
			// saved again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ADMIN);
			onCreate(db);
		}
	}

	/**
	 * Returns null while no passport has been stored.
	 */
	public synchronized String getPassport() {
		Cursor c = getReadableDatabase().query(TABLE_NAME_ADMIN, new String[] { COLUMN_PASSPORT },
				"_id=?", new String[] { String.valueOf(ADMIN_ROW_ID) }, null, null, null);
		String passport = null;
		if(c != null) {
			if(c.moveToFirst()) {
				passport = c.getString(0);
			}
			c.close();
		}
		return passport;
	}

	/**
	 * Replaces the stored user name and passport.
	 */
	public synchronized void updateUserAndPassport(String user, String passport) {
		ContentValues values = new ContentValues();
		// Writing _id 1 with CONFLICT_REPLACE replaces the existing row instead of adding another,
		// keeping at most one row.
		values.put("_id", ADMIN_ROW_ID);
		values.put(COLUMN_USER, user);
		values.put(COLUMN_PASSPORT, passport);
		getWritableDatabase().insertWithOnConflict(TABLE_NAME_ADMIN, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
