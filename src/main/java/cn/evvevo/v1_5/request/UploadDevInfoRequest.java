/*
 * Reports a device's ip, port, name and service id with a GET to the device-info upload action on
 * the HttpUtils host, passing false as the base constructor's third argument.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class UploadDevInfoRequest extends MobileBaseRequest {

    private String ip;
    private int port;
    private String devName;
    private int serviceId;

    /**
     * constructor
     *
     * @param context
     * @param result
     */
    public UploadDevInfoRequest(Context context, BaseResult result, String ip, int port,
                                String devName, int serviceId) {
        super(context, result, false);
        this.ip = ip;
        this.port = port;
        this.devName = devName;
        this.serviceId = serviceId;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                "/hometv/weixin/uploadDeviceInfo.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("ip", ip);
        // port is sent as decimal text with no range check; for example, 8080 becomes "8080".
        map.put("port", String.valueOf(port));
        map.put("name", devName);
        // A serviceId of -1 is sent as an empty value, and any other number as its decimal text,
        // so 7 becomes "7". The conditional mixes String and int, so its result is an Object that
        // String.valueOf turns into text.
        map.put("serviceId", String.valueOf(serviceId == -1 ? "" : serviceId));
        return map;
    }

}
