/*
 * Holds one channel's data: ids, name, picture, quality level, category, and lists of play sources
 * and programs, and can be passed between Android components as a Parcelable. Each constructor
 * fills a different subset of fields, and the rest keep Java defaults of null or 0. The parcel
 * carries only the six scalar fields, so a copy rebuilt by CREATOR always has null playSourceList
 * and progamList, even when the sender's lists were filled. writeToParcel and createFromParcel
 * must keep the same field order.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChannelInfo implements Parcelable {

	private String id;
	private String name;
	private String channelPic;
	private int chid;
	private int hdLevel;
	private String category;
	/**
	 * Neither this list nor progamList is written to the parcel, so both are lost across a
	 * Parcelable round trip.
	 */
	private List<ChannelPlaySource> playSourceList;
	private List<cn.evvevo.v1_5.bean.ChannelProgram> progamList;

	public ChannelInfo() {

	}

	/**
	 * channelPic is not set here and stays null until setChannelPic is called.
	 */
	public ChannelInfo(String id, String name, int chid, int hdLevel,
			String category, List<ChannelPlaySource> playSourceList,
			List<ChannelProgram> progamList) {
		super();
		this.id = id;
		this.name = name;
		this.chid = chid;
		this.hdLevel = hdLevel;
		this.category = category;
		this.playSourceList = playSourceList;
		this.progamList = progamList;
	}

	/**
	 * chid and hdLevel stay 0, and category, channelPic and both lists stay null.
	 */
	public ChannelInfo(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	/**
	 * hdLevel stays 0 and channelPic stays null.
	 */
	public ChannelInfo(String id, String name, int chid, String category) {
		super();
		this.id = id;
		this.name = name;
		this.chid = chid;
		this.category = category;
	}

	public ChannelInfo(String id, String name, int chid, int hdLevel, String category) {
		super();
		this.id = id;
		this.name = name;
		this.chid = chid;
		this.hdLevel = hdLevel;
		this.category = category;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getChannelPic() {
		return channelPic;
	}


	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public int getChid() {
		return chid;
	}

	public void setChid(int chid) {
		this.chid = chid;
	}

	public int getHdLevel() {
		return hdLevel;
	}

	public void setHdLevel(int hdLevel) {
		this.hdLevel = hdLevel;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<ChannelPlaySource> getPlaySourceList() {
		return playSourceList;
	}

	public void setPlaySourceList(List<ChannelPlaySource> playSourceList) {
		this.playSourceList = playSourceList;
	}

	public List<ChannelProgram> getProgamList() {
		return progamList;
	}

	public void setProgamList(List<ChannelProgram> progamList) {
		this.progamList = progamList;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		return builder.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// channelPic is written after the two ints and before category, not in declaration order,
		// and createFromParcel reads it back in exactly this position.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(chid);
		dest.writeInt(hdLevel);
		dest.writeString(channelPic);
		dest.writeString(category);
	}

	public static final Parcelable.Creator<ChannelInfo> CREATOR = new Parcelable.Creator<ChannelInfo>() {

		@Override
		public ChannelInfo createFromParcel(Parcel source) {
			// Built with the no-arg constructor, so both lists stay null on the rebuilt object.
			ChannelInfo info = new ChannelInfo();
			info.setId(source.readString());
			info.setName(source.readString());
			info.setChid(source.readInt());
			info.setHdLevel(source.readInt());
			info.setChannelPic(source.readString());
			info.setCategory(source.readString());
			return info;
		}

		@Override
		public ChannelInfo[] newArray(int size) {
			return new ChannelInfo[size];
		}
	};
}
