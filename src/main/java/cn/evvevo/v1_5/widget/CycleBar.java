/*
 * Draws a circular progress badge into an offscreen bitmap and copies that bitmap to the screen on
 * each draw. The first layout fixes the size, and initView then builds the ring geometry, the
 * paints and the bitmap. setProgress and setStatus only store state and invalidate. onDraw clears
 * the bitmap, paints the concentric rings and then the overlay chosen by status: a progress wedge,
 * a pause mark, a waiting mark or a failure mark. Before the first layout the size is 0, so
 * nothing is drawn.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：带圆环背景的进度条
 */
public class CycleBar extends View {

    /**
     * Status codes for setStatus. The switch in onDraw picks its overlay by these values, and any
     * other value draws only the rings.
     */
    public static final int START = 0;
    public static final int PAUSE = 1;
    public static final int WAIT = 2;
    public static final int FAILED = 3;
    private RectF rectF;
    private RectF arcRectF;
    private Bitmap bitmap_temp;
    private Canvas can;
    private Paint paintEraser;
    private Paint paintPause;
    private Paint paintBound1;
    private Paint paintBound2;
    private Paint paintStauts;
    private Paint paintFailed;
    private Paint paintBg;
    private Paint paintProgressCycle;
    private Paint paintProgress;
    private int status = 0;
    /**
     * angle is the wedge sweep in whole degrees, from 0 to 360, and progress is the clamped
     * fraction, from 0 to 1; setProgress always sets both together.
     */
    private int angle = 0;
    private float progress = 0;

    private int width = 0;
    private int height = 0;
    private float cx, cy;
    private float radius1, radius2, radius3, radius4;
    /**
     * Cleared on the first layout so that only that pass fixes the size; later size changes keep
     * the first geometry and bitmap.
     */
    private boolean isFirst = true;

    public CycleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CycleBar(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isFirst) {
            isFirst = false;
            width = getWidth();
            height = getHeight();
            initView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initView() {
        rectF = new RectF(0, 0, width, height);
        // all geometry is derived from the width
        radius1 = width / 2f * 92f / 96f;
        radius2 = radius1 - width / 20f;
        cx = 0 + width / 2f;
        cy = 0 + width / 2f;
        radius3 = radius2 - width / 20f;
        radius4 = radius3 - width / 20f;
        // width / 2 - radius2 + width / 20 equals cx - radius3, so the arc rectangle wraps the
        // inner disc with about a pixel to spare; for width 96, left is 10.6 and right is 86.4.
        float left = width / 2f - radius2 + width / 20f - 1;
        float right = width - left + 1;
        float top = width / 2f - radius2 + width / 20f - 1;
        float bottom = width - top + 1;
        arcRectF = new RectF(left, top, right, bottom);
        initPaint(width);
        // The offscreen bitmap matches the view size, and every draw call in onDraw goes to can,
        // which paints into it.
        bitmap_temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        can = new Canvas();
        can.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        can.setBitmap(bitmap_temp);
        can.drawARGB(0, 0, 0, 0);
    }

    /**
     * sw is the view width, so the stroke width (width / 20) matches the gap between rings, and
     * the text size is a third of the width.
     */
    private void initPaint(float sw) {
        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setARGB(160, 0, 0, 0);
        paintStauts = new Paint();
        paintStauts.setAntiAlias(true);
        paintStauts.setStrokeWidth(sw / 20f);
        paintStauts.setARGB(255, 209, 208, 201);
        paintFailed = new Paint();
        paintFailed.setAntiAlias(true);
        paintFailed.setStrokeWidth(sw / 20f);
        paintFailed.setARGB(255, 255, 0, 0);
        paintBound1 = new Paint();
        paintBound1.setAntiAlias(true);
        paintBound1.setARGB(255, 209, 208, 201);
        paintBound2 = new Paint();
        paintBound2.setAntiAlias(true);
        paintBound2.setARGB(25, 0, 0, 0);
        paintProgressCycle = new Paint();
        paintProgressCycle.setAntiAlias(true);
        paintProgressCycle.setARGB(255, 16, 202, 108);
        paintPause = new Paint();
        paintPause.setAntiAlias(true);
        paintPause.setARGB(143, 0, 0, 0);
        paintProgress = new Paint();
        paintProgress.setAntiAlias(true);
        paintProgress.setTextSize(sw / 3f);
        paintProgress.setARGB(102, 255, 255, 255);
        paintEraser = new Paint();
        paintEraser.setAntiAlias(true);
        paintEraser.setColor(Color.BLACK);
        // DST_OUT clears the destination wherever this paint draws. Drawing with it first and then
        // with another paint replaces that area instead of blending over the layer below.
        paintEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Values at or above 1 clamp to a full circle, and values at or below 0 clamp to none; 0.25
     * gives angle 90. This always resets status to START, so a pause or failure status must be set
     * after the progress.
     */
    public void setProgress(float p) {
        status = START;
        if (p >= 1) {
            progress = 1.0f;
            angle = 360;
        } else if (p <= 0) {
            progress = 0.0f;
            angle = 0;
        } else {
            progress = p;
            angle = (int) (360.0f * p);
        }
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the first layout, width is 0 and can is still null, so this guard skips all
        // drawing.
        if (width > 0 && height > 0) {
            // Erasing the whole rectangle clears the previous frame, so no old overlay survives.
            can.drawRect(rectF, paintEraser);
            // Layers from the outside in: an opaque disc, then the radius2 disc replaced by faint
            // black (leaving a solid outer ring), then the radius3 disc replaced by darker black.
            can.drawCircle(cx, cy, radius1, paintBound1);
            can.drawCircle(cx, cy, radius2, paintEraser);
            can.drawCircle(cx, cy, radius2, paintBound2);
            can.drawCircle(cx, cy, radius3, paintEraser);
            can.drawCircle(cx, cy, radius3, paintBg);
            switch (status) {
            case START:
                drawProgressCycle(can);
                drawProgressText(can);
                break;
            case PAUSE:
                drawProgressCycle(can);
                drawPause(can);
                drawProgressText(can);
                break;
            case WAIT:
                drawWait(can);
                break;
            case FAILED:
                drawFailed(can);
                drawProgressText(can);
                break;
            default:
                break;
            }
            // The bitmap reaches the screen after it is redrawn above, so each frame shows the
            // current state.
            canvas.drawBitmap(bitmap_temp, 0, 0, null);
        }
    }

    private void drawProgressCycle(Canvas canvas) {
        // A start of -90 degrees places the wedge's start at 12 o'clock, and it sweeps clockwise
        // by angle; useCenter makes it a filled pie slice.
        canvas.drawArc(arcRectF, -90, angle, true, paintProgressCycle);
    }

    private void drawWait(Canvas canvas) {
        // A line above the centre, a filled centre dot and a line toward the lower right, all in
        // the status grey.
        canvas.drawLine(cx, (cy - radius1 * 3.0f / 5.0f), cx,
                (cy - radius1 * 1.0f / 5.0f), paintStauts);
        canvas.drawCircle(cx, cy, radius1 * 1.0f/10.0f, paintStauts);
        canvas.drawLine((cx + radius1 * 1.0f / 8.0f),
                (cy + radius1 * 1.0f / 8.0f),
                (cx + radius1 * 2.0f / 5.0f),
                (cy + radius1 * 2.0f / 5.0f),
                paintStauts);
    }

    private void drawPause(Canvas canvas) {
        // Replaces the radius4 disc with a translucent dark disc, then draws two vertical bars at
        // plus and minus radius1 / 8 from the centre.
        canvas.drawCircle(cx, cy, radius4, paintEraser);
        canvas.drawCircle(cx, cy, radius4, paintPause);
        canvas.drawLine((cx - radius1 * 1.0f / 8.0f),
                (cy - radius1 * 1.0f / 4.0f),
                (cx - radius1 * 1.0f / 8.0f),
                (cy + radius1 * 1.0f / 4.0f),
                paintStauts);
        canvas.drawLine((cx + radius1 * 1.0f / 8.0f),
                (cy - radius1 * 1.0f / 4.0f),
                (cx + radius1 * 1.0f / 8.0f),
                (cy + radius1 * 1.0f / 4.0f),
                paintStauts);
    }

    private void drawFailed(Canvas canvas) {
        // A red vertical stroke ending at the centre, with a red dot below it.
        canvas.drawLine(cx, cy - radius1 * 2.0f / 3.0f, cx, cy, paintFailed);
        canvas.drawCircle(cx, cy + radius1 * 1.0f / 4.0f,
                radius1 * 1.0f / 10.0f, paintFailed);
    }

    private void drawProgressText(Canvas canvas) {
        // Nothing is written at zero progress. The value is truncated to one decimal: 0.1234
        // becomes (int) 123.4 = 123, then 12.3, shown as "12.3%".
        if (progress > 0) {
            float p = ((int) (progress * 1000f)) / 10f;
            float x;
            // Two-digit percentages start further left (7/8 of radius1, against 2/3) so the longer
            // text stays roughly centred.
            if (p >= 10) {
                x = cx - radius1 * 7.0f / 8f;
            } else {
                x = cx - radius1 * 2.0f / 3f;
            }
            canvas.drawText(
                    p + "%",
                    x,
                    cy + radius1 * 7.0f / 4f,
                    paintProgress);
        }
    }

}
