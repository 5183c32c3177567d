/*
 * Builds a GET request that reports an app launch to a fixed statistics host. It sends the network
 * type and a box name as URL segments and adds no extra headers. The base request runs the send;
 * this class only supplies the method, URL, segments and headers.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class UploadAppLaunchRequest extends BaseRequest {
	
	public static final String HOST="www.stat-service.example";
	private int mNetworkType;
	private String mBoxName;
	
	public UploadAppLaunchRequest(Context context, BaseResult result, int networkType, String boxName) {
		super(context, result);
		mNetworkType = networkType;
		mBoxName = boxName;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HOST, StatConstants.ACTION_UPLOAD_APPLAUNCH);
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> segments = new ArrayMap<String, String>();
		// The network type is sent as its decimal string, so 2 becomes "2".
		segments.put(StatConstants.REQ_PARAM_NETWORK, String.valueOf(mNetworkType));
		segments.put(StatConstants.REQ_PARAM_BOXNAME, mBoxName);
		return segments;
	}

	@Override
	protected ArrayMap<String, String> getHeaders() {
		return null;
	}

}
