/*
 * A live channel category that can travel between components as a Parcelable. writeToParcel writes
 * id, name and type in that order, and CREATOR reads them back in that same order. Changing one
 * side without the other would put each value into the wrong field.
 */
package cn.evvevo.v1_5.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.mobile.R;

/**
 * A live channel category. type tells which list the category belongs to (1 list, 2 guide).
 */
public class ChannelCategory implements Parcelable {

	private String id;
	private String name;
	private int type;

	/**
	 * Leaves id and name null and type 0, the same type the "all" entry uses.
	 */
	public ChannelCategory() {

	}

	public ChannelCategory(String id, String name, int type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	/**
	 * The "all" entry: no id, and type 0, which matches none of the list types.
	 */
	public static ChannelCategory genChannelCategoryAll(Context context) {
		return new ChannelCategory(null, context.getString(R.string.all_live_category), 0);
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ChannelCategory [id=" + id + ", name=" + name + ", type=" + type + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here (id, name, type) must match the read order in CREATOR.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<ChannelCategory> CREATOR = new Parcelable.Creator<ChannelCategory>() {

		@Override
		public ChannelCategory createFromParcel(Parcel source) {
			// Java evaluates constructor arguments left to right, so the reads happen in the
			// written order: id, name, then type.
			return new ChannelCategory(source.readString(), source.readString(), source.readInt());
		}

		@Override
		public ChannelCategory[] newArray(int size) {
			return new ChannelCategory[size];
		}
	};
}
