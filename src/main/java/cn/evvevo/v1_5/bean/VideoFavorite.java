/*
 * Models one followed video as a record that both Gson and Parcel can carry: id, name, poster,
 * score, follow time, duration, resolution type, update text, an upload flag, an episode count and
 * three spare string slots. createInstance builds one from a VideoDetailInfo2, marks it not
 * uploaded and stamps the time. VideoFavoriteJson carries lists of these under a result key.
 * writeToParcel and CREATOR must agree on the order of all thirteen values.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.key.KeyUtils;

/**
 * 关注Bean类
 *
 */
public class VideoFavorite implements Parcelable {



    /**
     * The JSON names here match the Java field names. Because the annotations pin them, renaming a
     * field alone leaves the JSON keys unchanged.
     */
    @SerializedName("videoId")
    private String videoId;

    @SerializedName("videoName")
    private String videoName;

    @SerializedName("poster")
    private String poster;

    @SerializedName("score")
    private String score;

    /**
     * createInstance fills this from KeyUtils.getCurrentTime, not from System.currentTimeMillis.
     */
    @SerializedName("time")
    private long time;

    @SerializedName("duration")
    private String duration;

    @SerializedName("resolutionType")
    private int resolutionType;//分辨率

    @SerializedName("updateText")
    private String updateText;//内容

    /**
     * Holds a VideoInfoUtils upload code; createInstance starts it at UPLOAD_NO.
     */
    @SerializedName("isUpload")
    private int isUpload;//是否上传

    /**
     * The episode count: the size of the detail's dramaList, or 0 when that list is null.
     */
    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("arg1")
    private String arg1;//预留参数

    @SerializedName("arg2")
    private String arg2;

    @SerializedName("arg3")
    private String arg3;

    /**
     * 通过VideoDetailInfo2创建VideoFavorite对象
     *
     * @param videoDetailInfo
     * @return
     */
    public static VideoFavorite createInstance(VideoDetailInfo2 videoDetailInfo) {
        // Copies the display fields straight from the detail object. The score comes from its
        // Douban average. updateText and the three spare args are set to null explicitly.
        VideoFavorite videoFavorite = new VideoFavorite();
        videoFavorite.setVideoId(videoDetailInfo.getId());
        videoFavorite.setVideoName(videoDetailInfo.getName());
        videoFavorite.setPoster(videoDetailInfo.getPoster());
        videoFavorite.setDuration(videoDetailInfo.getDuration());
        videoFavorite.setResolutionType(videoDetailInfo.getResolutionType());
        videoFavorite.setTime(KeyUtils.getCurrentTime(App.getInstance()));
        videoFavorite.setIsUpload(VideoInfoUtils.UPLOAD_NO); // 本地创建，状态为未上传
        // A detail with no drama list gets a count of 0 instead of throwing a
        // NullPointerException.
        videoFavorite.setTotalCount(videoDetailInfo.getDramaList() != null ? videoDetailInfo.getDramaList().size() : 0);
        videoFavorite.setScore(videoDetailInfo.getDoubanAverage());
        videoFavorite.setUpdateText(null);
        //以下为预留字段，暂时不使用
        videoFavorite.setArg1(null);
        videoFavorite.setArg2(null);
        videoFavorite.setArg3(null);
        return videoFavorite;
    }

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

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getArg3() {
        return arg3;
    }

    public void setArg3(String arg3) {
        this.arg3 = arg3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 13 values in a fixed order: nine strings, one long and three ints, interleaved as the
     * fields are declared.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoName);
        dest.writeString(poster);
        dest.writeString(score);
        dest.writeLong(time);
        dest.writeString(duration);
        dest.writeInt(resolutionType);
        dest.writeString(updateText);
        dest.writeInt(isUpload);
        dest.writeInt(totalCount);

        // 预留参数
        dest.writeString(arg1);
        dest.writeString(arg2);
        dest.writeString(arg3);
    }

    /**
     * Reads the 13 values in write order. A new field must be appended to both methods at the same
     * position, or every later value shifts into the wrong setter.
     */
    public static final Creator<VideoFavorite> CREATOR = new Creator<VideoFavorite>() {

        @Override
        public VideoFavorite createFromParcel(Parcel source) {
            VideoFavorite videoFavorite = new VideoFavorite();
            videoFavorite.setVideoId(source.readString());
            videoFavorite.setVideoName(source.readString());
            videoFavorite.setPoster(source.readString());
            videoFavorite.setScore(source.readString());
            videoFavorite.setTime(source.readLong());
            videoFavorite.setDuration(source.readString());
            videoFavorite.setResolutionType(source.readInt());
            videoFavorite.setUpdateText(source.readString());
            videoFavorite.setIsUpload(source.readInt());
            videoFavorite.setTotalCount(source.readInt());

            videoFavorite.setArg1(source.readString());
            videoFavorite.setArg2(source.readString());
            videoFavorite.setArg3(source.readString());
            return videoFavorite;
        }

        @Override
        public VideoFavorite[] newArray(int size) {
            return new VideoFavorite[size];
        }
    };
}
