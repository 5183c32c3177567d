// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.message.UpnpResponse: a device's answer; failures in this build have
// none, so callbacks get null.
package org.fourthline.cling.model.message;

public abstract class UpnpResponse {
}
