/*
 * POST request asking which favourite videos have updates. The list passed in is flattened into a
 * single videos segment of videoId:count pairs.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.VideoFavoriteUpdateItem;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

/**
 * 检查视频收藏更新请求
 */
public class CheckFavoriteUpdateRequest extends MobileBaseRequest {

    /**
     * Kept by reference, not copied. It must be non-null when segments are built, since
     * composeRequestValue iterates it.
     */
    private List<VideoFavoriteUpdateItem> mVideoUpdateList;

    public CheckFavoriteUpdateRequest(Context context, BaseResult result, List<VideoFavoriteUpdateItem> videoUpdateList) {
        super(context, result);
        mVideoUpdateList = videoUpdateList;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/service/video_fav_update_list.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        segments.put("videos", composeRequestValue());
        return segments;
    }

    /**
     * Joins items as id:count separated by commas, so items (12, 5) and (40, 9) give "12:5,40:9".
     * An empty list gives an empty string, because the trailing comma is trimmed only when
     * something was appended.
     */
    private String composeRequestValue() {
        StringBuilder sb = new StringBuilder();
        for (VideoFavoriteUpdateItem item : mVideoUpdateList) {
            sb.append(item.getVideoId()).append(":").append(item.getVideoCount()).append(",");
        }
        // 去掉末尾的逗号
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

}
