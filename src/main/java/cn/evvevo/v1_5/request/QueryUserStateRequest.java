/*
 * Asks the account service over HTTPS for a user's state with a GET whose only parameter is the
 * supplied token.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class QueryUserStateRequest extends MobileBaseRequest {
	
	private String token;

	public QueryUserStateRequest(Context context, BaseResult result, String token) {
		super(context, result);
		this.token = token;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestHttpsUrl("account.service.example", "/user/client/queryUserState");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> data = new ArrayMap<String, String>();
		// No device id is sent here, unlike the login, register and password-change requests.
		data.put("token", token);
		return data;
	}
}
