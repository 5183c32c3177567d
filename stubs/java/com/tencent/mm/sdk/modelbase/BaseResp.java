// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): a response from the
// WeChat app with its error code and the transaction of the request it answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String transaction;
}
