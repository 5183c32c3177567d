// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.model.types.UDAServiceId: a service id of the UPnP forum namespace, compared
// by value.
package org.fourthline.cling.model.types;

public class UDAServiceId {

    private final String id;

    public UDAServiceId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDAServiceId && id.equals(((UDAServiceId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "urn:upnp-org:serviceId:" + id;
    }
}
