package cn.evvevo.v1_5.bean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Videos grouped by videoId. compareTo depends on the children being non-empty.
 */
public class VideoGroup implements Comparable<VideoGroup> {

    /** 分组所在目录 **/
    private String groupPath;

    /** 视频ID：以视频ID来分组 **/
    private String videoId;

    /** 清晰度 **/
    private int definition;

    /** 资源ID **/
    private int souceId;

    /** 剧图标URL **/
    private String iconUrl;

    /** 视频名称 **/
    private String name;

    /** 当前U盘的根路径 **/
    private String usbRootPath;

    /** <b>此分组是否为剧</b> **/    
    private boolean isDrama;
    
    /** 分到此组里面的视频 **/
    private ArrayList<VideoChild> children;

    /**
     * @return the souceId
     */
    public int getSouceId() {
        return souceId;
    }

    /**
     * @param souceId the souceId to set
     */
    public void setSouceId(int souceId) {
        this.souceId = souceId;
    }

    /**
     * @return the definition
     */
    public int getDefinition() {
        return definition;
    }

    /**
     * @param definition the definition to set
     */
    public void setDefinition(int definition) {
        this.definition = definition;
    }

    /**
     * @return the videoId
     */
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the groupPath
     */
    public String getGroupPath() {
        return groupPath;
    }

    /**
     * @param groupPath the groupPath to set
     */
    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }
    
    /**
     * Null-safe: a group with no children list reports 0.
     */
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * @return the children
     */
    public ArrayList<VideoChild> getChildren() {
        return children;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(ArrayList<VideoChild> children) {
        // Stored as given and not sorted, unlike addChild, so compareTo's use of the first child
        // assumes an already sorted list.
        this.children = children;
    }
    
    /**
     * 添加子项 ，并且排序
     * @param videoChild
     */
    public void addChild(VideoChild videoChild) {
        if (children == null) {
            children = new ArrayList<VideoChild>();
        }
        children.add(videoChild);
        Collections.sort(children);
    }

    public String getUsbRootPath() {
        return usbRootPath;
    }

    public void setUsbRootPath(String usbRootPath) {
        this.usbRootPath = usbRootPath;
    }

    public boolean isDrama() {
        return isDrama;
    }

    public void setDrama(boolean isDrama) {
        this.isDrama = isDrama;
    }



    /**
     * Compares the first child of each group, which after addChild is the earliest one. Both
     * groups need at least one child, or get(0) throws. If either first child has no createTime,
     * this group ranks after the other.
     */
    @Override
    public int compareTo(VideoGroup another) {
        Long createTime = children.get(0).getCreateTime();
        Long anotherTime = another.getChildren().get(0).getCreateTime();    
        if (createTime == null || anotherTime == null) {
            return 1;
        } else {
            return  createTime.compareTo(anotherTime);
        }
    }
}
