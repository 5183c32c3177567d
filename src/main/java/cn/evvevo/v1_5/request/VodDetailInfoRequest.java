/*
 * Loads file child detail with a GET to a caller-supplied URL and feeds the reply into a
 * VodDetailInfoResult built from the detail object and source id.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodDetailInfoResult;

import com.velbeno.clientcommon.BaseResult;

/**
 * 获取FileChild信息，为详情接口填充数据.
 */
public class VodDetailInfoRequest extends MobileBaseRequest {

    /**
     * This form leaves the inherited url at whatever the base class set.
     */
    public VodDetailInfoRequest(Context context, BaseResult result) {
        super(context, result);
    }

    /**
     * The result handler is built from the detail and source id. The URL goes into the inherited
     * field, which getUrl returns.
     */
    public VodDetailInfoRequest(Context context, String url, FileInfo detail,
            String sourceId) {
        super(context, new VodDetailInfoResult(context, detail, sourceId));
        super.url = url;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return super.url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
