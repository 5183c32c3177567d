/*
 * Parses the XML reply to a device info upload. Status and msg go through the inherited helpers,
 * and serviceId and key are stored for the getters. The parse succeeds only when the final
 * statusCode is 0.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadDevInfoResult extends BaseResult{
    private String key;
    private int serviceId;

    public String getKey() {
        return key;
    }

    public int getServiceId() {
        return serviceId;
    }

    public UploadDevInfoResult(Context context) {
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
            // parseNeeded is inherited and checked before each event, so clearing it stops the
            // parse at the next event with false.
            if (!parseNeeded) {
                return false;
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                if (tag.equals("status")) {
                    extractCode(xpp);
                } else if (tag.equals("msg")) {
                    extractMsg(xpp);
                } else if (tag.equals("serviceId")) {
                    // The text is converted with CommonUtils.parseInt and not Integer.valueOf.
                    serviceId = CommonUtils.parseInt(xpp.nextText());
                } else if (tag.equals("key")) {
                    key = xpp.nextText();
                }
            }
            eventType = xpp.next();
        }
        // Status is read wherever it appears in the document, so this check runs only after
        // serviceId and key have been stored.
        return statusCode == 0;
    }
}
