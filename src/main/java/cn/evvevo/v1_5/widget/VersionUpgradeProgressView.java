/*
 * Draws either a horizontal progress bar with a percentage label, or an error message, over a
 * background drawable centered at the top of the view. The view starts in progress state at 0.
 * setProgress returns it to progress state and setErrorText switches it to error state, and both
 * call invalidate. Each onDraw recomputes every rectangle and text position from the current size
 * before drawing. One Paint is shared by measuring and drawing, so each step sets its text size
 * before it measures or draws.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

public class VersionUpgradeProgressView extends View {

    private static final String TAG = VersionUpgradeProgressView.class.getSimpleName();

    /**
     * Values of mState; onDraw draws only the background when mState holds neither.
     */
    private static final int STATE_PROGRESS = 1;

    private static final int STATE_ERROR = 2;

    private Drawable mBackgroundDrawable;

    private GradientDrawable mProgressBackgroundDrawable;

    private GradientDrawable mProgressDrawable;

    private Drawable mIndicatorDrawable;

    /**
     * Full track width, the view width minus both horizontal margins, recomputed in each onDraw
     * before calcProgressRight reads it.
     */
    private int mProgressWidth;

    private int mProgressHeight;

    private int mProgressHMargin;

    private int mBottomMargin;

    /**
     * Vertical overlap in pixels between the bottom of the indicator and the top of the track;
     * onMeasure subtracts it and calcIndicatorBound adds it to the indicator's top.
     */
    private int mIndicatorMergeHeight;

    private int mBackgroundWidth;

    private int mBackgroundHeight;

    private int mIndicatorWidth;

    private int mIndicatorHeight;

    private Rect mBackgroundRect;

    private Rect mProgressRect;

    private Rect mProgressBackgroundRect;

    private Rect mIndicatorRect;

    private int mProgress;

    private String mProgressText;

    private String mErrorText;

    private int mProgressTextSize;

    private int mErrorTextSize;

    private int mProgressTextColor;

    private int mErrorTextColor;

    /**
     * Chooses the onDraw branch; setProgress sets STATE_PROGRESS and setErrorText sets
     * STATE_ERROR.
     */
    private int mState;

    private Paint mPaint;

    private float mErrorTextX;

    private float mErrorTextY;

    private float mProgressTextX;

    private float mProgressTextY;

    public VersionUpgradeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractAttrs(context, attrs, defStyle);
        init();
    }

    public VersionUpgradeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VersionUpgradeProgressView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int totalW = MeasureSpec.getSize(widthMeasureSpec);
        // Height stacks the indicator over the track, minus their overlap, plus one line of
        // progress text, and the height spec is not consulted. Example: indicator 30, track 8,
        // merge 4 and text 20 give 54.
        int totalH = mIndicatorHeight + mProgressHeight - mIndicatorMergeHeight + calcProgressTextHeight();

        setMeasuredDimension(totalW, totalH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        // The background is drawn first in both states, so everything else paints over it.
        calcBackgroundBound();
        drawBackground(canvas);
        switch (mState) {
        case STATE_PROGRESS:

            // calcProgressWidth must run before calcProgressBound, which reads mProgressWidth
            // through calcProgressRight, and calcIndicatorBound reads mProgressRect, so it runs
            // after calcProgressBound; the indicator is drawn last, over the fill.
            calcProgressWidth();
            calcProgressTextPosition();
            calcProgressBackgroundBound();
            calcProgressBound();
            calcIndicatorBound();
            drawProgressText(canvas);
            drawProgressBackground(canvas);
            drawProgress(canvas);
            drawIndicator(canvas);
            break;
        case STATE_ERROR:
            calcErrorTextPosition();
            drawErrorText(canvas);
            break;
        }
    }

    private void extractAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Only progress_bg is read, and it becomes the background. init calls
        // getIntrinsicWidth on it, so the style must supply it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.version_upgrade_progress_bg_style,
                defStyle, 0);
        if (a != null) {
            mBackgroundDrawable = a.getDrawable(R.styleable.version_upgrade_progress_bg_style_progress_bg);
            a.recycle();
        }
    }

    private void init() {
        Resources res = getResources();
        mIndicatorDrawable = res.getDrawable(R.drawable.upgrade_progress_indicator);
        // Both casts require these resources to inflate as GradientDrawable; any other drawable
        // type throws ClassCastException here.
        mProgressDrawable = (GradientDrawable) res.getDrawable(R.drawable.upgrade_progress_drawable);
        mProgressBackgroundDrawable = (GradientDrawable) res.getDrawable(R.drawable.upgrade_progress_background_drawable);
        mProgressHeight = res.getDimensionPixelSize(R.dimen.dlg_progress_height);
        mBottomMargin = res.getDimensionPixelSize(R.dimen.dlg_progress_margin_bottom);
        mIndicatorMergeHeight = res.getDimensionPixelSize(R.dimen.dlg_progress_indicator_merge_height);
        mProgressHMargin = res.getDimensionPixelSize(R.dimen.dlg_progress_h_margin);

        // The indicator and background are always drawn at their intrinsic sizes, not stretched to
        // the view.
        mIndicatorWidth = mIndicatorDrawable.getIntrinsicWidth();
        mIndicatorHeight = mIndicatorDrawable.getIntrinsicHeight();
        mBackgroundWidth = mBackgroundDrawable.getIntrinsicWidth();
        mBackgroundHeight = mBackgroundDrawable.getIntrinsicHeight();

        mBackgroundRect = new Rect();
        mProgressRect = new Rect();
        mProgressBackgroundRect = new Rect();
        mIndicatorRect = new Rect();
        mProgress = 0;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mErrorTextSize = res.getDimensionPixelSize(R.dimen.dlg_progress_error_text_size);
        mErrorTextColor = res.getColor(R.color.choose_drama_banner_item_text_normal_color);

        mProgressTextSize = res.getDimensionPixelSize(R.dimen.dlg_progress_text_size);
        mProgressTextColor = res.getColor(R.color.video_loading_text_color);

        mState = STATE_PROGRESS;
    }

    private int calcProgressTop() {
        // The track's bottom sits mBottomMargin above the view's bottom edge.
        return getHeight() - mProgressHeight - mBottomMargin;
    }

    private int calcProgressTextHeight() {
        mPaint.setTextSize(mProgressTextSize);
        FontMetrics fm = mPaint.getFontMetrics();
        // descent minus ascent is the full line height at the progress text size, rounded up so
        // the text is never clipped by truncation.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Returns the fill width in pixels, not an x coordinate, and clamps mProgress into 0..100 in
     * place. Example: width 200 and progress 37 give (int)(37 * 200 / 100f) = 74; 150 becomes 100
     * and returns 200; -5 becomes 0 and returns 0.
     */
    private int calcProgressRight() {
        int r = 0;
        if (mProgress < 0) {
            mProgress = 0;
        } else if (mProgress > 100) {
            mProgress = 100;
            r = mProgressWidth;
        } else {
            r = (int) (mProgress * mProgressWidth / 100f);
        }
        return r;
    }

    private void obtainProgressText() {
        mProgressText = mProgress + "%";
    }

    private void calcBackgroundBound() {
        int w = getWidth();
        mBackgroundRect.setEmpty();
        // Centered horizontally; a background wider than the view gets a negative left and
        // overhangs both sides equally.
        mBackgroundRect.left = (w - mBackgroundWidth) / 2;
        mBackgroundRect.top = 0;
        mBackgroundRect.right = mBackgroundRect.left + mBackgroundWidth;
        mBackgroundRect.bottom = mBackgroundHeight;
    }

    private void calcProgressWidth() {
        mProgressWidth = getWidth() - mProgressHMargin * 2;
    }

    private void calcProgressTextPosition() {
        mPaint.setTextSize(mProgressTextSize);
        obtainProgressText();
        FontMetrics fm = mPaint.getFontMetrics();
        // Centered horizontally, with the baseline one descent above the bottom so descenders end
        // at the view's bottom edge.
        mProgressTextX = getWidth() / 2 - mPaint.measureText(mProgressText) / 2f;
        mProgressTextY = getHeight() - fm.descent;
    }

    private void calcProgressBackgroundBound() {
        mProgressBackgroundRect.setEmpty();
        mProgressBackgroundRect.left = mProgressHMargin;
        mProgressBackgroundRect.top = calcProgressTop();
        mProgressBackgroundRect.right = getWidth() - mProgressHMargin;
        mProgressBackgroundRect.bottom = mProgressBackgroundRect.top + mProgressHeight;
    }

    private void calcProgressBound() {
        mProgressRect.setEmpty();
        mProgressRect.left = mProgressHMargin;
        mProgressRect.top = calcProgressTop();
        // The fill shares the track's left edge and grows rightward by the width from
        // calcProgressRight.
        mProgressRect.right = mProgressRect.left + calcProgressRight();
        mProgressRect.bottom = mProgressRect.top + mProgressHeight;
    }

    private void calcIndicatorBound() {
        mIndicatorRect.setEmpty();
        // The indicator is centered on the fill's right end and placed so its bottom overlaps the
        // track top by mIndicatorMergeHeight.
        mIndicatorRect.left = mProgressRect.right - mIndicatorWidth / 2;
        mIndicatorRect.top = mProgressRect.top - mIndicatorHeight + mIndicatorMergeHeight;
        mIndicatorRect.right = mIndicatorRect.left + mIndicatorWidth;
        mIndicatorRect.bottom = mIndicatorRect.top + mIndicatorHeight;
        // Shifts the indicator back inside the view, keeping its width. Example: width 20 at fill
        // right 5 gives left -5, moved to 0..20.
        if (mIndicatorRect.left < 0) {
            mIndicatorRect.left = 0;
            mIndicatorRect.right = mIndicatorRect.left + mIndicatorWidth;
        }
        if (mIndicatorRect.right > getWidth()) {
            mIndicatorRect.right = getWidth();
            mIndicatorRect.left = mIndicatorRect.right - mIndicatorWidth;
        }
    }

    private void calcErrorTextPosition() {
        mPaint.setTextSize(mErrorTextSize);
        FontMetrics fm = mPaint.getFontMetrics();
        mErrorTextX = getWidth() / 2 - mPaint.measureText(mErrorText) / 2f;
        // Centers the text's ascent-to-descent box vertically. Example: height 100, ascent -30,
        // descent 8 give baseline 50 - 8 + 19 = 61, a box from 31 to 69 centered on 50.
        mErrorTextY = getHeight() / 2 - fm.descent + (fm.descent - fm.ascent) / 2f;
    }

    private void drawBackground(Canvas canvas) {
        mBackgroundDrawable.setBounds(mBackgroundRect);
        mBackgroundDrawable.draw(canvas);
    }

    private void drawProgressText(Canvas canvas) {
        mPaint.setColor(mProgressTextColor);
        mPaint.setTextSize(mProgressTextSize);
        canvas.drawText(mProgressText, mProgressTextX, mProgressTextY, mPaint);
    }

    private void drawProgressBackground(Canvas canvas) {
        mProgressBackgroundDrawable.setBounds(mProgressBackgroundRect);
        mProgressBackgroundDrawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        mProgressDrawable.setBounds(mProgressRect);
        mProgressDrawable.draw(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        mIndicatorDrawable.setBounds(mIndicatorRect);
        mIndicatorDrawable.draw(canvas);
    }

    private void drawErrorText(Canvas canvas) {
        mPaint.setColor(mErrorTextColor);
        mPaint.setTextSize(mErrorTextSize);
        canvas.drawText(mErrorText, mErrorTextX, mErrorTextY, mPaint);
    }

    /**
     * From error state it always returns to progress state and redraws, even with an unchanged
     * value; in progress state it redraws only when the value changes. Out-of-range values are
     * stored as given and clamped during drawing.
     */
    public void setProgress(int progress) {
        if (mState == STATE_ERROR) {
            mProgress = progress;
            mState = STATE_PROGRESS;
            invalidate();
        } else {
            if (mProgress != progress) {
                mProgress = progress;
                mState = STATE_PROGRESS;
                invalidate();
            }
        }
    }

    /**
     * Resolves the string resource and goes through the String overload.
     */
    public void setErrorText(int resId) {
        setErrorText(getContext().getString(resId));
    }

    /**
     * Enters error state, zeroes mProgress and redraws; the view stays in error state until the
     * next setProgress.
     */
    public void setErrorText(String text) {
        mErrorText = text;
        mState = STATE_ERROR;
        mProgress = 0;
        invalidate();
    }

}
