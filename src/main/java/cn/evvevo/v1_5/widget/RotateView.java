/*
 * Draws a fixed icon centred in the view and runs it through an endless cycle driven by delayed
 * Handler messages. After attachment it waits 3000 ms, flips the icon from 0 to 180 degrees with a
 * 200 ms 3D rotation, then flips it back. Next it draws three stroked rings one after another,
 * each with a larger radius and a lower alpha, clears them, and after 5000 ms starts again. Each
 * animation end, or each step method, schedules the next message. mInValidState gates both the
 * message steps and drawing, and detaching clears it and drops every pending message.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import cn.evvevo.mobile.R;

public class RotateView extends View implements Animation.AnimationListener {

    private static final String TAG = "RotateView";

    private static final int MSG_ROTATE_SEQUENCE = 1;

    private static final int MSG_ROTATE_REVERSE = 3;

    private static final int MSG_CICLING_ONE = 4;

    private static final int MSG_CICLING_TWO = 5;

    private static final int MSG_CICLING_THREE = 6;

    private static final int MSG_IDLE = 7;

    private static final int MSG_REPLAY = 8;

    private static final int CICLE_DRAW_STATE_NONE = -1;

    private static final int CICLE_DRAW_STATE_ONE = 1;

    private static final int CICLE_DRAW_STATE_TWO = 2;

    private static final int CICLE_DRAW_STATE_THREE = 3;

    private final static long DELAY_ROTATE_SEQUENCE = 3000;

    private final static long DELAY_ROTATE_REVERSE = 1000;

    private final static long DELAY_CICLING_ONE = 200;

    private final static long DELAY_CICLING_TWO = 200;

    private final static long DELAY_CICLING_THREE = 200;

    private final static long DELAY_IDLE = 100;

    private final static long DELAY_REPLAY = 5000;

    /**
     * The three ring colours share one RGB value and differ only in alpha: 255 * 0.8 = 204, 255 *
     * 0.5 = 127 and 255 * 0.3 = 76 after the int cast truncates.
     */
    private static final int CICLE_ONE_COLOR = Color.argb(
            (int) (255 * 0.8f), 0xfb, 0xcb, 0xc);

    private static final int CICLE_TWO_COLOR = Color.argb(
            (int) (255 * 0.5f), 0xfb, 0xcb, 0xc);

    private static final int CICLE_THREE_COLOR = Color.argb(
            (int) (255 * 0.3f), 0xfb, 0xcb, 0xc);

    /**
     * These radii are static, so every instance's init() overwrites the same values from the same
     * dimension resources.
     */
    private static int mCicleOneRadius;

    private static int mCicleTwoRadius;

    private static int mCicleThreeRadius;

    private Rotate3dAnimation mSequenceAnimation;

    private Rotate3dAnimation mReverseAnimation;

    private int mWidth;

    private int mHeight;

    private int mDrawableWidth;

    private int mDrawableHeight;

    private int mCicleRadius;

    private int mCicleStroke;

    private int mCicleColor;

    /**
     * Only values 1 to 3 make onDraw paint a ring; the initial 0 and CICLE_DRAW_STATE_NONE paint
     * none.
     */
    private int mCicleDrawState;

    private PaintFlagsDrawFilter mDrawFilter;

    private Drawable mDrawable;

    private Paint mCiclePaint;

    private Rect mDrawableRect;

    /**
     * Gates the Handler steps and onDraw; set in init() and on attach, cleared on detach.
     */
    private boolean mInValidState;

    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the flag is false are ignored, so no step runs and
            // nothing reschedules.
            if (mInValidState) {
                super.handleMessage(msg);
                switch (msg.what) {
                case MSG_ROTATE_SEQUENCE:
                    rotateSequence();
                    break;

                case MSG_ROTATE_REVERSE:
                    rotateReverse();
                    break;

                case MSG_CICLING_ONE:
                    drawCicleOne();
                    break;

                case MSG_CICLING_TWO:
                    drawCicleTwo();
                    break;

                case MSG_CICLING_THREE:
                    drawCicleThree();
                    break;

                case MSG_IDLE:
                    idle();
                    break;

                // Replay restarts the cycle from the forward flip, which again chains through
                // onAnimationEnd.
                case MSG_REPLAY:
                    rotateSequence();

                default:
                    break;
                }
            }
        }

    };

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the size chosen by super and takes the larger of the ring box and the icon's
        // intrinsic size on each axis, e.g. a ring box of 44 and an icon of 48 gives 48.
        setMeasuredDimension(mWidth > mDrawableWidth ? mWidth : mDrawableWidth,
                mHeight > mDrawableHeight ? mHeight : mDrawableHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInValidState) {
            canvas.save();
            canvas.setDrawFilter(mDrawFilter);

            // Bounds are recomputed on every draw from the current size, so the icon stays centred
            // after layout changes.
            calcDrawableRect();
            mDrawable.setBounds(mDrawableRect);
            mDrawable.draw(canvas);

            switch (mCicleDrawState) {
            case CICLE_DRAW_STATE_ONE:
            case CICLE_DRAW_STATE_TWO:
            case CICLE_DRAW_STATE_THREE:
                drawCicle(canvas);
                break;
            }

            canvas.restore();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Reloaded here because onDetachedFromWindow nulls it and onDraw dereferences it whenever
        // the flag is set.
        mDrawable = getResources().getDrawable(R.drawable.v2_launch_search_icon);

        mInValidState = true;
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ROTATE_SEQUENCE),
                DELAY_ROTATE_SEQUENCE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        mInValidState = false;
        // Removing all messages and callbacks stops the chain, so no step touches the view or the
        // nulled drawable after detach.
        mHandler.removeCallbacksAndMessages(null);

        mDrawable = null;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Chains the cycle: the end of the forward flip schedules the reverse flip after 1000 ms,
        // and the end of the reverse flip schedules the first ring after 200 ms.
        if (animation != null) {
            if (animation == mSequenceAnimation) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_ROTATE_REVERSE),
                        DELAY_ROTATE_REVERSE);
            } else if (animation == mReverseAnimation) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CICLING_ONE),
                        DELAY_CICLING_ONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    private void init() {
        Resources res = getResources();
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDrawable = res.getDrawable(R.drawable.v2_launch_search_icon);
        mDrawableWidth = mDrawable.getIntrinsicWidth();
        mDrawableHeight = mDrawable.getIntrinsicHeight();
        mDrawableRect = new Rect();
        mInValidState = true;
        mCicleStroke = res.getDimensionPixelSize(R.dimen.menu_cicle_stroke);
        mCicleOneRadius = res.getDimensionPixelSize(R.dimen.menu_cicle_one_radius);
        mCicleTwoRadius = res.getDimensionPixelSize(R.dimen.menu_cicle_two_radius);
        mCicleThreeRadius = res.getDimensionPixelSize(R.dimen.menu_cicle_three_radius);

        // Side length of the ring box, leaving 2 px beyond the outermost ring radius, e.g. a
        // radius of 20 gives (20 + 2) * 2 = 44.
        mWidth = mHeight = Math.round((mCicleThreeRadius + 2) * 2);

        mCiclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCiclePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Centres the icon at its intrinsic size, e.g. a view 48 wide with an icon 40 wide gives left
     * 4 and right 44. A view smaller than the icon yields a negative left edge.
     */
    private void calcDrawableRect() {
        mDrawableRect.setEmpty();

        int xsei = getWidth();
        int ysei = getHeight();

        mDrawableRect.left = (xsei - mDrawableWidth) / 2;
        mDrawableRect.top = (ysei - mDrawableHeight) / 2;
        mDrawableRect.right = mDrawableRect.left + mDrawableWidth;
        mDrawableRect.bottom = mDrawableRect.top + mDrawableHeight;
    }

    /**
     * Strokes a ring centred in the view, using the radius and colour set by the current ring
     * step.
     */
    private void drawCicle(Canvas canvas) {
        mCiclePaint.setColor(mCicleColor);
        mCiclePaint.setStrokeWidth(mCicleStroke);
        mCiclePaint.setAntiAlias(true);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCicleRadius,
                mCiclePaint);
    }

    private void rotateSequence() {
        // The previous forward animation is cancelled before the field is replaced.
        if (mSequenceAnimation != null) {
            mSequenceAnimation.cancel();
        }

        mSequenceAnimation = new Rotate3dAnimation(0, 180, getWidth() / 2, getHeight() / 2,
                getHeight() / 2, true);
        mSequenceAnimation.setDuration(200);
        mSequenceAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fill-after keeps the icon at 180 degrees during the 1000 ms gap before the reverse flip
        // starts.
        mSequenceAnimation.setFillAfter(true);
        mSequenceAnimation.setAnimationListener(this);
        startAnimation(mSequenceAnimation);
    }

    private void rotateReverse() {
        if (mReverseAnimation != null) {
            mReverseAnimation.cancel();
        }
        // Mirrors rotateSequence from 180 back to 0 with the final flag false; its end triggers
        // the ring steps instead of another flip.
        mReverseAnimation = new Rotate3dAnimation(180, 0, getWidth() / 2, getHeight() / 2,
                getHeight() / 2, false);
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mReverseAnimation.setFillAfter(true);
        mReverseAnimation.setAnimationListener(this);
        startAnimation(mReverseAnimation);
    }

    /**
     * First ring: smallest radius and strongest alpha. Each ring step replaces the previous ring
     * rather than adding to it, because onDraw paints only the current one.
     */
    private void drawCicleOne() {
        mCicleRadius = mCicleOneRadius;
        mCicleColor = CICLE_ONE_COLOR;
        mCicleDrawState = CICLE_DRAW_STATE_ONE;
        invalidate();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CICLING_TWO), DELAY_CICLING_TWO);
    }

    private void drawCicleTwo() {
        mCicleRadius = mCicleTwoRadius;
        mCicleColor = CICLE_TWO_COLOR;
        mCicleDrawState = CICLE_DRAW_STATE_TWO;
        invalidate();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CICLING_THREE),
                DELAY_CICLING_THREE);
    }

    /**
     * Largest, faintest ring, shown for only 100 ms before idle() clears it.
     */
    private void drawCicleThree() {
        mCicleRadius = mCicleThreeRadius;
        mCicleColor = CICLE_THREE_COLOR;
        mCicleDrawState = CICLE_DRAW_STATE_THREE;
        invalidate();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_IDLE), DELAY_IDLE);
    }

    /**
     * Clears the ring and waits 5000 ms before replaying, so one full cycle spans the flips, the
     * gaps, the rings and this pause.
     */
    private void idle() {
        mCicleDrawState = CICLE_DRAW_STATE_NONE;
        invalidate();
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REPLAY), DELAY_REPLAY);
    }

}
