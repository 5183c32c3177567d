/*
 * Builds a GET request for the sport video list on the HttpUtils host, keyed by a tag id with
 * optional paging.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 *
 * Title: SportsColumnsRequest
 * Description: 体育栏目接口请求
 */
public class SportsColumnsRequest extends MobileBaseRequest {
	private String mTagId;
    /**
     * The defaults of -1 and 0 mean "not set": the three-argument constructor leaves them, and
     * appendUrlSegment then sends only tagId.
     */
    private int mPageNo = -1;
    private int mPageSize = 0;

	public SportsColumnsRequest(Context context, BaseResult result, String tagId) {
		super(context, result);
		mTagId = tagId;
	}

    public SportsColumnsRequest(Context context, BaseResult result, String tagId, int pageNo, int pageSize) {
        super(context, result);
        mTagId = tagId;
        mPageNo = pageNo;
        mPageSize = pageSize;
    }

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/video_list.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("tagId", mTagId);
        // Paging values are sent only when positive; for example, pageNo 0 and pageSize 20 yield
        // tagId and pageSize=20 but no pageNo entry.
        if (mPageNo > 0) {
            map.put("pageNo", String.valueOf(mPageNo));
        }
        if (mPageSize > 0) {
            map.put("pageSize", String.valueOf(mPageSize));
        }
		return map;
	}

}
