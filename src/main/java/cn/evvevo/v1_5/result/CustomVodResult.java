/*
 * Base for results whose requests can fail with HTTP 403. On a 403, it sends a fresh key request
 * to the HttpUtils host instead of using the default status handling.
 */
package cn.evvevo.v1_5.result;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.util.HttpUtils;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.key.KeyRequest;
import com.velbeno.clientcommon.key.KeyResult;

public abstract class CustomVodResult extends BaseResult {
    private static final int KEY_AUTH_FAIL_STATUS = 403;

    public CustomVodResult(Context context) {
        super(context);
    }

    @Override
    protected boolean processStatus(int statusCode) throws Exception {
        if (statusCode == KEY_AUTH_FAIL_STATUS) {
        	Log.e("ttt", "processStatus   .........");
            KeyRequest request = new KeyRequest(context, new KeyResult(context), HttpUtils.getHost());
            // The outcome of this synchronous key request becomes the return value of
            // processStatus for the 403 case.
            return request.directSend();
        }else {
            return super.processStatus(statusCode);
        }
        
    }

}
