// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.TrackRenderer): the type of the renderers
// handed to ExoPlayer.prepare; this build renders nothing, and a renderer tells only the length of
// its media.
package com.google.android.exoplayer;

public abstract class TrackRenderer {

    public static final long UNKNOWN_TIME_US = -1;

    protected long getDurationUs() {
        return UNKNOWN_TIME_US;
    }
}
