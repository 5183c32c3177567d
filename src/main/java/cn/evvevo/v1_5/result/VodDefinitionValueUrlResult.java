/*
 * Extracts play URLs from a raw response using the regular expressions configured for a regular
 * type and a source type. parseResponse reads the whole stream into a string. If that string is
 * non-empty, it passes it to parsePlaySourceWithRegular, and getUrls exposes the resulting list.
 * Each configured rule is tried against the content after HttpUtils.replaceNewlines. On a match,
 * group 1 goes through HttpUtils.stripCdataAndBackslashes and HttpUtils.libParse, and the result
 * is added in rule order.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo.RegularType;
import cn.evvevo.v1_5.util.CommonData;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VodDefinitionValueUrlResult extends BaseResult{
	private static final String TAG = "SpeeTestResult";
	private List<String> urls;
	private RegularType rType;
	private int sourceType;
	private Context mCtx;
	public List<String> getUrls() {
		return urls;
	}

	public VodDefinitionValueUrlResult(Context ctx,RegularType rType,int sourceType) {
		super(ctx);
		this.rType=rType;
		this.sourceType=sourceType;
		this.mCtx=ctx;
	}
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		String strResponse = CommonUtils.readStream(is);
        // An empty response leaves urls null and returns false. Any non-empty response returns
        // true, even if no rule matches.
        if (!TextUtils.isEmpty(strResponse)) {  //获取数据有效后才进行数据解析
        	urls = parsePlaySourceWithRegular(mCtx,strResponse,rType,sourceType);
        	return true;
        } 
		return false;
	}
	
	public List<String> parsePlaySourceWithRegular(Context ctx,String content, RegularType rType,
            int sourceType) {
        List<String> urls = null;
        try {
            content = HttpUtils.replaceNewlines(content);

            List<PlaySourceRegularInfo> regulars = CommonData.getInstance().getRegulars(rType,
                    sourceType);
            // Sized for one URL per rule. Rules that do not match add nothing, so the list can be
            // shorter than the rule list, or empty.
            urls = new ArrayList<String>(regulars.size());

            String url = null;
            for (PlaySourceRegularInfo regularInfo : regulars) {
            	if(null == regularInfo){
            		continue;
            	}
                // Each rule's pattern is compiled on every call. It needs a first capturing group,
                // because group(1) is read on a match.
                Pattern pattern = Pattern.compile(regularInfo.regular);
                Matcher matcher = pattern.matcher(content);
                // Only the first match of each rule is used.
                if (matcher.find()) {
                    url = matcher.group(1);
                    url = HttpUtils.stripCdataAndBackslashes(url);
                    // 解析内容
                    url = HttpUtils.libParse(ctx, url, sourceType);

                    urls.add(url);
                }
                Log.d(TAG,"parsePlaySourceWithRegular regular:" + regularInfo.regular+" url:"+url+" content:"+content);
            }
            return urls;
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }

        return urls;
    }

}
