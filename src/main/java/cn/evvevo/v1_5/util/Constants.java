/*
 * Defines the shared string keys, numeric codes and flags that the app's classes use to name
 * intents, extras, preferences, XML tags, request parameters, cache files and handler messages.
 * Most members are compile-time constants, which javac copies into each class that reads them, so
 * a changed value takes effect only after those classes are recompiled. A few members are instead
 * read at runtime: the non-final statics, the three IDs from RequestIdGenFactory.gen(), a parsed
 * long and a final null. HEAD_SPACE_LEFT is computed in int arithmetic as 500*1024*1024 =
 * 524,288,000, which is under Integer.MAX_VALUE and is then widened to long; a first factor of
 * 5000 would overflow unless written as 5000L. A static block fills UMENG_STAT_MAPPING once, when
 * the class is initialized.
 */
package cn.evvevo.v1_5.util;

import com.velbeno.clientcommon.RequestIdGenFactory;

import java.util.HashMap;

/**
 * Reading a compile-time constant from here does not initialize the class. Reading a
 * runtime-valued field such as UMENG_STAT_MAPPING, TASK_ID_LOW or PROXY_SWITCH does, and that runs
 * the gen() calls and then the static block, in textual order.
 */
public class Constants {
    public final static String HOST_PREFIX = "http://";

    public final static String LOCAL_HOST = "127.0.0.1";

    public final static String URL_MARK = "VIDEO_HJ";

    /**
     * These type codes are strings, so compare them with equals. The four values are "1", "2", "4"
     * and "5"; none of them is "3".
     */
    public final static String FILM = "1";
    
    public final static String TELEPLAY = "2";
    
    public final static String VARIETY = "4";
    
    public final static String CARTOON = "5";
    
    /**
     * Non-final and public, so any class may flip it, and every later reader in the process sees
     * the new value.
     */
    public static boolean PROXY_SWITCH = false;

    /**
     * Intent actions are matched by exact string, so the sender and the receiver must use the same
     * constant. Editing a value here breaks the match for any filter declared elsewhere with the
     * old text.
     */
    public static final String ACTION_DOWNLOAD_START_BG = "cn.evvevo.intent.START_BG";

    public static final String ACTION_NOTIFY_FILE_CACHE = "action_notify_file_cache";
    
    public static final String ACTION_CHANGE_BACKGOURND = "action_change_backgournd";
    
    /**
     * Plain directory names with no path separator, so a caller must join each one to a parent
     * directory.
     */
    public static final String DIR_CATEGORY_BACKGROUND = "category_background";

	public static final String DIR_LOADING_FILE_CACHE = "loading_file_cache";
	
	public static final String DIR_BG_PIC = "bg_pic_cache";

    public static final String EXTRA_BACKGROUND_PATH = "background_path";

    /**
     * A final boolean constant, so a branch guarded by it is fixed when the reading class is
     * compiled.
     */
    public static final boolean PRINT_MEMORY_INFO = false;
    
    /**
     * String.split takes a regular expression. None of the single characters used by the
     * separators in this file (";", ":", " ", "-", "_", ",") is special outside a character class,
     * so each one splits literally. A value such as "." or "|" would not.
     */
    public static final String TAG_SEMICOLON = ";";

    public static final String TAG_COLON = ":";
    
    public final static String CHANNEL_DATA_SPLIT = " ";
    
    /**
     * Same string as EXTRA_CATEGORY_ID, so both read and write one slot in an Intent or Bundle.
     */
    public static final String SPECIALID_TAG = "specialId"; 
    
    /**
     * Unlike SPECIALID_TAG it is not final and so can be reassigned. EXTRA_VIDEO_ID and
     * EXTRA_VIDEOID share its initial value "videoId".
     */
    public static String VIDEOID_TAG = "videoId"; 

    public static final int LIVE_TYPE_LETV_CDE = 31;

    public static final int LIVE_TYPE_CRAWLING = 1000;
    
	/**
	 * Compile-time false; see the note on PRINT_MEMORY_INFO.
	 */
	public static final boolean LIVE_SUPPORT_P2P = false;
	
    /**
     * XML element names are case-sensitive. All tags here are lowercase except "urlType", and
     * XML_TAG_LIVE_CHANNELID is "channelid", not the "channelId" used by the extras.
     */
    public static final String XML_TAG_LIVE_CATELIST = "catelist";

    public static final String XML_TAG_LIVE_CHANNELCATE = "channelcate";

    public static final String XML_TAG_LIVE_ICONID = "iconid";

    public static final String XML_TAG_LIVE_CHANNELLIST = "channellist";

    public static final String XML_TAG_LIVE_ITEM = "item";

    public static final String XML_TAG_LIVE_CHID = "chid";

    public static final String XML_TAG_LIVE_NAME = "name";

    public static final String XML_TAG_LIVE_URL_TYPE = "urlType";

    public static final String XML_TAG_LIVE_URL = "url";
    
    public static final String XML_TAG_LIVE_LIST = "list";

    public static final String XML_TAG_LIVE_ID = "id";

    public static final String XML_TAG_LIVE_PROCATE = "procate";

    public static final String XML_TAG_LIVE_PROGEVENT = "progevent";

    public static final String XML_TAG_LIVE_CHANNELID = "channelid";

    public static final String XML_TAG_LIVE_PROGID = "progid";

    public static final String XML_TAG_LIVE_TYPE = "type";

    public static final String XML_TAG_LIVE_STATUS = "status";

    public static final String XML_TAG_LIVE_TIMESTART = "timestart";

    public static final String XML_TAG_LIVE_TIMEEND = "timeend";
    
    public static final String XML_TAG_LIVE_PLAY = "play";
    
    public static final String XML_TAG_LIVE_TOTAL = "total";
    
    /**
     * Two direction codes, 1 and 2; zero is not a direction.
     */
    public static final int DIRECTION_LEFT = 1;
    
    public static final int DIRECTION_RIGHT = 2;
    
	/**
	 * Every HW_ code in this file is distinct: 801–803, 900–904, 1002–1004, 2000–2002 and
	 * 2010–2038 except 2019 and 2020. A new code should take an unused value, such as 2019, so it
	 * cannot be confused with an existing message.
	 */
	public static final int HW_CLEAR_BACK_EVENT = 904;
	
    /*--------------以下是FILE_CACHE-------------*/
    
    public static final String FILE_ASSERT_COMMON_EXIT_RECOMMEND_LIST_XML = "common_exit_recommend_list.xml";
    
    /**
     * Bare file names ending in .xml, with no directory part.
     */
    public static final String FILE_ASSERT_LIVE_CHANNEL_LIST_XML = "live_channel_list.xml";
    
    public static final String FILE_ASSERT_LIVE_CATEGORY_LIST_XML = "live_category_list.xml";
    
    public static final String FILE_ASSERT_LIVE_PROGEVENT_LIST_XML = "live_progevent_list.xml";

    public static final String FILE_ASSERT_LIVE_SERVICE_XML = "live_service_list.xml";
    
    public static final String FILE_ASSERT_LIVE_PLAYSOURCE_LIST_XML = "live_playsource_list.xml";
    
    public static final String FILE_ASSERT_TIME_SERVICE_SETTING_XML = "time_service_setting.xml";
    
    /**
     * Persisted values are looked up by this exact string, so renaming it leaves data saved under
     * the old key unread.
     */
    public static final String PREF_VERSION_LEVEL = "version_level";

    public static final String PREF_SHORTCUT_INIT = "shortcut_init";
    
    public static final String PREF_KEY_SPORT_SHOW_GAME_SCORE = "sport_show_game_score";
    
    public static final String PREF_FAV_UPDATE_COUNT = "fav_update_count";

    /*--------------以下是LIVE-------------*/
    
	public static final int DEFAULT_LIVE_CATEGORY_POSTION = 0;
	
	public static final int DEFAULT_LIVE_MEIDA_MEDIA_TIME_OUT_SECOND = 20000;

	public static final int DEFAULT_LIVE_MEIDA_MEDIA_VIEW_SCALE = 0;
	
	public static final int DEFAULT_LIVE_MEDIA_INFO_HIDE_SECONDS = 4000;
	
	public static final int DEFAULT_LIVE_MEDIA_LOAD_HIDE_SECONDS = 200;

	public static final int DEFAULT_LIVE_MEDIA_MENU_HIDE_SECONDS = 6000;
	
	public static final int DEFAULT_LIVE_CATEGORY_TYPE_CHANNEL = 1;

	public static final int DEFAULT_LIVE_CATEGORY_TYPE_PROGEVENT = 3;

	public static final int DEFAULT_LIVE_PROGEVENT_FIRST_POSTION = 0;
	
	/**
	 * Reserved-looking IDs are strings, so "999999" must be compared with equals, not ==.
	 */
	public static final String DEFAULT_LIVE_CATEGORY_STORE_ID = "999999";
	
	public static final String DEFAULT_LIVE_CATEGORY_DAILY_ID = "999998";

	public static final String DEFAULT_LIVE_CATEGORY_LOCAL_ID = "999997";
	
	public static final String DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_ID = "1786";
	
	/**
	 * Equals DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_ID + TAG_COLON + "9", so a change to the first ID
	 * does not carry over here.
	 */
	public static final String DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_ID2 = "1786:9";

	/**
	 * A final null is not a compile-time constant, so readers fetch it at runtime and must handle
	 * null.
	 */
	public static final String DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_CATEGORY_ID = null;
	
	public static final String DEFAULT_LIVE_SUBJECT_ID = "1";

	/**
	 * The value is the string "-1", not an int; it is passed as text.
	 */
	public static final String DEFAULT_LIVE_STORE_REQUEST_GET_LIST_PARAM = "-1";

	public static final String ACTION_LIVE_PROGRAM_STATUS_UPDATE = "action_program_update";
	
	public static final String ACTION_NAME_LIVE_ORDERED_BROADCAST = "com.velbeno.videohj.intent.action.BROADCAST_LIVE_ORDER";
	
	public static final String INTENT_ACTION_LIVE_HOME_MENU = "cn.evvevo.LIVE_HOME_MENU";
	
	public static final String INTENT_EXTRA_NAME_LIVE_ORDERED_PROGEVENT = "intent_extra_live_orderd_progevent";
	
	public static final String INTENT_EXTRA_NAME_LIVE_IS_STORE = "intent_extra_live_is_store";
	
	public static final String BUNDLE_LIVE_FORM_START_ACTIVITY = "live_form_start_activity";
	
	public static final String BUNDLE_LIVE_MEDIA_LOADING_TOAST = "media_loading_toast";

	public static final String BUNDLE_LIVE_MEDIA_LOADING_TOAST_NUM_COUNT = "media_loading_toast_num_count";

	public static final String BUNDLE_LIVE_MEDIA_LOADING_TOAST_MAX_COUNT = "media_loading_toast_max_count";

	/**
	 * "channelId" is also the value of EXTRA_CHANNEL_ID and CHANNELID, so putting more than one of
	 * them into a single Bundle overwrites the same entry.
	 */
	public static final String BUNDLE_LIVE_CHANNEL_ID = "channelId";

	public static final String BUNDLE_LIVE_CATEGORY_ID = "categoryId";
	
	public static final String BUNDLE_LIVE_SUBJECT_TITLE = "live_subject_title";

	public static final String BUNDLE_LIVE_SUBJECT_ID = "live_subject_id";
	
	public static final String BUNDLE_LIVE_IS_HANDLER_RUNNING = "is_handler_running";

	public static final String BUNDLE_LIVE_RECOMMEND_KEY_WORD = "live_recommend_key_word";
	
    /**
     * Three consecutive HW_ codes, 2000–2002; 2003–2009 are unused in this file.
     */
    public static final int HW_LIVE_INIT_CATEGORY_LIST = 2000;
    
    public static final int HW_LIVE_REFRESH_CHANNEL_LIST = 2001;
    
    public static final int HW_LIVE_REFRESH_PROGEVENT_LIST = 2002;
    
	public static final String TAG_LIVE_TIME_SPLIT = "-";
	
	/**
	 * A single character, so joining "a" and "b" gives "a_b".
	 */
	public static final String TAG_LIVE_PROGID_UNION = "_";
	
	/**
	 * Both list separators are ",", so each can be split the same way.
	 */
	public static final String TAG_LIVE_STORED_CHANNEL_SPLIT = ","; 
	
	public static final String TAG_LIVE_CHANNEL_CATE_SPLIT = ","; 
	
	public static final String PREFERENCE_SETTING_LIVE_STARTUP = "setting_startup";
	
	public static final String PREFERENCE_SETTING_LIVE_ORDER_PRE_TIME = "setting_live_order_pre_time";
	
	public static final String PREFERENCE_SETTING_LIVE_MEDIA_ENCODE= "setting_live_media_encode";
	
	public static final String PREFERENCE_SETTING_APP_FIRST_PAGE = "setting_live_app_first_page";
	
	/**
	 * Unlike the other keys, the value ends in "_"; the underscore is part of the stored string.
	 */
	public static final String PREFERENCE_SETTING_LIVE_SUBJECT_BACKGROUND_IMG_URL = "setting_live_subject_backgroud_img_url_";
	
	public static final String PREFERENCE_KEY_LIVE_FIRST_START = "live_first_start";
	
	public static final String PREFERENCE_KEY_LIVE_PARSE_URL_LIB_MD5 = "live_parse_url_lib_md5";
	
	public static final String PREFERENCE_KEY_LIVE_MEIDA_HISTORY_CHANNEL_INFO = "live_history_channel_info";
	
	public static final String PREFERENCE_KEY_LIVE_STORE_CHANNEL = "live_store_channel";
	
	public static final String PREFERENCE_KEY_LIVE_SHORTCUT_CHANNEL = "live_shortcut_channel";
	
	public static final String PREFERENCE_KEY_LIVE_MEIDA_HISTORY_MEDIA_VIEW_SCALE = "live_history_media_view_scale";
	
	public static final int DEFAULT_LIVE_ORDER_PRE_TIME_INDEX = 0;
	
	/**
	 * A count held as a plain int; nothing in this file enforces it.
	 */
	public static final int DEFAULT_LIVE_MAX_COUNT_SHORTCUT = 6;
	
	public static final int DEFAULT_LIVE_RESOUCE_VERSION = 1;
	
	public static final int DEFAULT_PREFERENCE_SETTING_APP_FIRST_PAGE_ENCODE = 0;
	
	public static final int DEFAULT_PREFERENCE_SETTING_LIVE_MEDIA_ENCODE = 0;
	
	/**
	 * The startup default is 1, while the other setting defaults here are 0.
	 */
	public static final int DEFAULT_PREFERENCE_SETTING_LIVE_STARTUP = 1;
	
	public static final int DEFAULT_LIVE_CHANNEL_FIRST_POSTION = 0;
	
	public static final int LIVE_LOCAL_CHANNEL_BASE_ID = 10000;
	
	public static final int OUTER_CHANNEL_DEF = -11111;
	
	public static final String LIVE_LOCAL_CHANNEL_FILE_NAME = "tv.txt";
	
	public static final String TAG_LIVE_LOCAL_CHANNEL_FILE_NAME = "tv.txt";
	
	/**
	 * A relative path beginning with "/", so it needs a scheme and host in front of it, as
	 * HOST_PREFIX supplies.
	 */
	public static final String URL_LIVE_BASE_SERVICES = "/phone/ottlive"; 

	/**
	 * Ends with the iconid= query parameter, so the ID is appended last. For example, icon ID 12
	 * gives "/tvlive/icon?iconid=12".
	 */
	public static final String URL_LIVE_BASE_CHANNEL_ICON = "/tvlive/icon?iconid=";
	
	/**
	 * Unlike the channel icon path, this one carries its own scheme and host, so it must not be
	 * prefixed with HOST_PREFIX.
	 */
	public static final String URL_LIVE_BASE_PROGEVENT_ICON = "http://epg.example/tvguide/icon/progicon?iconid=";
	
	public static final String PARAMS_COMMON_PAGE_NO = "pageNo";

	public static final String PARAMS_COMMON_COUNT = "count";
	
	/**
	 * Each value is the lowercase form of its constant's name; see the note on preference keys.
	 */
	public final static String PREFS_KEY_USER_UID = "prefs_key_user_uid";
	
	public final static String PREFS_KEY_USER_NAME = "prefs_key_user_name";
	
	public final static String PREFS_KEY_USER_POINTSTATE = "prefs_key_user_pointstate";
	
	public final static String PREFS_KEY_USER_LOGINTYPE = "prefs_key_user_logintype";
	
	public final static String PREFS_KEY_USER_CHANGE_PASSWD_LINK = "prefs_key_user_change_passwd_link";
	
	public static final int HIGH_DIP_MORE = 3;
	
	public static final int HIGH_DIP_MOST = 4;
	
	public static final int THIRD_USER_TYPE_QQ = 1;
	
	public static final int THIRD_USER_TYPE_ALIPAY = 1;
	
	public static final int THIRD_USER_TYPE_WEIXIN = 1;
	
	/**
	 * Four contiguous indices, 0–3, so a tab position p is valid when 0 <= p <= 3.
	 */
	public static final int LAUNCH_TAB_POSTION_RECOMMEND = 0;
	
	public static final int LAUNCH_TAB_POSTION_VOD = 1;
	
	public static final int LAUNCH_TAB_POSTION_LIVE = 2;
	
	public static final int LAUNCH_TAB_POSTION_SETTING = 3;
	
	/**
	 * Channel-type request values are strings, "1" and "2".
	 */
	public static final String REQ_LIVE_DATA_CHANNEL_TYPE_CHANNEL = "1";
	
	public static final String REQ_LIVE_DATA_CHANNEL_TYPE_PROGRAM = "2";

	/**
	 * The 2014–2038 block continues the HW_ numbering and skips 2019 and 2020.
	 */
	public static final int HW_LIVE_MEDIA_CATEGORY_PRE_SHOW_DEFAULT = 2014;
	
	public static final int HW_LIVE_MEDIA_CATEGORY_NEXT_SHOW_DEFAULT = 2015;
	
	public static final int HW_LIVE_MEDIA_CHANGE_PLAYING_CHANNEL = 2016;
	
	public static final int HW_LIVE_MEDIA_CHANGE_PLAYING_PLAY_SOURCE = 2017;
	
	public static final int HW_LIVE_MEDIA_CHANGE_SELECTED_CHANNEL = 2018;
	
	public static final int HW_LIVE_MEDIA_CHANGE_VIEW_SCALE = 2021;
	
	public static final int HW_LIVE_MEDIA_HIDE_INFO = 2022;
	
	public static final int HW_LIVE_MEDIA_LOADING_TIME_OUT = 2023;
	
	public static final int HW_LIVE_MEDIA_NEXT_PLAY_SOURCE = 2024;
	
	public static final int HW_LIVE_MEDIA_SHOW_INFO = 2025;
	
	public static final int HW_LIVE_MEDIA_PLAYSOURCE_NULL_ERROR = 2026;
	
	public static final int HW_LIVE_MEDIA_HIDE_MENU = 2027;
	
	public static final int HW_LIVE_MEDIA_SETTING_CHANGE_STORE = 2028;
	
	public static final int HW_LIVE_MEDIA_PREPARE_HIDE_LOAD_VIEW = 2029;
	
	public static final int HW_LIVE_MEDIA_REFRESH_INFO_UI = 2030;
	
	public static final int HW_LIVE_MEDIA_MENU_CHANGE_CATEGORY = 2031;
	
	public static final int HW_LIVE_MEDIA_REFRESH_PLAY_LIST = 2032;
	
	public static final int HW_LIVE_MEDIA_CHANGE_MEDIA_ENCODE = 2033;
	
	public static final int HW_LIVE_MEDIA_START_PLAY = 2034;
	
	public static final int HW_LIVE_MEDIA_CHANGE_CHANNEL_NUM = 2035;
	
	public static final int HW_LIVE_MEDIA_INIT_START_PLAY = 2036;
	
	public static final int HW_LIVE_MEDIA_MENU_SHOW_CHANNEL_DELAY = 2037;
	
	public static final int HW_LIVE_MEDIA_AUTO_CHANGE_PLAY_SOURCE = 2038;
	
	/**
	 * A separate 1002–1004 range, apart from the 2000-series codes.
	 */
	public static final int HW_LIVE_START_MEDIA = 1002;
	
	public static final int HW_LIVE_START_PROGRAM = 1003;
	
	public static final int HW_LIVE_START_CHANNEL = 1004;

	public static final int HW_LIVE_MEDIA_INIT_CATEGORY_LIST = 2010;
	
	public static final int HW_LIVE_MEDIA_REFRESH_CAHNNEL_LIST = 2011;
	
	public static final int HW_LIVE_MEDIA_REFRESH_TIME = 2012;
	
	public static final int HW_LIVE_MEDIA_REFRESH_PROGEVENT_UI = 2013;
	
	/**
	 * The 800- and 900-series codes are the generic HW_ codes; 904 is HW_CLEAR_BACK_EVENT,
	 * declared above.
	 */
	public static final int HW_HIDE_LOADING = 801;
	
	public static final int HW_SHOW_LOADING = 802;
	
	public static final int HW_START_PLAY = 803;
	
	public static final int HW_LOADING_TOAST_TIME_OUT = 901;
	
	public static final int HW_LOADING_TOAST_MAX_COUNT = 902;
	
	public static final int HW_NETWORK_ERROR = 903;

	public static final int HW_LOADING= 900;

	/*---------------以下是网络请求返回码-----------------*/
	
	public static final int T_RESULT_OK = 0;
	
	/**
	 * Three distinct action strings, matched exactly by their receivers.
	 */
	public static final String WEIXIN_IP_RESULT_ACTION = "cn.evveVo.weixin.ACTION_IP_RESULT";

	public static final String WEIXIN_START_INTENTSERVICE = "cn.evveVo.weixin.INTENTSERVICE";

	public static final String WEIXIN_OP_BROADCAST_ACTION = "cn.evveVo.weixin.OP_ACTION";

	public static final String WEIXIN_OP_BROADCAST_KEY = "op";

	/**
	 * Ten contiguous codes from 100 to 109, so a range test of 100..109 accepts exactly these
	 * operations.
	 */
	public static final int WEIXIN_OP_MENU = 100;

	public static final int WEIXIN_OP_ADDVOLUME = 101;

	public static final int WEIXIN_OP_DECVOLUME = 102;

	public static final int WEIXIN_OP_UP = 103;

	public static final int WEIXIN_OP_DOWN = 104;

	public static final int WEIXIN_OP_LEFT = 105;

	public static final int WEIXIN_OP_RIGHT = 106;

	public static final int WEIXIN_OP_OK = 107;

	public static final int WEIXIN_OP_HOME = 108;

	public static final int WEIXIN_OP_RETURN = 109;

	public static final String WEIXIN_EXTRA_DEV_CODE = "EXTRA_DEV_CODE";
	
	// 数据包的头部的最大空闲空间(500MB)
	public static final long HEAD_SPACE_LEFT = 500 * 1024 * 1024;
	
	/*---------------以下是BeeVideo平台请求参数-----------------*/
	
	public static final String PARAMS_VERSION = "version";
	
	/**
	 * Request parameter names are case-sensitive. PARAMS_LIVE_CHANNEL_ID is "channelid", while
	 * BUNDLE_LIVE_CHANNEL_ID is "channelId".
	 */
	public static final String PARAMS_LIVE_DEVICE_ID = "deviceId";

	public static final String PARAMS_LIVE_URL_ID = "urlId";
	
	public static final String PARAMS_LIVE_DAILY_VCID = "vcId";
	
	public static final String PARAMS_LIVE_DAILY_VIDEO_INFO_ID = "videoInfoId";

	public static final String PARAMS_LIVE_SUBJECT_ID = "subjectId";

	public static final String PARAMS_LIVE_STAT_PARAM = "param";
	
	public static final String PARAMS_PASSPORT = "borqsPassport";
	
	public static final String PARAMS_LIVE_RECOMMEND_KEYWORD = "keyword";
	
	public static final String PARAMS_LIVE_CHANNEL_TYPE = "classType";

	public static final String PARAMS_LIVE_CHANNEL_ID = "channelid";
	
	/**
	 * The array is public and mutable, so its elements can be changed at runtime.
	 * SERVER_DEFAULT_PORT starts equal to portAry[0], but the two are separate fields, so editing
	 * one does not change the other.
	 */
	public static int[] portAry = {23021,10034,48990};
	
	public static int SERVER_DEFAULT_PORT = 23021;
	
	/**
	 * Activity相关SharedPerferences常量定义
	 */
	public static final String PREF_DOMAIN = "domain";
	
	/**
	 * AlarmManager缓存节目单信息时使用的Action
	 */
	public static final String ACTION_ALARM_CACHE_CHANNEL_CATEGORY = "cn.evvevo.intent.alarm_CHANNEL_CATEGORY";
	
	/**
	 * Intent actions used with AlarmManager, per the note above; the three values differ only in
	 * their last segment.
	 */
	public static final String ACTION_ALARM_CACHE_CHANNEL_CATEGORY_TYPE = "cn.evvevo.intent.alarm_CHANNEL_CATEGORY_TYPE";
	
	public static final String ACTION_ALARM_CACHE_CHANNEL_PROGRAM = "cn.evvevo.intent.alarm_CHANNEL_PROGRAM";
	
	public static final String CHANNELID = "channelId";

	/**
	 * Intent actions are matched by exact string, so sender and receiver must share this constant.
	 */
	public static final String ACTION_ACCOUNT = "com.velbeno.videohj.intent.action.ACCOUNT";
    
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    
    public static final String EXTRA_ACCOUNT_NUM = "account_num";
    
    public static final String EXTRA_ACCOUNT_EXPLAIN = "account_explain";
    
    public static final String EXTRA_ACCOUNT_RECORD = "account_record";

    public static final String EXTRA_ACCOUNT_INTENT = "ACCOUNT_INTENT"; 
    

    /**
     * Three consecutive codes, 1201–1203.
     */
    public static final int ACCOUNT_NUM = 1201;
    
    public static final int ACCOUNT_EXPLAIN = 1202;
    
    public static final int ACCOUNT_RECORD = 1203;
    
    public static final String EXTRA_START_PIC_URL = "start_pic_url";
    
    public static final String EXTRA_STRAT_UP = "start_up";
    
    public static final String EXTRA_TITLE = "home_item_name";

    public static final String EXTRA_HOME_DATA = "home_data";

    public static final String EXTRA_HOME_DATA_NETWORK_ERROR = "home_data_network_err";

    public static final String EXTRA_ID = "id";

    public static final String EXTRA_SEARCH_KEY = "searchKey";

    public static final String EXTRA_SUBJECT_ID = "extra_subject_id";
    
    public static final String EXTRA_CHANNEL_NAME = "channelName";
    
    public static final String EXTRA_CHANNEL_ID = "channelId";
    
    /**
     * Its value is "specialId", not "categoryId", so it shares a slot with SPECIALID_TAG rather
     * than with BUNDLE_LIVE_CATEGORY_ID.
     */
    public static final String EXTRA_CATEGORY_ID = "specialId";
    
    public static final String EXTRA_SPECIAL_IS_RANK = "isRank";

    public static final String EXTRA_PIPLE_ID = "pipelId";
    
    public static final String EXTRA_CATEGORY_NAME = "specialName";

    public static final String EXTRA_LIVE_PROGRAM_STATUS = "live_program_status";
    
    public static final String EXTRA_LIVE_PROGRAM_POSITION = "live_program_position";
    
    public static final String EXTRA_TYPE_ID_INFO = "extra_type_id"; 

    public static final String EXTRA_DRAMA_ID_INFO = "extra_drama_id"; 
    
    public static final String EXTRA_VIDEO_ID_INFO = "extra_video_id"; 
    /** 视频ID*/
    public static final String EXTRA_VIDEO_ID = "videoId";
    /** 视频名字*/
    public static final String EXTRA_VIDEO_NAME = "name";
    /**
     * Same string as EXTRA_VIDEO_ID, so the two constants are interchangeable as keys.
     */
    public static final String EXTRA_VIDEOID = "videoId";
    public static final String EXTRA_VIDEOINFOID = "videoinfoId";
    /** 停留时间*/
    public static final String EXTRA_VIDEO_STAY_TIME = "time";
    /** 停留时长*/
    public static final String EXTRA_VIDEO_STAY_TIME_LENGTH = "timelength";
    /** 视频类型*/
    public static final String EXTRA_VIDEO_TYPE = "videotype";
    /**
     * Keys for objects passed between screens; each value is unique within this group.
     */
    public static final String EXTRA_SPORT_MODULE = "extra_sport_module";
    public static final String EXTRA_SPORT_HOME_CATEGORY = "extra_sport_home_category";
    
    public static final String EXTRA_VIDEO_LOCAL_INFO = "extra_video_local_info";
    
    public static final String EXTRA_VIDEO_REMOTE_INFO = "extra_video_remote_info";

    public static final String EXTRA_VIDEO_DETAIL_INFO = "extra_video_detail_info";
    
    public static final String EXTRA_VIDEO_HISTORY_INFO = "extra_video_history_info";
    
    public static final String EXTRA_SPORT_HISTORY_INFO = "extra_sport_history_info";
    public static final String  EXTRA_NEED_IMG = "extra_need_img";
    
    public static final String TABLE_VIDEO = "video";
    
    public static final String EXTRA_DOWNLOAD_PIC_URL = "extra_download_pic_url";
    public static final String EXTRA_DOWNLOAD_PIC_CACHE_DIR = "extra_download_pic_cache_dir";
    public static final String EXTRA_DOWNLOAD_PIC_POSITION = "extra_download_pic_position";
    
    public static final String EXTRA_FILE_CACHE_PATH = "extra_file_cache_path";

    public static final String EXTRA_LOADING_PIC_PATH = "loading_pic_path";
    public static final String EXTRA_SPORT_OBJ = "extra_sport_obj";
    
    /*---------------以下是视频统计常量参数-----------------*/
    
    public static String EXTRA_STAT_DATA = "stat_data";
    
    /**
     * Tab names are matched as strings. TAB_NAME_SETTING is "install", so match on the constant
     * rather than on the word "setting".
     */
    public static final String TAB_NAME_HOME = "home";
    
    public static final String TAB_NAME_VIDEO = "video";
    
    public static final String TAB_NAME_SUBJECT = "subject";
    
    public static final String TAB_NAME_SETTING = "install";
    
    public static final String TAB_NAME_LIVE = "live";
    
    /**
     * These statistics keys are non-final statics, so they are read at runtime and can be
     * reassigned by any class.
     */
    public static String EXTRA_TAB_NAME = "tabName";
    
    public static String EXTRA_BLOCK_POSITION = "position";

    public static String EXTRA_BLOCK_TYPE = "type";
    
    public static String EXTRA_BLOCK_NAME = "areaName";
    
    /**
     * Also the value of EXTRA_VIDEO_STAY_TIME, so both write the same entry of a map or Bundle.
     */
    public static String EXTRA_CLICK_TIME = "time";
    
    public static String EXTRA_TOPIC_ID = "topicid";
    
    public static String EXTRA_TOPIC_TYPE = "topictype";
    
    public static String EXTRA_TOPIC_NAME = "topicname";
    
    /*---------------以下是下载用到的常量-----------------*/

    public static final String DOWN_LOAD_BEAN = "downLoadBean";

    /**
     * Three consecutive codes, 20–22, that tell one result apart from another.
     */
    public static final int ACTION_RESULT_CODE_SHORTCUT = 20;
    public static final int ACTION_RESULT_CODE_LIVE_STORE = 21;
    public static final int ACTION_RESULT_CODE_VIDEO_STORE = 22;
    
    /**
     * Unit suffixes for a speed string. For example, "512" + TAG_DOWNLOAD_SECOND_SPEED_KB_SUF
     * gives "512KB/S".
     */
    public final static String TAG_DOWNLOAD_SECOND_SPEED_KB_SUF = "KB/S";
    
    public final static String TAG_DOWNLOAD_SECOND_SPEED_MB_SUF = "MB/S";
	
	/**
	 * Evaluates to 10000L when the class is initialized. Because it is a method result and not a
	 * compile-time constant, readers fetch it at runtime instead of inlining it.
	 */
	public static final long DEFAULT_LIVE_ORDER_DIALOG_SHOW_MILLISECONDS = Long.parseLong(String.valueOf(10000));

	/**
	 * Each of the three IDs comes from its own gen() call, made during class initialization in
	 * declaration order. As runtime values, they cannot be used as switch case labels.
	 */
	public static final int UPLOAD_HISTORY_OR_FAVORITE_TASK_ID = RequestIdGenFactory.gen();
	
	public static final int TASK_ID_LOW = RequestIdGenFactory.gen();

	public static final int TASK_ID_HIGH = RequestIdGenFactory.gen();

	public static final String INTENT_APK_POSITION = "apk_listposition";

	public static final String INTENT_PARM_APP_PATH = "install_path";

	public static final String INTENT_KEY_PACKAGE_NAME = "pacakge_name";

	public static final String YOTV_CHANNEL = "yotv";
	
	/**
	 * Public and non-final, so both the reference and the contents can be changed after the static
	 * block fills them. get() returns null for any code that was not added.
	 */
	public static HashMap<Integer, String> UMENG_STAT_MAPPING = new HashMap<Integer, String>();
	
	public static final boolean IS_CHACK_UPDATE = true;
	
	/*--------------以下是debug参数-------------*/

	public static final boolean IS_TEST = false;
	
	/**
	 * Compile-time constants, like IS_TEST, so changing one requires recompiling every reader.
	 */
	public static final boolean IS_CACHE = true;
	
	/**
	 * A char, not a String, so it concatenates as one character.
	 */
	public static final char BREAK_LINE = '\n';
	
	static {
		// Key = page × 100 + position, so 207 maps to "page2_position7". The page-1 keys run from
		// 101 to 115.
		UMENG_STAT_MAPPING.put(101, "page1_position1");
		UMENG_STAT_MAPPING.put(102, "page1_position2");
		UMENG_STAT_MAPPING.put(103, "page1_position3");
		UMENG_STAT_MAPPING.put(104, "page1_position4");
		UMENG_STAT_MAPPING.put(105, "page1_position5");
		UMENG_STAT_MAPPING.put(106, "page1_position6");
		UMENG_STAT_MAPPING.put(107, "page1_position7");
		UMENG_STAT_MAPPING.put(108, "page1_position8");
		UMENG_STAT_MAPPING.put(109, "page1_position9");
		UMENG_STAT_MAPPING.put(110, "page1_position10");
		UMENG_STAT_MAPPING.put(111, "page1_position11");
		UMENG_STAT_MAPPING.put(112, "page1_position12");
		UMENG_STAT_MAPPING.put(113, "page1_position13");
		UMENG_STAT_MAPPING.put(114, "page1_position14");
		UMENG_STAT_MAPPING.put(115, "page1_position15");
		
		// Page 2 has twelve positions, keys 201–212.
		UMENG_STAT_MAPPING.put(201, "page2_position1");
		UMENG_STAT_MAPPING.put(202, "page2_position2");
		UMENG_STAT_MAPPING.put(203, "page2_position3");
		UMENG_STAT_MAPPING.put(204, "page2_position4");
		UMENG_STAT_MAPPING.put(205, "page2_position5");
		UMENG_STAT_MAPPING.put(206, "page2_position6");
		UMENG_STAT_MAPPING.put(207, "page2_position7");
		UMENG_STAT_MAPPING.put(208, "page2_position8");
		UMENG_STAT_MAPPING.put(209, "page2_position9");
		UMENG_STAT_MAPPING.put(210, "page2_position10");
		UMENG_STAT_MAPPING.put(211, "page2_position11");
		UMENG_STAT_MAPPING.put(212, "page2_position12");

		// Page 3 has nine positions, keys 301–309.
		UMENG_STAT_MAPPING.put(301, "page3_position1");
		UMENG_STAT_MAPPING.put(302, "page3_position2");
		UMENG_STAT_MAPPING.put(303, "page3_position3");
		UMENG_STAT_MAPPING.put(304, "page3_position4");
		UMENG_STAT_MAPPING.put(305, "page3_position5");
		UMENG_STAT_MAPPING.put(306, "page3_position6");
		UMENG_STAT_MAPPING.put(307, "page3_position7");
		UMENG_STAT_MAPPING.put(308, "page3_position8");
		UMENG_STAT_MAPPING.put(309, "page3_position9");

		
		// Page 4 has eight positions, keys 401–408.
		UMENG_STAT_MAPPING.put(401, "page4_position1");
		UMENG_STAT_MAPPING.put(402, "page4_position2");
		UMENG_STAT_MAPPING.put(403, "page4_position3");
		UMENG_STAT_MAPPING.put(404, "page4_position4");
		UMENG_STAT_MAPPING.put(405, "page4_position5");
		UMENG_STAT_MAPPING.put(406, "page4_position6");
		UMENG_STAT_MAPPING.put(407, "page4_position7");
		UMENG_STAT_MAPPING.put(408, "page4_position8");
		
		// Page 5 has seven positions, keys 501–507. A key past the last position of a page, such
		// as 508, returns null.
		UMENG_STAT_MAPPING.put(501, "page5_position1");
		UMENG_STAT_MAPPING.put(502, "page5_position2");
		UMENG_STAT_MAPPING.put(503, "page5_position3");
		UMENG_STAT_MAPPING.put(504, "page5_position4");
		UMENG_STAT_MAPPING.put(505, "page5_position5");
		UMENG_STAT_MAPPING.put(506, "page5_position6");
		UMENG_STAT_MAPPING.put(507, "page5_position7");
	}
}
