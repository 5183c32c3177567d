/*
 * Extracts play urls from a fetched page using the regular expressions that CommonData holds for a
 * regular type and source type. parseResponse reads the whole body and hands it to
 * parsePlaySourceWithRegular, which stores each resolved url in a stack that getUrls exposes.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.util.CommonData;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodQQUrlResult extends BaseResult {

	private static final String TAG = "SpeeTestResult";

	private Stack<String> urls;
	
	private PlaySourceRegularInfo.RegularType rType;
	
	private int sourceType;
	
	private Context mCtx ;
	
	public VodQQUrlResult(Context context, PlaySourceRegularInfo.RegularType rType, int sourceType) {
		super(context);
		this.rType = rType;
		this.sourceType = sourceType;
		mCtx = context;
	}

	public Stack<String> getUrls() {
		return urls;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		String content = CommonUtils.readStream(is);
		// For an empty body the stack is never created, so getUrls returns null while parsing
		// still reports success.
		if (!TextUtils.isEmpty(content)) {
			parsePlaySourceWithRegular(mCtx,content, rType,sourceType);
		}
		return true;
	}

	/**
	 * Matches each configured regular against the content and collects the resolved play urls.
	 */
	public List<String> parsePlaySourceWithRegular(Context context,
			String content, PlaySourceRegularInfo.RegularType type, int sourceType) {
		try {
			content = HttpUtils.replaceNewlines(content);
			final List<PlaySourceRegularInfo> mRegularList = CommonData.getInstance().getRegulars(type, sourceType);
			urls = new Stack<String>();
			 String url = null;
			for (PlaySourceRegularInfo regularInfo : mRegularList) {
				if (regularInfo != null) {
					final Pattern r = Pattern.compile(regularInfo.regular);
					final Matcher m = r.matcher(content);
					// Only the first match of each expression is used. Its group 1 is cleaned and
					// passed through HttpUtils.libParse before being pushed, so when two
					// expressions match, the second one's url ends on top of the stack.
					if (m.find()) {
						url = m.group(1);
						url = HttpUtils.stripCdataAndBackslashes(url);
						url = HttpUtils.libParse(context,url,sourceType);
						urls.add(url);
					}
					// url keeps the value from the last expression that matched, so this log can
					// show an earlier url for an expression that found nothing.
					Log.d(TAG, "parsePlaySourceWithRegular regular:"+regularInfo.regular+" url:"+url+" content:"+content);
				}
			}
		} catch (Exception e) {
			// An exception stops the loop but keeps the urls already collected in the stack.
			Log.e(TAG, "Exception",e);
		}
		return urls;
	}
}
