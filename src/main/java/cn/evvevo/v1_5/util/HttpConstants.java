/*
 * Holds the fixed strings and ints the client uses to talk to its servers. The PARAM_ fields are
 * request keys, the RESP_ and RESPONSE_ fields are reply keys, and the URL_, ACTION_, VIDEO_,
 * SPORT_ and other path fields start with a slash and carry no host. The *_HOST fields are bare
 * names with no scheme. A full address therefore needs one host and one path joined by the caller.
 * Nearly every field is a final literal, which makes it a compile-time constant that javac copies
 * into each class reading it, so a changed value reaches a caller only once that caller is
 * recompiled. Several differently named fields hold identical text and are interchangeable.
 */
package cn.evvevo.v1_5.util;

public class HttpConstants {
    /**
     * The array has three entries. final fixes only the array reference, so any code can still
     * overwrite an element in place, and every later reader sees that change. A loop over it
     * should bound itself by length.
     */
    public static final String META_ALTERNATIVE_IPS[] = {"203.0.113.1",
            "203.0.113.2", "203.0.113.3"};
    /**
     * Works like the array above: three entries, fixed reference, writable elements.
     */
    public static final String IMAGE_ALTERNATIVE_IPS[] = {"203.0.113.4",
            "203.0.113.5", "203.0.113.6"};
    /**
     * This field is a value, not a key. The PARAM_ and RESP_ fields name keys, but this one holds
     * the literal text phone itself.
     */
    public static final String HEADER_DEVICE_TYPE = "phone";
    /**
     * The two ints are 1 and 2. As compile-time int constants they can serve directly as case
     * labels in a switch. Nothing in this class ties them to the SEARCH_TYPE_ codes, which reuse 1
     * and 2.
     */
    public static final int LIVE_LIST_CHANNEL_CATEGORY = 1;
    public static final int LIVE_GUIDE_CHANNEL_CATEGORY = 2;
    public static final String PARAM_CATEGORY_ID = "cateId";
    public static final String PARAM_VIDEO_ID = "videoId";
    public static final String PARAM_SERVICE_ID = "serviceId";
    public static final String PARAM_VIDEO_INFO_ID = "videoInfoId";
    public static final String PARAM_CUR_TIME = "curTime";
    public static final String PARAM_PCODE = "pcode";
    public static final String PARAM_VERSION = "version";
    /**
     * The key here is channelid, all lower case. PARAM_CHANNEL_ID_2 and PARAM_CHANNELID just below
     * both hold channelId. String equality and JSON object keys are case-sensitive, so these are
     * two different keys, not two spellings of one.
     */
    public static final String PARAM_CHANNEL_ID = "channelid";
    /**
     * Holds exactly the same text as PARAM_CHANNELID on the next line, so swapping one name for
     * the other changes nothing that is sent.
     */
    public static final String PARAM_CHANNEL_ID_2 = "channelId";
    public static final String PARAM_CHANNELID = "channelId";
    public static final String PARAM_AREA_ID = "areaId";
    public static final String PARAM_YEAR_ID = "yearId";
    public static final String PARAM_ORDER_BY = "orderBy";
    public static final String PARAM_ACTOR_ID = "actorId";
    public static final String PARAM_SUBJECT_ID = "subjectId";
    public static final String PARAM_SUBJECT_TAG = "subjectTag";
    /**
     * The Java name says size, but the key actually sent is count, the same text as RESP_COUNT. Go
     * by the value when matching against a server.
     */
    public static final String PARAM_SIZE = "count";
    public static final String PARAM_VIDEOMERGEINFO_ID = "videoMergeInfoId";
    /**
     * PARAM_PAGE_NO and PARAM_PAGE_INDEX both hold pageNo. MIN_PAGE_NO further down holds the
     * string 1.
     */
    public static final String PARAM_PAGE_NO = "pageNo";
    public static final String PARAM_PAGE_INDEX = "pageNo";
    public static final String PARAM_PAGE_SIZE = "pageSize";
    public static final String PARAM_SDK_LEVEL = "sdkLevel";
    public static final String PARAM_HOT_INFO = "hotInfo";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_IP = "ip";
    public static final String PARAM_ID = "id";
    public static final String PARAM_SOURCE_ID = "sourceId";
    public static final String PARAM_STB_CATE_ID = "stbCateId";
    public static final String PARAM_TAG_ID = "tagId";
    public static final String PARAM_VIDEOS = "videos";
    /** 静默升级日志上传下载量标识 **/
    public static final String PARAM_FLAG = "flag";
    /** 客户端信息 **/
    public static final String PARAM_VER_CODE = "verCode";
    public static final String PARAM_PKG = "pkgName";
    public static final String PARAM_DEV_MODEL = "model";
    public static final String PARAM_CHANNEL_CODE = "channelCode";
    public static final String PARAM_CLASS_ID = "classid";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_DOWNLOAD_VIDEO_LIST = "downloadvideolist";
    public static final String PARAM_PLAY_VIDEO_LIST = "playvideolist";
    public static final String PARAM_DEVICE_ID = "deviceId";
    public static final String PARAM_CONNECT_WAY = "connectWay";
    public static final String PARAM_PORT = "port";
    public static final String PARAM_AVATAR = "avatar";
    public static final String PARAM_NICK_NAME = "nickname";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_SMCODE = "smcode";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_TID = "tid";
    public static final String PARAM_THIRD_ID = "thirdId";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_CLASS_TYPE = "classType";
    public static final String PARAM_USER_TIME = "useTimes";
    public static final String PARAM_VERSION_TYPE = "versionType";
    public static final String PARAM_PROGRAM_ID = "programId";
    /**
     * This field and PARAM_SEARCH_KEY on the next line both hold searchKey, so either name yields
     * the same key.
     */
    public static final String PARAM_SERACH_KEY = "searchKey";
    public static final String PARAM_SEARCH_KEY = "searchKey";
    /**
     * Holds the key deviceType, while HEADER_DEVICE_TYPE at the top holds the value phone. This
     * class defines no link between the two.
     */
    public static final String PARAM_DEVICE_TYPE = "deviceType";
    /**
     * Reply keys mix an underscore form such as err_code with camel case such as versionName. Each
     * must be copied exactly, because a JSON lookup only matches identical characters and case.
     */
    public static final String RESP_ERROR_CODE = "err_code";
    public static final String RESP_MSG = "msg";
    public static final String RESP_RESPONSE = "response";
    public static final String RESP_ACTION = "action";
    public static final String RESP_DATA = "data";
    public static final String RESP_TOTAL = "total";
    public static final String RESP_TITLE = "title";
    public static final String RESP_COUNT = "count";
    /**
     * Shares its text with RESP_VERSION_NAME further down. RESP_VERSIONCODE likewise matches
     * RESP_VERSION_CODE, so each pair is interchangeable.
     */
    public static final String RESP_VERSIONNAME = "versionName";
    public static final String RESP_VERSIONCODE = "versionCode";
    public static final String RESP_VERSION = "version";
    /**
     * Despite APK in the name, the key read is appUrl, identical to RESP_APP_URL in the app-list
     * group below.
     */
    public static final String RESP_APKURL = "appUrl";
    public static final String RESP_SIZE = "size";
    public static final String RESP_ID = "id";
    public static final String RESP_NAME = "name";
    public static final String RESP_TYPE = "type";
    public static final String RESP_URL = "url";
    /**
     * The key item is also held by RESP_APP_ITEM and RESP_WIDGET_ITEM. All three name the same
     * key, so a reply with one item field satisfies a lookup through any of them.
     */
    public static final String RESP_ITEM = "item";
    public static final String RESP_TIME = "time";
    public static final String RESP_DEFAULT = "default";
    public static final String RESP_SOURCEID = "source_id";
    public static final String RESP_DRAMA_ORDER = "episodeOrder";
    public static final String RESP_CHOOSE_DRAMA = "isEpisode";
    public static final String RESP_AREA = "area";
    public static final String RESP_KEYWORD = "keyword";
    public static final String RESP_PUBLISH_TIME = "screenTime";
    public static final String RESP_DESC = "annotation";
    public static final String RESP_LIST = "list";
    public static final String RESP_BLOCKS = "blocks";
    public static final String RESP_BLOCK = "block";
    public static final String RESP_CATEGORY = "category";
    public static final String RESP_RECORD = "record";
    public static final String RESP_REQUEST_COUNT = "requestCount";
    /**
     * The Java name and the key differ here: the key looked up is most.
     */
    public static final String RESP_RESOLUTION_TYPE = "most";
    public static final String RESP_UPLOAD_DURATION = "needuptime";
    /**
     * Named with RESPONSE_ rather than RESP_, but like the RESP_ fields it holds a plain key
     * string. The prefix makes no other difference within this class.
     */
    public static final String RESPONSE_APIKEY = "apikey";
    public static final String RESPONSE_DOUBANAVERAGE = "doubanAverage";
    public static final String RESPONSE_DOUBAN_ID = "doubanId";
    /** more 模块里面的返回字段 **/
    public static final String RESP_ITEM_NAME = "item_name";
    public static final String RESP_VALUE = "value";
    public static final String RESP_VIDEO_ITEM = "video_item";
    public static final String RESP_DIRECTOR = "director";
    /**
     * RESP_ACTORS reads the key performer, not actors. A lookup built from the field name's
     * wording would not match.
     */
    public static final String RESP_ACTORS = "performer";
    public static final String RESP_AREAS = "areas";
    public static final String RESP_YEARS = "years";
    public static final String RESP_CATES = "cates";

    public static final String RESP_APP_LIST = "appList";
    public static final String RESP_APK_TYPE = "apkType";
    public static final String RESP_APP_NAME = "appName";
    public static final String RESP_APP_SIZE = "appSize";
    public static final String RESP_APP_URL = "appUrl";
    public static final String RESP_PACKAGE_NAME = "packageName";
    public static final String RESP_APP_ID = "appId";
    public static final String RESP_APP_ITEM = "item";

    /**
     * These are four consecutive int codes, 0 to 3. An int outside that range equals none of them,
     * so a switch over these labels falls through to its default branch.
     */
    public static final int SEARCH_TYPE_ALL = 0;
    public static final int SEARCH_TYPE_DIRECTOR = 1;
    public static final int SEARCH_TYPE_ACTOR = 2;
    public static final int SEARCH_TYPE_VIDEO = 3;
    /** 点播列表项里面的返回字段声明 **/
    public static final String RESP_CATE_PIC = "catePic";
    public static final String RESP_CATE_NAME = "cateName";
    public static final String RESP_POSITION = "position";
    public static final String RESP_STATUS = "status";
    public static final String RESP_MULTIPLEX = "multiplex";
    public static final String RESP_DURATION = "duration";
    public static final String RESP_PLAY_COUNT = "playCount";
    public static final String RESP_FAVORITE = "isFav";
    public static final String RESP_ISFINISH = "isFinish";
    public static final String RESP_POSTER = "smallImg";
    public static final String RESP_VIDEO = "video";
    public static final String RESP_VIDEOLIST = "videolist";
    /**
     * videolist on the line above and video_list here differ only by an underscore, and they are
     * two separate keys.
     */
    public static final String RESP_VIDEO_LIST = "video_list";
    /**
     * RESP_VIDEO_COUNT holds totalInfo. RESP_COUNT above is the field that holds count.
     */
    public static final String RESP_VIDEO_COUNT = "totalInfo";
    public static final String RESP_VIDEO_SOURCES = "videoSources";
    public static final String RESP_VIDEO_SOURCE_INFO = "video_source_info";
    public static final String RESP_VIDEO_SOURCE_INFO_LIST = "video_source_info_list";
    /** 须要购买的字段声明 **/
    public static final String RESP_NEED_POINT = "needPoint";
    public static final String RESP_BIG_LOGO = "bigLogo";
    public static final String RESP_DESCRIPTION = "description";
    public static final String RESP_POINT = "point";
    /** 可观看和不可观看的按钮字段显示 **/
    public static final String RESP_SECONDARY_REQUEST = "handle";
    /** 搜索关键字返回字段声明 **/
    public static final String RESP_KEYWORDS = "keywords";
    public static final String RESP_KEY = "key";
    /** 点播分类返回数据字段声明 **/
    public static final String RESP_CATEGORY_POSTER = "picCoverUrl";
    public static final String RESP_CATEGORY_BACKGROUND = "picBackgroundUrl";

    /** 点播详情返回数据字段声明 **/
    public static final String RESP_HIGH_VIDEO = "m3u8";
    /**
     * The four playlist keys differ only by suffix: none, _shd, _hd and _smooth. Because m3u8 is a
     * prefix of the other three, a prefix or contains test cannot tell them apart; only an exact
     * key comparison does.
     */
    public static final String RESP_SUPER_HIGH_VIDEO = "m3u8_shd";
    public static final String RESP_SUPER_VIDEO = "m3u8_hd";
    public static final String RESP_NORMAL_VIDEO = "m3u8_smooth";

    /** 筛选返回数据字段声明 **/
    public static final String RESP_YEAR = "year";
    public static final String RESP_CATE = "cate";
    public static final String RESP_VERSION_NAME = "versionName";
    public static final String RESP_VERSION_DESC = "desc";
    /**
     * Starts with a capital T, as does RESP_TAG_LIST with Taglist, whereas RESP_TAG_ID is tagId.
     * The capitals must be kept exactly for a key lookup to match.
     */
    public static final String RESP_TAG = "Tag";
    public static final String RESP_TAG_ID = "tagId";
    public static final String RESP_CATE_LIST = "catelist";
    public static final String RESP_TAG_LIST = "Taglist";
    /** 积分相关字段声明**/
    public static final String URL_ACCOUNT_QUERYPOINTRECORD = "/userpoint/client/queryPointRecord.action";
    /**
     * From here the path fields end in .action, .html or no extension at all. The suffix is part
     * of each path and cannot be added or dropped uniformly.
     */
    public static final String URL_ACCOUNT_LISTPOINT = "/userpoint/client/listPoint.action";
    /** 积分说明**/
    public static String ACTION_USER_POINT = "/userpoint/instruction.html";
    /**
     * ACTION_USER_POINT just above lacks final. It is therefore neither a compile-time constant
     * nor fixed: any code can assign a new path, and every later read of the field sees that
     * assignment. This path is the same text as ACTION_GET_RULEDESC further down.
     */
    public static final String URL_ACCOUNT_RULEDESCRIPTION = "/userpoint/client/ruleDescription.action";
    public static final String RESP_SUBJECT = "subject";
    public static final String RESP_USERLEVEL = "userLevel";
    public static final String RESP_LEVEL_POINT = "levelPoint";
    public static final String RESP_LEVEL_NAME = "levelName";
    public static final String RESP_LEVEL_NUM = "levelNum";
    public static final String RESP_VIDEOMERGEINFOLIST = "videoMergeInfoList";
    public static final String RESP_VIDEOMERGEINFO = "videoMergeInfo";
    public static final String RESP_INTENTS = "intents";
    public static final String RESP_INTENT = "intent";
    public static final String RESP_INFO = "info";
    public static final String RESP_USERLEVELNAME = "userLevelName";
    public static final String RESP_TOTAL_POINT = "totalPoint";
    public static final String RESP_USERNAME = "username";
    /** /userpoint/client/getPointByUserLogin.action url **/
    public static final String USER_LOGIN_POINT = "/userpoint/client/getPointByUserLogin.action";
    /** /userpoint/client/recordClientStatus.action url **/
    public static final String USER_LOGIN_RECORD = "/userpoint/client/recordClientStatus.action";
    /** /userpoint/client/mergeUserPoint.action url **/
    public static final String ACTION_MERGE_POINT = "/userpoint/client/mergeUserPoint.action";
    /** /userpoint/client/queryUserPointInfo.action url **/
    public static final String ACTION_QUERY_USER_POINT_INFO = "/userpoint/client/queryUserPointInfo.action";
    /**
     * Same path as URL_ACCOUNT_QUERYPOINTRECORD above, so both names reach the same endpoint.
     */
    public static final String ACTION_QUERY_POINT_RECORD = "/userpoint/client/queryPointRecord.action";
    /** /userpoint/client/getOwerVideo.action url **/
    public static final String ACTION_GET_OWER_VIDEO = "/userpoint/client/getOwerVideo.action";
    /** /userpoint/client/getPointByUserClientTime.action url 用户分配的积分返回的地址**/
    public static final String USER_ALLOCATE_POINT = "/userpoint/client/getPointByUserClientTime.action";
    /* 积分购买影片 */
    public static final String ACTION_BUY_VIDEO_BY_POINT = "/userpoint/client/buyVideoByUserPoint.action";
    
    /**
     * Lives under /api/video2.0 like the catalogue paths, not under /userpoint like the
     * point-related fields around it.
     */
    public static final String ACTION_VIDEO_DOWNLOAD_LOG = "/api/video2.0/statVideoDownload.action";
    
    public static final String ACTION_GET_RULEDESC = "/userpoint/client/ruleDescription.action";
    
    /** 验证码 **/
    public static final String ACTION_CHECK_CODE = "/user/client/checkCode";
    /** 用户第三方登陆接口 **/
    public static final String ACTION_THIRDPART_LOGIN = "/user/client/thirdPartLogin";
    /** 设备信息登陆接口 **/
    public static final String ACTION_DEVICE_LOGIN = "/user/client/deviceLogin";
    /** 用户登陆接口 **/
    public static final String ACTION_USER_LOGIN = "/user/client/login.action";
    /** 查询用户状态接口 **/
    public static final String ACTION_QUERY_USER_STATE = "/user/client/queryUserState";
    /** 用户退出接口 **/
    public static final String ACTION_USER_LOGOUT = "/user/client/deviceLogout";
    /** 同步用户退出状态借口 **/
    public static final String URL_SYNC_USER_LOGOUT_STATE = "/user/client/syncUserLogoutState";
    /** 手机注册接口 **/
    public static final String ACTION_USER_REGISTER = "/user/client/register";
    /** 找回密码接口 **/
    public static final String ACTION_USER_FIND_PWD = "/user/client/findPwd.action";
    /** 修改密码接口 **/
    public static final String ACTION_USER_MODIFYPWD = "/user/client/modifyPwd.action";
    /**验证原手机是否存在 **/
    public static final String ACTION_VERIFY_PHONE = "/user/client/verifyPhone.action";
    /**验证短信验证码 **/
    public static final String ACTION_VERIFY_SMCODE = "/user/client/verifySmCode.action";
    
    /** 点播菜单 **/
    public static final String ACTION_VOD_VIDEO_CATOGORY_LIST = "/api/video2.0/stb_area_cate.action";
    /** 各栏目过滤项**/
    public static final String ACTION_VOD_FILTRATE_CATEGORY = "/api/video2.0/video_area_cate_years.action";
    /** 点播菜单里的影片列表**/
    public static final String ACTION_VOD_VIDEO_VIDEO_LIST = "/api/video2.0/video_list.action";
    /** 搜索影片**/
    public static final String ACTION_SEARCH_VIDEO = "/api/video2.0/video_search.action";
    /** 首页数据接口 **/
    public static final String ACTION_REST_VIDEO = "/api/hometv2.0/listVideoCategoryBlock.action";
    /** 获得查询的推荐词 **/
    public static final String ACTION_SEARCH_VIDEO_RECOMMAND_KEY = "/api/video2.0/video_search_hotkey.action";
    
    
    /** 背景图 **/
    public static final String URL_BACKGROUND = "/api/video2.0/listBackground.action";
    /**
     * The /api/video2.0 and /api/hometv2.0 paths start with a slash and carry no host, so each
     * needs one of the host fields below to form an address.
     */
    public static final String URL_WEEK_HOT = "/api/video2.0/listWeekHotVideo.action";
    public static final String URL_HOME_DATA2 = "/api/hometv2.0/listBlockByVersionNew.action";
    public static final String URL_HOME_DATA3 = "/api/hometv2.0/listBlockByVersionThird.action";
    /** 推荐 **/
    public static final String URL_GET_VIDEO_RECC_LIST = "/api/video2.0/video_recommend.action";
    /**
     * Ends in video_relate.action, as VIDEO_RELATE further down does. That one sits under
     * /videoplus/hometv, so the two are different endpoints.
     */
    public static final String URL_GET_VIDEO_RELATED_LIST = "/api/video2.0/video_relate.action";
    public static final String URL_GET_SEARCH_LIST = "/search/hometv/video_search.action";
    public static final String URL_GET_RECC_APK_LIST = "/apprec/front/listAppRec.action";
    public static final String URL_REPORT_ERROR_VIDEO = "/api/video2.0/video_bad_record.action";
    /** 点播 **/
    public static final String URL_GET_CATEGORY_GROUP = "/api/hometv2.0/listSubjectBlock.action";
    public static final String URL_GET_CATEGORY_LIST = "/api/video2.0/subject_videos.action";
    public static final String URL_GET_VIDEO_DETAIL_INFO = "/api/video2.0/video_detail.action";
    public static final String URL_GET_LIST_VIDEO_SOURCE_INFO = "/api/video2.0/list_video_source_info.action";
    public static final String URL_GET_LAUNCH_BROADCAST = "/api/video2.0/listBroadCast.action";
    public static final String URL_CHECK_FAVORITE_UPDATE = "/api/video2.0/service/video_fav_update_list.action";
    /** 新视频详情接口 **/
    public static final String URL_GET_VIDEO_DETAIL_INFO_V2 = "/api/video2.0/video_detail_info.action";
    public static final String URL_GET_SOURCE_PLAY_INFO = "/api/video2.0/video_info_list.action";
    public static final String URL_SPECIAL_HOT_UPLOAD = "/videoplus/hometv/service/subject_hotupload.action";
    /** 统计 **/
    public static final String URL_UPLOAD_USER_INFO = "/stat/upload_userinfo.action";

    /** 更新接口 **/
    public static final String URL_CHECK_UPGRADE = "/oms/download/clientVersion.action";
    /** 下载动态链接库接口**/
    public static final String URL_DOWNLOAD_DYNAMIC_SO = "/videoplus/hometv/list_dynamic_lib.action";
    /** 点播接口 **/
    public static final String VIDEO_RELATE = "/videoplus/hometv/video_relate.action";
    public static final String VIDEO_CATEGORY_LIST_ACTION = "/videoplus/hometv/stb_area_cate.action";
    public static final String VIDEO_FAV_LIST = "/videoplus/h/service/merge_video_fav_list.action";
    /**
     * From here several paths already end with a query key and an equals sign. Appending an ID
     * directly completes the query: with ID 42, VIDEO_DETAIL becomes
     * /videoplus/hometv/video_detail.action?videoId=42. Any further parameter must then start with
     * & rather than ?, since the ? is already present.
     */
    public static final String VIDEO_AREA_CATE_YEAR = "/videoplus/hometv/video_area_cate_years.action?channelId=";
    public static final String VIDEO_FAV_ADD = "/videoplus/h/service/merge_video_fav_add.action?videoId=";
    public static final String VIDEO_FAV_REOVE = "/videoplus/h/service/merge_video_fav_del.action?videoId=";
    public static final String VIDEO_WEIXIN_PLAY = "/videoplus/hometv/video_info_detail.action?videoId=";
    public static final String VIDEO_DETAIL = "/videoplus/hometv/video_detail.action?videoId=";
    /** 上报视频播放时长**/
    public static final String VIDEO_DURATION = "/videoplus/hometv/upload_playtime.action?videoInfoId=";
    /**
     * This is ACTION_BUY_VIDEO_BY_POINT with ?videoId= added, ready for an ID to be appended in
     * the same way as the fields above.
     */
    public static final String VIDEO_BUY = "/userpoint/client/buyVideoByUserPoint.action?videoId=";
    /**
     * Same final segment as URL_CHECK_FAVORITE_UPDATE, but under /videoplus/hometv/service instead
     * of /api/video2.0/service, so the two are distinct endpoints.
     */
    public static final String VIDEO_FAVCOUNTS_UPDATE = "/videoplus/hometv/service/video_fav_update_list.action";
    /**
     * Ends with ?keyword=, so the appended value is free text, not an ID. A space, & or # in it
     * has to be URL-encoded, or it would break or cut off the query.
     */
    public static final String VIDEO_LIVING = "/tvlive/live/current_channel.action?keyword=";
    /** 频道列表相关接口 **/
    public static final String FAV_LIST = "/videoplus/hometv/service/video_fav_list.action";
    public static final String VIDEO_PIPEL_UPLOAD = "/videoplus/hometv/statOtherSearchData.action";
    public static final String VIDEO_SPEED_NEW_TEST = "/api/video2.0/video_check_speed_url.action";
    /**
     * VIDEO_SPEED_NEW_TEST above and this field point at different prefixes and action names. They
     * are separate endpoints, not two spellings of one.
     */
    public static final String VIDEO_SPEED_TEST = "/videoplus/hometv/video_test_url.action";
    public static final String URL_UPDATE_VIDEO = "/videoplus/hometv/video_week.action";
    /** 明星 **/
    public static final String URL_STAR_LIST = "/videoplus/hometv/video_actor.action";
    public static final String URL_STAR_VIDEO_LIST = "/videoplus/hometv/actor_videos.action";

    
    
    /** 视频收藏 **/
    public static final String FAV_LIST_UPLOAD = "/videoplus/hometv/service/fresh_video_fav.action";
    /** 直播频道相关接口**/
    public static final String URL_LIVE_FAVORITES = "/tvlive/live/fresh_fav.action";
    /**
     * This field and the next are complete addresses, with their own scheme, host and full query
     * string, so they need no host field. Their query values are fixed literals that nothing in
     * this class fills in.
     */
    public static final String GET_MORE_TV_HOST_URL_CCTV5 = "http://live.gslb.letv.com/gslb?stream_id=shengdian_1300&ext=m3u8&tag=live&sign=live_phone&platid=10&playid=1&termid=2&pay=0&tm=&splatid=1004&ostype=macos&hwtype=iphone&format=2&expect=3&key=&utp=667&m3v=1&mslice=3&utpid=5eeb69c31afb3fc3386302a15dbf6bc16";
    public static final String GET_MORE_TV_HOST_URL_DEF = "http://live.gslb.letv.com/gslb?stream_id=guangdongHD_1800&tag=live&ext=m3u8&sign=live_tv&platid=10&splatid=1004&temporarykey=YOUR_TEMPORARY_KEY&termid=3&playid=1&play=0&ostype=android&hwtype=C1S&m3v=1&expect=3&format=2&utp=683&mslice=5&utpid=a14108c5cf59419fa5bf868dc092cb9d_tmp&appid=0&tm=1420463066&key=YOUR_KEY&rnd=37061403";
    /** 体育**/
    public static final String URL_SPORT_HOME = "/api/sport/SportHome.action";
    public static final String SPORT_GAME_SET = "/api/sport/SportData.action";
    public static final String URL_SPORTS_CATEGORY = "/api/sport/SportGeneralLabel.action";
    public static final String URL_SPORTS_OTHER_CATEGORY = "/api/sport/SportOtherLabel.action";
    public static final String URL_SPORTS_LIST = "/api/sport/video_list.action";
    /*** 专区**/
    public static final String URL_SPECIAL_ALL = "/api/video2.0/subject_all.action";
    public static final String URL_SPECIAL_RANK = "/api/video2.0/subject_rank.action";
    public static final String SPORT_LABEL = "/api/sport/SportLabel.action";
    public static final String SPORT_GET_SUBJECT_PALY_URL = "/api/sport/video_play.action";
    public static final String SPORT_GET_SUBJECT_VIDEO = "/api/sport/SportSubject.action";

    /**
     * The host fields are bare names with no scheme, port or trailing slash, so they pair with the
     * slash-led paths above.
     */
    public static final String IAMGE_HOST = "img.vodhost.example";
    public static final String ACCOUNT_HOST = "account.vodhost.example";
    /**
     * This text is the common suffix of IAMGE_HOST, ACCOUNT_HOST, HOST, HTML_HOST and STAT_HOST,
     * so an endsWith or contains test against it matches all five. It also appears inside
     * MOBILE_WEBPAGE_URL.
     */
    public static final String IMAGE_HOST_FLAG = "vodhost.example";
    public static final String PARAMS_HTTPDNS_DOMAIN = "dn";
    public static final String RESP_SOURCE_NAME = "source_name";
    /**
     * The two order values are strings holding negative numbers, -2 and -1. They go out as text in
     * a request rather than as ints.
     */
    public static final String ORDERBY_HOT = "-2";
    public static final String ORDERBY_NEW = "-1";
    /**
     * String.valueOf(Integer.MAX_VALUE) gives 2147483647. As a method call it is not a
     * compile-time constant. It is computed when HttpConstants is initialised and read from this
     * class at run time, so unlike the literals it is not copied into callers.
     */
    public static final String MAX_COUNT = String.valueOf(Integer.MAX_VALUE);
    public static final String HOST = "www.vodhost.example";
    public static final String HTML_HOST = "www01.vodhost.example";
    public static final String STAT_HOST = "data.vodhost.example";
    /**
     * Evaluates to 1 the same way: it is set at class initialisation and read through this class
     * rather than inlined.
     */
    public static final String MIN_PAGE_NO = String.valueOf(1);
    /**
     * These two names have no leading slash, unlike the paths above, so they form a path only once
     * a separator is supplied before them.
     */
    public static final String TEST_META_URL = "aboutus.html";
    public static final String TEST_IMAGE_URL = "bee.jpg";
    // 图片相关字段
    public static final String RESP_PIC_URL = "picUrl";
    /**
     * Holds type, the same key as RESP_TYPE.
     */
    public static final String RESP_PIC_TYPE = "type";
    public static final String RESP_PIC_VALIDDATE = "validDate";

    public static final String RESP_MD5 = "md5";

    // 直播频道名称
    public static final String RESP_CHANNELNAME = "channelName";
    // 二维码
    public static final String RESP_QRCODE = "qrcode";
    // source
    public static final String RESP_SOURCE = "source";
    /**
     * meta_total and meta_duration use underscores, while the neighbouring hasLive and channelPic
     * are camel case. Each key has to be matched exactly as written.
     */
    public static final String RESP_SOURCE_META_TOTAL = "meta_total";
    public static final String RESP_SOURCE_META_DURATION = "meta_duration";
    public static final String RESP_SOURCE_LANGUAGE = "language";
    public static final String RESP_SOURCE_LANGUAGES = "languages";
    public static final String RESP_HASLIVE = "hasLive";
    public static final String RESP_CHANNELPIC = "channelPic";

    public static final String RESP_LEVEL = "level";
    // 其他source
    public static final String RESP_SOURCE_LIST = "source_list";
    /**
     * The name mentions a child source ID, but the key read is otherSource.
     */
    public static final String RESP_SOURCE_CHILD_SOURCE_ID = "otherSource";

    /**
     * Holds sourceId, whereas RESP_SOURCEID above holds source_id. They are two different keys
     * that differ only in style.
     */
    public static final String RESP_SOURCE_ID = "sourceId";
    public static final String RESP_CHANNEL = "channel";
    /** 收藏等相关字段**/
    public static final String RESP_WIDGET_ITEM = "item";
    public static final String RESP_SERVICE_ID = "serviceId";
    public static final String RESP_SUBTITLE = "subTitle";
    public static final String RESP_EXTRA = "extra";
    public static final String RESP_IMG = "img";
    public static final String RESP_URL1 = "url1";
    public static final String RESP_URL2 = "url2";
    public static final String RESP_EXTRAS = "extras";
    public static final String RESP_DEFINITION = "definition";
    public static final String RESP_VIDEO_META_ID = "videoMetaId";
    // 频道分类
    public static final String URL_CHANNEL_CATEGORY = "/api/tvlive2.0/ott_catelist.action";
    // 频道 根据频道的分类返回的频道列表
    public static final String URL_CHANNEL_LIST = "/api/tvlive2.0/cate_channel_type.action";
    public static final String URL_CHANNEL_PROGRAM = "/api/tvlive2.0/ott_channel_cate.action";
    public static final String URL_CHANNEL_CATEGORY_TYPE = "/tvlive/live/list_cateType.action";
    // 每日推荐分类列表
    public static final String URL_GET_DAILY_MENU_DATA = "/api/video2.0/list_vchannel_with_videoInfo.action";
    // 专区
    public static final String URL_CHANNEL_SUBJECT = "/api/tvlive2.0/subject_channel_list.action";
    // 频道详情接口
    public static final String URL_CHANNEL_DETAIL_INFO = "/api/tvlive2.0/channel_detail.action";
    // 频道播放源
    public static final String URL_CHANNEL_PLAY_SOURCE = "/tvlive/live/all_channel_source.action";
    // 直播频道的信息
    public static final String URL_GET_LIVE_MENU_DATA = "/api/tvlive2.0/cate_channel.action";
    /**
     * Differs from URL_GET_LIVE_MENU_DATA only by _new before .action, so the two names reach
     * separate endpoints.
     */
    public static final String URL_GET_LIVE_MENU_DATA_NEW = "/api/tvlive2.0/cate_channel_new.action";
    // 频道 请求 指定频道 昨日，今天，明天的节目单
    public static final String URL_CHANNEL_DAYS_PROGRAM = "/tvlive/live/channel_schedule_detail.action";
    public static final String URL_DAILY_PROGRAM = "/videoplus/hometv/list_vchannel_videoInfo.action";
    public static final String URL_DAILY_CHANNEL = "/videoplus/hometv/list_virtual_channel.action";
    public static final String URL_DAILY_PLAY_SOURCE = "/api/video2.0/video_play.action";
    public static final String URL_POP_VIDEO_SEARCCH = "/videoplus/hometv/video_search_hotkey.action";
    public static final String URL_HD_VIDEO = "/videoplus/hometv/video_hd.action";
    // 上传设备信息
    public static final String URL_UPLOAD_DEV_INFO = "/hometv/weixin/uploadDeviceInfo.action";
    // 启动图与播放源解析规则
    public static final String URL_GAIN_START_PICTURE = "/hometv/start/gainStartPic.action";
    public static final String URL_GET_PLAY_SOURCE_REGULAR = "/hometv/start/listAnalytical.action";
    // 收藏
    public static final String URL_UPLOAD_FAVORITE = "/user/fav/addFav";
    /**
     * The favourite, history and sports history groups each pair add, list and delete actions
     * without a file suffix. The sports paths append Sports to the same three verbs.
     */
    public static final String URL_GET_FAVORITE = "/user/fav/listFav";
    public static final String URL_DELETE_FAVORITE = "/user/fav/deleteFav";
    // 历史记录
    public static final String URL_UPLOAD_HISTORY = "/user/rec/addRec";
    public static final String URL_GET_HISTORY = "/user/rec/listRec";
    public static final String URL_DELETE_HISTORY = "/user/rec/deleteRec";
    // 推荐记录
    public static final String URL_HISTORY_RECOMMEND = "/api/video2.0/commonVideoRec.action";
    public static final String RESP_BACKGROUND_PIC = "backgroundPic";
    // 体育历史记录
    public static final String URL_GET_SPORT_HISTORY = "/user/rec/listRecSports";
    public static final String URL_DELETE_SPORT_HISTORY = "/user/rec/deleteRecSports";
    public static final String URL_UPLOAD_SPORT_HISTORY = "/user/rec/addRecSports";
    // 上报APK下载记录
    public static final String URL_UPLOAD_APP_DOWNLOAD_LOG = "/apprec/front/batchUploadAppRecLog.action";
    /**
     * Play and download each have a status key and a point key. The point keys downloadpoint and
     * playpoint are all lower case, while the status keys are camel case.
     */
    public static final String RESP_SOURCE_PLAY_PURCHASE_STATUS = "playPayStatus";
    public static final String RESP_SOURCE_DOWNLOAD_PURCHASE_STATUS = "downloadPayStatus";
    public static final String RESP_SOURCE_DOWNLOAD_PONIT_AMOUNT = "downloadpoint";
    public static final String RESP_SOURCE_PLAY_POINT_AMOUNT = "playpoint";
    /**
     * An absolute address with its own scheme and host, like the two live addresses above, so it
     * needs no host field.
     */
    public static final String MOBILE_WEBPAGE_URL = "http://vodhost.example/mobile.htm";

    /** 首页板块对应的字段 **/
    public static final String RESP_CHANNELID = "channelId";

    /** /userpoint/client/queryUserPointInfo.action url 对应的字段 **/
    public static final String RESP_CURRENT_POINT = "currentPoint";

    /** /userpoint/client/recordClientStatus.action url 上报开机的字段 **/
    public static final String PARAM_ERROR_CODE = "errorCode";

    /** 各类图片链接 */
    public static final String RESP_SOURCE_THUMBNAIL = "logo";

    /** 更新相关信息 **/
    public static final String RESP_VERSION_CODE = "versionCode";
    
    /**
     * The keys from here on are lower case. grant_type, access_token and refresh_token keep the
     * underscore spelling that the OAuth 2.0 standard uses, unlike the camel-case PARAM_ keys
     * above.
     */
    public static final String PARAM_WX_OPEN_ID="openid";
    public static final String PARAM_WX_APPID="appid";
    public static final String PARAM_WX_SECRET="secret";
    public static final String PARAM_WX_CODE="code";
    public static final String PARAM_WX_GRANT_TYPE="grant_type";
    public static final String PARAM_WX_ACCESS_TOKEN="access_token";
    public static final String PARAM_WX_REFRESH_TOKEN="refresh_token";
    public static final String PARAM_WX_SCOPE="scope";
    
    /**
     * Ends in .action under /user/client, like ACTION_USER_LOGIN, while several other /user/client
     * paths have no suffix.
     */
    public static final String ACTION_GET_WX_APPINFO="/user/client/getWxAppInfo.action";
}
