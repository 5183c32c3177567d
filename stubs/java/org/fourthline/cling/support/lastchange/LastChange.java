// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.lastchange.LastChange: the values of a LastChange event; no renderer
// events reach this build, so it reads none and getEventedValue answers null, as for a value the
// event does not carry.
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;

public class LastChange {

    public LastChange(AVTransportLastChangeParser parser, String xml) throws Exception {
    }

    public <EV extends EventedValue<?>> EV getEventedValue(int instanceID, Class<EV> type) {
        return null;
    }
}
