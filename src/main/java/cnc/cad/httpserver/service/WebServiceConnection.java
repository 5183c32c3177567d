/*
 * ServiceConnection whose constructor and both callbacks are empty, so connecting or disconnecting
 * changes nothing here.
 */
package cnc.cad.httpserver.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class WebServiceConnection implements ServiceConnection {
    WebServiceConnection(WebService service) {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
