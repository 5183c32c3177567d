/*
 * Reads an XML listing of subjects with a pull parser. Each subject element becomes a SpecialInfo,
 * and the paging counters total, pageSize and pageNo are collected along the way. Child tag values
 * go into whichever SpecialInfo the most recent subject start tag created, and that object is
 * appended to the list when its subject end tag arrives. Only after the document ends is
 * everything wrapped in a new SpecialListInfo, which getSpecialListInfo returns.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.SpecialInfo;
import cn.evvevo.v1_5.bean.SpecialListInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SpecialAllResult extends BaseResult{
    private final static String TAG = "SpecialAllResult";
    /**
     * Holds an empty SpecialListInfo while parsing runs, and the filled one only once the loop has
     * reached the end of the document.
     */
    private SpecialListInfo specialListInfo;
    public SpecialAllResult(Context context) {
        super(context);
    }

    public SpecialListInfo getSpecialListInfo() {
        return specialListInfo;
    }

    @Override
    protected boolean parseResponse(InputStream is)throws Exception{
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        SpecialInfo specialInfo = null;
        int total = 0;
        int pageSize  = 0;
        int pageNo = 0;
        List<SpecialInfo> list = new ArrayList<SpecialInfo>();
        // Replaced before the loop, so if parsing throws part way the getter returns this empty
        // object rather than the previous response's data.
        specialListInfo = new SpecialListInfo();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    name = xpp.getName();
                    Log.d(TAG, "tag name:"+name);
                    if ("total".equals(name)) {
                        // nextText moves the parser onto the matching end tag, so the loop's
                        // next() carries on after it. Text "35" gives total 35, while non-numeric
                        // text throws NumberFormatException out of parseResponse.
                        total = Integer.valueOf(xpp.nextText());
                    } else if ("pageSize".equals(name)) {
                        pageSize = Integer.valueOf(xpp.nextText());
                    } else if ("pageNo".equals(name)) {
                        pageNo = Integer.valueOf(xpp.nextText());
                    } else if ("subject".equals(name)) {
                        specialInfo = new SpecialInfo();
                    } else if ("id".equals(name)) {
                        // Writes into the SpecialInfo created by the enclosing subject start tag,
                        // so id, name and the picture tags are expected inside a subject.
                        specialInfo.specialId = Long.valueOf(xpp.nextText());
                    } else if ("name".equals(name)) {
                        specialInfo.name = xpp.nextText();
                    } else if ("picCoverUrl".equals(name)) {
                        String tempString = xpp.nextText();
                        if (tempString != null) {
                            // The cover and background URLs are trimmed so that whitespace or line
                            // breaks around the XML text do not end up in them; the name is stored
                            // untrimmed.
                            specialInfo.smallImgUrl = tempString.trim();
                            Log.i(TAG, "specialInfo.smallImgUrl:"+specialInfo.smallImgUrl);
                        }
                    } else if ("picBackgroundUrl".equals(name)) {
                        String tempString = xpp.nextText();
                        if (tempString != null) {
                            specialInfo.bigImgUrl = tempString.trim();
                            Log.i(TAG, "specialInfo.bigImgUrl:"+specialInfo.bigImgUrl);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:

                    name = xpp.getName();
                    if ("subject".equals(name)) {
                        Log.i(TAG, "specialInfo:"+specialInfo);
                        // The same object keeps receiving values until the next subject start tag
                        // replaces it, so it is complete when it is added here.
                        list.add(specialInfo);
                    }
                    break;
                default:
                    break;
            }
            eventType = xpp.next();

        }
        specialListInfo = new SpecialListInfo(total, pageSize, pageNo, list);
        return true;
    }
}
