/*
 * Holds the detail of one video together with its dramas, each drama's playback sources and each
 * source's origin, and carries all of it between components as a Parcel. VideoDetailInfo2 keeps
 * the Drama list and the drama now current. Each Drama keeps its VideoSourceInfo list and the
 * index of the source in use, and each source holds a Source. Every Parcelable here writes its
 * fields in a fixed order, and its creator reads them back in that same order. Reading a drama's
 * current source marks it played, and the next-source checks use that mark, wrapping around the
 * list.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.v1_5.util.ScaleUtils.DownloadStatus;

import java.util.Arrays;
import java.util.List;

/**
 * 影片详情数据封装  
 */
public class VideoDetailInfo2 implements Parcelable{

    private int chooseDramaFlag; //选集标识
    
    private int dramaOrderFlag;  //标识剧集顺序是否可换向

    /**
     * The drama now selected. setLastPlayedDramaPosition keeps it in step with dramaList, and it
     * is written to the parcel last, after everything else.
     */
    private Drama currentDrama;
    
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
    
    /**
     * Not part of the parcel and read only by toString, so a copy rebuilt from a Parcel always has
     * false here.
     */
    @Deprecated
    private boolean hasLive;
    
    /** 描述 */
    private String desc;
    
    /**
     * Not written to the parcel either, so a copy read back starts with false; resetFinish is the
     * only method here that changes it.
     */
    @Deprecated
    private boolean isFinish; // 是否更新完毕
    
    /** 视频海报 */
    private String poster;
    
    /** 分辨率 */
    private int resolutionType;
    
    /** 集数 */
    private int count;
    
    /**
     * Items are cast to Drama when read, so the list must hold only Drama
     * objects.
     */
    private List dramaList;  //剧集列表
    
    /**
     * Index into dramaList, normally set through setLastPlayedDramaPosition. reachTail compares it
     * with the list size. The parcel stores this number and currentDrama separately, so reading
     * one back never derives the other.
     */
    private int lastPlayedDramaPosition;
    
    private int dramaPlayedDuration;
    
    private int resolutionScaleRatio;
    
    private int decodeSolution;
    
    private String doubanAverage; //豆瓣评分
    
    private String doubanId;
    
    private String apiKey;
    
    /**
     * Returns the stored raw list itself, typed as List<Drama> without any check. Changes made
     * through it reach this object, including the entries that later getCurrentUsedSourceInfo
     * calls read.
     */
    public final List<Drama> getDramaList() {
        return dramaList;
    }
    
    public final void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }
    
    public final void setCurrentDrama(Drama currentDrama) {
        this.currentDrama = currentDrama;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Only stores the list; currentDrama and lastPlayedDramaPosition are left as they were. Call
     * setLastPlayedDramaPosition afterwards so the current drama comes from the new list.
     */
    public final void setDramaList(List dramaList) {
        this.dramaList = dramaList;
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
     * Call setDramaList first. When the list is null or empty, only the number is stored and
     * currentDrama keeps its old value. With a non-empty list the position must be in 0..size-1,
     * or List.get throws IndexOutOfBoundsException.
     */
    public final void setLastPlayedDramaPosition(int lastPlayedDramaPosition) {
        this.lastPlayedDramaPosition = lastPlayedDramaPosition;
        if(dramaList!=null && dramaList.size()>0){
            this.currentDrama = ((Drama)dramaList.get(lastPlayedDramaPosition));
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

    public final String getDoubanAverage() {
        return doubanAverage;
    }

    public final void setDoubanAverage(String doubanAverage) {
        this.doubanAverage = doubanAverage;
    }

    public final void setDoubanId(String doubanId) {
        this.doubanId = doubanId;
    }

    public final void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Same test as the first two conditions of reachTail: a null list and an empty list both count
     * as having no drama.
     */
    public final boolean hasDrama() {
        return dramaList != null && !dramaList.isEmpty();
    }

    /**
     * The source in use of the current drama; null without a current drama.
     */
    public final VideoSourceInfo getCurrentUsedSourceInfo() {
        return currentDrama == null ? null : currentDrama.getCurrentUsedSourceInfo();
    }

    /**
     * Does nothing without a current drama. Otherwise it hands over to
     * Drama.setCurrentUsedSourceInfo, which moves that drama's index only when the source object
     * is one of its list entries.
     */
    public final void setCurrentUsedSourceInfo(VideoSourceInfo sourceInfo) {
        if (currentDrama != null) {
            currentDrama.setCurrentUsedSourceInfo(sourceInfo);
        }
    }


    /**
     * Android looks up this static field to rebuild the object, so its name and public static
     * final form must stay. It is typed raw, but the creator it holds produces VideoDetailInfo2.
     */
    public static final Parcelable.Creator CREATOR = new VideoDetailInfoCreator();
    
    public final Drama getCurrentDrama() {
        return currentDrama;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match VideoDetailInfoCreator.createFromParcel field for field.
        // A field added, removed or moved on one side only makes every later read take the wrong
        // value.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(channel);
        dest.writeString(channelId);
        dest.writeString(area);
        dest.writeString(duration);
        dest.writeString(category);
        dest.writeString(publishTime);
        dest.writeString(directorString);
        // writeStringArray marks a null array, and createStringArray turns that mark back into
        // null, so missing directors or actors survive the round trip as null.
        dest.writeStringArray(directors);
        dest.writeString(actorString);
        dest.writeStringArray(actors);
        // Booleans go out as 1 or 0 and come back as true only for 1.
        dest.writeInt(isFavorite?1:0);
        dest.writeString(desc);
        dest.writeString(poster);
        dest.writeInt(resolutionType);
        dest.writeInt(count);
        // The entries are written without their class names and are rebuilt with Drama.CREATOR
        // when read, so each entry must be a Drama. A null list is marked and comes back as null.
        dest.writeTypedList(dramaList);
        dest.writeInt(lastPlayedDramaPosition);
        dest.writeInt(dramaPlayedDuration);
        dest.writeInt(resolutionScaleRatio);
        dest.writeInt(decodeSolution);
        dest.writeInt(chooseDramaFlag);
        dest.writeInt(dramaOrderFlag);
        dest.writeString(doubanAverage);
        dest.writeString(doubanId);
        dest.writeString(apiKey);
        // currentDrama is written as its own copy. After reading back it is a separate object from
        // the matching entry in dramaList, so changes to one do not reach the other.
        dest.writeParcelable(currentDrama, flags);
    }
    
    /**
     * True when there is nothing after the current drama. With 5 dramas and position 4, 4 >= 4
     * gives true; with position 3 it is false. A missing or empty list also gives true.
     */
    public final boolean reachTail(){
        return dramaList==null || dramaList.isEmpty() || lastPlayedDramaPosition>=(dramaList.size()-1);
    }

    private static final class VideoDetailInfoCreator implements Parcelable.Creator<VideoDetailInfo2> {
        @Override
        public VideoDetailInfo2 createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and fills the fields directly, without the
            // setters. This way setLastPlayedDramaPosition never runs here, and currentDrama is
            // taken from the parcel instead of the list.
            VideoDetailInfo2 info = new VideoDetailInfo2();
            info.id = in.readString();
            info.name = in.readString();
            info.channel = in.readString();
            info.channelId = in.readString();
            info.area = in.readString();
            info.duration = in.readString();
            info.category = in.readString();
            info.publishTime = in.readString();
            info.directorString = in.readString();
            info.directors = in.createStringArray();
            info.actorString = in.readString();
            info.actors = in.createStringArray();
            info.isFavorite = in.readInt() == 1;
            info.desc = in.readString();
            info.poster = in.readString();
            info.resolutionType = in.readInt();
            info.count = in.readInt();
            info.dramaList = in.createTypedArrayList(Drama.CREATOR);
            info.lastPlayedDramaPosition = in.readInt();
            info.dramaPlayedDuration = in.readInt();
            info.resolutionScaleRatio = in.readInt();
            info.decodeSolution = in.readInt();
            info.chooseDramaFlag = in.readInt();
            info.dramaOrderFlag = in.readInt();
            info.doubanAverage = in.readString();
            info.doubanId = in.readString();
            info.apiKey = in.readString();
            // The class loader of Drama lets readParcelable find Drama's creator. A null
            // currentDrama that was written comes back as null.
            info.currentDrama = in.readParcelable(Drama.class.getClassLoader());
            return info;
        }

        @Override
        public VideoDetailInfo2[] newArray(int size) {
            return new VideoDetailInfo2[size];
        }
    }

    public static final class Drama implements Parcelable {
        private String id;
        private String title;
        /**
         * Not part of Drama's parcel, so a drama read back from a Parcel has a null duration.
         */
        private String duration;
        private int playedDuration;
        /**
         * NORMAL by default. getDownloadStatus also replaces a null value with NORMAL before
         * returning it.
         */
        private DownloadStatus downloadStatus = DownloadStatus.NORMAL;
        private boolean lastWatched;
        /**
         * Raw list. Its entries are cast to VideoSourceInfo when read and rebuilt with
         * VideoSourceInfo.CREATOR from a parcel, so it must hold only VideoSourceInfo objects.
         */
        private List sources;
        /**
         * Not checked when set through setCurrentUsedSourcePosition or the parcel.
         * getCurrentUsedSourceInfo returns null while it is outside 0..size-1, and the next-source
         * methods work from it modulo the size.
         */
        private int currentSourceIndex;
    
        /**
         * The last source handed out or set. After setCurrentUsedSourceInfo with an object that is
         * not in sources, it can differ from sources.get(currentSourceIndex).
         */
        private VideoSourceInfo currentSource;
    
        /**
         * Returns null when sources is null or empty, or when currentSourceIndex is out of range. Otherwise
         * it caches the source in currentSource and marks it played. So just reading it changes what
         * hasUnplayedNextSource reports later.
         */
        public final VideoSourceInfo getCurrentUsedSourceInfo(){
            VideoSourceInfo vdi = null;
            if(sources!=null && !sources.isEmpty() && (currentSourceIndex>=0 && currentSourceIndex<sources.size())){
                vdi = currentSource = ((VideoSourceInfo)sources.get(currentSourceIndex));
                vdi.markPlayed();
            }
            return vdi;
        }
    
        public Drama(){
        
        }
    
        public final void setPlayedDuration(int playedDuration){
            this.playedDuration = playedDuration;
        }

        public final void setCurrentUsedSourceInfo(VideoSourceInfo currentSource) {
            this.currentSource = currentSource;
            // indexOf relies on equals, which VideoSourceInfo does not override, so only the very
            // same object matches. A copy read from a parcel leaves the index where it was, and
            // the next getCurrentUsedSourceInfo returns the list entry at that old index.
            int index = sources == null ? -1 : sources.indexOf(currentSource);
            if (index >= 0) {
                this.currentSourceIndex = index;
            }
        }

        public final void setDownloadStatus(DownloadStatus downloadStatus) {
            this.downloadStatus = downloadStatus;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setSourceList(List sources) {
            this.sources = sources;
        }

        public final void setLastWatched(boolean lastWatched) {
            this.lastWatched = lastWatched;
        }

        public final String getId() {
            return id;
        }

        /**
         * With a non-empty list the index must be in 0..size-1, or List.get throws. With a null or
         * empty list only the number is stored. Unlike getCurrentUsedSourceInfo, this does not
         * mark the source played.
         */
        public final void setCurrentUsedSourcePosition(int currentSourceIndex) {
            this.currentSourceIndex = currentSourceIndex;
            if(sources!=null && sources.size()>0){
                this.currentSource = ((VideoSourceInfo)(sources.get(currentSourceIndex)));
            }
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setDuration(String duration) {
            this.duration = duration;
        }

        public final String getTitle() {
            return title;
        }

        /**
         * writeToParcel calls this getter rather than reading the field, so a null status still
         * writes NORMAL's code.
         */
        public final DownloadStatus getDownloadStatus() {
            if (downloadStatus == null) {
                downloadStatus = DownloadStatus.NORMAL;
            }
            return downloadStatus;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public final List<VideoSourceInfo> getSourceList() {
            return sources;
        }

        public final int getCurrentUsedSourcePosition() {
            return currentSourceIndex;
        }

        /**
         * The check wraps around: with three sources and currentSourceIndex 2, it looks at index 0. It
         * returns false when there are no sources.
         */
        public final boolean hasUnplayedNextSource() {
            boolean result = false;
            if(sources!=null && !sources.isEmpty()){
                int nextIndex = (currentSourceIndex+1) % sources.size();
                // Only the one next source is checked, not all of them. With three sources, index
                // 0 and source 1 played, the result is false even if source 2 is unplayed.
                result = !((VideoSourceInfo)(sources.get(nextIndex))).isPlayed();
            }
            return result;
        }

        /**
         * Same wrap-around as hasUnplayedNextSource: with 4 sources and index 3 it gives 0. Call
         * it only when isNullSource is false: a null list throws NullPointerException, and an
         * empty one divides by zero.
         */
        public final int getSourceAutoChangeNextPosition() {
            return (currentSourceIndex+1) % sources.size();
        }

        /** True while the drama has no source list yet (or an empty one). */
        public final boolean isNullSource() {
            return sources == null || sources.isEmpty();
        }

        /** True when there is no other source to change to. */
        public final boolean isUniqueSource() {
            return sources == null || sources.size() <= 1;
        }
    
        @Override
        public final String toString() {
            return "Drama [id=" + id + ", title=" + title
                    + ", playedDuration=" + playedDuration
                    + ", downloadStatus=" + downloadStatus + ", lastWatched="
                    + lastWatched + "]";
        }

        /**
         * Parcel order is id, title, playedDuration, status code, lastWatched as 1/0, sources,
         * currentSource, currentSourceIndex.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeInt(playedDuration);
            // The status goes out as its numeric code and comes back through
            // DownloadStatus.valueOf in DramaCreator.
            dest.writeInt(getDownloadStatus().value());
            dest.writeInt(lastWatched?1:0);
            dest.writeTypedList(sources);
            // currentSource is written as a separate copy after the list. Once read back it is no
            // longer the same object as its list entry, until getCurrentUsedSourceInfo assigns the
            // list entry to it again.
            dest.writeParcelable(currentSource, flags);
            dest.writeInt(currentSourceIndex);
        }
    
    
        public static final Parcelable.Creator CREATOR = new DramaCreator();

        private static final class DramaCreator implements Parcelable.Creator<Drama> {
            @Override
            public Drama createFromParcel(Parcel in) {
                Drama drama = new Drama();
                drama.id = in.readString();
                drama.title = in.readString();
                drama.playedDuration = in.readInt();
                drama.downloadStatus = DownloadStatus.valueOf(in.readInt());
                drama.lastWatched = in.readInt() == 1;
                drama.sources = in.createTypedArrayList(VideoSourceInfo.CREATOR);
                // The class loader of VideoSourceInfo lets readParcelable find that type's
                // creator.
                drama.currentSource = in.readParcelable(VideoSourceInfo.class.getClassLoader());
                drama.currentSourceIndex = in.readInt();
                return drama;
            }

            @Override
            public Drama[] newArray(int size) {
                return new Drama[size];
            }
        }
    }

    public static final class VideoSourceInfo implements Parcelable{
    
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
        /**
         * Written as a typed list and always rebuilt with Language.CREATOR, so its entries are
         * expected to be Language objects.
         */
        private List languageList; //影片语言列表
        private String metaDuration; //片源时长
        /**
         * Set only by markPlayed, which Drama.getCurrentUsedSourceInfo calls. Nothing here clears it again.
         */
        private boolean played;//是否播放过
    
        private Source source; //影片来源
    
        public VideoSourceInfo(){
            // Every new source starts with an empty Source, so getSource returns non-null unless
            // setSource or a parcel sets it to null.
            source = new Source();
        }

        public final String getId() {
            return id;
        }

        public final void setResolutionType(int resolutionType) {
            this.resolutionType = resolutionType;
        }

        public final void setSource(Source source) {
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
    
        public final int getPlayPointAmount() {
            return playPointAmount;
        }

        public final boolean isPlayPurchased() {
            return isPlayPurchased;
        }

        public final void setMetaDuration(String metaDuration) {
            this.metaDuration = metaDuration;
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

        public final Source getSource() {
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

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The played flag is not part of this parcel, so a source read back always counts as
            // unplayed, and hasUnplayedNextSource on the rebuilt drama sees it as new.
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
            dest.writeTypedList(languageList);
            // The Source is written with its class name, so VideoSourceInfoCreator can read it
            // back with readParcelable.
            dest.writeParcelable(source, flags);
            // metaDuration comes last, after source, and VideoSourceInfoCreator reads it last to
            // match.
            dest.writeString(metaDuration);
        }
    
        public static final Parcelable.Creator CREATOR = new VideoSourceInfoCreator();

        private static final class VideoSourceInfoCreator implements Parcelable.Creator<VideoSourceInfo> {
            @Override
            public VideoSourceInfo createFromParcel(Parcel in) {
                VideoSourceInfo info = new VideoSourceInfo();
                info.id = in.readString();
                info.metaId = in.readString();
                info.name = in.readString();
                info.sourceThumbnail = in.readString();
                info.sourceSubtitle = in.readString();
                info.resolutionType = in.readInt();
                info.playPointAmount = in.readInt();
                info.downloadPointAmount = in.readInt();
                info.isPlayPurchased = in.readInt() == 1;
                info.isDownloadPurchased = in.readInt() == 1;
                info.childSourceId = in.readInt();
                info.languageList = in.createTypedArrayList(Language.CREATOR);
                info.source = in.readParcelable(Source.class.getClassLoader());
                info.metaDuration = in.readString();
                return info;
            }

            @Override
            public VideoSourceInfo[] newArray(int size) {
                return new VideoSourceInfo[size];
            }
        }
    }

    /**
     * A source's origin: id, metaId and name. All three go into the parcel in that order and are
     * read back in that order.
     */
    public static final class Source implements Parcelable{
    
        private String id; //来源ID 
        private String metaId; 
        private String name;//来源名称
    
        public Source(){
        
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

        public final String getName() {
            return name;
        }

        @Override
        public final int describeContents() {
            return 0;
        }
    
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(metaId);
            dest.writeString(name);
        }
    
        public static final Parcelable.Creator CREATOR = new SourceCreator();

        private static final class SourceCreator implements Parcelable.Creator<Source> {
            @Override
            public Source createFromParcel(Parcel in) {
                Source source = new Source();
                source.id = in.readString();
                source.metaId = in.readString();
                source.name = in.readString();
                return source;
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        }
    }

    /**
     * Still needed to read parcels, because VideoSourceInfoCreator rebuilds languageList with
     * Language.CREATOR.
     */
    @Deprecated
    public static final class Language implements Parcelable{
    
        private String id; //语言ID
        private String name;//语言名称
    
        public Language(){
        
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
    
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    
        public static final Parcelable.Creator CREATOR = new LanguageCreator();

        private static final class LanguageCreator implements Parcelable.Creator<Language> {
            @Override
            public Language createFromParcel(Parcel in) {
                Language language = new Language();
                language.id = in.readString();
                language.name = in.readString();
                return language;
            }

            @Override
            public Language[] newArray(int size) {
                return new Language[size];
            }
        }
    }
}
