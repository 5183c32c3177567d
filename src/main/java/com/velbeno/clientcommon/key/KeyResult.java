/*
 * Parses the XML response body by stepping through its pull-parser events, taking the text of a
 * key element as the key and of a time element as the server timestamp. parseResponse reports
 * success only when a non-blank key was found. KeyRequest reads both values through the getters
 * after sending and saves them.
 */
package com.velbeno.clientcommon.key;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class KeyResult extends BaseResult {

    /**
     * Stays 0 when the response has no time element, because a missing time does not fail the
     * parse.
     */
    private long remoteTimestamp;

    public long getRemoteTimestamp() {
        return remoteTimestamp;
    }

    public String getKey() {
        return key;
    }

    private String key;

    public KeyResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        boolean success = true;
        XmlPullParserFactory pullParserFactory;
        pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
        xmlPullParser.setInput(is, "UTF-8");
        int eventType = xmlPullParser.getEventType();
        String timeStr = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // 解析开始
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = xmlPullParser.getName();
                if (TextUtils.equals(tagName, KeyConstants.RESP_KEY)) {
                    // nextText moves the parser to the element's end tag, so the next() below
                    // steps past it; a repeated key element overwrites the earlier one.
                    key = xmlPullParser.nextText();
                } else if (TextUtils.equals(tagName, KeyConstants.RESP_TIME)) {
                    timeStr = xmlPullParser.nextText();
                    // Non-numeric text throws NumberFormatException, which leaves parseResponse
                    // through its throws clause rather than returning false.
                    remoteTimestamp = Long.valueOf(timeStr);
                }
            }
            eventType = xmlPullParser.next();
        }
        // Only the key decides success: null, empty or whitespace-only text such as "  " fails.
        if (key == null || key.trim().length() <= 0) {
            success = false;
        }
        return success;
    }

}
