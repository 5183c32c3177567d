/*
 * Parses a namespace-aware XML reply into a UrlItem whose urls map holds lists of addresses keyed
 * by a running count of url tags. A url outside urlbk gets its own one-entry list, while the urls
 * inside a urlbk are grouped into a single list stored when urlbk closes.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.UrlItem;

import com.velbeno.clientcommon.BaseResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VodQQXmlUrlResult extends BaseResult {

	private static final String TAG = "VodQQXmlUrlResult";

	private UrlItem urlItem;

	public VodQQXmlUrlResult(Context context) {
		super(context);
	}

	public UrlItem getUrlItem() {
		return urlItem;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser kXmlParser = factory.newPullParser();
		int keys = 0;
		String v = "";
		kXmlParser.setInput(is, "utf-8");
		int eventType = kXmlParser.getEventType();
		List<String> mutilsUrls = null;
		boolean mutilUrl = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String n = kXmlParser.getName();
					if ("vd".equals(n)) {
						// A vd element must come before any url, ui or vt tag, since those write
						// into the UrlItem created here.
						urlItem = new UrlItem();
					} else if (n.equals("url")) {
						v = kXmlParser.nextText();
						keys++;
						if (mutilUrl) {
							if (mutilsUrls != null) mutilsUrls.add(v);
						} else {
							mutilsUrls = new ArrayList<String>();
							mutilsUrls.add(v);
							// Example: url a, then a urlbk holding urls b and c, gives key "1" to
							// [a] and, when urlbk closes, key "3" to [b, c], using the count of
							// the last url read.
							urlItem.urls.put(keys + "", mutilsUrls);
						}
					} else if (n.equals("urlbk")) {
						mutilUrl = true;
						mutilsUrls = new ArrayList<String>();
					} else if (n.equals("ui")) {
						// ui takes v, the text of the most recently read url or vt tag, not its
						// own content.
						urlItem.ui = v;
					} else if (n.equals("vt")) {
						v = kXmlParser.nextText();
						urlItem.vt = v;
					}
					break;
				case XmlPullParser.END_TAG:
					if (kXmlParser.getName().equals("urlbk")) {
						urlItem.urls.put(keys+"", mutilsUrls);
						mutilUrl = false;
					}
			}
			eventType = kXmlParser.next();
		}
		return true;
	}
}
