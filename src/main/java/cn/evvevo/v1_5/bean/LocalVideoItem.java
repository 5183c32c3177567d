/*
 * Holds the display and playback details of one locally stored video episode and passes them
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, because a Parcel is read back by position.
 * lastPlayedDuration is not part of that stream, so every copy rebuilt from a parcel starts at 0.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalVideoItem implements Parcelable {
	private String videoName;
	private int dramaIndex;
	private String sourceName;
	private int resolutionType;
	private String videoLocalPath;
	/**
	 * Never written to the parcel; createFromParcel sets it to 0 instead of reading a value.
	 */
	private int lastPlayedDuration;
	private boolean isDramaChoosable;
	
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public int getDramaIndex() {
		return dramaIndex;
	}
	public void setDramaIndex(int dramaIndex) {
		this.dramaIndex = dramaIndex;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public int getResolutionType() {
		return resolutionType;
	}
	public void setResolutionType(int resolutionType) {
		this.resolutionType = resolutionType;
	}
	public String getVideoLocalPath() {
		return videoLocalPath;
	}
	public void setVideoLocalPath(String videoLocalPath) {
		this.videoLocalPath = videoLocalPath;
	}
	public int getLastPlayedDuration() {
		return lastPlayedDuration;
	}
	public void setLastPlayedDuration(int lastPlayedDuration) {
		this.lastPlayedDuration = lastPlayedDuration;
	}
	public boolean isDramaChoosable() {
		return isDramaChoosable;
	}
	public void setDramaChoosable(boolean isDramaChoosable) {
		this.isDramaChoosable = isDramaChoosable;
	}
	@Override
	public String toString() {
		return "LocalVideoItem [videoName=" + videoName + ", dramaIndex="
				+ dramaIndex + ", sourceName=" + sourceName
				+ ", resolutionType=" + resolutionType + ", videoLocalPath="
				+ videoLocalPath + ", lastPlayedDuration="
				+ lastPlayedDuration + ", isDramaChoosable="
				+ isDramaChoosable + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here (name, index, source, resolution, path, flag) is what
		// createFromParcel reads back, so a new field must go at the same position in both
		// methods.
		dest.writeString(videoName);
		dest.writeInt(dramaIndex);
		dest.writeString(sourceName);
		dest.writeInt(resolutionType);
		dest.writeString(videoLocalPath);
		// The boolean is written as an int, 1 for true and 0 for false; the reader treats only 1
		// as true.
		dest.writeInt(isDramaChoosable ? 1 : 0);
	}
	public static final Creator<LocalVideoItem> CREATOR = new Creator<LocalVideoItem>() {

		@Override
		public LocalVideoItem createFromParcel(Parcel source) {
			LocalVideoItem ret = new LocalVideoItem();
			ret.setVideoName(source.readString());
			ret.setDramaIndex(source.readInt());
			ret.setSourceName(source.readString());
			ret.setResolutionType(source.readInt());
			ret.setVideoLocalPath(source.readString());
			// No value was written for this field, so nothing is read here; calling readInt at
			// this point would consume the flag's int instead.
			ret.setLastPlayedDuration(0);
			ret.setDramaChoosable(source.readInt() == 1);
			return ret;
		}

		@Override
		public LocalVideoItem[] newArray(int size) {
			return new LocalVideoItem[size];
		}
	};
}
