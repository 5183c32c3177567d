// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.registry.Registry: the
// devices found so far; with no UPnP network there are none and listeners are never told of one.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;

import java.util.Collection;
import java.util.Collections;

public class Registry {

    public void addListener(DefaultRegistryListener listener) {
    }

    public void removeListener(DefaultRegistryListener listener) {
    }

    public Collection<Device> getDevices(DeviceType type) {
        return Collections.emptyList();
    }
}
