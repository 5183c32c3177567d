package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoDetailInfo_V2$Source implements Parcelable{
    
    private String id; //来源ID 
    private String metaId; 
    private String name;//来源名称
    
    /**
     * All fields start as null. VideoSourceInfo creates one of these by default.
     */
    public VideoDetailInfo_V2$Source(){
        
    }

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getMetaId() {
        return metaId;
    }

    public final void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
    
    /**
     * Parcel layout is id, metaId, name, all strings; the reader must follow this order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(metaId);
        dest.writeString(name);
    }
    
    public static final Parcelable.Creator CREATOR = new SourceCreator();
}
