/*
 * Parses the XML reply to a username change with a pull parser, reading the status code, message
 * and new passport from their tags. The reply counts as successful only when the status code is
 * zero.
 */
package com.velbeno.clientcommon.admin;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChangeUsernameResult extends BaseResult {
    private String passport;

    public String getPassport() {
        return passport;
    }

    public ChangeUsernameResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        int eventType;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // The flag is checked before each parser event, so parsing can be abandoned partway
            // through; the method then returns false.
            if (!parseNeeded) {
                return false;
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = xpp.getName();
                if (tagName.equals("status")) {
                    extractCode(xpp);
                } else if (tagName.equals("msg")) {
                    extractMsg(xpp);
                } else if (tagName.equals("passport")) {
                    // nextText reads the element's text content; if several passport tags appear,
                    // the last one wins.
                    passport = xpp.nextText();
                }
            }
            eventType = xpp.next();
        }
        // If no status tag was seen, the result depends on statusCode's default value in
        // BaseResult.
        return statusCode == 0;
    }
}
