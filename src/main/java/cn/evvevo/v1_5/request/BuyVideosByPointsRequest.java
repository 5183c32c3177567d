/*
 * Builds a GET request that buys a video with user points. The video id and type are kept in
 * insertion order and sent as segments. They are also fed, with the stored passport, into a token
 * taken from an MD5 digest.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.admin.AdminDbHelper;

import java.util.LinkedHashMap;
import java.util.Set;

public class BuyVideosByPointsRequest extends MobileBaseRequest{
	/**
	 * Insertion order matters: getToken walks the keys in this order, so videoId always comes
	 * before type in the string that is hashed.
	 */
	private LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
	
	public BuyVideosByPointsRequest(Context context, BaseResult result, String videoId, String type) {
		super(context, result);
		linkedHashMap.put("videoId", videoId);
		linkedHashMap.put("type", type);
	}

	@Override
	protected BaseRequest.RequestType getMethod() {
		return BaseRequest.RequestType.GET;
	}

	@Override
	protected String getUrl() {
		return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/userpoint/client/buyVideoByUserPoint.action");
	}

	@Override
	protected ArrayMap<String, String> appendUrlSegment() {
	    ArrayMap<String, String> segments = new ArrayMap<String, String>();
		segments.put("videoId", linkedHashMap.get("videoId"));
		segments.put("type", linkedHashMap.get("type"));
		segments.put("token", getToken(linkedHashMap));
		return segments;
	}
	
	private String getToken(LinkedHashMap<String, String> map) {
		Set<String> keySet = map.keySet();
		StringBuilder builder = new StringBuilder();
		for (String key : keySet) {
			builder.append(key).append("=").append(map.get(key)).append("&");
		}
		builder.append("borqsPassport").append("=").append(AdminDbHelper.getInstance(context).getPassport());
		// Only the first half of the built string is hashed. For example, a 41-character string
		// gives length/2 = 20, so characters 0 to 19 are used. Changing key order, key names or
		// values changes the token.
		String checkSource = builder.substring(0, builder.length() / 2);
		String md5 = MD5Utils.getStringMD5(checkSource);
		// The token is the second half of the digest text, so a 32-character digest keeps its last
		// 16 characters.
		String token = md5.substring(md5.length() / 2);
		return token;
	}
 }
