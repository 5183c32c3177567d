/*
 * Requests the list_video_source_info action for a single videoMergeInfoId with a GET to a fixed
 * path on the configured host. The constructor stores the id, and appendUrlSegment later returns
 * it as the only query parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class VodListVideoSourceInfoRequest extends MobileBaseRequest {
    private String videoMergeInfoId;

    public VodListVideoSourceInfoRequest(Context context, BaseResult result,
                                         String videoMergeInfoId) {
        super(context, result);
        // It is sent as the videoMergeInfoId query parameter; a null id is stored and put into the
        // map unchanged.
        this.videoMergeInfoId = videoMergeInfoId;

    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // fixRequestUrl joins the host from HttpUtils with the action path. The host is read each
        // time getUrl is called rather than once at construction.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/api/video2.0/list_video_source_info.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        // A fresh map is built on each call, so repeated URL building always yields the same
        // single parameter.
        map.put("videoMergeInfoId", this.videoMergeInfoId);
        return map;
    }
}
