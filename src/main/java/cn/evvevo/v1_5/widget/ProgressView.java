/*
 * Draws a horizontal progress bar: a background drawable spans the full width, and a solid
 * rectangle over it is as wide as the progress share of that width. The height is fixed to the
 * drawable's intrinsic height, which init reads once. Each onDraw recomputes both rectangles from
 * the current width and progress, so setProgress only stores the value and requests a redraw.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

public class ProgressView extends View {
    private Drawable mProgressBgDrawable;
    private Rect mProgressBgRect;
    private Rect mProgressRect;
    /**
     * Progress values are read as percentages of this maximum.
     */
    private static final int MAX_PROGRESS = 100;

    private Paint mPaint;
    private int mProgress;
    private int mProgressHeight;

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ProgressView(Context context) {
        this(context, null);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the width offered by the parent but ignores the height spec, so the bar is always
        // exactly the background drawable's intrinsic height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        height += mProgressHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calcProgressBgBounds();
        calcProgressBounds();
        drawProgressBg(canvas);
        drawProgress(canvas);
    }

    private void init() {
        Resources resources = getResources();
        int progressColor = resources.getColor(R.color.video_progress_paint_color);
        mProgressBgDrawable = resources.getDrawable(R.drawable.video_seek_progress_secondary_bg);

        mProgressHeight = mProgressBgDrawable.getIntrinsicHeight();

        mProgressBgRect = new Rect();
        mProgressRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(progressColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void calcProgressBgBounds() {
        mProgressBgRect.isEmpty();
        mProgressBgRect.left = 0;
        mProgressBgRect.right = getWidth();
        mProgressBgRect.top = 0;
        mProgressBgRect.bottom = mProgressHeight;
    }

    private void calcProgressBounds() {
        mProgressRect.isEmpty();
        mProgressRect.left = 0;
        mProgressRect.right = obtainBufferPosition();
        mProgressRect.top = 0;
        mProgressRect.bottom = mProgressHeight;
    }

    private int obtainBufferPosition() {
        // Multiplying before dividing keeps precision under integer division: progress 50 on an
        // 800 px view gives 50 * 800 / 100 = 400 px.
        return mProgress* getWidth()/MAX_PROGRESS;
    }

    private void drawProgressBg(Canvas canvas) {
        // Setting the bounds on every draw keeps the drawable matched to the current width.
        mProgressBgDrawable.setBounds(mProgressBgRect);
        mProgressBgDrawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawRect(mProgressRect, mPaint);
    }

    public void setProgress(int progress) {
        // The value is stored as given, with no clamping, and takes effect at the next draw.
        mProgress = progress;
        invalidate();
    }
}
