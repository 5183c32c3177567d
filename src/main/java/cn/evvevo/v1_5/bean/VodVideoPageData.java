/*
 * Holds one page of a video-on-demand content list (status, id, total size, page number and the
 * brief video items) and can be passed between Android components as a Parcelable. The list field
 * starts as an empty ArrayList, and updateVideoList, addVideoItem and copyFrom all change that
 * same list in place. equals and hashCode compare the same five fields, and writeToParcel and
 * CREATOR must keep one shared field order.
 */
package cn.evvevo.v1_5.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播视频内容列表页面数据
 */
public class VodVideoPageData implements IBasePageData, Parcelable {
    /** 数据状态 */
    private int status = -1;
    /** 数据ID */
    private String id = null;
    /** 数据总大小 */
    private int totalSize = 0;
    /** 当前页号 */
    private int pageNo = -1;
    /** 视频内容列表 */
    private List<VideoBriefItem> videoList = new ArrayList<VideoBriefItem>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<VideoBriefItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBriefItem> videoList) {
        this.videoList = videoList;
    }

    /**
     * 拷贝视频内容列表到本地
     *
     * @param videoList 需要拷贝的视频列表
     */
    public void updateVideoList(List<VideoBriefItem> videoList){
        // Clearing and refilling in place means any reference already obtained from getVideoList
        // sees the new items. The items themselves are the caller's objects, not copies.
        this.videoList.clear();
        this.videoList.addAll(videoList);
    }

    /**
     * 添加视频内容item
     *
     * @param item
     */
    public void addVideoItem(VideoBriefItem item){
        videoList.add(item);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Copies the scalar fields and the item references from another page. This page keeps its own
     * list instance, so changing one page's list later does not affect the other's.
     */
    public void copyFrom(VodVideoPageData another){
        id = another.getId();
        status = another.getStatus();
        totalSize = another.getTotalSize();
        pageNo = another.getPageNo();
        videoList.clear();
        videoList.addAll(another.getVideoList());
    }

    @Override
    public boolean equals(Object obj) {
        // Also covers null, since null is not an instance of any class.
        if(!(obj instanceof VodVideoPageData))
            return false;

        VodVideoPageData another = (VodVideoPageData)obj;
        if(status != another.status)
            return false;

        // The XOR is true when exactly one id is null, so a null id only equals a null id.
        if(id == null ^ another.id == null)
            return false;

        if(id != null && !id.equals(another.id))
            return false;

        if(totalSize != another.totalSize)
            return false;

        if(pageNo != another.pageNo)
            return false;

        if(videoList.size() != another.videoList.size())
            return false;

        // Items are compared pairwise in order, so the same items in a different order are not
        // equal.
        for(int i = 0;i < videoList.size();i ++){
            if(!videoList.get(i).equals(another.videoList.get(i)))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order equals checks them. For example, status 1, id null,
        // totalSize 10 and pageNo 2 with an empty list give 31*(31*971+2)+1 = 933194, because
        // ArrayList's hash of an empty list is 1.
        int result = 31 * (31 * status + (id == null ? 0 : id.hashCode())) + totalSize;
        return 31 * (31 * result + pageNo) + videoList.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id: " + id);
        builder.append(", status: " + status);
        builder.append(", totalSize: " + totalSize);
        builder.append(", pageNo: " + pageNo);

        // The check is needed because setVideoList accepts null. Only the count is printed, to
        // keep log lines short.
        if(videoList == null){
            builder.append(", videoList: null");
        }else{
            builder.append(", videoList size: " + videoList.size());
        }

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, totalSize, pageNo, status, items) must match the read order in
        // createFromParcel exactly, or fields will be read into the wrong places.
        dest.writeString(id);
        dest.writeInt(totalSize);
        dest.writeInt(pageNo);
        dest.writeInt(status);
        VideoBriefItem[] videoBriefItems = videoList.toArray(new VideoBriefItem[0]);
        dest.writeParcelableArray(videoBriefItems, flags);
    }

    public static final Creator<VodVideoPageData> CREATOR = new Creator<VodVideoPageData>(){

        @Override
        public VodVideoPageData createFromParcel(Parcel source) {
            VodVideoPageData pageData = new VodVideoPageData();
            pageData.setId(source.readString());
            pageData.setTotalSize(source.readInt());
            pageData.setPageNo(source.readInt());
            pageData.setStatus(source.readInt());
            // The class loader of VideoBriefItem is passed so the parcel can rebuild the item
            // objects.
            Parcelable[] videoBriefItems = source.readParcelableArray(VideoBriefItem.class.getClassLoader());
            if(videoBriefItems != null){
                for(Parcelable item : videoBriefItems){
                    pageData.addVideoItem((VideoBriefItem) item);
                }
            }

            return pageData;
        }

        @Override
        public VodVideoPageData[] newArray(int size) {
            return new VodVideoPageData[size];
        }
    };
}
