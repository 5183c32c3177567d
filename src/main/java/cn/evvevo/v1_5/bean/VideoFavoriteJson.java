/*
 * Gson maps the result array of a JSON reply onto favoriteList, a list of VideoFavorite records.
 * This class adds only that field to BaseJsonData.
 */
package cn.evvevo.v1_5.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoFavoriteJson extends BaseJsonData {

    @SerializedName("result")
    private List<VideoFavorite> favoriteList;

    /**
     * @return the favoriteList
     */
    public List<VideoFavorite> getFavoriteList() {
        return favoriteList;
    }

    /**
     * @param favoriteList the favoriteList to set
     */
    public void setFavoriteList(List<VideoFavorite> favoriteList) {
        this.favoriteList = favoriteList;
    }


}
