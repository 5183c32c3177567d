/*
 * Parses the upgrade-check XML with a pull parser. It collects the status code, the message and
 * the new version's fields into a NewVersionInfo, then compares that version with the installed
 * app. parseResponse walks the start tags in one pass. It returns false as soon as parseNeeded
 * turns off, or when the status is not 0. Only on success does it fill in the current version name
 * and the new-version flag and publish the info to getNvInfo.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.NewVersionInfo;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 检查升级结果: reads versionCode, versionName, url, md5, size, desc and enforce. There is a new
 * version when the server's versionCode is above the installed one.
 */
public class CheckUpgradeResult extends BaseResult {

    private NewVersionInfo nvInfo;

    public CheckUpgradeResult(Context context) {
        super(context);
    }

    /**
     * Non-null after a successful parse.
     */
    public NewVersionInfo getNvInfo() {
        return nvInfo;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(is, "UTF-8");
        int eventType = xpp.getEventType();
        NewVersionInfo info = new NewVersionInfo();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // parseNeeded is checked at every parser event, so clearing it abandons the parse
            // midway and leaves nvInfo as it was.
            if (!parseNeeded) {
                return false;
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = xpp.getName();
                if (TextUtils.equals(tag, "status")) {
                    extractCode(xpp);
                } else if (TextUtils.equals(tag, "msg")) {
                    extractMsg(xpp);
                } else if (TextUtils.equals(tag, "versionCode")) {
                    info.setNewVersionCode(CommonUtils.parseInt(xpp.nextText()));
                } else if (TextUtils.equals(tag, "versionName")) {
                    info.setNewVersionName(xpp.nextText());
                } else if (TextUtils.equals(tag, "url")) {
                    info.setUrl(xpp.nextText());
                } else if (TextUtils.equals(tag, "md5")) {
                    info.setMd5(xpp.nextText());
                } else if (TextUtils.equals(tag, "size")) {
                    // A size made only of digits is parsed as a long; anything else, e.g. "12.5"
                    // or "-1", gives 0.
                    String size = xpp.nextText().trim();
                    info.setSize(TextUtils.isDigitsOnly(size) && size.length() > 0 ? Long.parseLong(size) : 0);
                } else if (TextUtils.equals(tag, "desc")) {
                    info.setDesc(xpp.nextText());
                } else if (TextUtils.equals(tag, "enforce")) {
                    // Only the value 1 makes the upgrade enforced; any other number leaves it
                    // optional.
                    info.setEnforce(CommonUtils.parseInt(xpp.nextText()) == 1);
                }
            }
            eventType = xpp.next();
        }
        // A status other than 0 fails the parse and leaves nvInfo unchanged.
        if (statusCode != 0) {
            return false;
        }
        info.setCurrVersionName(CommonUtils.getAppVersionName(context));
        // There is a new version only if the server's code is higher than the installed one and
        // the url passes isStringInvalid. For example, 12 against an installed 11 gives true,
        // while an equal code gives false.
        info.setHasNewVersion(info.getNewVersionCode() > CommonUtils.getAppVersionCode(context)
                && !CommonUtils.isStringInvalid(info.getUrl()));
        nvInfo = info;
        return true;
    }
}
