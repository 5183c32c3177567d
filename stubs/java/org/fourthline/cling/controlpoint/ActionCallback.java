// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.controlpoint.ActionCallback: an action sent to a device; with no UPnP
// network it always ends in failure().
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

    static final String NO_NETWORK = "no UPnP network";

    private final ActionInvocation invocation;

    protected ActionCallback(ActionInvocation invocation) {
        this.invocation = invocation;
    }

    @Override
    public void run() {
        failure(invocation, null, NO_NETWORK);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
