/*
 * A live programme that can be passed between components as a Parcelable. writeToParcel and
 * CREATOR must keep the same field order. The eleven-argument constructor fills everything except
 * the two catch-up fields, videoId and videoSource. Those two are written last and, after
 * construction, assigned last when a programme is read back.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A programme of a live channel (also a booked programme when it comes from the database).
 * Times are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class ChannelProgram implements Parcelable {

	/** row id in the local database, 0 when the programme is not stored */
	private long dbId;
	private String id;
	private String iconId;
	private String name;
	private String timeStart;
	private String timeEnd;
	private String category;
	private String img;
	private String channelId;
	private String channelName;
	private String channelPic;
	/** 回看节目的视频ID */
	private String videoId;
	/** 回看节目的片源 */
	private int videoSource;

	/**
	 * Leaves dbId at 0, which per the field comment means the programme is not stored. All strings
	 * stay null.
	 */
	public ChannelProgram() {

	}

	/**
	 * Does not take videoId or videoSource, so those stay null and 0 unless set afterwards.
	 */
	public ChannelProgram(long dbId, String id, String iconId, String name,
			String timeStart, String timeEnd, String category, String img,
			String channelId, String channelName, String channelPic) {
		this.dbId = dbId;
		this.id = id;
		this.iconId = iconId;
		this.name = name;
		this.timeStart = timeStart;
		this.timeEnd = timeEnd;
		this.category = category;
		this.img = img;
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelPic = channelPic;
	}

	public long getDbId() {
		return dbId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getCategory() {
		// Category has a getter only, so it is set only by the full constructor or by reading a
		// parcel.
		return category;
	}

	/**
	 * The image address is set only by the full constructor or by a parcel. ProgramAdapter reads
	 * it to load the cell picture.
	 */
	public String getImg() {
		return img;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelPic() {
		return channelPic;
	}

	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * videoSource has a setter but no getter. It leaves the object only through writeToParcel and
	 * toString.
	 */
	public void setVideoSource(int videoSource) {
		this.videoSource = videoSource;
	}

	@Override
	public String toString() {
		// Lists all thirteen fields, including dbId.
		return "ChannelProgram [dbId=" + dbId + ", id=" + id + ", iconId=" + iconId
				+ ", name=" + name + ", timeStart=" + timeStart + ", timeEnd=" + timeEnd
				+ ", category=" + category + ", img=" + img + ", channelId=" + channelId
				+ ", channelName=" + channelName + ", channelPic=" + channelPic
				+ ", videoId=" + videoId + ", videoSource=" + videoSource + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written order: dbId, then the ten strings in the order the constructor takes them, then
		// videoId and videoSource. CREATOR reads in exactly this sequence.
		dest.writeLong(dbId);
		dest.writeString(id);
		dest.writeString(iconId);
		dest.writeString(name);
		dest.writeString(timeStart);
		dest.writeString(timeEnd);
		dest.writeString(category);
		dest.writeString(img);
		dest.writeString(channelId);
		dest.writeString(channelName);
		dest.writeString(channelPic);
		dest.writeString(videoId);
		dest.writeInt(videoSource);
	}

	public static final Parcelable.Creator<ChannelProgram> CREATOR = new Parcelable.Creator<ChannelProgram>() {

		@Override
		public ChannelProgram createFromParcel(Parcel source) {
			// The arguments are read left to right: one long, then ten strings matching the
			// constructor order. This mirrors the first eleven writes of writeToParcel.
			ChannelProgram program = new ChannelProgram(source.readLong(),
					source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(),
					source.readString(), source.readString(), source.readString(),
					source.readString());
			// The last two values written are not constructor parameters, so they are assigned
			// here. The assignments come after construction so they read the final string and int
			// in order.
			program.videoId = source.readString();
			program.videoSource = source.readInt();
			return program;
		}

		@Override
		public ChannelProgram[] newArray(int size) {
			return new ChannelProgram[size];
		}
	};
}
