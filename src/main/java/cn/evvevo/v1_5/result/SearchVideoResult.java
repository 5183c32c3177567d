/*
 * Parses a search response into a SearchPageData of VideoBriefItem entries. A video_list element
 * creates the page. Each video_item builds an item from its child tags and appends it to the page
 * at its end tag. total sets the total size, and count is matched but not recorded. Parsing stops
 * with false on a nonzero status or when parseNeeded is cleared. It returns true only if a
 * video_list element was seen.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.SearchPageData;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchVideoResult extends BaseResult{
	private SearchPageData mPageData = null;

	public SearchVideoResult(Context context) {
		super(context);
	}

	public SearchPageData getSearchPageData() {
		return mPageData;
	}
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is != null){
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			String tag;

			VideoBriefItem item = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// parseNeeded is checked before each event, so clearing it aborts the loop with
				// false.
				if (!parseNeeded){
					return false;
				}
				// Tags are compared only for start and end events; on other events getName may be
				// null.
				tag = xpp.getName();
				
				if (eventType == XmlPullParser.START_TAG){
					if (TextUtils.equals(tag, "status")){
						extractCode(xpp);
						if (statusCode != 0){
							return false;
						}
					}
					else if (TextUtils.equals(tag, "msg")){
						extractMsg(xpp);
					}
					else if (TextUtils.equals(tag, "video_list")){
						mPageData = new SearchPageData();
					}
					else if (TextUtils.equals(tag, "video_item")){
						item = new VideoBriefItem();
					}
					else if (TextUtils.equals(tag, "id")){
						item.setId(xpp.nextText());
					}
					else if (TextUtils.equals(tag, "name")){
						item.setName(xpp.nextText());
					}
					else if (TextUtils.equals(tag, "duration")){
						item.setDuration(xpp.nextText());
					}
					else if (TextUtils.equals(tag, "smallImg")){
						item.setPoster(xpp.nextText());
					}
					else if (TextUtils.equals(tag, "most")){
						// The raw resolution text is converted by VideoInfoUtils.parseResolution
						// before it is stored.
						item.setResolutionType(VideoInfoUtils.parseResolution(xpp.nextText()));
					}
					else if (TextUtils.equals(tag, "count")){
					}
					else if (TextUtils.equals(tag, "total")){
						// This needs video_list to come earlier, because mPageData is created only
						// there.
						mPageData.setTotalSize(Integer.parseInt(xpp.nextText()));
					}
				}
				else if (eventType == XmlPullParser.END_TAG){
					if(TextUtils.equals(tag, "video_item")){
						// The item is appended only at its end tag. A video_list must already be
						// open, or mPageData is still null.
						mPageData.getVideoList().add(item);
					}
				}
				eventType = xpp.next();
			}
			if (mPageData != null){
				return true;
			}
		}
		return false;
	}
}
