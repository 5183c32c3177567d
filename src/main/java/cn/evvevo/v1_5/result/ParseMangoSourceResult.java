/*
 * Turns a JSON list of video sources into resolved play URLs. Sources are sorted from highest to
 * lowest definition, and each url goes through its own synchronous ParseMangoFinalUrlRequest.
 * Valid final URLs are collected in that order. Only err_code 200 builds the list; otherwise
 * playUrls stays null, and parseResponse returns true in every case that does not throw.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.request.ParseMangoFinalUrlRequest;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMangoSourceResult extends BaseResult {
	private static final String TAG = "ParseMangoSourceResult";
	
	private class MangoItem {
		private int definition;
		private String url;
		public MangoItem(int definition, String url) {
			this.definition = definition;
			this.url = url;
		}
	}
	
	/**
	 * Orders items by definition, descending: compare(1, 3) returns 2, so the definition-3 item
	 * comes first. The subtraction assumes definitions far from int overflow.
	 */
	private class Sort implements Comparator<MangoItem> {

		@Override
		public int compare(MangoItem lhs, MangoItem rhs) {
			return rhs.definition - lhs.definition;
		}
		
	}
	
	private List<String> playUrls;
	
	public List<String> getPlayUrlList() {
		return playUrls;
	}
	
	public ParseMangoSourceResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream input) throws Exception {
		String content = CommonUtils.readStream(input);
		JSONObject root =  new JSONObject(content);
		// getInt throws when err_code is missing or not numeric, unlike the opt lookups below.
		int errCode = root.getInt("err_code");
		if (errCode == 200) {
			List<MangoItem> videoSourceUrlList = parseVideoSourceList(root);
			if (videoSourceUrlList != null && !videoSourceUrlList.isEmpty()) {
				Collections.sort(videoSourceUrlList, new Sort());
				playUrls = new ArrayList<String>();
				for (int i = 0; i < videoSourceUrlList.size(); i++) {
					// One blocking request per source, made one after another. A failed request or
					// invalid final url simply drops that source.
					ParseMangoFinalUrlRequest r = new ParseMangoFinalUrlRequest(context, new ParseMangoFinalUrlResult(context), videoSourceUrlList.get(i).url);
					boolean success = r.directSend();
					if (success) {
						String realUrl = ((ParseMangoFinalUrlResult)r.getResult()).getFinalUrl();
						if (!CommonUtils.isStringInvalid(realUrl)) {
							playUrls.add(realUrl);
						}
					}
				}
			}
		}
		return true;
	}
	
	private List<MangoItem> parseVideoSourceList(JSONObject root) throws Exception {
		List<MangoItem> videoSourceUrlList = null;
		JSONObject data = root.optJSONObject("data");
		if (data != null) {
			JSONArray videoSources = data.optJSONArray("videoSources");
			if (videoSources != null) {
				videoSourceUrlList = new ArrayList<ParseMangoSourceResult.MangoItem>(videoSources.length());
				MangoItem item = null;
				for (int i = 0; i < videoSources.length(); i++) {
					item = parseVideoSourceItem(videoSources.optJSONObject(i));
					if (item != null) {
						videoSourceUrlList.add(item);
					}
				}
			}
		}
		return videoSourceUrlList;
	}
	
	/**
	 * Returns null for a null object or an invalid url; a missing definition reads as 0.
	 */
	private MangoItem parseVideoSourceItem(JSONObject videoSource) throws Exception {
		MangoItem item = null;
		if (videoSource != null) {
			int definition = videoSource.optInt("definition");
			String url = videoSource.optString("url");
			if (!CommonUtils.isStringInvalid(url)) {
				item = new MangoItem(definition, url);
			}
		}
		return item;
	}

}
