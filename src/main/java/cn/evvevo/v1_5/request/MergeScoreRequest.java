/*
 * Issues a GET to the user-point merge endpoint on the host from HttpUtils.getHost, with the given
 * token and this device's id as query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class MergeScoreRequest extends MobileBaseRequest {
	
	private String token;

	public MergeScoreRequest(Context context, BaseResult result, String token) {
		super(context, result);
		this.token = token;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		// The host is read each time getUrl runs, not stored at construction.
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/userpoint/client/mergeUserPoint.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> data = new ArrayMap<String, String>();
		data.put("token", token);
		data.put("deviceId", DeviceHelper.getDeviceId(context));
		return data;
	}
}
