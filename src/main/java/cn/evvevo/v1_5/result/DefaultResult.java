/*
 * Handles JSON responses that need no data beyond the common status, logging the parsed object.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.bean.BaseJsonData;

public class DefaultResult extends BaseJsonResult<BaseJsonData> {
    private static final String TAG = DefaultResult.class.getName();

    public DefaultResult(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected boolean parseJsonResponse(BaseJsonData jsonObj) throws Exception {
        Log.i("DefaultResult", jsonObj.toString());
        // Success depends only on the inherited statusCode being 0, whatever the object contains.
        return statusCode == 0;
    }

}
