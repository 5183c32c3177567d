/*
 * Wraps an ExoPlayer instance behind a MediaPlayer-like API and turns its callbacks into
 * ExoListener calls. prepare starts the RenderBuilder given to setRenderBuild, which answers
 * through onRenderers or onRenderersError; only then is the player prepared and the current
 * surface sent to the video renderer. getPlaybackState merges the build progress in
 * rendererBuildingState with the player's own state. maybeReportPlayerState fires listener events
 * only when the playWhenReady/state pair changes, using isPrepared, isBuffering and isIdleing to
 * limit repeats. Load and video-size events feed buffering percentages and dimensions to the same
 * listener.
 */
package cn.evvevo.v1_5.mediaplay;

import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;

import java.io.IOException;
import java.util.List;

public class ExoMediaPlayer implements ExoPlayer.Listener, HlsSampleSource.EventListener,
		MediaCodecVideoTrackRenderer.EventListener,
		MediaCodecAudioTrackRenderer.EventListener, TextRenderer {

    private static final String TAG = "ExoMediaPlayer";

    /**
     * These values are compared directly with the player's own playback states in
     * getPlaybackState, so they must stay equal to ExoPlayer's numbering.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * Tracks the RenderBuilder's progress, separately from the player state, so a prepare still in
     * progress can be reported as preparing.
     */
    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;

    public static final int TRACK_DEFAULT = 0;
    public static final int TRACK_DISABLED = -1;

    /**
     * The TYPE_ values below are indexes into the renderer array passed to onRenderers and the
     * track-type arguments of the track methods, so each must stay below RENDERER_COUNT.
     */
    public static final int RENDERER_COUNT = 4;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_METADATA = 3;

    private final ExoPlayer mPlayer;
    private final Handler mainHandler;

    /**
     * The last playWhenReady/state pair passed through maybeReportPlayerState; a new report fires
     * only when one of them differs.
     */
    private int lastReportedPlaybackState;
    private boolean lastReportedPlayWhenReady;

    /**
     * Set when the preparing state is reported and cleared when onPrepared fires, so onPrepared
     * fires once per prepare.
     */
    private boolean isPrepared;
    private boolean isBuffering;
    private boolean isIdleing;

    private int videoWidth;
    public int getVideoWidth() {
        return videoWidth;
    }

    private int videoHeight;
    public int getVideoHeight() {
        return videoHeight;
    }
    private int rendererBuildingState;

    private RenderBuilder mRenderBuilder;

    private Surface surface;
    private TrackRenderer videoRenderer;
    private ExoListener kdsListener;

    public void setOnKdsListener(ExoListener listener) {
        this.kdsListener = listener;
    }

    public ExoMediaPlayer() {
        // ExoPlayer's factory takes the renderer count, then the minimum buffer and rebuffer
        // durations in milliseconds.
        mPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT, 1000, 5000);
        mPlayer.addListener(this);
        mainHandler = new Handler();
        lastReportedPlaybackState = STATE_IDLE;
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        // Disable text initially.
        mPlayer.setSelectedTrack(TYPE_TEXT, TRACK_DISABLED);
    }

    public void setRenderBuild(RenderBuilder builder) {
        mRenderBuilder = builder;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface(false);
    }

    public void setDisplay(SurfaceHolder sh) {
        surface = sh.getSurface();
        pushSurface(false);
    }

    public Surface getSurface() {
        return this.surface;
    }

    public void blockingClearSurface() {
        pushSurface(true);
        surface = null;
    }

    public void start() {
        mPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    public void stop() {
        mPlayer.stop();
    }

    /**
     * mRenderBuilder must have been set before reset, prepare or release, since each calls cancel
     * on it. Cancelling first stops a pending build from preparing the player after the reset.
     */
    public void reset() {
        isPrepared = false;
        mRenderBuilder.cancel();
        mPlayer.seekTo(0);
        mPlayer.setPlayWhenReady(false);
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        // Waits until the video renderer has dropped the surface before the field is cleared.
        blockingClearSurface();
    }

    public boolean isPlaying() {
        // This reports the playWhenReady flag, so it is true while buffering or still preparing as
        // well.
        return mPlayer.getPlayWhenReady();
    }

    public int getTrackCount(int type) {
        return mPlayer.getTrackCount(type);
    }

    public MediaFormat getTrackFormat(int type, int index) {
        return mPlayer.getTrackFormat(type, index);
    }

    public int getSelectedTrack(int type) {
        return mPlayer.getSelectedTrack(type);
    }

    public void setSelectedTrack(int type, int index) {
        mPlayer.setSelectedTrack(type, index);
    }

    public void prepare() {
        // A player that already holds renderers is stopped first so the new build can prepare it
        // again.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            mPlayer.stop();
        }
        mRenderBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
        // Reports STATE_PREPARING at once, because getPlaybackState now sees the building state.
        maybeReportPlayerState();
        mRenderBuilder.buildRenderers(this);
    }

    /**
     * The array must hold at least RENDERER_COUNT entries in TYPE_ order. Each slot needs a
     * renderer, so a missing one is filled with a dummy.
     */
    void onRenderers(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
        for (int i = 0; i < RENDERER_COUNT; i++) {
            if (renderers[i] == null) {
                // Convert a null renderer to a dummy renderer.
                renderers[i] = new DummyTrackRenderer();
            }
        }
        // Complete preparation.
        this.videoRenderer = renderers[TYPE_VIDEO];
        // The surface set before the build finished is sent now, since pushSurface did nothing
        // while videoRenderer was null.
        pushSurface(false);
        mPlayer.prepare(renderers);
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    }

    void onRenderersError(Exception e) {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        // The exception is not passed on. The listener only sees onIdle.
        isIdleing = false;
        maybeReportPlayerState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayer.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        mPlayer.seekTo(positionMs);
    }

    public void release() {
        mRenderBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        blockingClearSurface();
        mPlayer.release();
    }

    public int getPlaybackState() {
        // The building check comes first: while a build runs, the player's stale state is hidden
        // behind STATE_PREPARING.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return STATE_PREPARING;
        }
        int playerState = mPlayer.getPlaybackState();
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == STATE_IDLE) {
            // This is an edge case where the renderers are built, but are still being passed to the
            // player's playback thread.
            return STATE_PREPARING;
        }
        return playerState;
    }

    public int getCurrentPosition() {
        return (int)mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return (int)mPlayer.getDuration();
    }

    public int getBufferedPercentage() {
        return mPlayer.getBufferedPercentage();
    }

    public boolean getPlayWhenReady() {
        return mPlayer.getPlayWhenReady();
    }

    public Looper getPlaybackLooper() {
        return mPlayer.getPlaybackLooper();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        maybeReportPlayerState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Only the build state is reset here; no listener event is sent for player errors.
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    }

    private void maybeReportPlayerState() {
        boolean playWhenReady = mPlayer.getPlayWhenReady();
        int playbackState = getPlaybackState();
        Log.i(TAG ,"maybeReportPlayerState : " + playWhenReady + " , " + playbackState);
        // For example, toggling start and pause while ready changes only playWhenReady, yet the
        // same ready case runs again.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            switch (playbackState) {
                case STATE_IDLE:
                    Log.i(TAG, "state_idle");
                    // isIdleing keeps onIdle to once per idle spell. onPrepared and a failed build
                    // clear it.
                    if (kdsListener != null && !isIdleing) {
                        kdsListener.onIdle();
                        isIdleing = true;
                    }
                    break;
                case STATE_PREPARING:
                    Log.i(TAG, "state_preparing");
                    // Marks that onPrepared is due at the next ready report.
                    isPrepared = true;
                    break;
                case STATE_BUFFERING:
                    Log.i(TAG, "buffering");
                    if (kdsListener != null) {
                        // 701: buffering start
                        kdsListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_START, -1);
                        isBuffering = true;
                    }
                    break;
                case STATE_READY:
                    Log.i(TAG, "state_ready");
                    // Buffering end is sent only when a buffering start was sent before and
                    // playback is wanted.
                    if (kdsListener != null && isPlaying() && isBuffering) {
                        // 702: buffering end
                        kdsListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_END, -1);
                        isBuffering = false;
                    }

                    if(kdsListener != null && isPrepared) {
                        kdsListener.onPrepared(this);
                        // 需要优化 ，prepared开始播放后 state_ready 多次回调，用以控制prepared只回调一次
                        isPrepared = false;
                        isIdleing = false;
                    }

                    break;
                case STATE_ENDED:
                    Log.i(TAG ,"ended");
                    if (kdsListener != null && isPlaying()) {
                        // playWhenReady is cleared before onCompletion, so the state change this
                        // triggers reaches this case again with isPlaying false and does not
                        // repeat the completion.
                        mPlayer.setPlayWhenReady(false);
                        kdsListener.onCompletion(this);
                    }
                    break;
                default:
                    // Reached only for a state outside the five known values.
                    if (kdsListener != null) {
                        // 1: unknown error
                        kdsListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
                    }
                    break;
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        Log.i(TAG ,"onPlayWhenReadyCommitted");
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
        Log.i(TAG ,"onDrawnToSurface");
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        Log.i(TAG ,"onDecoderInitializationError");
    }

    @Override
    public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
        Log.i(TAG ,"onAudioTrackInitializationError");
    }

    @Override
    public void onAudioTrackWriteError(AudioTrack.WriteException e) {
        Log.i(TAG ,"onAudioTrackWriteError");
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                                     long initializationDurationMs) {
        Log.i(TAG ,"onDecoderInitialized");
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        Log.i(TAG ,"onCryptoError");
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        Log.i(TAG ,"onDroppedFrames");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        videoWidth = width;
        videoHeight = height;
        if(kdsListener != null) {
            kdsListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, Format format, int trigger,
                                          long mediaTimeMs) {
        Log.i(TAG ,"onDownstreamFormatChanged");
    }

    @Override
    public void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                              long mediaStartTimeMs, long mediaEndTimeMs) {
        if(kdsListener != null) {
            // No end time is known at load start, so the player's own buffered percentage is
            // reported.
            kdsListener.onBufferingUpdate(this, getBufferedPercentage());
        }
    }

    @Override
    public void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                long loadDurationMs) {
        // getDuration is cast to int, and a non-positive value, such as an unknown duration, skips
        // the update and avoids dividing by zero.
        int duration = getDuration();
        if(kdsListener != null && duration > 0) {
            // The percentage is the loaded chunk's end time over the duration; a chunk ending at
            // 30000 ms in a 120000 ms stream gives 30000 * 100 / 120000 = 25.
            kdsListener.onBufferingUpdate(this, (int)(mediaEndTimeMs * 100 / duration));
        }
    }

    @Override
    public void onLoadCanceled(int sourceId, long bytesLoaded) {
        if(kdsListener != null) {
            kdsListener.onBufferingUpdate(this, getBufferedPercentage());
        }
    }

    @Override
    public void onLoadError(int sourceId, IOException e) {
        Log.i(TAG ,"onLoadError");
    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
    }

    private void pushSurface(boolean blockForSurfacePush) {
        // Before onRenderers runs there is no renderer to receive the surface; the stored field is
        // sent later from onRenderers.
        if (videoRenderer == null) {
            return;
        }

        if (blockForSurfacePush) {
            // The blocking form waits for the playback thread to apply the surface, which callers
            // need before the surface is released.
            mPlayer.blockingSendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        } else {
            mPlayer.sendMessage(
                    videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        }
    }

    @Override
    public void onCues(List<Cue> cues) {
        Log.i(TAG ,"onCues");
    }
}
