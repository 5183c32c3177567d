/*
 * Loads the live list with a GET to a caller-supplied URL and passes the reply to a
 * VodDetailLivingResult bound to the given file info.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodDetailLivingResult;

import com.velbeno.clientcommon.BaseResult;

/**
 * 直播列表信息
 */
public class VodDetailLivingRequest extends MobileBaseRequest {

    public VodDetailLivingRequest(Context context, BaseResult result) {
        super(context, result);
    }

    public  VodDetailLivingRequest(Context context, String url, FileInfo livingInfos) {
        // The chained constructor builds the result handler, and the URL is assigned only after it
        // returns.
        this(context, new VodDetailLivingResult(context, livingInfos));
        super.url = url;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Returns the inherited field, so the two-argument constructor gives whatever url the base
        // class holds.
        return super.url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
