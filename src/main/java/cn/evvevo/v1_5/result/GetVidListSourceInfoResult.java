/*
 * Parses an XML list of play sources for one episode and stores it in a VideoDetailInfo2 passed in
 * by the caller. Each video_source_info element becomes a VideoSourceInfo with an id, a name, a
 * meta id, point amounts, purchase flags and a nested Source. When the list element closes, the
 * list is set on the object's current drama. Because id and name occur both on a source info and
 * on its nested source, the parser tells them apart by element depth. After parsing, doExtraJob
 * may restore the source position from the viewing history.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：获取影片片源列表结果
 * @see BaseResult
 */
public class GetVidListSourceInfoResult extends BaseResult {

    /** 存放片源列表信息的Bean **/
    private VideoDetailInfo2 mVideoDetailInfo;

    /**
     * @return {@link #mVideoDetailInfo}
     */
    public VideoDetailInfo2 getVideoDetailInfo() {
        return mVideoDetailInfo;
    }

    /**
     * 
     * Instantiates a new gets the vid list source info result.
     *
     * @param context the context
     * @param videoDetailInfo2 the video detail info2
     */
	public GetVidListSourceInfoResult(Context context,
			VideoDetailInfo2 videoDetailInfo2) {
        super(context);
        mVideoDetailInfo = videoDetailInfo2;
    }

    @Override
    protected boolean parseResponse(InputStream in) throws Exception {

        XmlPullParserFactory factory;
        factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parse = factory.newPullParser();
        parse.setInput(in, "UTF-8");
        int eventType = parse.getEventType();
        VideoDetailInfo2.VideoSourceInfo videoSourceInfo = null;
        VideoDetailInfo2.Source source = null;
        List<VideoDetailInfo2.VideoSourceInfo> videoSourceList = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (!parseNeeded) {
                return false;
            }
            String tagName = parse.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (TextUtils.equals(tagName, "status")) {
                        // Status and message are read by the inherited helpers; they do not affect
                        // the value parseResponse returns.
                        extractCode(parse);
                    } else if (TextUtils.equals(tagName, "msg")) {
                        extractMsg(parse);
                    } else if (TextUtils.equals(tagName, "video_source_info_list")) {
                        videoSourceList = new ArrayList<VideoDetailInfo2.VideoSourceInfo>();
                    } else if (TextUtils.equals(tagName, "video_source_info")) {
                        videoSourceInfo = new VideoDetailInfo2.VideoSourceInfo();
                    } else if (TextUtils.equals(tagName, "id")) {
                        // Depth is read before nextText moves the parser. With the root at depth
                        // 1, the list at 2 and video_source_info at 3, an id directly under
                        // video_source_info is at depth 4 and one under its source at depth 5. An
                        // id at any other depth is read and dropped.
                        int currentLevel = parse.getDepth();
                        String value2 = parse.nextText();
                        if (currentLevel == 4) { // < video_source_info>
                                                 // 标签的id
                            videoSourceInfo.setId(value2);
                        } else if (currentLevel == 5) { // <source>标签的id
                            source.setId(value2);
                        }
                    } else if (TextUtils.equals(tagName, "name")) {
                        // Same depth rule as for id: depth 4 names the source info, depth 5 names
                        // its nested source.
                        int currentLevel = parse.getDepth();
                        String value2 = parse.nextText();
                        if (currentLevel == 4) { // < video_source_info>
                                                 // 标签下的name
                            videoSourceInfo.setName(value2);
                        } else if (currentLevel == 5) { // <source>标签下的name
                            source.setName(value2);
                        }
                    } else if (TextUtils.equals(tagName, "source")) {
                        source = new VideoDetailInfo2.Source();
                    } else if (TextUtils.equals(tagName, "videoMetaId")) {
                        videoSourceInfo.setMetaId(parse.nextText());
                    } else if (TextUtils.equals(tagName, "duration")
                            || TextUtils.equals(tagName, "otherSource")) {
                        // These elements are skipped without nextText, so their text and end
                        // events still pass through the loop and match nothing.
                        break;
                    } else if (TextUtils.equals(tagName, "playpoint")) {
                        // playpoint and downloadpoint are converted with CommonUtils.parseInt; the
                        // purchase flags below are converted by VideoInfoUtils.videoBuyStatus.
                        int point = CommonUtils.parseInt(parse.nextText());
                        videoSourceInfo.setPlayPointAmount(point);
                    } else if (TextUtils.equals(tagName, "downloadpoint")) {
                        int point = CommonUtils.parseInt(parse.nextText());
                        videoSourceInfo.setDownloadPointAmount(point);
                    } else if (TextUtils.equals(tagName, "playPayStatus")) {
                        videoSourceInfo.setPlayPurchased(VideoInfoUtils
                                .videoBuyStatus(parse.nextText()));
                    } else if (TextUtils.equals(tagName, "downloadPayStatus")) {
                        videoSourceInfo.setDownloadPurchased(VideoInfoUtils
                                .videoBuyStatus(parse.nextText()));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (TextUtils.equals(tagName, "source")) {
                        // Each closing source replaces the source info's source, so if there are
                        // several, the last one closed is kept; the reference is then cleared.
                        videoSourceInfo.setSource(source);
                        source = null;
                    } else if (TextUtils.equals(tagName, "video_source_info")) {
                        videoSourceList.add(videoSourceInfo);
                    } else if (TextUtils.equals(tagName, "video_source_info_list")) {
                        // The list reaches the caller's object only when this closing tag is seen.
                        // If the tag never closes, the current drama's source list stays
                        // unchanged.
                        mVideoDetailInfo.getCurrentDrama().setSourceList(
                                videoSourceList);
                    }
                    break;
                default:
                    break;
            }
            eventType = parse.next();
        }
        // Returns true whenever the document is read to its end without cancellation, whatever the
        // status element held.
        return true;
    }

    @Override
    protected boolean doExtraJob() {
        // The history lookup and the base class's doExtraJob run only when the current drama's
        // isNullSource() is true; otherwise the method returns true at once.
        if (mVideoDetailInfo.getCurrentDrama().isNullSource()) {
            VideoHistoryDBHelper dbHelper = VideoHistoryDBHelper
                    .getInstance(context);
            // History is looked up by the album id. When an entry exists, VideoInfoUtils turns its
            // source id into a position among the current drama's sources, and that position is
            // set as the one in use.
            VideoHistory history = dbHelper.getHistory(mVideoDetailInfo.getId());
            if (history != null) {
                mVideoDetailInfo.getCurrentDrama()
                .setCurrentUsedSourcePosition(
                        VideoInfoUtils.getSourcePositionBySourceId(
                                mVideoDetailInfo, history.getSourceId()));
            }
            return super.doExtraJob();
        }
        return true;
    }
}
