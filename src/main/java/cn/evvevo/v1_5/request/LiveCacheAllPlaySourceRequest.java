/*
 * Requests the sources of all live channels with a parameterless GET to the all_channel_source
 * path under tvlive on the HttpUtils host.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class LiveCacheAllPlaySourceRequest extends MobileBaseRequest{

	public LiveCacheAllPlaySourceRequest(Context context, BaseResult baseResult) {
		super(context, baseResult);
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/tvlive/live/all_channel_source.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		// Null means this request has no query parameters to add.
		return null;
	}

}
