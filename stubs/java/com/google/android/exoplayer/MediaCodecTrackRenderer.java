// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaCodecTrackRenderer): the decoder
// events shared by the video and audio renderers, and the length of their source's media.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.hls.HlsSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    private final HlsSampleSource source;

    MediaCodecTrackRenderer(HlsSampleSource source) {
        this.source = source;
    }

    @Override
    protected long getDurationUs() {
        return source.getDurationUs();
    }

    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                long initializationDurationMs);
    }

    public static class DecoderInitializationException extends Exception {

        public DecoderInitializationException(String message) {
            super(message);
        }
    }
}
