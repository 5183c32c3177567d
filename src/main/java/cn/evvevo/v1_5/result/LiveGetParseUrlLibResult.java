/*
 * Reads a url and an md5 value from an XML response by remembering the name of the most recent
 * start tag and assigning the text events that follow it. Tag names match case-insensitively, and
 * a later url or md5 element overwrites an earlier one.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.BaseResult;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveGetParseUrlLibResult extends BaseResult {
    
    private static final String TAG = "LiveGetParseUrlLibResult";
    
    private String url;
    
    private String md5;
    
    public String getUrl() {
        return url;
    }
    
    public String getMd5() {
        return md5;
    }

    public LiveGetParseUrlLibResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream stream) throws Exception {
        try {
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            pullFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(stream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            
            // Cleared at every end tag, so text that follows a closed child but precedes its
            // parent's end is credited to no element.
            String currentNode = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    currentNode = xmlPullParser.getName();
                    break;
                case XmlPullParser.TEXT:
                    String text = xmlPullParser.getText();
                    if (currentNode != null) {
                        if (currentNode.equalsIgnoreCase("url")) {
                            // Only text directly under a url or md5 element is stored; other
                            // elements' text is ignored.
                            url = text;
                        } else  if (currentNode.equalsIgnoreCase("md5")){
                            md5 = text;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xmlPullParser.getName();
                    currentNode = null; // 置空当前节点，处理text和起始节点同层的情况
                    break;
                default:
                    break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException x) {
            Log.e(TAG, "XmlPullParserException", x);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }

        return true;
    }
}
