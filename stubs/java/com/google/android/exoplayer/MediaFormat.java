// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaFormat): the format of a track; this
// build has no tracks.
package com.google.android.exoplayer;

public final class MediaFormat {

    private MediaFormat() {
    }
}
