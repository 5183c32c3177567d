// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.Seek: the Seek action (to a target in the given
// mode).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.SeekMode;

public abstract class Seek extends ActionCallback {

    public Seek(Service service, SeekMode mode, String target) {
        super(new ActionInvocation("Seek", mode, target), service);
    }
}
