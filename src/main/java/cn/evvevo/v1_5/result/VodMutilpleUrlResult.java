/*
 * Resolves a play address by applying a chain of regular expressions, one per fetched page. The
 * first pattern is taken off the shared list and matched against the response, and if patterns
 * remain, the match becomes the next url to fetch. That follow-up fetch uses a new instance of
 * this class holding the same list, so each level consumes one pattern until the list is empty.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;

import cn.evvevo.v1_5.bean.FileInfo;
import cn.evvevo.v1_5.request.VodGetPlayerUrlRequest;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 
 * 该类会对需要解析的url进行递归解析
 * 		验证是否需要对播放地址进行解析，如果有多个解析项，则进行迭代解析
 */
public class VodMutilpleUrlResult extends BaseResult {

	private String parsedUrl;
	
	private FileInfo.FileChild fileChild;
	
	private String key;
	
	private List<String> paraseUrls;
	
	public VodMutilpleUrlResult(Context context, FileInfo.FileChild fileChild, String key, List<String> paraseUrls) {
		super(context);
		this.fileChild = fileChild;
		this.key = key;
		this.paraseUrls = paraseUrls;
	}

	public String getParsedUrl() {
		return parsedUrl;
	}


	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		// The parsed url is stored before its validity is judged, so getParsedUrl returns the last
		// resolved value even when this returns false.
		parsedUrl = paraseMoreMatcherRequest(context,is,paraseUrls);
		return CommonUtils.isStringInvalid(parsedUrl) == false;
	}
	
	public String getKey(){
		return key ;
	}
	
	public String paraseMoreMatcherRequest(Context context, InputStream is, List<String> parases){
		String contentStr = CommonUtils.readStream(is);
		Iterator<String> iterator = parases.listIterator();
		String matcherStr = null;
		contentStr = HttpUtils.replaceNewlines(contentStr);
		// Removing the head pattern here lets the nested instance, which receives the same list,
		// start from the next pattern. An empty list skips matching and returns the current
		// parsedUrl.
		if(iterator.hasNext()){
			String url = iterator.next();
			iterator.remove();
			final Pattern pattern = Pattern.compile(url);
			final Matcher matcher = pattern.matcher(contentStr);
			// Every match is scanned and the last non-empty group 3 wins; for example, matches
			// whose group 3 is "a", "" and "b" leave "b".
			while (matcher.find()) {
				if (!TextUtils.isEmpty(matcher.group(3))) {
					matcherStr = matcher.group(3);
				}
			}
			if(!TextUtils.isEmpty(matcherStr)){
				matcherStr = HttpUtils.stripCdataAndBackslashes(matcherStr);
				if(!iterator.hasNext()){
					parsedUrl = matcherStr;
				}else{
					VodMutilpleUrlResult mutilpleUrlResult = new VodMutilpleUrlResult(context, fileChild, key, paraseUrls);
					VodGetPlayerUrlRequest getMoreMatcherRequest = new VodGetPlayerUrlRequest(context, mutilpleUrlResult,matcherStr, null);
					// If the follow-up request fails, the intermediate url found at this level is
					// returned.
					if(!getMoreMatcherRequest.directSend()){
						return matcherStr;
					}
					parsedUrl = mutilpleUrlResult.getParsedUrl();
				}
			}
		}
		return parsedUrl;
	}
	
}
