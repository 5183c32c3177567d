/*
 * Plays a video stream into a SurfaceView by driving one MediaPlayer that draws onto that view's
 * holder. play creates the player on first use or resets it, attaches whichever listeners the
 * setters have stored, sets the source and starts preparing asynchronously, so start belongs in
 * the prepared listener rather than right after play. The surface callbacks tie the player to the
 * surface's life: destroying the surface resets the player, and recreating it plays the last path
 * again. destory releases the player, after which the next play builds a new one.
 */
package cn.evvevo.v1_5.widget;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 视频播放（SurfaceView版本)
 */
public class VideoPlayer implements SurfaceHolder.Callback {
    private static final String TAG = null;

    private SurfaceView surfaceView;// 视频显示SurfaceView

    private MediaPlayer mPlayer;

    private SurfaceHolder sHolder;

    /** 默认播放路径 */
    private String currPath = "http://vdn.live.cntv.cn/api2/live.do?channel=pa://cctv_p2p_hdzhejiang&source=hls2";

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnBufferingUpdateListener mBufferListener;
    private MediaPlayer.OnErrorListener mErrorListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;

    /**
     * Cleared by each play and set by destory once a player has been released.
     */
    public boolean isDestory = false;

    public VideoPlayer(SurfaceView sv) {
        this.surfaceView = sv;
        init();
    }

    /** 初始化播放控制参数 */
    private void init() {
        sHolder = surfaceView.getHolder();
        sHolder.addCallback(this);
    }

    /** 播放视频 */
    public void start() {
        if (null != mPlayer) {
            mPlayer.start();
        }
    }

    public void resume() {
    }

    /** 暂停播放 */
    public void pause() {
        if (null != mPlayer && mPlayer.isPlaying()) {
            mPlayer.pause();
            sHolder.setKeepScreenOn(true);
        }
    }

    /** 播放指定路径下的视频，若路径为空串，则播放默认路径下的视频 */
    public void play(String path) {
        Log.d(TAG, "@# into play");
        isDestory = false;
        try {
            if (null != mPlayer) {
                // Reset returns an existing player to its idle state so a new data source can be
                // set on it.
                mPlayer.reset();
            } else {
                mPlayer = new MediaPlayer();
                mPlayer.reset();
            }
            // A null or empty path falls back to currPath, which then keeps the path played.
            if (null == path || "".equals(path)) {
                path = currPath;
            }
            currPath = path;
            Log.d(TAG, "play:" + path);
            mPlayer.setDisplay(sHolder);
            // Only listeners stored before this call are attached; a listener set later takes
            // effect on the next play.
            if (mOnPreparedListener != null) {
                mPlayer.setOnPreparedListener(mOnPreparedListener);
            }
            if (mOnInfoListener != null) {
                mPlayer.setOnInfoListener(mOnInfoListener);
            }
            if (mBufferListener != null) {
                mPlayer.setOnBufferingUpdateListener(mBufferListener);
            }
            if (mErrorListener != null) {
                mPlayer.setOnErrorListener(mErrorListener);
            }
            if (mCompletionListener != null) {
                mPlayer.setOnCompletionListener(mCompletionListener);
            }
            
            mPlayer.setDataSource(path);
            // Preparation completes on a callback, so errors after this point arrive through the
            // error listener rather than as exceptions here.
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            // Any failure during setup is logged and swallowed, leaving the player in whatever
            // state it reached.
            Log.e(TAG, "IllegalArgumentException.", new Throwable());
        } catch (SecurityException e) {
            Log.e(TAG, "SecurityException.", new Throwable());
        } catch (IllegalStateException e) {
            Log.e(TAG, "IllegalStateException.", new Throwable());
        } catch (IOException e) {
            Log.e(TAG, "IOException.", new Throwable());
        }
    }

    public void seekTo(int msec) {
        // A target of 0 or below is ignored, so this cannot seek back to the very start.
        if (msec > 0) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated.");
        // Replays currPath, the last path played.
        if (mPlayer != null) {
            // Runs only once a player exists, that is after play and before destory; a surface
            // created before the first play does nothing.
            try {
                play(null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "IllegalStateException.", new Throwable());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged.");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed.");
        // reset, not release, so that surfaceCreated can play again on the same player; destory
        // releases it.
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    public void destory() {
        if (null != mPlayer) {
            // A failure in any teardown step is only logged, and the field is cleared either way.
            try {
                Log.d(TAG, "vp. destory..");
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.setDisplay(null);
                mPlayer.release();
            } catch (Throwable e) {
                Log.e(TAG, "mMediaPlayer setDisplay excepiton.");
            }
            mPlayer = null;
            isDestory = true;
        }
    }

    public boolean isPlaying() {
        // False when no player exists, including after destory.
        return null != mPlayer ? mPlayer.isPlaying() : false;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferListener) {
        this.mBufferListener = onBufferListener;
    }
    
    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener){
        this.mErrorListener = errorListener;
    }

    public void setonCompletionListener(MediaPlayer.OnCompletionListener completionListener){
        this.mCompletionListener = completionListener;
    }
}
