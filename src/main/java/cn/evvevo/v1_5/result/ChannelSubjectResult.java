/*
 * Parses a subject (topic) programme listing into ChannelProgram objects plus one background image
 * URL. A single pull-parser pass fills local strings from leaf elements. Each closing progevent
 * snapshots them into a new ChannelProgram added to the list behind getPrograms. The backpic
 * element may appear anywhere in the document and is stored straight into bgUrl, read through
 * getBgUrl. Channel-level values read outside a progevent are attached to every later programme.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.ChannelProgram;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @ClassName: ChannelSubjectResult.java
 * 专题节目的结果解析类
 *
 */
public class ChannelSubjectResult extends BaseResult {

    private static final String TAG = "ChannelCategoryTypeResult";
    /**
     * Reassigned on every parse, so it reflects only the most recent response.
     */
    private List<ChannelProgram> programs;
    private boolean isProgramXml = false;
    /**
     * Holds the text of the last backpic element seen. It stays null when the response has none
     * and keeps the previous parse's value if a later response omits it.
     */
    private String bgUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public List<ChannelProgram> getPrograms(){
        return this.programs;
    }

    public ChannelSubjectResult(Context context) {
        super(context);
        // Assigns the context field inherited from BaseResult; this class declares no context
        // field of its own.
        this.context = context;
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
        String channelid = null, channelPic=null, channelName=null;

        programs = new ArrayList<ChannelProgram>();
        // Set before any tag is read. A well-formed response without progevent elements therefore
        // succeeds with an empty list.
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
                        channelid = xpp.nextText();
                    }
                    if ("channelImg".equals(tagName)) {
                        channelPic = xpp.nextText();
                    }
                    // Inside a progevent, name is the programme title. Outside one, it is taken as
                    // the channel name. Example:
                    // <name>Sports</name><progevent><name>Final</name></progevent> gives title
                    // "Final" and channel "Sports".
                    if ("name".equals(tagName)) {
                        //如果和<channelname>节点中的name同名，直接赋值给channelName，否则给name赋值
                        if(isProgramXml) {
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
                    if("backpic".equals(tagName)){
                        // Unlike the other fields, this is written to an instance field during
                        // parsing rather than to a local. It is available even if no progevent
                        // follows.
                        bgUrl = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xpp.getName();
                    if ("progevent".equals(tagName)) {
                        //"progevent"对应的值已经取完，完成赋值，关闭isProgramXml标志位
                        isProgramXml=false;
                        // The leading 0 is fixed. Other arguments are the latest values read
                        // before this closing tag, including the shared channel id, name and
                        // picture.
                        channelProgram = new ChannelProgram(0,id,iconId,name,timeStart,timeEnd,category,img,channelid,channelName,channelPic);
                        this.programs.add(channelProgram);
                    }
                    break;
            }
            eventType = xpp.next();
        }
        return result;
    }
}
