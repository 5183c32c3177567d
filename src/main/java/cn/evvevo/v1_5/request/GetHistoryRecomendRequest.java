/*
 * Requests common video recommendations from the main host with a parameterless GET; unlike the
 * viewing-record requests it builds its URL with fixRequestUrl on HttpUtils.getHost() rather than
 * the HTTPS helper.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class GetHistoryRecomendRequest extends MobileBaseRequest {
    public GetHistoryRecomendRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/commonVideoRec.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // No parameters are added for this endpoint.
        return null;
    }
}
