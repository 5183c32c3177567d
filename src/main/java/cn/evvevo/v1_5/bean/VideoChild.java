/*
 * Describes one video queued for or kept from a download: which video and episode it is, its
 * source and definition, the current download URL and two stacks of fallback URLs and sources.
 * Gson stores fields under short names. The transient ones (USB root, local path, status,
 * progress, key) stay out of the JSON but still travel in a Parcel. Identity comes from a key
 * derived from videoId and dramaIndex, which drives equals and hashCode. Ordering uses createTime
 * and falls back to dramaIndex. Fallback sources are filled by initDownloadSourceStack, checked by
 * hasDownloadSourceStack and consumed by popSourceInfo.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.evvevo.v1_5.util.DownloadFileUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class VideoChild implements Parcelable, Comparable<VideoChild>, Cloneable {

    /** 等待下载 **/
    public static final int DOWNLOAD_WAIT = 0;

    /** 下载中 **/
    public static final int DOWNLOADING = 1;

    /** 下载成功 **/
    public static final int DOWNLOAD_SUCCUSS = 2;

    /** 下载停止 **/
    public static final int DOWNLOAD_STOP = 4;

    /** 下载失败 **/
    public static final int DOWNLOAD_FAIL = 5;

    /** 下载处理中 **/
    public static final int DOWNLOAD_PROCESSING = 6;

    /**
     * Gson reads and writes these fields under single-letter names. Renaming a Java field does not
     * change the JSON, but changing a letter stops JSON written with the old letter from being
     * read back.
     */
    @SerializedName("r")
    private int sourceId;
    
    @SerializedName("b")
    private String sourceName;
   
    @SerializedName("c")
    private int definition;

    @SerializedName("d")
    private boolean isDrama;

    @SerializedName("e")
    private String dramaId;

    @SerializedName("f")
    private String videoId;

    /**
     * Fallback download URLs. The constructors and clearDownloadData leave this null, so check for
     * null before pushing or popping.
     */
    @SerializedName(value = "n")
    private Stack<String> reserveDownloadUrlStack;
    
    /** 备用下载源，每项格式为 "视频源ID#源ID#源名称" **/
    @SerializedName(value = "z")
    private Stack<String> reserveDownloadSourceStack;

    /** 当前U盘的根路径 **/
    private transient String usbRootPath;

    /** 当前下载的视频序号 **/
    @SerializedName("g")
    private int dramaIndex;

    /** 剧图标url **/
    @SerializedName("i")
    private String iconUrl;

    /** 视频名称 **/
    @SerializedName("k")
    private String name;

    /** 分组名称 **/
    @SerializedName("l")
    private String groupName;

    /** 下载视频的地址 **/
    @SerializedName("h")
    private String downloadUrl;

    /** 视频本地地址： 本地 **/
    private transient String videoPath;

    /** 当前下载的状态 **/
    private transient int status;

    /** 下载的进度 **/
    private transient float progress;

    @SerializedName("j")
    private String duration;

    /**
     * Boxed so that it can be null until initCreateTime or a setter fills it. compareTo treats
     * null on either side, or 0 on both sides, as having no valid time.
     */
    @SerializedName("m")
    private Long createTime;

    /** 当前子项的key：用于唯一标识该视频 ，由DownloadFileUtils.genKeyForVideo（...）生成 **/
    private transient String key;

    /*-------------------各构造方法----------------------------*/

    public VideoChild() {
        super();
    }

    /**
     * Leaves sourceId, sourceName, downloadUrl and duration unset, and leaves createTime null
     * until initCreateTime is called.
     */
    public VideoChild(String usbRootPath, String videoId, String dramaId, int dramaIndex, String iconUrl, int definition, boolean isDrama, String name, String groupName) {
        super();
        this.usbRootPath = usbRootPath;
        this.definition = definition;
        this.isDrama = isDrama;
        this.dramaId = dramaId;
        this.videoId = videoId;
        this.dramaIndex = dramaIndex;
        this.iconUrl = iconUrl;
        this.name = name;
        this.groupName = groupName;
    }

    /**
     * 转换成VideoGroup
     * */
    public VideoGroup toVideoGroup() {
        // Fills a new group from the fields this child shares with it. The group path is the
        // parent directory of videoPath, and it is set only when videoPath is non-null and that
        // file exists. This child is not added to the group's children.
        VideoGroup videoGroup = new VideoGroup();
        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists()) {
                videoGroup.setGroupPath(file.getParent());
            }
        }
        videoGroup.setIconUrl(iconUrl);
        videoGroup.setName(groupName);
        videoGroup.setSouceId(sourceId);
        videoGroup.setVideoId(videoId);
        videoGroup.setUsbRootPath(usbRootPath);
        videoGroup.setDefinition(definition);
        videoGroup.setDrama(isDrama);
        return videoGroup;
    }

    /**
     * Drops the current URL and both fallback stacks, so hasDownloadSourceStack returns false
     * afterwards.
     */
    public void clearDownloadData() {
        downloadUrl = null;
        reserveDownloadUrlStack = null;
        reserveDownloadSourceStack = null;
    }

    /*---------------------各Getter/Setter方法-----------------------------*/

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    
    public String getVideoId() {
        return videoId;
    }
   
    /**
     * @param videoId the videoId to set
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * @return the dramaId
     */
    public String getDramaId() {
        return dramaId;
    }

    /**
     * @param dramaId the dramaId to set
     */
    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    /**
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @param downloadUrl the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the videoPath
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * @param videoPath the videoPath to set
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the dramaIndex
     */
    public int getDramaIndex() {
        return dramaIndex;
    }

    /**
     * @param dramaIndex the dramaIndex to set
     */
    public void setDramaIndex(int dramaIndex) {
        this.dramaIndex = dramaIndex;
    }

    /**
     * @return the usbRootPath
     */
    public String getUsbRootPath() {
        return usbRootPath;
    }

    /**
     * @param usbRootPath the usbRootPath to set
     */
    public void setUsbRootPath(String usbRootPath) {
        this.usbRootPath = usbRootPath;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the progress
     */
    public float getProgress() {
        return progress;
    }

    /**
     * @param progress the progress to set
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * @return the isDrama
     */
    public boolean isDrama() {
        return isDrama;
    }

    /**
     * @param isDrama the isDrama to set
     */
    public void setDrama(boolean isDrama) {
        this.isDrama = isDrama;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void initCreateTime() {
        // Only fills an empty time, so calling this again keeps the first timestamp. A stored 0
        // counts as unset.
        if (createTime == null || createTime == 0) {
            createTime = System.currentTimeMillis();
        }
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Stack<String> getReserveDownloadUrlStack() {
        return reserveDownloadUrlStack;
    }

    public void setReserveDownloadUrlStack(Stack<String> reserveDownloadUrlStack) {
        this.reserveDownloadUrlStack = reserveDownloadUrlStack;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * The key is built once from videoId and dramaIndex and then cached. Changing either value
     * later does not update the key unless setKey is called, and equals and hashCode keep using
     * the cached value.
     */
    public String getKey() {
        if (key == null) {
            key = DownloadFileUtils.genKeyForVideo(videoId, dramaIndex);
        }
        return key;
    }

    /**
     * Replacing the key changes how this item compares in equals and where it hashes in sets or
     * maps.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public Stack<String> getReserveDownloadSourceStack() {
        return reserveDownloadSourceStack;
    }

    public void setReserveDownloadSourceStack(Stack<String> reserveDownloadSourceStack) {
        this.reserveDownloadSourceStack = reserveDownloadSourceStack;
    }

    /*------------------------Override Method-----------------------------*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two children are equal when their keys match, whatever their status, path or download
        // data.
        return o instanceof VideoChild && getKey().equals(((VideoChild) o).getKey());

    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    /**
     * The write order must match createFromParcel exactly. usbRootPath, videoPath, status and
     * progress are written here even though Gson skips them. The cached key is not written, and
     * getKey rebuilds it on demand.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceId);
        dest.writeString(sourceName);
        dest.writeInt(definition);
        dest.writeByte((byte) (isDrama ? 1 : 0));
        dest.writeString(dramaId);
        dest.writeInt(dramaIndex);
        dest.writeString(videoId);
        dest.writeString(downloadUrl);
        dest.writeString(iconUrl);
        dest.writeString(duration);
        dest.writeString(name);
        dest.writeString(videoPath);
        dest.writeString(groupName);
        dest.writeString(usbRootPath);
        dest.writeInt(status);
        dest.writeFloat(progress);
        // A null createTime is written as 0, so after a round trip it comes back as 0 rather than
        // null. initCreateTime treats that 0 as unset, and compareTo falls back to dramaIndex only
        // when both sides are 0.
        dest.writeLong(createTime == null ? 0 : createTime);
        dest.writeList(reserveDownloadUrlStack);
        dest.writeList(reserveDownloadSourceStack);
    }

    /**
     * 将数据编码为Parcel时，必须有此域
     */
    public static final Parcelable.Creator<VideoChild> CREATOR = new Parcelable.Creator<VideoChild>() {

        @Override
        public VideoChild createFromParcel(Parcel source) {
            VideoChild ret = new VideoChild();
            ret.setSourceId(source.readInt());
            ret.setSourceName(source.readString());
            ret.setDefinition(source.readInt());
            ret.setDrama(source.readByte() == 1);
            ret.setDramaId(source.readString());
            ret.setDramaIndex(source.readInt());
            ret.setVideoId(source.readString());
            ret.setDownloadUrl(source.readString());
            ret.setIconUrl(source.readString());
            ret.setDuration(source.readString());
            ret.setName(source.readString());
            ret.setVideoPath(source.readString());
            ret.setGroupName(source.readString());
            ret.setUsbRootPath(source.readString());
            ret.setStatus(source.readInt());
            ret.setProgress(source.readFloat());
            ret.setCreateTime(source.readLong());
            // A fresh Stack is installed before each readList, so an unparcelled child always has
            // non-null stacks.
            ret.setReserveDownloadUrlStack(new Stack<String>());
            source.readList(ret.getReserveDownloadUrlStack(), String.class.getClassLoader());
            ret.setReserveDownloadSourceStack(new Stack<String>());
            source.readList(ret.getReserveDownloadSourceStack(), String.class.getClassLoader());
            return ret;
        }

        @Override
        public VideoChild[] newArray(int size) {
            return new VideoChild[size];
        }
    };

    /**
     * Examples: times 0 and 5 are both non-null and not both 0, so the 0 item sorts first. A null
     * paired with 100 falls back to dramaIndex, and so do 0 and 0.
     */
    @Override
    public int compareTo(VideoChild another) {
        if (createTime == null || another.getCreateTime() == null || (createTime == 0 && another.getCreateTime() == 0)) {// 没有有效的createTime时按dramaIndex排序
            return Integer.valueOf(dramaIndex).compareTo(Integer.valueOf(another.getDramaIndex()));
        } else {
            return createTime.compareTo(another.getCreateTime());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        // Both stacks are copied when present, so pushing or popping on the clone leaves this item untouched.
        // The strings inside are shared, as are all other fields, including a key that is already
        // cached.
        VideoChild videoChild = null;
        try {
            videoChild = (VideoChild) super.clone();
            videoChild.setReserveDownloadUrlStack(reserveDownloadUrlStack == null ? null : (Stack<String>) reserveDownloadUrlStack.clone());
            videoChild.setReserveDownloadSourceStack(reserveDownloadSourceStack == null ? null : (Stack<String>) reserveDownloadSourceStack.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return videoChild;
    }

    /**
     * True only when a non-empty fallback source stack exists; check this before popSourceInfo,
     * which pops without any guard.
     */
    public boolean hasDownloadSourceStack() {
        return reserveDownloadSourceStack != null && !reserveDownloadSourceStack.isEmpty();
    }

    public String[] popSourceInfo() {
        // Each entry has the form videoSourceId#sourceId#sourceName, so split gives three parts,
        // or more if the name itself contains '#'. An empty stack throws EmptyStackException, and
        // a null one throws NullPointerException.
        String[] sourceInfo = reserveDownloadSourceStack.pop().split("#");
        return sourceInfo;
    }

    /**
     * Replaces any earlier stack with one entry per source, in the same format that popSourceInfo
     * splits.
     */
    public void initDownloadSourceStack(List<VideoDetailInfo2.VideoSourceInfo> videoSourceList) {
        reserveDownloadSourceStack = new Stack<String>();
        for (VideoDetailInfo2.VideoSourceInfo videoSoure: videoSourceList) {
            StringBuilder builder = new StringBuilder();
            builder.append(videoSoure.getId()).append("#").append(videoSoure.getSource().getId()).append("#").append(videoSoure.getSource().getName());
            // For sources [A, B, C], the loop leaves C on top. The reverse below puts A on top, so
            // pops return A, B, C in list order.
            reserveDownloadSourceStack.add(builder.toString());
        }
        //添加到Stack里面后颠倒次序，以便取的时候正好相反
        Collections.reverse(reserveDownloadSourceStack);
    }
}
