// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.meta.Service: a
// service of a device: it carries out the actions sent to it and tells its event subscriptions of
// each change of its evented state variables.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.state.StateVariableValue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Service {

    private final List<GENASubscription> subscriptions = new CopyOnWriteArrayList<>();

    /**
     * Carries out the action, setting its output; throws, with the device's error text, when the
     * device refuses it.
     */
    public abstract void invoke(ActionInvocation invocation) throws Exception;

    public void subscribe(GENASubscription subscription) {
        subscriptions.add(subscription);
    }

    public boolean unsubscribe(GENASubscription subscription) {
        return subscriptions.remove(subscription);
    }

    public void sendEvent(String variable, Object value) {
        for (GENASubscription subscription : subscriptions) {
            subscription.receive(Collections.singletonMap(variable, new StateVariableValue(value)));
        }
    }
}
