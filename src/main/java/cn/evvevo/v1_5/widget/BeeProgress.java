/*
 * Draws a bottom segment of a circle whose flat top edge waves up and down, with a bee bitmap
 * orbiting the centre. A background thread wakes every 30 ms and posts one tick to a main-looper
 * handler, which advances the wave height and the bee's angle and invalidates the view. Visibility
 * changes, window visibility and detaching start and stop that thread through isRunning and
 * isStop, guarded by lock. The size comes only from styled attributes.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.evvevo.mobile.R;

/**
 * BeeProgress
 * <p>
 * </br> 蜜蜂加载图标
 */
public class BeeProgress extends View {
	// 宽度
	private int width = 0;
	// 高度
	private int height = 0;
	// 画布图形
	private Path path;
	// 添加圆
	private RectF rect;
	// Matix
	private Matrix matrix;
	// bee 图片
	private Bitmap bee;
	/**
	 * Fill paint for the waving segment; the stroke width has no effect with the FILL style.
	 */
	private Paint paintRect;
	// 起始坐标x y
	private int x, y;
	// 起始角度
	private final static int START_ANGLE = 25;
	// 波浪幅度
	private int wave = 0;
	// 绘画间隔
	private final static int DRAW_INTERVAL = 30;
	// 波浪高度
	private final static int WAVE_WIDTH = 5;
	// 波浪速度
	private final static int WAVE_SPEED = WAVE_WIDTH / 5;
	// 圆的角度
	private int angle;
	// 原的速度
	private final static int ROUND_SPEED = 360 / 30;
	// 缩放
	private float scale;
	// 是否为曲线上升
	private boolean waveRising = true;
	// 线程是否允许
	private boolean isRunning = false;
	// 线程是否停止
	private volatile boolean isStop = false;

	public BeeProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BeeProgress(Context context) {
		this(context, null, 0);
	}

	public BeeProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BeeProgress);
		// The size is read from the width and height attributes and defaults to 0. onMeasure reports
		// exactly this size and ignores the parent's specs.
		width = ta.getDimensionPixelSize(R.styleable.BeeProgress_width, 0);
		height = ta.getDimensionPixelSize(R.styleable.BeeProgress_height, 0);
		ta.recycle();
		initView();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	private void initView() {
		// bee图标
		bee = BitmapFactory.decodeResource(getResources(), R.drawable.bee_loading_round);
		// 画波浪线的画笔
		matrix = new Matrix();
		paintRect = new Paint();
		paintRect.setStrokeWidth(5);
		paintRect.setColor(Color.rgb(0xf2, 0xa5, 0x1f));
		paintRect.setStyle(Paint.Style.FILL);
		paintRect.setAntiAlias(true);
		path = new Path();
		// 圆
		rect = new RectF(0, 0, width, height);
		// 圆弧终点（起始角度关于竖直方向对称的一侧）作为起始坐标
		x = width / 2 - (int) (Math.sin((90 - START_ANGLE) * Math.PI / 180) * width / 2.0);
		y = height / 2 + (int) (Math.cos((90 - START_ANGLE) * Math.PI / 180) * height / 2.0);
		// Scales the bee bitmap so its drawn width is 0.6625 of the view width: an 80 px bitmap in
		// a 160 px view gives 1.325.
		scale = 0.6625f * width / bee.getWidth();
		// Before the view is attached the window token is null, so the thread is usually started
		// later by setVisibility or onWindowVisibilityChanged.
		if (getVisibility() == View.VISIBLE && getWindowToken() != null) {
			start();
		}
	}

	private final Object lock = new Object();

	private void start() {
		synchronized (lock) {
			// Clearing isStop keeps a running thread going; a new thread is only spawned when none
			// is running.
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
							// Dropping the pending tick before sending keeps at most one tick
							// queued if the main thread falls behind.
							mHandler.removeMessages(0);
							mHandler.sendEmptyMessage(0);
						}
						synchronized (lock) {
							// Cleared under the lock once the loop ends, so a later start can
							// spawn a fresh thread.
							isRunning = false;
						}
					}
				}.start();
			}
		}
	}

	private void stop() {
		if (lock != null) {
			synchronized (lock) {
				// The thread notices this only after its current 30 ms sleep and then exits.
				isStop = true;
			}
		} else {
			isStop = true;
		}
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Ticks that arrive after the thread has finished leave the state unchanged.
			if (isRunning) {
				// 让波浪 往上 和 往下
				if (waveRising) {
					wave++;
				} else {
					wave--;
				}
				// The wave moves one unit per tick and turns at plus or minus 5, so it swings 0 to
				// 5 to -5 and back every 20 ticks.
				if (wave >= WAVE_WIDTH || wave <= -WAVE_WIDTH) {
					waveRising = !waveRising;
				}
				// 蜜蜂的角度
				angle += ROUND_SPEED;
				// Each tick adds 12 degrees, so 30 ticks, about 900 ms of sleeps, make a full turn
				// before wrapping to 0.
				if (angle >= 360) {
					angle = 0;
				}
				// update View
				invalidate();
			}
		};
	};

	private void drawBee(Canvas canvas) {
		// 半径
		float roundRadius = width / 4;
		// 根据圆的角度，计算转动点
		int rotationPointX = (width / 2 + (int) (roundRadius * Math.cos((angle * Math.PI) / 180)) - bee.getWidth() / 2);
		int rotationPointY = (height / 2 + (int) (roundRadius * Math.sin((angle * Math.PI) / 180)) - bee.getHeight() / 2);

		matrix.reset();
		// 移位
		matrix.postTranslate(rotationPointX, rotationPointY);
		// 顺时针旋转
		matrix.preRotate(360 - (270 - angle % 360), bee.getWidth() / 2, bee.getHeight() / 2);
		// 缩放
		matrix.preScale(scale, scale);
		// 画蜜蜂
		canvas.drawBitmap(bee, matrix, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		path.reset();
		path.moveTo(x, y);
		// 添加圆弧
		path.arcTo(rect, START_ANGLE, 130);
		// 添加左边波浪
		path.rQuadTo(width / 4, wave, width / 2 - x, 0);
		// 添加右边波浪
		path.rQuadTo(width / 4, -wave, width / 2 - x, 0);
		path.close();
		// 画波浪填充
		canvas.drawPath(path, paintRect);
		// 画蜜蜂
		drawBee(canvas);
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Keeps the drawing thread tied to the view's own visibility.
		if (visibility == VISIBLE) {
			start();
		} else {
			stop();
		}
	}

	protected void onWindowVisibilityChanged(int visibility) {
		// A hidden window stops the drawing thread; a visible window restarts it.
		if (visibility == GONE)
			stop();
		else if (visibility == VISIBLE && getVisibility() == VISIBLE)
			start();
		super.onWindowVisibilityChanged(visibility);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the thread so no ticks keep invalidating a view that has left the window.
		stop();
		super.onDetachedFromWindow();
	}

}
