// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser: marks a
// LastChange event as one of AVTransport; LastChange reads its values itself.
package org.fourthline.cling.support.avtransport.lastchange;

public class AVTransportLastChangeParser {
}
