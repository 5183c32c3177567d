/*
 * Requests the area, category and year filter options of a channel with a GET that carries the
 * channel id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

public class VodFiltrateCategoryRequest extends MobileBaseRequest {
    private static final String TAG = "VodFiltrateCategoryRequest";
    /**
     * A debug logger shared by every instance and tagged with the class name.
     */
    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * Replaced by the constructor argument, which may itself be null.
     */
    private String mChannelId = null;

    public VodFiltrateCategoryRequest(Context context, BaseResult result, String channelId) {
        super(context, result);
        mChannelId = channelId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_area_cate_years.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        // The channel id is the only parameter sent.
        segments.put("channelId", mChannelId);
        return segments;
    }

}
