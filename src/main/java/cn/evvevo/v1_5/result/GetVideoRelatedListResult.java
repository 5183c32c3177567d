/*
 * Parses the same video_list and video_item XML shape as GetVideoReccListResult into
 * VideoBriefItem objects, each item being appended at its closing tag. It differs in how success
 * is reported: true only when a video_list element created the list. Both an early stop through
 * the inherited parseNeeded flag and a response lacking video_list report false.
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

public class GetVideoRelatedListResult extends BaseResult {

	private List<VideoBriefItem> mDataList;

    public List<VideoBriefItem> getDataList() {
        return mDataList;
    }
    
	public GetVideoRelatedListResult(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.velbeno.clientcommon.BaseResult#parseResponse(java.io.InputStream)
	 */
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
	    // Starts false and is set true only after the loop, when mDataList exists.
	    boolean result = false;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        VideoBriefItem videoItem = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Ends parsing with false once parseNeeded is cleared; items appended before this stay
            // in mDataList.
            if (!parseNeeded) {
                return result;
            }
            String tagName = xpp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if (TextUtils.equals(tagName, "video_list")) {
                    mDataList = new ArrayList<VideoBriefItem>();
                } else if (TextUtils.equals(tagName, "video_item")) {
                    videoItem = new VideoBriefItem();
                } else if (TextUtils.equals(tagName, "id")) {
                    videoItem.setId(xpp.nextText());
                } else if (TextUtils.equals(tagName, "name")) {
                    videoItem.setName(xpp.nextText());
                } else if (TextUtils.equals(tagName, "duration")) {
                    videoItem.setDuration(xpp.nextText());
                } else if (TextUtils.equals(tagName, "smallImg")) {
                    videoItem.setPoster(xpp.nextText());
                } else if (TextUtils.equals(tagName, "most")) {
                    videoItem.setResolutionType(VideoInfoUtils.parseResolution(xpp.nextText()));
                }
                break;
            case XmlPullParser.END_TAG:
                if (TextUtils.equals(tagName, "video_item")) {
                    // Appended only after all child fields are set, and requires an earlier
                    // video_list tag to have created mDataList.
                    mDataList.add(videoItem);
                }
                break;
            }
            eventType = xpp.next();
        }
        // A video_list with no items still yields an empty list, and so true.
        if (mDataList != null) {
            result = true;
        } 
        return result;
	}
}
