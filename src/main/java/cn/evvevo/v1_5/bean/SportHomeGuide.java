/*
 * Describes one guide entry on the sport home screen and turns it into an Android Intent plus
 * display titles. makeIntent builds the Intent from action and category and copies the extras. It
 * skips entries used only for titles and renames a few known ones per action. The title methods
 * read the same extras by name. getVodPlayTitleItem parses them once into a cached
 * VodPlayTitleItem, which can render a score with its numbers coloured.
 */
package cn.evvevo.v1_5.bean;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velbeno.clientcommon.CommonUtils;

import java.util.List;

public class SportHomeGuide {

	public static final String ACTION_SPORT_UNKNOW = "";

	public static final String ACTION_SPORT_SUBJECT = "com.velbeno.videohj.intent.action.VIDEO_SPORT_SUBJECT";

	public static final String ACTION_SPORT_LIVE = "com.velbeno.videohj.intent.action.WATCH_LIVE";

	public static final String ACTION_SPORT_VOD_PLAY = "com.velbeno.videohj.intent.action.VOD_PLAY_ACTION";

	private static final String EMPTY = "";

	private static final String SPORT_TITLE = "sportTitle";

	private static final String SPORT_PLAY_TIME = "sportPlayTime";

	private static final String SPORT_GAME_RESULT = "sportGameResult";

	private static final String SPORT_PLAYER_RIGHT = "sportPlayerRight";

	private static final String SPORT_PLAYER_LEFT = "sportPlayerLeft";

	public static final String REQUIRE_IMG = "requireImg";

	public static final String SUBJECT_ID = "subjectId";
	
	public static final String VIDEO_ID = "videoId";
	
	public static final String CHANNEL_NAME = "channelName";
	
	public static final String CHANNEL_ID = "channelId";

	private static String COLON_CHINESE = "：";

	private static String COLON_ENGLISH = ":";

	public String id = null;

	public String title = null;

	public int position = -1;

	public String imgUrl = null;

	/**
	 * Built lazily by getVodPlayTitleItem and kept afterwards, so it is not rebuilt when extras
	 * change.
	 */
	public VodPlayTitleItem vodTitleItem = null;

	public String action = null;

	public String data = null;

	public String category = null;

	public String type = null;

	public List<ExtraData> extras = null;

	public String message = null;

	/**
	 * Returns null when CommonUtils.isStringInvalid rejects the action. Otherwise title-only
	 * extras are skipped, those handleGuidExtra claims go under their new key, and the rest keep
	 * their own name. For example, a VOD play entry with videoId=5 and sportTitle=X yields only
	 * extra_video_id=5.
	 */
	public Intent makeIntent() {

		Intent it = null;

		if (!CommonUtils.isStringInvalid(action)) {

			it = new Intent(action);

			if (!CommonUtils.isStringInvalid(category)) {

				it.addCategory(category);
			}

			if (null != extras) {

				for (ExtraData ex : extras) {

					if (!isTitleExtra(ex.name)) {

						if (!handleGuidExtra(it, ex)) {

							it.putExtra(ex.name, ex.value);
						}
					}
				}
			}
		}

		return it;
	}

	/**
	 * Returns true once it has put the extra under a renamed key, so makeIntent does not add it
	 * again under its own name. Live actions rename nothing.
	 */
	private boolean handleGuidExtra(Intent it, ExtraData ex) {

		boolean ret = false;

		if (!TextUtils.equals(action,
				SportHomeGuide.ACTION_SPORT_LIVE)) {

			if (TextUtils.equals(action, SportHomeGuide.ACTION_SPORT_VOD_PLAY)) {

				if (TextUtils.equals(ex.name,
						SportHomeGuide.VIDEO_ID)) {
					it.putExtra("extra_video_id", ex.value);
					ret = true;
				}
			} else if (TextUtils.equals(action,
					SportHomeGuide.ACTION_SPORT_SUBJECT)) {

				if (TextUtils.equals(ex.name, SportHomeGuide.SUBJECT_ID)) {

					it.putExtra("extra_subject_id", ex.value);
					ret = true;
				} else if (TextUtils.equals(ex.name,
						SportHomeGuide.REQUIRE_IMG)) {

					it.putExtra("extra_need_img", ex.value);
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * Only the live and VOD play actions have names filtered here.
	 */
	private boolean isTitleExtra(String name) {

		boolean ret = false;

		if (isLiveTitleExtra(name) || isVodPlayTitleExtra(name)
				|| isSportSubjectTitleExtra(name)) {

			ret = true;
		}

		return ret;
	}

	private boolean isLiveTitleExtra(String name) {

		boolean ret = false;

		if (TextUtils.equals(action, SportHomeGuide.ACTION_SPORT_LIVE)) {
			if (TextUtils.equals(name, SPORT_TITLE)
					|| TextUtils.equals(name, SPORT_PLAY_TIME)) {
				ret = true;
			}
		}

		return ret;
	}

	private boolean isVodPlayTitleExtra(String name) {
		boolean ret = false;

		if (TextUtils.equals(action, SportHomeGuide.ACTION_SPORT_VOD_PLAY)) {

			if (TextUtils.equals(name, SPORT_PLAYER_LEFT)
					|| TextUtils.equals(name, SPORT_PLAYER_RIGHT)
					|| TextUtils.equals(name, SPORT_PLAY_TIME)
					|| TextUtils.equals(name, SPORT_GAME_RESULT)
					|| TextUtils.equals(name, SPORT_TITLE)) {

				ret = true;
			}
		}

		return ret;
	}

	private boolean isSportSubjectTitleExtra(String actionFormat) {

		boolean ret = false;

		return ret;
	}

	/**
	 * Joins play time and title with one space, dropping the time when invalid. For example, 20:00
	 * and Final give "20:00 Final". A missing title is concatenated as the text null.
	 */
	public String getLiveTitle() {

		String playTime = getExtraValue(SPORT_PLAY_TIME);
		String sportTitle = getExtraValue(SPORT_TITLE);
		String playTimeAppend = CommonUtils.isStringInvalid(playTime) ? EMPTY
				: playTime + " ";

		String titleString = playTimeAppend + sportTitle;

		return titleString;
	}

	public VodPlayTitleItem getVodPlayTitleItem() {
		
		if (null == vodTitleItem) {

			vodTitleItem = new VodPlayTitleItem(extras);
		}

		return vodTitleItem;
	}

	/**
	 * Prefers the sportTitle extra and falls back to the title field; String.valueOf turns a null
	 * from both into the text null.
	 */
	public String getSportSubjectTitle() {

		String title = getExtraValue(SPORT_TITLE);

		if (CommonUtils.isStringInvalid(title)) {
			title = this.title;
		}

		return String.valueOf(title);
	}

	/**
	 * A missing channelName extra gives an empty string, never null.
	 */
	public String getLiveChannelName() {

		String channelName = getExtraValue(SportHomeGuide.CHANNEL_NAME);

		return null == channelName ? EMPTY : channelName;
	}

	/**
	 * Returns the value of the first extra with this name, or null when extras is null or has no
	 * match.
	 */
	public String getExtraValue(String name) {
		String ret = null;

		if (null != extras) {
			for (ExtraData ex : extras) {

				if (TextUtils.equals(name, ex.name)) {
					ret = ex.value;
					break;
				}
			}
		}

		return ret;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("id: " + id);
		sb.append(", title: " + title);
		sb.append(", position: " + position);
		sb.append(", imgUrl: " + imgUrl);
		sb.append(", vodTitleItem: {" + CommonUtils.dumpObject(vodTitleItem)
				+ "}");
		sb.append(", action: " + action);
		sb.append(", data: " + data);
		sb.append(", category: " + category);
		sb.append(", type: " + type);
		sb.append(", extras: " + CommonUtils.dumpList(extras));

		return sb.toString();
	}

	public static class VodPlayTitleItem {

		public String sportTitle;

		public String playTime;

		public String playerLeft;

		public String playerRight;

		public String gameResult;

		/**
		 * Walks every extra, so a repeated name keeps its last value, unlike getExtraValue, which
		 * keeps the first.
		 */
		public VodPlayTitleItem(List<ExtraData> extras) {

			if (null != extras) {

				for (ExtraData ex : extras) {

					if (TextUtils.equals(ex.name, SportHomeGuide.SPORT_TITLE)) {
						sportTitle = ex.value;
					} else if (TextUtils.equals(ex.name, SPORT_PLAY_TIME)) {
						playTime = ex.value;
					} else if (TextUtils.equals(ex.name, SPORT_PLAYER_LEFT)) {
						playerLeft = ex.value;
					} else if (TextUtils.equals(ex.name, SPORT_PLAYER_RIGHT)) {
						playerRight = ex.value;
					} else if (TextUtils.equals(ex.name, SPORT_GAME_RESULT)) {
						gameResult = ex.value;
					}
				}
			}
		}

		/**
		 * A valid play time comes first, followed by two spaces. Then comes "left : right" when
		 * playerLeft is valid, otherwise sportTitle. For example, 20:00, A and B give "20:00  A :
		 * B".
		 */
		public String getPlainTitle() {

			String result = EMPTY;

			if (!CommonUtils.isStringInvalid(playTime)) {

				result += playTime + "  ";
			}

			if (!CommonUtils.isStringInvalid(playerLeft)) {

				result += playerLeft + " : " + playerRight;

			} else {

				result += sportTitle;
			}

			return result;
		}

		/**
		 * Falls back to the plain title when either the game result or the left player is invalid.
		 * Otherwise the result goes between the players, as in "20:00  A 3:1 B", and its numbers
		 * are coloured.
		 */
		public SpannableString getScoreTitleSpannable(int highColor) {

			SpannableString ss = null;

			if (CommonUtils.isStringInvalid(gameResult)) {

				ss = new SpannableString(getPlainTitle());
				
			} else {
				
				String result = EMPTY;

				if (!CommonUtils.isStringInvalid(playTime)) {

					result += playTime + "  ";
				}

				if (!CommonUtils.isStringInvalid(playerLeft)) {

					result += playerLeft + " " + gameResult + " " + playerRight;
					ss = highLightScore(result, gameResult, highColor);

				} else {

					result += sportTitle;

					ss = new SpannableString(getPlainTitle());
				}
			}

			return ss;
		}

		/**
		 * Splits the score at a full-width colon if it has one, else at the first ASCII colon, so
		 * the colon keeps its normal colour.
		 */
		private SpannableString highLightScore(String title, String score,
				int color) {

			SpannableString ss = null;

			if (CommonUtils.isStringInvalid(score)) {
				ss = new SpannableString(title);
			} else {
				ss = new SpannableString(title);

				// The span starts at the first place the score text appears after the play time.
				int start = title.indexOf(score,
						CommonUtils.isStringInvalid(playTime) ? 0 : playTime.length());
				int end = -1;
				int colonIdx = -1;

				if (score.contains(COLON_CHINESE)) {

					colonIdx = score.indexOf(COLON_CHINESE);

				} else if (score.contains(COLON_ENGLISH)) {

					colonIdx = score.indexOf(COLON_ENGLISH);
				}

				// For title "20:00  A 3:1 B", play time 20:00 and score 3:1, the search starts at
				// 5 and finds the score at 9. The colon is at 1, so the spans cover 9 to 10 ("3")
				// and 11 to 12 ("1").
				if (colonIdx < 0) {
					end = start + score.length();
					ss.setSpan(new ForegroundColorSpan(color), start, end,
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
				} else {

					// highlight the scores on both sides of the colon
					end = start + colonIdx;
					ss.setSpan(new ForegroundColorSpan(color), start, end,
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

					start = end + 1;
					end = start + score.length() - (colonIdx + 1);
					ss.setSpan(new ForegroundColorSpan(color), start, end,
							SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}

			return ss;
		}

		@Override
		public String toString() {

			StringBuffer sb = new StringBuffer();
			sb.append("sportTitle: " + sportTitle);
			sb.append(", playTime: " + playTime);
			sb.append(", playerLeft: " + playerLeft);
			sb.append(", playerRight: " + playerRight);
			sb.append(", gameResult: " + gameResult);

			return sb.toString();
		}
	}
}
