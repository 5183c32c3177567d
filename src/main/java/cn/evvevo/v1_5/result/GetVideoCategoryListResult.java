/*
 * Parses a category XML response into a background picture URL and a list of brief video items. A
 * video start tag creates a new item in a local variable. The id, name, duration, picUrl and most
 * tags fill that item, and the video end tag appends it to the list. The results are read through
 * getDataList and getBackgoundUrl after parsing.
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

public class GetVideoCategoryListResult extends BaseResult {
	private List<VideoBriefItem> mDataList;
	private String mBackgoundUrl;

	public List<VideoBriefItem> getDataList() {
		return mDataList;
	}

	public String getBackgoundUrl() {
		return mBackgoundUrl;
	}

	public GetVideoCategoryListResult(Context context) {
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
		// Holds the item between a video start tag and its end tag; each video start tag makes a
		// new object, so list entries stay distinct.
		VideoBriefItem videoBriefItem = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (parseNeeded) {
				String tag = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (TextUtils.equals(tag, "picBackgroundUrl")) {
						mBackgoundUrl = xpp.nextText();
						// The list is created here or at the first video end tag, whichever comes
						// first. With neither, getDataList returns null.
						if (mDataList == null) {
							mDataList = new ArrayList<VideoBriefItem>();
						}
					} else if (TextUtils.equals(tag, "video")) {
						videoBriefItem = new VideoBriefItem();
					} else if (TextUtils.equals(tag, "id")) {
						videoBriefItem.setId(xpp.nextText());
					} else if (TextUtils.equals(tag, "name")) {
						videoBriefItem.setName(xpp.nextText());
					} else if (TextUtils.equals(tag, "duration")) {
						videoBriefItem.setDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "picUrl")) {
						videoBriefItem.setPoster(xpp.nextText());
					} else if (TextUtils.equals(tag, "most")) {
						// The most text is turned into a resolution type by
						// VideoInfoUtils.parseResolution before it is stored.
						videoBriefItem.setResolutionType(VideoInfoUtils
								.parseResolution(xpp.nextText()));
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (TextUtils.equals(tag, "video")) {
						if (mDataList == null) {
							mDataList = new ArrayList<VideoBriefItem>();
						}
						// One entry is added per video end tag, in document order.
						mDataList.add(videoBriefItem);
					}
				}
				// Text tags read with nextText already sit on their end tag, so next() moves past
				// it without handling it.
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
