// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.lastchange.EventedValueString: a text value of a LastChange event.
package org.fourthline.cling.support.lastchange;

public class EventedValueString extends EventedValue<String> {

    public EventedValueString(String value) {
        super(value);
    }
}
