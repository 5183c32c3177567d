package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class VideoDetailInfo_V2$VideoSourceInfo implements Parcelable{
    
    private String id;
    private String metaId;
    private String name;
    private String sourceThumbnail; //来源图
    private String sourceSubtitle; //来源字幕
    private int resolutionType; //影片片源分辨率类型
    private int playPointAmount; //点播积分
    private int downloadPointAmount; //下载积分
    private boolean isPlayPurchased; //是否点播购买
    private boolean isDownloadPurchased; //是否下载购买
    private int childSourceId; //子影片来源ID
    private List languageList; //影片语言列表
    /**
     * Set only by markPlayed, which Drama.getCurrentSource calls. Nothing here clears it again.
     */
    private boolean played;//是否播放过
    
    private VideoDetailInfo_V2$Source source; //影片来源
    
    /**
     * A blank Source is made here, so getSource is not null unless setSource is given null.
     */
    public VideoDetailInfo_V2$VideoSourceInfo(){
        source = new VideoDetailInfo_V2$Source();
    }

    public final String getId() {
        return id;
    }

    public final void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public final void setSource(VideoDetailInfo_V2$Source source) {
        this.source = source;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLanguageList(List languageList) {
        this.languageList = languageList;
    }

    public final void setPlayPurchased(boolean isPlayPurchased) {
        this.isPlayPurchased = isPlayPurchased;
    }

    public final int getResolutionType() {
        return resolutionType;
    }

    public final void setPlayPointAmount(int playPointAmount) {
        this.playPointAmount = playPointAmount;
    }

    public final void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public final void setDownloadPurchased(boolean isDownloadPurchased) {
        this.isDownloadPurchased = isDownloadPurchased;
    }

    public final void setDownloadPointAmount(int downloadPointAmount) {
        this.downloadPointAmount = downloadPointAmount;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
    public final boolean isPlayed(){
        return played;
    }
    
    public final void markPlayed(){
        this.played = true;
    }
    
    public final void setChildSourceId(int childSourceId) {
        this.childSourceId = childSourceId;
    }
    
    public final void setSourceThumbnail(String sourceThumbnail) {
        this.sourceThumbnail = sourceThumbnail;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final VideoDetailInfo_V2$Source getSource() {
        return source;
    }
    public final void setSourceSubtitle(String sourceSubtitle) {
        this.sourceSubtitle = sourceSubtitle;
    }
    
    @Override
    public final String toString() {
        return "Source [id=" + id + ", metaId=" + metaId + ", name=" + name
                + ", sourceThumbnail=" + sourceThumbnail + "resolutionType=" + resolutionType
                + ", playPointAmount=" + playPointAmount
                + ", downloadPointAmount=" + downloadPointAmount
                + ", isPlayPurchased=" + isPlayPurchased
                + ", isDownloadPurchased=" + isDownloadPurchased
                + ", childSourceId=" + childSourceId + ", languageList="
                + languageList + ", played=" + played + "]";
    }

    /**
     * The order below is the parcel layout and must match the reader. Booleans are sent as 1/0
     * ints. played is not written, so a rebuilt object starts as unplayed.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(metaId);
        dest.writeString(name);
        dest.writeString(sourceThumbnail);
        dest.writeString(sourceSubtitle);
        dest.writeInt(resolutionType);
        dest.writeInt(playPointAmount);
        dest.writeInt(downloadPointAmount);
        dest.writeInt(isPlayPurchased?1:0);
        dest.writeInt(isDownloadPurchased?1:0);
        dest.writeInt(childSourceId);
        // writeTypedList calls each entry's writeToParcel, so the list must hold only Parcelable
        // items of one type.
        dest.writeTypedList(languageList);
        dest.writeParcelable(source, flags);
    }
    
    public static final Parcelable.Creator CREATOR = new VideoSourceInfoCreator();
}
