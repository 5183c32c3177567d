/*
 * Parses an XML episode list into a VideoDetailInfo2 album, read through getAlbum. A video_list
 * element creates the album and a working list of Drama entries. The count, and each video_item's
 * id, name and duration, are copied in as they appear. Each episode is marked NORMAL for download
 * when its element closes, and the working list is attached to the album when video_list closes.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.util.ScaleUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：获取片源播放信息解析。
 * @see BaseResult
 */
public class GetSourcePlayInfoResult extends BaseResult {

    /** 播放信息的影片id **/
    private String mVideoId;

    /** 专辑 **/
    private VideoDetailInfo2 mAlbum;

    /**
     * Null until a video_list element is parsed, even after parseResponse has returned true.
     */
    public VideoDetailInfo2 getAlbum() {
        return mAlbum;
    }

    /**
     * Instantiates a new gets the source urls result.
     * @param context 上送上下文
     * @param videoId 电影的id 号
     */
    public GetSourcePlayInfoResult(Context context, String videoId) {
        super(context);
        mVideoId = videoId;
    }

    @Override
    protected boolean parseResponse(InputStream in) throws Exception {
        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parse = factory.newPullParser();
        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        List<VideoDetailInfo2.Drama> list = null;
        VideoDetailInfo2.Drama drama = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return false;
            }
            String tagName = parse.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "video_list")) {
                        // A second video_list element replaces both the album and the working
                        // list, dropping what was collected before.
                        mAlbum = new VideoDetailInfo2();
                        list = new ArrayList<VideoDetailInfo2.Drama>();
                    } else if (TextUtils.equals(tagName, "count")) {
                        mAlbum.setCount(CommonUtils.parseInt(parse.nextText()));
                    } else if (TextUtils.equals(tagName, "video_item")) {
                        drama = new VideoDetailInfo2.Drama();
                    } else if (TextUtils.equals(tagName, "id")) {
                        drama.setId(parse.nextText());
                    } else if (TextUtils.equals(tagName, "name")) {
                        drama.setTitle(parse.nextText());
                    } else if (TextUtils.equals(tagName, "duration")) {
                        drama.setDuration(parse.nextText());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(tagName, "video_item")) {
                        // Every parsed episode starts with download status NORMAL, whatever the
                        // response contains.
                        drama.setDownloadStatus(ScaleUtils.DownloadStatus.NORMAL);
                        list.add(drama);
                    } else if (TextUtils.equals(tagName, "video_list")) {
                        // Until this close tag is reached the album holds no drama list; the
                        // entries gathered so far live only in list.
                        mAlbum.setDramaList(list);
                    }
                    break;
            }
            eventType = parse.next();
        }
        // Returns true whenever the document is read to its end without cancellation, whether or
        // not any video_list appeared.
        return true;
    }

    @Override
    protected boolean doExtraJob() {
        return super.doExtraJob();
    }
}
