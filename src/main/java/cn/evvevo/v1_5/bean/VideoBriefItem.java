/*
 * A parcelable summary of one video (id, name, duration text, poster and resolution type) that
 * Android can pass between components or processes. equals and hashCode both use all five fields,
 * so two summaries built from the same data compare equal and hash alike in sets and maps.
 * writeToParcel and CREATOR must keep the same field order, or every later field is read into the
 * wrong slot.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoBriefItem implements Parcelable {

    private String id;

    private String name;

    private String duration;

    private String poster;

    private int resolutionType;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each string field is checked in turn. If exactly one side is null, the empty branch leaves
     * ret false. If both sides are null, the field counts as equal. Otherwise String.equals
     * decides. resolutionType is compared last, and only then is ret set to true.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof VideoBriefItem) {
            VideoBriefItem another = (VideoBriefItem) obj;
            if ((id == null) ^ (another.id == null)) {

            } else if (id == null || id.equals(another.id)) {
                if ((name == null) ^ (another.name == null)) {

                } else if (name == null || name.equals(another.name)) {
                    if ((duration == null) ^ (another.duration == null)) {

                    } else if (duration == null || duration.equals(another.duration)) {
                        if ((poster == null) ^ (another.poster == null)) {

                        } else if (poster == null || poster.equals(another.poster)) {
                            if (resolutionType == another.resolutionType) {
                                ret = true;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Combines the same five fields as equals with the usual multiply-by-31 scheme, counting null
     * as 0; for example, all strings null and resolutionType 2 give 0, 0, 0, 0 and then 31*0+2 =
     * 2.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (poster != null ? poster.hashCode() : 0);
        result = 31 * result + resolutionType;
        return result;
    }

    @Override
    public String toString() {
        return "VideoBriefItem [id=" + id + ", name=" + name + ", duration=" + duration + ", poster=" + poster + ", resolutionType=" + resolutionType + "]";
    }

    /**
     * 将数据编码为Parcel时，必须有此域
     */
    public static final Parcelable.Creator<VideoBriefItem> CREATOR = new Parcelable.Creator<VideoBriefItem>() {

        // Reads id, name, duration and poster, then the int, in the same order that writeToParcel
        // writes them.
        @Override
        public VideoBriefItem createFromParcel(Parcel source) {
            VideoBriefItem ret = new VideoBriefItem();
            ret.setId(source.readString());
            ret.setName(source.readString());
            ret.setDuration(source.readString());
            ret.setPoster(source.readString());
            ret.setResolutionType(source.readInt());
            return ret;
        }

        @Override
        public VideoBriefItem[] newArray(int size) {
            return new VideoBriefItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(poster);
        dest.writeInt(resolutionType);
    }

}
