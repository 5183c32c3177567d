/*
 * Requests the background image list with a GET on the main host, adding the background version
 * saved in Prefs as a parameter; when no usable version is saved, the request goes out without
 * parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.Prefs;

/**
 * 获取背景图片
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: GetBgImageRequest
 */
public class GetBgImageRequest extends MobileBaseRequest {

    public GetBgImageRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/video2.0/listBackground.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segmentMap = null;
        // Reads the string stored under prefs_key_background_version, with null as the default
        // when nothing is stored.
        String versionStr = (String)Prefs.getInstance(context).get(Prefs.TYPE_STRING, "prefs_key_background_version", null);
        // If CommonUtils.isStringInvalid accepts the value as invalid, segmentMap stays null and
        // no version parameter is sent.
        if (!CommonUtils.isStringInvalid(versionStr)) {
            segmentMap = new ArrayMap<String, String>();
            segmentMap.put("version", versionStr);
        }
        return segmentMap;
    }

}
