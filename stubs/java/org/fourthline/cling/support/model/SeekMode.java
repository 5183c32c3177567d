// Stand-in for Cling, the UPnP control point library: org.fourthline.cling.support.model.SeekMode:
// how a seek target is read; REL_TIME is a time relative to the track start.
package org.fourthline.cling.support.model;

public enum SeekMode {
    REL_TIME
}
