/*
 * Parses a channel's play sources from an XML response, picking one of two formats by the category
 * id given to the constructor. For daily categories, as Utils.isDailyChannel decides,
 * parseDailyXml turns each non-empty m3u8, m3u8_smooth and m3u8_hd element into a
 * ChannelPlaySource with a fixed resolution, exposed through getPlaySources. Otherwise
 * parseLiveXml fills a ChannelInfo with play sources, programs and the online flag, exposed
 * through getChannelDetailInfo and getOnLineFlag. When isLocal is set, preProcess returns true
 * without consulting the base class.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveGetPlaySourceResult extends BaseResult {
    
    private static final String TAG = "CurrentChannelPlaySourceResult";
    
    /**
     * Set only by parseLiveXml, so it stays null for daily categories.
     */
    private ChannelInfo channelInfo;
    
    /**
     * Set only by parseDailyXml; live parsing keeps its play sources inside channelInfo instead.
     */
    private List<ChannelPlaySource> playSourceList;
    
    private Context mCtx;
    
    private String channelId;
    
    private String categoryId;
    
    private boolean isLocal;
    
    /**
     * Stays 0 unless an onLineFlag element with valid text is parsed.
     */
    private int onLineFlag;
    
    public LiveGetPlaySourceResult(Context context, String channelId, String categoryId, boolean isLocal) {
    	super(context);
        mCtx = context;
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.isLocal = isLocal;
    }

    public List<ChannelPlaySource> getPlaySources() {
        return playSourceList;
    }
    
    public ChannelInfo getChannelDetailInfo(){
        return channelInfo;
    }
    
    /**
     * 用来判断频道是否下线
     */
    public int getOnLineFlag() {
    	return onLineFlag;
    }
    
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        return Utils.isDailyChannel(categoryId) ? parseDailyXml(is) : parseLiveXml(is);
    }
    
    //解析每天的直播或回看频道源
    private boolean parseDailyXml(InputStream is) throws XmlPullParserException, IOException {
	 	 Log.d(TAG, "@parseDailyXml start.");
	     XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	     factory.setNamespaceAware(true);
	     XmlPullParser xpp = factory.newPullParser();
	     xpp.setInput(is, "UTF-8");
	     int eventType = xpp.getEventType();
	     // id, urlType and handle carry over from the most recent id, sourceId and handle tags, so
	     // each URL variant built later uses the values last seen before it, and element order
	     // matters. For example, id A and sourceId 2 followed by m3u8 and m3u8_hd give two
	     // sources, both with id A and urlType 2, at high and super resolution.
	     String id = null;
	     int urlType = 0;
	     int handle = 0;
	     // Created before the loop so getPlaySources returns an empty list rather than null when
	     // no URL is found.
	     playSourceList = new ArrayList<ChannelPlaySource>();
	     while(eventType != XmlPullParser.END_DOCUMENT) {  
	         switch(eventType) {
	            case XmlPullParser.START_TAG:
	            	String nodeName = xpp.getName();
	            	if("id".equals(nodeName)) {
	            		id = xpp.nextText();
	            	}
	            	if("name".equals(nodeName)) {
	            		// The text is read and discarded, which only moves the parser past the
	            		// name element.
	            		xpp.nextText();
	            	}
	            	if("handle".equals(nodeName)) {
	            		String s = xpp.nextText();
	            		if(!TextUtils.isEmpty(s)) {
	            			handle = Integer.valueOf(s);
	            		}
	            	}
	            	
	            	if("sourceId".equals(nodeName)) {
	            		String s = xpp.nextText();
	            		if(!TextUtils.isEmpty(s)) {
	            			urlType = Integer.valueOf(s);
	            		}
	            	}
	            	
	            	// Empty URLs add no entry; m3u8 maps to RESOLUTION_HIGH, m3u8_smooth to
	            	// RESOLUTION_NORMAL and m3u8_hd to RESOLUTION_SUPER.
	            	if("m3u8".equals(nodeName)) {
	            		String url = xpp.nextText();
	            		if(!TextUtils.isEmpty(url)) {
	            			ChannelPlaySource ps = new ChannelPlaySource(id, url, urlType, handle);
	            			ps.setResolutionType(VideoInfoUtils.RESOLUTION_HIGH);
	            			playSourceList.add(ps);
	            		}
            		}
	            	if("m3u8_smooth".equals(nodeName)) {
	            		String url = xpp.nextText();
	            		if(!TextUtils.isEmpty(url)) {
	            			ChannelPlaySource ps = new ChannelPlaySource(id, url, urlType, handle);
	            			ps.setResolutionType(VideoInfoUtils.RESOLUTION_NORMAL);
	            			playSourceList.add(ps);
	            		}
	            	}
	            	if("m3u8_hd".equals(nodeName)) {
	            		String url = xpp.nextText();
	            		if(!TextUtils.isEmpty(url)) {
	            			ChannelPlaySource ps = new ChannelPlaySource(id, url, urlType, handle);
	            			ps.setResolutionType(VideoInfoUtils.RESOLUTION_SUPER);
	            			playSourceList.add(ps);
	            		}
	            	}

            		break;
	          }
	          eventType = xpp.next();
	     }  
	     Log.d(TAG, "@parseDailyXml end." + playSourceList.size());
	     return true;
    }
    
    //解析直播频道源
    private boolean parseLiveXml(InputStream is) throws XmlPullParserException, IOException {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         factory.setNamespaceAware(true);
         XmlPullParser xpp = factory.newPullParser();
         xpp.setInput(is, "UTF-8");
         int eventType = xpp.getEventType();
         List<ChannelPlaySource> playList = null;
         List<ChannelProgram> progList = null;
         ChannelPlaySource play = null;
         ChannelProgram prog = null;
         // Track whether the parser is inside an item, play or progevent element. Name tags use
         // them to decide whether a name belongs to the program, to the channel, or, inside play,
         // to nothing.
         boolean channelScope = false;
         boolean playScope = false;
         boolean progeventScope = false;
         while(eventType != XmlPullParser.END_DOCUMENT){  
             switch(eventType){
                case XmlPullParser.START_TAG:
                    String nodeName = xpp.getName();
                    // Each item start replaces channelInfo and both lists, so with several items
                    // only the last one remains in getChannelDetailInfo.
                    if(nodeName.equals("item")){
                        channelInfo = new ChannelInfo();
                        playList = new ArrayList<ChannelPlaySource>();
                        progList = new ArrayList<ChannelProgram>();
                        channelScope = true;
                    }
                    if(nodeName.equals("play")){
                        play = new ChannelPlaySource();
                        playScope = true;
                    }
                    if(nodeName.equals("progevent")){
                        prog = new ChannelProgram();
                        progeventScope = true;
                    }
                    
                    if(nodeName.equalsIgnoreCase("channelid")){
                    	channelInfo.setId(xpp.nextText());
                    } else if(nodeName.equalsIgnoreCase("name")) {
                        if(progeventScope){
                            prog.setName(xpp.nextText());
                        }else if(!playScope){
                            channelInfo.setName(xpp.nextText());
                        }
                    } else if(nodeName.equalsIgnoreCase("chid")){
                        // Integer.parseInt throws on empty or non-numeric chid text, and that
                        // exception leaves parseResponse.
                        channelInfo.setChid(Integer.parseInt(xpp.nextText()));
                    } else if (nodeName.equals("onLineFlag")){
                    	String onLineFlagStr = xpp.nextText();
                    	// Blank or invalid text leaves the previous flag value in place.
                    	if (!CommonUtils.isStringInvalid(onLineFlagStr)) {
                    	    onLineFlag = Integer.parseInt(onLineFlagStr);
                    	}
                    }
                    // These tags are not gated by progeventScope and expect prog to exist from an
                    // enclosing progevent; the id, url and type tags below likewise expect a play
                    // element.
                    if(nodeName.equalsIgnoreCase("progid")){
                        prog.setId(xpp.nextText());
                    } else if(nodeName.equalsIgnoreCase("timestart")){
                        prog.setTimeStart(xpp.nextText());
                    } else if(nodeName.equalsIgnoreCase("timeend")){
                        prog.setTimeEnd(xpp.nextText());
                    }
                    if(nodeName.equalsIgnoreCase("id")){
                        play.setId(xpp.nextText());
                    } else if(nodeName.equalsIgnoreCase("url")){
                        play.setUrl(xpp.nextText());
                    } else if(nodeName.equalsIgnoreCase("urlType")){
                        String type = xpp.nextText();
                        // Empty type text is skipped, leaving the source's existing value.
                        if(type!=null && type.length()>0){
                            play.setUrlType(Integer.valueOf(type));
                        }
                    } else if(nodeName.equalsIgnoreCase("playType")){
                        String type = xpp.nextText();
                        if(type!=null && type.length()>0){
                            play.setPlayType((Integer.valueOf(type)));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String end_name = xpp.getName();
                    Log.d(TAG, "END_TAG:" + end_name);
                    // Closing tags add the finished play or program to the current item's lists
                    // and drop the scope flag, so later name tags resolve to the channel again.
                    if(playScope && end_name.equals("play")){
                        playList.add(play);
                        playScope = false;
                    } else if(progeventScope && end_name.equals("progevent")){
                        progList.add(prog);
                        progeventScope = false;
                    } else if(channelScope && end_name.equals("item")){
                        // The lists are attached to the channel only at the item's end tag;
                        // channelScope stays true afterwards.
                        channelInfo.setPlaySourceList(playList);
                        channelInfo.setProgamList(progList);
                    } 
                    break;
                }
                eventType = xpp.next();
            }  
            return true;
    }
    
    @Override
    protected boolean preProcess() {
    	// Local requests bypass BaseResult's preProcess and always go on to parsing.
    	return isLocal ? true : super.preProcess();
    }
}
