/*
 * Parses an XML channel list into ChannelInfo objects returned by getChannels. Leaf elements
 * update local values during a single pull-parser pass. Each closing item element creates one
 * ChannelInfo from the current values and sets its channel picture separately.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.ChannelInfo;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelResult extends BaseResult{
    private static final String TAG = "ChannelCategoryTypeResult";
    /**
     * Created anew on each parseResponse call; it is null before the first parse.
     */
    private List<ChannelInfo> channels;

    public ChannelResult(Context context) {
        super(context);
    }

    public List<ChannelInfo> getChannels(){
        return this.channels;
    }

    @Override
    protected boolean parseResponse(InputStream input) throws Exception {
        boolean result = false;

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(input, "UTF-8");
        int eventType = xpp.getEventType();

        String id = null, name = null, category = null, channelImg = null;
        int chid = 0;

        channels = new ArrayList<ChannelInfo>();
        // Success is fixed at true before parsing. An empty list is a valid result, while
        // malformed XML or a non-numeric chid throws instead.
        result = true;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = xpp.getName();
                    if ("channelid".equals(tagName)) {
                        id = xpp.nextText();
                    }
                    if ("name".equals(tagName)) {
                        name = xpp.nextText();
                    }
                    if ("channelcate".equals(tagName)) {
                        category = xpp.nextText();
                    }
                    if("chid".equals(tagName)){
                        // Blank chid text leaves chid at its previous value, which is 0 for the
                        // first item. Example: <chid>12</chid> gives 12. Text such as "x" makes
                        // Integer.valueOf throw NumberFormatException out of parseResponse.
                        String chidStr = xpp.nextText();
                        if(chidStr != null && !"".equals(chidStr)){
                            chid = Integer.valueOf(chidStr);
                        }
                    }
                    if ("channelImg".equals(tagName)) {
                        channelImg = xpp.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xpp.getName();
                    if ("item".equals(tagName)) {
                        // The picture is applied through setChannelPic rather than the
                        // constructor. Values not present in this item keep whatever the previous
                        // item set.
                        ChannelInfo channel = new ChannelInfo(id,name,chid,category);
                        channel.setChannelPic(channelImg);
                        this.channels.add(channel);
                    }
                    break;
            }
            eventType = xpp.next();
        }
        Log.d(TAG, "channelProgram.SIZE:1" + channels.size());
        return result;
    }

}
