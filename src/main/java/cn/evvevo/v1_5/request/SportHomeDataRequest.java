/*
 * Loads the sport home data with a GET whose single query parameter is the app's own versionCode,
 * read from PackageManager when the parameters are built.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class SportHomeDataRequest extends MobileBaseRequest {

    public SportHomeDataRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportHome.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        appendVersionCode(segments);
        return segments;
    }

    private void appendVersionCode(ArrayMap<String, String> segments) {
        try {
            PackageManager manager = context.getPackageManager();
            // Looks up this app's own package by name with no extra flags and sends its integer
            // versionCode as a decimal string.
            segments.put("versionCode", String.valueOf(manager.getPackageInfo(context.getPackageName(), 0).versionCode));
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, a fixed string is sent in its place, so versionCode is
            // never missing. Only NameNotFoundException is caught here.
            segments.put("versionCode", "21205");
        }
    }

}
