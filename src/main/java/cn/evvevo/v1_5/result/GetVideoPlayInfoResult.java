/*
 * Parses a video-info XML response into a VideoPlayItem, then resolves each quality's encoded
 * address into playable URLs grouped by resolution. The XML is read first, in parseResponse, and
 * each m3u8 tag is Base64-decoded into an InnerUrlInfo tagged with its resolution. doExtraJob then
 * walks those entries and turns each into real URLs, either through a kds request or through
 * LoadSoManager's native lookup. fillRealUrl and getPlayUrl file the results into one PlayUrl per
 * resolution on the shared mVideoPlayItem. Finally the list is ordered by resolution and a default
 * index is picked from the user's definition preference.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoPlayItem;
import cn.evvevo.v1_5.request.GetKdsPlayUrlRequest;
import cn.evvevo.v1_5.service.LoadSoManager;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVideoPlayInfoResult extends BaseResult {

    private static final String TAG = "GetVideoPlayInfoResult";

    /**
     * Stays null until a video_item start tag is seen, so tags such as id or name are expected
     * inside video_item.
     */
    private VideoPlayItem mVideoPlayItem;

    /**
     * Display names indexed 0 to 3 by constructNewPlayUrlObject, so the resolutions resource array
     * needs at least four entries.
     */
    private String[] mResolutionNames;

    /**
     * Orders PlayUrl entries by descending resolution type: for types 1 and 3, rhs - lhs gives 3 -
     * 1 = 2 > 0, so the type-3 entry sorts first.
     */
    private Comparator<VideoPlayItem.PlayUrl> mComparator;

    public VideoPlayItem getData() {
        return mVideoPlayItem;
    }

    public GetVideoPlayInfoResult(Context context){
        super(context);
        mResolutionNames = context.getResources().getStringArray(R.array.resolutions);
        mComparator = new Comparator<VideoPlayItem.PlayUrl>() {
            @Override
            public int compare(VideoPlayItem.PlayUrl lhs, VideoPlayItem.PlayUrl rhs) {
                return rhs.getResolutionType() - lhs.getResolutionType();
            }
        };
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        boolean result = false;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        // Created together with mVideoPlayItem on video_item and attached to the item only after
        // the whole document parses successfully.
        List<VideoPlayItem.InnerUrlInfo> innerUrlList = null;
        VideoPlayItem.InnerUrlInfo innerUrl;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return result;
            }
            String tag = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tag, "status")) {
                        extractCode(xpp);
                    } else if (TextUtils.equals(tag, "msg")) {
                        extractMsg(xpp);
                    } else if (TextUtils.equals(tag, "video_item")) {
                        mVideoPlayItem = new VideoPlayItem();
                        innerUrlList = new ArrayList<>();
                    } else if (TextUtils.equals(tag, "id")) {
                        mVideoPlayItem.setId(xpp.nextText());
                    } else if (TextUtils.equals(tag, "name")) {
                        mVideoPlayItem.setName(xpp.nextText());
                    } else if (TextUtils.equals(tag, "duration")) {
                        mVideoPlayItem.setDuration(xpp.nextText());
                    } else if (TextUtils.equals(tag, "needuptime")) {
                        mVideoPlayItem.setUploadDuration(convertUploadDuration(xpp.nextText()));
                    } else if (TextUtils.equals(tag, "handle")) {
                        mVideoPlayItem.setSecondaryRequest(convertSecondaryRequest(xpp.nextText()));
                    } else if (TextUtils.equals(tag, "sourceId")) {
                        mVideoPlayItem.setSourceId(xpp.nextText());
                    } else if (TextUtils.equals(tag, "requestCount")) {
                        mVideoPlayItem.setRequestCount(CommonUtils.parseInt(xpp.nextText()));
                    } else if (TextUtils.equals(tag, "m3u8_hd")) {
                        // Each of the four m3u8 variants is skipped when its text is invalid;
                        // otherwise it becomes one InnerUrlInfo with the resolution implied by the
                        // tag name.
                        String orininalUrl = xpp.nextText();
                        if (!CommonUtils.isStringInvalid(orininalUrl)) {
                            innerUrl = genInnerUrlInfo(VideoInfoUtils.RESOLUTION_SUPER, orininalUrl);
                            innerUrlList.add(innerUrl);
                        }
                    } else if (TextUtils.equals(tag, "m3u8")) {
                        String orininalUrl = xpp.nextText();
                        if (!CommonUtils.isStringInvalid(orininalUrl)) {
                            innerUrl = genInnerUrlInfo(VideoInfoUtils.RESOLUTION_HIGH, orininalUrl);
                            innerUrlList.add(innerUrl);
                        }
                    } else if (TextUtils.equals(tag, "m3u8_smooth")) {
                        String orininalUrl = xpp.nextText();
                        if (!CommonUtils.isStringInvalid(orininalUrl)) {
                            innerUrl = genInnerUrlInfo(VideoInfoUtils.RESOLUTION_NORMAL, orininalUrl);
                            innerUrlList.add(innerUrl);
                        }
                    } else if (TextUtils.equals(tag, "m3u8_shd")) {
                        String orininalUrl = xpp.nextText();
                        if (!CommonUtils.isStringInvalid(orininalUrl)) {
                            innerUrl = genInnerUrlInfo(VideoInfoUtils.RESOLUTION_SUPER_HIGH, orininalUrl);
                            innerUrlList.add(innerUrl);
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = xpp.next();
        }
        // A response with status 0 but no usable m3u8 tag still counts as a failed parse.
        if (statusCode == 0 && mVideoPlayItem != null &&
                innerUrlList != null && !innerUrlList.isEmpty()) {
            mVideoPlayItem.setInnerUrlList(innerUrlList);
            result = true;
        }
        return result;
    }

    @Override
    protected boolean doExtraJob() {
        boolean ret = super.doExtraJob();
        List<VideoPlayItem.InnerUrlInfo> innerUrlList = mVideoPlayItem.getInnerUrlList();
        int resolutionType;
        String originalUrl;
        for (VideoPlayItem.InnerUrlInfo innerUrl : innerUrlList) {
            resolutionType = innerUrl.getResolutionType();
            originalUrl = innerUrl.getOriginalUrl();
            // Skips entries whose Base64 decode left no address or produced the literal text
            // "null".
            if (CommonUtils.isStringInvalid(originalUrl) || originalUrl.equals("null")) {
                continue;
            }
            if (VideoInfoUtils.isKdsSource(originalUrl)) {
                // kds addresses are resolved synchronously with directSend, and the resulting
                // final URL is filed under this entry's resolution only when the request succeeds.
                GetKdsPlayUrlRequest kdsRequest = new GetKdsPlayUrlRequest(context,
                        new GetKdsPlayUrlResult(context), VideoInfoUtils.trimKdsPrefix(originalUrl));
                boolean success = kdsRequest.directSend();
                if (success) {
                    mVideoPlayItem.setSuccessed(true);
                    fillRealUrl(resolutionType, kdsRequest.getFinalUrl());
                }
            } else {
                // Other addresses go to the native lookup, which files its own URLs into
                // mVideoPlayItem.
                if (obtainRealPlayUrlFromSo(innerUrl)) {
                    mVideoPlayItem.setSuccessed(true);
                }
            }
        }
        List<VideoPlayItem.PlayUrl> mUrlList = mVideoPlayItem.getUrlList();
        // With zero or one entry, ordering is irrelevant, so only the index is fixed; an empty or
        // null list leaves the index untouched.
        if (mUrlList == null || mUrlList.isEmpty() || mUrlList.size() == 1) {
            fixSelectedUrl(mVideoPlayItem.getUrlList());
        } else {
            // sort first so the selected index refers to the final order
            Collections.sort(mVideoPlayItem.getUrlList(), mComparator);
            fixSelectedUrl(mVideoPlayItem.getUrlList());
        }
        return ret;
    }

    /**
     * Returns true only when the text parses to exactly 0, so any other number, including -1,
     * gives false.
     */
    private boolean convertUploadDuration(String text) {
        int value = CommonUtils.parseInt(text);
        boolean ret = (value != -1 && value == 0);
        return ret;
    }

    /**
     * Returns true only when the text parses to exactly 1.
     */
    private boolean convertSecondaryRequest(String text) {
        int value = CommonUtils.parseInt(text);
        boolean ret = (value != -1 && value == 1);
        return ret;
    }

    /**
     * Decodes the Base64 text as UTF-8 with Base64.DEFAULT; if the charset is rejected, the
     * original URL stays unset and doExtraJob later skips the entry.
     */
    private VideoPlayItem.InnerUrlInfo genInnerUrlInfo(int resolutionType, String url) {
        VideoPlayItem.InnerUrlInfo innerUrl = new VideoPlayItem.InnerUrlInfo();
        innerUrl.setResolutionType(resolutionType);
        Log.i(TAG, "url : " + url);
        try {
            String originalUrl = new String(Base64.decode(url.getBytes("UTF-8"), Base64.DEFAULT),
                    "UTF-8");
            Log.e(TAG, "originalUrl : " + originalUrl);
            innerUrl.setOriginalUrl(originalUrl);
        } catch (UnsupportedEncodingException e) {
        }
        return innerUrl;
    }

    /**
     * Chooses the default quality from the stored definition setting, which defaults to 2
     * (RESOLUTION_SUPER) and covers 0 to 3. Any other value maps to RESOLUTION_NONE, which matches
     * nothing. The first entry whose resolution matches wins; with no match, index 0 is kept,
     * which is the highest resolution when the list was sorted. Example: setting 1 targets
     * RESOLUTION_HIGH, and if the list holds no HIGH entry the index stays 0.
     */
    private void fixSelectedUrl(List<VideoPlayItem.PlayUrl> playUrlList) {
        if (playUrlList == null || playUrlList.isEmpty()) {
            return;
        }
        int defDefinition = (Integer)
                Prefs.getInstance(context).get(Prefs.TYPE_INT, "prefs_key_definition_setting", 2);
        // map the definition setting to a resolution type
        int targetResolutionType = VideoInfoUtils.RESOLUTION_NONE;
        switch (defDefinition) {
            case 0:
                targetResolutionType = VideoInfoUtils.RESOLUTION_NORMAL;
                break;
            case 1:
                targetResolutionType = VideoInfoUtils.RESOLUTION_HIGH;
                break;
            case 2:
                targetResolutionType = VideoInfoUtils.RESOLUTION_SUPER;
                break;
            case 3:
                targetResolutionType = VideoInfoUtils.RESOLUTION_SUPER_HIGH;
                break;
            default:
                break;
        }
        int targetIndex = 0;
        int resolutionType;
        for (int i = 0; i < playUrlList.size(); i++) {
            resolutionType = playUrlList.get(i).getResolutionType();
            if (resolutionType == targetResolutionType) {
                targetIndex = i;
                break;
            }
        }
        mVideoPlayItem.setPlayUrlIndex(targetIndex);
    }

    /**
     * Asks LoadSoManager for the real address, passing the decoded URL, the numeric source id and
     * the resolution. An empty response means failure. The literal "null" means the decoded
     * address is used as is. Anything else is parsed as JSON.
     */
    private boolean obtainRealPlayUrlFromSo(VideoPlayItem.InnerUrlInfo innerUrlInfo) {
        boolean result = false;
        String response = LoadSoManager.getVodPlayUrl
                (context, innerUrlInfo.getOriginalUrl(), CommonUtils.parseInt(mVideoPlayItem.getSourceId()),
                        innerUrlInfo.getResolutionType());
        Log.i("info", "response : " + response);
        if (CommonUtils.isStringInvalid(response)) {
            result = false;
        } else if (TextUtils.equals(response, "null")) {
            //返回“null”时直接使用原始地址
            fillRealUrl(innerUrlInfo.getResolutionType(), innerUrlInfo.getOriginalUrl());
            result = true;
        } else {
            result = parseUrlFromSo(innerUrlInfo.getResolutionType(), response);
        }
        return result;
    }

    /**
     * Expects JSON with status 0; a missing status also reads as 0 through optInt. Each of the
     * four keys that holds a non-empty array is filed under the resolution named by that key, not
     * under the requested resolution. Returns true if at least one key had URLs; parse errors are
     * logged and give false.
     */
    private boolean parseUrlFromSo(int resolutionType, String responese) {
        boolean result = false;
        boolean exist = false;
        try {
            JSONObject object = new JSONObject(responese);
            int status = object.optInt("status");
            if (status == 0) {
                JSONArray urls = null;
                urls = object.optJSONArray("m3u8_shd");
                if (urls != null && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(VideoInfoUtils.RESOLUTION_SUPER_HIGH, urls);
                }

                urls = object.optJSONArray("m3u8_hd");
                if (urls != null && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(VideoInfoUtils.RESOLUTION_SUPER, urls);
                }

                urls = object.optJSONArray("m3u8");
                if (urls != null && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(VideoInfoUtils.RESOLUTION_HIGH, urls);
                }

                urls = object.optJSONArray("m3u8_smooth");
                if (urls != null && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(VideoInfoUtils.RESOLUTION_NORMAL, urls);
                }
                result = exist;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return result;
    }

    /**
     * getPlayUrl runs before the conversion, so a PlayUrl entry for this resolution exists
     * afterwards even if conversion throws or yields nothing.
     */
    private void fillRealUrl(int resolutionType, JSONArray urls) {
        VideoPlayItem.PlayUrl playUrl = getPlayUrl(resolutionType);
        try {
            List<String> urlList = convertJSONArray2List(urls);
            if (urlList != null && !urlList.isEmpty()) {
                playUrl.getRealUrlList().addAll(urlList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends a single URL to this resolution's entry, creating the entry if needed.
     */
    private void fillRealUrl(int resolutionType, String url) {
        VideoPlayItem.PlayUrl playUrl = getPlayUrl(resolutionType);
        playUrl.getRealUrlList().add(url);
    }

    /**
     * Find-or-create keyed by resolution type, which keeps at most one PlayUrl per resolution. A
     * null or empty list is replaced by a fresh list holding the new entry.
     */
    private VideoPlayItem.PlayUrl getPlayUrl(int resolutionType) {
        List<VideoPlayItem.PlayUrl> urlList = mVideoPlayItem.getUrlList();
        if (urlList == null || urlList.isEmpty()) {
            VideoPlayItem.PlayUrl ret = constructNewPlayUrlObject(resolutionType);
            urlList = new ArrayList<>();
            mVideoPlayItem.setUrlList(urlList);
            urlList.add(ret);
            return ret;
        } else {
            for (VideoPlayItem.PlayUrl playUrl : urlList) {
                if (playUrl.getResolutionType() == resolutionType) {
                    return playUrl;
                }
            }

            VideoPlayItem.PlayUrl ret = constructNewPlayUrlObject(resolutionType);
            urlList.add(ret);
            return ret;
        }
    }

    /**
     * New entries start with an empty real-URL list and current index 0. RESOLUTION_NORMAL and any
     * unlisted type share name index 0.
     */
    private VideoPlayItem.PlayUrl constructNewPlayUrlObject(int resolutionType) {
        VideoPlayItem.PlayUrl ret = new VideoPlayItem.PlayUrl();
        ret.setRealUrlList(new ArrayList<String>());
        ret.setCurrentRealUrlIndex(0);
        ret.setResolutionType(resolutionType);
        switch (resolutionType) {
            case VideoInfoUtils.RESOLUTION_HIGH:
                ret.setResolutionName(mResolutionNames[1]);
                break;
            case VideoInfoUtils.RESOLUTION_SUPER:
                ret.setResolutionName(mResolutionNames[2]);
                break;
            case VideoInfoUtils.RESOLUTION_SUPER_HIGH:
                ret.setResolutionName(mResolutionNames[3]);
                break;
            default:
                ret.setResolutionName(mResolutionNames[0]);
                break;
        }
        return ret;
    }

    /**
     * Returns null rather than an empty list for a null or empty array, which is why callers check
     * for null first.
     */
    private List<String> convertJSONArray2List(JSONArray urls) throws Exception {
        List<String> ret = null;
        if (urls != null && urls.length() > 0) {
            int length = urls.length();
            ret = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                ret.add(urls.getString(i));
            }
        }
        return ret;
    }
}
