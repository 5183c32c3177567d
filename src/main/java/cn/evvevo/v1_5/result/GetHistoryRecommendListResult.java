/*
 * Parses an XML list of recommended videos into VideoBriefItem objects. The list is created only
 * at a video_list element. Each video_item opens an item that its id, name, duration, smallImg and
 * most children fill in, and the closing video_item appends it. The parse counts as a success only
 * if a video_list element was seen.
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

public class GetHistoryRecommendListResult extends BaseResult {

	/**
	 * Null until a video_list start tag is read. parseResponse returns that null check as its
	 * result.
	 */
	private List<VideoBriefItem> mDataList;

	public List<VideoBriefItem> getDataList() {
		return mDataList;
	}

	public GetHistoryRecommendListResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();

		VideoBriefItem item = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			// Once parseNeeded is false, parsing stops mid-document and reports failure.
			if (!parseNeeded) {
				return false;
			}

			String tag = xpp.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (TextUtils.equals(tag, "video_list")) {
					// A second video_list element would replace this list and drop the items
					// gathered so far.
					mDataList = new ArrayList<VideoBriefItem>();
				} else if (TextUtils.equals(tag, "video_item")) {
					item = new VideoBriefItem();
				} else if (TextUtils.equals(tag, "id")) {
					item.setId(xpp.nextText());
				} else if (TextUtils.equals(tag, "name")) {
					item.setName(xpp.nextText());
				} else if (TextUtils.equals(tag, "duration")) {
					item.setDuration(xpp.nextText());
				} else if (TextUtils.equals(tag, "smallImg")) {
					item.setPoster(xpp.nextText());
				} else if (TextUtils.equals(tag, "most")) {
					// The text of most is turned into a resolution type by
					// VideoInfoUtils.parseResolution.
					item.setResolutionType(VideoInfoUtils.parseResolution(xpp
							.nextText()));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (TextUtils.equals(tag, "video_item")) {
					mDataList.add(item);
				}
			}
			eventType = xpp.next();
		}
		// A document with a video_list but no video_item still succeeds, with an empty list.
		return null != mDataList;
	}

}
