/*
 * Parses a tag list XML into ChannelCategory objects, each built from a Tag element's id and name
 * and appended at the Tag end tag. The list is created by the Taglist start tag. A non-zero status
 * ends the parse early with false.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.ChannelCategory;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SportOtherCategoryResult extends BaseResult {
	private static final String TAG = SportOtherCategoryResult.class.getSimpleName();
	private List<ChannelCategory> mChannelCategorys = null;

	public SportOtherCategoryResult(Context context) {
		super(context);
	}
	
	public List<ChannelCategory> getChannelCategoryList(){
		return mChannelCategorys;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		ChannelCategory channelCategory = null;
		while (XmlPullParser.END_DOCUMENT != eventType) {
			if (XmlPullParser.START_TAG == eventType) {
				String name = parser.getName();
				
				if(TextUtils.equals(name, "status")){
					extractCode(parser);
					// statusCode is filled by the inherited extractCode. On this early return,
					// mChannelCategorys keeps whatever it held at that moment.
					if(0 != statusCode){
						return false;
					}
				}
				
				if(TextUtils.equals(name, "Taglist")){
					mChannelCategorys = new ArrayList<ChannelCategory>();
				} else if(TextUtils.equals(name, "Tag")){
					channelCategory = new ChannelCategory();
				} else if(TextUtils.equals(name, "id")){
					// Writes into the category opened by the last Tag start tag, so id and name
					// are expected inside a Tag.
					channelCategory.setId(parser.nextText());
				} else if(TextUtils.equals(name, "name")){
					channelCategory.setName(parser.nextText());
				}
			} else if(XmlPullParser.END_TAG == eventType){
				String name = parser.getName();
				if(TextUtils.equals(name, "Tag")){
					if(null != channelCategory){
						mChannelCategorys.add(channelCategory);
					}
					channelCategory = null;
				}
			}
			
			eventType = parser.next();
		}
		
		// The parse succeeds when a Taglist start tag was seen, even if it contained no Tag.
		return null == mChannelCategorys ? false : true;
	}

}
