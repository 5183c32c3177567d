/*
 * Sends a GET to the sport label endpoint on the host from HttpUtils.getHost, passing the category
 * id given at construction as the only query parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取体育某个大类下的标签
 */
public class GetSportLabelRequest extends MobileBaseRequest {
    /**
     * Set only by the constructor and copied into the map on each appendUrlSegment call; a null
     * value goes into the map unchanged.
     */
    private String cateId;

    public GetSportLabelRequest(Context context, BaseResult result, String cateId) {
        super(context, result);
        this.cateId = cateId;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportLabel.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segment = new ArrayMap<>();
        segment.put("cateId", cateId);
        return segment;
    }
}
