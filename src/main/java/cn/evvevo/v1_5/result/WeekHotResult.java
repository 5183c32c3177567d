/*
 * Parses a weekly-hot XML feed into WeekChannel objects, each carrying its VideoDetailInfo items
 * and their sources. Start tags open a channel, video or source object, and later child tags write
 * into the one most recently opened. End tags attach the collected lists and add the finished
 * channel. Closing a video also refreshes that video's watch record through VideoInfoUtils when it
 * has sources. Unknown tags are ignored.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.VideoDetailInfo;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.WeekChannel;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WeekHotResult extends BaseResult {

	private static final String TAG = WeekHotResult.class.getName();
	/**
	 * Created once per instance, so channels from repeated parses on the same instance accumulate
	 * here.
	 */
	private ArrayList<WeekChannel> channels = new ArrayList<WeekChannel>();

	public WeekHotResult(Context context) {
		super(context);
	}

	public ArrayList<WeekChannel> getChannels() {
		return channels;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");

		int eventType = xpp.getEventType();
		ArrayList<VideoDetailInfo> video_list = null;
		ArrayList<VideoDetailInfo.Source> source_list = null;
		String tag;
		WeekChannel weekChannel = null;
		VideoDetailInfo weekVideo = null;
		VideoDetailInfo.Source weekSource = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = xpp.getName();

					if (TextUtils.equals(tag, "channel")) {
						weekChannel = new WeekChannel();
						// Child tags such as channelName, video_item, id and source_id assume
						// their parent element has already started; otherwise the matching local
						// is still null.
						video_list = new ArrayList<VideoDetailInfo>();

					} else if (TextUtils.equals(tag, "channelName")) {
						weekChannel.channelName = xpp.nextText();
						Log.d(TAG, weekChannel.channelName);

					} else if (TextUtils.equals(tag, "channelId")) {
						weekChannel.channelId = xpp.nextText();

					} else if (TextUtils.equals(tag, "channelPic")) {
						weekChannel.channelPic = xpp.nextText();

					} else if (TextUtils.equals(tag, "video_item")) {
						weekVideo = new VideoDetailInfo();
						// A video is added to the channel's list as soon as it opens, and its
						// source list starts empty. Each source tag adds to that list in the same
						// way.
						video_list.add(weekVideo);
						source_list = new ArrayList<VideoDetailInfo.Source>();

					} else if (TextUtils.equals(tag, "id")) {
						weekVideo.setId(xpp.nextText());

					} else if (TextUtils.equals(tag, "item_name")) {
						weekVideo.setName(xpp.nextText());

					} else if (TextUtils.equals(tag, "duration")) {
						weekVideo.setDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "smallImg")) {
						weekVideo.setPoster(xpp.nextText());
					} else if (TextUtils.equals(tag, "most")) {
						weekVideo.setResolutionType(VideoInfoUtils
								.parseResolution(xpp.nextText()));

					} else if (TextUtils.equals(tag, "isEpisode")) {
						weekVideo.setChooseDramaFlag(CommonUtils.parseInt(xpp
								.nextText()));

					} else if (TextUtils.equals(tag, "episodeOrder")) {
						weekVideo.setDramaOrderFlag(CommonUtils.parseInt(xpp
								.nextText()));
					} else if (TextUtils.equals(tag, "description")) {
						weekVideo.setDesc(xpp.nextText());
					} else if (TextUtils.equals(tag, "source")) {
						weekSource = new VideoDetailInfo.Source();
						source_list.add(weekSource);
					} else if (TextUtils.equals(tag, "source_id")) {
						weekSource.setId(xpp.nextText());
					} else if (TextUtils.equals(tag, "videoMetaId")) {
						weekSource.setMetaId(xpp.nextText());
					} else if (TextUtils.equals(tag, "source_name")) {
						weekSource.setName(xpp.nextText());
					} else if (TextUtils.equals(tag, "playpoint")) {
						weekSource.setPlayPointAmount(CommonUtils.parseInt(xpp
								.nextText()));
					} else if (TextUtils.equals(tag, "downloadpoint")) {
						weekSource.setDownloadPointAmount(CommonUtils
								.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "playPayStatus")) {
						// Pay status becomes a boolean through judgePurchase, so only a value that
						// parses to 1 counts as purchased.
						weekSource.setPlayPurchased(judgePurchase(xpp
								.nextText()));
					} else if (TextUtils.equals(tag, "downloadPayStatus")) {
						weekSource.setDownloadPurchased(judgePurchase(xpp
								.nextText()));
					} else if (TextUtils.equals(tag, "otherSource")){
						weekSource.setChildSourceId(CommonUtils.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "meta_total")){
						weekSource.setMetaTotal(xpp.nextText());
					} 
					break;

				case XmlPullParser.END_TAG:
					tag = xpp.getName();

					if (TextUtils.equals(tag, "source")) {
						// The same source list object is set after every closing source tag, so
						// the video ends up holding all of its sources.
						weekVideo.setSourceList(source_list);

					} else if (TextUtils.equals(tag, "video_item")) {
						// video_list is assigned again on each closing video_item. Because it is
						// the same list, the channel sees every video parsed so far.
						weekChannel.video_item = video_list;
						// The refresh runs here because a video's sources are attached only once
						// its source tags have closed.
						refreshWatchRecord(weekVideo);
					} else if (TextUtils.equals(tag, "channel")) {
						channels.add(weekChannel);
					} 
					break;
			}
			eventType = xpp.next();
		}

		return true;
	}
	
	/**
	 * Skips videos with no source list or an empty one, so VideoInfoUtils is only asked to refresh
	 * entries that have at least one source.
	 */
	private void refreshWatchRecord(VideoDetailInfo weekVideo) {
		if (weekVideo != null) {
			List<VideoDetailInfo.Source> sourceList = weekVideo
					.getSourceList();
			if (sourceList != null && !sourceList.isEmpty() ) {
					VideoInfoUtils.refreshWatchRecord(context, weekVideo);
			}
		}
	}
	
	/**
	 * Applies the same check to the VideoDetailInfo2 model, where the sources come from its
	 * current drama.
	 */
	private void refreshWatchRecord(VideoDetailInfo2 weekVideo) {
		if (weekVideo != null) {
			List<VideoDetailInfo2.VideoSourceInfo> sourceList = weekVideo
					.getCurrentDrama().getSourceList();
			if (sourceList != null && !sourceList.isEmpty() ) {
					VideoInfoUtils.refreshWatchRecord(context, weekVideo);
			}
		}
	}

	private boolean judgePurchase(String purchase) {
		// Example: "1" gives true, while "0", "2" or any other parsed value gives false.
		int ret = CommonUtils.parseInt(purchase);
		return ret == 1;
	}
}
