/*
 * Turns touch gestures on a live view into brightness and volume requests and tap events for its
 * own GestureStatusCallback. Only mostly vertical scroll steps act: the left half of the screen
 * adjusts brightness and the right half adjusts volume, while horizontal steps are ignored. The
 * starting brightness and volume are captured on the first such step and reused until clearStatus
 * resets them, so it must be called when a gesture ends.
 */
package cn.evvevo.v1_5.callback;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class LiveGestureStatusListener extends GestureDetector.SimpleOnGestureListener {
    private GestureStatusCallback callback;
    private Activity activity;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int mVolume = -1;
    private float mBrightness = -1f;
    private int screenWith = 0;
    private int screenHeight = 0;
    private boolean mChangeVolumeFlag = false;
    private boolean mChangeSeekFlag = false;


    public LiveGestureStatusListener(Activity activity, GestureStatusCallback callback) {
        this.callback = callback;
        this.activity = activity;
        init();
    }

    private void init() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenHeight = mDisplayMetrics.heightPixels;
        screenWith = mDisplayMetrics.widthPixels;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Distance is taken from the gesture's first event, so each step reports the whole drag as
        // a fraction of screen height.
        float mOldX = e1.getX(), mOldY = e1.getY();
        int relativeY = (int) e2.getY();
        // 纵向滑动调节亮度或音量
        if (!(Math.abs(distanceX) >= Math.abs(distanceY))) {
            if (!mChangeSeekFlag) {
                mChangeVolumeFlag = true;
                if (mOldX < screenWith / 2) {// 左侧改变亮度
                    callback.onSlideBright(calcBright((mOldY - relativeY) / screenHeight));
                } else {// 右侧改变声音
                    callback.onSlideVolume(calcVolume((mOldY - relativeY) / screenHeight), mMaxVolume);
                }

            }
        }

        return true;
    }

    /**
     * Start volume plus percent of max, clamped to 0..max; with max 15, start 0 and percent -0.4,
     * (int)(-6.0) + 0 = -6, which is clamped to 0.
     */
    public int calcVolume(float percent) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;

        }

        int index = (int) (mMaxVolume * percent) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        return index;

    }


    /**
     * The brightness base is read once per gesture, defaulting to 0.5 when the window has no
     * positive value; results stay within 0.01..1.0.
     */
    private float calcBright(float percent) {
        if (mBrightness < 0) {
            mBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
                mBrightness = 0.50f;
            if (mBrightness < 0.01f)
                mBrightness = 0.01f;
        }
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        return lpa.screenBrightness;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return callback.onDoubleTap();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Single taps pass the x coordinate, so the callback receives where across the screen the
        // tap landed.
        return callback.onSingleTap((int) e.getX());
    }


    public interface GestureStatusCallback {
        void onChangeSource(int source);

        void onSlideVolume(int calcVolume, int mMaxVolume);

        void onSlideBright(float f);

        boolean onSingleTap(int x);

        boolean onDoubleTap();
    }

    public void clearStatus() {
        mBrightness = -1;
        mVolume = -1;
        mChangeVolumeFlag = false;
        mChangeSeekFlag = false;
    }
}
