package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kept only for its parcel form. Its fields can be set but not read back here.
 */
@Deprecated
public final class VideoDetailInfo_V2$Language implements Parcelable{
    
    private String id; //语言ID
    private String name;//语言名称
    
    public VideoDetailInfo_V2$Language(){
        
    }
    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    @Override
    public final int describeContents() {
        return 0;
    }
    
    @Override
    public final String toString() {
        return "Language [id=" + id + ", name=" + name + "]";
    }
    
    /**
     * Parcel layout is id, then name, both strings; the reader must take them in that order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
    
    public static final Parcelable.Creator CREATOR = new LanguageCreator();
}
