/*
 * Collects the text of every id element in the response. After a successful parse, it passes the
 * collected ids to VideoHistoryDBHelper to update favourite status in the local database.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.db.VideoHistoryDBHelper;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckFavorteUpdateResult extends BaseResult {
    /**
     * Recreated on each parse. Ids are kept in document order, and duplicates are not removed.
     */
    private List<String> mVideoIdList;
    
    public CheckFavorteUpdateResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        boolean result = true;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");
        int eventType = xpp.getEventType();
        mVideoIdList = new ArrayList<String>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // When the inherited parseNeeded flag is false, parsing stops at the next event and
            // the method reports failure. Ids already collected remain in the list.
            if (!parseNeeded) {
                result = false;
                break;
            }
            
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String tag = xpp.getName();
                if (TextUtils.equals(tag, "id")) {
                    // Matches an id element at any nesting depth. nextText leaves the parser on
                    // that element's end tag.
                    mVideoIdList.add(xpp.nextText());
                }
                break;
            case XmlPullParser.END_TAG:
                break;
            }
            eventType = xpp.next();
        }
        return result;
    }

    @Override
    protected boolean doExtraJob() {
        // The database is only touched when at least one id was collected, but super.doExtraJob
        // runs in every case.
        if (mVideoIdList != null && !mVideoIdList.isEmpty()) {
            VideoHistoryDBHelper.getInstance(context).updateFavoriteStatus(mVideoIdList);
        }
        return super.doExtraJob();
    }
}
