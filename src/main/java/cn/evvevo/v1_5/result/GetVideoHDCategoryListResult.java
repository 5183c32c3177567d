/*
 * Parses an HD category XML response into a background picture URL and a list of brief video
 * items. A video_item start tag creates an item, its id, name, duration, smallImg and most
 * children fill it, and the video_item end tag appends it to the list.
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

public class GetVideoHDCategoryListResult extends BaseResult {
	private List<VideoBriefItem> mDataList;
	private String mBackgoundUrl;

	public List<VideoBriefItem> getDataList() {
		return mDataList;
	}

	public String getBackgoundUrl() {
		return mBackgoundUrl;
	}

	public GetVideoHDCategoryListResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		boolean result = true;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		// Holds the item between a video_item start tag and its end tag; each start tag makes a
		// new object.
		VideoBriefItem videoBriefItem = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (parseNeeded) {
				String tag = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (TextUtils.equals(tag, "picBackgroundUrl")) {
						mBackgoundUrl = xpp.nextText();
						// The list is created only here, so items are collected from
						// picBackgroundUrl onward; a second such tag replaces the list with an
						// empty one.
						mDataList = new ArrayList<VideoBriefItem>();
					} else if (TextUtils.equals(tag, "video_item")) {
						videoBriefItem = new VideoBriefItem();
					} else if (TextUtils.equals(tag, "id")) {
						videoBriefItem.setId(xpp.nextText());
					} else if (TextUtils.equals(tag, "name")) {
						videoBriefItem.setName(xpp.nextText());
					} else if (TextUtils.equals(tag, "duration")) {
						videoBriefItem.setDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "smallImg")) {
						videoBriefItem.setPoster(xpp.nextText());
					} else if (TextUtils.equals(tag, "most")) {
						// The most text is turned into a resolution type by
						// VideoInfoUtils.parseResolution.
						videoBriefItem.setResolutionType(VideoInfoUtils
								.parseResolution(xpp.nextText()));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (TextUtils.equals(tag, "video_item")) {
						// One entry is added per video_item end tag, in document order.
						mDataList.add(videoBriefItem);
					}
				}
				eventType = xpp.next();
			} else {
				result = false;
				break;
			}
		}
		// Returns true unless parseNeeded turned false before the document ended.
		return result;
	}
}
