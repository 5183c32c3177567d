/*
 * Parses an XML response into a list of PlaySourceRegularInfo rules, one per analytical element,
 * and exposes the list through getRegulars. parseResponse walks the pull-parser events and
 * remembers the name of the latest start tag, so the text event that follows can be routed into
 * the rule being built. Each rule is appended when its analytical element closes. A non-zero
 * status value stops the parse with false.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 端分析规则
 */
public class GetPlaySourceRegularResult extends BaseResult {
    /** 日志 tag. */
    private static final String TAG = "GetPlaySourceRegularResult";

    /** regulars  */
    private List<PlaySourceRegularInfo> regulars;

    /**
     * Instantiates a new gets the play source regular result.
     * 
     * @param context
     *            the context
     */
    public GetPlaySourceRegularResult(Context context) {
        super(context);
    }

    /**
     * get regulars
     * @return regulars
     */
    public List<PlaySourceRegularInfo> getRegulars() {
        return regulars;
    }

    @Override
    protected boolean parseResponse(InputStream in) throws Exception {
        regulars = new ArrayList<PlaySourceRegularInfo>();
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parse = factory.newPullParser();
        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        // Name of the element whose text is expected next; it stays null between elements.
        String tagName = null;
        PlaySourceRegularInfo regular = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = parse.getName();
                    if (tagName.equals("analytical")) {
                        regular = new PlaySourceRegularInfo();
                    }
                    break;

                case XmlPullParser.TEXT:
                    if (tagName != null) {
                        String tagValue = parse.getText();
                        if (tagName.equalsIgnoreCase("status")) {
                            // An empty or "0" status lets parsing go on. Any other number, such as
                            // 3, ends the parse with false. Non-numeric text makes parseInt throw
                            // out of parseResponse.
                            if (TextUtils.isEmpty(tagValue) || Integer.parseInt(tagValue) == 0) {
                                break;
                            }
                            return false;

                        } else if (tagName.equals("type")) {
                            // type, source, otherSource and code fill the rule created by the
                            // latest analytical start tag, so they must sit inside one. type and
                            // source need integer text, or parseInt throws.
                            regular.type = Integer.parseInt(tagValue);
                        } else if (tagName.equals("source")) {
                            regular.sourceType = Integer.parseInt(tagValue);
                        } else if (tagName.equals("otherSource")) {
                            regular.sourceTypeId = tagValue;
                        } else if (tagName.equals("code")) {
                            regular.regular = tagValue;
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (parse.getName().equals("analytical")) {
                        regulars.add(regular);
                    }
                    // Clearing here keeps whitespace text, such as the newline after a closing
                    // code tag, from being written into the previous field.
                    tagName = null;
                    break;
            }
            eventType = parse.next();
        }
        return true;
    }

}
