/*
 * Reads the reply to the launch report. An empty or invalid body counts as success. Otherwise the
 * first status element decides, and only statusCode 0 after extractCode succeeds; XML without any
 * status element also succeeds.
 */
package com.velbeno.clientcommon.stat;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Answer to the app launch report: success unless the body (if any) carries a status other than 0.
 */
public class UploadAppLaunchResult extends BaseResult {

	public UploadAppLaunchResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		String body = CommonUtils.parse2string(is);
		// The stream is read to a string first, so an empty reply can be accepted without starting
		// the XML parser.
		if(CommonUtils.isStringInvalid(body)) {
			return true;
		}
		XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
		xpp.setInput(new StringReader(body));
		int eventType = xpp.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT) {
			if(eventType == XmlPullParser.START_TAG) {
				if("status".equals(xpp.getName())) {
					extractCode(xpp);
					return statusCode == 0;
				}
			}
			eventType = xpp.next();
		}
		return true;
	}
}
