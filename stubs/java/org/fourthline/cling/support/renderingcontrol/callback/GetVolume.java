// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.renderingcontrol.callback.GetVolume: the GetVolume action; the
// device answers with the volume as the invocation's output.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        super(new ActionInvocation("GetVolume"), service);
    }

    public abstract void received(ActionInvocation invocation, int currentVolume);
}
