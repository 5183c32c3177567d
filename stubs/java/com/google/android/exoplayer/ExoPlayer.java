// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.ExoPlayer): a player with no picture and
// no sound. Prepare passes through buffering to the ready state, with the length of the renderers'
// media (an HLS playlist's segments); while ready and playing the position follows the clock, a seek
// buffers again, and the end of the media reports the ended state. State changes are posted to the
// thread that created the player. Messages to renderers are not delivered.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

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

        /**
         * The buffer arguments are ignored in this stub, while ExoPlayer v1 uses them as the
         * minimum buffer before playback starts and after a rebuffer.
         */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer(rendererCount);
        }
    }

    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;
    private static final long UNKNOWN_TIME = -1;

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
    private final int[] selectedTracks;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long durationMs = UNKNOWN_TIME;
    /** The position at positionTime (the clock's elapsed real time). */
    private long positionMs;
    private long positionTime;

    private final Runnable ready = new Runnable() {
        @Override
        public void run() {
            setState(STATE_READY);
        }
    };

    private final Runnable buffer = new Runnable() {
        @Override
        public void run() {
            setState(STATE_BUFFERING);
            eventHandler.post(ready);
        }
    };

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (durationMs != UNKNOWN_TIME && getCurrentPosition() >= durationMs) {
                setState(STATE_ENDED);
            }
        }
    };

    private ExoPlayer(int rendererCount) {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        selectedTracks = new int[rendererCount];
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(TrackRenderer... renderers) {
        eventHandler.removeCallbacks(buffer);
        eventHandler.removeCallbacks(ready);
        durationMs = UNKNOWN_TIME;
        for (TrackRenderer renderer : renderers) {
            if (renderer.getDurationUs() != TrackRenderer.UNKNOWN_TIME_US) {
                durationMs = Math.max(durationMs, renderer.getDurationUs() / 1000);
            }
        }
        setState(STATE_PREPARING);
        eventHandler.post(buffer);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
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

    /**
     * Always 0 in this stub; ExoPlayer v1 returns how many tracks the renderer exposes.
     */
    public int getTrackCount(int rendererIndex) {
        return 0;
    }

    /**
     * Throws for any index in this stub, where ExoPlayer v1 returns the track's format.
     */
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
        this.positionMs = durationMs == UNKNOWN_TIME ? positionMs : Math.min(positionMs, durationMs);
        positionTime = SystemClock.elapsedRealtime();
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            eventHandler.removeCallbacks(ready);
            buffer.run();
        }
    }

    public void stop() {
        eventHandler.removeCallbacks(buffer);
        eventHandler.removeCallbacks(ready);
        setState(STATE_IDLE);
    }

    public void release() {
        eventHandler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    /**
     * Dropped in this stub; ExoPlayer v1 delivers the message to the renderer on its playback
     * thread.
     */
    public void sendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    public void blockingSendMessage(TrackRenderer renderer, int messageType, Object message) {
    }

    public long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - positionTime;
        return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * Fixed at 0 here; ExoPlayer v1 reports how much of the media is buffered.
     */
    public int getBufferedPercentage() {
        return 0;
    }

    /**
     * Gives the creating thread's looper here, whereas ExoPlayer v1 returns the looper of its
     * internal playback thread.
     */
    public Looper getPlaybackLooper() {
        return eventHandler.getLooper();
    }

    /** Arms the end of the media for the time left, while ready and playing. */
    private void scheduleEnd() {
        eventHandler.removeCallbacks(end);
        if (playbackState == STATE_READY && playWhenReady && durationMs != UNKNOWN_TIME) {
            eventHandler.postDelayed(end, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void setState(int state) {
        if (playbackState == state) {
            return;
        }
        positionMs = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playbackState = state;
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
