/*
 * Shows an endless spinner: two alternating background images, with a ring arc on top that grows
 * and shrinks while it turns. A worker thread wakes every DRAW_INTERVAL milliseconds and posts a
 * message to a main-looper handler, which invalidates the view. Each onDraw then advances the
 * image index and the arc angles one step. Visibility, window-visibility and detach callbacks call
 * start and stop, which coordinate through lock, isRunning and isStop. The size comes only from
 * the width and height attributes.
 */
package cn.evvevo.v1_5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

/**
 * 功能：圆环进度条
 */
public class CycleProgress extends View {
    /**
     * Degrees the arc head moves per frame (the tail moves half as far), milliseconds between
     * frames, and frames per background image.
     */
    private static final float PROGRESS_SPEED = 8f;
    private static final int DRAW_INTERVAL = 20;
    private static final int BG_SPPED = 12;

    private static final int[] resIds = new int[] { R.drawable.loading1, R.drawable.loading2 };
    private Bitmap bitmap_temp;
    private Canvas can;
    private Paint paintEraser;
    private Paint paintBound;
    private Drawable[] mDrawableArray;
    private RectF rectBound;
    private Rect rectBg;
    private int width = 0;
    private int height = 0;
    private int pWidth = 0;
    private int pHeight = 0;
    private int progressSize;
    private float angleHead = PROGRESS_SPEED;
    private float angleLast = PROGRESS_SPEED / 2;
    private int indexBg;
    private int bgSpeed;
    private boolean shrinking = false;
    private boolean isRunning = false;
    /**
     * The worker reads this flag outside the lock on every loop pass, so it is volatile.
     */
    private volatile boolean isStop = false;
    private final Object lock = new Object();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isRunning) {
                invalidate();
            }
        }
    };

    public CycleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleProgress(Context context) {
        this(context, null, 0);
    }

    public CycleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CycleProgress);

        // Size comes from the width and height attributes and defaults to 0, which leaves
        // the view blank.
        width = ta.getDimensionPixelSize(R.styleable.CycleProgress_width, 0);
        height = ta.getDimensionPixelSize(R.styleable.CycleProgress_height, 0);
        ta.recycle();
        // A view created visible starts animating once it is in a window.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            start();
        }
    }

    /**
     * Clears the stop flag and spawns a worker only if none is running. If a worker is still
     * winding down, it sees isStop false and restarts itself.
     */
    private void start() {
        synchronized (lock) {
            isStop = false;
            if (!isRunning) {
                isRunning = true;
                new Thread() {
                    @Override
                    public void run() {
                        while (isRunning && !isStop) {
                            try {
                                Thread.sleep(DRAW_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Removing the pending message first keeps at most one queued
                            // invalidate, so ticks don't pile up when the main thread is slow.
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessage(0);
                        }
                        // Resets the animation so the next run starts from the initial short arc
                        // and the first background image.
                        angleHead = PROGRESS_SPEED;
                        angleLast = PROGRESS_SPEED / 2;
                        indexBg = 0;
                        bgSpeed = 0;
                        shrinking = false;
                        // start may have been called between the loop exit and here; rechecking
                        // isStop under the lock restarts the animation instead of losing that
                        // request.
                        synchronized (lock) {
                            isRunning = false;
                            if (!isStop) {
                                start();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Only raises the flag. The worker exits at its next loop check, within about one
     * DRAW_INTERVAL.
     */
    private void stop() {
        if(lock != null) {
            synchronized (lock) {
                isStop = true;
            }
        } else {
            isStop = true;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE as well as GONE stops the worker.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Leaving the window stops the worker; returning restarts it if the view is visible.
        if (visibility == View.GONE) {
            stop();
        } else if (visibility == View.VISIBLE && getVisibility() == VISIBLE) {
            start();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void initView() {
        if (bitmap_temp == null) {
            // Runs once. With width 200: padding is 10, progressSize is 9 and pWidth is 190, so
            // the bitmap sits inset by 5 pixels on each side.
            int padding = (int) (width * 0.05f);
            progressSize = (int) (width * 0.045f);
            pWidth = width - padding;
            pHeight = height - padding;
            mDrawableArray = new Drawable[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                mDrawableArray[i] = getResources().getDrawable(resIds[i]);
            }
            paintBound = new Paint();
            paintBound.setAntiAlias(true);
            paintBound.setARGB(255, 0, 152, 255);
            paintEraser = new Paint();
            paintEraser.setAntiAlias(true);
            paintEraser.setColor(Color.BLACK);
            paintEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            rectBound = new RectF(0, 0, pWidth, pHeight);
            rectBg = new Rect(0, 0, width, height);
            bitmap_temp = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
            can = new Canvas();
            can.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            can.setBitmap(bitmap_temp);
            can.drawARGB(0, 0, 0, 0);
        }
    }

    private void drawBg(Canvas canvas) {
        // bgSpeed is post-incremented, so the index advances on the first frame and on every 12th
        // frame after it. At 20 ms ticks, the two images swap about every 240 ms.
        if ((bgSpeed++) % BG_SPPED == 0) {
            indexBg += 1;
        }
        mDrawableArray[indexBg % resIds.length].setBounds(rectBg);
        mDrawableArray[indexBg % resIds.length].draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // The bitmap is copied before it is redrawn below, so each frame shows the arc computed on
        // the previous draw.
        canvas.drawBitmap(bitmap_temp, (width - pWidth) / 2, (height - pHeight) / 2, null);
        can.drawRect(rectBound, paintEraser);
        // Arc length starts at 4 and grows by 4 per frame until it exceeds 270 (reaching 272),
        // then shrinks by 4 until it drops below 8 (reaching 4). The frame that flips shrinking
        // moves neither angle.
        if (shrinking) {
            if (((angleHead - angleLast) % 360) >= PROGRESS_SPEED) {
                angleHead += PROGRESS_SPEED / 2;
                angleLast += PROGRESS_SPEED;
            } else {
                shrinking = !shrinking;
            }
        } else {
            if (((angleHead - angleLast) % 360) <= 270) {
                angleHead += PROGRESS_SPEED;
                angleLast += PROGRESS_SPEED / 2;
            } else {
                shrinking = !shrinking;
            }
        }
        // Draws a filled wedge from tail to head, with 0 degrees at 12 o'clock. Erasing the centre
        // disc next leaves a ring progressSize thick.
        can.drawArc(rectBound, angleLast % 360 - 90, (angleHead - angleLast) % 360, true, paintBound);
        can.drawCircle(pWidth / 2, pHeight / 2, pWidth / 2 - progressSize, paintEraser);
        // sin and -cos turn a clockwise angle from the top into an offset: 90 degrees gives (1,
        // 0), to the right. The dots sit on the ring's mid-radius, so they round off both ends.
        double sinHead = Math.sin(Math.PI / 180 * angleHead);
        double cosHead = -Math.cos(Math.PI / 180 * angleHead);
        double tX = sinHead * ((pWidth - progressSize) / 2);
        double tY = cosHead * ((pHeight - progressSize) / 2);
        can.drawCircle((float) tX + pWidth / 2, (float) tY + pHeight / 2, progressSize / 2, paintBound);
        double sinLast = Math.sin(Math.PI / 180 * angleLast);
        double cosLast = -Math.cos(Math.PI / 180 * angleLast);
        tX = sinLast * ((pWidth - progressSize) / 2);
        tY = cosLast * ((pHeight - progressSize) / 2);
        can.drawCircle((float) tX + pWidth / 2, (float) tY + pHeight / 2, progressSize / 2, paintBound);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports the attribute size, 0 by 0 when the
        // attributes are absent.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width > 0 && height > 0) {
            // Built lazily on the first draw with a positive size, because the resources and sizes
            // are known by then.
            initView();
            drawBg(canvas);
            drawProgress(canvas);
        }
    }
}
