/*
 * Fetches the vod key with a GET to the key endpoint on the given host, with no extra URL segments
 * or headers, and after sending hands the parsed key and server time to PrefsUtils.
 */
package com.velbeno.clientcommon.key;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.PrefsUtils;

public class KeyRequest extends BaseRequest {
    private String host;

    public KeyRequest(Context context, BaseResult result, String host) {
        super(context, result, false);
        this.host = host;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        // The host comes from the constructor and is joined to the fixed endpoint path by
        // CommonUtils.
        return CommonUtils.fixRequestUrl(host, KeyConstants.ACTION_FETCH_CUSTOM_VOD_KEY);
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }

    @Override
    protected void postSent() {
        super.postSent();
        // The cast needs the result given to the constructor to be a KeyResult; any other
        // BaseResult throws ClassCastException here.
        KeyResult rst = (KeyResult) result;
        Log.e("ttt", "time : " + rst.getRemoteTimestamp());
        PrefsUtils.saveKey(context, rst.getKey(), rst.getRemoteTimestamp());
    }

}
