/*
 * Resolves a play address by GET on a caller-supplied path joined to the current main host. It
 * extends CustomVodBaseRequest, unlike the other requests here, which extend MobileBaseRequest.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取kds播放地址请求类
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetKdsPlayUrlRequest
 */
public class GetKdsPlayUrlRequest extends CustomVodBaseRequest {

    /**
     * Path handed to the constructor, used as is when the URL is built.
     */
    private String kdsUrl;

    public GetKdsPlayUrlRequest(Context context, BaseResult result, String url) {
        super(context, result);
        kdsUrl = url;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host is looked up on each call, so a host change after construction is picked up.
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), kdsUrl);
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        // No parameters are appended; anything needed must already be in kdsUrl.
        return null;
    }
}
