/*
 * Gets the play source for a live item, choosing the endpoint and its parameters by whether
 * Utils.isDailyChannel accepts the category id. Daily items go to video_play with a video info id
 * and a program id; all others go to channel_detail with a channel id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class LiveGetPlaySourceRequest extends MobileBaseRequest {
    private String channelId;
    private String categoryId;
    private String videoId;
    private String programId;

    public LiveGetPlaySourceRequest(Context context, BaseResult baseResult, String channelId, String categoryId,
            String videoId, String programId) {
        super(context, baseResult);
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.videoId = videoId;
        this.programId = programId;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // getUrl and appendUrlSegment make the same check on categoryId, which is set only in the
        // constructor, so the URL and its parameters always match.
        if (Utils.isDailyChannel(this.categoryId)) {
            return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_play.action");
        } else {
            return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/tvlive2.0/channel_detail.action");
        }
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        if (Utils.isDailyChannel(this.categoryId)) {
            map.put("videoInfoId", videoId);
            map.put("programId", programId);
        } else {
            // Only the channel id is sent on this path; videoId and programId are left out.
            map.put("channelid", channelId);
        }
        return map;
    }

}
