/*
 * Issues a GET to the full test meta server URL returned by HttpUtils, with false as the base
 * constructor's third argument. appendUrlSegment returns null, so no parameters are added here.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;

public class TestMetaServerRequest extends MobileBaseRequest {

    public TestMetaServerRequest(Context context, BaseResult result) {
        super(context, result, false);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return HttpUtils.getTestMetaServerUrl();
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

}
