/*
 * Parses the start-screen picture description from XML into a StartPic. doExtraJob then rewrites
 * its URL with the image host, saves it to preferences, and decides whether the picture must be
 * downloaded. A nonzero status element aborts parsing with false. A blank picUrl clears the saved
 * URL preference during parsing. Callers read getStartPic and isNeeDownload once both steps have
 * run.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.StartPic;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.filecache.FileCacheUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GainStartPictureResult extends BaseResult {
    private static final String TAG = "GainStartPictureResult";
    private StartPic startPic;
    /**
     * True after doExtraJob when the rewritten URL is not yet present in the bg_pic_cache file
     * cache. It is false when the file is already cached, and stays false if doExtraJob has not
     * run.
     */
    private boolean needDownload;

    public boolean isNeeDownload() {
        return needDownload;
    }

    public StartPic getStartPic() {
        return startPic;
    }

    public GainStartPictureResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        boolean result = false;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);

        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");

        int eventType = xpp.getEventType();

        // Created before the loop, so doExtraJob always finds a non-null StartPic after any parse
        // attempt.
        startPic = new StartPic();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Stopping early returns the still-false result, discarding the rest of the document.
            if (!parseNeeded) {
                return result;
            }
            // getName is read for every event type and can be null for text events. The TextUtils
            // comparisons tolerate null, and the equals call is only reached inside the START_TAG
            // case, where a name exists.
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "status")) {

                        extractCode(xpp);

                        // Checked right after extractCode handles the status element. Any nonzero
                        // statusCode ends the parse with false, leaving startPic partly filled.
                        if (statusCode != 0) {
                            return false;
                        }

                    } else if (TextUtils.equals(tagName, "picUrl")) {

                        String picUrl = xpp.nextText();
                        // Whitespace-only text also counts as blank. The saved URL preference is
                        // cleared, picUrl stays unset, and parsing continues with the following
                        // elements.
                        if (picUrl == null || (picUrl.trim().length()) == 0) {
                            Prefs.getInstance(context).save(Prefs.TYPE_STRING,
                                    "item_start_pic_url", null);

                            break;
                        }
                        startPic.picUrl=picUrl;
                    } else if (tagName.equals("type")) {
                        String typeStr = xpp.nextText();
                        // Empty text keeps the default type. Example: <type>2</type> sets type 2,
                        // while non-numeric text throws NumberFormatException out of
                        // parseResponse.
                        if (typeStr != null && !typeStr.equals("")) {
                            int type = Integer.parseInt(typeStr);
                            startPic.type = type;
                        }
                    } else if (TextUtils.equals(tagName, "validDate")) {
                        startPic.validDate = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xpp.next();
        }
        // Reached only after the whole document has been walked without an aborting status.
        result = true;
        return result;
    }

    @Override
    protected boolean doExtraJob() {
        if (startPic != null) {
            // The URL is normalised through CommonUtils.fixImageRequestUrl with the configured
            // image host. It is then saved under the same preference key that a blank picUrl
            // cleared.
            startPic.picUrl = CommonUtils.fixImageRequestUrl("media.example",
                    HttpUtils.getImageIp(), startPic.picUrl);
            Prefs.getInstance(context).save(Prefs.TYPE_STRING,
                    "item_start_pic_url", startPic.picUrl);
            Log.d(TAG, "doExtraJob path:" + startPic.picUrl);
            if (FileCacheUtils.isFileCached(context,
                    "bg_pic_cache", startPic.picUrl)) {
                needDownload =false;
            } else {
                needDownload =true;
            }
        }
        return super.doExtraJob();
    }
    
}
