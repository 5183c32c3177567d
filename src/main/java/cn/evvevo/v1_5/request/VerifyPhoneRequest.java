/*
 * Sends a phone check as an HTTPS GET, passing the user, the phone code, a nonce and a numeric
 * type as query parameters.
 */
package cn.evvevo.v1_5.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

public class VerifyPhoneRequest extends MobileBaseRequest {

    private String user;
    private String pCode;
    private int pType;
    private String nonceStr;

    /**
     * The arguments are only stored here and are read when the query is assembled.
     */
    public VerifyPhoneRequest(Context context, BaseResult result, String user, String pCode, int pType, String nonceStr) {
        super(context, result);
        this.user = user;
        this.pCode = pCode;
        this.pType = pType;
        this.nonceStr = nonceStr;
    }

    @Override
    protected RequestType getMethod() {
        return RequestType.GET;
    }

    @Override
    protected String getUrl() {
        return CommonUtils.fixRequestHttpsUrl("account.evvevo.tv", "/user/client/verifyPhone.action");
    }

    @Override
    protected byte[] composePostData() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> appendUrlSegment() {
        ArrayMap<String, String> data = new ArrayMap<String, String>();
        data.put("user", user);
        data.put("pcode", pCode);
        data.put("nonceStr", nonceStr);
        // The int type is sent as its decimal text, and the phone code goes under the lowercase
        // key pcode.
        data.put("type", String.valueOf(pType));
        return data;
    }
}
