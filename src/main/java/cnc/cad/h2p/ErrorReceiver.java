/*
 * Receives error broadcasts, copies the code and message into FloatViewService's static fields,
 * and posts message 2 so that StatsHandler redraws the error overlay.
 */
package cnc.cad.h2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ErrorReceiver extends BroadcastReceiver
{

    private ErrorReceiver(FloatViewService floatViewService)
    {
     
    }

    ErrorReceiver(FloatViewService floatViewService, byte marker)
    {
        this(floatViewService);
    }

    @Override
	public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
    	   	// A missing errCode extra reads as -1, and a missing errMsg becomes null.
    	   	FloatViewService.errorCode = intent.getIntExtra("errCode", -1);
    	   	FloatViewService.errorMsg = intent.getStringExtra("errMsg");
        	FloatViewService.handler.sendEmptyMessage(2);
        }
    }
}
