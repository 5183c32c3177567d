// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.meta.DeviceDetails: the description of a device.
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
