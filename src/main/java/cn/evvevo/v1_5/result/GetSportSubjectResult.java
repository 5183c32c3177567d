/*
 * Parses an XML sports topic response into a list of SportVideoInfo entries and a background image
 * URL. The status and msg elements are handed to the inherited extractCode and extractMsg. Each
 * video element becomes one entry, filled from its id, title and img children and appended when it
 * closes. The outcome is decided by the status code left after parsing.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.SportVideoInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 体育：解析 专题
 */
public class GetSportSubjectResult extends BaseResult {

    /** 赛事列表 **/
    List<SportVideoInfo> videoList;
    
    /**大图片**/
    private String bigPic;

    public List<SportVideoInfo> getVideoList() {
		return videoList;
	}
    
    public String getBgUrl() {
    	return bigPic;
    }

	/**
     * @param context
     */
    public GetSportSubjectResult(Context context) {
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
        SportVideoInfo info = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 仅在文档开始时检查请求是否已取消
                    if (!parseNeeded)
                        return false;
                    break;

                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    if (TextUtils.equals(tagName, "status")) {
                        // The final return reads the inherited statusCode, so success rests on
                        // what the status handling leaves there.
                        extractCode(parser);
                    } else if (TextUtils.equals(tagName, "msg")) {
                        extractMsg(parser);
                    } else if (TextUtils.equals(tagName, "videolist")) {
                        videoList = new ArrayList<SportVideoInfo>();
                    } else if (TextUtils.equals(tagName, "video")) {
                        info = new SportVideoInfo();
                    } else if (TextUtils.equals(tagName, "id")) {
                        // id, title and img fill the entry opened by the latest video tag.
                        info.setVideoInfoId(parser.nextText());
                        Log.d("tttt", info.getVideoInfoId());
                    } else if (TextUtils.equals(tagName, "title")) {
                        info.setTitle(parser.nextText());
                    } else if (TextUtils.equals(tagName, "img")) {
                        info.setImg(parser.nextText());
                    } else if (TextUtils.equals(tagName, "bgPic")) {
                        bigPic = parser.nextText();
                    }
                    break;

                case XmlPullParser.END_TAG:
                    String name = parser.getName();
                    if (TextUtils.equals(name, "video")) {
                        videoList.add(info);
                    }
                    break;

                default:
                    break;
            }
            eventType = parser.next();
        }
        // Returns true only when statusCode is 0 after the whole document is read. The video list
        // may still be null or empty in that case.
        return statusCode == 0;
    }
}
