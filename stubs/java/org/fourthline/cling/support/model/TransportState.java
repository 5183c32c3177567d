// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.model.TransportState: the play state of a renderer.
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED, PLAYING, PAUSED_PLAYBACK
}
