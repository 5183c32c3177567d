/*
 * Parses a play-action XML response into a FileInfo.FileChild, filling it with Base64-decoded m3u8
 * addresses for each definition plus upload, handle, request-count and name fields. Only tags
 * between a video_item start and its end are read. A child passed to the constructor is filled in
 * place; otherwise a new one is created. convertUrl is a separate static helper for addresses
 * carrying a kds: prefix.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.bean.UrlItem;
import cn.evvevo.v1_5.util.Base64Util;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class VodPlayactionResult extends CustomVodResult {

	private FileInfo.FileChild item;
	
	public VodPlayactionResult(Context context){
		super(context);
	}
	
	public VodPlayactionResult(Context context, FileInfo.FileChild fileChild) {
		super(context);
		this.item = fileChild;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if(is == null){
			return false;
		}
		// The single-argument constructor leaves item null, so a fresh child is made here to
		// receive the values.
		if(item == null){
			item = new FileInfo.FileChild();
		}
		XmlPullParser parser = Xml.newPullParser();
		try {
			boolean begin = false;
        	parser.setInput(is, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						String name = parser.getName();
						if (name.equalsIgnoreCase("video_item")) {
							begin = true;
							// Each video_item gets a fresh UrlItem, so a later video_item in the
							// same response replaces the definitions of an earlier one.
							item.urlItem = new UrlItem();
						} else if (begin) {
							if (name.equalsIgnoreCase("m3u8")) {
								String content = parser.nextText();
								// playUrlUD ends up holding whichever of m3u8, m3u8_hd and
								// m3u8_smooth was read last, while the definitions map keeps each
								// one under its tag name.
								String m3u8 = new String(Base64Util.decode(content));
								Log.i(" tag", "  base url is " + m3u8);
								item.playUrlUD = m3u8;
								if(m3u8 != null && !TextUtils.isEmpty(m3u8)) {
									item.urlItem.m3u8 = m3u8;
									item.urlItem
										.definitions
										.put("m3u8", m3u8);
								}
							} else if (name.equalsIgnoreCase("m3u8_hd")) {
								String content = parser.nextText();
								if(content != null && !TextUtils.isEmpty(content)) {
									String m3u8_hd = new String(Base64Util.decode(content));
									Log.i(" tag", "  base url is "
											+ m3u8_hd);
									item.playUrlUD = m3u8_hd;
									item.urlItem.m3u8_hd = m3u8_hd;
									item.urlItem.definitions.put("m3u8_hd", m3u8_hd);
								}
							} else if (name.equalsIgnoreCase("m3u8_smooth")) {
								String content = parser.nextText();
								if(content != null && !TextUtils.isEmpty(content)) {
									String m3u8_smooth = new String(Base64Util.decode(content));
									Log.i(" tag", "  base url is "+m3u8_smooth);
									item.playUrlUD = m3u8_smooth;
									item.urlItem.m3u8_smooth = m3u8_smooth;
									item.urlItem.definitions.put("m3u8_smooth", m3u8_smooth);
								}
							} else if (name.equalsIgnoreCase("needuptime")) {
								// A non-numeric value makes parseInt throw, which ends parsing in
								// the catch below and keeps the fields read so far.
								int time = Integer.parseInt(parser.nextText());
								item.hasUpload = time;
							} else if (name.equalsIgnoreCase("handle")) {
								int handel = Integer.parseInt(parser
										.nextText());
								item.handle = handel;
							} else if (name.equalsIgnoreCase("requestCount")) {
								int count = Integer.parseInt(parser
										.nextText());
								item.requestCount = count;
							} else if (name.equalsIgnoreCase("name")) {
								item.name = parser.nextText();
							}
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						if (parser.getName().equalsIgnoreCase("video_item")) {
							if (begin) {
								begin = false;
							}
							break;
						}
						break;
					}
					default: {
						break;
					}
				}
			}
			// The stream is closed here only when the document has been read to its end.
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any non-null stream counts as success, even when parsing stopped on an exception.
		return true;
	}
	
	public static String convertUrl(String httpUrl){
		if(!TextUtils.isEmpty(httpUrl) && httpUrl.startsWith("kds:")){
			return httpUrl.replace("kds:", "");
		}
		return httpUrl;
	}

}
