/*
 * Builds a list of ChannelProgram entries from an XML programme listing, one per progevent
 * element, exposed through getChannelPrograms. The parser makes a single forward pass. Leaf
 * elements overwrite local strings, and the closing progevent tag snapshots them into a new entry.
 * Channel-level values, namely channelid, channelImg and a name outside any progevent, are shared
 * by every entry created after they appear.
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
 * @ClassName: ChannelProgramResult.java
 * @Description:直播结果解析类
 *
 */
public class ChannelProgramResult extends BaseResult {
    private static final String TAG = "ChannelCategoryTypeResult";
    /**
     * Reassigned to a fresh list at the start of every parse. It stays null until parseResponse
     * has been called once.
     */
    private List<ChannelProgram> channelPrograms;
    private boolean isProgramXml = false;

    public ChannelProgramResult(Context context) {
        super(context);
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
        String channelid = null, channelName=null, channelPic = null;

        channelPrograms = new ArrayList<ChannelProgram>();
        // Set to true before the loop starts. The method therefore never reports failure for
        // well-formed input, even when no programmes are found, and parse errors propagate as
        // exceptions.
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
                    // A name element is routed by the progevent flag. The same tag name carries
                    // the programme title inside a progevent and the channel name outside one.
                    if ("name".equals(tagName)) {
                        //如果和<channelname>节点中的name同名，直接赋值给channelName，否则给name赋值
                        if(isProgramXml) {
                            name = xpp.nextText();
                        } else {
                            channelName=xpp.nextText();
                        }
                    }
                    if ("channelImg".equals(tagName)) {
                        // Unlike the other listing fields, the channel image is only meaningful
                        // once per channel. It is still reused for each later progevent because
                        // the local is never cleared.
                        channelPic = xpp.nextText();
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
                    // Only container end tags reach this case. Each leaf element's end tag is
                    // consumed by nextText and skipped by the following xpp.next().
                    if ("progevent".equals(tagName)) {
                        //"progevent"对应的值已经取完，完成赋值，关闭isProgramXml标志位
                        isProgramXml=false;
                        // The channel picture is passed as the last argument. Example: channelImg
                        // "a.png" followed by two progevents gives two entries that both carry
                        // "a.png".
                        channelProgram = new ChannelProgram(0,id,iconId,name,timeStart,timeEnd,category,img,channelid,channelName,channelPic);
                        this.channelPrograms.add(channelProgram);
                    }
                    break;
            }
            eventType = xpp.next();
        }
        Log.d(TAG, "channelProgram.SIZE:" + channelPrograms.size());
        return result;
    }
}
