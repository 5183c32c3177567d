/*
 * Answers a device-info request with a JSONP reply. The reply carries the app version name, a
 * network value from LanUtils, the application's channel and the device model, together with
 * status 0 and msg ok.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.weixin.LanUtils;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxInfoAction extends BaseAction {
	private static final String TAG = BoxInfoAction.class.getName();
	private static final String PARAM_NAME_CALLBACK = "callback";

	public BoxInfoAction(Context ctx, Map<String, String> params) {
		super(ctx, params);
	}

	@Override
	public String execute() {
		final String version = CommonUtils.getAppVersionName(ctx);
		final int network = LanUtils.getNetWork(ctx);
		// The application context is cast to App, so this works only when the running application
		// is that class.
		String channel = ((App) ctx.getApplicationContext()).mChannel;
		String boxname = DeviceHelper.getDeviceModel();
		JSONObject json = new JSONObject();
		try {
			json.put("status", "0");
			json.put("msg", "ok");
			json.put("version", version);
			json.put("network", network);
			json.put("channel", channel);
			json.put("boxname", boxname);
		} catch (JSONException e) {
			Log.e(TAG, "getCallback", e);
		}
		// Formatted the same way as BaseAction.getResponceStr: callback=cb gives cb({...}), and a
		// missing callback makes the text start with null.
		StringBuilder returnStr = new StringBuilder();
		returnStr.append(params.get(PARAM_NAME_CALLBACK))
				.append("(").append(json.toString()).append(")");
		Log.d(TAG, "returnStr:" + returnStr.toString());
		return returnStr.toString();
	}
}
