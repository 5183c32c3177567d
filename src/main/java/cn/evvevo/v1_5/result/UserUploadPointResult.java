/*
 * Reads the server's XML reply to an upload of user point items, then passes those same items to
 * the local point database together with the status the server returned. parseResponse walks the
 * stream with a pull parser and acts only on the status and msg elements, handing them to the base
 * class helpers extractCode and extractMsg. doExtraJob then works from statusCode as left by that
 * parse. The item list it forwards is the one given at construction, which is null for the
 * one-argument constructor.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.UserPointItem;
import cn.evvevo.v1_5.db.PointDbHelper;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserUploadPointResult extends BaseResult {

    /**
     * Point items that were sent in the upload. Parsing never reads them; they are only forwarded
     * to the database in doExtraJob.
     */
    private ArrayList<UserPointItem> items;

    public UserUploadPointResult(Context ctx) {
        this(ctx, null);
    }

    public UserUploadPointResult(Context ctx, ArrayList<UserPointItem> list) {
        super(ctx);
        this.items = list;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {

        // A missing stream counts as a failed parse, and no parser is created.
        if (is == null) {
            return false;
        }

        XmlPullParserFactory pullParserFactory;
        pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser xpp = pullParserFactory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        String tag = null;

        // Only START_TAG events are examined. Any stream read through to END_DOCUMENT returns
        // true, whatever status it carried.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tag = xpp.getName();
                    if ("status".equals(tag)) {
                        extractCode(xpp);
                    } else if ("msg".equals(tag)) {
                        extractMsg(xpp);
                    }
                    break;
                default:
                    break;
            }

            eventType = xpp.next();
        }

        return true;
    }

    @Override
    protected boolean doExtraJob() {
        // Status code 1 skips the database update and returns false. Every other code, 0 included,
        // goes to updatePointItemList.
        if (statusCode == 1) {
            return false;
        }

        PointDbHelper.getInstance(context).updatePointItemList(items, statusCode);
        return true;
    }

}
