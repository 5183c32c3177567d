/*
 * Parses an XML response into a list of VideoBriefItem objects, one per video_item element,
 * filling id, name, duration, poster and resolution type from its child elements. A video_list
 * start tag creates a fresh list, a video_item start tag begins a new item, and the item's end tag
 * appends it. Items therefore have to sit inside a video_list. Parsing stops early and reports
 * false as soon as the inherited parseNeeded flag is cleared.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVideoReccListResult extends BaseResult {
    /**
     * Null until a video_list start tag is seen, so a response without one leaves getDataList
     * returning null.
     */
    private List<VideoBriefItem> mDataList;

    /**
     * @return the mDataList
     */
    public List<VideoBriefItem> getDataList() {
        return mDataList;
    }

    public GetVideoReccListResult(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.velbeno.clientcommon.BaseResult#parseResponse(java.io.InputStream)
     */
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        // Starts true, so a fully read document returns true even when no video_list appeared;
        // only the parseNeeded check turns it false.
        boolean result = true;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        VideoBriefItem videoItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Checked before every event, so clearing the flag mid-parse aborts with false and
            // keeps any items already appended.
            if (!parseNeeded) {
                result = false;
                break;
            }
            String tagName = xpp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if (TextUtils.equals(tagName, "video_list")) {
                    mDataList = new ArrayList<VideoBriefItem>();
                } else if (TextUtils.equals(tagName, "video_item")) {
                    videoItem = new VideoBriefItem();
                } else if (TextUtils.equals(tagName, "id")) {
                    // nextText leaves the parser on the element's end tag, so the following next
                    // call moves past it instead of handling that text.
                    videoItem.setId(xpp.nextText());
                } else if (TextUtils.equals(tagName, "name")) {
                    videoItem.setName(xpp.nextText());
                } else if (TextUtils.equals(tagName, "duration")) {
                    videoItem.setDuration(xpp.nextText());
                } else if (TextUtils.equals(tagName, "smallImg")) {
                    videoItem.setPoster(xpp.nextText());
                } else if (TextUtils.equals(tagName, "most")) {
                    videoItem.setResolutionType(VideoInfoUtils.parseResolution(xpp
                            .nextText()));
                }
                break;
            case XmlPullParser.END_TAG:
                if (TextUtils.equals(tagName, "video_item")) {
                    mDataList.add(videoItem);
                }
                break;
            }
            eventType = xpp.next();
        }
        return result;
    }
}
