// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory) and the WeChat app behind it, a sign-in
// and share service: WeChat is reported installed, and each request is answered at once the way the WeChat app
// answers, by starting this app's <package>.wxapi.WXEntryActivity with the response: a sign-in (SendAuth) comes back
// approved with a fresh authorisation code, a share (SendMessageToWX) comes back sent. handleIntent hands such a
// response to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";
    private static final String EXTRA_TYPE = "_wxapi_stub_type";
    private static final String EXTRA_CODE = "_wxapi_stub_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "registerApp " + id);
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (req instanceof SendAuth.Req) {
                    answer.putExtra(EXTRA_TYPE, "auth").putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                } else if (req instanceof SendMessageToWX.Req) {
                    answer.putExtra(EXTRA_TYPE, "share");
                } else {
                    return false;
                }
                Log.i(TAG, "sendReq " + req.getClass().getName() + ": answered");
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
                BaseResp resp;
                if ("auth".equals(type)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                } else if ("share".equals(type)) {
                    resp = new SendMessageToWX.Resp();
                } else {
                    return false;
                }
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
