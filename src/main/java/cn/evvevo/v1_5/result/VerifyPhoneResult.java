package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.BaseJsonData;

/**
 * 短线验证结果类
 */
public class VerifyPhoneResult extends BaseJsonResult<BaseJsonData>{
    /**
     * log tag */
    private static final String TAG = VerifyPhoneResult.class.getName();

    /**
     * Instantiates a new verify phone result.
     * @param context the context
     */
    public VerifyPhoneResult(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected boolean parseJsonResponse(BaseJsonData data) throws Exception {
        // Only status 0 counts as success; any other status makes the parse report false.
        return data.getStatus() == 0 ? true : false;
    }
}
