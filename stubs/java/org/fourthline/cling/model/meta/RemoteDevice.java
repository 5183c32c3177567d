// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.meta.RemoteDevice:
// a device found on the network.
package org.fourthline.cling.model.meta;

public abstract class RemoteDevice extends Device<Object, RemoteDevice, Service> {
}
