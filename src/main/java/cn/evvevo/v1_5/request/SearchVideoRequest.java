/*
 * Runs a channel-scoped video search as a GET. It sends channelId, the key, the page size and the
 * page index, and adds type only when it is non-zero.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class SearchVideoRequest extends MobileBaseRequest {

	private String mKey = null;

	private int mType = 0;
	/**
	 * These defaults are overwritten by the only constructor, so they never reach the request.
	 */
	private int mPageIndex = -1;
	private int mPageSize = 0;

	private String mChannelId = null;

	public SearchVideoRequest(Context context, BaseResult result,
			String channelId, String key, int pageIndex, int pageSize, int type) {
		super(context, result);
		this.mChannelId = channelId;
		this.mKey = key;
		this.mType = type;
		this.mPageIndex = pageIndex;
		this.mPageSize = pageSize;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {

		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
				"/api/video2.0/video_search.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {

		ArrayMap<String, String> segments = new ArrayMap<String, String>();
		segments.put("channelId", mChannelId);

		segments.put("searchKey", mKey);
		segments.put("pageSize", String.valueOf(mPageSize));
		// mPageIndex is sent under the name pageNo exactly as the caller gave it, with no offset
		// applied.
		segments.put("pageNo", String.valueOf(mPageIndex));
		// Type 0 leaves the parameter out entirely. For example, type 2 adds "type"="2", and type
		// 0 adds nothing.
		if (mType != 0) {
			segments.put("type", String.valueOf(mType));
		}

		return segments;
	}

}
