package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of a home page: title, picture and the intent (action, category, extras) it starts.
 */
public class HomeItem implements Parcelable {

	/** 标题 */
	public String name;
	/** 图片地址 */
	public String icon;
	/** 统计用的块类型 */
	public int type;
	/** 统计用的块位置 */
	public int position;
	/** 所属页签名 */
	public String tableName;
	public String action;
	public String category;
	/** null when the block has no extras tag */
	public List<ExtraData> extras;

	public HomeItem() {

	}

	@Override
	public String toString() {
		return "HomeItem [name=" + name + ", icon=" + icon + ", type=" + type
				+ ", position=" + position + ", tableName=" + tableName
				+ ", action=" + action + ", category=" + category
				+ ", extras=" + extras + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeInt(type);
		dest.writeInt(position);
		dest.writeString(tableName);
		dest.writeString(action);
		dest.writeString(category);
		// 1 marks a list, so a missing list comes back as null.
		dest.writeInt(extras == null ? 0 : 1);
		if (extras != null) {
			dest.writeTypedList(extras);
		}
	}

	public static final Parcelable.Creator<HomeItem> CREATOR = new Parcelable.Creator<HomeItem>() {

		@Override
		public HomeItem createFromParcel(Parcel source) {
			HomeItem item = new HomeItem();
			item.name = source.readString();
			item.icon = source.readString();
			item.type = source.readInt();
			item.position = source.readInt();
			item.tableName = source.readString();
			item.action = source.readString();
			item.category = source.readString();
			if (source.readInt() == 1) {
				item.extras = new ArrayList<ExtraData>();
				source.readTypedList(item.extras, ExtraData.CREATOR);
			}
			return item;
		}

		@Override
		public HomeItem[] newArray(int size) {
			return new HomeItem[size];
		}
	};
}
