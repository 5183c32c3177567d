// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.SubscriptionCallback: an event subscription to a service of a
// device; once established, each event of the service reaches eventReceived(), until end().
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

import java.util.Map;

/**
 * No initial event follows, unlike UPnP devices, which send one with every evented value after a
 * subscription.
 */
public abstract class SubscriptionCallback implements Runnable {

    private final Service service;
    private final GENASubscription subscription = new GENASubscription() {
        @Override
        public void receive(Map<String, StateVariableValue> values) {
            super.receive(values);
            eventReceived(this);
        }
    };

    protected SubscriptionCallback(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service == null) {
            failed(null, null, null, "no such service");
            return;
        }
        service.subscribe(subscription);
        established(subscription);
    }

    public void end() {
        if (service != null && service.unsubscribe(subscription)) {
            ended(subscription, null, null);
        }
    }

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus,
            Exception exception, String defaultMsg);

    protected abstract void established(GENASubscription subscription);

    protected abstract void ended(GENASubscription subscription, CancelReason reason,
            UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    /**
     * This stub never calls it; Cling does when event sequence numbers skip.
     */
    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}
