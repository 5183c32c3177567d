/*
 * Fires a GET to a fixed download-count URL, handing the base a NoRespnseResult built from the
 * context together with the caller's needPassport flag.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.result.NoRespnseResult;

public class UploadApkRequest extends MobileBaseRequest {

	public UploadApkRequest(Context context, Boolean needPassport) {
		super(context, new NoRespnseResult(context), needPassport);
	}

	@Override
	protected String getUrl() {
		return "http://www.tvclient.example/apprec/front/updateDownloadCount.action";
	}

	/**
	 * Returns the inherited pathSegments map unchanged, so the request carries whatever that field
	 * holds; setUrlSegment below only delegates to the base.
	 */
	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		return pathSegments;
	}
	
	@Override
	public void setUrlSegment(ArrayMap<String, String> urlSegment) {
		super.setUrlSegment(urlSegment);
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.GET;
	}

}
