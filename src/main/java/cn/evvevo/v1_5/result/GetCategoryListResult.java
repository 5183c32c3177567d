/*
 * Parses an XML category list from the response stream into CategoryItem objects, one pass over
 * the pull parser's events. Each subject start tag opens a new item. Its id, name, picCoverUrl,
 * picBackgroundUrl and playCount children fill the item's fields. The closing subject tag appends
 * the item to the list that getDataList returns.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.CategoryItem;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCategoryListResult extends BaseResult {

	private List<CategoryItem> mDataList;

	public List<CategoryItem> getDataList() {
		return mDataList;
	}

	public GetCategoryListResult(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();

		CategoryItem item = null;

		// The list is created before the loop, so it is empty rather than null when the document
		// holds no subject element.
		mDataList = new ArrayList<CategoryItem>();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			// parseNeeded is checked on every event. As soon as it is false, parsing stops with
			// failure and keeps whatever items were already added.
			if (!parseNeeded) {
				return false;
			}

			// getName is null for text and document events, and TextUtils.equals compares that
			// null without throwing.
			String tag = xpp.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if (TextUtils.equals(tag, "subject")) {
					item = new CategoryItem();
				} else if (TextUtils.equals(tag, "id")) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the following xpp.next moves past the consumed child.
					item.setId(xpp.nextText());
				} else if (TextUtils.equals(tag, "name")) {
					item.setName(xpp.nextText());
				} else if (TextUtils.equals(tag, "picCoverUrl")) {
					item.setPoster(xpp.nextText());
				} else if (TextUtils.equals(tag, "picBackgroundUrl")) {
					item.setBackground(xpp.nextText());
				} else if (TextUtils.equals(tag, "playCount")) {
					item.setPlayCount(xpp.nextText());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (TextUtils.equals(tag, "subject")) {
					mDataList.add(item);
				}
			}
			eventType = xpp.next();
		}
		return true;
	}

}
