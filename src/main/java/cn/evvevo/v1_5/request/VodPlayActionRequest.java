/*
 * Sends a GET to a caller-supplied URL after passing it through Utils.trimKdsUrl. The response is
 * handled by a VodPlayactionResult that the second constructor builds around one
 * FileInfo.FileChild.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodPlayactionResult;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;

public class VodPlayActionRequest extends CustomVodBaseRequest {
    private static final String TAG = "VodPlayActionRequest";
    private String baseUrl;

    public VodPlayActionRequest(Context context, BaseResult result) {
        super(context, result);
    }

    public VodPlayActionRequest(Context context, String requestUrl, FileInfo.FileChild info) {
        // The result is created before baseUrl is set because this() must be the first statement.
        // The URL is only read later, in getUrl.
        this(context, new VodPlayactionResult(context, info));

        baseUrl = requestUrl;

    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    public String getUrl() {
        // The trim is applied on each call rather than stored, so baseUrl keeps the untrimmed
        // value.
        return Utils.trimKdsUrl(baseUrl);
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
