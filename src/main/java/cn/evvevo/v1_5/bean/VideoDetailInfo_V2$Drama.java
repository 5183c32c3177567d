package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.v1_5.download.DownloadStatus;

import java.util.List;

public final class VideoDetailInfo_V2$Drama implements Parcelable {
    private String id;
    private String title;
    private int playedDuration;
    private DownloadStatus downloadStatus = DownloadStatus.NORMAL;
    private boolean lastWatched;
    private List sources;
    private int currentIndex;
    
    private VideoDetailInfo_V2$VideoSourceInfo currentSource;
    
    /**
     * Returns null when sources is null or empty, or when currentIndex is out of range. Otherwise
     * it caches the source in currentSource and marks it played. So just reading it changes what
     * hasUnplayedNextSource reports later.
     */
    public final VideoDetailInfo_V2$VideoSourceInfo getCurrentSource(){
        VideoDetailInfo_V2$VideoSourceInfo vdi = null;
        if(sources!=null && !sources.isEmpty() && (currentIndex>=0 && currentIndex<sources.size())){
            vdi = currentSource = ((VideoDetailInfo_V2$VideoSourceInfo)sources.get(currentIndex));
            vdi.markPlayed();
        }
        return vdi;
    }
    
    public VideoDetailInfo_V2$Drama(){
        
    }
    
    public final void setPlayedDuration(int playedDuration){
        this.playedDuration = playedDuration;
    }

    public final void setCurrentSource(VideoDetailInfo_V2$VideoSourceInfo currentSource) {
        this.currentSource = currentSource;
    }

    public final void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSources(List sources) {
        this.sources = sources;
    }

    public final void setLastWatched(boolean lastWatched) {
        this.lastWatched = lastWatched;
    }

    public final String getId() {
        return id;
    }

    /**
     * Set sources before the index; with no list only the number is stored. With a non-empty list
     * the index must be in 0..size-1, or List.get throws.
     */
    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        if(sources!=null && sources.size()>0){
            this.currentSource = ((VideoDetailInfo_V2$VideoSourceInfo)(sources.get(currentIndex)));
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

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

    public final List getSources() {
        return sources;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The check wraps around: with three sources and currentIndex 2, it looks at index 0. It
     * returns false when there are no sources.
     */
    public final boolean hasUnplayedNextSource() {
        boolean result = false;
        if(sources!=null && !sources.isEmpty()){
            int nextIndex = (currentIndex+1) % sources.size();
            result = !((VideoDetailInfo_V2$VideoSourceInfo)(sources.get(nextIndex))).isPlayed();
        }
        return result;
    }

    /**
     * Needs a non-empty list. A null list throws NullPointerException, and an empty one divides by
     * zero. Example: three sources and index 2 give 0.
     */
    public final int getNextIndex() {
        return (currentIndex+1) % sources.size();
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
     * currentSource. currentIndex is not written.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(playedDuration);
        dest.writeInt(downloadStatus.getCode());
        dest.writeInt(lastWatched?1:0);
        dest.writeTypedList(sources);
        dest.writeParcelable(currentSource, flags);
    }
    
    
    public static final Parcelable.Creator CREATOR = new DramaCreator();
}
