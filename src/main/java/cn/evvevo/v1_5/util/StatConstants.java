/*
 * Holds string keys for usage statistics: liked home videos, live channel play counts and
 * durations, and shortcut channel use and add counts. The stored string, not the constant name,
 * identifies each statistic.
 */
package cn.evvevo.v1_5.util;

public class StatConstants {
    /**
     * 首页用户喜欢的视频
     */
    public static final String STAT_KEY_HOME_USER_LIKE = "stat_key_home_user_like";
    /**
     * 直播频道播放频率
     */
    public static final String STAT_KEY_LIVE_CHANNEL_PLAY_FREQUENCY = "stat_key_live_channel_play_frequency";
    /**
     * 直播频道播放时间
     */
    public static final String STAT_KEY_LIVE_CHANNEL_PLAY_TIME_LENGTH = "stat_key_live_channel_play_time_length";
    /**
     * 直播快捷频道使用率
     */
    public static final String STAT_KEY_LIVE_SHOTCUT_CHANNEL_USE_COUNT = "stat_key_live_shotcut_channel_use_count";
    /**
     * 直播快捷频道添加率
     */
    public static final String STAT_KEY_LIVE_SHOTCUT_CHANNEL_ADD_COUNT = "stat_key_live_shotcut_channel_add_count";
}
