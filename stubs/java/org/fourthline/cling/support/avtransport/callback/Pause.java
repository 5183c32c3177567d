// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.Pause: the Pause action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Pause extends ActionCallback {

    public Pause(Service service) {
        super(new ActionInvocation("Pause"), service);
    }
}
