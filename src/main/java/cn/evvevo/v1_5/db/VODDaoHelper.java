/*
 * Opens the video history database and offers thin wrappers around insert, delete, update and
 * query that return the raw SQLite results. Callers pass a table name constant and their own
 * clauses. One static connection is shared by every instance: the first constructor call opens it,
 * and closeDB closes it and clears it so that the next construction reopens it. onCreate builds
 * eight tables. onUpgrade rebuilds the download table, creates any missing tables and adds missing
 * history columns.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class VODDaoHelper extends SQLiteOpenHelper {
	public final static String DB_NAME = "vod_history.db";// 数据库文件名 .db
	/**
	 * Any stored version lower than this runs the onUpgrade steps.
	 */
	public final static int DB_VERSION = 18;
	/**
	 * Static, so every VODDaoHelper shares this one connection; it is reset to null only by
	 * closeDB.
	 */
	private static SQLiteDatabase myDataBase = null;
;
	public final static String DOWNLOAD_VIDEO_LIST_TABLE="download_videos_list";
	public final static String HISTORY_RELATE_TABLE="history_relate";
	public final static String FAV_RELATE_TABLE="fav_relate";
	public final static String MEDIAPLAYER_DEVICE_LIST_TABLE="device_list";
	public final static String SPEED_OPTIMZE_TABLE="speed_optimize";
	public final static String HISIORY_TABLE="history";
	public final static String CATE_TABLE="cate";
	public final static String CATEGORY_TABLE="area_video";
	
	
	// 数据库版本创建表语句 Sql history表
	private static String historySql = "CREATE TABLE IF NOT EXISTS "
			+ HISIORY_TABLE
			+ "(key_id integer primary key,videoId varchar(20),hasFav int(2),total int(20),historyTag int(2),duration varchar(20),channelId varchar(5),sourceId varchar(2),childId varchar(20),seekTime varchar(50),indexId integer,isFinish int(2),updateTag int(2),playUrl text,imgUrl varchar(20),name varchar(20),playOver int(2),stopTime integer,definition varchar(20),areaId varchar(10),most int(2),fromList int(2))";
	private static String cateSql = "CREATE TABLE IF NOT EXISTS "
			+ CATE_TABLE+"(key_id integer primary key,name varchar(10),id varchar(20),channelId varchar(10))";
	private static String area_video_sql = "CREATE TABLE IF NOT EXISTS "
			+ CATEGORY_TABLE+"(key_id integer primary key,id varchar(20),channelId varchar(10),videoId varchar(10))";

	private static String history_relate_sql="CREATE TABLE IF NOT EXISTS "+HISTORY_RELATE_TABLE+"(key_id integer primary key,stopTime integer,channelId varchar(10),videoId varchar(10))";
	private static String fav_relate_sql="CREATE TABLE IF NOT EXISTS "+FAV_RELATE_TABLE+"(key_id integer primary key,stopTime integer,channelId varchar(10),videoId varchar(10),fav int(2))";
	private static String video_speed_optimze_sql="CREATE TABLE IF NOT EXISTS "+SPEED_OPTIMZE_TABLE+"(key_id integer primary key,index_id int(2),logo_src int,sourceId int(2),linkedUrl varchar(10),avrspeed long,name varchar(10))";
	private static String device_info_sql="CREATE TABLE IF NOT EXISTS "+MEDIAPLAYER_DEVICE_LIST_TABLE+"(key_id integer primary key,mode varchar(20),name varchar(20),type integer(2))";
	private static String download_videos_sql="CREATE TABLE IF NOT EXISTS "
		+DOWNLOAD_VIDEO_LIST_TABLE
		+"(key_id integer primary key,videoId varchar(20),downLoadUrl varchar(20),souceId integer(2),iconUrl varchar(20),savePath varchar(100),fileName varchar(50),parentVideoId varchar(50),"
		+"channelId varchar(20),progress long,totalLength long,lastSavePosition long,status int(2),isParent int(2),tsHttp varchar(20),successCount int,definition varchar(20),handle int(2),countIndex int(2))";
	
	/**
	 * 数据库对象
	 * 
	 * @param context
	 *            上下文
	 */
	public VODDaoHelper(Context context) {

		super(context, DB_NAME, null, DB_VERSION);
		// creatDB opens the database only while the shared field is null, so several helpers end
		// up using one connection.
		creatDB();

	}

	/**
	 * 创建数据库
	 */
	public void creatDB() {

		if (myDataBase == null) {
			myDataBase = getWritableDatabase();
		}
	}

	/**
	 * （停用）创建history、cate、area_video表，传入的参数不使用
	 */
	public boolean creatTable(String tableSql) {
		// The statements run in order, so if a later one throws, the earlier tables stay created
		// even though false is returned.
		try {
			myDataBase.execSQL(historySql);
			myDataBase.execSQL(cateSql);
			myDataBase.execSQL(area_video_sql);
		

		} catch (Exception e) {
			Log.d("error", "msg", e);
			return false;
		}
		return true;
	}

	/**
	 * 新增
	 */
	public long excuteAdd(String name, String nullColumnHack, ContentValues value) {
		long num = 0;
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		num = myDataBase.insert(name, nullColumnHack, value);
		return num;
	}

	/**
	 * 删除
	 */
	public int excuteDel(String name, String whereClause, String[] whereArgs) {

		// A null whereClause deletes every row; the result is the number of rows removed.
		int num = myDataBase.delete(name, whereClause, whereArgs);
		return num;
	}

	/**
	 * 更新
	 * 
	 * @param values
	 *            传入内容
	 */
	public int excuteUpdate(String name, ContentValues values,
			String whereClause, String[] string) {
		// Returns how many rows matched and were updated.
		int backNum = myDataBase.update(name, values, whereClause, string);

		return backNum;
	}

	/**
	 * 查询
	 */
	public Cursor excuteQurey(String name, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {

		// The returned cursor stays open; the caller must close it.
		Cursor c = myDataBase.query(name, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		return c;
	}
	
	public Cursor excuteQureyLimit(String name, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy,String limit) {

		// The limit is passed as text in SQLite LIMIT syntax, such as "20".
		Cursor c = myDataBase.query(name, columns, selection, selectionArgs,
				groupBy, having, orderBy,limit);

		return c;
	}

	public Cursor excuteQureyRaw(String sql, String[] selectionArgs) {

		// Each ? in the SQL is bound to the matching selectionArgs entry, in order.
		Cursor c = myDataBase.rawQuery(sql, selectionArgs);

		return c;
	}

	/** 当数据库首次创建时执行该方法，一般将创建表等初始化操作放在该方法中执行. 重写onCreate方法，调用execSQL方法创建表 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		 db.execSQL(historySql);
		 db.execSQL(cateSql);
		 db.execSQL(area_video_sql);
		 db.execSQL(history_relate_sql);
		 db.execSQL(fav_relate_sql);
		 db.execSQL(video_speed_optimze_sql);
		 db.execSQL(device_info_sql);
		 db.execSQL(download_videos_sql);

	}

	/** 数据库版本号增加时就会调用 即当前调用的方法的数据库版本号小于搜索的数据库的bao版本号 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// This runs inside getWritableDatabase, before creatDB has stored the connection, so it is
		// set here for hasColumn to use.
		myDataBase = db;
		if(oldVersion < DB_VERSION){
			Log.i("history", "newVersion----" + newVersion);
			 // Dropping this table discards all download rows; the create statement below rebuilds
			 // it with the current columns.
			 db.execSQL("DROP TABLE IF EXISTS "+DOWNLOAD_VIDEO_LIST_TABLE);
			 
			 // Only missing tables are created; existing ones keep their old columns, which is why
			 // alterHistoryTable follows.
			 db.execSQL(historySql);
			 db.execSQL(cateSql);
			 db.execSQL(area_video_sql);
			 db.execSQL(history_relate_sql);
			 db.execSQL(fav_relate_sql);
			 db.execSQL(video_speed_optimze_sql);
			 db.execSQL(device_info_sql);
			 db.execSQL(download_videos_sql);
			 alterHistoryTable(db);
			String tempName = copyOldTab(HISIORY_TABLE);
			creatNewTab(HISIORY_TABLE);
			restoreNewTabData(tempName);
			dropTempTable(tempName);
			
		}
	}
	
	

	/**
	 * Adds isFinish and updateTag as int(2) only when they are missing, so repeated upgrades do
	 * not fail on a duplicate column.
	 */
	private void alterHistoryTable(SQLiteDatabase db) {
		String []alterColoum = {"isFinish","updateTag"};
		for (int i = 0; i < alterColoum.length; i++) {
			if(!hasColumn(alterColoum[i])){
				String addSql = "alter table " + HISIORY_TABLE + " add " + alterColoum[i] + " int(2)";
				Log.i("vod_db", "add coloum ------>" + addSql);
				db.execSQL(addSql);
			}
		}
		
	}
	
	
	public boolean hasColumn(String addColoum) {
		
		String sql = "pragma table_info(" + HISIORY_TABLE + ")";
		Cursor c = myDataBase.rawQuery(sql, null);
		  // check if given columnName exist or not
        int columIndex = c.getColumnIndex("name");
        boolean isExits = false;
        while(c.moveToNext()){
        	// Without a "name" column nothing can match, so the column is reported as absent.
        	if(columIndex==-1){
        		break;
        	}
        	//获得数据库中列名
        	String columName = c.getString(columIndex);
        	// For example, hasColumn("isFinish") on a table that already has it returns true, and
        	// no ALTER runs.
        	if(addColoum.equals(columName)){
        		isExits = true;
        		break;
        	}
        }
		c.close();
		
		return isExits;
	}
	
	







	/**
	 * 返回备份原表用的临时表名，目前不复制数据
	 * @param tempName 原表名
	 */
	private String copyOldTab(String tempName) {
		return "tempTable";
	}

	/**
	 * 创建升级后的表，目前为空实现
	 * @param tempName 表名
	 */
	private void creatNewTab(String tempName) {
		
		
	}

	/**
	 * 把临时表的数据恢复到原有表中，目前为空实现
	 * @param tempName 临时表名
	 */
	private void restoreNewTabData(String tempName) {
		
	}

	/**
	 * 删除临时表，目前为空实现
	 * @param tempName 临时表名
	 */
	private void dropTempTable(String tempName) {
		
	}

	/** 关闭数据库，释放所占用的资源 */
	public void closeDB() throws Throwable {
		if (myDataBase != null) {
			// Closes the shared connection that every helper instance uses.
			myDataBase.close();
		}
		// Clearing the field lets the next constructor call open a fresh connection through
		// creatDB.
		myDataBase = null;
		// super.finalize() declares Throwable, which is why closeDB declares it too.
		super.finalize();
	}

}
