/*
 * Walks the XML response with a namespace-aware pull parser reading UTF-8, handing each status and
 * msg start tag to the base class's extractCode and extractMsg and skipping every other element.
 * Each event first checks parseNeeded, and a false value ends the parse at once with false.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A response that carries only <status> and <msg>; status 0 is success.
 */
public class SimpleResult extends BaseResult {

    public SimpleResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return false;
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                if (TextUtils.equals(tag, "status")) {
                    extractCode(xpp);
                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(xpp);
                }
            }
            // next() also steps over text and end tags, which need no handling here.
            eventType = xpp.next();
        }
        return statusCode == 0;
    }
}
