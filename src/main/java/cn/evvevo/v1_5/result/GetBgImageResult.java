/*
 * Parses an XML list of background images into BackgroundImage entries. The parsed entries are
 * then stored through SettingDBHelper in doExtraJob. A list element starts the collection, each
 * background element starts one entry, and child elements fill its icon URL, image URL and force
 * flag. A version element is saved to preferences as soon as it is read.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.BackgroundImage;
import cn.evvevo.v1_5.db.SettingDBHelper;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.Prefs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetBgImageResult extends BaseResult {
    /**
     * Null until a list element is parsed. Its non-null state is what makes both parseResponse and
     * doExtraJob report success.
     */
    private List<BackgroundImage> mDataList;
    
    public GetBgImageResult(Context context) {
        super(context);
    }

    public List<BackgroundImage> getDataList() {
        return mDataList;
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        boolean result = false;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");
        int eventType = xpp.getEventType();

        BackgroundImage item = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return result;
            }
            String tag = xpp.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if (TextUtils.equals(tag, "list")) {
                    // Each list element replaces the collection, so only backgrounds after the
                    // last list element are kept.
                    mDataList = new ArrayList<BackgroundImage>();
                } else if (TextUtils.equals(tag, "background")) {
                    item = new BackgroundImage();
                } else if (TextUtils.equals(tag, "smallImgUrl")) {
                    item.setIconUrl(xpp.nextText());
                } else if (TextUtils.equals(tag, "imgUrl")) {
                    item.setBgUrl(xpp.nextText());
                } else if (TextUtils.equals(tag, "force")) {
                    // True only when the trimmed text is exactly "1". For example, " 1 " gives
                    // true and "true" gives false.
                    item.setForce("1".equals(xpp.nextText().trim()));
                } else if (TextUtils.equals(tag, "version")) {
                    Prefs prefs = Prefs.getInstance(context);
                    // Saved immediately rather than after parsing. The version preference is
                    // updated even if parsing stops later.
                    prefs.save(Prefs.TYPE_STRING, 
                            "prefs_key_background_version", xpp.nextText());
                }
            } else {
                if (eventType == XmlPullParser.END_TAG
                        && TextUtils.equals(tag, "background")) {
                    // Index equals the entry's position in the list, so the first background gets
                    // 0 and the second gets 1. Every parsed entry is marked new.
                    item.setIndex(mDataList.size());
                    item.setNew(true);
                    mDataList.add(item);
                }
            }
            eventType = xpp.next();
        }
        // A document without a list element returns false even when it parses cleanly.
        if (mDataList != null) {
            result = true;
        }
        return result;
    }

    @Override
    protected boolean doExtraJob() {
        if (mDataList == null) {
            return false;
        }
        // An empty list counts as success but skips both the database write and super.doExtraJob.
        if (mDataList.size() == 0) {
            return true;
        }
        SettingDBHelper dbHelper = SettingDBHelper.getInstance(context);
        dbHelper.saveBackgroundList(mDataList);
        return super.doExtraJob();
    }
}
