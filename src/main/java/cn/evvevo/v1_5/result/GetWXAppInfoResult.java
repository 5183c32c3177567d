/*
 * Deserializes the JSON handed to parseJson by BeeJsonResult into a WXAppInfo with Gson, reporting
 * success when Gson returns an object.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.WXAppInfo;

import com.google.gson.Gson;

public class GetWXAppInfoResult extends BeeJsonResult {
    private WXAppInfo mWXInfo = null;
    public GetWXAppInfoResult(Context context) {
        super(context);
    }
    
    public WXAppInfo getWXAppInfo() {
        return mWXInfo;
    }
    
    @Override
    protected boolean parseJson(String json) {
        Gson gson = new Gson();
        mWXInfo = gson.fromJson(json, WXAppInfo.class);
        return mWXInfo != null;
    }
}
