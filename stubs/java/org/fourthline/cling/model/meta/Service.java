// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.meta.Service: a
// service of a device.
package org.fourthline.cling.model.meta;

public abstract class Service {
}
