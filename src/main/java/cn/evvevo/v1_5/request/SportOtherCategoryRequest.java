/*
 * Builds a GET request for the sport other-label action on the HttpUtils host, with parameters for
 * the category id and this package's versionCode. appendUrlSegment fills a fresh map on each call,
 * so the version is read from the PackageManager every time the parameters are built.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

/**
 * Title : SportOtherCategoryRequest
 * Description : 赛事其他栏目标签接口
 */
public class SportOtherCategoryRequest extends MobileBaseRequest{

    /**
     * Category id sent as the cateId parameter; a null here is put into the map as is.
     */
    private String mCategoryId = null;

    public SportOtherCategoryRequest(Context context, BaseResult result, String cateId) {
        super(context, result);
        mCategoryId = cateId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/api/sport/SportOtherLabel.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        appendVersionCode(map);
        map.put("cateId", mCategoryId);
        return map;
    }

    /**
     * Puts versionCode from this package's PackageInfo; if the package can't be found, the fixed
     * string "21205" is sent instead, so the key is always present.
     */
    private void appendVersionCode(ArrayMap<String, String> map){
        try {
            PackageManager pm = context.getPackageManager();
            map.put("versionCode", String.valueOf(pm.getPackageInfo(context.getPackageName(),
                    0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            map.put("versionCode", "21205");
        }
    }
}
