/*
 * Sends a short-message code check as an HTTPS POST whose form-style body holds the user, the
 * code, a numeric type and the device id. All values go in the body, so no query parameters are
 * added.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class VerifySmCodeRequest extends MobileBaseRequest {

    private String user;
    private String smCode;
    private int pType;

    public VerifySmCodeRequest(Context context, BaseResult result, String user, String smCode, int pType) {
        super(context, result);
        this.user = user;
        this.smCode = smCode;
        this.pType = pType;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.POST;
    }

    @Override
    protected byte[] composePostData() {
        // Values are joined unescaped as user=...&smCode=...&type=...&deviceId=...; for example
        // user a, code 1234 and type 2 give user=a&smCode=1234&type=2&deviceId= followed by the
        // id.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("user=").append(user).append("&").append("smCode=")
                .append(smCode).append("&").append("type=").append(pType).append("&").append("deviceId")
                .append("=").append(DeviceHelper.getDeviceId(context));
        // getBytes without an argument encodes with the platform default charset.
        return stringBuilder.toString().getBytes();
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.evvevo.tv", "/user/client/verifySmCode.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        return null;
    }
}
