// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.ExoPlayer): this build has no media
// decoding, so the player keeps its settings (play-when-ready, position, selected tracks) and
// reports every prepare as failed: onPlayerError, then a change to the idle state, both posted to
// the thread that created the player. Messages to renderers are not delivered.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ExoPlayer {

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {

        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer(rendererCount);
        }
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final long UNKNOWN_TIME = -1;

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
    private final int[] selectedTracks;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    private ExoPlayer(int rendererCount) {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        selectedTracks = new int[rendererCount];
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(TrackRenderer... renderers) {
        setState(STATE_PREPARING);
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException error = new ExoPlaybackException(
                        "no media decoding in this build");
                for (Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
                setState(STATE_IDLE);
            }
        });
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getTrackCount(int rendererIndex) {
        return 0;
    }

    public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) {
        throw new IndexOutOfBoundsException("no tracks: renderer " + rendererIndex + ", track " + trackIndex);
    }

    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
    }

    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
    }

    public void stop() {
        setState(STATE_IDLE);
    }

    public void release() {
        eventHandler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public void sendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    public void blockingSendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getDuration() {
        return UNKNOWN_TIME;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public Looper getPlaybackLooper() {
        return eventHandler.getLooper();
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
