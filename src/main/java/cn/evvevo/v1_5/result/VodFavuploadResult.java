/*
 * Parses an XML list of favourite videos and appends one FileInfo per video_item element to the
 * list passed to the constructor. A video_item start tag opens a FileInfo marked as a favourite.
 * Child tags fill its id, name, duration, image URL and most value. The matching end tag appends
 * the entry and clears the slot. Entries already in the list are kept, with parsed ones added
 * after them.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.FileInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodFavuploadResult extends BaseResult {
    
    /**
     * Caller-owned list that receives the results; it must be non-null once a video_item closes,
     * because entries are added to it directly.
     */
    private List<FileInfo> favList;
    
    public VodFavuploadResult(Context context, List<FileInfo>  list) {
        super(context);
        favList = list;
    }
    
    @Override
    protected boolean parseResponse(InputStream is) throws Exception {
        if (is != null) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            
            FileInfo favInfo = null;
            
            parser.setInput(is, "UTF-8");
            
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                    .next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equalsIgnoreCase("total")) { 
                            String total = parser.nextText();
                            if (total.length() != 0) {
                                Integer.parseInt(total);
                            }
                        }
                        if (tag.equalsIgnoreCase("channelId")) {
                            favInfo.channelId = parser.nextText();
                        }
                        else if (tag.equalsIgnoreCase("video_item")) {
                            favInfo = new FileInfo();
                            // Every entry built from this response is marked with isFav 1.
                            favInfo.isFav = 1;
                        }
                        else if (favInfo != null){
                            if (tag.equalsIgnoreCase("id")) {
                                favInfo.fileId = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("name")) {
                                favInfo.fileName = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("duration")) {
                                favInfo.duration = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("smallImg")) {
                                favInfo.imgUrl = parser.nextText();
                            }
                            else if (tag.equalsIgnoreCase("most")) {
                                String str = parser.nextText();
                                // An empty most element gives 0; otherwise the text must be an
                                // integer, e.g. "5" gives 5.
                                if (str.length() == 0) {
                                    favInfo.most = 0;
                                }
                                else {
                                    favInfo.most = Integer.valueOf(str);
                                }
                                break;                            
                            } 
                        } 
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        // A video_item end tag with no open entry adds nothing.
                        if (endTag.equalsIgnoreCase("video_item") && favInfo != null) {
                            favList.add(favInfo);
                            favInfo = null;
                        }
                        break;
                    default:
                }
            }
            is.close();
            // Returns true for any non-null stream that parses, whether or not entries were found.
            return true;
        }
        return false;
    }
}
