/*
 * Builds a GET request that reports a list of point items as one joined string, together with the
 * current time and a token derived from both. The constructor stores both values in an
 * insertion-ordered map. appendUrlSegment later copies them into the query and computes the token
 * from that same map, so the token covers the values that are sent.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.evvevo.v1_5.bean.UserPointItem;
import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.admin.AdminDbHelper;
import com.velbeno.clientcommon.key.KeyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class UserUploadPointRequest extends MobileBaseRequest {

    /**
     * Insertion order matters: getToken walks the keys as useTimes then curTime, and an unordered
     * map would change the hashed text.
     */
    private LinkedHashMap<String, String> linkedHashMap;

    public UserUploadPointRequest(Context context, BaseResult result, ArrayList<UserPointItem> userItems) {
        super(context, result, true);
        linkedHashMap = new LinkedHashMap<String, String>();
        // getUserTime runs twice, once for the log and once for the map, over the same list.
        Log.i("info", "useTime : " + getUserTime(userItems));
        linkedHashMap.put("useTimes", getUserTime(userItems));
        linkedHashMap.put("curTime", String.valueOf(KeyUtils.getCurrentTime(context)));
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    /**
     * 请求绝对路径，必须重写
     */
    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(), "/userpoint/client/getPointByUserClientTime.action");
    }

    /**
     * 请求参数，必须重写
     */
    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> datas = new ArrayMap<String, String>();

        datas.put("useTimes", linkedHashMap.get("useTimes"));
        datas.put("curTime", linkedHashMap.get("curTime"));
        datas.put("token", getToken(linkedHashMap));
        return datas;
    }

    public String getUserTime(ArrayList<UserPointItem> userItems) {
        // A null or empty list yields null, which the map stores and getToken later appends as the
        // text null.
        if (userItems == null || userItems.isEmpty()) {
            return null;
        }

        StringBuilder userTimeStringBuilder = new StringBuilder();
        for (UserPointItem item : userItems) {
            // Each item becomes upload-part:stamp. The upload stamp is cast to int and then
            // divided by 60 and by 1000, so 180000 gives 3; items (180000, 5) and (60000, 2) give
            // 3:5;1:2 once the trailing semicolon is cut.
            userTimeStringBuilder.append((int) item.getUploadStamp() / 60 / 1000).append(":")
                    .append(item.getStamp()).append(";");
        }
        String time = userTimeStringBuilder.substring(0, userTimeStringBuilder.length() - 1);
        return time;
    }

    private String getToken(LinkedHashMap<String, String> map) {
        Set<String> keys = map.keySet();

        StringBuilder builder = new StringBuilder();
        for (String s : keys) {
            builder.append(s).append("=").append(map.get(s)).append("&");
        }
        // The passport is read from the admin database each time the token is built.
        builder.append("borqsPassport").append("=")
                .append(AdminDbHelper.getInstance(context).getPassport());
        // Only the first half of the joined text is hashed, by integer division: a 41-character
        // string keeps its first 20 characters.
        String temp = builder.substring(0, builder.length() / 2);
        temp = MD5Utils.getStringMD5(temp);
        // The token is the second half of the digest string, so a 32-character digest keeps its
        // last 16.
        temp = temp.substring(temp.length() / 2);

        return temp;
    }
}
