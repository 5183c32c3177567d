// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.MediaCodecVideoTrackRenderer): the video
// renderer (renders nothing in this build), its surface message and its events.
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.hls.HlsSampleSource;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public static final int MSG_SET_SURFACE = 1;

    /**
     * Only source is kept here; ExoPlayer v1 uses the other arguments to decode video and report
     * events.
     */
    public MediaCodecVideoTrackRenderer(Context context, HlsSampleSource source,
            MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs,
            Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source);
    }

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsed);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }
}
