/*
 * VideoHistory holds one playback-history record. Gson maps it to JSON through the SerializedName
 * keys, and Android moves it between components as a Parcelable. createInstance takes a snapshot
 * of a VideoDetailInfo2 at the moment of the call. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, because a Parcel stores values by position and not by name.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.key.KeyUtils;

/**
 * 播放历史Bean类 (本地数据库、上传/下载的Json及Intent传递共用)
 */
public class VideoHistory implements Parcelable {

    /**
     * Each JSON key is fixed by its annotation, so a Java field can be renamed without changing
     * uploaded or downloaded JSON. Changing the annotation string does change the JSON format.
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
     * createInstance fills this from KeyUtils.getCurrentTime, so records built locally carry that
     * clock rather than the device's own time.
     */
    @SerializedName("time")
    private long time;

    @SerializedName("duration")
    private String duration;

    @SerializedName("resolutionType")
    private int resolutionType;//分辨率

    @SerializedName("sourceId")
    private String sourceId;//片源ID

    @SerializedName("sourceName")
    private String sourceName;//片源名称

    @SerializedName("playedDrama")
    private int playedDrama;//已播放的分集

    @SerializedName("playedDuration")
    private int playedDuration;//已播放时长

    /**
     * This is an int flag, not a boolean. createInstance starts it at VideoInfoUtils.UPLOAD_NO,
     * and other code can change it through setIsUpload.
     */
    @SerializedName("isUpload")
    private int isUpload;//是否上传

    @SerializedName("arg1")
    private String arg1;//预留参数

    @SerializedName("arg2")
    private String arg2;

    @SerializedName("arg3")
    private String arg3;

    /**
     * 通过VideoDetailInfo2创建VideoHistory对象; the source is the one in use by the current
     * drama, which must exist.
     */
    public static VideoHistory createInstance(VideoDetailInfo2 videoDetailInfo) {
        VideoHistory history = new VideoHistory();
        history.setVideoId(videoDetailInfo.getId());
        history.setVideoName(videoDetailInfo.getName());
        history.setPoster(videoDetailInfo.getPoster());
        history.setDuration(videoDetailInfo.getDuration());
        history.setResolutionType(videoDetailInfo.getResolutionType());
        // The current source and its getSource() must both be non-null. Otherwise the next line
        // throws a NullPointerException before the history is returned.
        VideoDetailInfo2.VideoSourceInfo sourceInfo = videoDetailInfo.getCurrentUsedSourceInfo();
        history.setSourceId(sourceInfo.getSource().getId());
        history.setSourceName(sourceInfo.getSource().getName());
        // The drama position and the time played within it are read from the detail object as they
        // stand now. Later playback does not update this record unless new values are set.
        history.setPlayedDrama(videoDetailInfo.getLastPlayedDramaPosition());
        history.setPlayedDuration(videoDetailInfo.getDramaPlayedDuration());
        // This needs App.getInstance() to be ready, so createInstance only works after the
        // application object exists.
        history.setTime(KeyUtils.getCurrentTime(App.getInstance()));
        history.setScore(videoDetailInfo.getDoubanAverage());
        history.setIsUpload(VideoInfoUtils.UPLOAD_NO); // 本地创建，状态为未上传
        return history;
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

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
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

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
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
    public String toString() {
        // poster, score and the three arg fields are left out, so two records that differ only in
        // those fields print the same.
        return "VideoHistory [videoId=" + videoId + ", videoName=" + videoName
                + ", sourceId=" + sourceId + ", sourceName=" + sourceName
                + ", resolutionType=" + resolutionType + ", playedDrama=" + playedDrama
                + ", playedDuration=" + playedDuration + ", duration=" + duration
                + ", time=" + time + ", isUpload=" + isUpload + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the layout of the Parcel. A new field must be written and read
        // at the same position in both methods. For example, a String added after arg3 needs a
        // readString after the arg3 read.
        dest.writeString(videoId);
        dest.writeString(videoName);
        dest.writeString(poster);
        dest.writeString(score);
        // time is a long and is written with writeLong. Reading it back as an int would shift
        // every later read, so duration and all following fields would get the wrong bytes.
        dest.writeLong(time);
        dest.writeString(duration);
        dest.writeInt(resolutionType);
        dest.writeString(sourceId);
        dest.writeString(sourceName);
        dest.writeInt(playedDrama);
        dest.writeInt(playedDuration);
        // isUpload is the last int. After it come three Strings, so the order of types is
        // String×4, long, String, int, String×2, int×3, String×3.
        dest.writeInt(isUpload);

        // 预留参数
        dest.writeString(arg1);
        dest.writeString(arg2);
        dest.writeString(arg3);
    }

    /**
     * Parcelable needs this public static field named CREATOR so Android can rebuild VideoHistory
     * objects from a Parcel.
     */
    public static final Creator<VideoHistory> CREATOR = new Creator<VideoHistory>() {

        // Reads in the same order as writeToParcel.
        @Override
        public VideoHistory createFromParcel(Parcel source) {
            // The implicit no-argument constructor leaves every field at its default. The setter
            // calls below then fill them in the order they were written.
            VideoHistory history = new VideoHistory();
            history.setVideoId(source.readString());
            history.setVideoName(source.readString());
            history.setPoster(source.readString());
            history.setScore(source.readString());
            history.setTime(source.readLong());
            history.setDuration(source.readString());
            history.setResolutionType(source.readInt());
            history.setSourceId(source.readString());
            history.setSourceName(source.readString());
            history.setPlayedDrama(source.readInt());
            history.setPlayedDuration(source.readInt());
            history.setIsUpload(source.readInt());

            // The three arg fields are read last, matching writeToParcel, so a Parcel that ends
            // before them would fail only at these reads.
            history.setArg1(source.readString());
            history.setArg2(source.readString());
            history.setArg3(source.readString());
            return history;
        }

        @Override
        public VideoHistory[] newArray(int size) {
            // The returned array holds only nulls. Android fills it as it reads elements.
            return new VideoHistory[size];
        }
    };
}
