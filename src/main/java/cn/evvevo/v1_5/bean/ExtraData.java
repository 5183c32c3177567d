/*
 * Holds one name/value string pair that can travel through a Parcel; writeToParcel and CREATOR
 * must keep the same order.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One name/value pair of a block's intent; each becomes a string extra of the intent.
 */
public class ExtraData implements Parcelable {

	public String name;
	public String value;

	public ExtraData() {

	}

	@Override
	public String toString() {
		return "ExtraData [name=" + name + ", value=" + value + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<ExtraData> CREATOR = new Parcelable.Creator<ExtraData>() {

		@Override
		public ExtraData createFromParcel(Parcel source) {
			// The reader takes the strings in write order, name before value; swapping either side
			// silently swaps the two fields, since both are strings.
			ExtraData data = new ExtraData();
			data.name = source.readString();
			data.value = source.readString();
			return data;
		}

		@Override
		public ExtraData[] newArray(int size) {
			return new ExtraData[size];
		}
	};
}
