// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.Play: the Play action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    public Play(Service service) {
        super(new ActionInvocation("Play"), service);
    }
}
