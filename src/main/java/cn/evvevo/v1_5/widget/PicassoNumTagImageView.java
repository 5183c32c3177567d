/*
 * Extends the Picasso-backed image view with a number string drawn on top of its tag drawable.
 * Each calc override lets the superclass fill mTagRect first, then computes the text baseline
 * origin from it. Those calc methods run inside the superclass's onDraw, so the position is fresh
 * by the time this onDraw paints the text. A triangle shape centres the number one third of the
 * tag's size in from its corner, and any other shape centres it on the tag. isDataLoaded always
 * returns true, so the tag and number show before any bitmap arrives.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.evvevo.mobile.R;

public class PicassoNumTagImageView extends PicassoImageView {
    private static final int SHAPE_TRIANGLE = 0;
    private static final int SHAPE_RECTANGLE = 1;

    /**
     * Built from tagNumTextSize and tagNumTextColor; text size is 0 when the attribute is absent.
     */
    private Paint mPaint;
    private String mNumber;

    private int shape;
    /**
     * Text origin, updated only when the superclass lays out a tag drawable, because
     * calcTagDrawableBound runs only then.
     */
    private int mNumX;
    private int mNumY;
    private Paint.FontMetrics mFontMetrics;

    public PicassoNumTagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        extractAttrs(context, attrs, defStyle);
    }

    public PicassoNumTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicassoNumTagImageView(Context context) {
        this(context, null);
    }

    private void extractAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Reads the same styleable as the superclass. The text color names
        // a color resource; without it the paint keeps its default color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.picasso_view_style, defStyle, 0);
        float textSize = 0;
        int textColor = 0;
        if (a != null) {
            textSize = a.getDimension(R.styleable.picasso_view_style_tagNumTextSize, 0f);
            textColor = a.getResourceId(R.styleable.picasso_view_style_tagNumTextColor, 0);
            shape = a.getInt(R.styleable.picasso_view_style_tagShape, 0);

            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setAntiAlias(true);
        if (textColor != 0) {
            mPaint.setColor(getResources().getColor(textColor));
        }
    }

    public void setTagNumber(String number) {
        // The redraw recomputes the position only when a tag drawable is set, since the
        // superclass's onDraw calls the calc methods only then.
        mNumber = number;
        this.invalidate();
    }

    protected void calcTagDrawableBoundWithLeftTop() {
        super.calcTagDrawableBoundWithLeftTop();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();
            // Example: tag rect 100,10 to 130,40, text 12 px wide, ascent −15, descent 4: x =
            // round(100 + 10 − 6) = 104, y = round(10 + 10 − 4 + 9.5) = 26.
            if (shape == SHAPE_TRIANGLE) {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                // Subtracting descent and adding half the text height puts the middle of the
                // ascent-to-descent box on the target y.
                mNumY = Math
                        .round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 3.0f - mFontMetrics.descent
                                + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math
                        .round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f - mFontMetrics.descent
                                + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    protected void calcTagDrawableBoundWithRightTop() {
        super.calcTagDrawableBoundWithRightTop();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();
            if (shape == SHAPE_TRIANGLE) {
                // Right corners measure two thirds across the tag.
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) * 2 / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math
                        .round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 3.0f - mFontMetrics.descent
                                + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f - mFontMetrics.descent
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    protected void calcTagDrawableBoundWithRightBottom() {
        super.calcTagDrawableBoundWithRightBottom();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();
            if (shape == SHAPE_TRIANGLE) {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) * 2 / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                // Bottom corners measure two thirds down.
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) * 2 / 3.0f - mFontMetrics.descent
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f - mFontMetrics.descent
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    protected void calcTagDrawableBoundWithLeftBottom() {
        super.calcTagDrawableBoundWithLeftBottom();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();
            if (shape == SHAPE_TRIANGLE) {
                // Left-bottom uses one third across and two thirds down.
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) * 2 / 3.0f - mFontMetrics.descent
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f - mFontMetrics.descent
                        + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    /**
     * The centre position centres the number on the tag.
     */
    protected void calcTagDrawableBoundWithCenter() {
        super.calcTagDrawableBoundWithCenter();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();
            // The shape is not consulted for the centre position.
            mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
            mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f - mFontMetrics.descent
                    + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw must run first: it computes mTagRect and, through these overrides, the
        // number position used below.
        super.onDraw(canvas);
        // No size or loaded check here; without a tag drawable the calc methods never run, so the
        // text is drawn at the last computed origin, which is (0,0) at first.
        if (mNumber != null) {
            canvas.drawText(mNumber, mNumX, mNumY, mPaint);
            
        }
    }

    /**
     * Always true, so the superclass draws the tag without waiting for onBitmapLoaded.
     */
    @Override
    protected boolean isDataLoaded() {
        return true;
    }
}
