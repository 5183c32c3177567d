// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.registry.Registry: the
// devices found so far; its listeners are told of each device when it is first found.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices(DeviceType type) {
        List<Device> found = new ArrayList<>();
        for (Device device : devices) {
            if (device.getType().equals(type)) {
                found.add(device);
            }
        }
        return found;
    }

    public void addDevice(RemoteDevice device) {
        if (devices.contains(device)) {
            return;
        }
        devices.add(device);
        // Listeners run here, on the thread that added the device, whereas Cling hands each call
        // to its registry listener executor.
        for (DefaultRegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }
}
