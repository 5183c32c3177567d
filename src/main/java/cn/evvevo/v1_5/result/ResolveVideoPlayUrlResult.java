/*
 * Builds the list of playable video URLs for one play source by running that source's configured
 * regular expressions over a fetched page. On the second attempt (requestCount of 2) it skips that
 * and takes the list from a directly sent ParseMangoSourceRequest instead. The constructor fixes
 * the regex type, source id, attempt count and request URL that both paths read. Either preProcess
 * or parseResponse fills playUrlList, which getPlayUrlList returns as is.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.request.ParseMangoSourceRequest;
import cn.evvevo.v1_5.util.CommonData;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析视频源地址返回结果
 * 
 */
public class ResolveVideoPlayUrlResult extends BaseResult {
	private PlaySourceRegularInfo.RegularType rType;// 解析类型
	private int sourceId;// 视频源的ID
	/**
	 * No method here assigns this, so getRegulars always receives null for the second source.
	 */
	private String otherSource = null;// 第二个来源
	/**
	 * Null until preProcess or parseResponse assigns it.
	 */
	private List<String> playUrlList;// 播放地址列表
	private int requestCount;// 请求次数
	private String requestUrl;// 请求解析的url

	public ResolveVideoPlayUrlResult(Context context,
			PlaySourceRegularInfo.RegularType rType, int sourceId, int requestCount, String requestUrl) {
		super(context);
		this.rType = rType;
		this.sourceId = sourceId;
		this.requestCount = requestCount;
		this.requestUrl = requestUrl;
	}

	/**
	 * 获取视频源地址列表
	 */
	public List<String> getPlayUrlList() {
		return playUrlList;
	}

	@Override
	protected boolean preProcess() {
		// 第二次请求时直接解析芒果源，无论成功与否都视为已处理
		if (requestCount == 2){
			ParseMangoSourceRequest realRequest = new ParseMangoSourceRequest(context, new ParseMangoSourceResult(context), requestUrl);
	        // If directSend returns false, playUrlList is left as it was, which is null on a fresh
	        // instance.
	        boolean send = realRequest.directSend();
	        if (send){
		       playUrlList = ((ParseMangoSourceResult)realRequest.getResult()).getPlayUrlList();
	        }
	     
		} else {
			return super.preProcess();
		}
		return true;
	}

	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		boolean result = true;
		String str = CommonUtils.readStream(is);
		// An empty or invalid body yields false and leaves playUrlList untouched.
		if (CommonUtils.isStringInvalid(str)) {
			result = false;
		} else {
			str = HttpUtils.replaceNewlines(str);
			// 根据解析类型和视频源获取相应的正则表达式
			List<PlaySourceRegularInfo> regulars = CommonData.getInstance()
					.getRegulars(rType, sourceId, otherSource);
			// A new list is made on each parse, so a page that no pattern matches still returns
			// true with an empty list.
			playUrlList = new ArrayList<String>();
			for (PlaySourceRegularInfo regularInfo : regulars) {
				if(regularInfo != null){
					Pattern pattern = Pattern.compile(regularInfo.regular);
					Matcher matcher = pattern.matcher(str);
					while (matcher.find()) {
						// Only capture group 1 is kept, so each configured regular needs at least
						// one group, or Matcher.group(1) throws IndexOutOfBoundsException. Matches
						// are appended pattern by pattern in find order, and duplicates are kept.
						String url = matcher.group(1);
						url = HttpUtils.stripCdataAndBackslashes(url);
						playUrlList.add(url);
					}
				}

			}
		}
		return result;
	}
}
