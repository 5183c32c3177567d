/*
 * Parses a channel program schedule from XML into the progeventInfos list of a supplied FileInfo,
 * replacing its previous contents. Each item element starts a ChannelProgram. Its channelid and
 * name set the channel, and each progevent inside it is filled from progid, iconid, timestart,
 * timeend and name. The program is appended when its progevent closes. The getPro flag separates a
 * name inside a progevent, which is the program title, from a name directly under the item, which
 * is the channel name. The status text is stored on livingInfos. The method returns false only
 * when the stream or the FileInfo is missing.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.FileInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodDetailLivingResult extends BaseResult {
	private FileInfo livingInfos;
	public VodDetailLivingResult(Context context,FileInfo livingInfos) {
		super(context);
		this.livingInfos=livingInfos;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (null == is || livingInfos == null) {
			return false;
		}
		// Cleared first, so parsing into the same FileInfo again replaces the schedule instead of
		// appending to it.
		if(livingInfos.progeventInfos.size()!=0)
			livingInfos.progeventInfos.clear();
		XmlPullParserFactory pullParserFactory;
		pullParserFactory = XmlPullParserFactory.newInstance();
		pullParserFactory.setNamespaceAware(true);
		XmlPullParser xpp = pullParserFactory.newPullParser();
		ChannelProgram progeventInfo= null;
		String channelId = null;
		String channelName = null;
		boolean getPro = false;
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				if (name.equalsIgnoreCase("status")) { 
					// status is matched anywhere, and its text is stored as-is.
					livingInfos.status = xpp.nextText();
					break;
				} else if (name.equalsIgnoreCase("item")) { 
					   progeventInfo = new ChannelProgram();
					   // Channel values are reset for each item, so one channel's id or name never
					   // carries into the next item.
					   channelId = null;
					   channelName = null;
					break;
				}
				// Outside a progevent, channelid and name describe the channel. Once getPro is
				// set, the chain below reads program fields instead.
				if(!getPro && progeventInfo != null){
				       if (name.equalsIgnoreCase("channelid")) { 
					    	String content = xpp.nextText();
					    	if(content == null || TextUtils.isEmpty(content)){
					    		// An empty or missing channel id is stored as "0".
					    		content ="0";
					    	}
					    	progeventInfo.setChannelId(content);
					    	channelId = content;
						break;
				      } else if (name.equalsIgnoreCase("name")) {
				    	  channelName = xpp.nextText();
				    	  progeventInfo.setChannelName(channelName);
						break;
					} else if (name.equalsIgnoreCase("progevent")) {
						getPro = true;
						break;
					}	
				}
		   else if(name.equalsIgnoreCase("progid")){
			    progeventInfo.setId(xpp.nextText());
			    break;
		  }else if(name.equals("iconid")){
			  progeventInfo.setIconId(xpp.nextText());
			  break;
		  }else if(name.equals("timestart")){
			   progeventInfo.setTimeStart(xpp.nextText());
			   break;
		  }else if(name.equals("timeend")){
			   progeventInfo.setTimeEnd(xpp.nextText());
			   break;
			
		  }else if(!name.equals("procate")&&name.equalsIgnoreCase("name")){
			   progeventInfo.setName(xpp.nextText());
			   break;
		  }
				break;
			case XmlPullParser.END_TAG:
				String endName = xpp.getName();
				if (endName.equalsIgnoreCase("item")) { 
					// Dropped when the item ends; the next item starts its own object.
					progeventInfo = null;
					break;
				}else if (endName.equalsIgnoreCase("progevent")) { 
					getPro = false;
					// The finished program is appended. A new object then takes its place,
					// inheriting the item's channel id and name, so a following progevent in the
					// same item is linked to the same channel.
					livingInfos.progeventInfos.add(progeventInfo);
					progeventInfo = new ChannelProgram();
					if (channelId != null) {
						progeventInfo.setChannelId(channelId);
					}
					if (channelName != null) {
						progeventInfo.setChannelName(channelName);
					}
					break;
				}
				break;
			}
			eventType = xpp.next();
		}
		is.close();
		return true;
	}
}
