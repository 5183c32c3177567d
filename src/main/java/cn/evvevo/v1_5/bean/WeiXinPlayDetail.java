/*
 * Serializable bean describing a WeChat channel's play detail: ids, name, favourite flag, status,
 * total count, play sources and child items keyed by string. It overrides ParentBean's id and name
 * accessors so that both values live in this class's own private fields. Both collections start
 * empty, and their setters replace the references outright.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信频道包含具体课程的封装类
 */
public class WeiXinPlayDetail extends ParentBean implements Serializable {

    /**
     * Stored and returned as given. No method here checks it against the sources or the child
     * items.
     */
    private int totalInfo;
    private String channelId;

    /** 对应ID */
    private String id;
    /** 频道名字 */
    private String name;

    /**
     * Stored under the capitalized name Fav and reached through getFav and setFav.
     */
    private int Fav;
    /** 频道状态 */
    private int status;

    /** 播放源列表 */
    private List<FileInfo.Source> sources = new ArrayList<FileInfo.Source>();
    /** 子集列表 */
    private Map<String, FileInfo.FileChild> hashMaps = new HashMap<String, FileInfo.FileChild>();

    /**
     * These overrides read and write this class's own id field, so a value set here is what getId
     * returns even when the object is used as a ParentBean.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getFav() {
        return Fav;
    }

    public void setFav(int isFav) {
        this.Fav = isFav;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<FileInfo.Source> getSources() {
        return sources;
    }

    /**
     * Replaces the list reference outright, so a null argument makes getSources return null.
     */
    public void setSources(List<FileInfo.Source> sources) {
        this.sources = sources;
    }

    public Map<String, FileInfo.FileChild> getHashMaps() {
        return hashMaps;
    }

    /**
     * Replaces the map reference outright, so a null argument makes getHashMaps return null.
     */
    public void setHashMaps(Map<String, FileInfo.FileChild> hashMaps) {
        this.hashMaps = hashMaps;
    }

    public int getTotalInfo() {
        return totalInfo;
    }

    /**
     * Only stored and returned; nothing in this class derives it.
     */
    public void setTotalInfo(int totalInfo) {
        this.totalInfo = totalInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
