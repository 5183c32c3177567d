/*
 * Parses the episode list of one play source from XML and attaches it to that source inside a
 * FileInfo. Each video_item becomes a FileChild carrying the parent file id, its own id, name and
 * duration, and the source id given at construction. The count element gives the total number of
 * children. After the stream ends and is closed, the list and count go to the first source in
 * detail.sources whose id equals sourceId. If no source matches, the parsed list is dropped. The
 * method returns true for any non-null stream read to the end.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.bean.FileInfo.FileChild;
import cn.evvevo.v1_5.bean.FileInfo.Source;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodDetailInfoResult extends BaseResult {

	
	
	private String sourceId;
	private FileInfo detail;
	public VodDetailInfoResult(	Context context, FileInfo detail,String sourceId) {
		super(context);
		this.detail=detail;
		this.sourceId = sourceId;
	}
	
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (null == is) {
			return false;
		}
		// Without a supplied FileInfo a new one is created, so fileId and sources can still be
		// read below.
		if (detail == null){
			detail=new FileInfo();
		}
		String parentId = detail.fileId;
		List<FileChild> childs=null;
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser xpp = pullParserFactory.newPullParser();
		FileChild child=null;
		int childCnt = 0;
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created at START_DOCUMENT, the parser's first event, so the list exists before
				// any video_item closes.
				childs = new ArrayList<FileChild>();
				break;
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				// count is matched anywhere in the document and must be integer text, or
				// Integer.parseInt throws.
				if (name.equalsIgnoreCase("count")) {
					childCnt = Integer.parseInt(xpp.nextText());
					break;
				}
				if (name.equalsIgnoreCase("video_item")) {
					child = new FileChild();  
					child.parentId = parentId;
					break;
				}

				// id, name and duration are taken only while a video_item is open. The same tags
				// elsewhere are ignored.
				if(child!=null){
					if (name.equalsIgnoreCase("id")) {
						child.id = xpp.nextText();
						break;
					} else if (name.equalsIgnoreCase("name")) {
						child.name = xpp.nextText();
						break;
					} else if (name.equalsIgnoreCase("duration")) {
						child.duration = xpp.nextText();
						break;
					}
				}

				break;
			case XmlPullParser.END_TAG:
				if (xpp.getName().equalsIgnoreCase("video_item")) {

					if (child != null ) {
						// Every child gets the source id passed to the constructor, not one read
						// from the XML.
						child.sourceId = sourceId;
							childs.add(child);
						child = null;
					}

				}
				break;
			}
			eventType = xpp.next();
		}

		is.close();
		List<Source> listSkList = detail.sources ;
		if (listSkList != null && !listSkList.isEmpty()) {
			Iterator<Source> iterator = listSkList.iterator();
			while(iterator.hasNext()){
				FileInfo.Source source = iterator.next();
				// Only the first source with a matching id receives the list and the count.
				if (source.id .equals(sourceId)) {
					source.chils = childs;
					source.childCnt = childCnt;
					break;
				}
			}
		}

		return true;
	}

}
