/*
 * Uploads queued user-behavior events as a POST body to a statistics host read from preferences.
 * preSent loads the pending events and marks them as uploading, and composePostData serializes
 * that same list. On success postSent deletes the list; on failure onSentError returns it to the
 * new status.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.PrefsUtils;

import java.util.List;

import org.json.JSONException;

public class UploadUserBehaviorRequest extends BaseRequest {

	private List<EventItem> mEventList;
	
	public UploadUserBehaviorRequest(Context context, BaseResult result) {
		super(context, result);
	}

	@Override
	protected RequestType getMethod() {
		return RequestType.POST;
	}

	@Override
	protected String getUrl() {
		//获取统计收集服务器host
		String statHost = PrefsUtils.getStatHost(context);
		// The host is read from preferences each time the URL is built, not taken from a constant.
		return CommonUtils.fixRequestUrl(statHost
				, StatConstants.ACTION_UPLOAD_USER_BEHAVIOR);
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
		return null;
	}

	@Override
	protected ArrayMap<String, String> getHeaders() {
		ArrayMap<String, String> headers = new ArrayMap<String, String>();
		
		headers.put("Content-Type", "text/html");
		
		if(StatAgent.deviceType != null) {
			headers.put("X-Kds-DeviceType", StatAgent.deviceType);
		}
		
		return headers;
	}
	
	@Override
	protected byte[] composePostData() {
		byte[] bs = null;
		try {
			bs = UserBehaviorDataFormatter.format(context,mEventList);
		} catch (JSONException e) {
			// If building the JSON fails, the body falls back to whatever the base class composes.
			bs = super.composePostData();
		}
		return bs;
	}
	
	@Override
	protected void preSent() {
		super.preSent();
		// Events are fetched and set to STATUS_UPLOADING before sending. The same list is later deleted on
		// success or reset to STATUS_NEW on error, so mEventList must not be replaced in between.
		mEventList = StatDbHelper.getInstance(context).getEventList();
		StatDbHelper.getInstance(context).changeBundleEventStatus(mEventList,StatDbHelper.STATUS_UPLOADING);
	}
	
	@Override
	protected void postSent() {
		super.postSent();
		StatDbHelper.getInstance(context).deleteEventList(mEventList);
	}
	
	@Override
	protected void onSentError() {
		super.onSentError();
		StatDbHelper.getInstance(context).changeBundleEventStatus(mEventList,StatDbHelper.STATUS_NEW);
	}

}
