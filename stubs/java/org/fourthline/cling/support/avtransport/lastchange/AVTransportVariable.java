// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable: the AVTransport values a
// LastChange event can carry.
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.EventedValueString;

public final class AVTransportVariable {

    private AVTransportVariable() {
    }

    public static class TransportState
            extends EventedValue<org.fourthline.cling.support.model.TransportState> {

        public TransportState(org.fourthline.cling.support.model.TransportState value) {
            super(value);
        }
    }

    public static class CurrentTrackMetaData extends EventedValueString {

        public CurrentTrackMetaData(String value) {
            super(value);
        }
    }
}
