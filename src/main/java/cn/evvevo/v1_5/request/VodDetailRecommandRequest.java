/*
 * Loads recommendations with a GET to a caller-supplied URL and passes the reply to a
 * VodDetailRecommandResult that fills the given file info list.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.result.VodDetailRecommandResult;

import com.velbeno.clientcommon.BaseResult;

import java.util.List;

/**
 * 影片推荐
 */
public class VodDetailRecommandRequest extends MobileBaseRequest {

    public VodDetailRecommandRequest(Context context, BaseResult result) {
        super(context, result);
    }

    public VodDetailRecommandRequest(Context context, String url, List<FileInfo> fileInfos) {
        // The chained constructor builds the result handler, and the URL is assigned only after it
        // returns.
        this(context, new VodDetailRecommandResult(context, fileInfos));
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
