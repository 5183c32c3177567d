// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.callback.GetPositionInfo: the GetPositionInfo action;
// its answer goes to received().
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service service) {
        super(new ActionInvocation("GetPositionInfo"), service);
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, (PositionInfo) invocation.getOutput());
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
