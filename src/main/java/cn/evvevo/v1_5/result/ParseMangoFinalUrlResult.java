/*
 * Reads the whole response as one JSON object and keeps its "info" string as finalUrl. A missing
 * key yields an empty string through optString, and success is reported either way. Malformed JSON
 * throws out of parseResponse.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class ParseMangoFinalUrlResult extends BaseResult {
	private static final String TAG = "ParseMangoFinalUrlResult";

	private String finalUrl;
	
	public String getFinalUrl() {
		return finalUrl;
	}
	
	public ParseMangoFinalUrlResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream input) throws Exception {
		String content = CommonUtils.readStream(input);
		JSONObject root =  new JSONObject(content);
		finalUrl = root.optString("info");
		return true;
	}

	
}
