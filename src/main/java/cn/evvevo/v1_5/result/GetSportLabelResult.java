/*
 * Parses an XML sports filter definition into a SportLabel, read through getSportLabel. The
 * top-level logo, biglogo, type and cateName fill the label set itself. Each label under labels
 * carries an id, a labelName and a chooselist of choose entries with displayName, value and
 * current. One working list and one current object are kept for labels and for choices, and each
 * is linked to its parent when its element closes. The parse succeeds only if at least one label
 * was collected.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.SportLabel;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 体育：视频更新 解析筛选
 */
public class GetSportLabelResult extends BaseResult {

    /** 所有的筛选 **/
    private SportLabel mSportLabel;

    /**
     * @return {@link #mSportLabel}
     */
    public SportLabel getSportLabel() {
        return mSportLabel;
    }

    /**
     * @param context
     */
    public GetSportLabelResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(InputStream in) throws Exception {
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        
        mSportLabel = new SportLabel();
        // 类型列表
        ArrayList<SportLabel.Label> labelList = null;
        SportLabel.Label label = null;
        // 标题列表
        ArrayList<SportLabel.Title> titleList = null;
        SportLabel.Title title = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return false;
            }
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "logo")) {
                        mSportLabel.setLogo(parser.nextText());
                    } else if (TextUtils.equals(tagName, "biglogo")) {
                        mSportLabel.setBiglogo(parser.nextText());
                    } else if (TextUtils.equals(tagName, "type")) {
                        mSportLabel.setType(CommonUtils.parseInt(parser
                                .nextText()));
                    } else if (TextUtils.equals(tagName, "cateName")) {
                        mSportLabel.setName(parser.nextText());
                    } else if (TextUtils.equals(tagName, "labels")) {
                        labelList = new ArrayList<SportLabel.Label>();
                    } else if (TextUtils.equals(tagName, "label")) {
                        label = new SportLabel.Label();
                    } else if (TextUtils.equals(tagName, "id")) {
                        // id and labelName belong to the label opened by the latest label tag.
                        label.setId(parser.nextText());
                    } else if (TextUtils.equals(tagName, "labelName")) {
                        label.setLabelName(parser.nextText());
                    } else if (TextUtils.equals(tagName, "chooselist")) {
                        titleList = new ArrayList<SportLabel.Title>();
                    } else if (TextUtils.equals(tagName, "choose")) {
                        title = new SportLabel.Title();
                    } else if (TextUtils.equals(tagName, "displayName")) {
                        // displayName, value and current fill the choice opened by the latest
                        // choose tag.
                        title.setName(parser.nextText());
                    } else if (TextUtils.equals(tagName, "value")) {
                        title.setValue(parser.nextText());
                    } else if (TextUtils.equals(tagName, "current")) {
                        // Only the exact text "true" marks a choice as current; "True", "1" or
                        // empty text give false.
                        title.setCurrent("true".equals(parser.nextText()));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(tagName, "label")) {
                        // The label is added by reference, so the choice list set on it when its
                        // chooselist closes is visible through labelList as well.
                        labelList.add(label);
                    } else if (TextUtils.equals(tagName, "labels")) {
                        mSportLabel.setLabelList(labelList);
                    } else if (TextUtils.equals(tagName, "choose")) {
                        titleList.add(title);
                    } else if (TextUtils.equals(tagName, "chooselist")) {
                        // The choice list is attached to whichever label is current, so each
                        // chooselist must sit inside its label.
                        label.setTitleList(titleList);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // An empty labels element yields an empty list and false. A document with no labels
        // element leaves the list null and also gives false.
        return mSportLabel.getLabelList() != null
                && mSportLabel.getLabelList().size() != 0;
    }

}
