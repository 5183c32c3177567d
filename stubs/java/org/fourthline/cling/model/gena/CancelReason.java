// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.gena.CancelReason:
// why a subscription ended other than by the control point; in this build the devices never end
// one, so end() reports none.
package org.fourthline.cling.model.gena;

public enum CancelReason {
}
