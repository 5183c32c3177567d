/*
 * Parses an XML help response into a level count, a list of levels and a list of rule texts, all
 * filled by parseResponse and then read through the three getters. A level start tag opens a level
 * object, the levelName and levelPoint tags after it fill that object, and the level end tag
 * appends it. Every item tag adds one rule wherever it appears.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.AccountHelpList;
import cn.evvevo.v1_5.bean.AccountHelpRule;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <p>
 * Title: AccountHelpResult.java
 * </p>
 * <p>
 * Description: 用户服务解析类
 * </p>
 */
public class AccountHelpResult extends BaseResult {
    /** 等级总数 */
    private String levelNum;
    /** 等级列表 */
    private List<AccountHelpList> levelList = new ArrayList<AccountHelpList>();

    /** 计分规则列表 */
    private List<AccountHelpRule> rules = new ArrayList<AccountHelpRule>();

    public AccountHelpResult(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 等级总数
     * 
     * @return 等级总数
     */
    public String getLevelNum() {
        return levelNum;
    }

    /**
     * 等级列表
     * 
     * @return 等级列表
     */
    public List<AccountHelpList> getLevelList() {
        return levelList;
    }

    /**
     * 信用规则列表
     * 
     * @return 信用规则列表
     */
    public List<AccountHelpRule> getRules() {
        return rules;
    }

    @Override
    protected boolean parseResponse(InputStream is) throws Exception {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput(is, "UTF-8");

        int eventType = xpp.getEventType();

        // Holds the level currently being built. The levelName and levelPoint tags write into this
        // object, so they rely on a level tag having opened before them.
        AccountHelpList levellist = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String elementName = xpp.getName();
                if (TextUtils.equals(elementName, "levelNum")) {
                    // Kept as the raw text and not compared with how many levels are actually
                    // parsed.
                    levelNum = xpp.nextText();
                } else if (TextUtils.equals(elementName, "level")) {
                    levellist = new AccountHelpList();
                } else if (TextUtils.equals(elementName, "levelName")) {
                    levellist.setLevelName(xpp.nextText());
                } else if (TextUtils.equals(elementName, "levelPoint")) {
                    levellist.setLevelPoint(xpp.nextText());
                } else if (TextUtils.equals(elementName, "item")) {
                    // Item tags are not tied to any level, so every one anywhere in the document
                    // becomes a rule.
                    rules.add(new AccountHelpRule(xpp.nextText()));
                }
                break;

            case XmlPullParser.END_TAG:
                if (TextUtils.equals(xpp.getName(), "level")) {
                    // Appending only here means a level is stored once its whole element has been
                    // read. Because both lists are created with the object, parsing twice into one
                    // instance appends to the earlier results.
                    levelList.add(levellist);
                }
                break;
            }
            eventType = xpp.next();
        }

        return true;
    }
}
