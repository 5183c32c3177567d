/*
 * Runs a paged video search as a GET to the host from HttpUtils.getHost. It sends the search key,
 * page number, page size (as "count") and type. The numbers are kept as ints and turned into
 * decimal strings only when the parameters are built.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class SearchVideoListRequest extends MobileBaseRequest {

    private String searchKey;
    private int pageNo;
    private int count;
    private int type;

    public SearchVideoListRequest(Context context, BaseResult result, String key, int pageNo,
            int count, int type) {
        super(context, result);
        this.searchKey = key;
        this.pageNo = pageNo;
        this.count = count;
        this.type = type;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/search/hometv/video_search.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put("searchKey", searchKey);
        // For example, pageNo 2, count 20 and type 0 are sent as "2", "20" and "0". Unlike
        // SearchVideoRequest, type is sent even when it is 0.
        data.put("pageNo", String.valueOf(pageNo));
        data.put("count", String.valueOf(count));
        data.put("type", String.valueOf(type));
        return data;
    }

}
