// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser: the reader of
// AVTransport LastChange events.
package org.fourthline.cling.support.avtransport.lastchange;

public class AVTransportLastChangeParser {
}
