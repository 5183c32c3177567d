// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.registry.DefaultRegistryListener: the base of a listener for devices
// entering the registry; it ignores them.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

public class DefaultRegistryListener {

    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
    }
}
