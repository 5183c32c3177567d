// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp): a response from the
// WeChat app with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
