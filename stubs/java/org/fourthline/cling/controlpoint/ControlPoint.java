// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.ControlPoint: this build has no UPnP network, so a search finds
// no device, and every action or subscription handed to execute fails through its own callback, on
// a worker thread as with the library.
package org.fourthline.cling.controlpoint;

import android.util.Log;

public class ControlPoint {

    private static final String TAG = "ControlPoint";

    public void search() {
        Log.i(TAG, "search: no UPnP network, no device will be found");
    }

    public void execute(ActionCallback callback) {
        new Thread(callback, TAG).start();
    }

    public void execute(SubscriptionCallback callback) {
        new Thread(callback, TAG).start();
    }
}
