/*
 * Supplies a zoom effect for views: a grow to 1.1× about the view's center over 200 ms with linear
 * timing, and a shrink back over 100 ms with accelerate-decelerate timing. Each effect comes both
 * as a view Animation and as an ObjectAnimator on the view's scale properties, and callers start
 * the returned object themselves. It also defines two enums, one of which maps its constants to
 * int codes 0 to 3.
 */
package cn.evvevo.v1_5.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class ScaleUtils {

    /**
     * Shared by all four builders: 1.1 means 10% larger, so a 200 px wide view grows to 220 px, 10
     * px on each side since the pivot is centered.
     */
    public static final float SCALE_RATIO = 1.1f;
    public static final long SCALE_OUT_DURATION = 200;
    public static final long SCALE_IN_DURATION = 100;
    public static final long FLOW_VIEW_DELAY = 300;
    public static final Interpolator SCALE_OUT_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator SCALE_IN_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public static enum ScaleStatus {
        OUT, IN, NORMAL
    }

    public static enum DownloadStatus {
        NORMAL(0), SELECTED(1), DOWNLOADING(2), DOWNLOADED(3);
        int mValue;

        private DownloadStatus(int mValue) {
            this.mValue = mValue;
        }

        public int value() {
            return mValue;
        }

        /**
         * Inverse of value(): codes 0 to 3 map back to the constants, and any other code, such as
         * -1 or 4, gives null, so callers must check before switching on the result. This
         * overloads the enum's built-in valueOf(String).
         */
        public static DownloadStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return SELECTED;
                case 2:
                    return DOWNLOADING;
                case 3:
                    return DOWNLOADED;
                default:
                    return null;
            }
        }
    }

    /**
     * setFillAfter keeps the view drawn at 1.1× after the 200 ms end. A view Animation changes
     * only drawing, so layout bounds and touch area stay at the original size. Pivot 0.5 relative
     * to self is the center.
     */
    public static Animation getScaleOutAnimation() {
        // 1.向外放大的动画
        ScaleAnimation scaleOutAnimation = new ScaleAnimation(1.0f, SCALE_RATIO, 1.0f, SCALE_RATIO,
                                                              ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                                              ScaleAnimation.RELATIVE_TO_SELF,
                                                              0.5f);
        scaleOutAnimation.setFillAfter(true);
        scaleOutAnimation.setDuration(SCALE_OUT_DURATION);
        scaleOutAnimation.setInterpolator(SCALE_OUT_INTERPOLATOR);
        return scaleOutAnimation;
    }

    /**
     * Mirror of the scale-out, from 1.1 to 1.0 in half the time. The start value is fixed, so
     * starting it mid-way through a scale-out first jumps the drawing to 1.1.
     */
    public static Animation getScaleInAnimation() {
        ScaleAnimation scaleInAnimation = new ScaleAnimation(SCALE_RATIO, 1.0f, SCALE_RATIO, 1.0f,
                                                             ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                                             ScaleAnimation.RELATIVE_TO_SELF,
                                                             0.5f);
        scaleInAnimation.setFillAfter(true);
        scaleInAnimation.setDuration(SCALE_IN_DURATION);
        scaleInAnimation.setInterpolator(SCALE_IN_INTERPOLATOR);
        return scaleInAnimation;
    }

    /**
     * Changes the real scaleX and scaleY properties, so the enlarged scale stays after the
     * animator ends without any fill flag. It scales about the view's pivot, which is its center
     * unless pivotX or pivotY were set.
     */
    public static ObjectAnimator getPropertyScaleOutAnimation(View v) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, SCALE_RATIO);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, SCALE_RATIO);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY);
        objectAnimator.setDuration(SCALE_OUT_DURATION);
        objectAnimator.setInterpolator(SCALE_OUT_INTERPOLATOR);
        return objectAnimator;
    }

    /**
     * Both values are explicit, so it always starts from 1.1, even if the view sits at 1.0 or is
     * mid-way through a scale-out.
     */
    public static ObjectAnimator getPropertyScaleInAnimation(View v) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", SCALE_RATIO, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", SCALE_RATIO, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v, scaleX, scaleY);
        objectAnimator.setDuration(SCALE_IN_DURATION);
        objectAnimator.setInterpolator(SCALE_IN_INTERPOLATOR);
        return objectAnimator;
    }

}
