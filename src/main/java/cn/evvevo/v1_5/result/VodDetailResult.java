/*
 * Parses an XML video-detail response into one FileInfo: the instance given to the constructor, or
 * a new one if none was given. A pull loop dispatches on tag names. Until the video element opens
 * a source list, only status is read. After that, top-level tags write straight into the FileInfo.
 * A source tag opens a FileInfo.Source that gathers its own fields and LanguageBean entries until
 * its end tag appends it to the list. Once the document ends, the list replaces detail.sources
 * only if it holds at least one source.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.bean.LanguageBean;
import cn.evvevo.v1_5.util.Utils;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Results are written into the FileInfo held in detail, so a caller that passes its own instance
 * reads the parsed values from that object.
 */
public class VodDetailResult extends BaseResult {

    /** 标签，用于标示语言. */
	public static final int LANGUAGE_TAG = 1;
	/** 标签，用于标示分辨率. */
	public static final int RESOLVTION_TAG = LANGUAGE_TAG + 1;
    
    /**
     * May be null at construction, in which case parseResponse creates a fresh FileInfo that is
     * reachable only through this field.
     */
    private FileInfo detail;
    
    public VodDetailResult(Context context, FileInfo fi) {
        super(context);
        detail = fi;
    }
    
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        if (is != null) {
            if (detail == null) {
                detail = new FileInfo();
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            // source is non-null only between a source start tag and the matching end tag, and
            // languageBean only between a language start tag and its end tag. Both steer where
            // child tags are written.
            FileInfo.Source source = null;
            LanguageBean languageBean = null;
            List<FileInfo.Source> sources = null;
            // Only the first most element is read; later most tags are skipped without consuming
            // their text.
            boolean parseMost = true;

            parser.setInput(is, "UTF-8");

            // nextText leaves the parser on the element's end tag, and the loop's next() then
            // moves past it. So the END_TAG case sees only elements whose text was not read, such
            // as source and language.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                    .next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // Each video start tag replaces the list, so sources gathered under an
                        // earlier video element are dropped.
                        if (tag.equalsIgnoreCase("video")) { //列表创建
                            //后面没有节点针对该节点，所以无法在后面创建，否则下次有数据过来解析数据添加不到bean中
                            sources = new ArrayList<FileInfo.Source>();
                        }
                        else if(tag.equalsIgnoreCase("status")){
                        	// This is tested before the sources check, so status is stored even
                        	// before the video element opens.
                        	detail.status = parser.nextText();
                        }
                        else if (sources != null){//sources != null 为了在设置好后再开始解析数据
                        	if (tag.equalsIgnoreCase("channel")){//没有节点代表一条数据的开始
                        		detail.channel = parser.nextText();
                        	}
                        	else if (tag.equalsIgnoreCase("id") && source == null) {
                                // While no source is open, id and name describe the video itself;
                                // inside a source element the same tags fall through to the source
                                // branch below.
                                detail.fileId = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("name") && source == null) {
                                detail.fileName = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("channelId")) {
                                detail.channelId = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("cate")) {
                                detail.cateName = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("area")) {
                                detail.area = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("screenTime")) {
                                detail.screenTime = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("duration")) {
                                detail.duration = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("isFinish")) {
                                String str = parser.nextText();
                                // TextUtils.isEmpty already covers null and zero length. Empty
                                // text becomes "0", so an empty isFinish element yields 0 and "1"
                                // yields 1.
                                if (TextUtils.isEmpty(str) || str.length() == 0) {
                                	str = "0";
                                }
                                detail.isFinish = Integer.valueOf(str);
                            }
                            else if (tag.equalsIgnoreCase("performer")) {
                                // Non-empty text is passed through Utils.handleString before it is
                                // stored; empty text is stored unchanged.
                                detail.performer = parser.nextText();
                                if (!TextUtils.isEmpty(detail.performer)) {
                                    detail.performer = Utils.handleString(detail.performer);
                                }
                            }                            
                            else if (tag.equalsIgnoreCase("director")) {
                                detail.director = parser.nextText();
                                if (!TextUtils.isEmpty(detail.director)) {
                                    detail.director = Utils.handleString(detail.director);
                                }
                            }
                            else if (tag.equalsIgnoreCase("annotation")) {
                                detail.annotation = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("hasLive")) {
                                String str = parser.nextText();
                                if (TextUtils.isEmpty(str) || str.length() == 0) {
                                	str = "0";
                                }
                                // Same rule as isFinish: an empty hasLive gives 0 and any other
                                // text must be an integer.
                                detail.hasLive = Integer.valueOf(str);
                            }
                            else if (tag.equalsIgnoreCase("isFav")) {
                                String str = parser.nextText();
                                if (TextUtils.isEmpty(str) || str.length() == 0) {
                                }
                            }
                            else if (tag.equalsIgnoreCase("reputation")) {
                                // The reputation element is kept in the rating field.
                                detail.rating = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("totalInfo")) {
                                String str = parser.nextText();
                                // An empty totalInfo leaves the field as it was, which matters
                                // when a caller-supplied FileInfo is reused.
                                if (!TextUtils.isEmpty(str)) {
                                    detail.totalInfo = new Integer(str);
                                }
                            }
                            else if (tag.equalsIgnoreCase("totalPoint")) {
                                detail.totalPoint = parser.nextText();                        
                            }
                            else if (tag.equalsIgnoreCase("smallImg")) {
                                detail.imgUrl = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("tip")) {
                                String str = parser.nextText();
                                // Like trample below, an empty value leaves the earlier count in
                                // place instead of resetting it to 0.
                                if(null != str && !TextUtils.isEmpty(str))                        
                                    detail.tip = Integer.parseInt(str);
                            }
                            else if (tag.equalsIgnoreCase("trample")) {
                                String str = parser.nextText();
                                if(null != str && !TextUtils.isEmpty(str))    
                                    detail.trample = Integer.parseInt(str);
                            }
                            else if (tag.equalsIgnoreCase("status")) {
                                detail.status = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("most")) {
                                if (parseMost) {
                                    String str = parser.nextText();
                                    // An empty most element gives 0; "3" gives 3.
                                    if (str.length() == 0) {
                                        detail.most = 0;
                                    }
                                    else {
                                        detail.most = Integer.valueOf(str);
                                    }
                                    parseMost = false;
                                }
                            }
                            else if (tag.equalsIgnoreCase("source")) { //针对当前源创建节点
                                // A new Source replaces any open one; tags up to its end tag fill
                                // this object.
                                source = new FileInfo.Source();
                            }
                            else if (source != null) { //只有创建了节点才能添加数据
                                if (tag.equalsIgnoreCase("id")) {
                                    source.id = parser.nextText();
                                }
                                else if (tag.equalsIgnoreCase("name")) {
                                    source.name = parser.nextText();
                                }
                                else if (tag.equalsIgnoreCase("logo")) {
                                    source.logo = parser.nextText();
                                }
                                else if (tag.equalsIgnoreCase("meta_duration")){
                                	source.duration = parser.nextText();
                                	Log.i("count ", "source.duration is "+source.duration);
                                }
                                else if (tag.equalsIgnoreCase("videoMetaId")){
                                	source.videoMetaId = parser.nextText();
                                	Log.i("videoMetaId ", "videoMetaId"+source.videoMetaId);
                                }
                                else if (tag.equalsIgnoreCase("playpoint")){
                                	source.playPoints = parser.nextText();
                                	Log.i("count ", "source.duration is "+source.playPoints);
                                }
                                else if (tag.equalsIgnoreCase("downloadpoint")){
                                	source.downloadPoints = parser.nextText();
                                	Log.i("count ", "source.duration is "+source.downloadPoints);
                                }
                                else if (tag.equalsIgnoreCase("playPurchaseStatus")){
                                	// Only the value 1 sets buyToPlay; 0, 2 or any other integer
                                	// leaves it false.
                                	int playStaus = Integer.valueOf(parser.nextText());
                                	source.buyToPlay = playStaus == 1 ? true : false;
                                	Log.i("count ", "source.duration is "+source.buyToPlay);
                                }
                                else if (tag.equalsIgnoreCase("downPurchaseStatus")){
                                	int downloadStaus = Integer.valueOf(parser.nextText());
                                	source.buyToDonwload = downloadStaus == 1 ? true : false;
                                	Log.i("count ", "source.duration is "+source.buyToDonwload);
                                }
                                else if (tag.equalsIgnoreCase("meta_total")){
                                	// meta_total is stored as childCnt and must be an integer.
                                	source.childCnt = Integer.valueOf(parser.nextText());
                                	Log.i("count ", "source.duration is "+source.childCnt);
                                }
                                else if (tag.equalsIgnoreCase("language") || tag.equalsIgnoreCase("resolution")){
                                	//语言及分辨率数据都加入同一节点中，所以此处需要分开解析
                                	if (tag.equals("resolution")) {
                                		// A resolution element carries its value as plain text, so
                                		// the bean is built from it, tagged and added at once.
                                		// Because nextText consumes its end tag, the END_TAG case
                                		// never handles it.
                                		languageBean = new LanguageBean(parser.nextText());
                                		languageBean.setTag(RESOLVTION_TAG);
                                		source.languageBeans.add(languageBean);
                                		languageBean = null;
									}else if (tag.equalsIgnoreCase("language")) {
										// A language element holds child elements, so an empty
										// bean is opened here, filled by language_id and
										// language_name, and appended when the language end tag
										// arrives.
										languageBean = new LanguageBean("");
										languageBean.setTag(LANGUAGE_TAG);
									}
                                }
                                else if (languageBean != null) {
									// language_id must be an integer; other child tags of a
									// language element are ignored.
									if (tag.equalsIgnoreCase("language_id")) {
										int id = Integer.valueOf(parser.nextText());
										languageBean.setId(id);
									}else if (tag.equalsIgnoreCase("language_name")) {
										String name = parser.nextText();
										languageBean.setName(name);
									}
								}
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // Sources that never received an id are not added to the list.
                        if (endTag.equalsIgnoreCase("source") && source.id != null) {
                            sources.add(source);
                            source = null;
                        }
                        else if (endTag.equalsIgnoreCase("language") || endTag.equalsIgnoreCase("resolution")) {
                        	// Reached for the language end tag; this appends the bean opened at
                        	// the matching start tag to the current source.
                        	source.languageBeans.add(languageBean);
                        	languageBean = null;
						}
                        break;
                    default:
                }
            }
            is.close();
            // An absent or empty list leaves detail.sources untouched, so sources already present
            // in a caller-supplied FileInfo survive a response that has none.
            if (sources != null && !sources.isEmpty()) {
                detail.sources = sources;
            }
            return true;
        }

        return false;
    }
}
