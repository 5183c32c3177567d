/*
 * Carries what playback needs for one video: identity, request flags, a list of PlayUrl
 * resolutions (each with its own list of real addresses) and the index of the resolution in use.
 * setPlayUrlIndex moves that index and also marks the target PlayUrl as played. hasNextResolution
 * relies on those marks to find a resolution not yet tried, walking the list as a ring. isValid
 * and reachTail tell callers whether any resolution has addresses and whether the index sits on
 * the last entry.
 */
package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * 包含播放所需各种信息的实体类
 * 
 *
 */
public class VideoPlayItem {
    
    private String id;
    
    private String name;
    
    private String duration;
    
    private boolean uploadDuration;//是否上报播放历史
    
    private boolean secondaryRequest;//是否为二次取链
    
    private String sourceId;//二次取链时所用的资源渠道ID

    private int requestCount;//影片取链次数
    
    private boolean successed;//是否成功的取到了播放地址
    
    private List<PlayUrl> urlList;//播放地址列表
    
    private List<InnerUrlInfo> innerUrlList;//内置分辨率对应的播放地址列表
    
    private int playUrlIndex;//当前所播放的播放地址在播放地址列表中的索引
    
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
    
    public boolean isUploadDuration() {
        return uploadDuration;
    }

    public void setUploadDuration(boolean uploadDuration) {
        this.uploadDuration = uploadDuration;
    }

    public boolean isSecondaryRequest() {
        return secondaryRequest;
    }

    public void setSecondaryRequest(boolean secondaryRequest) {
        this.secondaryRequest = secondaryRequest;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public boolean getSuccessed() {
        return successed;
    }
    
    public void setSuccessed(boolean successed) {
        this.successed = successed;
    }
    
    public List<PlayUrl> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<PlayUrl> urlList) {
        this.urlList = urlList;
    }

    public List<InnerUrlInfo> getInnerUrlList() {
        return innerUrlList;
    }

    public void setInnerUrlList(List<InnerUrlInfo> innerUrlList) {
        this.innerUrlList = innerUrlList;
    }
    
    public boolean hasInnerUrlList(){
        return innerUrlList != null && !innerUrlList.isEmpty();
    }

    public int getPlayUrlIndex() {
        return playUrlIndex;
    }

    public void setPlayUrlIndex(int playUrlIndex) {
        this.playUrlIndex = playUrlIndex;
        // Marking here makes every resolution ever selected count as played, which stops
        // hasNextResolution from picking it again.
        setPlayUrlPlayed(playUrlIndex);
    }
    
    private void setPlayUrlPlayed(int playUrlIndex){
        // With a non-empty list, the index must lie in 0..size-1, or get throws
        // IndexOutOfBoundsException. With a null or empty list, only the index is stored.
        if(urlList != null && !urlList.isEmpty())
            urlList.get(playUrlIndex).setPlayed(true);
    }
    
    /**
     * Returns true as soon as one PlayUrl has a non-empty realUrlList. A list whose entries all
     * lack real addresses counts as invalid, just like an empty one.
     */
    public boolean isValid(){
        if(urlList == null || urlList.isEmpty()){
            return false;
        }else{
            for(PlayUrl playUrl:urlList){
                if(playUrl.isValid()){
                    return true;
                }
            }
            return false;
        }
    }
    
    public boolean reachTail(){
        // isValid runs first and short-circuits, so urlList.size() is only reached when the list
        // is non-null and non-empty.
        return !isValid() || playUrlIndex == (urlList.size()-1);
    }
    
    /**
     * Wraps past the end: with three entries and index 2, (2+1)%3 gives 0. Needs a non-empty
     * urlList, since a size of 0 would divide by zero.
     */
    public int getAutoChangeNextResolution(){
        return (playUrlIndex+1)%urlList.size();
    }
    
    /**
     * Steps forward from currentPlayUrlIndex, one position per recursive call, looking for the
     * first entry not yet played. When it finds one, it selects it through setPlayUrlIndex and
     * returns true. It returns false once a step lands back on playUrlIndex, so a one-entry list
     * gives false at once. Example with three entries, playUrlIndex 0 and entry 1 already played:
     * the call with 0 steps to 1, sees it is played, recurses from 1, steps to 2, selects 2 and
     * returns true.
     */
    public boolean hasNextResolution(int currentPlayUrlIndex){
        if(urlList == null || urlList.isEmpty())
            return false;
        
        int nextResolutionPosition = (currentPlayUrlIndex+1)%urlList.size();
        if(nextResolutionPosition != playUrlIndex){
            if(!urlList.get(nextResolutionPosition).isPlayed()){
                setPlayUrlIndex(nextResolutionPosition);
                return true;
            }else{
                return hasNextResolution(nextResolutionPosition);
            }
        }else{
            return false;
        }
    }
    
    @Override
    public String toString() {
        return "VideoPlayItem [id=" + id + ", name=" + name + ", duration="
                + duration + ", uploadDuration=" + uploadDuration
                + ", secondaryRequest=" + secondaryRequest + ", sourceId="
                + sourceId + ", requestCount=" + requestCount
                + ", innerUrlList=" + innerUrlList + ", urlList=" + urlList
                + ", playUrlIndex=" + playUrlIndex + "]";
    }

    public static final class InnerUrlInfo{
        
        private int resolutionType;//分辨率类型
        
        private String originalUrl;//原始播放地址（HTTP方式传输）
        
        public InnerUrlInfo(){}
        
        public InnerUrlInfo(int type, String originalUrl){
            this.resolutionType = type;
            this.originalUrl = originalUrl;
        }
        
        public int getResolutionType() {
            return resolutionType;
        }
        
        public void setResolutionType(int resolutionType) {
            this.resolutionType = resolutionType;
        }
        
        public String getOriginalUrl() {
            return originalUrl;
        }
        
        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        @Override
        public String toString() {
            return "InnerUrlInfo [resolutionType=" + resolutionType
                    + ", originalUrl=" + originalUrl + "]";
        }
    }
    
    /**
     * One resolution option: its type and display name, the original address, the played mark set
     * by the outer setPlayUrlIndex, and a list of real addresses with a cursor into it.
     */
    public static final class PlayUrl{
        
        private int resolutionType;//分辨率类型
        
        private String resolutionName;//分辨率名称
        
        private String originalUrl;//原始播放地址（HTTP方式传输）
        
        private boolean isPlayed;//当前分辨率是否已被执行过播放操作
        
        private List<String> realUrlList;//真实播放地址列表
        
        /**
         * Changed only through setCurrentRealUrlIndex; reachTail compares it with the last
         * position in realUrlList, for example index 1 of a two-element list.
         */
        private int currentRealUrlIndex;//当前分辨率对应真实播放地址列表中的索引
        
        public int getResolutionType() {
            return resolutionType;
        }
        
        public void setResolutionType(int resolutionType) {
            this.resolutionType = resolutionType;
        }
        
        public String getResolutionName() {
            return resolutionName;
        }
        
        public void setResolutionName(String resolutionName) {
            this.resolutionName = resolutionName;
        }
        
        public String getOriginalUrl() {
            return originalUrl;
        }
        
        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }
        
        public boolean isPlayed() {
            return isPlayed;
        }
        
        public void setPlayed(boolean isPlayed) {
            this.isPlayed = isPlayed;
        }
        
        public List<String> getRealUrlList() {
            return realUrlList;
        }
        
        public void setRealUrlList(List<String> realUrlList) {
            this.realUrlList = realUrlList;
        }
        
        public int getCurrentRealUrlIndex() {
            return currentRealUrlIndex;
        }
        
        public void setCurrentRealUrlIndex(int currentRealUrlIndex) {
            this.currentRealUrlIndex = currentRealUrlIndex;
        }
        
        public boolean isValid(){
            return realUrlList != null && !realUrlList.isEmpty();
        }
        
        public boolean reachTail(){
            return !isValid() || currentRealUrlIndex == (realUrlList.size()-1);
        }

        @Override
        public String toString() {
            return "PlayUrl [resolutionType=" + resolutionType
                    + ", resolutionName=" + resolutionName + ", originalUrl="
                    + originalUrl + ", realUrlList=" + realUrlList
                    + ", currentRealUrlIndex=" + currentRealUrlIndex + "]";
        }
    }
}
