// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.message.UpnpResponse: the HTTP answer of a device; this build has no
// HTTP between control point and device, so failures carry none and callbacks get null.
package org.fourthline.cling.model.message;

public abstract class UpnpResponse {
}
