/*
 * Fills a caller-supplied WeiXinPlayDetail from an XML reply. Top-level tags set the status, id,
 * name, total count, channel and favourite flag. Each source element becomes a FileInfo.Source
 * appended to the detail's source list, and each video_item becomes a FileInfo.FileChild put into
 * the detail's map keyed by its sourceId. Whether an id or name tag belongs to the detail, a
 * source or a video depends on which element is currently open.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.bean.WeiXinPlayDetail;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeixinVideoResult extends BaseResult {
	private WeiXinPlayDetail playDetails;

	public WeixinVideoResult(Context context, WeiXinPlayDetail playDetails) {
		super(context);
		this.playDetails = playDetails;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			FileInfo.FileChild child = null;
			FileInfo.Source source = null;
			// New sources and videos are added to the list and map these getters return rather
			// than to new collections.
			List<FileInfo.Source> sources = playDetails.getSources();
			Map<String, FileInfo.FileChild> childs = playDetails.getHashMaps();
			parser.setInput(is, "utf-8");
			int enevtType = parser.getEventType();
			while (enevtType != XmlPullParser.END_DOCUMENT) {
				switch (enevtType) {
					case XmlPullParser.START_DOCUMENT :
						break;
					case XmlPullParser.START_TAG :
						String name = parser.getName();
						if (name.equals("staus")) {
							// Numeric tags use Integer.valueOf, so non-numeric text throws out of
							// parseResponse instead of being skipped.
							int status = Integer.valueOf(parser.nextText());
							playDetails.setStatus(status);
						} else if (name.equals("id") && child == null
								&& source == null) {
							// id and name count as the detail's own only while no source or
							// video_item is open; inside either element they fall through to the
							// branches below.
							String id = parser.nextText();
							playDetails.setId(id);
						} else if (name.equals("name") && child == null
								&& source == null) {
							String nameVideo = parser.nextText();
							playDetails.setName(nameVideo);
						} else if (name.equals("totalInfo")) {
							int totalInfo = Integer.valueOf(parser.nextText());
							playDetails.setTotalInfo(totalInfo);
						} else if (name.equals("channelId")) {
							String channelId = parser.nextText();
							Log.i("channelid", "channelid is " + channelId);
							playDetails.setChannelId(channelId);
						} else if (name.equals("isFav")) {
							int fav = Integer.valueOf(parser.nextText());
							playDetails.setFav(fav);
						} else if (name.equals("source")) {
							source = new FileInfo.Source();
						} else if (name.equals("video_item")) {
							child = new FileInfo.FileChild();
						} else if (source != null) {
							// A source is checked before a video, so if both were open the tag
							// would go to the source.
							if (name.equals("id")) {
								source.id = parser.nextText();
							} else if (name.equals("name")) {
								source.name = parser.nextText();
							} else if (name.equals("most")) {
								source.most = Integer
										.valueOf(parser.nextText());
							}
						} else if (child != null) {
							if (name.equals("id")) {
								child.id = parser.nextText();
							} else if (name.equals("name")) {
								child.name = parser.nextText();
							} else if (name.equals("duration")) {
								child.duration = parser.nextText();
							} else if (name.equals("sourceId")) {
								child.sourceId = parser.nextText();
							}
						}
						break;
					case XmlPullParser.END_TAG :
						String nameEnd = parser.getName();
						if (nameEnd.equals("source")) {
							sources.add(source);
							source = null;
						} else if (nameEnd.equals("video_item")) {
							// Videos are keyed by sourceId, so a later video with the same
							// sourceId replaces the earlier one in the map.
							childs.put(child.sourceId, child);
							child = null;
						}
						break;
					default :
						break;
				}
				enevtType = parser.next();
			}
			if (is != null) {
				is.close();
			}
			return true;
		}
		// A null stream leaves the detail untouched and reports failure.
		return false;
	}
}
