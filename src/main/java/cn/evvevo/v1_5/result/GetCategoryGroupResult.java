/*
 * Parses an XML list of category groups into CategoryGroupItem objects available through
 * getDataList. A list element creates the collection. Each item element starts a new object that
 * child elements fill with id, name, position, poster, background and subtitle. The closing item
 * tag appends that object.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.CategoryGroupItem;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCategoryGroupResult extends BaseResult {
    /**
     * Null when the response has no list element, even though parseResponse still returns true.
     */
    private List<CategoryGroupItem> mDataList;
    
    public List<CategoryGroupItem> getDataList() {
        return mDataList;
    }

    public GetCategoryGroupResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        // Starts as success and only turns false when parsing is cut short by parseNeeded.
        // Malformed XML throws instead.
        boolean result = true;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");
        int eventType = xpp.getEventType();
        CategoryGroupItem item = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Stopping early leaves any items already added in mDataList.
            if (!parseNeeded) {
                result = false;
                break;
            }
            String tag = xpp.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (TextUtils.equals(tag, "list")) {
                    mDataList = new ArrayList<CategoryGroupItem>();
                } else if (TextUtils.equals(tag, "item")) {
                    item = new CategoryGroupItem();
                } else if (TextUtils.equals(tag, "subjectId")) {
                    item.setId(xpp.nextText());
                } else if (TextUtils.equals(tag, "title")) {
                    item.setName(xpp.nextText());
                } else if (TextUtils.equals(tag, "position")) {
                    // The position text goes through CommonUtils.parseInt rather than being stored
                    // as a string.
                    item.setPosition(CommonUtils.parseInt(xpp.nextText()));
                } else if (TextUtils.equals(tag, "img")) {
                    item.setPoster(xpp.nextText());
                } else if (TextUtils.equals(tag, "picBackgroundUrl")) {
                    item.setBackground(xpp.nextText());
                } else if (TextUtils.equals(tag, "subTitle")) {
                    item.setSubName(xpp.nextText());
                }
            } else {
                // An item is added when its closing tag is reached, so the list order follows
                // document order.
                if (eventType == XmlPullParser.END_TAG && TextUtils.equals(tag, "item")) {
                    mDataList.add(item);
                }
            }
            eventType = xpp.next();
        }
        return result;
    }

}
