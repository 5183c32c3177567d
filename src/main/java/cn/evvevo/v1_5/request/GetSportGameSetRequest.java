/*
 * Fetches sport data for a label with a GET on SportData.action, passing labelId and choose. The
 * URL is built on the current host and then has the partner domain swapped for the main one.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * 获取体育类型结果的集合
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetSportGameSetRequest
 */
public class GetSportGameSetRequest extends MobileBaseRequest {

    private String labelId;

    private String choose;

    public GetSportGameSetRequest(Context context, BaseResult result, String labelId, String choose) {
        super(context, result);
        this.labelId = labelId;
        this.choose = choose;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // Built on the current host first so the replacement below can act on it.
        String url = CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportData.action");
        // 体育数据接口不走合作方域名，替换为主站域名
        url = url.replace("box.partner.example", "www.vendor.example");
        // String.replace swaps every occurrence; if the host does not contain box.partner.example
        // the URL is returned unchanged.
        return url;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segmentMap = new ArrayMap<String, String>();
        // Both values are sent as given, null included.
        segmentMap.put("labelId", labelId);
        segmentMap.put("choose", choose);
        return segmentMap;
    }
}
