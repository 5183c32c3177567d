/*
 * Records one video download: source URL, save path and file name, progress and total length,
 * resume position, status, and display data such as icon and list position. Through isParent and
 * downLoadBeans a bean can also act as a parent over child DownLoadBean entries. When a parent has
 * exactly one child, a status change is pushed down to that child. Integer status codes, as taken
 * by the long constructor, are turned into DOWNLOAD_STATUS by getStatus(int). Fields not set by a
 * constructor keep their initializers: status UNSTAR_DOWNLOAD, listPosition -1, an empty child
 * list, and Java defaults for the rest.
 */
package cn.evvevo.v1_5.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DownLoadBean extends FileInfo.FileChild{
	
	/**
	 * getStatus(int) maps codes 0 to 5 to these constants in declaration order, so each code
	 * equals the constant's ordinal.
	 */
	public enum DOWNLOAD_STATUS {
		SUCCESS_DOWNLOAD, UNSTAR_DOWNLOAD, STAR_DOWNLOAD, PAUSE_DOWNLOAD, WAIT_DOWNLOAD, FAILED_DOWNLOAD
	}

	private String videoId;
	private String downLoadUrl;
	private long totalLength;
	private String savePath;
	private String fileName;
	private DOWNLOAD_STATUS status = DOWNLOAD_STATUS.UNSTAR_DOWNLOAD;
	private String parentVideoId;
	private String iconUrl;
	private long progress;
	private String channelId;
	private long lastSavePosition;

	private int successCount;
	/**
	 * Public and mutable from outside; this class itself never reads or changes it.
	 */
	public int requestFailedCount = 0;
	private int souceId;
	
	/**
	 * Stays -1 until setListPosition is called.
	 */
	private int listPosition = -1;
	private int countIndex;
	private String currentTsHttp;
	private String definition;
	private boolean retry;
	/**
	 * Starts as an empty list, not null, because setStatus calls size() on it. Passing null to
	 * setDownLoadBeans would make the next setStatus throw.
	 */
	private List<DownLoadBean> downLoadBeans = new ArrayList<DownLoadBean>();
	private boolean isSelect;
	private boolean isParent;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getParentVideoId() {
		return parentVideoId;
	}

	public void setParentVideoId(String parentVideoId) {
		this.parentVideoId = parentVideoId;
	}

	public List<DownLoadBean> getDownLoadBeans() {
		return downLoadBeans;
	}

	public void setDownLoadBeans(List<DownLoadBean> downLoadBeans) {
		this.downLoadBeans = downLoadBeans;
	}

	public DownLoadBean() {

	}

	public DownLoadBean(String videoId, String downLoadUrl, int souceId,
			long progress, long totalLength, String savePath, String fileName,
			String parentVideoId, boolean retry, long lastSavePosition,
			int status) {
		super();
		this.videoId = videoId;
		this.downLoadUrl = downLoadUrl;
		this.souceId = souceId;
		this.progress = progress;
		this.totalLength = totalLength;
		this.savePath = savePath;
		this.fileName = fileName;
		this.parentVideoId = parentVideoId;
		this.retry = retry;
		this.lastSavePosition = lastSavePosition;
		// Maps the integer code to an enum, for example 3 becomes PAUSE_DOWNLOAD. Any code outside
		// 0 to 5 gives UNSTAR_DOWNLOAD.
		this.status = getStatus(status);
	}
	
	/**
	 * status is left at its UNSTAR_DOWNLOAD default, and souceId, progress and totalLength stay 0.
	 */
	public DownLoadBean(String downLoadUrl, String fileName,
			String videoId) {
		super();
		this.downLoadUrl = downLoadUrl;
		this.fileName = fileName;
		this.videoId = videoId;
	}

	public int getSouceId() {
		return souceId;
	}

	public void setSouceId(int souceId) {
		this.souceId = souceId;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean aRetry) {
		this.retry = aRetry;
	}

	public long getLastSavePosition() {
		return lastSavePosition;
	}

	public void setLastSavePosition(long lastSavePosition) {
		this.lastSavePosition = lastSavePosition;
	}

	public DOWNLOAD_STATUS getStatus() {
		return status;
	}

	public void setStatus(DOWNLOAD_STATUS status) {
		this.status = status;
		// The status is copied only when there is exactly one child. With zero or several children
		// only this bean changes. Because the child's own setStatus repeats this check, a chain of
		// single children all receive the status.
		if (downLoadBeans.size() == 1) {
			downLoadBeans.get(0).setStatus(status);
		}
	}
	
	/**
	 * A pure lookup that does not change this bean. For example 0 gives SUCCESS_DOWNLOAD and 5
	 * gives FAILED_DOWNLOAD, while 6 or -1 fall to the default of UNSTAR_DOWNLOAD.
	 */
	public DOWNLOAD_STATUS getStatus(int status) {
		DOWNLOAD_STATUS downLoadStatus = DOWNLOAD_STATUS.UNSTAR_DOWNLOAD;
		switch (status) {
		case 0:
			downLoadStatus = DOWNLOAD_STATUS.SUCCESS_DOWNLOAD;
			break;
		case 1:
			downLoadStatus = DOWNLOAD_STATUS.UNSTAR_DOWNLOAD;
			break;
		case 2:
			downLoadStatus = DOWNLOAD_STATUS.STAR_DOWNLOAD;
			break;
		case 3:
			downLoadStatus = DOWNLOAD_STATUS.PAUSE_DOWNLOAD;
			break;
		case 4:
			downLoadStatus = DOWNLOAD_STATUS.WAIT_DOWNLOAD;
			break;
		case 5:
			downLoadStatus = DOWNLOAD_STATUS.FAILED_DOWNLOAD;
			break;
		default:
			break;
		}
		return downLoadStatus;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isParent() {
		return isParent;
	}

	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public String getChannelId() {
		// A missing channel id is logged and returned as an empty string, so callers never receive
		// null from this getter.
		if (channelId == null) {
			Log.e("getChannelId","channelId = null");
			return "";
		}
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
	
	/**
	 * Floors the count at zero, so calling this when it is 0 goes to -1 and is set back to 0.
	 */
	public void decrementSuccessCount() {
		this.successCount--;
		if (this.successCount < 0) {
			this.successCount = 0;
		}
	}
	public String getCurrentTsHttp() {
		return currentTsHttp;
	}

	public void setCurrentTsHttp(String currentTsHttp) {
		this.currentTsHttp = currentTsHttp;
	}
	
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
	
	public int getCountIndex() {
		return countIndex;
	}

	public void setCountIndex(int countIndex) {
		this.countIndex = countIndex;
	}
}
