// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.lastchange.EventedValue: one value of a LastChange event.
package org.fourthline.cling.support.lastchange;

public abstract class EventedValue<V> {

    private final V value;

    protected EventedValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
