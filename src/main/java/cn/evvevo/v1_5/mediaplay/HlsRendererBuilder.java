/*
 * Turns an HLS URL into the video and audio track renderers of an ExoMediaPlayer in two steps.
 * buildRenderers starts a one-off playlist load, and the loaded playlist or the load error comes
 * back on the player's main looper. Each build gets its own AsyncRendererBuilder, and cancel sets
 * that builder's flag so both callbacks return without telling the player. On success one sample
 * source feeds both renderers, and the player receives them together with the bandwidth meter.
 */
package cn.evvevo.v1_5.mediaplay;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * Builds the video and audio renderers for an HLS stream. The playlist is loaded first (on the
 * player's main looper); a cancelled build reports nothing.
 */
public class HlsRendererBuilder implements RenderBuilder {

    /**
     * Buffer memory comes in 64 KiB segments; 256 of them give the sample source a limit of 256 *
     * 65536 = 16,777,216 bytes, 16 MiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENTS = 256;

    private final Context context;
    private final String userAgent;
    private final String url;
    /**
     * Only the latest build is tracked; a second buildRenderers call replaces it without setting
     * the earlier builder's canceled flag.
     */
    private AsyncRendererBuilder currentAsyncBuilder;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(ExoMediaPlayer player) {
        currentAsyncBuilder = new AsyncRendererBuilder(player);
        currentAsyncBuilder.init();
    }

    @Override
    public void cancel() {
        if (currentAsyncBuilder != null) {
            // Cancelling only sets the flag: the playlist load keeps running, and its callback
            // returns early.
            currentAsyncBuilder.canceled = true;
            currentAsyncBuilder = null;
        }
    }

    private final class AsyncRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist> {

        private final ExoMediaPlayer player;
        private final ManifestFetcher<HlsPlaylist> playlistFetcher;
        private boolean canceled;

        AsyncRendererBuilder(ExoMediaPlayer player) {
            this.player = player;
            playlistFetcher = new ManifestFetcher<HlsPlaylist>(url,
                    new DefaultUriDataSource(context, userAgent), new HlsPlaylistParser());
        }

        void init() {
            playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
        }

        @Override
        public void onSingleManifestError(IOException e) {
            // An error reaches the player only if this build was not cancelled.
            if (!canceled) {
                player.onRenderersError(e);
            }
        }

        @Override
        public void onSingleManifest(HlsPlaylist playlist) {
            if (canceled) {
                return;
            }
            Handler mainHandler = player.getMainHandler();
            // The one meter is shared by the chunk data source, which records transfer speeds into
            // it, and the chunk source, which uses it to choose among variants.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // All variants of a master playlist are used, switching adaptively.
            HlsChunkSource chunkSource = new HlsChunkSource(new DefaultUriDataSource(context, bandwidthMeter, userAgent),
                    url, playlist, bandwidthMeter, null, HlsChunkSource.ADAPTIVE_MODE_SPLICE);
            HlsSampleSource sampleSource = new HlsSampleSource(chunkSource,
                    new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE)),
                    BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE, mainHandler, player, ExoMediaPlayer.TYPE_VIDEO);
            // The array is sized by RENDERER_COUNT, and only the TYPE_VIDEO and TYPE_AUDIO slots
            // are filled here.
            TrackRenderer[] renderers = new TrackRenderer[ExoMediaPlayer.RENDERER_COUNT];
            // Frames are scaled to fit. The renderer may take up to 5000 ms to join. Dropped-frame
            // events are reported to the player, through the main handler, once 50 frames have
            // been dropped.
            renderers[ExoMediaPlayer.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(context, sampleSource,
                    MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mainHandler, player, 50);
            // Audio reads from the same sample source as video, which serves both tracks of the
            // one HLS stream.
            renderers[ExoMediaPlayer.TYPE_AUDIO] = new MediaCodecAudioTrackRenderer(sampleSource,
                    MediaCodecSelector.DEFAULT, mainHandler, player);
            player.onRenderers(renderers, bandwidthMeter);
        }
    }
}
