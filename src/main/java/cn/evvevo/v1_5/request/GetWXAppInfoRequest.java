/*
 * Fetches app parameters with a GET over HTTPS to a fixed account host, built by
 * CommonUtils.fixRequestHttpsUrl, and always sends the same versionType value.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取微信相关参数的请求
 */
public class GetWXAppInfoRequest extends MobileBaseRequest {
	private static final int TYPE_NO_ENCRYPT = 0; // 非加密应用类型.
	
	public GetWXAppInfoRequest(Context context, BaseResult result) {
		super(context, result);
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestHttpsUrl("account.videoapp.example", "/user/client/getWxAppInfo.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> segment = new ArrayMap<String, String>();
		// Integer.toString turns TYPE_NO_ENCRYPT into "0", so every instance sends versionType=0;
		// changing the constant changes the type requested.
		segment.put("versionType", Integer.toString(TYPE_NO_ENCRYPT));
		return segment;
	}

}
