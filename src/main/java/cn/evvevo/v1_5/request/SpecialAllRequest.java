/*
 * Lists subjects page by page with a GET to the host from HttpUtils.getHost. isRank picks between
 * the rank endpoint and the all endpoint.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class SpecialAllRequest extends MobileBaseRequest {

    private boolean isRank;
    private int pageSize;
    private int pageNo;

    public SpecialAllRequest(Context context, BaseResult result, boolean isRank, int pageSize,
            int pageNo) {
        super(context, result);
        this.isRank = isRank;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    /**
     * This constructor leaves isRank false and both page values at 0. It targets subject_all with
     * pageSize "0" and pageNo "0".
     */
    public SpecialAllRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Host and path are resolved on each call, from the isRank value fixed at construction.
        return isRank ? CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/api/video2.0/subject_rank.action") : CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/api/video2.0/subject_all.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> ret = new ArrayMap<String, String>();
        // Both values are always sent, including the zeros left by the two-argument constructor.
        ret.put("pageSize", String.valueOf(pageSize));
        ret.put("pageNo", String.valueOf(pageNo));
        return ret;
    }
}
