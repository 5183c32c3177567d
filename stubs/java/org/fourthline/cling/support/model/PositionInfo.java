// Stand-in for Cling, the UPnP control point library:
// org.fourthline.cling.support.model.PositionInfo: where a renderer is in the current track.
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final long trackElapsedSeconds;

    public PositionInfo(long trackElapsedSeconds) {
        this.trackElapsedSeconds = trackElapsedSeconds;
    }

    public long getTrackElapsedSeconds() {
        return trackElapsedSeconds;
    }
}
