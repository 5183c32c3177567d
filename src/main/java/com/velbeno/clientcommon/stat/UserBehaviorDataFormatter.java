/*
 * Turns a list of stored events into a UTF-8 JSON body holding a device id and three arrays: home
 * clicks, video plays and video subject clicks. Each event's data string is read as
 * comma-separated key:value pairs. Those pairs become one JSON object per event, which is added to
 * the array for the event's type. Events whose data is blank or has no well-formed pair are left
 * out.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.CommonConstants;
import com.velbeno.clientcommon.DeviceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehaviorDataFormatter {
	
	private static final String TAG ="UserBehaviorDataFormatter";
	/**
	 * Matches runs of characters other than commas, so the empty piece in "a:1,,b:2" yields no
	 * match and the string splits into two items.
	 */
	private static final String REGEX4DATA = "[^,]+";
	/**
	 * Matches runs of characters other than colons, so "k::v" gives two tokens and is accepted,
	 * while "k:v:w" gives three and is rejected.
	 */
	private static final String REGEX4DATAITEM = "[^:]+";
	
	//默认每项数据的成员数量
	private static final int PAIR_SIZE =2;
	
	private static final Pattern PATTERN4DATA = Pattern.compile(REGEX4DATA);
	private static final Pattern PATTERN4DATAITEM = Pattern.compile(REGEX4DATAITEM);
	
	public static byte[] format(Context context,List<EventItem> eventList) throws JSONException {
		JSONObject object = new JSONObject();
		//deviceId
		object.put(CommonConstants.JSON_PARAM_DEVICE_ID, DeviceHelper.getDeviceId(context));

		//homeClickList
		JSONArray homeArray = new JSONArray();
		object.put(CommonConstants.JSON_PARAM_HOME_CLICK_LIST, homeArray);
		//playList
		JSONArray videoPlayArray = new JSONArray();
		object.put(CommonConstants.JSON_PARAM_VIDEO_PLAY_LIST, videoPlayArray);
		//clickList
		JSONArray videoClickArray = new JSONArray();
		object.put(CommonConstants.JSON_PARAM_VIDEO_SUBJECT_CLICK_LIST, videoClickArray);
		
		//遍历组装
		for(int i = 0;i < eventList.size();i++) {
			EventItem eventItem = eventList.get(i);
			// TYPE_HOME_CLICK goes to homeclicklist, TYPE_VIDEO_SUBJECT_CLICK to clicklist and
			// TYPE_VIDEO_PLAY to playlist; other types are dropped. The arrays are attached before
			// filling, so all three keys appear even when empty.
			switch (eventItem.getType()) {
			case StatAgent.TYPE_HOME_CLICK:
				putHomeClickItem(homeArray,eventItem);
				break;
			case StatAgent.TYPE_VIDEO_PLAY:
				putVideoPlayItem(videoPlayArray,eventItem);
				break;
			case StatAgent.TYPE_VIDEO_SUBJECT_CLICK:
				putVideoClickItem(videoClickArray,eventItem);
				break;
			default:
				break;
			}
		}
		
		if(StatConf.debugMode) {
			Log.e("ttt","post data : "+ object.toString());
		}
		
		// Any exception during encoding is swallowed and leaves the result null.
		byte[] bs= null;
		try {
			bs = object.toString().getBytes("UTF-8");
		} catch (Exception e) {
		}
		return bs;
	}

	private static void putHomeClickItem(JSONArray homeArray,
			EventItem eventItem) throws JSONException {
		putEventItemIntoArray(homeArray,eventItem);
	}

	private static void putVideoPlayItem(JSONArray videoPlayArray,
			EventItem eventItem) throws JSONException {
		putEventItemIntoArray(videoPlayArray,eventItem);
	}

	private static void putVideoClickItem(JSONArray videoClickArray,
			EventItem eventItem) throws JSONException {
		putEventItemIntoArray(videoClickArray,eventItem);
	}
	
	/**
	 * 格式化每个item
	 */
	private static void putEventItemIntoArray(JSONArray array,EventItem eventItem) throws JSONException {
		// The object is created before the data checks, but it is added to the array only after at
		// least one pair parses.
		JSONObject object = new JSONObject();
		String data = eventItem.getData();
		if(data == null || data.trim().length() == 0 ) {
			//data为null或长度为0时
			return;
		}
		List<String> dataList = splitData(data);
		String[] item ;
		//data格式解析有误
		if(dataList.isEmpty()) {
			return;
		}
		//解析data
		boolean dataValid = false;
		// Bad pairs are skipped one at a time: for "a:1,junk,b:2" the object gets a and b. Only a
		// data string with no valid pair is dropped. A repeated key overwrites its earlier value.
		for(String dataItem : dataList) {
			item = splitDataItem(dataItem);
			if(item != null) {
				dataValid = true;
				object.put(item[0], item[1]);
			}
		}
		
		if(!dataValid) {
			Log.e(TAG,"the format of this event data is error,be careful![data : "+ data+"]");
			return;
		}
		//添加到数组中
		array.put(object);
	}
	
	/**
	 * 按逗号拆分data
	 */
	private static List<String> splitData(String data) {
		List<String> dataList = new ArrayList<String>();
		Matcher m = PATTERN4DATA.matcher(data);
		while(m.find()) {
			dataList.add(m.group());
		}
		return dataList;
	}
	
	/**
	 * Returns the two colon-separated tokens, or null unless exactly two non-empty tokens are
	 * found. "id:7" gives [id, 7], while "id" and "a:b:c" give null. Whitespace around tokens is
	 * kept.
	 */
	private static String[] splitDataItem(String dataItem) {
		String[] pair = new String[PAIR_SIZE];
		List<String> temp = new ArrayList<String>();
		Matcher m = PATTERN4DATAITEM.matcher(dataItem);
		while(m.find()) {
			temp.add(m.group());
		}
		if(temp.isEmpty() || (temp.size() != PAIR_SIZE)) {
			Log.e(TAG, "data format error! dataItem : "+ dataItem);
			return null;
		}
		
		//封装到数组中
		pair[0] = temp.get(0);
		pair[1] = temp.get(1);
		
		return pair;
	}
}
