// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the link to a stand-in WeChat
// app on the same device. It reports WeChat as installed; a request sent to it is logged and answered the way
// WeChat answers an app: by starting the app's <package>.wxapi.WXEntryActivity with the response, which
// handleIntent hands to the activity. A share is answered as sent (ERR_OK); sign-in is not rebuilt, so an
// authorisation request is answered as denied, with no code.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";
    private static final String EXTRA_RESP_TYPE = "stand_in_wx_resp_type";
    private static final String EXTRA_RESP_TRANSACTION = "stand_in_wx_resp_transaction";
    private static final String EXTRA_RESP_ERRCODE = "stand_in_wx_resp_errcode";
    private static final String TYPE_AUTH = "auth";
    private static final String TYPE_SHARE = "share";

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
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_RESP_TRANSACTION, req.transaction);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    Log.i(TAG, "share to scene " + share.scene + ": " + share.message.title + " "
                            + share.message.mediaObject.webpageUrl);
                    answer.putExtra(EXTRA_RESP_TYPE, TYPE_SHARE).putExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_OK);
                } else if (req instanceof SendAuth.Req) {
                    Log.i(TAG, "sign-in " + ((SendAuth.Req) req).scope + ": denied, no WeChat account here");
                    answer.putExtra(EXTRA_RESP_TYPE, TYPE_AUTH).putExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                } else {
                    return false;
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String type = intent == null ? null : intent.getStringExtra(EXTRA_RESP_TYPE);
                BaseResp resp;
                if (TYPE_SHARE.equals(type)) {
                    resp = new SendMessageToWX.Resp();
                } else if (TYPE_AUTH.equals(type)) {
                    resp = new SendAuth.Resp();
                } else {
                    return false;
                }
                resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
