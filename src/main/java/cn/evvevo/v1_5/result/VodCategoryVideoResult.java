/*
 * Parses one page of videos in a category from XML into a VodVideoPageData. The loop creates the
 * page object at video_list. For each video_item it builds a VideoBriefItem from the id, name,
 * duration, smallImg and most children, and appends it when the item closes. The total element
 * sets the page's overall size. A nonzero status ends parsing with false. Otherwise the result is
 * true only if a video_list element was seen, and getPageData returns that page or null.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VodVideoPageData;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 分类下的影片信息获取数据分析类
 */
public class VodCategoryVideoResult extends BaseResult {
    
    /** log TAG */
    private static final String TAG = "VodCategoryVideoResult";
    
    /** 分类下的影片信息 */
    private VodVideoPageData mPageData = null;
    
    /**
     * 分类下的影片信息获取数据分析类
     * @param context context对象
     */
    public VodCategoryVideoResult(Context context) {
        super(context);
    }

    /**
     * 获取影片信息
     * @return 影片信息
     */
    public VodVideoPageData getPageData() {
        return mPageData;
    }
    
    /**
     * 解析请求结果中的内容
     * @param is 请求返回的流
     */
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        if (null == is) {
            return false;
        }
        
        XmlPullParserFactory pullParserFactory;
        pullParserFactory = XmlPullParserFactory.newInstance();
        pullParserFactory.setNamespaceAware(true);
        XmlPullParser xpp = pullParserFactory.newPullParser();
        xpp.setInput(is, "UTF-8");

        VideoBriefItem vbItem = null;
        String tag = null;
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            // Read for every event so the END_TAG branch can compare it. It is null for text
            // events.
            tag = xpp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:
                if (TextUtils.equals(tag, "status")){ //返回状态
                    extractCode(xpp);
                    // Any status other than 0 returns false at once. Anything parsed before that
                    // point stays in mPageData.
                    if (statusCode != 0) {
                        return false;
                    }

                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(xpp);
                    
                } else if ("video_list".equals(tag)) {
                    // Each video_list start creates a new page, so items gathered under an earlier
                    // video_list are discarded.
                    mPageData = new VodVideoPageData();

                } else if ("video_item".equals(tag)) {
                    vbItem = new VideoBriefItem();
                    
                } else if ("id".equals(tag)){ //视频id
                    vbItem.setId(xpp.nextText());
                    
                } else if ("name".equals(tag)) {
                    vbItem.setName(xpp.nextText());
                    
                } else if ("duration".equals(tag)) {
                    vbItem.setDuration(xpp.nextText());
                    
                } else if ("smallImg".equals(tag)) {
                    vbItem.setPoster(xpp.nextText());
                    
                } else if ("most".equals(tag)) {
                    // The text of the most element becomes the item's resolution type; the raw
                    // text is not stored.
                    vbItem.setResolutionType(VideoInfoUtils.parseResolution(xpp.nextText()));
                    
                } else if ("total".equals(tag)) {
                    // total must be plain integer text. Any other text makes Integer.parseInt
                    // throw NumberFormatException out of parseResponse.
                    mPageData.setTotalSize(Integer.parseInt(xpp.nextText()));
                }
                break;
            case XmlPullParser.END_TAG:
                if (TextUtils.equals("video_item", tag)) {
                    // A closing video_item with no open item is skipped.
                    if (null == vbItem) {
                        break;
                    }
                    
                    mPageData.addVideoItem(vbItem);
                    // Reset so each item is added exactly once.
                    vbItem = null;
                }
                break;
            }
            
            eventType = xpp.next();
        }
        
        return (null != mPageData);
    }

}
