/*
 * Wraps the platform MediaPlayer and an ExoMediaPlayer behind one API, forwarding each control
 * call to whichever player mPlayerType names. Both players are built in the constructor with this
 * object as their listener, and events from either are relayed to a single Listener with the
 * wrapper as source. setDataSource must come first because it chooses the player from the URL's
 * content type. Until then mPlayerType is null unless setPlayType ran, so every call falls to the
 * Exo branch. Video dimensions are cached from size-change events.
 */
package cn.evvevo.v1_5.mediaplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class BeeMediaPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        ExoListener {

    /**
     * Last size reported by either player; 0 until the first onVideoSizeChanged arrives.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private MediaPlayer mMediaPlayer;
    private static final String TAG = "BeeMediaPlayer";
    private ExoMediaPlayer mKdsMediaPlayer;
    /**
     * Optional: every relay checks it for null, so events are dropped when none is set.
     */
    private Listener mListener;
    private PlayerType mPlayerType;
    private Context mContext;

    public enum PlayerType {
        Android, Exo
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        public void onVideoSizeChanged(BeeMediaPlayer bmp, int width, int height);

        public boolean onInfo(BeeMediaPlayer bmp, int what, int extra);

        public boolean onError(BeeMediaPlayer bmp, int what, int extra);

        public void onPrepared(BeeMediaPlayer bmp);

        public void onSeekComplete(BeeMediaPlayer bmp);

        public void onCompletion(BeeMediaPlayer bmp);

        public void onBufferingUpdate(BeeMediaPlayer bmp, int percent);

        public void onVideoIdle();
    }

    public BeeMediaPlayer(Context mContext) {
        super();
        this.mContext = mContext;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);

        mKdsMediaPlayer = new ExoMediaPlayer();
        mKdsMediaPlayer.setOnKdsListener(this);
    }

    /**
     * The value holds only until setDataSource, which overwrites it from the URL.
     */
    public void setPlayType(PlayerType mPlayType) {
        this.mPlayerType = mPlayType;
    }

    /**
     * The type is fixed here before the source reaches either player, so the later setDisplay,
     * prepare and start calls go to the same player that received the URL.
     */
    public void setDataSource(String mUrl) throws Exception {
        loadPlayer(mUrl);
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.setDataSource(mUrl);
        } else {
            // Exo receives a renderer builder made from the URL rather than the URL itself.
            mKdsMediaPlayer.setRenderBuild(ExoMediaUtil.getRendererBuilder(
                    mContext, mUrl));
        }
    }

    // Content type TYPE_HLS is played by the Exo player, everything else by the system player
    private void loadPlayer(String mUrl) {
        int type = ExoMediaUtil.getContentType(mUrl);
        if (type == ExoMediaUtil.TYPE_HLS) {
            mPlayerType = PlayerType.Exo;
        } else {
            mPlayerType = PlayerType.Android;
        }
    }

    public void setDisplay(SurfaceHolder mHolder) {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.setDisplay(mHolder);
        } else {
            mKdsMediaPlayer.setDisplay(mHolder);
        }
    }

    /**
     * The system player prepares asynchronously, so start should wait for Listener.onPrepared.
     */
    public void prepare() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.prepareAsync();
        } else {
            mKdsMediaPlayer.prepare();
        }
    }

    public void start() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.start();
        } else {
            mKdsMediaPlayer.start();
        }
    }

    public void stop() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.stop();
        } else {
            mKdsMediaPlayer.stop();
        }
    }

    /**
     * The system player is always released. The Exo player is released only when it is active.
     */
    public void release() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.release();
        } else {
            mKdsMediaPlayer.release();
            mMediaPlayer.release();
        }
    }

    /**
     * For the system player, both duration and position are in milliseconds, the same unit seekTo
     * takes.
     */
    public int getDuration() {
        return mPlayerType == PlayerType.Android ? mMediaPlayer
                .getDuration() : mKdsMediaPlayer.getDuration();
    }

    public void seekTo(int mms) {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.seekTo(mms);
        } else {
            mKdsMediaPlayer.seekTo(mms);
        }
    }

    public int getCurrentPosition() {
        return mPlayerType == PlayerType.Android ? mMediaPlayer
                .getCurrentPosition() : mKdsMediaPlayer.getCurrentPosition();
    }

    /**
     * Reset returns the system player to its idle state, so setDataSource and prepare are needed
     * again before playback.
     */
    public void reset() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.reset();
        } else {
            mKdsMediaPlayer.reset();
        }
    }

    public void pause() {
        if (mPlayerType == PlayerType.Android) {
            mMediaPlayer.pause();
        } else {
            mKdsMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPlayerType == PlayerType.Android ? mMediaPlayer
                .isPlaying() : mKdsMediaPlayer.isPlaying();
    }

    /**
     * The size is cached before the listener is told, so getVideoWidth and getVideoHeight already
     * return the new values inside the callback.
     */
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mListener != null) {
            mListener.onVideoSizeChanged(this, width, height);
        }
    }

    public void onSeekComplete(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(this);
        }
    }

    public void onPrepared(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    /**
     * The listener's return value is ignored, and true is always reported back to the player.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(this, what, extra);
        }
        return true;
    }

    /**
     * Returning true tells the system player the error was handled, so it does not follow up with
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "MediaPlayer onError" + what + "," + extra);
        if (mListener != null) {
            mListener.onError(this, what, extra);
        }
        return true;
    }

    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * The Exo callbacks below mirror the system ones, so a Listener sees the same events whichever
     * player is active.
     */
    @Override
    public void onBufferingUpdate(ExoMediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(this, percent);
        }

    }

    @Override
    public void onCompletion(ExoMediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(ExoMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "ExoMediaPlayer onError" + what + "," + extra);
        if (mListener != null) {
            mListener.onError(this, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(ExoMediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(this, what, extra);
        }
        return true;
    }

    @Override
    public void onPrepared(ExoMediaPlayer mp) {
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(ExoMediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(this);
        }
    }

    @Override
    public void onVideoSizeChanged(ExoMediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mListener != null) {
            mListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void onIdle() {
        if (mListener != null) {
            mListener.onVideoIdle();
        }
    }
}
