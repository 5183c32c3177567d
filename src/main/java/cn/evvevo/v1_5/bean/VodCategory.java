/*
 * Holds one category's id, name, content-area title and channel id as plain mutable fields and
 * carries them across Android parcels. writeToParcel writes the four strings in a fixed order, and
 * CREATOR reads them back in that same order through the setters, so a copy rebuilt from a parcel
 * gets the same field values.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点播频道下的一个分类 (left-menu entry of a channel). Special ids: "-9" filter, "-1000" search,
 * "-10" all videos.
 */
public class VodCategory implements Parcelable {

    private String id;

    private String name;

    /** 内容区标题 */
    private String titleName;

    private String channelId;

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

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, titleName, channelId must match createFromParcel exactly; adding or
        // moving a field here without doing the same there shifts every later value into the wrong
        // field.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(titleName);
        dest.writeString(channelId);
    }

    public static final Parcelable.Creator<VodCategory> CREATOR = new Parcelable.Creator<VodCategory>() {

        @Override
        public VodCategory createFromParcel(Parcel source) {
            VodCategory cate = new VodCategory();
            cate.setId(source.readString());
            cate.setName(source.readString());
            cate.setTitleName(source.readString());
            cate.setChannelId(source.readString());
            return cate;
        }

        @Override
        public VodCategory[] newArray(int size) {
            return new VodCategory[size];
        }
    };
}
