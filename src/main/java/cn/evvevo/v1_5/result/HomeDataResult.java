/*
 * Builds a HomeData from one XML response that mixes home page tabs with favourite channels, live
 * schedules and replay bills. Start tags open a container or create the current block, extra,
 * channel or program, and child tags fill whichever object is current. End tags then attach that
 * finished object to its container. Blocks are grouped into HomeSpace entries by position within
 * each tab, and each tab's list goes into a map keyed by tab name. When the document ends, the map
 * and the three lists are handed to the HomeData returned by getData.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.ExtraData;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @ClassName: HomeDataResult
 * @Description: Gets many infos for home page, which dedicates to 直播/回看 specially. 
 */
public class HomeDataResult extends BaseResult {
  
    /**
     * Created eagerly so getData never returns null, even when nothing is parsed.
     */
    private HomeData data = new HomeData();
    
	public HomeDataResult(Context context) {
		super(context);
	}

	/**
	 * @return the home data
	 */
	public HomeData getData() {
		return data;
	}
	
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		// A null stream skips parsing entirely but still reports success, with an empty HomeData.
		if(is != null) { 
			
			Map<String, List<HomeSpace>> blockDatas = new HashMap<String, List<HomeSpace>>();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        xpp.setInput(is, "utf-8");
	        
	        String tab = null;
	        int position = 0;
	        // Set once a bills element opens and never reset, so every later name and id tag is
	        // treated as belonging to a bill program.
	        boolean isBill = false;
	        int eventType = xpp.getEventType();
	        List<HomeSpace> homeSpaceList = null;
	        HomeItem blockItem = null;
	        HomeSpace space = null;
	        ExtraData extraData = null;
	        
	        List<ChannelInfo> channelInfoList = null;	//收藏频道列表
	        List<ChannelProgram> channelProLiveList = null;	//频道直播节目列表
	        List<ChannelProgram> channelProDailyList = null;//频道回看节目列表
	        
	        ChannelInfo channelInfo = null;
	        ChannelProgram channelProgram = null;
	        
		    while(eventType != XmlPullParser.END_DOCUMENT) {  
		    	String nodeName = null;
		        switch(eventType) {
		            case XmlPullParser.START_TAG:
		            	 nodeName = xpp.getName();
			            if("tab".equals(nodeName)) {
			            	homeSpaceList = new ArrayList<HomeSpace>();
			            	
			            } else if("channels".equals(nodeName)) {
			            	channelInfoList = new ArrayList<ChannelInfo>();
			            	
			            } else if("schedules".equals(nodeName)) {
			            	channelProLiveList = new ArrayList<ChannelProgram>();
			            	
			            } else if("bills".equals(nodeName)) {
			            	channelProDailyList = new ArrayList<ChannelProgram>();
			            	isBill = true;
			            	
			            } else if("tabname".equals(nodeName)) {
			            	// Read before the tab's position tags so each new HomeSpace can be
			            	// labelled with it; it is also the map key when the tab closes.
			            	tab = xpp.nextText();
			            	
			            } else if("block".equals(nodeName)) {
			            	blockItem = new HomeItem();
			            	
			            }  else if("channel".equals(nodeName)) {
			            	channelInfo = new ChannelInfo();
			            	
			            } else if("schedule".equals(nodeName) || "bill".equals(nodeName)) {
			            	channelProgram = new ChannelProgram();
			            	
			            } else if("title".equals(nodeName)) {
			            	blockItem.name = xpp.nextText();
			            	
			            } else if("position".equals(nodeName)) {
			            	String ps = xpp.nextText();
			            	
			            	if(ps != null && !"".equals(ps)) {
			            		// Integer.valueOf throws NumberFormatException on non-numeric
			            		// text, and that exception leaves parseResponse.
			            		int cp = Integer.valueOf(ps);
			            		
			            		// A new space starts only when the tab has none yet or the
			            		// position differs from the previous one, so consecutive blocks
			            		// with equal positions share a space. For example, positions 1, 1,
			            		// 2 give two spaces, the first holding two blocks. The isEmpty
			            		// check covers a new tab whose first position equals the last
			            		// position of the previous tab, since position is not reset
			            		// between tabs.
			            		if(homeSpaceList.isEmpty() || cp != position) {
			            			space = new HomeSpace();
			            			homeSpaceList.add(space);
			            			space.tableName = tab;
			            			space.position = cp;
			            			position = cp;
			            		}
			            	}
			            	
			            } else if ("type".equals(nodeName)) {
			            	String s = xpp.nextText();
			            	
			            	if(s != null && !"".equals(s)) {
			            		blockItem.type = Integer.valueOf(s);
			            	}
			            	
			            } else if ("img".equals(nodeName)) {
			            	blockItem.icon = xpp.nextText();
			            	
			            } else if("action".equals(nodeName)) {
			            	blockItem.action = xpp.nextText();
			            	
			            } else if("category".equals(nodeName)) {
			            	blockItem.category = xpp.nextText();
			            	
			            } else if("extras".equals(nodeName)) {
			            	blockItem.extras = new ArrayList<ExtraData>();
			            	
			            } else if("extra".equals(nodeName)) {
			            	extraData = new ExtraData();
			            	
			            } else if("name".equals(nodeName)) {
			            	// The name tag is shared: under bills it names the current program,
			            	// otherwise it fills the current extra when one exists.
			            	if(isBill) {
			            		channelProgram.setName(xpp.nextText());
			            	} else {
			            		if(extraData != null) {
				            		extraData.name = xpp.nextText();
				            	}
			            	}
			            	
			            } else if("value".equals(nodeName)) {
			            	if(extraData != null) {
			            		extraData.value = xpp.nextText();
			            	}
			            } else if("channelId".equals(nodeName)) {
			            	// channelInfo is non-null only between a channel start tag and its end
			            	// tag, which clears it. These shared tags therefore fill the channel
			            	// inside a channel element and the current program elsewhere.
			            	if(channelInfo != null) {
			            		channelInfo.setId(xpp.nextText());
			            	} else {
			            		channelProgram.setChannelId(xpp.nextText());
			            	}
			            	
			            } else if("channeName".equals(nodeName)) {
			            	if(channelInfo != null) {
			            		channelInfo.setName(xpp.nextText());
			            	} else {
			            		channelProgram.setChannelName(xpp.nextText());
			            	}
			            	
			            } else if("channelPic".equals(nodeName)) {
			            	if(channelInfo != null) {
			            		String channelPicUrl = xpp.nextText();
			            		channelInfo.setChannelPic(channelPicUrl);
			            	} else {
			            		channelProgram.setChannelPic(xpp.nextText());
			            	} 
			            	
			            } else if("scheduleName".equals(nodeName)) {
			            	channelProgram.setName(xpp.nextText());
			            	
			            } else if("schedulePic".equals(nodeName)) {
			            	channelProgram.setIconId(xpp.nextText());
			            	
			            } else if("timeStart".equals(nodeName) || "timestart".equals(nodeName)) {
			            	channelProgram.setTimeStart(xpp.nextText());
			            	
			            } else if("timeEnd".equals(nodeName) || "timeend".equals(nodeName)) {
			            	channelProgram.setTimeEnd(xpp.nextText());
			            	
			            } else if("id".equals(nodeName) && isBill) {
			            	channelProgram.setId(xpp.nextText());
			            }
			            break;
		            case XmlPullParser.END_TAG:
		            	nodeName = xpp.getName();
			            if("tab".equals(nodeName)) {
			            	// Keyed by tab name, so a later tab with the same name replaces the
			            	// earlier list.
			            	blockDatas.put(tab, homeSpaceList);
			            	
			            } else if("block".equals(nodeName)) {
			            	// Each block takes its table name from the space made by the most
			            	// recent position tag and joins that space's items.
			            	blockItem.tableName = space.tableName;
			            	space.items.add(blockItem);
			            	
			            } else if("extra".equals(nodeName)) {
			            	blockItem.extras.add(extraData);
			            	
			            } if("channel".equals(nodeName)) {
			            	channelInfoList.add(channelInfo);
			            	// Clearing after the add lets the channelId, channeName and channelPic
			            	// branches fall back to the program for tags outside a channel.
			            	channelInfo = null;
			            	
			            } else if("schedule".equals(nodeName)) {
			            	channelProLiveList.add(channelProgram);
			            	channelProgram = null;
			            	
			            } else if("bill".equals(nodeName)) {
			            	channelProDailyList.add(channelProgram);
			            	channelProgram = null;
			            	
			            } 
		            	break;
		        }
		        eventType = xpp.next();
		    }  
		    // Any list whose container element never appeared is passed on as null.
		    data.setBlockDatas(blockDatas);
		    data.setFavChannels(channelInfoList);
		    data.setLivePrograms(channelProLiveList);
		    data.setDailyPrograms(channelProDailyList);
		}
		return true;
    }
}
