package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

/**
 * 找回密码
 *
 * @Package cn.evvevo.v1_5.request
 * @ClassName: FindPwdRequest
 */
public class FindPwdRequest extends MobileBaseRequest {

    private String userName;
    private String password;
    private String tid;

    /**
     * Stores the arguments as given; nothing is checked or changed here.
     */
    public FindPwdRequest(Context context, BaseResult result, String userName, String password, String tid) {
        super(context, result);
        this.userName = userName;
        this.password = password;
        this.tid = tid;
    }

    @Override
    protected BaseRequest.RequestType getMethod() {
        return BaseRequest.RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.vendor.example", "/user/client/findPwd.action");
    }

    /**
     * All four values go in the form body of a POST request, so the password stays out of the URL.
     * A null argument is put into the map unchanged.
     */
    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> segmentMap = new ArrayMap<String, String>();
        segmentMap.put("user", userName);
        segmentMap.put("pwd", password);
        segmentMap.put("tid", tid);
        segmentMap.put("deviceId", DeviceHelper.getDeviceId(context));
        return segmentMap;
    }
}
