// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.registry.DefaultRegistryListener: the base of a listener for devices
// entering and leaving the registry.
package org.fourthline.cling.registry;

public class DefaultRegistryListener {
}
