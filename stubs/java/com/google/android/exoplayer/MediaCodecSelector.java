// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaCodecSelector): the choice of
// decoders; DEFAULT is the platform's own.
package com.google.android.exoplayer;

public final class MediaCodecSelector {

    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {
    }
}
