/*
 * Draws a number string over the tag image that TagDraweeView lays out. Each
 * calcTagDrawableBoundWith override first lets the superclass fill mTagRect, then computes the
 * text origin from it, so those two steps must stay in that order. With the triangle shape, the
 * number is centred one third of the tag's width and height in from the corner the tag sits in.
 * With any other shape value it is centred on the tag. Text size, colour and shape come from the
 * tag_drawee_view_style attributes, and onDraw paints the number after the superclass has drawn.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.evvevo.mobile.R;

public class NumTagDraweeView extends TagDraweeView {
    /**
     * Values of the tagShape attribute; triangle is also the default when the attribute is absent.
     */
    private static final int SHAPE_TRIANGLE = 0;
    private static final int SHAPE_RECTANGLE = 1;

    private Paint mPaint;
    private String mNumber;

    /**
     * Any value other than SHAPE_TRIANGLE centres the number on the tag.
     */
    private int shape;
    /**
     * Baseline origin of the number, valid only after a calc method has run with a non-null
     * mNumber.
     */
    private int mNumX;
    private int mNumY;
    private Paint.FontMetrics mFontMetrics;

    public NumTagDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        extractAttrs(context, attrs, defStyle);
    }

    public NumTagDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumTagDraweeView(Context context) {
        this(context, null);
    }

    private void extractAttrs(Context context, AttributeSet attrs, int defStyle) {
        // The text color attribute names
        // a color resource; without it the paint keeps its default color.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.tag_drawee_view_style, defStyle, 0);
        float textSize = 0;
        int textColor = 0;
        if (a != null) {
            // A missing size leaves the text size at 0.
            textSize = a.getDimension(R.styleable.tag_drawee_view_style_tagNumTextSize, 0f);
            textColor = a.getResourceId(R.styleable.tag_drawee_view_style_tagNumTextColor, 0);
            shape = a.getInt(R.styleable.tag_drawee_view_style_tagShape, 0);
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
        // The coordinates change only when a calc method next runs; invalidate just requests the
        // redraw.
        mNumber = number;
        this.invalidate();
    }

    protected void calcTagDrawableBoundWithLeftTop() {
        super.calcTagDrawableBoundWithLeftTop();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();

            // Example: tag rect 0,0 to 60,60, text 18 px wide, ascent −20, descent 5: x = 20 − 9 =
            // 11, y = round(20 − 5 + 12.5) = 28, so the text box spans 8 to 33.
            if (shape == SHAPE_TRIANGLE) {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                // Baseline = target y − descent + (descent − ascent)/2; since ascent is negative,
                // this puts the middle of the ascent-to-descent box on the target y.
                mNumY = Math.round(
                		mTagRect.top + (mTagRect.bottom - mTagRect.top) / 3.0f
                                - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                // Subtracting half of measureText centres the string horizontally on the tag's
                // midpoint.
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(
                		mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f
                                - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    protected void calcTagDrawableBoundWithRightTop() {
        super.calcTagDrawableBoundWithRightTop();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();

            if (shape == SHAPE_TRIANGLE) {
                // Right-side corners use two thirds of the width, which moves the number toward
                // the right edge.
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) * 2 / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 3.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            }
        }
    }

    protected void calcTagDrawableBoundWithRightBottom() {
        super.calcTagDrawableBoundWithRightBottom();
        if (mNumber != null) {
            mFontMetrics = mPaint.getFontMetrics();

            if (shape == SHAPE_TRIANGLE) {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) * 2 / 3.0f - mPaint.measureText(mNumber) / 2.0f);
                // Bottom corners use two thirds of the height as well, so the number sits near the
                // bottom-right.
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) * 2 / 3.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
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
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) * 2 / 3.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
            } else {
                mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
                mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f
                        - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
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
            // The shape value is not consulted for the centre position.
            mNumX = Math.round(mTagRect.left + (mTagRect.right - mTagRect.left) / 2.0f - mPaint.measureText(mNumber) / 2.0f);
            mNumY = Math.round(mTagRect.top + (mTagRect.bottom - mTagRect.top) / 2.0f
                    - mFontMetrics.descent + (mFontMetrics.descent - mFontMetrics.ascent) / 2.0f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only once the superclass reports its data loaded and a non-zero size is known; the
        // position comes from the last calc pass.
        if (mNumber != null && isDataLoaded() && mWidth != 0 && mHeight != 0) {
            canvas.drawText(mNumber, mNumX, mNumY, mPaint);
        }
    }
}
