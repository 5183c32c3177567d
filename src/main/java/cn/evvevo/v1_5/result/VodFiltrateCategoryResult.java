/*
 * Parses an XML response of filter categories into a VodFiltrateCategoryGather that getGather
 * returns. A response tag creates the gather. Each area, year or cate element becomes a typed
 * VodFiltrateCategory filled from its id and name children, and its end tag files it in the gather
 * under that type. A non-zero status or a non-numeric id stops the parse with false. Otherwise the
 * gather is ordered and the method reports whether a gather was built.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.VodFiltrateCategory;
import cn.evvevo.v1_5.bean.VodFiltrateCategoryGather;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodFiltrateCategoryResult extends BaseResult {
    private static final String TAG = "VodFiltrateCategoryResult";
    private static final FormatDebuger D = new FormatDebuger(TAG);
    /**
     * Null until a response tag is seen, and reset to null when status reports an error, so
     * getGather returns null after such a failure.
     */
    private VodFiltrateCategoryGather mGather = null;

    public VodFiltrateCategoryResult(Context context) {
        super(context);
    }
    
    public VodFiltrateCategoryGather getGather() {
        return mGather;
    }
    
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        if (is == null) {
            return false;
        }
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, "UTF-8");
        
        VodFiltrateCategory item = null;
        for (int eventType = parser.getEventType(); XmlPullParser.END_DOCUMENT != eventType; eventType = parser.next()) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String tag = parser.getName();
                if (TextUtils.equals(tag, "status")) {
                    // extractCode and statusCode are inherited; any non-zero code ends parsing at
                    // once, before later elements are read.
                    extractCode(parser);
                    if (0 != statusCode) {
                        mGather = null;
                        return false;
                    }
                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(parser);
                }else if ("response".equalsIgnoreCase(tag)) {
                    mGather = new VodFiltrateCategoryGather();
                } else if ("area".equalsIgnoreCase(tag)) {
                    item = new VodFiltrateCategory();
                    item.setType(VodFiltrateCategory.TYPE.TYPE_AREA);
                } else if ("year".equalsIgnoreCase(tag)) {
                    item = new VodFiltrateCategory();
                    item.setType(VodFiltrateCategory.TYPE.TYPE_YEAR);
                } else if ("cate".equalsIgnoreCase(tag)) {
                    item = new VodFiltrateCategory();
                    item.setType(VodFiltrateCategory.TYPE.TYPE_CATEGORY);
                } else if ("id".equalsIgnoreCase(tag)) {
                    String value = parser.nextText();
                    // The pattern accepts an optional minus sign followed by digits, e.g. "-1" or
                    // "12". Text such as "1.5" or an empty value fails the whole parse with false.
                    if (value.matches("[-]?[0-9]+")) {
                        item.setId(Integer.valueOf(value));
                    } else {
                        Log.e(TAG, "parseResponse, value not a digital number, field: id, value: " + value);
                        return false;
                    }
                } else if ("name".equalsIgnoreCase(tag)) {
                    String value = parser.nextText();
                    item.setName(value);
                }
                break;
            case XmlPullParser.END_TAG:
                tag = parser.getName();
                // Items are filed only after a response tag has created the gather; any that close
                // earlier are dropped.
                if (null != mGather) {
                     if ("area".equalsIgnoreCase(tag)) {
                         mGather.addFiltrateCategory(item.getType(), item);
                     } else if ("year".equalsIgnoreCase(tag)) {
                         mGather.addFiltrateCategory(item.getType(), item);
                     } else if ("cate".equalsIgnoreCase(tag)) {
                         mGather.addFiltrateCategory(item.getType(), item);
                     }                     
                }
                break;
            default:
            }
        }

        //filter category order
        if (null != mGather) {
            // Ordering runs once, after all items are collected, and is given the result's
            // context.
            mGather.assembleOrderFiltrate(context);
        }
        
        // True only when a response tag was seen and no error stopped the parse.
        return null != mGather;
    }
}
