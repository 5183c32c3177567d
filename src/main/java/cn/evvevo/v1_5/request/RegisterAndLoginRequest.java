/*
 * Registers a user with an HTTPS POST to the account service. The form carries the user name,
 * password, tid, a fixed place value and the device id, and the response goes to the result passed
 * in.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class RegisterAndLoginRequest extends MobileBaseRequest {
	
	private String userName;
	private String password;
	private String tid;
	
	/**
	 * No argument is checked. A null value is put into the parameter map as null.
	 */
	public RegisterAndLoginRequest(Context context, BaseResult result, String userName, String password, String tid) {
		super(context, result);
		this.userName = userName;
		this.password = password;
		this.tid = tid;
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.POST;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestHttpsUrl("account.service.example", "/user/client/register");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> data = new ArrayMap<String, String>();
		data.put("user", this.userName);
		data.put("pwd", this.password);
		data.put("tid", this.tid);
		// Same fixed place value "1" that LoginRequest sends.
		data.put("place", "1");
		data.put("deviceId", DeviceHelper.getDeviceId(this.context));
		return data;
	}
}
