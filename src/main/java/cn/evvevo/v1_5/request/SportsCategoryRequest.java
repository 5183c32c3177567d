/*
 * Builds a GET request for the sport general-label action on the HttpUtils host, sending only the
 * category id as cateId. Unlike the other-label request, it adds no versionCode.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * TITLE : SportsCategoryRequest
 * DESCRIPTION : 体育栏目接口
 */
public class SportsCategoryRequest extends MobileBaseRequest{

    private String mCategoryId = null;

    public SportsCategoryRequest(Context context, BaseResult result, String cateId) {
        super(context, result);
        mCategoryId = cateId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportGeneralLabel.action");
    }

    /**
     * Builds a new map on each call with the single cateId entry, which is null if the constructor
     * got null.
     */
    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("cateId", mCategoryId);
        return map;
    }
}
