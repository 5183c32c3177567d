/*
 * GET request for the user's points account info on the HttpUtils host, with no parameters of its
 * own.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class AccountRequest extends MobileBaseRequest{

	public AccountRequest(Context context, BaseResult result) {
		// Unlike the other points requests here, passes false as the third base-constructor
		// argument.
		super(context, result, false);
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),"/userpoint/client/queryUserPointInfo.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String,String> data = new ArrayMap<String,String>();
		return data;
	}

}
