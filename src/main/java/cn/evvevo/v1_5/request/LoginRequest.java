/*
 * Sends a login as a POST to the account service over HTTPS. The form is built from the user name,
 * password, device id, a fixed place and the caller's nonce. The optional pcode is added only when
 * it is non-empty.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class LoginRequest extends MobileBaseRequest {
	
	/**
	 * Stays null when the five-argument constructor is used, so that form never sends pcode.
	 */
	private String pcode = null;
	private String userName;
	private String password;
	private String nonceStr;
	
	public LoginRequest(Context context, BaseResult result, String userName, String password, String nonceStr) {
		super(context, result);
		this.userName = userName;
		this.password = password;
		this.nonceStr = nonceStr;
	}
	
	public LoginRequest(Context context, BaseResult result, String userName, String password, String pcode, String nonceStr) {
		super(context, result);
		this.userName = userName;
		this.password = password;
		this.pcode = pcode;
		this.nonceStr = nonceStr;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.POST;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestHttpsUrl("account.service.example", "/user/client/login.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> data = new ArrayMap<String, String>();
		data.put("user", userName);
		data.put("pwd", password);
		// context is the base class's field, and the device id is looked up again each time the
		// parameters are built.
		data.put("deviceId", DeviceHelper.getDeviceId(this.context));
		// An empty string is treated like null: both leave pcode out of the map.
		if (pcode != null && pcode.length() > 0) {
			data.put("pcode", pcode);
		}
		data.put("place", "1");
		data.put("nonceStr", nonceStr);
		return data;
	}
}
