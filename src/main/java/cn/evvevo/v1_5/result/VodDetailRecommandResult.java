/*
 * Parses a list of recommended videos from XML and appends each one as a FileInfo to a list
 * supplied by the caller. Each video_item yields one FileInfo, with id, name, duration and
 * smallImg stored as file id, file name, duration and image URL. The isSourc flag skips these tags
 * inside a source_list, so nested source fields do not overwrite the video's own values. The
 * method returns true for any non-null stream read to the end.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.FileInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodDetailRecommandResult extends BaseResult {
	/**
	 * The initial empty list is replaced by the constructor argument, so parsed items go into the
	 * caller's list.
	 */
	private List<FileInfo> recommandInfos=new ArrayList<FileInfo>();
	public  VodDetailRecommandResult(Context context,List<FileInfo> recommandInfos) {
		super(context);
		this.recommandInfos = recommandInfos;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (null == is) {
			return false;
		}
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser xpp = pullParserFactory.newPullParser();
		FileInfo item = null;
		boolean isSourc = false;
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_TAG:				
				String name = xpp.getName();
				if (name.equalsIgnoreCase("video_item")) { 
					item = new FileInfo();
					break;
				}else if (name.equalsIgnoreCase("source_list")) {
					// From here until source_list closes, the item's fields are left untouched.
					isSourc = true;
					break;
				}
				if(item != null && !isSourc){	
					if (name.equalsIgnoreCase("id")) {
						item.fileId = xpp.nextText();
						break;
					} else if (name.equalsIgnoreCase("name")) { 
						item.fileName = xpp.nextText();
						break;
					} else if(name.equalsIgnoreCase("duration")){
						item.duration =xpp.nextText();
						break;
					}else if(name.equalsIgnoreCase("smallImg")){
						item.imgUrl = xpp.nextText();
						break;
					}
				}	
				
				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equalsIgnoreCase("source_list")) {
					isSourc = false;
				}
				// An item is added when its video_item closes. Entries already in the list are
				// kept, because nothing clears it first.
				if (xpp.getName().equalsIgnoreCase("video_item")) {
					if (item != null) {
						recommandInfos.add(item);
						item = null;
					}
				}
				break;
			}
			eventType = xpp.next();
		}
		// The stream is closed after the last event, before returning.
		is.close();
		return true;
	}


}
