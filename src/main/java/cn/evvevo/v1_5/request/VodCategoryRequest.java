/*
 * Requests the category list of one channel with a GET that carries the channel id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class VodCategoryRequest extends MobileBaseRequest {

    /**
     * Replaced by the constructor argument, which may itself be null.
     */
    private String mChannelId = null;

    public VodCategoryRequest(Context context, BaseResult result, String channelId) {
        super(context, result);
        mChannelId = channelId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/stb_area_cate.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // The channel id is the only parameter sent.
        segments.put("channelId", mChannelId);
        return segments;
    }
}
