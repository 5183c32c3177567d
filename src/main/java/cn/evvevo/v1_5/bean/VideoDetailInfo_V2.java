package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

/**
 * 影片详情数据封装  
 */
public class VideoDetailInfo_V2 implements Parcelable{

    private int chooseDramaFlag; //选集标识
    
    private int dramaOrderFlag;  //标识剧集顺序是否可换向

    /**
     * The drama now selected. setLastPlayedDramaPosition keeps it in step with sourceList, and it
     * is written to the parcel last, after everything else.
     */
    private VideoDetailInfo_V2$Drama currentDrama;
    
    /** 视频ID */
    private String id;

    /** 视频名字 */
    private String name;
    
    /** 视频频道名称 */
    private String channel;
    
    /** 视频频道ID */
    private String channelId;

    /** 视频区域 */
    private String area;

    /** 视频片长 */
    private String duration;

    /** 视频类别 */
    private String category;
    
    /** 发布时间 */
    private String publishTime;

    private String directorString;    //导演 String
    /** 导演姓名 */
    private String[] directors;
    
    private String actorString;      //主创 String
    /** 主演列表 */
    private String[] actors;
    
    /** 关注标记*/
    private boolean isFavorite;
    
    @Deprecated
    private boolean hasLive;
    
    /** 描述 */
    private String desc;
    
    @Deprecated
    private boolean isFinish; // 是否更新完毕
    
    /** 视频海报 */
    private String poster;
    
    /** 分辨率 */
    private int resolutionType;
    
    /** 集数 */
    private int count;
    
    /**
     * Items are cast to VideoDetailInfo_V2$Drama when read, so the list must hold only Drama
     * objects.
     */
    private List sourceList;  //剧集列表
    
    private int lastPlayedDramaPosition;
    
    private int dramaPlayedDuration;
    
    private int resolutionScaleRatio;
    
    private int decodeSolution;
    
    public final List getSourceList() {
        return sourceList;
    }
    
    public final void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }
    
    public final void setCurrentDrama(VideoDetailInfo_V2$Drama currentDrama) {
        this.currentDrama = currentDrama;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSourceList(List sourceList) {
        this.sourceList = sourceList;
    }

    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public final String getId() {
        return id;
    }

    public final void setCount(int count) {
        this.count = count;
    }


    public final void setName(String name) {
        this.name = name;
    }


    public final void setActors(String[] actors) {
        this.actors = actors;
    }


    public final String getName() {
        return name;
    }


    /**
     * Call setSourceList first. When the list is null or empty, only the number is stored and
     * currentDrama keeps its old value. With a non-empty list the position must be in 0..size-1,
     * or List.get throws IndexOutOfBoundsException.
     */
    public final void setLastPlayedDramaPosition(int lastPlayedDramaPosition) {
        this.lastPlayedDramaPosition = lastPlayedDramaPosition;
        if(sourceList!=null && sourceList.size()>0){
            this.currentDrama = ((VideoDetailInfo_V2$Drama)sourceList.get(lastPlayedDramaPosition));
        }
    }


    public final void setChannel(String channel) {
        this.channel = channel;
    }


    public final String getArea() {
        return area;
    }


    public final void setDramaPlayedDuration(int dramaPlayedDuration) {
        this.dramaPlayedDuration = dramaPlayedDuration;
    }


    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public final String getDuration() {
        return duration;
    }


    public final void setResolutionScaleRatio(int resolutionScaleRatio) {
        this.resolutionScaleRatio = resolutionScaleRatio;
    }


    public final void setArea(String area) {
        this.area = area;
    }


    public final String getCategory() {
        return category;
    }

    public final void setDecodeSolution(int decodeSolution) {
        this.decodeSolution = decodeSolution;
    }


    public final void setDuration(String duration) {
        this.duration = duration;
    }


    public final String getPublishTime() {
        return publishTime;
    }


    public final void setChooseDramaFlag(int chooseDramaFlag) {
        this.chooseDramaFlag = chooseDramaFlag;
    }


    public final void setCategory(String category) {
        this.category = category;
    }


    public final String getDirectorString() {
        return directorString;
    }
    
    public final void setDramaOrderFlag(int dramaOrderFlag) {
        this.dramaOrderFlag = dramaOrderFlag;
    }


    public final void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }


    public final void setDirectorString(String directorString) {
        this.directorString = directorString;
    }

    public final String[] getDirectors() {
        return directors;
    }


    public final void setActorString(String actorString) {
        this.actorString = actorString;
    }
    
    public final String[] getActors() {
        return actors;
    }


    public final String getActorString() {
        return actorString;
    }

    public final void setDirectors(String[] directors) {
        this.directors = directors;
    }


    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final boolean isFavorite() {
        return isFavorite;
    }
    
    public final void setPoster(String poster) {
        this.poster = poster;
    }

    public final String getDesc() {
        return desc;
    }


    /**
     * This only ever clears the flag; nothing in this class sets it to true.
     */
    public final void resetFinish() {
        this.isFinish = false;
    }

    public final String getPoster() {
        return poster;
    }


    public final int getResolutionType() {
        return resolutionType;
    }


    public final int getCount() {
        return count;
    }

    public final int getLastPlayedDramaPosition() {
        return lastPlayedDramaPosition;
    }


    public final int getDramaPlayedDuration() {
        return dramaPlayedDuration;
    }

    public final int getResolutionScaleRatio() {
        return resolutionScaleRatio;
    }

    @Override
    public String toString() {
        return "VideoDetailInfo [id=" + id + ", name=" + name + ", channel="
                + channel + ", channelId=" + channelId + ", area=" + area
                + ", duration=" + duration + ", category=" + category
                + ", publishTime=" + publishTime + ", directorString="+ directorString
                + ", directors=" + Arrays.toString(directors)+ ", actorString=" + actorString
                +  ", actors=" + Arrays.toString(actors) 
                + ", isFavorite=" + isFavorite + ", hasLive=" + hasLive
                + ", desc=" + desc + ", isFinish=" + isFinish + ", poster="
                + poster + ", resolutionType=" + resolutionType + ", count="
                + count + ", sourceList=" + ", lastPlayedDramaPosition="+ lastPlayedDramaPosition 
                + ", dramaPlayedDuration=" + dramaPlayedDuration
                + ", resolutionScaleRatio=" + resolutionScaleRatio 
                + ", decodeSolution="+ decodeSolution 
                + ", chooseDramaFlag=" + chooseDramaFlag + ", dramaOrderFlag="+ dramaOrderFlag + "]";
    }

    public final int getChooseDramaFlag() {
        return chooseDramaFlag;
    }

    public final int getDramaOrderFlag() {
        return dramaOrderFlag;
    }


    /**
     * Android uses this to rebuild objects that writeToParcel has written.
     */
    public static final Parcelable.Creator CREATOR = new VideoDetailInfoCreator();
    
    public final VideoDetailInfo_V2$Drama getCurrentDrama() {
        return currentDrama;
    }
    
    /**
     * The write order below is the parcel layout, and the reader must take the fields in the same
     * order and types. hasLive and isFinish are not written, so after a round trip they are false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(channel);
        dest.writeString(channelId);
        dest.writeString(area);
        dest.writeString(duration);
        dest.writeString(category);
        dest.writeString(publishTime);
        dest.writeString(directorString);
        dest.writeStringArray(directors);
        dest.writeString(actorString);
        dest.writeStringArray(actors);
        // The boolean is sent as an int, 1 for true and 0 for false.
        dest.writeInt(isFavorite?1:0);
        dest.writeString(desc);
        dest.writeString(poster);
        dest.writeInt(resolutionType);
        dest.writeInt(count);
        // Each entry is written with its own writeToParcel, so every item must be a Drama.
        dest.writeTypedList(sourceList);
        dest.writeInt(lastPlayedDramaPosition);
        dest.writeInt(dramaPlayedDuration);
        dest.writeInt(resolutionScaleRatio);
        dest.writeInt(decodeSolution);
        dest.writeInt(chooseDramaFlag);
        dest.writeInt(dramaOrderFlag);
        // currentDrama is written as its own copy. After reading back it is a separate object from
        // the matching entry in sourceList, so changes to one do not reach the other.
        dest.writeParcelable(currentDrama, flags);
    }
    
    /**
     * True when there is no list, or when the stored position is at or past the last index.
     * Example: with five dramas, position 4 gives true and position 3 gives false.
     */
    public final boolean isLastDrama(){
        return sourceList==null || sourceList.isEmpty() || lastPlayedDramaPosition>=(sourceList.size()-1);
    }
}
