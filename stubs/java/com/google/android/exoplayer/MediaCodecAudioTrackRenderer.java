// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaCodecAudioTrackRenderer): the audio
// renderer (renders nothing in this build) and its events.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.hls.HlsSampleSource;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    public MediaCodecAudioTrackRenderer(HlsSampleSource source, MediaCodecSelector mediaCodecSelector,
            Handler eventHandler, EventListener eventListener) {
        super(source);
    }

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);
    }
}
