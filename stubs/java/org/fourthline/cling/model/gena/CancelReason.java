// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.model.gena.CancelReason:
// why a subscription ended; no subscription is ever established in this build.
package org.fourthline.cling.model.gena;

public enum CancelReason {
}
