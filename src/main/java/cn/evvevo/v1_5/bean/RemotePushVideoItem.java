/*
 * Holds the video and drama ids of an item pushed for playback and carries them through a Parcel.
 * writeToParcel writes videoId then dramaId, and CREATOR reads them in that same order.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video pushed from a phone to be played here: the video and the drama to start with.
 */
public class RemotePushVideoItem implements Parcelable {

	private String videoId;
	private String dramaId;

	public RemotePushVideoItem() {

	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getDramaId() {
		return dramaId;
	}

	public void setDramaId(String dramaId) {
		this.dramaId = dramaId;
	}

	@Override
	public String toString() {
		return "RemotePushVideoItem [videoId=" + videoId + ", dramaId=" + dramaId + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(dramaId);
	}

	public static final Parcelable.Creator<RemotePushVideoItem> CREATOR = new Parcelable.Creator<RemotePushVideoItem>() {

		@Override
		public RemotePushVideoItem createFromParcel(Parcel source) {
			RemotePushVideoItem item = new RemotePushVideoItem();
			// Reads follow the write order; reading dramaId first would swap the two ids without
			// any error, since both are strings.
			item.videoId = source.readString();
			item.dramaId = source.readString();
			return item;
		}

		@Override
		public RemotePushVideoItem[] newArray(int size) {
			return new RemotePushVideoItem[size];
		}
	};
}
