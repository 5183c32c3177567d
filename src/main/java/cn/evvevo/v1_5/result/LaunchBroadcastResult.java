/*
 * Parses an XML response stream with a namespace-aware pull parser, handing each status and msg
 * start tag to the base class's extractCode and extractMsg and keeping the text of the broadcast
 * element for getBroadcast. Before each event the walk checks parseNeeded; once it is false the
 * parse ends at once with false. Otherwise the result is success only when statusCode is 0 after
 * the document ends.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 首页标语: the text of the <broadcast> element. A non-zero status is a failure.
 */
public class LaunchBroadcastResult extends BaseResult {

    /**
     * Null until a broadcast element is read; a later broadcast element replaces an earlier one.
     */
    private String broadcast;

    public LaunchBroadcastResult(Context context) {
        super(context);
    }

    public String getBroadcast() {
        return broadcast;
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
                } else if (TextUtils.equals(tag, "broadcast")) {
                    broadcast = xpp.nextText();
                }
            }
            eventType = xpp.next();
        }
        return statusCode == 0;
    }
}
