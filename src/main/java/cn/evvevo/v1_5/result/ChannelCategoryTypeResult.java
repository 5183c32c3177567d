/*
 * Parses an XML list of channel category types into objects built from each item's name and type.
 * Values are taken from the name and type tags as they appear and turned into one object when the
 * item end tag closes.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.ChannelCategoryType;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelCategoryTypeResult extends BaseResult {
	private static final String TAG = "ChannelCategoryTypeResult";
	private List<ChannelCategoryType> channelCategoryTypes;
	private Context context;

	public ChannelCategoryTypeResult(Context context) {
		super(context);
		this.context = context;
	}
	public List<ChannelCategoryType> getChannelCategoryType() {
		return channelCategoryTypes;
	}
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {

		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    factory.setNamespaceAware(true);
	    XmlPullParser xpp = factory.newPullParser();
	    xpp.setInput(is,"UTF-8");
		int eventType = xpp.getEventType();
		// name and type are not reset between items. An item lacking one of these tags reuses the
		// previous item's value, or null and 0 for the first item.
		String name = null;
		int type = 0;
		// Created fresh on each parse, so a document without items still yields an empty list
		// rather than null.
		channelCategoryTypes = new ArrayList<ChannelCategoryType>();
		while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                String elementName = xpp.getName();
                if("name".equals(elementName)){
                    name = xpp.nextText();
                }
                if("type".equals(elementName)){
                    String typeStr = xpp.nextText();
                    // Empty text keeps the previous type; non-numeric text makes Integer.valueOf
                    // throw.
                    if(typeStr != null && typeStr.length() > 0){
                        type  = Integer.valueOf(typeStr);
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if("item".equals(xpp.getName())){
                    // One object per item end tag, in document order.
                    ChannelCategoryType channelCategory = new ChannelCategoryType(name,type);
                    channelCategoryTypes.add(channelCategory);
                }
                break;
            }
            eventType = xpp.next();
        }
		return true;
	}
}
