/*
 * Parses the XML list of video-on-demand categories for one channel into a VodCategoryGather. Each
 * area element becomes a VodCategory tagged with the channel id. Whether that category is stored
 * as the default or added to the category list depends on whether it sits inside a default or an
 * areas element, which AreaType tracks. A nonzero status, or parseNeeded being cleared, ends
 * parsing early with false. At document end the gather gets local categories through
 * assembleLocalCategory, and getCategoryGather returns it, or null if no area closed.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.VodCategory;
import cn.evvevo.v1_5.bean.VodCategoryGather;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 点播分类获取数据分析类
 */
public class VodCategoryResult extends BaseResult {
    
    /** log tag */
    private static final String TAG = "VodCategoryResult";
    
    /** 解析分区是，使用的类型 */
    private static enum AreaType{
        /**
         * Records which enclosing element the parser is in. Under default, an area is the default
         * category; under areas, it joins the list; anywhere else it is logged and dropped.
         */
        TYPE_DEFAULT_CATEGORY,  /** 默认分类 */
        TYPE_CATEGORY_LIST,     /** 分类列表 */
        TYPE_UNKNOW;            /** 未知类型 */
    }
    
    /** 分类集合 */
    private VodCategoryGather mCateGather = null;
    /** 分类所属的频道id */
    private String mChannelId = null;
    
    /**
     * 点播分类获取数据分析类
     * @param context context对象
     * @param channelId 所属的频道id
     */
    public VodCategoryResult(Context context, String channelId) {
        super(context);
        // Stored so that every parsed category, and the local categories added at the end, belong
        // to this channel.
        mChannelId = channelId;
    }
    
    /**
     * 获取分类集合
     * @return 分类集合
     */
    public VodCategoryGather getCategoryGather() {
        return mCateGather;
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

        AreaType areaType = AreaType.TYPE_UNKNOW;
        VodCategory cate = null;
        
        String tag = null;
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            
            // Checked before every event, so clearing parseNeeded makes the next event return
            // false.
            if (!parseNeeded) {
                return false;
            }
            
            // Read before the switch so the END_TAG branch sees the closing element's name. For
            // text events it is null and matches no tag.
            tag = xpp.getName();
            switch (eventType) {
            case XmlPullParser.START_TAG:   //tag开始
                if (TextUtils.equals(tag, "status")) {
                    extractCode(xpp);
                    // Any status other than 0 returns false at once, so no later areas are read.
                    if (statusCode != 0) {
                        return false;
                    }
                    
                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(xpp);
                    
                } else if (TextUtils.equals(tag, "default")) {
                    areaType = AreaType.TYPE_DEFAULT_CATEGORY;
                    
                } else if (TextUtils.equals(tag, "areas")) {
                    areaType = AreaType.TYPE_CATEGORY_LIST;
                    
                } else if (TextUtils.equals(tag, "area")) {
                    // A new category is started for each area. The id and name elements that
                    // follow fill it in until the area closes.
                    cate = new VodCategory();
                    cate.setChannelId(mChannelId);
                    
                } else if (TextUtils.equals(tag, "id")) {
                    cate.setId(xpp.nextText());
                    
                } else if (TextUtils.equals(tag, "name")) {
                    cate.setName(xpp.nextText());
                    // The title name starts as a copy of the name.
                    cate.setTitleName(cate.getName());
                }
                break;
            case XmlPullParser.END_TAG: //tag结束
                if (TextUtils.equals(tag, "area")) {  //area结束，保存数据到分类中
                    if (null == cate) {
                        Log.i(TAG, "parseResponse, cate == null");
                        break;
                    }
                    
                    // The gather is only created when the first area closes, so a reply with no
                    // area elements leaves it null and the method returns false.
                    if (null == mCateGather) {
                        mCateGather = new VodCategoryGather();
                    }
                    
                    if (AreaType.TYPE_CATEGORY_LIST == areaType) {
                        // A list category with an invalid id is given the id "-10". A default
                        // category keeps whatever id it had.
                        if (CommonUtils.isStringInvalid(cate.getId())) {
                            cate.setId("-10");
                        }
                        mCateGather.addCategory(cate);
                    } else if (AreaType.TYPE_DEFAULT_CATEGORY == areaType) {
                        mCateGather.setDefCategory(cate);
                    } else {
                        Log.i(TAG, "parseResponse, unhandle areaType: " + areaType);
                    }
                    // Cleared so that a second closing area tag without a new opening one is
                    // logged rather than stored twice.
                    cate = null;
                    
                } else if (TextUtils.equals(tag, "areas")) {
                    // Leaving areas or default resets the type, so an area outside both is logged
                    // and not stored.
                    areaType = AreaType.TYPE_UNKNOW;
                    
                } else if (TextUtils.equals(tag, "default")) {
                    areaType = AreaType.TYPE_UNKNOW;
                }
                break;
            }
            
            eventType = xpp.next();
        }

        if (null != mCateGather) {
            // Local categories are merged in only when at least one area was stored.
            mCateGather.assembleLocalCategory(context, mChannelId);
        }
        
        return (null != mCateGather);
    }
}
