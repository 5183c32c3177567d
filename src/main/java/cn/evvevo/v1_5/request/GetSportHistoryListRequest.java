/*
 * Issues a parameterless GET to a user-service path on a fixed account host, built with
 * CommonUtils.fixRequestHttpsUrl rather than the shared HttpUtils host that most sibling requests
 * use.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取运动浏览历史列表
 */
public class GetSportHistoryListRequest extends MobileBaseRequest {
    public GetSportHistoryListRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.videoapp.example", "/user/rec/listRecSports");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // Returns null, so this request supplies no parameter map of its own.
        return null;
    }
}
