/*
 * Parses an XML response into a list of video source entries, each of which can hold one nested
 * source object. The pull loop keeps the entry and the source being built in fields. A start tag
 * creates the object, child tags fill it, and the matching end tag attaches it to its parent and
 * sets the field back to null. Status and message tags go to the base-class extractors, and the
 * finished list is read through getVideoSourceList.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoDetailInfo2;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVidListSourceInfoResultForDownload extends BaseResult {
	/**
	 * The source being filled; it is created by a source start tag and handed to videoSource on
	 * the matching end tag.
	 */
	VideoDetailInfo2.Source source;
	VideoDetailInfo2.VideoSourceInfo videoSource;
	/**
	 * Stays null until a video_source_info_list start tag is read; a second such tag replaces it
	 * with a new empty list.
	 */
	List<VideoDetailInfo2.VideoSourceInfo> videoSourceList;

	public List<VideoDetailInfo2.VideoSourceInfo> getVideoSourceList() {
		return videoSourceList;
	}

	public GetVidListSourceInfoResultForDownload(Context context) {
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
		// parseNeeded is checked again before every event, so if it turns false partway through,
		// the loop stops and the method returns false with whatever was parsed so far.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (parseNeeded) {
				String tag = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (TextUtils.equals(tag, "status")) {
						extractCode(xpp);
					} else if (TextUtils.equals(tag, "msg")) {
						extractMsg(xpp);
					} else if (TextUtils.equals(tag,
							"video_source_info_list")) {
						videoSourceList = new ArrayList<VideoDetailInfo2.VideoSourceInfo>();
					} else if (TextUtils.equals(tag, "video_source_info")) {
						videoSource = new VideoDetailInfo2.VideoSourceInfo();
					} else if (TextUtils.equals(tag, "id")) {
						// depth 4 belongs to the video source, depth 5 to its nested source
						int depth = xpp.getDepth();
						String id = xpp.nextText();
						if (depth == 4) {
							videoSource.setId(id);
						} else if (depth == 5) {
							source.setId(id);
						}
					} else if (TextUtils.equals(tag, "name")) {
						int depth = xpp.getDepth();
						String name = xpp.nextText();
						if (depth == 4) {
							videoSource.setName(name);
						} else if (depth == 5) {
							source.setName(name);
						}
					} else if (TextUtils.equals(tag, "source")) {
						source = new VideoDetailInfo2.Source();
					} else if (TextUtils.equals(tag, "videoMetaId")) {
						videoSource.setMetaId(xpp.nextText());
					} else if (TextUtils.equals(tag, "duration")) {
						videoSource.setMetaDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "otherSource")) {

					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (TextUtils.equals(tag, "source")) {
						// The source is attached before the field is cleared, so the next source
						// start tag cannot overwrite one that was already attached.
						videoSource.setSource(source);
						source = null;
					} else if (TextUtils.equals(tag, "video_source_info")) {
						// Each video_source_info end tag appends the current entry once, so
						// entries keep document order.
						videoSourceList.add(videoSource);
						videoSource = null;
					} else if (TextUtils.equals(tag,
							"video_source_info_list")) {

					}
				}
				// Text tags read with nextText leave the parser on their own end tag, and next()
				// moves past it without that end tag being handled.
				eventType = xpp.next();
			} else {
				result = false;
				break;
			}
		}
		return result;
	}

	@Override
	protected boolean doExtraJob() {
		return super.doExtraJob();
	}
}
