/*
 * Response model for server watch-history data: Gson fills historyList from the JSON array under
 * the key "result", on top of the fields inherited from BaseJsonData.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 从服务器获取的影片观看历史数据
 * 
 *
 */
public class VideoHistoryJson extends BaseJsonData {
    
    @SerializedName(value="result")
    private List<VideoHistory> historyList;

    public List<VideoHistory> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<VideoHistory> historyList) {
        this.historyList = historyList;
    }

}
