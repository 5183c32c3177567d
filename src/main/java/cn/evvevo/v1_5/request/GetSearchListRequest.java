/*
 * Runs a video search: a GET on video_search.action carrying the key and type given to the
 * constructor as the searchKey and type parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取搜索结果列表
 *
 * @ClassName: GetSearchListRequest
 */
public class GetSearchListRequest extends MobileBaseRequest {

    /**
     * Search text, sent unchanged as searchKey.
     */
    private String mKey;

    /**
     * Passed through as the type parameter; its values are not checked here.
     */
    private String mType;

    public GetSearchListRequest(Context context, BaseResult result, String key, String type) {
        super(context, result);
        mKey = key;
        mType = type;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/video_search.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {

        ArrayMap<String, String> segmentMap = new ArrayMap<String, String>();

        // Null values go into the map as they are; the map is built anew on each call.
        segmentMap.put("searchKey", mKey);
        segmentMap.put("type", mType);

        return segmentMap;
    }
}
