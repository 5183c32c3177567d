/*
 * Creates its own WeixinVideoResult around the given WeiXinPlayDetail and sends a GET to the
 * supplied URL unchanged, with no query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.WeiXinPlayDetail;
import cn.evvevo.v1_5.result.WeixinVideoResult;

import com.velbeno.clientcommon.BaseRequest;

public class WeixinVideoRequest extends MobileBaseRequest {

    private String baseUrl;

    public WeixinVideoRequest(Context context, WeiXinPlayDetail detail, String requestUrl) {
        // The result is built inline because super() must come first. baseUrl is assigned
        // afterwards and read only in getUrl.
        super(context, new WeixinVideoResult(context, detail));
        baseUrl = requestUrl;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return this.baseUrl;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
