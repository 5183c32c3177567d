/*
 * Parses an XML programme listing into ChannelProgram objects that callers read through
 * getChannelPrograms after parseResponse has run. A pull parser walks the document once. Leaf
 * elements fill local strings, and each closing progevent turns the values held at that moment
 * into one ChannelProgram. The channelid value and a name read outside any progevent are attached
 * to every programme built after them. No channel picture is passed for this listing.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelProgram;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @ClassName: ChannelDaysProgramResult.java
 * @Description:直播结果解析类
 *
 */
public class ChannelDaysProgramResult extends BaseResult {
    private static final String TAG = "ChannelCategoryTypeResult";
    /**
     * Replaced by a new list on each parseResponse call, so it is null before the first parse and
     * afterwards holds only the latest response's programmes.
     */
    private List<ChannelProgram> channelPrograms;
    private boolean isProgramXml = false;
    private Context context;

    public ChannelDaysProgramResult(Context context) {
        super(context);
        this.context=context;
    }

    public List<ChannelProgram> getChannelPrograms(){
        return this.channelPrograms;
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        boolean result = false;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");
        int eventType = xpp.getEventType();
        String id = null, iconId = null, name = null, timeStart = null, timeEnd = null, category = null, img = null;
        String channelid = null, channelName=null;
        channelPrograms = new ArrayList<ChannelProgram>();
        // Success is decided before any tag is read. A response with no progevent elements still
        // returns true with an empty list, and malformed XML surfaces as an exception instead.
        result = true;
        ChannelProgram channelProgram;
        String tagName = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    tagName = xpp.getName();
                    //#boolean变量注释：判断进入到<progevent>节点内部 True：表示进入节点内部
                    if("progevent".equals(tagName)){
                        isProgramXml=true;
                    }
                    if ("channelid".equals(tagName)) {
                        // nextText returns the element's text and leaves the parser on that
                        // element's end tag. The xpp.next() at the bottom of the loop then steps
                        // past it, so the END_TAG case only ever sees container elements such as
                        // progevent.
                        channelid = xpp.nextText();
                    }
                    if ("name".equals(tagName)) {
                        //如果和<channelname>节点中的name同名，直接赋值给channelName，否则给name赋值
                        if(isProgramXml) {
                            // Example:
                            // <channelid>7</channelid><name>News</name><progevent><name>Evening</name></progevent>
                            // yields one programme named "Evening" with channelName "News".
                            name = xpp.nextText();
                        } else {
                            channelName=xpp.nextText();
                        }
                    }
                    if ("progid".equals(tagName)) {
                        id = xpp.nextText();
                    }
                    if ("iconid".equals(tagName)) {
                        iconId = xpp.nextText();
                    }
                    if ("timestart".equals(tagName)) {
                        timeStart = xpp.nextText();
                    }
                    if ("timeend".equals(tagName)) {
                        timeEnd = xpp.nextText();
                    }
                    if ("procate".equals(tagName)) {
                        category = xpp.nextText();
                    }
                    if ("img".equals(tagName)) {
                        img = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xpp.getName();
                    if ("progevent".equals(tagName)) {
                        //"progevent"对应的值已经取完，完成赋值，关闭isProgramXml标志位
                        isProgramXml=false;
                        // The leading 0 and the trailing null are fixed here. Every other argument
                        // is the text of the most recent matching element seen before this
                        // progevent closed.
                        channelProgram = new ChannelProgram(0,id,iconId,name,timeStart,timeEnd,category,img,channelid,channelName,null);
                        this.channelPrograms.add(channelProgram);
                    }
                    break;
            }
            eventType = xpp.next();
        }
        Log.d(TAG, "channelProgram.SIZE:1" + channelPrograms.size());
        return result;
    }
}
