/*
 * Serializable bean for one channel on a week view: its name, id, poster and the list of video
 * detail items it contains.
 */
package cn.evvevo.v1_5.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一周页面频道封装bean
 *
 */
public class WeekChannel implements Serializable {
    /**
     * Leaves the fields null except video_item, which keeps its empty list.
     */
    public WeekChannel() {
    }

    /**
     * Stores the given list reference itself, replacing the default empty list, so passing null
     * leaves video_item null.
     */
    public WeekChannel(String channelName, String channelId, String channelPic, ArrayList<VideoDetailInfo> video_item) {
        super();
        this.channelName = channelName;
        this.channelId = channelId;
        this.channelPic = channelPic;
        this.video_item = video_item;
    }

    /** 频道名称 */
    public String channelName;

    /** 频道id */
    public String channelId;

    /** 频道海报 */
    public String channelPic;

    /** 课程包括集数 */
    public ArrayList<VideoDetailInfo> video_item = new ArrayList<VideoDetailInfo>();

}
