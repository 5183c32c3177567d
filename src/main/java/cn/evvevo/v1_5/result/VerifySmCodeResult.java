package cn.evvevo.v1_5.result;

import android.content.Context;

import cn.evvevo.v1_5.bean.VerifySmsCodeBean;

/**
 * Keeps the tid returned by the SMS code check so the caller can read it after the request.
 */
public class VerifySmCodeResult extends BaseJsonResult<VerifySmsCodeBean> {

    /**
     * log tag */
    private static final String TAG = VerifySmCodeResult.class.getName();
    private String tid;

    /**
     * Instantiates a new verify sms code result.
     * @param context the context
     */
    public VerifySmCodeResult(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Gets the tid.
     * @return the tid
     */
    public String getTid() {
        return tid;
    }

    @Override
    protected boolean parseJsonResponse(VerifySmsCodeBean data) throws Exception {
        // Success does not depend on the tid's value; getTid returns null until a response has
        // been parsed.
        tid = data.getTid();
        return true;
    }
}
