/*
 * Resolves a channel play source into a playable address in handledUrl. preProcess settles easy
 * cases without a response: daily channels try the native loader's JSON, then a KDS lookup, then
 * the raw url; local channels use the raw url or KDS; urlTypes 0, 3 and 6 pass through. When
 * preProcess returns false, handledUrl is still unset. parseResponse then reads a response by
 * category and urlType: daily and local channels apply VOD regular expressions, types 7 and 9 read
 * an XML location tag, and other types apply LIVE regular expressions.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.request.GetKdsPlayUrlRequest;
import cn.evvevo.v1_5.service.LoadSoManager;
import cn.evvevo.v1_5.util.CommonData;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveHandlePlaySourceResult extends BaseResult {
	private static final String TAG = "LiveHandlePlaySourceResult";
	

	private String categoryId;
	private String url = null;
	private int urlType;
	private int handle;
	private int resolutionType;
	
	public String handledUrl;

	/**
	 * A null source leaves url null and urlType, handle and resolutionType at 0.
	 */
	public LiveHandlePlaySourceResult(Context context, String categoryId, ChannelPlaySource vodChannelPlaysource) {
		super(context);
		this.categoryId = categoryId;
		if(vodChannelPlaysource != null) {
			url = vodChannelPlaysource.getUrl();
			handle = vodChannelPlaysource.getHandle();
			urlType = vodChannelPlaysource.getUrlType();
			resolutionType = vodChannelPlaysource.getResolutionType();
		}
	}
	
	/**
	 * Null until preProcess or one of the parse paths assigns it.
	 */
	public String getHandledPlaySourceUrl() {
		return handledUrl;
	}

	@Override
	protected boolean preProcess() {
		super.preProcess();
		if(Utils.isDailyChannel(categoryId)){
			Log.d(TAG,"isDailyChannel url:"+url + " handle:"+handle+" type:"+urlType);
			// The literal text "null" from the native call counts as no answer, just like an
			// invalid string.
			String responese = LoadSoManager.getVodPlayUrl(context, url, urlType, resolutionType);
			if (!CommonUtils.isStringInvalid(responese) && !TextUtils.equals(responese, "null")
					&& parseUrlFromSo(responese)) {
				// handledUrl was filled from the native answer.
			} else {
				if (Utils.isKdsSource(url)) {
					retriveKdsPlayUrl();
				} else {
					// With no usable native answer and no KDS prefix, handle 1 makes preProcess return
					// false; any other handle plays the raw url unchanged.
					if (handle == 1) {
						return false;
					} else {
						handledUrl = url;
					}
				}
			}
			// Each daily-channel path except handle 1 reaches here with handledUrl set, from
			// native JSON, the KDS lookup or the raw url.
			return true;
		}
		if (Utils.isLocalChannel(categoryId)) {
			// Only the "kds:" prefix sends a local channel to the KDS lookup; any other url is
			// played as given.
			if (!url.startsWith("kds:")) {
				handledUrl = url;
			} else {
				// Retrieve the playing url from KDS.
				retriveKdsPlayUrl();
			}
			return true;
			
		}
		if (urlType == 0 || urlType == 3 || urlType == 6) {
			handledUrl = url;
			return true;
		}
		
		// Leaves handledUrl untouched.
		return false;
	}

	@Override
	protected boolean parseResponse(InputStream input) throws Exception {
		if(Utils.isDailyChannel(categoryId)){
			parseDailyTwiceRequest(input);
		} else if (Utils.isLocalChannel(categoryId)) {
			parseDailyTwiceRequest(input);
		} else if (urlType == 7) {
			return parseLiveMoreTV(input);
		} else if (urlType == 9) {
			return paseLive5HoursTV(input);
		} else {
			return parseLiveTwiceRequest(input);
		}
		return true;
	}
	
	/**
	 * Takes the first url the LIVE regulars produce, in the order CommonData lists them; with no
	 * match handledUrl is unchanged.
	 */
	private boolean parseLiveTwiceRequest(InputStream input) throws Exception {
		List<String> playUrlList = parsePlaySourceWithRegular(input, PlaySourceRegularInfo.RegularType.LIVE);
		if (playUrlList != null && playUrlList.size() > 0) {
			handledUrl = playUrlList.get(0);
		}
		return true;
		
	}
	
	private boolean parseLiveMoreTV(InputStream input) throws Exception {
		String location = null;
		if (input != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(input, "UTF-8");
			int eventType = parser.getEventType();
			// With a stream, a document lacking a location tag leaves this empty, so
			// getReplaceElements returns null and the raw url is kept. A null stream keeps it
			// null, with the same result.
			location = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName= parser.getName();
					if ("location".equals(tagName)) {
						// Each later location tag overwrites the earlier one.
						location = parser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					parser.getName();
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		}
		String[] elements = getReplaceElements(location);
		if (elements == null) {
			handledUrl = url;
		} else {
			handledUrl = replaceElementWithData(url, elements);
		}
		return true;
		
	}
	
	/**
	 * Unlike type 7, only the host of the location is used. A null stream leaves handledUrl
	 * unchanged rather than falling back to url.
	 */
	private boolean paseLive5HoursTV(InputStream input) throws Exception {
		String location = null;
		if (input != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(input, "UTF-8");
			int eventType = parser.getEventType();
			location = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName= parser.getName();
					if ("location".equals(tagName)) {
						location = parser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:
					parser.getName();
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
			String host = Utils.parseHost(location);
			// A null or blank host keeps the raw url.
			if (host != null && host.trim().length() > 0) {
				handledUrl = HttpUtils.replaceDomain(host, url);
			} else {
				handledUrl = url;
			}
		}
		return true;
		
	}
	
	/**
	 * Returns null for empty content. Otherwise it holds one entry for each regular whose first
	 * match succeeds, built from capture group 1, so every pattern needs at least one group.
	 */
	private List<String> parsePlaySourceWithRegular(InputStream input, PlaySourceRegularInfo.RegularType type) {
		Log.d(TAG,"@parsePlaySourceWithRegular:" + urlType+" "+type);
		String content = CommonUtils.readStream(input);
		List<String> urlList = null;

		if (!TextUtils.isEmpty(content)) {
			content = HttpUtils.replaceNewlines(content);
			
			String regex = null;
			String playUrl = null;

			List<PlaySourceRegularInfo> regularList = CommonData.getInstance().getRegulars(type, urlType);
			urlList = new ArrayList<String>(regularList.size());
			for (PlaySourceRegularInfo info : regularList) {
				if (info == null) {
					continue;
				}

				regex = info.regular;
				Pattern pat = Pattern.compile(regex);
				Matcher mac = pat.matcher(content);
				if (mac.find()) {
					playUrl = HttpUtils.stripCdataAndBackslashes(mac.group(1));
					Log.e("ttt", "url ----------------: "+playUrl);
					playUrl = HttpUtils.libParse(context, playUrl, urlType);
					urlList.add(playUrl);
				}

				Log.d(TAG,"parsePlaySourceWithRegular regular:" + regex + " url:" + playUrl + " content:"+ content);
			}

		}

		return urlList;
	}
	
	/**
	 * Applies the VOD regulars like parsePlaySourceWithRegular, but picks one successful match at
	 * random rather than the first.
	 */
	private void parseDailyTwiceRequest(InputStream input) throws Exception{
		String urlStringContent = CommonUtils.readStream(input);
		if (!TextUtils.isEmpty(urlStringContent)) {
			String content = HttpUtils.replaceNewlines(urlStringContent);
			List<PlaySourceRegularInfo> regularList = CommonData.getInstance().getRegulars(PlaySourceRegularInfo.RegularType.VOD, urlType);
			
			List<String> vodUrlList = new ArrayList<String>(regularList.size());
			Log.d(TAG,"isDailyChannel:parse.."+vodUrlList.size());
			for(PlaySourceRegularInfo info : regularList) {
				if (info == null) {
					continue;
				}
				String regex = info.regular;
				Pattern pat = Pattern.compile(regex);
				Matcher mac = pat.matcher(content);
				
				if(mac.find()){
					String vodUrl = HttpUtils.stripCdataAndBackslashes(mac.group(1));
					vodUrl = HttpUtils.libParse(context, vodUrl,urlType);
					vodUrlList.add(vodUrl);
				}
			}
			if (vodUrlList!=null && vodUrlList.size()>0) {
				// nextInt(size) yields 0 to size-1; the size check above keeps the bound positive.
				int index = new Random().nextInt( vodUrlList.size() );
				String vodUrl = vodUrlList.get(index);
				handledUrl = vodUrl;
			}
		}
	}
	
	/**
	 * Returns [host, path, cips], or null when location is blank, lacks "//", or has no "/" after
	 * the host. Without "?" only the host is set. A query entry starting with "path" or "cips"
	 * takes the text after its first "=". With no "=", indexOf gives -1 and the whole entry is
	 * taken. A later duplicate overwrites an earlier one.
	 */
	private String[] getReplaceElements(String location) {
		String[] elements = new String[3];
		if (location == null || location.trim().length() == 0) {
			return null;
		}

		int indexOfDSlash = location.indexOf("//");
		if (indexOfDSlash == -1) {
			return null;
		}

		String temp = location.substring(indexOfDSlash + 2);

		int indexOfSlash = temp.indexOf("/");
		if (indexOfSlash == -1) {
			return null;
		}

		String host = temp.substring(0, indexOfSlash);
		elements[0] = host;

		int indexOfMark = temp.indexOf("?");
		if (indexOfMark == -1) {
			return elements;
		}

		String query = temp.substring(indexOfMark + 1);
		String []queryArray = query.split("&");
		if (queryArray == null) {
			return elements;
		}

		for (String str : queryArray) {
			if (str.startsWith("path")) {

				int equalIndex = str.indexOf("=");
				String path = str.substring(equalIndex + 1);
				elements[1] = path;
			} else if (str.startsWith("cips")) {
				int equalIndex = str.indexOf("=");
				String cips = str.substring(equalIndex + 1);
				elements[2] = cips;
			}
		}

		return elements;
	}

	/**
	 * Rebuilds url with elements[0] as host. Values of its path and cips entries are replaced when
	 * the matching element is non-null; other entries keep their order. Without "//" or a "/"
	 * after the host, url is returned unchanged. With no "?", the path segment is copied back as
	 * the single split part.
	 */
	private String replaceElementWithData(String url,
			String[] elements) {
		String rs = null;
		StringBuilder sb = new StringBuilder();

		int indexOfDSlash = url.indexOf("//");
		if (indexOfDSlash == -1) {
			return url;
		}
		sb.append(url.substring(0, indexOfDSlash + 2));
		rs = url.substring(indexOfDSlash + 2);

		int indexOfSlash = rs.indexOf("/");
		if (indexOfSlash == -1) {
			return url;
		}
		sb.append(elements[0]);
		rs = rs.substring(indexOfSlash);

		int indexOfMark = rs.indexOf("?");
		if (indexOfMark != -1) {
			sb.append(rs.substring(0, indexOfMark + 1));
			rs = rs.substring(indexOfMark + 1);
		}

		String[] parts = rs.split("&");
		if (parts == null) {
			return rs;
		}

		boolean isFirstItem = true;
		for (String str : parts) {
			if (str.startsWith("path")) {
				int equalIndex = str.indexOf("=");
				if (equalIndex != -1) {
					if (elements[1] != null) {
						str = str.substring(0, equalIndex + 1) + elements[1];
					}
				}
			} else if (str.startsWith("cips")) {
				int equalIndex = str.indexOf("=");
				if (equalIndex != -1) {
					if (elements[2] != null) {
						str = str.substring(0, equalIndex + 1) + elements[2];
					}
				}
			}

			// Rejoins the entries with "&", with no separator before the first.
			if (isFirstItem) {
				isFirstItem = false;
				sb.append(str);
			} else {
				sb.append("&").append(str);
			}
		}
		rs = sb.toString();
		return rs;
	}

	private void retriveKdsPlayUrl() {
		// String.replace removes every "kds:" occurrence, not only the prefix.
		String formatUrl = url.replace("kds:", "");
		GetKdsPlayUrlResult result = new GetKdsPlayUrlResult(context);
		GetKdsPlayUrlRequest request = new GetKdsPlayUrlRequest(context, result, formatUrl);
		// directSend runs the lookup in the calling thread and returns its success flag.
		boolean success = request.directSend();
		Log.e("ttt","success : "+success);
		if (success) {
			handledUrl = request.getFinalUrl();
		} else {
			// On failure the url keeps its "kds:" prefix.
			handledUrl = url;
		}
	}

	/**
	 * Requires status 0; a missing status also reads as 0 through optInt. Tries m3u8_hd, then
	 * m3u8, then m3u8_smooth. The first array yielding a non-empty list sets handledUrl to its
	 * first entry. Malformed JSON is caught and returns false.
	 */
	private boolean parseUrlFromSo(String json) {
		boolean rs = false;

		try {
			JSONObject potJsonRoot = new JSONObject(json);
			int status = potJsonRoot.optInt("status");
			if (status == 0) {
				JSONArray urlJsonArray = potJsonRoot.optJSONArray("m3u8_hd");
				if (urlJsonArray != null && !urlJsonArray.equals(JSONObject.NULL) && urlJsonArray.length() > 0) {
					boolean ret = fillRealUrl(urlJsonArray);
					if (ret) {
						return true;
					}
				}

				urlJsonArray = potJsonRoot.optJSONArray("m3u8");
				if (urlJsonArray != null && !urlJsonArray.equals(JSONObject.NULL) && urlJsonArray.length() > 0) {
					boolean ret = fillRealUrl(urlJsonArray);
					if (ret) {
						return true;
					}
				}

				urlJsonArray = potJsonRoot.optJSONArray("m3u8_smooth");
				if (urlJsonArray != null && !urlJsonArray.equals(JSONObject.NULL) && urlJsonArray.length() > 0) {
					boolean ret = fillRealUrl(urlJsonArray);
					if (ret) {
						rs = true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"Exception",e);
		}

		return rs;
	}
	
	/**
	 * Any exception from reading the array is swallowed and reported as false.
	 */
	private boolean fillRealUrl(JSONArray jsonArray) {
		try {
			List<String> urlList = convertJSONArray2List(jsonArray);
			if (urlList == null || urlList.isEmpty()) {
				return false;
			}

			handledUrl = urlList.get(0);
			return true;
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * Returns null for a null or empty array; getString can throw for an entry it cannot read.
	 */
	private List<String> convertJSONArray2List(JSONArray jsonArray) throws Exception {
		List<String> list = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			int len = jsonArray.length();
			list = new ArrayList<String>(len);
			for (int i = 0; i < len; i++) {
				list.add(jsonArray.getString(i));
			}
		}

		return list;
	}

}
