// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.ActionCallback: an action sent to a service of a device; it ends
// in success() when the device carries it out, else in failure() with the device's error text.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class ActionCallback implements Runnable {

    private final ActionInvocation invocation;
    private final Service service;

    protected ActionCallback(ActionInvocation invocation, Service service) {
        this.invocation = invocation;
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.invoke(invocation);
        } catch (Exception e) {
            failure(invocation, null, e.getMessage());
            return;
        }
        success(invocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
