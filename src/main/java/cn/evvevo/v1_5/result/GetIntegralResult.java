/*
 * Reads a points response by matching TEXT events against the name of the last start tag. That
 * name is cleared at every end tag, so only text directly inside an element is matched. The values
 * of totalPoint and currentPoint are stored in integrMap, which is created at the result element.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetIntegralResult extends SimpleResult {
	
	/**
	 * Keyed by the literal names totalPoint and currentPoint. Null until a result element is
	 * parsed.
	 */
	public HashMap<String, String> integrMap;
	
	public GetIntegralResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		
		int eventType = xpp.getEventType();
		String tag = null;
		String value = null;
		
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				tag = xpp.getName();
				if(tag.equals("result")) {
					integrMap = new HashMap<String, String>();
				}
				
			} else if(eventType == XmlPullParser.TEXT && tag != null) {
				// Whitespace between elements also arrives as TEXT. It matches only if it follows
				// a start tag whose name is one of the three compared below.
				value = xpp.getText();
				if(tag.equalsIgnoreCase("status")) {//注意如果status的text不为0要做出响应
					// A non-empty status other than 0 fails the parse: status 3 returns false. An
					// empty status is ignored, and non-numeric text throws NumberFormatException.
					if(!TextUtils.isEmpty(value) && (Integer.parseInt(value)) != 0)
						return false;
				}else if(tag.equals("totalPoint")) {
					integrMap.put("totalPoint", value);
				}else if(tag.equals("currentPoint")) {
					integrMap.put("currentPoint", value);
				}
				
			} else if(eventType == XmlPullParser.END_TAG) {
				// Clearing tag stops text after a closing element from being stored as that
				// element's value.
				tag = null;
			}
			eventType = xpp.next();
		}
		
		return true;
	}

}
