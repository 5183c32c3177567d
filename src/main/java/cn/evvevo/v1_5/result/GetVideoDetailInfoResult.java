/*
 * Parses a video detail XML response into one VideoDetailInfo2 with its list of drama entries.
 * When the video has dramas, it then adjusts the parsed object and sends a request for the current
 * drama's source list. parseResponse fills the object from the video start tag onward and tells
 * id, name and most apart by element depth. videoMergeInfo elements collect into a local list that
 * is attached only when the response element closes. doExtraJob works on mVideoDetailInfo as
 * parseResponse left it.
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

public class GetVideoDetailInfoResult extends BaseResult {
	private VideoDetailInfo2 mVideoDetailInfo;

	public VideoDetailInfo2 getDetailInfo() {
		return mVideoDetailInfo;
	}

	public GetVideoDetailInfoResult(Context context) {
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
						mVideoDetailInfo = new VideoDetailInfo2();
					} else if (TextUtils.equals(tag, "id")) {
						// depth 3 belongs to the video, depth 5 to a drama entry
						int depth = xpp.getDepth();
						String id = xpp.nextText();
						if (depth == 3) {
							mVideoDetailInfo.setId(id);
						} else if (depth == 5) {
							currentDrama.setId(id);
						}
					} else if (TextUtils.equals(tag, "name")) {
						int depth = xpp.getDepth();
						String name = xpp.nextText();
						if (depth == 3) {
							mVideoDetailInfo.setName(name);
						} else if (depth == 5) {
							currentDrama.setTitle(name);
						}
					} else if (TextUtils.equals(tag, "channel")) {
						mVideoDetailInfo.setChannel(xpp.nextText());
					} else if (TextUtils.equals(tag, "channelId")) {
						mVideoDetailInfo.setChannelId(xpp.nextText());
					} else if (TextUtils.equals(tag, "area")) {
						mVideoDetailInfo.setArea(xpp.nextText());
					} else if (TextUtils.equals(tag, "duration")) {
						mVideoDetailInfo.setDuration(xpp.nextText());
					} else if (TextUtils.equals(tag, "cate")) {
						mVideoDetailInfo.setCategory(xpp.nextText());
					} else if (TextUtils.equals(tag, "screenTime")) {
						mVideoDetailInfo.setPublishTime(xpp.nextText());
					} else if (TextUtils.equals(tag, "director")) {
						// The raw comma-separated string is kept alongside the split array because
						// trimDirectorOutActors searches the raw director text.
						mVideoDetailInfo.setDirectorString(xpp.nextText());
						mVideoDetailInfo.setDirectors(convertString2Array(mVideoDetailInfo
								.getDirectorString()));
					} else if (TextUtils.equals(tag, "performer")) {
						mVideoDetailInfo.setActorString(xpp.nextText());
						mVideoDetailInfo.setActors(convertString2Array(mVideoDetailInfo
								.getActorString()));
					} else if (TextUtils.equals(tag, "isFav")) {
						String text = xpp.nextText();
						mVideoDetailInfo.setFavorite(judgeStatus(text));
					} else if (TextUtils.equals(tag, "annotation")) {
						mVideoDetailInfo.setDesc(xpp.nextText());
					} else if (TextUtils.equals(tag, "isFinish")) {
						// The tag's text is not read; the element being present is enough to call
						// resetFinish.
						mVideoDetailInfo.resetFinish();
					} else if (TextUtils.equals(tag, "most")) {
						// Only a most element at depth 3 sets the resolution; deeper ones are read
						// and dropped.
						int depth = xpp.getDepth();
						String text = xpp.nextText();
						int type = VideoInfoUtils.parseResolution(text);
						if (depth == 3) {
							mVideoDetailInfo.setResolutionType(type);
						}
					} else if (TextUtils.equals(tag, "isEpisode")) {
						mVideoDetailInfo.setChooseDramaFlag(CommonUtils
								.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "episodeOrder")) {
						mVideoDetailInfo.setDramaOrderFlag(CommonUtils
								.parseInt(xpp.nextText()));
					} else if (TextUtils.equals(tag, "smallImg")) {
						mVideoDetailInfo.setPoster(xpp.nextText());
					}

					// These are checked after the chain above because they are container tags with
					// no text; they only create the drama list and the next drama.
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
						// The drama list is attached only when the response element closes; before
						// that the video holds no drama list from this parse.
						mVideoDetailInfo.setDramaList(dramaList);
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
		if (mVideoDetailInfo != null && mVideoDetailInfo.hasDrama()) {
			mVideoDetailInfo.setResolutionScaleRatio(0);
			mVideoDetailInfo.setDecodeSolution(0);
			// This relies on the director string and actor array filled during parsing.
			mVideoDetailInfo.setActors(trimDirectorOutActors());
			VideoInfoUtils.refreshWatchRecord(context, mVideoDetailInfo);
			VideoDetailInfo2.Drama currentDrama = mVideoDetailInfo.getCurrentDrama();
			// The source request is sent, and super.doExtraJob called, only when a current drama
			// exists; otherwise the method returns true.
			if (currentDrama != null) {
				VodListVideoSourceInfoRequest sourceInfoRequest = new VodListVideoSourceInfoRequest(
						context, new GetVidListSourceInfoResult(context,
								mVideoDetailInfo), currentDrama.getId());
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
	 * Removes each actor whose name appears anywhere in the raw director string as a substring.
	 * For example, directors "A,B" and actors ["B","C"] give ["C"], and an actor "A" is also
	 * dropped for a director "AB". If nothing matched, the original array is returned.
	 */
	private String[] trimDirectorOutActors() {
		String[] actors = mVideoDetailInfo.getActors();
		if (actors == null || actors.length <= 0) {
			return actors;
		}

		String directorString = mVideoDetailInfo.getDirectorString();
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
