/*
 * Parses a search response into a SpeciaVideoListData holding the total count, page size,
 * VideoInfo items and a background image URL. Counters and the background URL sit in locals. A
 * VideoInfo is made at each video_item start tag, filled by the child tags, and added at its end
 * tag. The result object is built only after the document ends. No status element is checked. The
 * method returns true unless reading or number parsing throws, in which case data keeps its
 * earlier value.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.SpeciaVideoListData;
import cn.evvevo.v1_5.bean.VideoInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchVideoListResult extends BaseResult{
	private static final String TAG = "SearchVideoListResult";
	private SpeciaVideoListData data;
	

	public SearchVideoListResult(Context context) {
		super(context);

	}
	public SpeciaVideoListData getVideoListData(){
		return data;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		String tag;
		
		
		//创建VideoInfo列表对象，保存VideoInfo
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		VideoInfo videoInfo = null;
		int total = 0;
		int pageSize = 0;
		// No tag sets pageNo, so the page number passed on is always 0.
		int pageNo = 0;
		String bgUrl = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				
				break;
			case XmlPullParser.START_TAG:
				
				tag = xpp.getName();
				Log.d(TAG, "tag name:" +tag);
				if ("total".equals(tag)) {
					/*数据总数*/
					total = Integer.valueOf(xpp.nextText());
				} else if ("count".equals(tag)) {
					/*数据display*/
					pageSize = Integer.valueOf(xpp.nextText());
				} else if ("video_item".equals(tag)) {
					videoInfo = new VideoInfo();
				} else if ("id".equals(tag)) {
					// These child tags write into the VideoInfo from the most recent video_item
					// start tag, so they must appear inside one.
					videoInfo.videoId = Long.valueOf(xpp.nextText());
				}else if ("name".equals(tag)) {
					videoInfo.name = xpp.nextText();
				}else if ("channelId".equals(tag)) {
					videoInfo.channel = xpp.nextText();

				}else if ("duration".equals(tag)) {
					videoInfo.duration = xpp.nextText();

				}else if ("smallImg".equals(tag)) {
					String smallImg = xpp.nextText();
					if(smallImg != null){
						// Surrounding whitespace is trimmed from the image URL.
						smallImg = smallImg.trim();
						videoInfo.imgUrl = smallImg;
						Log.i(TAG, "videoInfo.imgUrl:"+videoInfo.imgUrl);
					}
				}else if ("most".equals(tag)) {
					String most= xpp.nextText();
					// Blank values are skipped and others are trimmed before parsing. For example
					// " 2 " sets highDip to 2.
					if(most != null && !"".equals(most.trim())){
						Log.d(TAG, "most:" + most + " size:" + most.length());
						videoInfo.highDip = Integer.valueOf(most.trim());
					}
				}else if ("picBackgroundUrl".equals(tag)) {
					bgUrl = xpp.nextText();

				}
				
				break;
			case XmlPullParser.END_TAG:
				tag = xpp.getName();
				/*数据end*/
				if ("video_item".equals(tag)) {
					Log.i(TAG, "videoInfo:"+videoInfo);
					// The same object stays in videoInfo until the next video_item start tag
					// replaces it.
					list.add(videoInfo);
					
				}
				break;
			}
			eventType = xpp.next();
		}
		// data is replaced on every successful parse, not merged with earlier results.
		data = new SpeciaVideoListData(total,pageSize,pageNo,list);
		data.picBackgroundUrl = bgUrl;
		return true;
	}

}
