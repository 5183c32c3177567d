/*
 * Play-history record for one video. It extends FileInfo but keeps its own private copies of
 * several fields whose names match FileInfo's public ones (channelId, imgUrl, duration, most,
 * fromList, playOver, isFinish), and inside History these hide the inherited fields. The getters
 * and setters here read and write only the private copies. The exceptions are setPlayOver, which
 * writes both copies, and the full constructor, which also writes videoId, name, imgUrl and
 * duration into FileInfo's fileId, fileName, imgUrl and duration. Code that reads a History
 * through FileInfo's fields therefore sees only those written values; every other inherited field
 * keeps FileInfo's default.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;

/**
 * 播放记录实体
 * 
 * 
 */
public class History extends FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String videoId; // 视频id
    private String childId; // 视频子id
    private String url;// 视频播放地址
    private String seekTime; // 续播点

    public History() {

    }

    /**
     * Sets the record fields, including playStaus and stopTime, but writes nothing into FileInfo's
     * fields, so FileInfo.imgUrl stays null even though an imgUrl is passed.
     */
    public History(String videoId, String childId, String url, String seekTime, int index, String sourceId, String name,
            String playStaus, String imgUrl, long stopTime, int hasFav) {
        super();
        this.videoId = videoId;
        this.childId = childId;
        this.url = url;
        this.seekTime = seekTime;
        this.index = index;
        this.sourceId = sourceId;
        this.name = name;
        this.playStaus = playStaus;
        this.imgUrl = imgUrl;
        this.stopTime = stopTime;
        this.hasFav = hasFav;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    /**
     * Exposes the class's fixed serialVersionUID, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Minimal form with only the ids, the address and the seek point; index and stopTime stay 0
     * and every other field keeps its default.
     */
    public History(String videoId, String childId, String url, String seekTime) {
        super();
        this.videoId = videoId;
        this.childId = childId;
        this.url = url;
        this.seekTime = seekTime;
    }

    /**
     * Same as the six-argument form plus channelId. channelId goes only into this class's private
     * copy, not into FileInfo.channelId.
     */
    public History(String videoId, String childId, String url, String seekTime, int index, String sourceId,
            String channelId) {
        super();
        this.videoId = videoId;
        this.childId = childId;
        this.url = url;
        this.seekTime = seekTime;
        this.index = index;
        this.sourceId = sourceId;
        this.channelId = channelId;
    }

    public History(String videoId, String childId, String url, String seekTime, int index, String sourceId) {
        super();
        this.videoId = videoId;
        this.childId = childId;
        this.url = url;
        this.seekTime = seekTime;
        this.index = index;
        this.sourceId = sourceId;
    }

    /**
     * This is the only constructor that also fills FileInfo's fields. fileId and fileName come
     * from videoId and name, and imgUrl and duration are written to both copies. With updateTime
     * true, stopTime becomes the current wall-clock time in milliseconds; with false it stays 0.
     */
    public History(String videoId, String childId, String url, String seekTime, int index, String sourceId,
            String channelId, String name, String imgUrl, int hasFav, int historyTag, int total, String duration,
            boolean updateTime) {
        super();
        this.videoId = videoId;
        this.fileId = videoId;
        this.childId = childId;
        this.url = url;
        this.seekTime = seekTime;
        this.index = index;
        this.sourceId = sourceId;
        this.channelId = channelId;
        this.name = name;
        this.fileName = name;
        this.imgUrl = imgUrl;
        // this.imgUrl above is the private field and super.imgUrl is FileInfo's public one, so
        // both assignments are needed for either view to see the image.
        super.imgUrl = imgUrl;
        this.hasFav = hasFav;
        this.historyTag = historyTag;
        this.total = total;
        // setDuration stores the value in the private duration and returns it, so one call fills
        // both copies.
        super.duration = setDuration(duration);
        if (updateTime) {
            setStopTime(System.currentTimeMillis());
        }
    }

    /**
     * These are ordinary instance fields even though they come after the constructors. Each one
     * whose name matches a FileInfo field hides that field inside History.
     */
    private int index; // 在视频组中的位置
    private String sourceId; // 资源id
    private String channelId; // 频道id
    private String name; // 播放源名称
    private String playStaus; // 播放到此的状态(比如是在播放中，还是历史)
    private String imgUrl; // 图片地址
    private long stopTime; // 最后播放时间
    private int hasFav;// 是否收藏
    private int historyTag;// 0代表多季 1代表单季
    private int total; // 总集数
    private String duration; // 视频时长
    private String definition;
    private String areaId;
    private int most;
    private int fromList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Has the same signature as ParentBean's getName, so it overrides it and returns History's
     * private name, not FileInfo.fileName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayStaus() {
        return playStaus;
    }

    public void setPlayStaus(String playStaus) {
        this.playStaus = playStaus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getHasFav() {
        return hasFav;
    }

    public void setHasFav(int hasFav) {
        this.hasFav = hasFav;
    }

    public int getHistoryTag() {
        return historyTag;
    }

    public void setHistoryTag(int historyTag) {
        this.historyTag = historyTag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Returns the stored value instead of void so the full constructor can chain it; other callers
     * may ignore the result.
     */
    public String setDuration(String duration) {
        this.duration = duration;
        return this.duration;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getMost() {
        return most;
    }

    public void setMost(int most) {
        this.most = most;
    }

    public int getFromList() {
        return fromList;
    }

    public void setFromList(int fromList) {
        this.fromList = fromList;
    }

    public int getPlayOver() {
        return playOver;
    }

    /**
     * Writes both copies, so playOver read through a FileInfo reference matches getPlayOver.
     */
    public void setPlayOver(int playOver) {
        this.playOver = playOver;
        super.playOver = playOver;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getIsFinish() {
        return isFinish;
    }

    /**
     * Sets only the private isFinish; FileInfo.isFinish is left untouched.
     */
    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Declared last, but playOver and isFinish hide FileInfo's fields just like the ones above;
     * update has no FileInfo counterpart.
     */
    private int playOver;// 影片是否是最后一集
    private int update;// 影片是否为连载
    private int isFinish;// 影片是否已看完
}
