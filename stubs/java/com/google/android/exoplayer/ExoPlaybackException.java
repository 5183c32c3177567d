// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.ExoPlaybackException): a playback failure
// reported to ExoPlayer.Listener.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
