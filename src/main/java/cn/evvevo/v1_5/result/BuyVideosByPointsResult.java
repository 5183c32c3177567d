/*
 * Parses an XML reply to an exchange of points for a video. Status and msg are read through the
 * inherited extract helpers, and the current and needed point counts through Integer.valueOf.
 * isFail then compares the parsed status code with 1.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <p>
 * Title: BuyVideosByPointsResult.java
 * </p>
 * <p>
 * Description: 积分兑换视频接口响应数据
 * </p>
 */
public class BuyVideosByPointsResult extends BaseResult {
	public static final String TAG = "BuyVideosByPointsResult";
	private int mCurrentPoint;
	private int mNeedPoint;
	
	public int getCurrentPoint() {
		return mCurrentPoint;
	}

	public int getNeedPoint() {
		return mNeedPoint;
	}

	public boolean isFail() {
		// Only status 1 counts as failure; any other code returns false here.
		return statusCode == 1;
	}
	
	public BuyVideosByPointsResult(Context context) {
		super(context);
	}
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		if (is != null) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(is, "utf-8");

			int eventType = xpp.getEventType();
			String tagName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// The inherited parseNeeded flag is checked before every event, so clearing it
				// stops parsing and makes the method return false.
				if (!parseNeeded)
					return false;

				// getName returns null for non-tag events, which then match none of the branches.
				tagName = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("status".equals(tagName)) {
						extractCode(xpp);
					} else if ("msg".equals(tagName)) {
						extractMsg(xpp);
					} else if ("currentPoint".equals(tagName)) {
						// Integer.valueOf throws on empty or non-numeric text, ending the parse
						// with that exception.
						mCurrentPoint = Integer.valueOf(xpp.nextText());
					} else if ("needPoint".equals(tagName)) {
						mNeedPoint = Integer.valueOf(xpp.nextText());
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

			if (is != null) {
				// The stream is closed only when parsing reaches the end of the document.
				is.close();
			}

			return true;
		}

		// A null stream yields false without parsing.
		return false;
	}

}
