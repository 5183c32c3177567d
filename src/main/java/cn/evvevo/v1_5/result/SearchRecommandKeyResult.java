/*
 * Collects recommended search keywords from an XML response. Each name's text is held until the
 * enclosing keyword closes, and only then added to the list. A nonzero status stops parsing with
 * false. Otherwise every keyword is gathered and the result is true.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchRecommandKeyResult extends BaseResult{

	private static final String TAG = "SearchRecommandKeyResult";
	/**
	 * Created once and cleared at the start of each parse, so getRecomKeyList always returns the
	 * same list object. A parse that stops early leaves the keywords read so far.
	 */
	private List<String> mRecommandKeyList = new LinkedList<String>();
	public SearchRecommandKeyResult(Context context) {
		super(context);
	}
	public List<String> getRecomKeyList(){
		return mRecommandKeyList;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is != null){
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(is, "UTF-8");
			int eventType = xpp.getEventType();
			String tagName = null;
			String hotkeyName = null;
			mRecommandKeyList.clear();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = xpp.getName();
					if (!CommonUtils.isStringInvalid(tagName)) {
						if (TextUtils.equals(tagName, "status")) {
							extractCode(xpp);
							if (statusCode != 0) {
								return false;
							}
						} else if (TextUtils.equals(tagName, "msg")) {
							extractMsg(xpp);
						}else if("keywords".equals(tagName)){
							
						}else if("keyword".equals(tagName)){
							
						}else if ("name".equals(tagName)) {
							// If a keyword holds several names, each overwrites the last, so only
							// the final one is added.
							hotkeyName = xpp.nextText();
						}						
					}
					break;

				case XmlPullParser.END_TAG:
					tagName = xpp.getName();
					if (!CommonUtils.isStringInvalid(tagName)) {
						if ("keywords".equals(tagName)) {
							
						}else if("keyword".equals(tagName)){
							if(hotkeyName != null){
								mRecommandKeyList.add(hotkeyName);
								// Clearing the held name keeps a keyword without a name from
								// reusing the previous keyword's text.
								hotkeyName = null;
							}
						}
					}
					break;
				}
				eventType = xpp.next();
			}
			
			// True even when no keyword was found; false only for a null stream or a nonzero
			// status.
			return true;
		}
		return false;
	}

}
