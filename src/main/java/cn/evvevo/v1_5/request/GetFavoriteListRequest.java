/*
 * Lists the user's favorites with a plain GET to the account host over HTTPS; it carries no
 * parameters of its own, so the user is not chosen in this class.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取收藏列表
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetFavoriteListRequest
 */
public class GetFavoriteListRequest extends MobileBaseRequest {
    public GetFavoriteListRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.vendor.example", "/user/fav/listFav");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // No query parameters; the endpoint path alone selects the favorites list.
        return null;
    }
}
