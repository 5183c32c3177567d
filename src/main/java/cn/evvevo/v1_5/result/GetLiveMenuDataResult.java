/*
 * Builds the live-TV menu from one pass over an XML document: type groups, categories, general
 * channels and daily channels with their program lists. Favourite channels are loaded from the
 * database and local channels from a tv.txt file in preProcess. channellist and vchannellist
 * decide which list later channels join. xmlFrom tracks whether the latest opened element was a
 * class, tvclass, item or program, so shared tags such as name and id reach the right object.
 * Closing an item passes its programs and chid to a matching favourite. Everything is then wrapped
 * in a LiveMenuListData.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.ChannelCategoryType;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.LiveMenuListData;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.util.DeviceManager;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetLiveMenuDataResult extends BaseResult {

	private static final String TAG = "GetLiveMenuDataResult";
	private static final int XML_FROM_TYPE = 1;
	private static final int XML_FROM_CATEGORY = 2;
	private static final int XML_FROM_CHANNEL = 3;
	private static final int XML_FROM_PROGRAM = 4;

	private static final int CHANNEL_CATE_GENERAL = 1;
	private static final int CHANNEL_CATE_DAILY = 2;

	/**
	 * Set to CHANNEL_CATE_GENERAL by channellist and to CHANNEL_CATE_DAILY by vchannellist. An
	 * item closed while it is still 0 joins neither channel list.
	 */
	private int channelType;

	/**
	 * Holds one of the XML_FROM_ values for the element opened most recently. It is not reset when
	 * that element closes.
	 */
	private int xmlFrom;

	private List<ChannelCategoryType> types;
	private List<ChannelCategory> categorys;
	private List<ChannelInfo> channels;
	private List<ChannelInfo> dailyChannels;
	/**
	 * Filled by collectLocalChannelData. Stays null when no external device path is reported.
	 */
	private List<ChannelInfo> localChannels;

	private LiveMenuListData data;

	/**
	 * Filled only in preProcess. While it is null, initFavChannelProgram does nothing.
	 */
	private List<ChannelInfo> favChannels;

	public GetLiveMenuDataResult(Context context) {
		super(context);
	}

	public LiveMenuListData getData() {
		return data;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();

		List<ChannelProgram> programs = null;
		ChannelCategoryType type = null;
		ChannelCategory category = null;
		ChannelInfo channel = null;
		ChannelProgram program = null;
		// One counter serves both channel lists. Three general channels followed by two daily ones
		// give the daily channels chids 4 and 5.
		int chid = 1;

		// Only these four lists are rebuilt on each parse. favChannels and localChannels keep
		// whatever preProcess left.
		types = new ArrayList<ChannelCategoryType>();
		categorys = new ArrayList<ChannelCategory>();
		channels = new ArrayList<ChannelInfo>();
		dailyChannels = new ArrayList<ChannelInfo>();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("channellist".equals(tag)) {
					Log.d(TAG, "@channellist TAG");
					channelType = CHANNEL_CATE_GENERAL;
				}
				if ("vchannellist".equals(tag)) {
					Log.d(TAG, "@vchannellist TAG");
					channelType = CHANNEL_CATE_DAILY;
				}
				if ("class".equals(tag)) {
					Log.d(TAG, "@channelclass TAG");
					type = new ChannelCategoryType();
					xmlFrom = XML_FROM_TYPE;
				}

				if ("tvclass".equals(tag)) {
					category = new ChannelCategory();
					xmlFrom = XML_FROM_CATEGORY;
				}

				if ("item".equals(tag)) {
					channel = new ChannelInfo();
					programs = new ArrayList<ChannelProgram>();
					xmlFrom = XML_FROM_CHANNEL;
				}
				// progevent and bill are handled identically as program elements.
				if ("progevent".equals(tag) || "bill".equals(tag)) {
					program = new ChannelProgram();
					xmlFrom = XML_FROM_PROGRAM;
				}

				// An id inside an item or class is ignored here, because channels take their id
				// from channelid.
				if ("id".equals(tag)) {
					if (xmlFrom == XML_FROM_CATEGORY) {
						String categoryId = xpp.nextText();
						category.setId(categoryId);
					} else if (xmlFrom == XML_FROM_PROGRAM) {
						String programId = xpp.nextText();
						program.setId(programId);
					}
				}

				if ("name".equals(tag)) {
					if (xmlFrom == XML_FROM_TYPE) {
						String typeName = xpp.nextText();
						type.setName(typeName);
					} else if (xmlFrom == XML_FROM_CATEGORY) {
						String categoryName = xpp.nextText();
						category.setName(categoryName);
					} else if (xmlFrom == XML_FROM_CHANNEL) {
						String channelName = xpp.nextText();
						channel.setName(channelName);
					} else if (xmlFrom == XML_FROM_PROGRAM) {
						String programName = xpp.nextText();
						program.setName(programName);
					}
				}

				// Empty type text leaves the type unset. Integer.valueOf throws
				// NumberFormatException on non-numeric text.
				if ("type".equals(tag)) {
					if (xmlFrom == XML_FROM_TYPE) {
						String typeIdStr = xpp.nextText();
						if (!TextUtils.isEmpty(typeIdStr)) {
							int typeId = Integer.valueOf(typeIdStr);
							type.setType(typeId);
						}
					} else if (xmlFrom == XML_FROM_CATEGORY) {
						String categoryTypeStr = xpp.nextText();
						if (!TextUtils.isEmpty(categoryTypeStr)) {
							int categoryType = Integer.valueOf(categoryTypeStr);
							category.setType(categoryType);
						}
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

				if ("channelcate".equals(tag)) {
					String channelCategory = xpp.nextText();
					channel.setCategory(channelCategory);
				}

				// Both progid and id write the program id, so whichever comes later inside the
				// program element wins.
				if ("progid".equals(tag)) {
					String programId = xpp.nextText();
					program.setId(programId);
				}

				if ("iconid".equals(tag)) {
					String programIconId = xpp.nextText();
					program.setIconId(programIconId);
				}

				if ("timestart".equals(tag)) {
					String programTimeStart = xpp.nextText();
					program.setTimeStart(programTimeStart);
				}
				if ("timeend".equals(tag)) {
					String programTimeEnd = xpp.nextText();
					program.setTimeEnd(programTimeEnd);
				}
				break;
			case XmlPullParser.END_TAG:
				tag = xpp.getName();
				if ("class".equals(tag)) {
					types.add(type);
				}
				if ("tvclass".equals(tag)) {
					categorys.add(category);
				}

				if ("item".equals(tag)) {
					channel.setChid(chid);
					chid++;
					channel.setProgamList(programs);
					// This must follow setChid and setProgamList, since those are the two values
					// passed on to the favourite.
					initFavChannelProgram(channel);

					if (channelType == CHANNEL_CATE_GENERAL) {
						channels.add(channel);
					} else if (channelType == CHANNEL_CATE_DAILY) {
						dailyChannels.add(channel);
					}
				}

				if ("progevent".equals(tag) || "bill".equals(tag)) {
					// channel is the last item opened. Its id and name are copied only if they
					// were read before this program closed.
					if (channel != null) {
						program.setChannelId(channel.getId());
						program.setChannelName(channel.getName());
					}
					programs.add(program);
				}
				break;
			}
			eventType = xpp.next();
		}
		// localChannels and favChannels are passed exactly as preProcess left them, so either may
		// be null.
		data = new LiveMenuListData(context, types, categorys, channels,
				dailyChannels, localChannels, favChannels);
		return true;
	}

	// Copies the parsed program list and chid onto the matching favourite channel.
	private void initFavChannelProgram(ChannelInfo channel) {
		// Only the first favourite whose non-empty id equals the channel's id is updated. The
		// break stops the search, so any later favourite with the same id is left unchanged.
		if (favChannels == null || channel == null) {
			return;
		}
		int favChannelSize = favChannels.size();
		for (int index = 0; index < favChannelSize; index++) {
			ChannelInfo favChannel = favChannels.get(index);
			String favChannelId = favChannel.getId();
			String channelId = channel.getId();
			if (!TextUtils.isEmpty(favChannelId)
					&& !TextUtils.isEmpty(channelId)
					&& favChannelId.equals(channelId)) {
				favChannel.setProgamList(channel.getProgamList());
				favChannel.setChid(channel.getChid());
				break;
			}
		}
	}

	/**
	 * Loads favourites and local channels, then returns the base preProcess result unchanged.
	 */
	@Override
	protected boolean preProcess() {
		initFavChannelData();
		collectLocalChannelData();
		return super.preProcess();
	}

	private void initFavChannelData() {
		// Replaces favChannels with the rows DBHelper returns for DBHelper.CHANNEL_TYPE_FAVORITE.
		favChannels = DBHelper.getInstance(context).queryChannel(null, DBHelper.CHANNEL_TYPE_FAVORITE);
	}

	/*
	 * 收集本地频道信息列表
	 */
	private void collectLocalChannelData() {
		DeviceManager deviceManager = new DeviceManager(context);
		// Each mounted external path is searched for a tv.txt file. Each of its lines of the form
		// name, one space, URL becomes a local channel.
		List<String> preDefineChannelListPath = deviceManager.getExternalMountedDevicePath();
		if (preDefineChannelListPath == null || preDefineChannelListPath.isEmpty()) {
			return;
		}
		File f = null;
		try {
			// The loop stops at the first path that has tv.txt. If none has it, f still points at
			// the file under the last path, the read below throws and is logged, and localChannels
			// stays empty.
			for (String path : preDefineChannelListPath) {
				f = new File(path,"tv.txt");
				if(!f.exists()) {
					continue;
				}
				break;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		if (f != null) {
			localChannels = new ArrayList<ChannelInfo>();
			try {
				// Local ids start at 10000 and chids at 1, and both rise by one per accepted line:
				// the second accepted line gets id 10001 and chid 2. Skipped lines use up neither
				// number.
				int channelId = 10000;
				String content = CommonUtils.readStream(new FileInputStream(f),
						true);
				String[] channels = content.split(String.valueOf('\n'));
				int chid = 1;
				for (String s : channels) {
					String[] channelItem = s.split(" ");
					if(!isLocalChannelValid(channelItem))
						continue;
					collectChannelInfoIntoList(channelItem, channelId, chid);
					chid += 1;
					channelId++;
				}
			} catch (Exception e) {
				// An exception here keeps the channels collected before it in localChannels.
				Log.e(TAG, "Exception:" + e);
			}
		}
	}
	
	private boolean isLocalChannelValid(String[] channelItem) {
		return channelItem != null && channelItem.length == 2;
	}
	
	private void collectChannelInfoIntoList(String[] channelItem,int channelId,int chid) {
		ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.setId(String.valueOf(channelId));
		channelInfo.setName(channelItem[0]);
		// Every local channel gets the same fixed category string.
		channelInfo.setCategory("999997");
		channelInfo.setPlaySourceList(fillupPlaySource(channelItem[1]));
		channelInfo.setChid(chid);
		localChannels.add(channelInfo);
	}
	
	private List<ChannelPlaySource> fillupPlaySource(String url) {
		// Each local channel gets a single play source holding its URL, marked as local.
		List<ChannelPlaySource> list = new ArrayList<ChannelPlaySource>();
		ChannelPlaySource source = new ChannelPlaySource();
		source.setUrl(url);
		source.setLocal(true);
		list.add(source);
		return list;
	}
}
