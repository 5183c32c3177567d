/*
 * Runs every configured regular expression that matches the regular type, source type and other
 * source over a fetched page. Each first-group match is cleaned, resolved and pushed onto a Stack
 * that getUrls exposes. parseResponse reads the stream as text and hands it to
 * parsePlaySourceWithRegular. The key and hasnext flag are only stored and returned.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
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

/**
 * Extracts play URLs from a fetched page, using the regular expressions chosen by rType, sourceType and
 * otherSource.
 */
public class VodLeshiUrlResult extends BaseResult {
	private static final String TAG = "VodLeshiUrlResult";
	private PlaySourceRegularInfo.RegularType rType;
	private int sourceType;
	private String key;
	private boolean hasnext;
	/**
	 * Created fresh on each parse and stays null when the content is invalid, so getUrls can
	 * return null.
	 */
	private Stack<String> urls;
	private String otherSource;

	public VodLeshiUrlResult(Context context, PlaySourceRegularInfo.RegularType rType, int sourceType, String otherSource, String key, boolean hasNext) {
		super(context);
		this.rType = rType;
		this.sourceType = sourceType; 
		this.otherSource = otherSource;  
		setKey(key);
		setHasnext(hasNext);
	}
	
	public Stack<String> getUrls(){
		return urls;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		String content = CommonUtils.readStream(is);
		// Invalid content still counts as success, with urls left unset.
		if(CommonUtils.isStringInvalid(content)){
			return true;
		}
		parsePlaySourceWithRegular(content);
		return true;
	}
		
	/**
	 * 根据获取到的内容匹配乐视播放源
	 */
	public void parsePlaySourceWithRegular(String content){
		try {
			String c = HttpUtils.replaceNewlines(content);
			Log.i("Catch", "rType:"+rType);
			Log.i("Catch", "type:"+sourceType);
			Log.i("Catch", "otherSource:"+otherSource);
			List<PlaySourceRegularInfo> infos = CommonData.getInstance().getRegulars(rType, sourceType, otherSource);
			// Matches are appended to a Stack, so the last match found sits on top and pop returns
			// URLs in reverse order of discovery.
			urls = new Stack<String>();
			for (PlaySourceRegularInfo playSourceRegularInfo : infos) {
				if(playSourceRegularInfo == null){
					continue;
				}
				Pattern pattern = Pattern
						.compile(playSourceRegularInfo.regular);
				Matcher matcher = pattern.matcher(c);
				while (matcher.find()) {
					String url = HttpUtils.stripCdataAndBackslashes(matcher.group(1));	
					url = HttpUtils.libParse(context, url, sourceType);
					urls.add(url);
					Log.d(TAG, "parsePlaySourceWithRegular regular:"
							+ playSourceRegularInfo.regular + " url:" + url
							+ " content:" + c);
				}
			}
		} catch (Exception e) {
			// Any exception is only logged and ends matching early; URLs collected before it stay
			// in urls and parseResponse still returns true.
			Log.e(TAG, "Exception", e);
		}
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isHasnext() {
		return hasnext;
	}

	public void setHasnext(boolean hasnext) {
		this.hasnext = hasnext;
	}
}
