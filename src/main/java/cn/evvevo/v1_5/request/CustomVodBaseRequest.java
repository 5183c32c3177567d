/*
 * Abstract base for requests to the custom VOD server. Subclasses supply the method, URL and
 * segments, while this class adds signing segments for salt, time and checksum.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.StringRandUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.Prefs;

/**
 * 自定义的服器的请求基础类
 */
public abstract class CustomVodBaseRequest extends MobileBaseRequest {

    public CustomVodBaseRequest(Context context, BaseResult result) {
        super(context, result, false, false);
    }

    @Override
    protected ArrayMap<String, String> constructCustomSegments() {
        // A new salt and timestamp are made on every call, so each request carries its own
        // checksum. The key comes from stored preferences with a null default, and that null is
        // passed to calcCheckSum unchanged.
        String salt = StringRandUtils.genSalt();
        long time = StringRandUtils.getCustomVodRequestTimestamp(context);
        String key = (String) Prefs.getInstance(context).get(2,
                "item_custom_vod_key", null);
        String checkSum = StringRandUtils.calcCheckSum(salt, time, key);
        ArrayMap<String, String> segments = new ArrayMap<String, String>();
        segments.put("salt", salt);
        segments.put("time", String.valueOf(time));
        segments.put("checkSum", checkSum);
        return segments;
    }
}
