/*
 * When no token is held and no logout flag is set, asks the server for the user's logout state and
 * saves the login flag if the reply's status is 0.
 */
package cn.evvevo.v1_5.task;

import android.content.Context;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.request.SyncUserLogoutStateRequest;
import cn.evvevo.v1_5.result.SimpleJsonResult;
import cn.evvevo.v1_5.util.UserConfig;

import com.velbeno.clientcommon.TokenUtils;

public class CheckLoginFlagTask implements Runnable{
    
    private Context mContext;
    
    public CheckLoginFlagTask() {
        mContext = App.getInstance();
    }

    @Override
    public void run() {
        if (!TokenUtils.hasToken(mContext)
                && !UserConfig.hasLogoutFlag(mContext)) {
            SimpleJsonResult result = new SimpleJsonResult(mContext);
            SyncUserLogoutStateRequest request = new SyncUserLogoutStateRequest(
                    mContext, result);
            request.directSend();
            // A missing reply or one with another status leaves the flags unchanged, so the same
            // request is made on the next run.
            if (result.getData() != null && result.getData().getStatus() == 0) {
                UserConfig.saveLoginFlag(mContext);
            }
        }
    }

}
