// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.meta.Device: a
// discovered device, its type, description and services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceId;

public abstract class Device<I, D, S> {

    public abstract DeviceType getType();

    public abstract DeviceDetails getDetails();

    public abstract Service findService(ServiceType serviceType);

    public abstract Service findService(UDAServiceId serviceId);
}
