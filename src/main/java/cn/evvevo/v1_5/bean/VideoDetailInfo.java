package cn.evvevo.v1_5.bean;

import java.util.List;

/**
 * 影片详情 (week-hot form): the sources belong to the video itself, not to a drama as in
 * VideoDetailInfo2.
 */
public class VideoDetailInfo {

    private String id;

    private List<Source> sourceList;

    private int lastPlayedDramaPosition;

    private int dramaPlayedDuration;

    private int currentUsedSourcePosition;

    public VideoDetailInfo() {

    }

    public String getId() {
        return id;
    }

    public List<Source> getSourceList() {
        return sourceList;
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

        public Source() {

        }

        public String getId() {
            return id;
        }
    }
}
