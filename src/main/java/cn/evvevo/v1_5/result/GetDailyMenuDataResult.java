/*
 * Parses a daily channel schedule from XML into ChannelInfo objects, each carrying its own
 * ChannelProgram list. Item elements open a channel and bill elements open a program. xmlFrom
 * remembers which of the two opened last, so that a name element reaches the right object. When a
 * bill closes, the program takes the current channel's id and name and joins that channel's list.
 * When an item closes, the channel gets the next chid and its programs and is added to
 * dailyChannels.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelProgram;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetDailyMenuDataResult extends BaseResult {

	private static final String TAG = "GetLiveMenuDataResult";
	private static final int XML_FROM_CHANNEL = 3;
	private static final int XML_FROM_PROGRAM = 4;

	/**
	 * Holds XML_FROM_CHANNEL or XML_FROM_PROGRAM across events. A name element after a bill inside
	 * an item is therefore given to the program, not the channel.
	 */
	private int xmlFrom;

	private List<ChannelInfo> dailyChannels;

	public GetDailyMenuDataResult(Context context) {
		super(context);
	}

	public List<ChannelInfo> getDailyChannels() {
		return dailyChannels;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();

		List<ChannelProgram> programs = null;

		ChannelInfo channel = null;

		ChannelProgram program = null;

		dailyChannels = new ArrayList<ChannelInfo>();
		
		// Numbering starts at 1 and grows by one per closed item, so the third channel in the
		// document gets chid 3.
		int chid = 1;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();

				if ("item".equals(tag)) {
					channel = new ChannelInfo();
					// A fresh list per item keeps each channel's programs apart.
					programs = new ArrayList<ChannelProgram>();
					xmlFrom = XML_FROM_CHANNEL;
				}
				if ("bill".equals(tag)) {
					program = new ChannelProgram();
					xmlFrom = XML_FROM_PROGRAM;
				}

				if ("programId".equals(tag)) {
					String programId = xpp.nextText();
					program.setId(programId);
				}

				// Every id element is stored as the current program's video id. Channels take
				// their id from channelid instead.
				if ("id".equals(tag)) {
					String videoId = xpp.nextText();
					program.setVideoId(videoId);
				}

				if ("name".equals(tag)) {
					if (xmlFrom == XML_FROM_CHANNEL) {
						String channelName = xpp.nextText();
						channel.setName(channelName);
					} else if (xmlFrom == XML_FROM_PROGRAM) {
						String programName = xpp.nextText();
						program.setName(programName);
					}
				}

				if ("channelid".equals(tag)) {
					String channelId = xpp.nextText();
					channel.setId(channelId);
				}

				if ("channelImg".equals(tag)) {
					String channelImage = xpp.nextText();
					channel.setChannelPic(channelImage);
				}

				if ("timestart".equals(tag)) {
					String programTimeStart = xpp.nextText();
					program.setTimeStart(programTimeStart);
				}
				if ("timeend".equals(tag)) {
					String programTimeEnd = xpp.nextText();
					program.setTimeEnd(programTimeEnd);
				}
				if ("source".equals(tag)) {
					String sourceStr = xpp.nextText();
					// Text rejected by CommonUtils.isStringInvalid leaves the video source unset.
					// Otherwise Integer.parseInt converts it, and non-numeric text throws
					// NumberFormatException out of parseResponse.
					if (!CommonUtils.isStringInvalid(sourceStr)) {
						int source = Integer.parseInt(sourceStr);
						program.setVideoSource(source);
					}
				}
				break;
			case XmlPullParser.END_TAG:
				tag = xpp.getName();
				if ("item".equals(tag)) {
					channel.setChid(chid);
					chid++;
					channel.setProgamList(programs);
					dailyChannels.add(channel);
				}

				if ("bill".equals(tag)) {
					// The channel's id and name are read when the bill closes. They reach the
					// program only if channelid and name came earlier in the item.
					if(channel != null) {
						program.setChannelId(channel.getId());
						program.setChannelName(channel.getName());
					}
					
					programs.add(program);
				}
				break;
			}
			eventType = xpp.next();
		}
		return true;
	}

	/**
	 * After this, getDailyChannels returns null until parseResponse runs again.
	 */
	public void clearData() {
		if (dailyChannels != null) {
			dailyChannels.clear();
			dailyChannels = null;
		}
	}
}
