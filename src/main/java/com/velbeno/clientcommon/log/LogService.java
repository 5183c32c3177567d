/*
 * A bare Android service: onBind returns null, so clients cannot bind to it.
 */
package com.velbeno.clientcommon.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
