/*
 * Holds a playable video: id, title, image, play URLs with a current index, a duration,
 * alternative sources with the position in use, and playing and chosen flags. The index methods
 * let a caller step through mPlayUrls and detect both ends, and getSourceNextPosition cycles
 * through sourceList. Only the id, title, image, URL list, URL index, duration and source position
 * go through the Parcel. sourceList, the VideoPlayItem and both flags come back with default
 * values.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SportVideoInfo implements Parcelable {

	private String mVideoInfoId;

	private String mTitle;

	private String mImg;

	private int currentUsedSourcePosition;

	/**
	 * Starts as an empty list, but setmPlayUrls accepts null, which is why the URL checks below
	 * also test for null.
	 */
	private List<String> mPlayUrls = new ArrayList<String>();

	private int mPlayUrlIndex;

	private int mPlayDuration;

	private List<VideoDetailInfo2.VideoSourceInfo> sourceList;

	private VideoPlayItem mVideItem;

	private boolean isplaying;

	private boolean ischoose;

	public VideoPlayItem getVideItem() {
		return mVideItem;
	}

	public void setVideItem(VideoPlayItem mVideItem) {
		this.mVideItem = mVideItem;
	}

	public boolean isPlaying() {
		return isplaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isplaying = isPlaying;
	}

	public boolean isChoose() {
		return ischoose;
	}

	public void setChoose(boolean isChoose) {
		this.ischoose = isChoose;
	}

	public SportVideoInfo() {

	}

	public SportVideoInfo(String videoInfoId, String title) {
		this();
		mVideoInfoId = videoInfoId;
		mTitle = title;
	}

	public SportVideoInfo(String videoInfoId, String title, String img) {
		this();
		mVideoInfoId = videoInfoId;
		mTitle = title;
		mImg = img;
	}

	public String getVideoInfoId() {
		return mVideoInfoId;
	}

	public void setVideoInfoId(String videoInfoId) {
		mVideoInfoId = videoInfoId;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getImg() {
		return mImg;
	}

	public void setImg(String img) {
		mImg = img;
	}

	public int getCurrentUsedSourcePosition() {
		return currentUsedSourcePosition;
	}

	public void setCurrentUsedSourcePosition(int currentUsedSourcePosition) {
		this.currentUsedSourcePosition = currentUsedSourcePosition;
	}

	public List<String> getmPlayUrls() {
		return mPlayUrls;
	}

	public void setmPlayUrls(List<String> mPlayUrls) {
		this.mPlayUrls = mPlayUrls;
	}

	public void setPlayUrlIndex(int playUrlIndex) {
		mPlayUrlIndex = playUrlIndex;
	}

	public int getmPlayDuration() {
		return mPlayDuration;
	}

	public void setmPlayDuration(int mPlayDuration) {
		this.mPlayDuration = mPlayDuration;
	}

	public int getPlayUrlIndex() {
		return mPlayUrlIndex;
	}

	public List<VideoDetailInfo2.VideoSourceInfo> getSourceList() {
		return sourceList;
	}

	public void setSourceList(List<VideoDetailInfo2.VideoSourceInfo> sourceList) {
		this.sourceList = sourceList;
	}

	/**
	 * Wraps to the start: with three sources and position 2 the next is 0. sourceList must be set
	 * and non-empty, since null throws NullPointerException and size zero throws
	 * ArithmeticException.
	 */
	public int getSourceNextPosition() {
		return (currentUsedSourcePosition + 1) % sourceList.size();
	}

	/**
	 * With no URLs, both reachFront and reachTail are true, so stepping is blocked in both
	 * directions.
	 */
	public boolean reachFront() {
		return mPlayUrls == null || mPlayUrls.isEmpty() || getPlayUrlIndex() == 0;
	}

	/**
	 * The last index is size minus one; with three URLs, index 2 or higher counts as the tail.
	 */
	public boolean reachTail() {
		return mPlayUrls == null
				|| mPlayUrls.isEmpty()
				|| getPlayUrlIndex() >= mPlayUrls.size() - 1;
	}

	/**
	 * Returns null when there are no URLs. Otherwise the index is used unchecked and must lie
	 * within the list.
	 */
	public String getPlayUrl() {
		return !hasPlayUrls() ? null : mPlayUrls.get(mPlayUrlIndex);
	}

	public boolean hasPlayUrls() {
		return mPlayUrls != null && !mPlayUrls.isEmpty();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// createFromParcel reads these values back in this same order, so the two must change
		// together.
		dest.writeString(mVideoInfoId);
		dest.writeString(mTitle);
		dest.writeString(mImg);
		dest.writeList(mPlayUrls);
		dest.writeInt(mPlayUrlIndex);
		dest.writeInt(mPlayDuration);

		dest.writeInt(currentUsedSourcePosition);
	}

	public static final Parcelable.Creator<SportVideoInfo> CREATOR = new Creator<SportVideoInfo>() {

		@Override
		public SportVideoInfo createFromParcel(Parcel source) {

			SportVideoInfo item = new SportVideoInfo();
			item.setVideoInfoId(source.readString());
			item.setTitle(source.readString());
			item.setImg(source.readString());

			List<String> urls = new ArrayList<String>();
			source.readList(urls, String.class.getClassLoader());
			item.setmPlayUrls(urls);

			item.setPlayUrlIndex(source.readInt());
			item.setmPlayDuration(source.readInt());

			item.setCurrentUsedSourcePosition(source.readInt());

			return item;
		}

		@Override
		public SportVideoInfo[] newArray(int size) {

			return new SportVideoInfo[size];
		}

	};

}
