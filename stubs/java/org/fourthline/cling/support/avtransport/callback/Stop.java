// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.Stop: the Stop action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {

    public Stop(Service service) {
        super(new ActionInvocation("Stop"), service);
    }
}
