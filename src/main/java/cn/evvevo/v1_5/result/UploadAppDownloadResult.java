/*
 * Reads the XML reply to an app download upload and records two flags: isSuccess from the status
 * tag and isGotPoint from the isGetPoint tag. Each flag becomes true only when its tag's trimmed
 * text is exactly "0". parseResponse itself returns true whenever the document is read to the end.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadAppDownloadResult extends BaseResult {


    /**
     * Keeps its prior value, which is false on a new object, when the response has no status tag.
     */
    private boolean	isSuccess;
    private boolean  isGotPoint;

    public UploadAppDownloadResult(Context context) {
        super(context);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isGotPoint(){
        return isGotPoint;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = xpp.getName();
                    if (TextUtils.equals(name, "status")) {
                        String tempCode = xpp.nextText();
                        // " 0 " counts as success after trimming, while "1" or empty text does
                        // not.
                        if ((tempCode != null) && tempCode.trim().equals("0")) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    } else if(TextUtils.equals(name, "isGetPoint")){
                        String tempCode = xpp.nextText();
                        // As with status, "0" is the value that sets the flag to true.
                        if ((tempCode != null) && tempCode.trim().equals("0")) {
                            isGotPoint = true;
                        } else {
                            isGotPoint = false;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                default:
                    break;
            }
            eventType = xpp.next();
        }
        // Success is reported through isSuccess and isGotPoint, not through this return value.
        return true;
    }
}
