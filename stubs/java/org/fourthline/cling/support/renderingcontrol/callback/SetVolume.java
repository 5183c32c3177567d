// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.renderingcontrol.callback.SetVolume: the SetVolume action.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetVolume extends ActionCallback {

    public SetVolume(Service service, long volume) {
        super(new ActionInvocation("SetVolume", volume), service);
    }
}
