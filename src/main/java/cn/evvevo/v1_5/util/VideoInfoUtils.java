/*
 * Static helpers for the video screens: they turn resolution, scale-ratio and decode codes into
 * resource strings and drawables, size the video surface against the display, and format speeds,
 * storage sizes and millisecond durations. They also copy watch history between the database
 * helpers and the detail-info objects, find source and episode indexes, and send the detail-update
 * and favorite-state broadcasts. The class holds no mutable state. The one stateful path is
 * formatSpeed, which keeps its previous byte count and timestamp in the caller's NetSpeed, so that
 * same object must be passed on every refresh. The history readers and refreshSportVideoItem share
 * string-encoded SportHistory fields.
 */
package cn.evvevo.v1_5.util;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.NetSpeed;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.VideoDetailInfo;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.FixedDBHelper;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.key.KeyUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoInfoUtils {

    private static final String TAG = "VideoInfoUtils";

    /**
     * Screen-ratio codes. Each value is also the index into the video_screen_scale_ratio string
     * array read by formatResolutionScale, and it selects the sizing branch in resizeVideo.
     */
    public static final int RESOLUTION_SCALE_RATIO_EQUAL = 0;

    public static final int RESOLUTION_SCALE_RATIO_FULL = 1;

    public static final int RESOLUTION_SCALE_RATIO_16_9 = 2;

    public static final int RESOLUTION_SCALE_RATIO_4_3 = 3;

    /**
     * Decode-solution codes, which index the video_decode_solution string array in
     * formatVideoDecodeSolution.
     */
    public static final int VIDEO_DECODE_DIRECT = 0;

    public static final int VIDEO_DECODE_THIRD = 1;

    /**
     * Resolution codes shared by parseResolution, formatResolution and
     * chooseTagDrawableWithResolutionType. NONE marks text that could not be parsed or is not
     * accepted.
     */
    public static final int RESOLUTION_NONE = -1;

    public static final int RESOLUTION_NORMAL = 2;

    public static final int RESOLUTION_HIGH = 3;

    public static final int RESOLUTION_SUPER = 4;

    public static final int RESOLUTION_SUPER_HIGH = 5;
    
    public static final int CATEGORY_TYPE_HOT = 1;
    
    public static final int CATEGORY_TYPE_ALL = 2;

    public static final int CATEGORY_TYPE_GROUP = 3;
    
    public static final int CATEGORY_RANK_FIRST = 0;
    
    public static final int CATEGORY_RANK_SECOND = 1;

    public static final int CATEGORY_RANK_THIRD = 2;
    
    /**
     * Episode order. DRAMA_ORDER_SEQUENCE counts up from 1, and any other value makes
     * getDramaReadablePosition count down from the total.
     */
    public static final int DRAMA_ORDER_SEQUENCE = 0;
    
    public static final int DRAMA_ORDER_REVERSE = 1;

    public static final int GRID_ITEM_COUNT = 20;
    
    public static final int GRID_BANNER_CHILD_COUNT = 5;

    public static final int FAVORITE_NO = 0;

    public static final int FAVORITE_YES = 1;
    
    public static final int REQ_CODE_VIDEO_PLAY = 10001;
    
    public static final int REQ_CODE_LOGIN_ACTIVITY = 10002;
    
    public static final int LOGIN_DIALOG_TYPE = 3;
    
    public static final int LOGIN_TOKEN_EXPIRE_TYPE = 4;


    public static final int UPLOAD_YES = 1;

    public static final int UPLOAD_NO = 0;

    public static final int DELETE_TRACE_YES = 1;

    public static final int DELETE_TRACE_NO = 0;

    public static final int DELETE_FAVORITE_YES = 1;

    public static final int DELETE_FAVORITE_NO = 0;
    
    public static final int DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_SOURCE = 0;

    public static final int DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_RESOLUTION = 1;
    
    public static final int DOWNLOAD_CONFIRM_DLG_ITEM_POSITION_LOCATION = 2;

    public static final String EXTRA_VIDEO_ID = "extra_video_id";
    
    public static final String EXTRA_CURRENT_DRAMA = "extra_current_drama";
    
    public static final String EXTRA_FAVORITE_VIDEO_ID = "extra_favorite_video_id";
    
    public static final String EXTRA_FAVORITE_STATE = "extra_favorite_state";
    
    public static final String ACTION_UPDATE_VIDEO_DETAIL_INFO = "action_update_video_detail_info";
    
    public static final String ACTION_UPDATE_FAVORITE_STATE = "action_update_farorite_state";
    
    public static final String KDS_PREFIX = "kds:";
    
    public static final String ACTION_PLAY = "com.cotis.upnp.action.playing";

    public static final String ACTION_PAUSED = "com.cotis.upnp.action.paused";

    public static final String ACTION_STOPPED = "com.cotis.upnp.action.stopped";

    public static final String INTENT_PREFIX = "com.cotis.upnp.action.";

    public static final String ACTION_UPDATE_LAST_CHANGE = INTENT_PREFIX + "update_last_change";
    
    public static final String ACTION_CHANGE_VOLUME = INTENT_PREFIX + "change_volume";

    public static final String ACTION_CHANGE_DEVICE = INTENT_PREFIX + "change_device";


    public static final int MSG_PLAY = 161;

    public static final int MSG_PAUSE = 162;

    public static final int MSG_STOP = 163;

    public static final int MSG_GET_MEDIA_INFO = 164;

    public static final int MSG_GET_POSITION_INFO = 165;

    public static final int MSG_RESUME_SEEKBAR = 166;

    public static final int MSG_GET_VOLUME = 167;

    public static final int MSG_SET_VOLUME = 168;

    public static final int MSG_POSITION_ERROR_INFO = 169;
    
    public static final int OP_POSITION_PLAY = 0;
    
    public static final int OP_POSITION_CHOOSE = 1;
    
    public static final int OP_POSITION_DOWNLOAD = 2;
    
    public static final int OP_POSITION_FAV = 3;
    
    
    /**
     * Compared against VideoDetailInfo2.getChooseDramaFlag in isVideoDramaChooseable, so only a
     * flag of exactly 1 enables episode choice.
     */
    public static final int VIDEO_CHOOSE_DRAMA = 1;
    
    public static final int VIDEO_NO_DRAMA_CHOOSE = 0;

    public static final int VIDEO_HAS_UPDATE = 1;

    public static final int VIDEO_NO_UPDATE = 0;

    public static final int VIDEO_CHOOSE_DRAMA_THRESHOLD = 1;
    
    public static final int VIDEO_MENU_POSITION_DRAMA = 0;

    public static final int VIDEO_MENU_POSITION_SOURCE = 1;

    public static final int VIDEO_MENU_POSITION_RESOLUTION = 2;

    public static final int VIDEO_MENU_POSITION_SCREEN_RATIO = 3;

    public static final int VIDEO_MENU_POSITION_DECODE_SOLUTION = 4;
    
    public static final int POINT_PURCHASE_TYPE = 1;

    public static final int POINT_FAIL_TYPE = 2;
    
    /**
     * Purchase and download type strings returned by getBuyVideoType and getDownloadVideoType,
     * chosen by whether episode choice is enabled.
     */
    public static final String TYPE_ONLY_DRAMA_PLAY = "0";
    
    public static final String TYPE_DRAMA_PLAY = "2";
    
    public static final String TYPE_ONLY_DRAMA_DOWNLOAD = "1";
    
    public static final String TYPE_DRAMA_DOWNLOAD = "3";

    /**
     * Time units in milliseconds, used by formatVideoDuration and by the delay constants below.
     */
    private static final int ONE_SECOND = 1000;

    private static final int ONE_MINITE = 60000;

    private static final int ONE_HOUR = 3600000;

    private static final String MINUTE_TIME_FORMAT = "%s:%s";

    private static final String HOUR_TIME_FORMAT = "%s:%s:%s";

    public static final long AUTO_CHANGE_SOURCE_BUFFER_DELAY = 30000;

    /**
     * 30000 + 5 * 1000 gives 35000 ms, which is five seconds past the buffer delay.
     */
    public static final long AUTO_CHANGE_PLAY_SOURCE_DELAY = AUTO_CHANGE_SOURCE_BUFFER_DELAY
            + ONE_SECOND * 5;

    public static final long VIDEO_PLAY_REFRESH_SPEED_MAX_DELAY = ONE_SECOND * 2;

    public static final long VIDEO_PLAY_REFRESH_SPEDD_DELTA_DELAY = ONE_SECOND / 2;

    /**
     * 2 * 3600000 = 7200000 ms, computed in int arithmetic without overflow.
     */
    public static final long VIDEO_TOTAL_DURATION = ONE_HOUR * 2;

    public static final long OVER_TIME = ONE_SECOND * 120;

    public static final long VIDEO_RECC_DATA_DELAY = ONE_SECOND * 60;

    public static final long SHOW_PURCHASE_DIALOG_SECONDS = 10;

    
    /**
     * Binary size steps. M_BYTES is a long, so G_BYTES and T_BYTES (2^40) are computed in long
     * arithmetic and do not overflow.
     */
    private static final long M_BYTES = 1024 * 1024;

    private static final long K_BYTES = 1024;

    private static final long G_BYTES = M_BYTES * 1024;
    
    private static final long T_BYTES = G_BYTES * 1024;

    /**
     * The 9F float literal forces float division; plain 16/9 in int arithmetic would give 1.
     */
    private static final float VIDEO_SCREEN_SCALE_16_9 = 16/9F;
    
    private static final float VIDEO_SCREEN_SCALE_4_3 = 4 / 3F;

    /**
     * Accepts only the numeric texts for NORMAL, HIGH and SUPER (2, 3, 4). For example, "3" gives
     * 3, while "5", invalid strings and text whose parse throws NumberFormatException give
     * RESOLUTION_NONE.
     */
    public static int parseResolution(String strResolution) {
        int resolution = RESOLUTION_NONE;

        if (CommonUtils.isStringInvalid(strResolution)) {
            return resolution;
        }

        try {
            int value = CommonUtils.parseInt(strResolution);
            switch (value) {
                case RESOLUTION_NORMAL:
                    resolution = value;
                    break;
                case RESOLUTION_HIGH:
                    resolution = RESOLUTION_HIGH;
                    break;
                case RESOLUTION_SUPER:
                    resolution = RESOLUTION_SUPER;
                    break;
            }
        } catch (NumberFormatException e) {
            resolution = RESOLUTION_NONE;
        }
        return resolution;
    }

    /**
     * Maps a resolution code to its display label. Indexes 0, 1 and 2 of R.array.resolutions
     * correspond to NORMAL, HIGH and SUPER, and any other code falls back to the NORMAL label, so
     * the array needs at least three entries.
     */
    public static String formatResolution(Context context, int resolutionType) {
        String resolution = null;
        String[] resolutions = context.getResources().getStringArray(R.array.resolutions);
        switch (resolutionType) {
            case RESOLUTION_NORMAL:
                resolution = resolutions[0];
                break;
            case RESOLUTION_HIGH:
                resolution = resolutions[1];
                break;
            case RESOLUTION_SUPER:
                resolution = resolutions[2];
                break;
            default:
                resolution = resolutions[0];
                break;
        }
        return resolution;
    }

    /**
     * Converts a zero-based position in the download resolution list to a code: 1 gives HIGH, 2
     * gives SUPER, and every other position gives NORMAL. This matches the label order
     * formatResolution reads.
     */
    public static int formatDownloadResolution(int position) {
        int resolution = RESOLUTION_NORMAL;
        switch (position) {
            case 1:
                resolution = RESOLUTION_HIGH;
                break;

            case 2:
                resolution = RESOLUTION_SUPER;
                break;
            default:
                break;
        }
        return resolution;
    }
    
    /**
     * Returns the scale label whose array index equals the ratio code, or an empty string for an
     * unknown code.
     */
    public static String formatResolutionScale(Context context, int scale) {
        String[] scales = context.getResources().getStringArray(R.array.video_screen_scale_ratio);
        String videoScale = "";
        switch (scale) {
            case RESOLUTION_SCALE_RATIO_EQUAL:
                videoScale = scales[0];
                break;
            case RESOLUTION_SCALE_RATIO_FULL:
                videoScale = scales[1];
                break;
            case RESOLUTION_SCALE_RATIO_16_9:
                videoScale = scales[2];
                break;
            case RESOLUTION_SCALE_RATIO_4_3:
                videoScale = scales[3];
                break;
            default:
                break;
        }
        return videoScale;
    }
    
    /**
     * Returns {width, height} in pixels for the chosen screen ratio. An unknown ratio leaves both
     * values at 0.
     */
    public static int[] resizeVideo(Context context, int screenRatio, int videoWidth, int videoHeight) {
        int[] videoSize = new int[2];
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Both factors stretch the video to one screen edge. For a 1920x1080 screen and a 640x480
        // video, scaleWidth is 3.0 and scaleHeight is 2.25.
        float scaleWidth = width * 1.0f / videoWidth;
        float scaleHeight = height * 1.0f / videoHeight;
        
        Log.e("ttt", "widthRatio : " + scaleWidth + ",heightRatio : " + scaleHeight);
        
        int scaledWidth = width;
        int scaledHeight = height;
        // The smaller factor wins so the whole frame stays on screen. In the example above, 2.25
        // is used, giving 1440x1080 with the video's shape kept.
        if (scaleWidth > scaleHeight) {
            scaledWidth = (int) (videoWidth * scaleHeight);
            scaledHeight = (int) (videoHeight * scaleHeight);
        } else {
            scaledWidth = (int) (videoWidth * scaleWidth);
            scaledHeight = (int) (videoHeight * scaleWidth);
        }
        
        Log.e("ttt", "scaledWidth : " + scaledWidth + ",scaledHeight : " + scaledHeight);
        
        switch (screenRatio) {
            case RESOLUTION_SCALE_RATIO_EQUAL:
                videoSize[0] = scaledWidth;
                videoSize[1] = scaledHeight;
                break;
            case RESOLUTION_SCALE_RATIO_FULL:
                videoSize[0] = width;
                videoSize[1] = height;
                break;
            case RESOLUTION_SCALE_RATIO_16_9:
                
                // Compares the display's own shape against 16:9. For a portrait 1080x1920 display,
                // 0.5625 is below 1.78, so the width is filled and the height becomes (int)(1080 /
                // 1.7777778) = 607.
                if(width * 1.0f / height >= VIDEO_SCREEN_SCALE_16_9){
                    //高度占满，宽度按照比例计算
                    videoSize[1] = height;
                    videoSize[0] = (int)(height * VIDEO_SCREEN_SCALE_16_9);
                }else{
                    //宽度占满，
                    videoSize[0] = width;
                    videoSize[1] = (int)(width / VIDEO_SCREEN_SCALE_16_9);
                }
                break;
            case RESOLUTION_SCALE_RATIO_4_3:
                
                // Same rule for 4:3. For a 1920x1080 display, 1.78 >= 1.33, so the result is
                // 1440x1080.
                if(width * 1.0f / height >= VIDEO_SCREEN_SCALE_4_3){
                    //高度占满，宽度按照比例计算
                    videoSize[1] = height;
                    videoSize[0] = (int)(height * VIDEO_SCREEN_SCALE_4_3);
                }else{
                    //宽度占满，
                    videoSize[0] = width;
                    videoSize[1] = (int)(width / VIDEO_SCREEN_SCALE_4_3);
                }
                break;
            default:
                break;
        }
        return videoSize;
    }

    /**
     * Returns the label at the index equal to the decode code, or an empty string for any code
     * other than DIRECT or THIRD.
     */
    public static String formatVideoDecodeSolution(Context context, int videoDecodeSolution) {
        String[] decodeSolution = context.getResources().getStringArray(
                R.array.video_decode_solution);
        String videoDecodeSolutionStr = "";
        switch (videoDecodeSolution) {
            case VIDEO_DECODE_DIRECT:
                videoDecodeSolutionStr = decodeSolution[0];
                break;
            case VIDEO_DECODE_THIRD:
                videoDecodeSolutionStr = decodeSolution[1];
                break;

            default:
                break;
        }

        return videoDecodeSolutionStr;

    }

    /**
     * The result is just resolutionTag appended to an empty string, so a null tag becomes the text
     * "null". The other two parameters do not affect the result.
     */
    public static String formatVideoPlayLoadingResolution(Context context, String resolutionTag,
            int resolutionType) {
        String formatResolution = "";
        formatResolution += resolutionTag;

        return formatResolution;
    }

    public static boolean isVideoFavorited(int favorite) {
        return favorite == FAVORITE_YES ? true : false;
    }

    /**
     * True only when the drama list exists and holds at least two episodes. A null info object, a
     * null list or a single episode all give false.
     */
    public static boolean isChooseDramaNeeded(VideoDetailInfo2 videoDetailInfo) {
        boolean isNeed = false;
        if (videoDetailInfo != null) {
            List<VideoDetailInfo2.Drama> dList = videoDetailInfo.getDramaList();
            if (dList != null && !dList.isEmpty()) {
                if (dList.size() > 1) {
                    isNeed = true;
                }
            }
        }
        return isNeed;
    }

    public static int chooseDrawableWithFavorite(boolean favorite) {
        return favorite ? R.drawable.v2_my_video_like_bg_favorited
                : R.drawable.v2_video_detail_op_fav_bg_selector;
    }

    /**
     * Returns -1 for NORMAL and any code without a badge, so callers must check for -1 before
     * using the value as a drawable id.
     */
    public static int chooseTagDrawableWithResolutionType(int resolutionType) {
        int result = -1;
        switch (resolutionType) {
        case RESOLUTION_HIGH:
            result = R.drawable.v2_video_flag_hd;
            break;
        case RESOLUTION_SUPER:
            result = R.drawable.v2_video_flag_sd;
            break;
     
        case RESOLUTION_SUPER_HIGH:
        	result = R.drawable.v2_video_flag_shd;
        break;
        }

        return result;
    }

    /**
     * Updates netSpeed in place from the bytes received since the previous call. The rate is
     * computed as bytes * 1000 / delta, which treats the time delta as milliseconds.
     */
    public static void formatSpeed(Context context, NetSpeed netSpeed) {
        long currBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        // Falls back to the device-wide receive counter when the per-app counter is not available.
        if (currBytes == TrafficStats.UNSUPPORTED) {
            currBytes = TrafficStats.getTotalRxBytes();
        }
        long currTime = KeyUtils.getCurrentTime(context);
        
        long lastBytes = netSpeed.getLastBytes();
        long lastTime = netSpeed.getLastTimestamp();

        // On the first call the stored values are not positive, so the whole counter is measured
        // over an assumed 1000 ms. Later, for example, 512000 bytes in 500 ms gives 1024000 B/s,
        // which formats as "1000.0KB/s".
        long delatBytes = lastBytes <= 0 ? currBytes : currBytes - lastBytes;
        long delatTime = lastTime <= 0 ? ONE_SECOND : currTime - lastTime;
        // Returning here leaves the stored bytes and time unchanged, so the next call measures
        // from the same baseline instead of dividing by zero.
        if(delatTime == 0){
            return;
        }

        float speedValue = delatBytes * (float) ONE_SECOND / delatTime;
        String readableSpeed = formatSpeedValue(speedValue);
        netSpeed.setReadableSpeed(readableSpeed);
        // The baseline and the call count are stored only after the speed is computed, so each
        // reading covers the gap since the previous successful call.
        netSpeed.setLastBytes(currBytes);
        netSpeed.setLastTimestamp(currTime);
        netSpeed.setTimes(netSpeed.getTimes() + 1);
    }

    /**
     * Chooses the largest unit at which the value stays above 1, using 1024-based steps and one
     * decimal place. For example, 1536 gives "1.5KB/s" and 512 gives "512.0Byte/s".
     */
    public static String formatSpeedValue(float netSpeed) {
        StringBuilder readbleSpeed = new StringBuilder();
        if (netSpeed < K_BYTES) {
            readbleSpeed.append(trimSpeed(netSpeed)).append(UNIT_BYTE);
        } else if (netSpeed < M_BYTES) {
            readbleSpeed.append(trimSpeed(netSpeed / K_BYTES)).append(UNIT_K_BYTE);
        } else {
            readbleSpeed.append(trimSpeed(netSpeed / M_BYTES)).append(UNIT_M_BYTE);
        }
        return readbleSpeed.toString();
    }
    
    /**
     * Same scaling for stored sizes, extended to GB and TB. For example, 5368709120 is 5 * 2^30,
     * which gives "5.0GB".
     */
    public static String formatSpaceValue(double space) {
        StringBuilder readbleSpace = new StringBuilder();
        if (space < K_BYTES) {
            readbleSpace.append(trimSpace(space)).append(UNIT_SPACE_BYTE);
        } else if (space < M_BYTES) {
            readbleSpace.append(trimSpace(space / K_BYTES)).append(UNIT_SPACE_K_BYTE);
        } else if (space < G_BYTES) {
            readbleSpace.append(trimSpace(space / M_BYTES)).append(UNIT_SPACE_M_BYTE);
        } else if(space < T_BYTES) {
            readbleSpace.append(trimSpace(space / G_BYTES)).append(UNIT_SPACE_G_BYTE);
        } else {
            readbleSpace.append(trimSpace(space / T_BYTES)).append(UNIT_SPACE_T_BYTE);
        }
        return readbleSpace.toString();
    }

    private static final String UNIT_BYTE = "Byte/s";

    private static final String UNIT_K_BYTE = "KB/s";

    private static final String UNIT_M_BYTE = "MB/s";
    
    private static final String UNIT_SPACE_BYTE = "Byte";
    
    private static final String UNIT_SPACE_K_BYTE = "KB";
    
    private static final String UNIT_SPACE_M_BYTE = "MB";
    
    private static final String UNIT_SPACE_G_BYTE = "GB";
    
    private static final String UNIT_SPACE_T_BYTE = "TB";

    /**
     * The float is widened to double and rounded half-up to one decimal, so 2.25 becomes 2.3.
     * BigDecimal throws NumberFormatException for NaN or infinite input.
     */
    private static float trimSpeed(float speed) {
        return new BigDecimal(speed).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
    
    /**
     * Same one-decimal half-up rounding for double sizes. It also throws NumberFormatException on
     * NaN or infinity.
     */
    private static float trimSpace(double space) {
        return new BigDecimal(space).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Takes milliseconds and returns mm:ss below one hour, or h:mm:ss from one hour up, with the
     * hour not zero-padded. For example, 45000 gives "00:45", 125000 gives "02:05" and 3723000
     * gives "1:02:03". Zero, negative and sub-second values give "00:00".
     */
    public static String formatVideoDuration(int duration) {
        String strDuration = null;
        if (duration <= 0) {
            strDuration = String.format(MINUTE_TIME_FORMAT, "00", "00");
        } else if (duration < ONE_MINITE) {
            duration /= ONE_SECOND;
            strDuration = String.format(MINUTE_TIME_FORMAT, "00",
                    duration >= 10 ? duration : "0" + duration);
        } else if (duration < ONE_HOUR) {
            int minute = duration / ONE_MINITE;
            duration %= ONE_MINITE;
            duration /= ONE_SECOND;
            strDuration = String.format(MINUTE_TIME_FORMAT, minute >= 10 ? minute : "0" + minute,
                    duration >= 10 ? duration : "0" + duration);
        } else {
            int hour = duration / ONE_HOUR;
            duration %= ONE_HOUR;
            int minute = duration / ONE_MINITE;
            duration %= ONE_MINITE;
            duration /= ONE_SECOND;
            strDuration = String.format(HOUR_TIME_FORMAT, hour, minute >= 10 ? minute : "0"
                    + minute, duration >= 10 ? duration : "0" + duration);
        }
        return strDuration;
    }

    /**
     * Turns a zero-based episode position into a one-based label, so position 0 is formatted with
     * 1.
     */
    public static CharSequence obtainReadableDrama(Context context, int position) {
        String readablePosition = context.getString(R.string.video_sitcom_op_play, position + 1);
        return readablePosition;
    }

    /**
     * Copies the stored episode, progress and source position into the detail info. When no
     * history row exists, the fields are left unchanged. The id is read before any null check, so
     * the info object must not be null.
     */
    public static void refreshWatchRecord(Context context, VideoDetailInfo videoDetailInfo) {
        VideoHistoryDBHelper dbHelper = VideoHistoryDBHelper
                .getInstance(context);
        VideoHistory history = dbHelper.getHistory(videoDetailInfo.getId());
        if (history != null) {
            videoDetailInfo.setLastPlayedDramaPosition(history.getPlayedDrama());
            videoDetailInfo.setDramaPlayedDuration(history.getPlayedDuration());
            // The static type VideoDetailInfo selects the private overload, which searches this
            // object's own source list.
            videoDetailInfo.setCurrentUsedSourcePosition(getSourcePositionBySourceId(videoDetailInfo,
                    history.getSourceId()));
        }
    }

    /**
     * Same restore for VideoDetailInfo2, but the source position goes onto the current episode, so
     * getCurrentDrama must be non-null when history exists.
     */
    public static void refreshWatchRecord(Context context, VideoDetailInfo2 videoDetailInfo) {
        VideoHistoryDBHelper dbHelper = VideoHistoryDBHelper
                .getInstance(context);
        VideoHistory history = dbHelper.getHistory(videoDetailInfo.getId());
        if (history != null) {
            videoDetailInfo.setLastPlayedDramaPosition(history.getPlayedDrama());
            videoDetailInfo.setDramaPlayedDuration(history.getPlayedDuration());
            videoDetailInfo.getCurrentDrama().setCurrentUsedSourcePosition(
                    getSourcePositionBySourceId(videoDetailInfo,
                            history.getSourceId()));
        }else{
            // Without history only the episode position is reset, while the played duration and
            // source position keep their previous values.
            videoDetailInfo.setLastPlayedDramaPosition(0);
        }
    }

    /**
     * Reads the string-encoded sport history that refreshSportVideoItem writes. A missing row and
     * any exception, including NumberFormatException from Integer.valueOf on bad text, both reset
     * episode, progress and source to 0.
     */
    public static void refreshWatchRecordForSport(Context context, VideoDetailInfo2 videoDetailInfo) {
        FixedDBHelper dbHelper = FixedDBHelper.getInstance(context);
        SportHistory sportHistoryItem = dbHelper.getSportHistoryItem(videoDetailInfo.getId());
        try {
            if (sportHistoryItem != null) {
                videoDetailInfo.setLastPlayedDramaPosition(Integer
                        .valueOf(sportHistoryItem.getPlayedDrama()));
                videoDetailInfo.setDramaPlayedDuration(Integer.valueOf(sportHistoryItem
                        .getPlayedDuration()));
                videoDetailInfo.getCurrentDrama().setCurrentUsedSourcePosition(
                        getSourcePositionBySourceId(videoDetailInfo,sportHistoryItem.getSourceId()));
            } else {
                videoDetailInfo.setLastPlayedDramaPosition(0);
                videoDetailInfo.setDramaPlayedDuration(0);
                videoDetailInfo.getCurrentDrama().setCurrentUsedSourcePosition(0);
            }
        } catch (Exception e) {
            videoDetailInfo.setLastPlayedDramaPosition(0);
            videoDetailInfo.setDramaPlayedDuration(0);
            videoDetailInfo.getCurrentDrama().setCurrentUsedSourcePosition(0);
        }
    }

    /**
     * Writes the current playback state of the detail info into the history item, the reverse of
     * refreshWatchRecordForSport. Numbers are stored with String.valueOf so that reader can parse
     * them back. A null argument, a missing current episode or a missing current source leaves the
     * item untouched.
     */
    public static void refreshSportVideoItem(SportHistory sportVideoItem,
            VideoDetailInfo2 videoDetailInfo) {
        if (videoDetailInfo == null || sportVideoItem == null) {
            return;
        }
        VideoDetailInfo2.Drama drama = videoDetailInfo.getCurrentDrama();
        if (drama == null) {
            return;
        }
        VideoDetailInfo2.VideoSourceInfo dramaSource = drama.getCurrentUsedSourceInfo();
        if (dramaSource == null) {
            return;
        }
        sportVideoItem.setVideoName(videoDetailInfo.getCurrentDrama().getTitle());
        sportVideoItem.setSourceId(dramaSource.getSource().getId());
        sportVideoItem.setSourceName(dramaSource.getSource().getName());
        sportVideoItem.setResolutionType(String.valueOf(videoDetailInfo.getResolutionType()));
        sportVideoItem.setPlayedDrama(String.valueOf(videoDetailInfo.getLastPlayedDramaPosition()));
        sportVideoItem.setPlayedDuration(String.valueOf(videoDetailInfo.getDramaPlayedDuration()));
        sportVideoItem.setExtra1(String.valueOf(0));

    }
    
    /**
     * Returns the index of the first source on the current episode whose id equals sourceId. For
     * example, ids [a, b, c] with "b" give 1. A null info object, an invalid id, an empty list or
     * no match all give 0, the first source.
     */
    public static int getSourcePositionBySourceId(VideoDetailInfo2 videoDetailInfo, String sourceId) {
        int sourcePosition = 0;
        if (videoDetailInfo == null || CommonUtils.isStringInvalid(sourceId)) {
            return sourcePosition;
        }

        List<VideoDetailInfo2.VideoSourceInfo> sourceList = videoDetailInfo.getCurrentDrama().getSourceList();
        if (sourceList == null || sourceList.isEmpty()) {
            return sourcePosition;
        }

        int searchedIndex = 0;
        for (VideoDetailInfo2.VideoSourceInfo info : sourceList) {
            if (TextUtils.equals(info.getSource().getId(), sourceId)) {
                sourcePosition = searchedIndex;
                break;
            }
            searchedIndex++;
        }

        // The counter reaches the list size only when the loop finished without a match, and the
        // position is then 0.
        if (searchedIndex >= sourceList.size()) {
            sourcePosition = 0;
        }

        return sourcePosition;
    }

    /**
     * Same search over VideoDetailInfo's own source list, with the same fallback to index 0.
     */
    private static int getSourcePositionBySourceId(VideoDetailInfo videoDetailInfo, String sourceId) {
        int sourcePosition = 0;
        if (videoDetailInfo == null || CommonUtils.isStringInvalid(sourceId)) {
            return sourcePosition;
        }

        List<VideoDetailInfo.Source> sourceList = videoDetailInfo.getSourceList();
        if (sourceList == null || sourceList.isEmpty()) {
            return sourcePosition;
        }

        int searchedIndex = 0;
        for (VideoDetailInfo.Source source : sourceList) {
            if (TextUtils.equals(source.getId(), sourceId)) {
                sourcePosition = searchedIndex;
                break;
            }
            searchedIndex++;
        }

        if (searchedIndex >= sourceList.size()) {
            sourcePosition = 0;
        }

        return sourcePosition;
    }

    /**
     * True only for valid text that starts with "kds:". Null and invalid strings give false.
     */
    public static boolean isKdsSource(String source) {
        if (CommonUtils.isStringInvalid(source)) {
            return false;
        } else {
            return source.startsWith(KDS_PREFIX);
        }
    }

    /**
     * String.replace removes every occurrence of "kds:", not only the leading one, so "kds:abc"
     * gives "abc". Invalid input is returned as given.
     */
    public static String trimKdsPrefix(String source) {
        if (CommonUtils.isStringInvalid(source)) {
            return source;
        } 
        return source.replace(KDS_PREFIX, "");
    }

    /**
     * The context is not consulted; the text comes wholly from Utils.getTimeByPart(true, true).
     */
    public static CharSequence formatCurrentTime(Context context) {
        return Utils.getTimeByPart(true, true);
    }

    /**
     * Returns the index of the episode whose id equals dramaId, skipping entries with invalid ids.
     * A null info object, an invalid dramaId or no match all give 0, which cannot be told apart
     * from a real match on the first episode. The drama list itself must be non-null.
     */
    public static int findDramaIndexById(VideoDetailInfo2 videoDetailInfo, String dramaId) {
        int defaultIndex = 0;
        if (videoDetailInfo == null) {
            return defaultIndex;
        }
        if (CommonUtils.isStringInvalid(dramaId)) {
            return defaultIndex;
        }

        List<VideoDetailInfo2.Drama> dramaList = videoDetailInfo.getDramaList();

        for (int i = 0; i < dramaList.size(); i++) {
            VideoDetailInfo2.Drama currDrama = dramaList.get(i);
            String currDramaId = currDrama.getId();
            if (CommonUtils.isStringInvalid(currDramaId)) {
                continue;
            }

            if (TextUtils.equals(currDramaId, dramaId)) {
                defaultIndex = i;
                break;
            }

        }

        return defaultIndex;
    }
    
    public static boolean isVideoDramaChooseable(VideoDetailInfo2 videoInfo){
        boolean isChoosable = false;
        
        if(videoInfo != null){
            int chooseFlag = videoInfo.getChooseDramaFlag();
            if(chooseFlag == VIDEO_CHOOSE_DRAMA){
                isChoosable = true;
            }
        }
        
        return isChoosable;
    }
    
    /**
     * Gives "2" when episode choice is enabled and "0" otherwise. A null info object counts as not
     * choosable.
     */
    public static String getBuyVideoType(VideoDetailInfo2 mVideoDetailInfo) {
        return  isVideoDramaChooseable(mVideoDetailInfo) ? TYPE_DRAMA_PLAY : TYPE_ONLY_DRAMA_PLAY;
    }
    
    /**
     * Gives "3" when episode choice is enabled and "1" otherwise, using the same choosability
     * test.
     */
    public static String getDownloadVideoType(VideoDetailInfo2 mVideoDetailInfo) {
        return isVideoDramaChooseable(mVideoDetailInfo) ? TYPE_DRAMA_DOWNLOAD : TYPE_ONLY_DRAMA_DOWNLOAD;
    }
    
    /**
     * True only for the exact text "1". TextUtils.equals returns false for null rather than
     * throwing.
     */
    public static boolean videoBuyStatus(String buyStatus) {
        return TextUtils.equals(buyStatus, "1") ? true : false;
    }
    
    /**
     * Converts a zero-based episode index to the number shown to the user. In sequence order,
     * index 0 gives 1. In reverse order with 10 episodes, index 0 gives 10 and index 9 gives 1.
     */
    public static int getDramaReadablePosition(int currDramaTitleType, int dramaTotalSize, int dramaPos) {
        int dramaReadablePos = 0;
        if (currDramaTitleType == DRAMA_ORDER_SEQUENCE) {
            dramaReadablePos = dramaPos + 1;
        } else {
            dramaReadablePos = dramaTotalSize - dramaPos;
        }

        return dramaReadablePos;
        }
    
    /**
     * Receivers registered for ACTION_UPDATE_VIDEO_DETAIL_INFO read the id and episode back under
     * EXTRA_VIDEO_ID and EXTRA_CURRENT_DRAMA. Context.sendBroadcast delivers to every matching
     * registered receiver, not only ones inside this app.
     */
    public static void sendUpdateVideoDetailInfoBroadcast(Context context, String videoId, VideoDetailInfo2.Drama mCurrentDrama){
        Intent intent = new Intent(ACTION_UPDATE_VIDEO_DETAIL_INFO);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_CURRENT_DRAMA, mCurrentDrama);
        context.sendBroadcast(intent);
    }
    
    /**
     * Carries the video id and the new favorite flag under EXTRA_FAVORITE_VIDEO_ID and
     * EXTRA_FAVORITE_STATE for receivers of ACTION_UPDATE_FAVORITE_STATE.
     */
    public static void sendFavoriteStateBroadcast(Context context, String videoId, boolean isFavorite){
        Intent intent = new Intent(ACTION_UPDATE_FAVORITE_STATE);
        intent.putExtra(EXTRA_FAVORITE_VIDEO_ID, videoId);
        intent.putExtra(EXTRA_FAVORITE_STATE, isFavorite);
        context.sendBroadcast(intent);
    }

    private static final String DIGITAL_REGEX = "[0-9]+";
    private static final String PLATE_REGEX = ".*集.*";
    /**
     * Returns null both for null input and for text without the marker, so callers must fall back
     * to the plain string. String.matches with ".*" does not cross line terminators, so text with
     * a line break before the marker does not match.
     */
    public static SpannableStringBuilder formatVideoDurationDigital(String src, int color) {
        if (src == null) {
            Log.e(TAG, "format video druation digital invalidate argument. duration: " + src
                    + ", color: " + Integer.toHexString(color));
            return null;
        }
        SpannableStringBuilder spanBuilder = null;
        // Only texts containing the episode marker get their digits colored
        if (src.matches(PLATE_REGEX)) {
            spanBuilder = new SpannableStringBuilder(src);
            Pattern p = Pattern.compile(DIGITAL_REGEX);
            Matcher m = p.matcher(src);
            // Every run of digits gets its own span. For example, a title with "12" colors both
            // digits. With inclusive-inclusive flags, text inserted at either edge of a span takes
            // the color too.
            while (m.find()) {
                spanBuilder.setSpan(new ForegroundColorSpan(color), m.start(), m.end(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spanBuilder;
    }
}
