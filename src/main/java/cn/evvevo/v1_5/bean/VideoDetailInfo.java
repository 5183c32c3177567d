/*
 * Holds a video's details in the week-hot form, with a list of nested Source entries, each
 * carrying ids, a name, point prices and purchase flags. Only id, name, duration, poster,
 * resolution type and the source list can be read back here. The other fields, and every Source
 * field but id, have setters only. Nothing is derived or checked, so values stay as the caller set
 * them.
 */
package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * 影片详情 (week-hot form): the sources belong to the video itself, not to a drama as in
 * VideoDetailInfo2.
 */
public class VideoDetailInfo {

    private String id;

    private String name;

    /**
     * duration is kept as a string, unlike the int fields below.
     */
    private String duration;

    private String poster;

    private int resolutionType;

    private int chooseDramaFlag;

    private int dramaOrderFlag;

    private String desc;

    /**
     * The list is stored as given and not copied, so later changes to the caller's list show
     * through getSourceList.
     */
    private List<Source> sourceList;

    /**
     * These three positions and durations are plain ints with setters only; no method here checks
     * them against sourceList.
     */
    private int lastPlayedDramaPosition;

    private int dramaPlayedDuration;

    private int currentUsedSourcePosition;

    public VideoDetailInfo() {

    }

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

    public void setChooseDramaFlag(int chooseDramaFlag) {
        this.chooseDramaFlag = chooseDramaFlag;
    }

    public void setDramaOrderFlag(int dramaOrderFlag) {
        this.dramaOrderFlag = dramaOrderFlag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<Source> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<Source> sourceList) {
        this.sourceList = sourceList;
    }

    public void setLastPlayedDramaPosition(int lastPlayedDramaPosition) {
        this.lastPlayedDramaPosition = lastPlayedDramaPosition;
    }

    public void setDramaPlayedDuration(int dramaPlayedDuration) {
        this.dramaPlayedDuration = dramaPlayedDuration;
    }

    public void setCurrentUsedSourcePosition(int currentUsedSourcePosition) {
        this.currentUsedSourcePosition = currentUsedSourcePosition;
    }

    /**
     * 影片来源
     */
    public static class Source {

        private String id;

        private String metaId;

        private String name;

        private int playPointAmount;

        private int downloadPointAmount;

        /**
         * Both purchase flags stay false until their setters are called.
         */
        private boolean playPurchased;

        private boolean downloadPurchased;

        /**
         * childSourceId is an int, while id, metaId and metaTotal are strings.
         */
        private int childSourceId;

        private String metaTotal;

        public Source() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMetaId(String metaId) {
            this.metaId = metaId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayPointAmount(int playPointAmount) {
            this.playPointAmount = playPointAmount;
        }

        public void setDownloadPointAmount(int downloadPointAmount) {
            this.downloadPointAmount = downloadPointAmount;
        }

        public void setPlayPurchased(boolean playPurchased) {
            this.playPurchased = playPurchased;
        }

        public void setDownloadPurchased(boolean downloadPurchased) {
            this.downloadPurchased = downloadPurchased;
        }

        public void setChildSourceId(int childSourceId) {
            this.childSourceId = childSourceId;
        }

        public void setMetaTotal(String metaTotal) {
            this.metaTotal = metaTotal;
        }
    }
}
