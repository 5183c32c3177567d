/*
 * Parses an XML sports schedule into a SportGameSet, read through getSportGameSet. The document
 * nests date groups inside datelist and games inside each group's videolist. parseResponse keeps
 * one working list and one current object per level and fills the current object from its child
 * tags. Each finished piece is linked to its parent only when its element closes. A type element
 * sets the set's type wherever it appears.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.SportGameSet;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 体育：视频更新 解析日期赛程
 */
public class GetSportGameSetResult extends BaseResult {

    /** 体育赛事列表 **/
    private SportGameSet mSportGameSet;

    /**
     * @return {@link #mSportGameSet}
     */
    public SportGameSet getSportGameSet() {
        return mSportGameSet;
    }

    /**
     * @param context
     */
    public GetSportGameSetResult(Context context) {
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
        mSportGameSet = new SportGameSet();
        // 赛程日期组合
        ArrayList<SportGameSet.SportGameGroup> sportGameGroupList = null;
        SportGameSet.SportGameGroup sportGameGroup = null;
        // 赛程组合
        ArrayList<SportGameSet.SportGame> sportGameList = null;
        SportGameSet.SportGame sportGame = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                // 请求取消
                return false;
            }
            // Null for text events, which therefore match none of the branches below.
            String tagName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "type")) {
                        mSportGameSet.setType(CommonUtils.parseInt(parser
                                .nextText()));
                    } else if (TextUtils.equals(tagName, "datelist")) {
                        sportGameGroupList = new ArrayList<SportGameSet.SportGameGroup>();
                    } else if (TextUtils.equals(tagName, "group")) {
                        sportGameGroup = new SportGameSet.SportGameGroup();
                    } else if (TextUtils.equals(tagName, "date")) {
                        // date and week are written to the group opened by the latest group tag,
                        // so they must sit inside a group.
                        sportGameGroup.setDate(parser.nextText());
                    } else if (TextUtils.equals(tagName, "week")) {
                        sportGameGroup.setWeek(parser.nextText());
                    } else if (TextUtils.equals(tagName, "videolist")) {
                        sportGameList = new ArrayList<SportGameSet.SportGame>();
                    } else if (TextUtils.equals(tagName, "video")) {
                        sportGame = new SportGameSet.SportGame();
                    } else if (TextUtils.equals(tagName, "id")) {
                        // id, img, title and score go to the game opened by the latest video tag.
                        sportGame.setId(parser.nextText());
                    } else if (TextUtils.equals(tagName, "img")) {
                        sportGame.setPoster(parser.nextText());
                    } else if (TextUtils.equals(tagName, "title")) {
                        sportGame.setTitle(parser.nextText());
                    } else if (TextUtils.equals(tagName, "score")) {
                        sportGame.setScore(parser.nextText());
                    }
                    break;
                // Close tags link each level to its parent. video joins the game list, videolist
                // becomes the current group's game list, group joins the group list, and datelist
                // hands that list to the set. For example, one group holding a date, a week and a
                // videolist with one video produces one group with one game.
                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(tagName, "video")) {
                        sportGameList.add(sportGame);
                    } else if (TextUtils.equals(tagName, "videolist")) {
                        sportGameGroup.setGameList(sportGameList);
                    } else if (TextUtils.equals(tagName, "group")) {
                        sportGameGroupList.add(sportGameGroup);
                    } else if (TextUtils.equals(tagName, "datelist")) {
                        mSportGameSet.setSportGameGroupList(sportGameGroupList);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Success does not depend on any group or game being found; only cancellation returns
        // false.
        return true;
    }
}
