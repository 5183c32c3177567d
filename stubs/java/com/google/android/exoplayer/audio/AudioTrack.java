// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.audio.AudioTrack): the audio output
// errors reported to the audio renderer's listener.
package com.google.android.exoplayer.audio;

public final class AudioTrack {

    private AudioTrack() {
    }

    public static final class InitializationException extends Exception {

        public InitializationException(String message) {
            super(message);
        }
    }

    public static final class WriteException extends Exception {

        public WriteException(String message) {
            super(message);
        }
    }
}
