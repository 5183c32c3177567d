/*
 * Sends a GET to the fresh_fav endpoint under tvlive on the HttpUtils host, passing the caller's
 * channel id string as one parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class LiveFavoritesRequest extends MobileBaseRequest{
	private String channelIds;
	public LiveFavoritesRequest(Context context, BaseResult baseResult, String channelIds) {
		super(context, baseResult);
		this.channelIds = channelIds;
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/tvlive/live/fresh_fav.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		// The whole string goes out under the single key channelid as given; no splitting or
		// joining is done here.
		map.put("channelid", channelIds);
		return map;
	}

}
