/*
 * Parses a sport video detail XML response into one VideoDetailInfo2 with its drama entries. It
 * reads the same tags as GetVideoDetailInfoResult and also doubanId, doubanAverage and apikey.
 * After parsing, doExtraJob resets two display values, strips director names from the actors, and
 * refreshes the watch record with refreshWatchRecordForSport. It then sends a source-list request
 * for the current drama. id, name and most are told apart by depth, and drama entries are gathered
 * in a local list attached at the response end tag.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.request.VodListVideoSourceInfoRequest;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVideoDetailInfoResultForSport extends BaseResult {
	private VideoDetailInfo2 videoDetailInfo;

	public VideoDetailInfo2 getDetailInfo() {
		return videoDetailInfo;
	}

	public GetVideoDetailInfoResultForSport(Context context) {
		super(context);
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		boolean result = true;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(is, "UTF-8");
		int eventType = xpp.getEventType();
		// Both stay null until the videoMergeInfo and videoMergeInfoList start tags create them.
		VideoDetailInfo2.Drama currentDrama = null;
		List<VideoDetailInfo2.Drama> dramaList = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (parseNeeded) {
				String tag = xpp.getName();
				if (eventType == XmlPullParser.START_TAG) {
					if (TextUtils.equals(tag, "status")) {
						extractCode(xpp);
					} else if (TextUtils.equals(tag, "msg")) {
						extractMsg(xpp);
					} else if (TextUtils.equals(tag, "video")) {
						videoDetailInfo = new VideoDetailInfo2();
					} else if (TextUtils.equals(tag, "id")) {
						// depth 3 belongs to the video, depth 5 to a drama entry
						int depth = xpp.getDepth();
						String id = xpp.nextText();
						if (depth == 3) {
							videoDetailInfo.setId(id);
						} else if (depth == 5) {
							currentDrama.setId(id);
						}
					} else if (TextUtils.equals(tag, "name")) {
						int depth = xpp.getDepth();
						String name = xpp.nextText();
						if (depth == 3) {
							videoDetailInfo.setName(name);
						} else if (depth == 5) {
							currentDrama.setTitle(name);
						}
					} else if (TextUtils.equals(tag, "doubanId")) {
						videoDetailInfo.setDoubanId(xpp.nextText());
					} else if (TextUtils.equals(tag, "doubanAverage")) {
						videoDetailInfo.setDoubanAverage(xpp.nextText());
					} else if (TextUtils.equals(tag, "apikey")) {
						videoDetailInfo.setApiKey(xpp.nextText());
					} else if (TextUtils.equals(tag, "channel")) {
						videoDetailInfo.setChannel(xpp.nextText());
					} else if (TextUtils.equals(tag, "channelId")) {
						videoDetailInfo.setChannelId(xpp.nextText());
					} else if (TextUtils.equals(tag, "area")) {
						videoDetailInfo.setArea(xpp.nextText());
					} else if (TextUtils.equals(tag, "duration")) {
						videoDetailInfo.setDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "cate")) {
						videoDetailInfo.setCategory(xpp.nextText());
					} else if (TextUtils.equals(tag, "screenTime")) {
						videoDetailInfo.setPublishTime(xpp.nextText());
					} else if (TextUtils.equals(tag, "director")) {
						// The raw comma-separated string is kept alongside the split array because
						// trimDirectorOutActors searches the raw director text.
						videoDetailInfo.setDirectorString(xpp.nextText());
						videoDetailInfo
								.setDirectors(convertString2Array(videoDetailInfo
										.getDirectorString()));
					} else if (TextUtils.equals(tag, "performer")) {
						videoDetailInfo.setActorString(xpp.nextText());
						videoDetailInfo.setActors(convertString2Array(videoDetailInfo
								.getActorString()));
					} else if (TextUtils.equals(tag, "isFav")) {
						String text = xpp.nextText();
						videoDetailInfo.setFavorite(judgeStatus(text));
					} else if (TextUtils.equals(tag, "annotation")) {
						videoDetailInfo.setDesc(xpp.nextText());
					} else if (TextUtils.equals(tag, "isFinish")) {
						// The tag's text is not read; the element being present is enough to call
						// resetFinish.
						videoDetailInfo.resetFinish();
					} else if (TextUtils.equals(tag, "most")) {
						// Only a most element at depth 3, directly under the video, sets the
						// resolution; deeper ones are parsed and dropped.
						int depth = xpp.getDepth();
						String text = xpp.nextText();
						int type = VideoInfoUtils.parseResolution(text);
						if (depth == 3) {
							videoDetailInfo.setResolutionType(type);
						}
					} else if (TextUtils.equals(tag, "isEpisode")) {
						videoDetailInfo.setChooseDramaFlag(CommonUtils
								.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "episodeOrder")) {
						videoDetailInfo.setDramaOrderFlag(CommonUtils
								.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "smallImg")) {
						videoDetailInfo.setPoster(xpp.nextText());
					}

					// These container tags are checked after the field chain; they carry no text
					// and only create the drama list and the next drama.
					if (TextUtils.equals(tag, "videoMergeInfoList")) {
						dramaList = new ArrayList<VideoDetailInfo2.Drama>();
					} else if (TextUtils.equals(tag, "videoMergeInfo")) {
						currentDrama = new VideoDetailInfo2.Drama();
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (TextUtils.equals(tag, "videoMergeInfoList")) {
						// do nothing.
					} else if (TextUtils.equals(tag, "videoMergeInfo")) {
						dramaList.add(currentDrama);
					} else if (TextUtils.equals(tag, "response")) {
						// The drama list is attached only when the response element closes.
						videoDetailInfo.setDramaList(dramaList);
					}
				}
				eventType = xpp.next();
			} else {
				result = false;
				break;
			}
		}
		// Success also requires the base-class statusCode to be 0.
		return result && statusCode == 0;
	}

	@Override
	protected boolean doExtraJob() {
		boolean result = true;
		// All follow-up work is skipped when no video was parsed or hasDrama reports none, and
		// result then stays true.
		if (videoDetailInfo != null && videoDetailInfo.hasDrama()) {
			videoDetailInfo.setResolutionScaleRatio(0);
			videoDetailInfo.setDecodeSolution(0);
			videoDetailInfo.setActors(trimDirectorOutActors());
			// This uses the sport variant of the watch-record refresh; the rest of the steps match
			// the non-sport result.
			VideoInfoUtils.refreshWatchRecordForSport(context, videoDetailInfo);
			VideoDetailInfo2.Drama currentDrama = videoDetailInfo.getCurrentDrama();
			// The source request is sent, and super.doExtraJob called, only when a current drama
			// exists.
			if (currentDrama != null) {
				VodListVideoSourceInfoRequest sourceInfoRequest = new VodListVideoSourceInfoRequest(
						context, new GetVidListSourceInfoResult(context,
								videoDetailInfo), currentDrama.getId());
				sourceInfoRequest.directSend();
				result = super.doExtraJob();
			}
		}
		return result;
	}

	/**
	 * Returns null for a string isStringInvalid rejects; otherwise it splits on commas without
	 * trimming, so "a, b" gives "a" and " b".
	 */
	private String[] convertString2Array(String str) {
		return CommonUtils.isStringInvalid(str) ? null : str.split(",");
	}

	/**
	 * Drops each actor whose name occurs as a substring of the raw director string. For example,
	 * directors "A,B" and actors ["B","C"] give ["C"]. The original array is returned when no
	 * actor matched, or when either input is empty or invalid.
	 */
	private String[] trimDirectorOutActors() {
		String[] actors = videoDetailInfo.getActors();
		if (actors == null || actors.length <= 0) {
			return actors;
		}

		String directorString = videoDetailInfo.getDirectorString();
		if (CommonUtils.isStringInvalid(directorString)) {
			return actors;
		}

		List<String> newList = new ArrayList<String>();
		boolean hasDupName = false;
		for (String actor : actors) {
			if (directorString.contains(actor)) {
				hasDupName = true;
				continue;
			}
			newList.add(actor);
		}

		if (hasDupName) {
			actors = newList.toArray(new String[newList.size()]);
		}
		return actors;
	}

	/**
	 * Only text that parses to 1 counts as a favourite; any other parsed value gives false.
	 */
	private boolean judgeStatus(String status) {
		int ret = CommonUtils.parseInt(status);
		return ret == 1;
	}
}
