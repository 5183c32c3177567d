/*
 * Turns drags and taps on a player screen into seek, brightness and volume requests for a
 * GestureStatusCallback, with events supplied by a GestureDetector. onScroll sends a mostly
 * horizontal step to seeking, and a mostly vertical one to brightness on the left half of the
 * screen or volume on the right. Taps are forwarded unchanged. The starting brightness and volume
 * are captured on the first vertical step and kept, along with the chosen mode, until clearStatus,
 * which must run between gestures.
 */
package cn.evvevo.v1_5.callback;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class GestureStatusListener extends GestureDetector.SimpleOnGestureListener {
    private GestureStatusCallback callback;
    private Activity activity;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int mVolume = -1;
    private float mBrightness = -1f;
    private int screenWith = 0;
    private int screenHeight = 0;
    /**
     * Mode locks: once a drag adjusts volume or brightness it cannot start seeking, or the
     * reverse, until clearStatus resets both flags.
     */
    private boolean mChangeVolumeFlag = false;
    private boolean mChangeSeekFlag = false;


    public GestureStatusListener(Activity activity, GestureStatusCallback callback) {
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
        // Offsets are measured from the gesture's first down event, not the previous step, so each
        // call yields the total drag; on a 1920px tall screen, dragging up 480px gives (mOldY -
        // relativeY) / 1920 = 0.25.
        float mOldX = e1.getX(), mOldY = e1.getY();
        int relativeY = (int) e2.getY();
        // 横向滑动快进/快退，纵向滑动调节亮度或音量
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            if (!mChangeVolumeFlag) {
                // The flag is false only on a gesture's first seek step, so the callback can tell
                // a new seek from a continuing one.
                callback.onSlideSeek(mChangeSeekFlag, distanceX);
                mChangeSeekFlag = true;
            }
        } else {
            if (!mChangeSeekFlag) {
                mChangeVolumeFlag = true;
                Log.i("info", "onSrcoll " + mOldX + " ," + screenWith / 2 + ", " + (mOldX < screenWith / 2));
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
     * Adds percent of the full range to the volume captured at gesture start and clamps the result
     * to 0..max; with max 15, start 5 and percent 0.25, (int)(3.75) + 5 = 8.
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
     * The base brightness is read once per gesture, falling back to 0.5 when the window holds no
     * positive value; a base of 0.5 plus 0.3 gives 0.8, while plus 0.7 is capped at 1.0.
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
        return callback.onSingleTap();
    }



    public interface GestureStatusCallback {
        void onSlideSeek(boolean changeSeekFlag, float distanceX);

        void onSlideVolume(int calcVolume, int mMaxVolume);

        void onSlideBright(float f);

        boolean onSingleTap();

        boolean onDoubleTap();
    }

    public void clearStatus() {
        mBrightness = -1;
        mVolume = -1;
        mChangeVolumeFlag = false;
        mChangeSeekFlag = false;
    }
}
