/*
 * Stores video download tasks in the single table download_videos_list, where each row is either a
 * parent task (isParent 1, identified by parentVideoId) or a child item (isParent 0, identified by
 * videoId and linked to its parent through parentVideoId). Reads turn cursor rows into
 * DownLoadBean objects through creatDownloadBean. Parent loads then query the parent's children
 * and fold their progress, lengths and statuses into the parent bean. Writes go through
 * VODDaoHelper insert, update and delete calls. Status is always stored as the ordinal of
 * DOWNLOAD_STATUS, so reordering that enum changes what existing rows mean. Callers share one
 * instance obtained from getDownLoadDao.
 */
package cn.evvevo.v1_5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.DownLoadBean;
import cn.evvevo.v1_5.bean.DownLoadBean.DOWNLOAD_STATUS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoDownLoadDao {

	private static final String TAG = "VideoDownLoadDao";
	private VODDaoHelper daoHelper = null;

	/**
	 * Built on the first getDownLoadDao call and reused afterwards, so only the Context passed on
	 * that first call reaches VODDaoHelper.
	 */
	private static VideoDownLoadDao downLoadDao;

	/**
	 * isParent value that marks parent rows; the queries write child rows' value as the literal 0.
	 */
	private static final int DOWNLOAD_PARENT_VALUE = 1;

	/**
	 * Column names of download_videos_list, spelled exactly as the table has them;
	 * creatDownloadBean looks up every one by name, so each must exist in the rows returned by
	 * select *.
	 */
	private static final String DOWNLOAD_DOWNLOADURL = "downLoadUrl";

	private static final String DOWNLOAD_FILENAME = "fileName";

	private static final String DOWNLOAD_LASTSAVEPOSITION = "lastSavePosition";

	private static final String DOWNLOAD_PARENT_VIDEOID = "parentVideoId";

	private static final String DOWNLOAD_PROGRESS = "progress";

	private static final String DOWNLOAD_SAVEPATH = "savePath";

	private static final String DOWNLOAD_SOURCEID = "souceId";

	private static final String DOWNLOAD_STATUS_TAG = "status";

	private static final String DOWNLOAD_PARENT = "isParent";

	private static final String DOWNLOAD_VIDEOID = "videoId";

	private static final String DOWNLOAD_TOTALLENGTH = "totalLength";

	private static final String DOWNLOAD_ICONURL = "iconUrl";

	private static final String DOWNLOAD_CHANNELID = "channelId";

	private static final String DOWNLOAD_TSHTTP = "tsHttp";

	private static final String DOWNLOAD_SUCCESSCOUNT = "successCount";

	private static final String DOWNLOAD_DEFINITION = "definition";

	private static final String DOWNLOAD_HANDLE = "handle";
	
	/**
	 * Child ordering column: queries that load the children of one parent sort on it.
	 */
	private static final String DOWNLOAD_COUNT_INDEX = "countIndex";

	private VideoDownLoadDao(Context context) {
		daoHelper = new VODDaoHelper(context);
	}

	public static VideoDownLoadDao getDownLoadDao(Context context) {
		if (downLoadDao == null)
			downLoadDao = new VideoDownLoadDao(context);
		return downLoadDao;
	}

	/**
	 * Turns a value into an SQL literal for string-built queries, so "O'Brien" becomes 'O''Brien'.
	 * Null becomes NULL, and in SQLite "col=NULL" matches no row, so a null id gives an empty
	 * result rather than the rows whose id is null.
	 */
	private static String quoteValue(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * 查找全部父任务，并加载其子任务
	 */
	public void getDownLoadVideos(LinkedHashMap<String, DownLoadBean> downLoadBeans) {
		// Fills the map keyed by parentVideoId in cursor order; a second parent row with the same
		// parentVideoId replaces the first entry.
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + DOWNLOAD_PARENT_VALUE;
		Log.i(TAG, "getDownLoadVideos;" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		while (cursor.moveToNext()) {
			DownLoadBean bean = creatDownloadBean(cursor);
			// The parent's stored status is replaced by one derived from its children, and the
			// same call adds their progress and lengths to the bean.
			bean.setStatus(loadChildrenAndDeriveStatus(bean));
			downLoadBeans.put(bean.getParentVideoId(), bean);
		}
		cursor.close();
	}

	/**
	 * 查找子文件，未指定父id时排除成功下载的，返回正在下载的那一条
	 * 
	 * @param downLoadBeans
	 * @param parentVideoId
	 */
	public DownLoadBean getDownLoadVideosChilds(List<DownLoadBean> downLoadBeans, String parentVideoId) {
		// With an empty parentVideoId this returns children of all parents that have not
		// succeeded. The returned bean is the last STAR_DOWNLOAD child in cursor order, or null if
		// there is none. There is no order by, so which bean that is depends on the order SQLite
		// returns.
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + 0;
		DownLoadBean currentBean = null;
		if (!TextUtils.isEmpty(parentVideoId)) {
			sql += " and " + DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentVideoId);
		}else{
			sql += " and "+DOWNLOAD_STATUS_TAG+"<>"+DOWNLOAD_STATUS.SUCCESS_DOWNLOAD.ordinal();
		}
		Log.i(TAG, "getDownLoadVideosChilds:" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		while (cursor.moveToNext()) {
			DownLoadBean bean = creatDownloadBean(cursor);
			downLoadBeans.add(bean);
			if(bean.getStatus()==DOWNLOAD_STATUS.STAR_DOWNLOAD){
				currentBean=bean;
			}
		}
		cursor.close();
		return currentBean;
	}
	
	/**
	 * Keyed by videoId. Only a given parentVideoId adds the countIndex sort; an empty one loads
	 * every child row of every parent, succeeded ones included, in unspecified order.
	 */
	public void getDownLoadVideosChilds(LinkedHashMap<String,DownLoadBean> downLoadBeans, String parentVideoId) {
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + 0;
		if (!TextUtils.isEmpty(parentVideoId)) {
			sql += " and " + DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentVideoId)+" order by "+DOWNLOAD_COUNT_INDEX;
		}
		Log.i(TAG, "getDownLoadVideosChilds:" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		while (cursor.moveToNext()) {
			DownLoadBean bean = creatDownloadBean(cursor);
			downLoadBeans.put(bean.getVideoId(), bean);
		}
		cursor.close();
	}

	/**
	 * 查找所有父任务，频道不为1时同时加载子任务
	 */
	public void getDownLoadVideos(List<DownLoadBean> downLoadBeans) {
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + DOWNLOAD_PARENT_VALUE;
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		while (cursor.moveToNext()) {
			DownLoadBean bean = creatDownloadBean(cursor);
			// Parents on channel "1" keep their stored status, progress and totalLength and get no
			// children attached.
			if (!bean.getChannelId().equals("1")) {
				bean.setStatus(loadChildrenAndDeriveStatus(bean));
			}
			downLoadBeans.add(bean);
		}
		cursor.close();
	}

	/**
	 * 重新加载childlist
	 */
	private DOWNLOAD_STATUS loadChildrenAndDeriveStatus(DownLoadBean bean) {
		// The result starts as the parent row's own status. Progress and totalLength are added on
		// top of the parent row's stored values, so this must run only once per freshly built
		// bean; a second call would double the sums and repeat the children in getDownLoadBeans.
		DOWNLOAD_STATUS state = bean.getStatus();
		boolean allChildrenSucceeded = true;
		// Children are read in countIndex order, which decides which non-started child's status
		// wins below.
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + 0 + " and " + DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(bean.getParentVideoId())+" order by "+DOWNLOAD_COUNT_INDEX;;
		Cursor cursorCil = daoHelper.excuteQureyRaw(sql, null);
		// successCount begins at the number of child rows. Each started child, each succeeded
		// child and each other child with progress > 0 then takes one off (decrementSuccessCount
		// stops at 0).
		bean.setSuccessCount(cursorCil.getCount());
		while (cursorCil.moveToNext()) {
			DownLoadBean downLoadBean = creatDownloadBean(cursorCil);
			DOWNLOAD_STATUS childState = downLoadBean.getStatus();;
			// A started child makes the parent STAR_DOWNLOAD, and later children cannot override
			// that. A started child's downloaded progress counts toward the parent's progress.
			if (childState == DOWNLOAD_STATUS.STAR_DOWNLOAD) {
				bean.decrementSuccessCount();
				bean.setProgress(bean.getProgress() + downLoadBean.getProgress());
				state = childState;
				allChildrenSucceeded = false;
			} else if (childState == DOWNLOAD_STATUS.SUCCESS_DOWNLOAD) {// 成功下载的
				// A finished child counts its full totalLength as progress, not its stored
				// progress value.
				bean.setProgress(bean.getProgress() + downLoadBean.getTotalLength());
				bean.decrementSuccessCount();
				allChildrenSucceeded &= (childState == DOWNLOAD_STATUS.SUCCESS_DOWNLOAD);
			} else {// 其他情况

				if(downLoadBean.getProgress() > 0) {
					bean.decrementSuccessCount();
				}
				// Without a started child so far, the parent takes this child's status, so the
				// last non-started, non-succeeded child in countIndex order decides. Example:
				// children SUCCESS (length 100), PAUSE (progress 30, length 80), WAIT (progress 0,
				// length 50) under a parent row with 0 and 0 give status WAIT, progress 130,
				// totalLength 230 and successCount 3-1-1 = 1.
				if (state != DOWNLOAD_STATUS.STAR_DOWNLOAD) {// 父状态是否是开始 下载
					state = downLoadBean.getStatus();
				}
				bean.setProgress(bean.getProgress() + downLoadBean.getProgress());
				allChildrenSucceeded &= (childState == DOWNLOAD_STATUS.SUCCESS_DOWNLOAD);
			}
			bean.setTotalLength(bean.getTotalLength() + downLoadBean.getTotalLength());
			bean.getDownLoadBeans().add(downLoadBean);
		}
		cursorCil.close();
		// Also true when the parent has no child rows, so an empty parent is reported as
		// SUCCESS_DOWNLOAD.
		if (allChildrenSucceeded) {
			state = DOWNLOAD_STATUS.SUCCESS_DOWNLOAD;
		}
		return state;
	}

	/**
	 * 获取一条数据
	 */
	private DownLoadBean creatDownloadBean(Cursor cursor) {
		// Every column is read by name, which is why every query here selects all columns.
		int downLoadUrlIndex = cursor.getColumnIndex(DOWNLOAD_DOWNLOADURL);
		int fileNameIndex = cursor.getColumnIndex(DOWNLOAD_FILENAME);
		int lastSavePositionIndex = cursor.getColumnIndex(DOWNLOAD_LASTSAVEPOSITION);
		int parentVideoIdIndex = cursor.getColumnIndex(DOWNLOAD_PARENT_VIDEOID);
		int progressIndex = cursor.getColumnIndex(DOWNLOAD_PROGRESS);
		int savePathIndex = cursor.getColumnIndex(DOWNLOAD_SAVEPATH);
		int souceIdIndex = cursor.getColumnIndex(DOWNLOAD_SOURCEID);
		int statusIndex = cursor.getColumnIndex(DOWNLOAD_STATUS_TAG);
		int isParentIndex = cursor.getColumnIndex(DOWNLOAD_PARENT);
		int totalLengthIndex = cursor.getColumnIndex(DOWNLOAD_TOTALLENGTH);
		int videoIdIndex = cursor.getColumnIndex(DOWNLOAD_VIDEOID);
		int iconUrlIndex = cursor.getColumnIndex(DOWNLOAD_ICONURL);
		int channelIdIndex = cursor.getColumnIndex(DOWNLOAD_CHANNELID);
		int tsHttpIndex = cursor.getColumnIndex(DOWNLOAD_TSHTTP);
		int successCountIndex = cursor.getColumnIndex(DOWNLOAD_SUCCESSCOUNT);

		int definitionIndex = cursor.getColumnIndex(DOWNLOAD_DEFINITION);

		int handleIndex = cursor.getColumnIndex(DOWNLOAD_HANDLE);

		int countIndexIndex = cursor.getColumnIndex(DOWNLOAD_COUNT_INDEX);
		String downLoadUrl = cursor.getString(downLoadUrlIndex);
		String fileName = cursor.getString(fileNameIndex);
		long lastSavePosition = cursor.getLong(lastSavePositionIndex);
		String parentVideoId = cursor.getString(parentVideoIdIndex);
		long progress = cursor.getLong(progressIndex);
		String savePath = cursor.getString(savePathIndex);
		int souceId = cursor.getInt(souceIdIndex);
		int status = cursor.getInt(statusIndex);
		long totalLength = cursor.getLong(totalLengthIndex);
		String videoId = cursor.getString(videoIdIndex);
		int isParent = cursor.getInt(isParentIndex);
		String iconUrl = cursor.getString(iconUrlIndex);
		String channelId = cursor.getString(channelIdIndex);
		String tsHttp = cursor.getString(tsHttpIndex);
		int successCount = cursor.getInt(successCountIndex);

		String definition = cursor.getString(definitionIndex);

		int handle = cursor.getInt(handleIndex);
		
		int countIndex = cursor.getInt(countIndexIndex);
		// The constructor's parent flag is passed as false and set from the row on the next line.
		DownLoadBean bean = new DownLoadBean(videoId, downLoadUrl, souceId, progress, totalLength, savePath, fileName, parentVideoId, false,
				lastSavePosition, status);
		// Only isParent 1 marks a parent row; any other stored value is read as a child.
		bean.setParent(isParent == DOWNLOAD_PARENT_VALUE);
		bean.setIconUrl(iconUrl);
		bean.setChannelId(channelId);
		bean.setCurrentTsHttp(tsHttp);
		// The stored successCount is taken as is; loadChildrenAndDeriveStatus recomputes it for
		// parents.
		bean.setSuccessCount(successCount);
		bean.setDefinition(definition);
		bean.handle = handle;
		bean.setCountIndex(countIndex);

		return bean;
	}

	/**
	 * 保存数据
	 */
	public void saveDownLoadVideos(List<DownLoadBean> bean) {
		for (DownLoadBean loadBean : bean) {
			saveDownLoadVideo(loadBean);
		}
	}

	/**
	 * 保存数据
	 */
	public void saveDownLoadVideo(DownLoadBean bean) {
		// Inserts a full new row without checking for an existing one. saveDetailDownloadBean and
		// saveParentDwowload are the variants that check for an existing row first.
		ContentValues values = creatContentvalues(bean);
		daoHelper.excuteAdd(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, null, values);
	}

	/**
	 * Writes the same columns that creatDownloadBean reads, so a saved bean reads back with the
	 * same fields.
	 */
	private ContentValues creatContentvalues(DownLoadBean bean) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_DOWNLOADURL, bean.getDownLoadUrl());
		values.put(DOWNLOAD_FILENAME, bean.getFileName());
		values.put(DOWNLOAD_LASTSAVEPOSITION, bean.getLastSavePosition());
		values.put(DOWNLOAD_PARENT_VIDEOID, bean.getParentVideoId());
		values.put(DOWNLOAD_PROGRESS, bean.getProgress());
		values.put(DOWNLOAD_SAVEPATH, bean.getSavePath());
		values.put(DOWNLOAD_SOURCEID, bean.getSouceId());
		values.put(DOWNLOAD_STATUS_TAG, bean.getStatus().ordinal());
		values.put(DOWNLOAD_PARENT, bean.isParent() ? 1 : 0);
		values.put(DOWNLOAD_TOTALLENGTH, bean.getTotalLength());
		values.put(DOWNLOAD_VIDEOID, bean.getVideoId());
		values.put(DOWNLOAD_ICONURL, bean.getIconUrl());
		values.put(DOWNLOAD_CHANNELID, bean.getChannelId());
		values.put(DOWNLOAD_TSHTTP, bean.getCurrentTsHttp());
		values.put(DOWNLOAD_SUCCESSCOUNT, bean.getSuccessCount());

		values.put(DOWNLOAD_DEFINITION, bean.getDefinition());

		values.put(DOWNLOAD_HANDLE, bean.handle);

		values.put(DOWNLOAD_COUNT_INDEX, bean.getCountIndex());
		
		return values;
	}

	/***
	 * 更新
	 */
	public void updateDownLoadVideo(DownLoadBean bean) {
		ContentValues values = updateValuse(bean);
		// Changes only status and totalLength, and only on child rows with this videoId; parent
		// rows are excluded by the isParent '0' argument.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_VIDEOID + "=? and " + DOWNLOAD_PARENT + "=?", new String[] {
				bean.getVideoId(), "0" });
	}

	/**
	 * 下载成功之后更新数据
	 */
	public void updateSuccessDownLoadVideo(DownLoadBean bean) {
		// Sets status, length, progress and current ts address on the matching child row in one
		// update.
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, bean.getStatus().ordinal());
		values.put(DOWNLOAD_TOTALLENGTH, bean.getTotalLength());
		values.put(DOWNLOAD_PROGRESS, bean.getProgress());
		values.put(DOWNLOAD_TSHTTP, bean.getCurrentTsHttp());
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_VIDEOID + "=? and " + DOWNLOAD_PARENT + "=?", new String[] {
				bean.getVideoId(), "0" });
	}

	/**
	 * 将正在下载的任务改为指定状态
	 * 
	 * @param status
	 */
	public void cancleStarDownLoadTaskStatus(DOWNLOAD_STATUS status) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, status.ordinal());
		// Matches every row in STAR_DOWNLOAD, parent or child, and gives it the given status.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_STATUS_TAG + "=?", new String[] { DOWNLOAD_STATUS.STAR_DOWNLOAD.ordinal()
				+ "" });
	}

	public void updateTshttp(DownLoadBean bean) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_TSHTTP, bean.getCurrentTsHttp());
		values.put(DOWNLOAD_PROGRESS, bean.getProgress());
		// Progress is saved together with the current ts address, on child rows only.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_VIDEOID + "=? and " + DOWNLOAD_PARENT + "=?", new String[] {
				bean.getVideoId(), "0" });
	}

	private ContentValues updateValuse(DownLoadBean bean) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, bean.getStatus().ordinal());
		values.put(DOWNLOAD_TOTALLENGTH, bean.getTotalLength());
		return values;
	}

	/**
	 * 保存每一条详细数据
	 * 
	 * @param detailBean
	 */
	public void saveDetailDownloadBean(DownLoadBean detailBean) {
		// Inserts only when no row has the same videoId and parentVideoId, so repeated calls do
		// not add more rows.
		boolean isSaved = hasSaveDownLoadBean(detailBean);
		if (!isSaved) {// 没有保存过 就直接保存
			Log.i(TAG, "save detail bean");
			saveDownLoadVideo(detailBean);
		}
	}

	/**
	 * 是否存储
	 * 
	 * @param detailBean
	 */
	private boolean hasSaveDownLoadBean(DownLoadBean detailBean) {
		boolean hasSaved = false;
		// An empty videoId skips the query and reports "not saved", so the bean is always
		// inserted. A null parentVideoId becomes NULL, matches nothing and also leads to an
		// insert.
		if (!TextUtils.isEmpty(detailBean.getVideoId())) {
			String sql = "select * from download_videos_list where " + DOWNLOAD_VIDEOID + "=" + quoteValue(detailBean.getVideoId()) + " and " + DOWNLOAD_PARENT_VIDEOID
					+ "=" + quoteValue(detailBean.getParentVideoId());
			Log.i(TAG, "execute sql :" + sql);
			Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
			hasSaved = cursor.getCount() != 0;
			cursor.close();
		}
		return hasSaved;
	}

	/**
	 * 保存父业务
	 * 
	 * @param parentBean
	 */
	public void saveParentDwowload(DownLoadBean parentBean) {
		// Inserts the bean only when no row with its isParent flag and parentVideoId exists yet.
		boolean isSaved = hasSaveParent(parentBean);
		if (!isSaved) {
			saveDownLoadVideo(parentBean);
		}
	}

	private boolean hasSaveParent(DownLoadBean parentBean) {
		boolean hasSaved = false;
		// An empty parentVideoId skips the check, so the bean is inserted every time.
		if (!TextUtils.isEmpty(parentBean.getParentVideoId())) {
			String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + (parentBean.isParent() ? 1 : 0) + " and "
					+ DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentBean.getParentVideoId());
			Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
			hasSaved = cursor.getCount() != 0;
			cursor.close();
		}
		return hasSaved;
	}

	public void updateParentVideo(int progress, String parentVideoId) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_PROGRESS, progress);
		// Writes progress only to the parent row (isParent '1') of that parentVideoId.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_PARENT_VIDEOID + "=?and " + DOWNLOAD_PARENT + "=?", new String[] {
				parentVideoId, "1" });
	}

	public void updateParentToatal(long total, int succcesscount, String parentVideoId) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_SUCCESSCOUNT, succcesscount);
		// Only successCount is written to the parent row.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_PARENT_VIDEOID + "=?and " + DOWNLOAD_PARENT + "=?", new String[] {
				parentVideoId, "1" });
	}

	/**
	 * 保存进度，并将任务状态更新为暂停
	 * 
	 * @param progress
	 * @param currentVideoId
	 */
	public void updatePauseStatus(long progress, String currentVideoId) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_PROGRESS, progress);
		values.put(DOWNLOAD_STATUS_TAG, DOWNLOAD_STATUS.PAUSE_DOWNLOAD.ordinal());
		// Matched on videoId alone, without the isParent filter that updateDownLoadVideo uses.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_VIDEOID + "=?", new String[] { currentVideoId });
	}

	/**
	 * 保存进度，并将任务状态更新为等待
	 * 
	 * @param progress
	 * @param mVideo
	 */
	public void updateWaitStatus(int progress, String mVideo) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_PROGRESS, progress);
		values.put(DOWNLOAD_STATUS_TAG, DOWNLOAD_STATUS.WAIT_DOWNLOAD.ordinal());
		// Same videoId-only match as updatePauseStatus, setting WAIT_DOWNLOAD.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_VIDEOID + "=?", new String[] { mVideo });
	}

	/**
	 * 将正在下载的任务置为暂停
	 */
	public void updateStarTaskStatus() {
		Log.e(TAG, "updateStarTaskStatus");
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, DOWNLOAD_STATUS.PAUSE_DOWNLOAD.ordinal());
		// Every started row, parent or child, becomes PAUSE_DOWNLOAD; the ordinal is inlined into
		// the where clause instead of bound as an argument.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_STATUS_TAG + "=" + DOWNLOAD_STATUS.STAR_DOWNLOAD.ordinal(), null);
	}

	/**
	 * 更新失败状态
	 * 
	 * @param fialedBean
	 */
	public void updateFialedDownLoadVideo(DownLoadBean fialedBean) {
		// Deletes every row with this videoId, then inserts a new bean copying only identity and
		// display fields plus status. Progress, totalLength, lastSavePosition, the ts address,
		// successCount and the parent flag are not copied, so the new row gets whatever the
		// no-argument DownLoadBean constructor leaves there. Because the delete runs first, the
		// existence check in saveDetailDownloadBean finds no row for a non-empty videoId, and the
		// bean is inserted.
		if (fialedBean != null) {
			String fialedId = fialedBean.getVideoId();
			daoHelper.excuteDel(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, DOWNLOAD_VIDEOID + "=?", new String[] { fialedId });
			DownLoadBean currentLoadBean = new DownLoadBean();
			currentLoadBean.setName(fialedBean.getName());
			currentLoadBean.setVideoId(fialedBean.getVideoId());
			currentLoadBean.handle = fialedBean.handle;;
			currentLoadBean.setFileName(fialedBean.getFileName());
			currentLoadBean.setParentVideoId(fialedBean.getParentVideoId());
			currentLoadBean.setSouceId(fialedBean.getSouceId());
			currentLoadBean.setStatus(fialedBean.getStatus());
			currentLoadBean.setChannelId(fialedBean.getChannelId());
			currentLoadBean.setSavePath(fialedBean.getSavePath());
			currentLoadBean.setIconUrl(fialedBean.getIconUrl());
			currentLoadBean.setDefinition(fialedBean.getDefinition());
			currentLoadBean.setCountIndex(fialedBean.getCountIndex());
			saveDetailDownloadBean(currentLoadBean);
		}
	}

	/**
	 * 删除单条选择的内容
	 * 
	 * @param bean
	 */

	public void delSelectVideo(DownLoadBean bean) {
		String WHERE_CLASS;
		if (bean == null) {
			Log.e(TAG, "del is null");
		} else {
			// Deleting a parent removes every row sharing its parentVideoId, the parent and all
			// its children. Deleting a child removes only rows with its videoId.
			if (bean.isParent()) {
				WHERE_CLASS = DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(bean.getParentVideoId());
			} else {
				WHERE_CLASS = DOWNLOAD_VIDEOID + "=" + quoteValue(bean.getVideoId());
			}
			daoHelper.excuteDel(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, WHERE_CLASS, null);
			// The in-memory bean is reset as well, so a caller that keeps it sees no progress or
			// ts address.
			bean.setCurrentTsHttp("");
			bean.setProgress(0);
		}
	}

	/**
	 * 删除多条选择的内容 true 就是删除全部,false 就是删除该父业务下的内容
	 * 
	 * @param isDelParent
	 * @param parentVideoId
	 */
	public void delAllVideo(boolean isDelParent, String parentVideoId) {
		// true empties the whole table, not only one parent's rows.
		if (isDelParent) {
			daoHelper.excuteDel(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, null, null);
		} else {
			daoHelper.excuteDel(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentVideoId), null);
		}
	}

	/**
	 * Starts from the size of the in-memory children list and subtracts one for each stored child
	 * row that is started or succeeded. Example: 4 beans in the list, with rows SUCCESS, SUCCESS,
	 * STAR and PAUSE, returns 4-3 = 1. A null list returns 0 without reading the cursor.
	 */
	public int getSuccessCount(DownLoadBean currentLoadBean) {
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT + "=" + 0 + " and " + DOWNLOAD_PARENT_VIDEOID + "="
				+ quoteValue(currentLoadBean.getParentVideoId());
		Log.i(TAG, "getSuccessCount:" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		int successCount = 0;
		DOWNLOAD_STATUS status = currentLoadBean.getStatus();
		List<DownLoadBean> downLoadBeans = currentLoadBean.getDownLoadBeans();
		if (downLoadBeans != null) {
			successCount = downLoadBeans.size();
			while (cursor.moveToNext()) {
				int statusIndex = cursor.getColumnIndex(DOWNLOAD_STATUS_TAG);
				int statusCountValue = cursor.getInt(statusIndex);// 子状态
				// Maps the stored ordinal back to an enum value through the bean; the variable is
				// reused for each row.
				status = currentLoadBean.getStatus(statusCountValue);
				if (status == DOWNLOAD_STATUS.SUCCESS_DOWNLOAD || status == DOWNLOAD_STATUS.STAR_DOWNLOAD) {
					successCount--;
				}
			}
		}
		cursor.close();
		return successCount;
	}

	/**
	 * 将父的successcount 减一
	 * 
	 * @param parentVideoId
	 */
	public int updateParentSuccessCount(String parentVideoId) {
		// Read, decrement and write back are separate statements, and the value has no lower
		// bound, so 0 becomes -1.
		String sql = "select * from download_videos_list where " + DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentVideoId) + " and " + DOWNLOAD_PARENT + "=" + 1;
		Log.i(TAG, "updateParentSuccessCount:" + sql);
		int currentcount = 0;
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		// If there is no parent row, currentcount stays 0, the update below changes nothing, and 0
		// is returned.
		if (cursor.moveToNext()) {
			int successCountIndex = cursor.getColumnIndex(DOWNLOAD_SUCCESSCOUNT);
			currentcount = cursor.getInt(successCountIndex);
			Log.i(TAG, "success：" + currentcount);
			currentcount--;
		}
		cursor.close();
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_SUCCESSCOUNT, currentcount);
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_PARENT_VIDEOID + "=" + quoteValue(parentVideoId) + " and " + DOWNLOAD_PARENT + "=" + 1,
				null);
		return currentcount;
	}

	public List<DownLoadBean> getFailedFilesDatas(String usbPath) {
		List<DownLoadBean> beans = new ArrayList<DownLoadBean>();
		String sql = "select * from download_videos_list where " + DOWNLOAD_STATUS_TAG + "=" + DOWNLOAD_STATUS.FAILED_DOWNLOAD.ordinal() + " and "
				+ DOWNLOAD_SAVEPATH + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(usbPath));
		Log.d(TAG, "sql:" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		while (cursor.moveToNext()) {
			DownLoadBean bean = creatDownloadBean(cursor);
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}

	/**
	 * 获取正在下载的子任务的父id，没有则返回null
	 */
	public String getStartTaskParentId() {
		String vid = null;
		String sql = "select * from download_videos_list where " + DOWNLOAD_STATUS_TAG + "=" + DOWNLOAD_STATUS.STAR_DOWNLOAD.ordinal() + " and "
				+ DOWNLOAD_PARENT + "=" + 0;
		Log.d(TAG, "sql:" + sql);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		// Only the first started child is read; with several started children, which parent id
		// comes back depends on SQLite's row order.
		while (cursor.moveToNext()) {
			int parentVideoIdIndex = cursor.getColumnIndex(DOWNLOAD_PARENT_VIDEOID);
			vid = cursor.getString(parentVideoIdIndex);
			break;
		}
		cursor.close();
		return vid;
	}

	public void updateParentVideoToPause(String parentId, DOWNLOAD_STATUS status) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, status.ordinal());
		// Despite the name, this matches child rows (isParent '0') of parentId, skips
		// FAILED_DOWNLOAD ones, and leaves the parent row unchanged.
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, DOWNLOAD_PARENT_VIDEOID + "=?and " + DOWNLOAD_PARENT + "=?and "
				+ DOWNLOAD_STATUS_TAG + "<>?", new String[] { parentId, "0", DOWNLOAD_STATUS.FAILED_DOWNLOAD.ordinal() + "" });
	}

	/**
	 * 将暂停的子任务更新为指定状态
	 * 
	 * @param parentVideoIdParent
	 *            父任务id，为空时更新所有暂停的子任务
	 * @param status
	 */
	public void invokePauseToWaitByParentId(String parentVideoIdParent, DOWNLOAD_STATUS status) {
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, status.ordinal());
		String[] conditions = null;
		String where = null;
		// Only children currently in PAUSE_DOWNLOAD change, and they take whatever status is
		// passed, not necessarily WAIT_DOWNLOAD. Parent rows are never touched.
		if (!TextUtils.isEmpty(parentVideoIdParent)) {
			where = DOWNLOAD_PARENT_VIDEOID + "=? and " + DOWNLOAD_PARENT + "=? and " + DOWNLOAD_STATUS_TAG + "=?";
			conditions = new String[] { parentVideoIdParent, "0", DOWNLOAD_STATUS.PAUSE_DOWNLOAD.ordinal() + "" };
		} else {
			where = DOWNLOAD_PARENT + "=? and " + DOWNLOAD_STATUS_TAG + "=?";
			conditions = new String[] { "0", DOWNLOAD_STATUS.PAUSE_DOWNLOAD.ordinal() + "" };
		}
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, where, conditions);

	}

	public DownLoadBean getLocalVideo(String videoId) {
		DownLoadBean bean = null;
		String sql = "select * from download_videos_list where " + DOWNLOAD_VIDEOID + "=" + quoteValue(videoId);
		Log.i(TAG, "getLocalVideo:" + videoId);
		Cursor cursor = daoHelper.excuteQureyRaw(sql, null);
		// Returns the first row with this videoId, whether parent or child, or null when none
		// exists.
		while (cursor.moveToNext()) {
			bean = creatDownloadBean(cursor);
			break;
		}
		cursor.close();
		return bean;
	}
	
	public void pauseAllVideo(){
		ContentValues values = new ContentValues();
		values.put(DOWNLOAD_STATUS_TAG, DOWNLOAD_STATUS.PAUSE_DOWNLOAD.ordinal());
		// Pauses every child that has not succeeded, including WAIT and FAILED ones; parent rows
		// keep their status.
		String where = DOWNLOAD_PARENT + " =?"+ "and " + DOWNLOAD_STATUS_TAG + " <>?";
		String[] conditions = new String[] { "0", DOWNLOAD_STATUS.SUCCESS_DOWNLOAD.ordinal()+"" };
		daoHelper.excuteUpdate(VODDaoHelper.DOWNLOAD_VIDEO_LIST_TABLE, values, where, conditions);
	}
}
