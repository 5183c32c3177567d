/*
 * Parses a video-info XML response into a PlayInfo, then resolves playable URLs for the single
 * resolution chosen when the object is built. parseResponse decodes each m3u8 tag and stores it as
 * a request URL for its resolution, and it flags the item when a decoded address carries the kds:
 * prefix. doExtraJob tries the native lookup first and, when that yields nothing, falls back in a
 * fixed order. That order is a secondary request when handle is "1", then a kds request, then
 * PlayInfo.fillSelf. Every path stores its URLs in the PlayInfo list for resolutionType only.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.PlayInfo;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.request.GetKdsPlayUrlRequest;
import cn.evvevo.v1_5.request.GetVideoPlayUrlFromOtherRequest;
import cn.evvevo.v1_5.service.LoadSoManager;
import cn.evvevo.v1_5.util.Base64Util;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取点播播放地址
 */
public class GetVideoPlayUrlResult extends BaseResult {

    private static final String TAG = "GetVideoPlayUrlResult";

    /**
     * Compared with the handle tag text to decide whether doExtraJob must fetch the play URL
     * through a secondary request.
     */
    private static final String NEED_REQUEST = "1";

    private PlayInfo playInfo;

    /**
     * Selects which decoded request URL is resolved and which M3U8 list receives the results.
     */
    private int resolutionType;

    /**
     * Along with sourceId, only forwarded to ResolveVideoPlayUrlResult when a secondary request is
     * needed.
     */
    private PlaySourceRegularInfo.RegularType rType;

    private int sourceId;

    /**
     * Copied into each new PlayInfo when its video_item tag is reached.
     */
    private String sourceName;

    /**
     * 获取点播播放信息
     */
    public GetVideoPlayUrlResult(Context context, int resolutionType,
            PlaySourceRegularInfo.RegularType rType, int sourceId, String sourceName) {
        super(context);
        this.resolutionType = resolutionType;
        this.rType = rType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /**
     * 解析
     * 
     * @throws Exception
     */
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        // Unlike the status-checked path in BaseResult subclasses that test statusCode, success
        // here means only that a video_item tag was seen. Clearing parseNeeded aborts with false.
        boolean result = false;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        String tag;
        String url;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return result;
            }
            tag = xpp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if (TextUtils.equals(tag, "status")) {
                    extractCode(xpp);
                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(xpp);
                } else if (TextUtils.equals(tag,
                        "video_item")) {
                    playInfo = new PlayInfo();
                    playInfo.setSourceName(sourceName);
                } else if (TextUtils.equals(tag, "id")) {
                    playInfo.setId(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "name")) {
                    playInfo.setName(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "duration")) {
                    playInfo.setDuration(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "needuptime")) {
                    playInfo.setNeeduptime(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "handle")) {
                    playInfo.setHandle(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "sourceId")) {
                    playInfo.setSourceId(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "requestCount")) {
                    playInfo.setRequestCount(xpp.nextText());
                } else if (TextUtils.equals(tag,
                        "m3u8_hd")) {
                    // Empty values are skipped; non-empty ones are decoded, and the decoding may
                    // set the item's kds flag.
                    url = xpp.nextText();
                    if (!TextUtils.isEmpty(url)) {
                        url = decodeString(url);
                        playInfo.setM3U8RequestUrl(VideoInfoUtils.RESOLUTION_SUPER, url);
                    }
                } else if (TextUtils.equals(tag, 
                        "m3u8")) {
                    url = xpp.nextText();
                    if (!TextUtils.isEmpty(url)) {
                        url = decodeString(url);
                        playInfo.setM3U8RequestUrl(VideoInfoUtils.RESOLUTION_HIGH, url);
                    }
                } else if (TextUtils.equals(tag, 
                        "m3u8_smooth")) {
                    url = xpp.nextText();
                    if (!TextUtils.isEmpty(url)) {
                        url = decodeString(url);
                        playInfo.setM3U8RequestUrl(VideoInfoUtils.RESOLUTION_NORMAL, url);
                    }
                } else if (TextUtils.equals(tag, 
                        "m3u8_shd")) {
                    url = xpp.nextText();
                    if (!TextUtils.isEmpty(url)) {
                        url = decodeString(url);
                        playInfo.setM3U8RequestUrl(VideoInfoUtils.RESOLUTION_SUPER_HIGH, url);
                    }
                }
            // The START_TAG branch has no break, so it falls through to this break with the same
            // effect.
            default:
                break;
            }
            eventType = xpp.next();
        }
        if (playInfo != null) {
            result = true;
        }
        return result;
    }
    
    /**
     * Decodes with Base64Util and, when the result starts with "kds:", marks the whole PlayInfo as
     * kds and removes every occurrence of "kds:". Example: "kds:abc" becomes "abc". The flag is
     * per item, so a kds prefix on any one resolution affects how the chosen resolution is later
     * handled.
     */
    private String decodeString(String str) {
    	String url = Base64Util.decodeString(str);
    	if (url.startsWith("kds:")) {
			playInfo.setKds(true);
			url = url.replace("kds:", "");
		}
        return url;
    }

    @Override
    protected boolean doExtraJob() {
        boolean ok = true;
        if (playInfo != null) {
            String responese = LoadSoManager.getVodPlayUrl(context, playInfo.getM3U8RequestUrl(resolutionType),
                    CommonUtils.parseInt(playInfo.getSourceId()), resolutionType);
            // An empty response and the literal "null" are both treated as no answer from the
            // native lookup.
            if (CommonUtils.isStringInvalid(responese) || TextUtils.equals(responese, "null")) {
                if (NEED_REQUEST.equals(playInfo.getHandle())) {
                    ok = requestPlayUrl();
                } else if (playInfo.isKds()) {
                	ok = checkKds();
                } else {//获取不到真实播放地址的情况
                	// In this fallback ok stays true even though no real address was resolved.
                	playInfo.fillSelf();
				}
            } else {
                ok = parseUrlFromSo(responese);
            }
        } else {
            ok = super.doExtraJob();
        }
        return ok;
    }

    /**
     * Unlike the quality-keyed filing elsewhere, every key here appends into the one list for
     * resolutionType. That list therefore gets the arrays in the order m3u8_shd, m3u8_hd, m3u8,
     * m3u8_smooth. Returns true if any key held URLs; a missing status reads as 0.
     */
    private boolean parseUrlFromSo(String responese) {
        boolean result = false;
        boolean exist = false;
        try {
            JSONObject object = new JSONObject(responese);
            int status = object.optInt("status");
            if (status == 0) {
                JSONArray urls = object.optJSONArray("m3u8_shd");
                if (null != urls && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(urls);
                }
                urls = object.optJSONArray("m3u8_hd");
                if (null != urls && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(urls);
                }
                urls = object.optJSONArray("m3u8");
                if (null != urls && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(urls);
                }
                urls = object.optJSONArray("m3u8_smooth");
                if (null != urls && !urls.equals(JSONObject.NULL) && urls.length() > 0) {
                    exist = true;
                    fillRealUrl(urls);
                }
                result = exist;
            }
        } catch (Exception e) {
        	e.printStackTrace();
            Log.e(TAG, "Exception", e);
        }
        return result;
    }

    /**
     * Creates the list for resolutionType on first use, so later calls append to the same list.
     */
    private void fillRealUrl(JSONArray urls) {
        List<String> playUrls = playInfo.getM3U8List(resolutionType);
        if (null == playUrls) {
            playUrls = new ArrayList<String>();
            playInfo.setM3U8List(resolutionType, playUrls);
        }
        try {
            List<String> urlList = convertJSONArray2List(urls);
            if (null != urlList && !urlList.isEmpty()) {
                playUrls.addAll(urlList);
            }
        } catch (Exception e) {
        }
    }
    
    private List<String> convertJSONArray2List(JSONArray urls) throws Exception {
        List<String> ret = null;
        if (null != urls && urls.length() > 0) {
            int length = urls.length();
            ret = new ArrayList<String>(length);
            for (int i = 0; i < length; i++) {
                ret.add(urls.getString(i));
            }
        }
        return ret;
    }
    
    /**
     * Returns true whenever a request URL exists for resolutionType, whatever directSend reports.
     * It stores a one-element list holding getFinalUrl with "&dl=1" appended.
     */
    private boolean checkKds() {
    	String kdsUrl = playInfo.getM3U8RequestUrl(resolutionType);
    	boolean result = false;
    	if (!CommonUtils.isStringInvalid(kdsUrl)) {
    		GetKdsPlayUrlResult kdsResult = 
    				new GetKdsPlayUrlResult(context);
    		GetKdsPlayUrlRequest request = new GetKdsPlayUrlRequest(context, kdsResult, kdsUrl);
    		request.directSend();
    		ArrayList<String> playUrlList = new ArrayList<String>();
    		playUrlList.add(request.getFinalUrl() + "&dl=1");
    		playInfo.setM3U8List(resolutionType, playUrlList);
    		result = true;
    	} else {
    		Log.e(TAG, "kds url is null");
    	}
    	return result;
    }

    /**
     * Sends the request to the decoded m3u8 URL, passing the parsed requestCount along. It stores
     * whatever list the result produced, possibly null, and returns true only when that list is
     * non-empty.
     */
    private boolean requestPlayUrl() {
        String m3u8RequestUrl = playInfo.getM3U8RequestUrl(resolutionType);
        ResolveVideoPlayUrlResult resolveVideoPlayUrlResult = new ResolveVideoPlayUrlResult(
                context, rType, sourceId,
                CommonUtils.parseInt(playInfo.getRequestCount()),
                m3u8RequestUrl);
        GetVideoPlayUrlFromOtherRequest request = new GetVideoPlayUrlFromOtherRequest(
                context, resolveVideoPlayUrlResult, m3u8RequestUrl);
        request.directSend();
        List<String> playUrlList = resolveVideoPlayUrlResult.getPlayUrlList();
        playInfo.setM3U8List(resolutionType, playUrlList);
        return (null != playUrlList && playUrlList.size() > 0) ? true : false;
    }

}
