/*
 * Streams an XML recommendation reply into a RecommandAppGather. A status tag whose code is
 * nonzero aborts the parse. The total tag sets the count. Each item tag starts a RecommandAppInfo
 * that its child tags fill and whose closing tag adds it to the gather. The result is true only
 * when a gather was created, through a valid total or a closed item. A malformed total,
 * versionCode or appSize returns false instead.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.RecommandAppGather;
import cn.evvevo.v1_5.bean.RecommandAppInfo;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommandAppResult extends BaseResult {
	private static final String TAG = "RecommandAppResult";

    private static final FormatDebuger D = new FormatDebuger(TAG);

	private RecommandAppGather mGather = null;
	
	public RecommandAppResult(Context context) {
		super(context);
	}

	public RecommandAppGather getGather() {
		return mGather;
	}

	@Override
	protected boolean parseResponse(InputStream input) throws Exception {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		
		XmlPullParser parser;
		parser = factory.newPullParser();
		parser.setInput(input, "UTF-8");
		int eventType = parser.getEventType();
		RecommandAppInfo appinfo = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tagName= parser.getName();
				if(TextUtils.equals("status", tagName)){
					// statusCode is checked right after extractCode reads this tag, so a nonzero
					// status stops parsing before later tags.
					extractCode(parser);
					if (statusCode != 0) {
						return false;
					}
                }

                if (TextUtils.equals("total", tagName)) {
                	String strTotal = parser.nextText();
                	// matches() requires the trimmed text to be digits after an optional minus sign,
                	// so any other text is rejected here.
                	if (strTotal != null && strTotal.trim().matches("[-]?[0-9]+")) {
                		if (mGather == null) {
                			mGather = new RecommandAppGather();
                		}
                    	mGather.setTotal(Integer.parseInt(strTotal.trim()));
                	} else {
                		Log.e(TAG, "parseResponse, parse total{" + strTotal + "} failed");
                		return false;
                	}
                } else if(TextUtils.equals("appList", tagName)) {
                } else if(TextUtils.equals("item", tagName)) {
                	// A new item tag discards any item still open.
                	appinfo = new RecommandAppInfo();
                } else if(TextUtils.equals("appId", tagName)) {
                	// Child tags must sit inside an item; before the first item tag, or after one
                	// closes, appinfo is null and this call throws.
                	appinfo.setAppId(parser.nextText());
                } else if(TextUtils.equals("packageName", tagName)) {
                	appinfo.setPkName(parser.nextText());
                } else if(TextUtils.equals("appName", tagName)) {
                	appinfo.setAppName(parser.nextText());
                } else if(TextUtils.equals("versionName", tagName)) {
                	appinfo.setVersionName(parser.nextText());
                } else if(TextUtils.equals("versionCode", tagName)) {
                	String strVersionCode = parser.nextText();
                	// Only all-digit text, after trimming, passes this pattern.
                	if (strVersionCode != null && strVersionCode.trim().matches("[0-9]+")) {
                		appinfo.setVersionCode(Integer.parseInt(strVersionCode.trim()));
                	} else {
                		Log.e(TAG, "parseResponse, parse versionCode{" + strVersionCode + "} failed");
                		return false;
                	}
                } else if(TextUtils.equals("appSize", tagName)) {
                	String strAppSize = parser.nextText();
                	if (strAppSize != null && strAppSize.trim().matches("[-]?[0-9]+")) {
                		appinfo.setAppSize(Long.parseLong(strAppSize.trim()));
                		// The same text is also parsed as an int. A size that fits a long but not
                		// an int, such as "3000000000", throws NumberFormatException here after
                		// passing the pattern check.
                		appinfo.setDownloadTotalSize(Integer.parseInt(strAppSize.trim()));
                	} else {
                		Log.e(TAG, "parseResponse, parse appSize{" + strAppSize + "} failed");
                		return false;
                	}
                } else if(TextUtils.equals("appUrl", tagName)) {
                	String rawAppUrl = parser.nextText();
                	// The raw address is resolved against the host from HttpUtils.
                	appinfo.setAppUrl(CommonUtils.fixRequestUrl(HttpUtils.getHost(), rawAppUrl));
                } else if(TextUtils.equals("picUrl", tagName)) {
                	String rawPicUrl = parser.nextText();
                	appinfo.setPicUrl(CommonUtils.fixImageRequestUrl("tvportal.example", HttpUtils.getImageIp(), rawPicUrl));
                } else if(TextUtils.equals("md5", tagName)) {
                	appinfo.setMd5(parser.nextText());
                } else if(TextUtils.equals("apkType", tagName)) {
                	// apkType and point get no pattern check, so non-numeric text throws out of
                	// parseResponse instead of returning false.
                	appinfo.setApkType(Integer.parseInt(parser.nextText()));
                } else if(TextUtils.equals("qrcode", tagName)) {
                	appinfo.setQrcode(parser.nextText());
                } else if(TextUtils.equals("point", tagName)) {
                	appinfo.setPoint(Integer.parseInt(parser.nextText()));
                }
                break;

			case XmlPullParser.END_TAG:
				String nodeName = parser.getName();
                // Closing an item hands it to the gather and clears appinfo, so the next item
                // starts fresh.
                if(TextUtils.equals("item", nodeName)) {
                	if (mGather == null) {
            			mGather = new RecommandAppGather();
            		}
                	if (appinfo == null) {
                		Log.e(TAG, "parseResponse, appinfo is null");
                		return false;
                	}
                	mGather.addApp(appinfo);
                	appinfo = null;
                }
                break;

			default:
				break;
			}
			eventType = parser.next();
		}
		
		return mGather != null;
	}
	
}
