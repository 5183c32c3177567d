/*
 * Groups the blocks that share one position on a home page tab and carries them through a Parcel.
 * writeToParcel writes the tab name, the position, then the item list, and CREATOR reads them back
 * in that order, rebuilding each item with HomeItem.CREATOR.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One position of a home page tab; blocks that share the position are held in items.
 */
public class HomeSpace implements Parcelable {

	/** 所属页签名 */
	public String tableName;
	/** 位置 */
	public int position;
	/** never null */
	public List<HomeItem> items = new ArrayList<HomeItem>();

	public HomeSpace() {

	}

	@Override
	public String toString() {
		return "HomeSpace [tableName=" + tableName + ", position=" + position
				+ ", items=" + items + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tableName);
		dest.writeInt(position);
		dest.writeTypedList(items);
	}

	public static final Parcelable.Creator<HomeSpace> CREATOR = new Parcelable.Creator<HomeSpace>() {

		@Override
		public HomeSpace createFromParcel(Parcel source) {
			HomeSpace space = new HomeSpace();
			space.tableName = source.readString();
			space.position = source.readInt();
			// readTypedList fills the list that the field initializer already made, so items is
			// not null after reading.
			source.readTypedList(space.items, HomeItem.CREATOR);
			return space;
		}

		@Override
		public HomeSpace[] newArray(int size) {
			return new HomeSpace[size];
		}
	};
}
