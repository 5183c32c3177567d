/*
 * Parses an XML search response into a list of VideoBriefItem objects. Each video_item element
 * becomes one item, filled from its id, name, duration, smallImg and most children, and the item
 * joins the list when the element closes. The list itself is created only when a video_list
 * element is seen, and the parse reports success only if that happened.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：获取搜索列表的解析
 * @see BaseResult
 */
public class GetSearchListResult extends BaseResult {

    /** 用于存与返回的数据 */
    private List<VideoBriefItem> mDataList;

    /**
     * 获取搜索到的数据
     * @return {@link #mDataList}
     */
    public List<VideoBriefItem> getDataList() {
        return mDataList;
    }

    /**
     * Instantiates a new gets the search list request result.
     * @param context the context
     */
    public GetSearchListResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream in) throws Exception {
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parse = factory.newPullParser();
        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        VideoBriefItem item = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // parseNeeded is checked again on every event, so a cancelled request stops partway
            // through the document with false.
            if (!parseNeeded) {
                return false;
            }
            // getName gives null for text events, and TextUtils.equals accepts the null, so those
            // events match no branch.
            String tagName = parse.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "video_list")) {
                        mDataList = new ArrayList<VideoBriefItem>();
                    } else if (TextUtils.equals(tagName, "video_item")) {
                        item = new VideoBriefItem();
                    } else if (TextUtils.equals(tagName, "id")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // which the next() call at the bottom of the loop then steps past.
                        item.setId(parse.nextText());
                    } else if (TextUtils.equals(tagName, "name")) {
                        item.setName(parse.nextText());
                    } else if (TextUtils.equals(tagName, "duration")) {
                        item.setDuration(parse.nextText());
                    } else if (TextUtils.equals(tagName, "smallImg")) {
                        item.setPoster(parse.nextText());
                    } else if (TextUtils.equals(tagName, "most")) {
                        item.setResolutionType(VideoInfoUtils
                                .parseResolution(parse.nextText()));
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(tagName, "video_item")) {
                        mDataList.add(item);
                    }
                    break;
            }
            eventType = parse.next();
        }
        // An empty video_list still counts as success and gives an empty list; a document without
        // video_list gives false.
        return null != mDataList;
    }
}
