package cn.evvevo.v1_5.bean;

/**
 * A favourite and the number of dramas it had when stored, sent to ask whether it has new ones.
 */
public class VideoFavoriteUpdateItem {

    private String videoId;
    private int videoCount;

    public VideoFavoriteUpdateItem() {

    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
