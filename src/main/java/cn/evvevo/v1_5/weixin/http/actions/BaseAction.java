/*
 * Base of the request handlers: each action gets the request context and query parameters, and
 * resp() wraps the string from execute() in an OK text/html response. Subclasses override
 * execute(), resp() or both. Some report their outcome through setStatus and setMsg, which
 * getResponceStr renders as a JSONP-style reply.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.weixin.NanoHTTPD;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
	private static final String TAG = BaseAction.class.getName();
	protected Map<String, String> params;
	protected Context ctx;

	public BaseAction(Context ctx, Map<String, String> params) {
		this.params = params;
		this.ctx = ctx;
	}

	/**
	 * The body is empty by default, so an action that overrides neither method answers with an
	 * empty OK response.
	 */
	public String execute() {
		String result = "";
		return result;
	}

	public NanoHTTPD.Response resp() {
		return new NanoHTTPD.Response(NanoHTTPD.Response.Status.OK,
				"text/html", execute());
	}

	protected static final String RESP_STATUS_SUCCESS = "0";
	protected static final String RESP_STATUS_FAILED = "1";

	/**
	 * Wraps {status, msg} in the callback parameter, leaving msg out when it is null; callback=cb
	 * with the default status gives cb({"status":"0"}), and a missing callback yields the text
	 * null before the parenthesis.
	 */
	protected String getResponceStr() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", getStatus());
			if (getMsg() != null) {
				json.put("msg", getMsg());
			}
		} catch (JSONException e) {
			Log.e(TAG, "getCallback", e);
		}
		final String PARAM_NAME_CALLBACK = "callback";
		StringBuilder responceStr = new StringBuilder();
		responceStr.append(params.get(PARAM_NAME_CALLBACK))
				.append("(").append(json.toString()).append(")");
		Log.e("localhost", "responceStr : " + responceStr);
		return responceStr.toString();
	}

	protected String getLogTag() {
		return this.getClass().getName();
	}

	private String status;

	/**
	 * An unset or empty status reads as success ("0"), so actions only need to set failure.
	 */
	public String getStatus() {
		if (TextUtils.isEmpty(status)) {
			status = RESP_STATUS_SUCCESS;
		}
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	private Object msg;

	public Object getMsg() {
		return msg;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}
}
