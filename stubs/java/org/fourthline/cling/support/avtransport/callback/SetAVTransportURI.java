// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.SetAVTransportURI: the SetAVTransportURI action
// (the media address a renderer is to play).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service service, String uri) {
        super(new ActionInvocation("SetAVTransportURI", uri), service);
    }
}
