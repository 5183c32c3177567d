/*
 * Records a client status event with a GET to the user-point action on the HttpUtils host, sending
 * a flag, a time and a token. The time comes from KeyUtils once, in the constructor. It is kept in
 * an ordered map that feeds both the curTime parameter and the token, which is also built from the
 * passport in AdminDbHelper.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.admin.AdminDbHelper;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class UserLoginRecordRequest extends MobileBaseRequest {
    private int flag;

    /**
     * Insertion order fixes the order of the pairs in the token string. The map holds only
     * curTime, so the token input is "curTime=<t>&" followed by the passport entry.
     */
    private LinkedHashMap<String, String> linkedHashMap;

    public UserLoginRecordRequest(Context context, BaseResult result, int flag) {
        super(context, result);
        linkedHashMap = new LinkedHashMap<String, String>();
        this.flag = flag;
        // Captured once, so building the parameters again on the same object reuses this time and
        // gives the same token.
        linkedHashMap.put("curTime", String.valueOf(KeyUtils.getCurrentTime(context)));
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/userpoint/client/recordClientStatus.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("flag", String.valueOf(flag));
        map.put("curTime", linkedHashMap.get("curTime"));
        map.put("token", getToken(linkedHashMap));
        return map;
    }

    /**
     * Hashes the first half of the joined pairs and keeps the back half of the digest, in whatever
     * case MD5Utils returns it. For example, a 40-character input hashes its first 20 characters,
     * and a 32-character digest yields its last 16.
     */
    private String getToken(LinkedHashMap<String, String> linkedHashMap) {
        Set<String> set = linkedHashMap.keySet();
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.append(key).append("=").append(linkedHashMap.get(key)).append("&");
        }
        String passport = AdminDbHelper.getInstance(context).getPassport();
        builder.append("borqsPassport").append("=");
        builder.append(passport);
        String str = builder.substring(0, builder.length() / 2);
        String md5 = MD5Utils.getStringMD5(str);
        String token = md5.substring(md5.length() / 2);
        return token;
    }

}
