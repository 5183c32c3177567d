/*
 * Uploads column popularity info with a GET to the subject hot-upload action on the HttpUtils
 * host, sending the caller's string as the single hotInfo parameter.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 专栏热度请求
 *
 */
public class UploadSubjectRequest extends MobileBaseRequest {

	/**
	 * Passed through as is; this class neither checks nor formats it, so the caller supplies the
	 * whole value, null included.
	 */
	private String hotInfo;
	
	public UploadSubjectRequest(Context context, BaseResult result,  String hotInfo) {
		super(context, result);
		this.hotInfo=hotInfo;

	}
	
	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
				"/videoplus/hometv/service/subject_hotupload.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		ArrayMap<String, String> map = new ArrayMap<String, String>();
		map.put("hotInfo", hotInfo);
		return map;
	}

}
