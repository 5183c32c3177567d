/*
 * Lists the user's viewing records with a GET to the account host over HTTPS; nothing beyond the
 * fixed listRec path is added by this class.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 观影列表
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetHistoryListRequest
 */
public class GetHistoryListRequest extends MobileBaseRequest {
    public GetHistoryListRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.vendor.example", "/user/rec/listRec");
    }

    @Override
    protected ArrayMap<String,String> appendUrlSegment() {
        // null: the request has no query parameters of its own.
        return null;
    }
}
