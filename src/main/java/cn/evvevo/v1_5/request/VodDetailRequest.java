/*
 * Loads video detail with a GET to a caller-supplied URL and passes the reply to a VodDetailResult
 * that fills the given file info.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodDetailResult;

import com.velbeno.clientcommon.BaseResult;

/**
 * 详情接口
 */
public class VodDetailRequest extends MobileBaseRequest {

    public VodDetailRequest(Context context, BaseResult result) {
        super(context, result);
    }

    public VodDetailRequest(Context context, String url, FileInfo detail) {
        // The chained constructor builds the result handler, and the URL is assigned only after it
        // returns.
        this(context, new VodDetailResult(context, detail));
        super.url = url;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Returns the inherited field, which only the three-argument constructor sets.
        return super.url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }
}
