/*
 * Posts a password change to the account service over HTTPS. The user name, the new and old
 * passwords, the tid and the device id go out as form fields.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.DeviceHelper;

public class ModifyPwdRequest extends MobileBaseRequest {
    private String userName;
    private String password;
    private String tid;
    private String oldPassword;

    public ModifyPwdRequest(Context context, BaseResult result, String userName,
            String newPassword, String oldPassword, String tid) {
        super(context, result);
        this.userName = userName;
        // The field named password holds the new password and is sent as "pwd". The old one goes
        // out as "oldPwd".
        this.password = newPassword;
        this.oldPassword = oldPassword;
        this.tid = tid;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.POST;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.service.example",
                "/user/client/modifyPwd.action");
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put("user", this.userName);
        data.put("pwd", this.password);
        data.put("oldPwd", oldPassword);
        data.put("tid", this.tid);
        data.put("deviceId", DeviceHelper.getDeviceId(context));
        return data;
    }
}
