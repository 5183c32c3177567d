/*
 * Holds one entry of a viewer's watch history and passes it between Android components as a
 * Parcelable, for example inside a Bundle. Plain getters and setters expose every field. Only
 * writeToParcel and CREATOR.createFromParcel carry logic. writeToParcel writes eleven values in a
 * fixed order, numbered 0 to 10 in its own comments. createFromParcel reads them back with
 * matching readString and readInt calls in that same order. A Parcel stores no field names, so the
 * two sequences must always change together.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于在Bundle中传递影片历史的实体类
 * 
 *
 */
public class VideoHistoryItem implements Parcelable {
    
    private String videoId;
    
    private String videoName;
    
    private String sourceId;
    
    private String sourceName;
    
    private int resolutionType;//分辨率类型
    
    private int playedDrama;//已播放的分集号
    
    private int playedDuration;//已播放时长
    
    private String duration;//影片时长
    
    private String poster;//海报图片地址
    
    private int dramaOrder;//所观看分集在所有分集中的位置
    
    private int dramaTotalSize;//影片分集总数
    
    private boolean isFavorited;//是否已收藏
    
    private boolean hasUpdate;//是否已更新
    
    private int deleteTrace;//删除播放记录
    
    private int deleteFavorite;//删除收藏
    
    /**
     * Android looks up CREATOR by name to rebuild instances from a Parcel, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<VideoHistoryItem> CREATOR = new Creator<VideoHistoryItem>() {
        @Override
        public VideoHistoryItem[] newArray(int size) {
            // Returns an array of the requested length filled with nulls; the framework fills the
            // slots itself.
            return new VideoHistoryItem[size];
        }

        @Override
        public VideoHistoryItem createFromParcel(Parcel source) {
            // Starts from the implicit no-argument constructor, so any field not read below keeps
            // its Java default of null, 0 or false.
            VideoHistoryItem ret = new VideoHistoryItem();
            
            // Each read must match the type and position of the matching write in writeToParcel.
            // Skipping one read, or reading a string where an int was written, shifts every later
            // value. Swapping the resolutionType and playedDrama reads, for example, would
            // silently exchange those two numbers.
            ret.setVideoId(source.readString());
            ret.setVideoName(source.readString());
            ret.setSourceId(source.readString());
            ret.setSourceName(source.readString());
            ret.setResolutionType(source.readInt());
            ret.setPlayedDrama(source.readInt());
            ret.setPlayedDuration(source.readInt());
            ret.setDuration(source.readString());
            ret.setPoster(source.readString());
            ret.setDramaOrder(source.readInt());
            ret.setDramaTotalSize(source.readInt());
            
            return ret;
        }
    };

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public int getPlayedDrama() {
        return playedDrama;
    }

    public void setPlayedDrama(int playedDrama) {
        this.playedDrama = playedDrama;
    }

    public int getPlayedDuration() {
        return playedDuration;
    }

    public void setPlayedDuration(int playedDuration) {
        this.playedDuration = playedDuration;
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

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public int getDeleteTrace() {
        return deleteTrace;
    }

    public void setDeleteTrace(int deleteTrace) {
        this.deleteTrace = deleteTrace;
    }

    public int getDeleteFavorite() {
        return deleteFavorite;
    }

    public void setDeleteFavorite(int deleteFavorite) {
        this.deleteFavorite = deleteFavorite;
    }

    public int getDramaOrder() {
        return dramaOrder;
    }

    public void setDramaOrder(int dramaOrder) {
        this.dramaOrder = dramaOrder;
    }

    public int getDramaTotalSize() {
        return dramaTotalSize;
    }

    public void setDramaTotalSize(int dramaTotalSize) {
        this.dramaTotalSize = dramaTotalSize;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public String toString() {
        return "VideoHistoryItem [videoId=" + videoId + ", videoName="
                + videoName + ", sourceId=" + sourceId + ", sourceName="
                + sourceName + ", resolutionType=" + resolutionType
                + ", playedDrama=" + playedDrama + ", playedDuration="
                + playedDuration + ", duration=" + duration + ", poster="
                + poster + ", isFavorited=" + isFavorited + ", deleteTrace="
                + deleteTrace + ", deleteFavorite=" + deleteFavorite
                + ", dramaOrder=" + dramaOrder + ", dramaTotalSize="
                + dramaTotalSize + ", hasUpdate=" + hasUpdate + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The trailing numbers are each value's position in the parcel, and createFromParcel reads
        // positions 0 through 10 in this exact order. A new field must therefore be appended at
        // the end here and read at the same position there.
        dest.writeString(videoId);        //0
        dest.writeString(videoName);      //1
        dest.writeString(sourceId);       //2
        dest.writeString(sourceName);     //3
        dest.writeInt(resolutionType);    //4
        dest.writeInt(playedDrama);       //5
        dest.writeInt(playedDuration);    //6
        dest.writeString(duration);       //7
        dest.writeString(poster);         //8
        dest.writeInt(dramaOrder);        //9
        dest.writeInt(dramaTotalSize);    //10
    }

}
