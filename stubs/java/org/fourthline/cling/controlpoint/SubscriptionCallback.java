// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.SubscriptionCallback: an event subscription to a device
// service; with no UPnP network it always ends in failed(), so it is never established and end()
// has nothing to end.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback implements Runnable {

    protected SubscriptionCallback(Service service) {
    }

    @Override
    public void run() {
        failed(null, null, null, ActionCallback.NO_NETWORK);
    }

    public void end() {
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus,
            Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason,
            UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
