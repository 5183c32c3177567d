/*
 * Fetches play information for one video from the same play endpoint and hands the response to a
 * VodPlayactionResult bound to the given file child.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodPlayactionResult;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.CommonUtils;

public class VodBasePlayUrlRequest extends MobileBaseRequest {

    private String videoId;

    public VodBasePlayUrlRequest(Context context, FileInfo.FileChild childmeta, String videoId) {
        // The result handler is created here from the child, so callers pass no BaseResult.
        super(context, new VodPlayactionResult(context, childmeta));
        this.videoId = videoId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_play.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // The id is sent under the key videoInfoId, the name the play endpoint uses.
        segments.put("videoInfoId", videoId);
        return segments;
    }

}
