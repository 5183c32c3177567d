// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.renderingcontrol.callback.GetMute: the GetMute action; the device
// answers with the mute state as the invocation's output.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class GetMute extends ActionCallback {

    public GetMute(Service service) {
        super(new ActionInvocation("GetMute"), service);
    }

    public abstract void received(ActionInvocation invocation, boolean currentMute);
}
