/*
 * Draws a nine-patch focus frame on a transparent SurfaceView kept on top and animates it from its
 * current rectangle to a target rectangle over a few frames. The public moveTo variants and
 * mainPageMoveTo read a view's window position, size and scale. They also apply any preset x or
 * offset, then reach the float moveTo, which sets the step per edge and the frame count under lock
 * and starts the render thread. That thread calls draw every few milliseconds while the surface
 * exists, and it stops once the frames run out. followView and tremble paint directly from their
 * own threads while holding the same lock, so moves wait until they finish.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;

/**
 * 在SurfaceView上绘制随焦点移动的九宫格焦点框<br>
 * 通过moveTo、mainPageMoveTo、preMove/executeMove等方法移动到目标view
 */
public class FlowView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	/**
	 * The frame is drawn by one render thread (run) that loops while isRun is set. Movement state
	 * is shared with callers, which synchronize on lock before changing it.
	 */
	private static final String TAG = "FlowView";

	/**
	 * 正常速度下合成得点的帧数
	 * 
	 * 相同距离下点越多，速度越慢
	 */
	private static final int NORMAL_TIME = 5;

	/**
	 * 当前速度下合成得的点的个数
	 */
	private int currentFrameCount = 5;

	/**
	 * 速度被加快时，合成点的帧数
	 */
	private static final int FAST_TIME = 3;

	/**
	 * 移动距离对屏幕宽的比值，小于此值时使用FAST_TIME
	 */
	private static final float THRESHOLD = 0.117f;

	/**
	 * 向上或向下移动
	 */
	public static final int DIRECTION_UP_DOWN = 0;

	/**
	 * 向左或向右移动
	 */
	public static final int DIRECTION_LEFT_RIGHT = 1;

	/**
	 * 屏幕 宽高
	 */
	private int screenWidth, screenHeight;

	/**
	 * 提供九宫bmp，和draw
	 */
	private NinePatch np = null;

	/**
	 * 画布
	 */
	private Canvas canvas;

	/**
	 * 画布controller
	 */
	private SurfaceHolder sfh;

	/**
	 * 循环的 标志
	 */
	private boolean isRun = false;

	/**
	 * surface 创建 的flag
	 */
	private boolean isCreate = false;

	/**
	 * 是否平滑移动
	 */
	private boolean isSmooth = true;

	/**
	 * preMove预设的位置
	 */
	private int preX, preY, preWidth, preHeight;
	/**
	 * Scale factor set by preMove(View, float) and passed through executeMove. resetPreMove sets
	 * it back to 0.
	 */
	private float preScale;

	/**
	 * 抖动 标志
	 */
	private boolean isTremble = false;

	/**
	 * 剩余的帧数
	 */
	private Integer remainingFrames = 0;

	/**
	 * 同步锁
	 */
	private final Object lock = new Object();

	/**
	 * 距离移动的offset
	 */
	private int offsetX = 0, offsetY = 0;

	/**
	 * 每一帧的移动距离 tTop left right bottom是 为left top right bottom设置的
	 */
	private float tTop = 0, tLeft = 0, tRight = 0, tBottom = 0;

	/**
	 * 当前的坐标 ，适应移动
	 */
	private float left = 0, top = 0, right = 0, bottom = 0;

	/**
	 * 连续同向移动时累加，用于缩短移动的帧数
	 */
	private int frameReduction = 0;

	/**
	 * followView和waitfor跟随的view
	 */
	private View view;


	/**
	 * 绘制焦点框时的内边距
	 */
	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	/**
	 * 构造函数 就传入图片
	 * 
	 * @param context
	 * @param attrs
	 */
	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FlowView);

		// flow_bitmap is the frame image. If the attribute is missing, the resource id is 0.
		int resourceId = a.getResourceId(R.styleable.FlowView_flow_bitmap, 0);

		// The frame image comes from the flow_bitmap attribute and is decoded once. Its nine-patch
		// chunk then tells NinePatch how to stretch it to any rectangle.
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);

		np = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		pLeft = a.getInt(R.styleable.FlowView_p_left, 0);
		pTop = a.getInt(R.styleable.FlowView_p_top, 0);
		pRight = a.getInt(R.styleable.FlowView_p_right, 0);
		pBottom = a.getInt(R.styleable.FlowView_p_bottom, 0);

		a.recycle();

		// Converts the margin attributes from dp to pixels, adding 0.5 before rounding: 10 dp at
		// density 1.5 gives round(15.5) = 16 px.
		pLeft = Math.round(pLeft * dm.density + 0.5f);
		pTop = Math.round(pTop * dm.density + 0.5f);
		pRight = Math.round(pRight * dm.density + 0.5f);
		pBottom = Math.round(pBottom * dm.density + 0.5f);

		// A transparent format together with setZOrderOnTop lets the frame float over the views
		// beneath it, since only the frame itself gets painted.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
	}

	/**
	 * 按当前的大小平移焦点框
	 * 
	 * @param x
	 * @param y
	 */
	public void translate(int x, int y) {
		// All arguments are floats, so this resolves to the private float moveTo. The shift is
		// therefore in the frame's own coordinates, skipping the parent-position conversion and
		// scaling, and the current width and height are kept.
		moveTo(left + x, y + top, right - left, bottom - top);
	}

	/**
	 * 跟随view的位置绘制焦点框，view静止一段时间后停止
	 * 
	 * @param v
	 */
	public void followView(View v) {
		view = v;
		new Thread() {
			@Override
			public void run() {
				// The lock is held for the whole follow loop, including its sleeps, so moveTo and
				// draw block until following ends.
				synchronized (lock) {

					int[] loca = new int[2];
					int l = 0, t = 0;
					boolean needContinue = true;
					int followViewCount = 10;
					while (needContinue) {
						view.getLocationInWindow(loca);
						// Unlike moveTo, this writes the raw window position straight into
						// left/top without subtracting the parent's position, and it paints at
						// once without animation.
						if (loca[0] != left || loca[1] != top) {
							l = loca[0];
							t = loca[1];
							left = l;
							top = t;
							right = left + view.getWidth();
							bottom = top + view.getHeight();
							canvas = sfh.lockCanvas();
							// A null canvas means the surface is not available, so following
							// stops.
							if (canvas == null) {
								needContinue = false;
								continue;
							}

							canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
							Rect rect = new Rect((int) left - pLeft, (int) top
									- pTop, (int) right + pRight, (int) bottom
									+ pBottom);
							np.draw(canvas, rect);
							sfh.unlockCanvasAndPost(canvas);

							// Any change resets the countdown. The loop ends after 11 consecutive
							// unchanged polls 50 ms apart, about 550 ms of stillness.
							followViewCount = 10;
							try {
								sleep(50);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							followViewCount--;
							try {
								sleep(50);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (followViewCount < 0) {
								needContinue = false;
								continue;
							}
						}
					}

				}
			}

		}.start();
	}

	/**
	 * 预设目标的x坐标
	 */
	public void preMove(int x) {
		synchronized (lock) {
			preX = x;
		}
	}


	/**
	 * 按preMove预设的位置移动，之后重置预设
	 */
	public void executeMove() {
		synchronized (lock) {
			// If preMove(View, float) was not called since the last reset, preWidth is 0. The
			// width check in moveTo then only calls reset and logs.
			moveTo(preX, preY, preWidth, preHeight, preScale);
			resetPreMove();
		}
	}

	/**
	 * 重置preMove 标志
	 */
	public void resetPreMove() {
		synchronized (lock) {
			// A preX of 0 is read by mainPageMoveTo as "no preset x".
			preY = preX = preWidth = preHeight = 0;
			preScale = 0;
		}
	}

	/**
	 * 预设目标view的y坐标、宽高和放大比例
	 * 
	 * @param v
	 * @param scale
	 */
	public void preMove(View v, float scale) {
		synchronized (lock) {
			int height = v.getHeight();
			int width = v.getWidth();

			int[] loca = new int[2];
			v.getLocationInWindow(loca);
			// 在窗口里的位置，,
			int y = loca[1];

			preY = y;
			preWidth = width;
			preHeight = height;
			preScale = scale;
		}
	}

	/**
	 * 设置下一次移动的偏移量，移动时从目标坐标中减去
	 * 
	 * @param x
	 * @param y
	 */
	public void setOffset(int x, int y) {
		setOffset(x, y, true);
	}
	/**
	 * 设置绘制焦点框时的内边距，移动结束后清零
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setFlowPadding(int left, int top, int right, int bottom){
		synchronized (lock) {
			paddingLeft = left;
			paddingTop = top;
			paddingRight = right;
			paddingBottom = bottom;
		}
	
	}

	/**
	 * The offset is used once: the next float moveTo subtracts it from the target and zeroes it.
	 * Passing isSmooth false makes that next move take a single frame.
	 */
	public void setOffset(int x, int y, boolean isSmooth) {
		synchronized (lock) {
			offsetX = x;
			offsetY = y;
			this.isSmooth = isSmooth;
		}
	}

	public void reset() {
		synchronized (lock) {
			offsetX = 0;
			offsetY = 0;
			// With isSmooth false, the next accepted move jumps in one frame and then turns
			// smoothing back on.
			isSmooth = false;

			paddingLeft = 0;
			paddingRight = 0;
			paddingTop = 0;
			paddingBottom = 0;
		}
	}


	public void moveTo(View view, float scale, int x, int y, boolean isS) {
		if (view == null) {
			Log.e(TAG, "view is null");
			return;
		}
		// The offset, and with it isS, is applied only when x or y is nonzero. Otherwise the
		// previous smoothing flag stays in force.
		if (x != 0 || y != 0) {
			setOffset(x, y, isS);
		}
		moveTo(view, scale);
	}

	/**
	 * 在主页移动的方式，preX不为0时使用preX作为x坐标
	 * 
	 * @param v
	 * @param scale
	 */
	public void mainPageMoveTo(View v, float scale, int x, int y, boolean isS) {
		int l = 0, t = 0, height = 0, width = 0;
		if (v == null) {
			Log.e(TAG, "view is null");
			return;
		}
		if (x != 0 || y != 0) {
			setOffset(x, y);
		}
		height = v.getHeight();
		width = v.getWidth();

		int[] loca = new int[2];
		v.getLocationInWindow(loca);
		// 在窗口里的位置
		l = loca[0];
		t = loca[1];

		// This assignment comes after setOffset, which forces smoothing on, so isS decides
		// smoothness either way.
		isSmooth = isS;
		// A nonzero preX from preMove(int) replaces the view's own x. The y coordinate always
		// comes from the view here.
		if (preX == 0) {
			moveTo(l, t, width, height, scale);
		} else {
			moveTo(preX, t, width, height, scale);
		}

	}

	/**
	 * 移动到view所在位置，计入view自身的缩放
	 * 
	 * @param view
	 * @param scale
	 */
	public void moveTo(View view, float scale) {
		int l, t, height, width;
		height = view.getHeight();
		width = view.getWidth();

		int[] loca = new int[2];
		view.getLocationInWindow(loca);

		l = loca[0];
		t = loca[1];

		// Shifts the point by half the growth from the view's own scale. A width of 200 with
		// scaleX 1.5 adds 50. The size passed on stays unscaled.
		l += width * (view.getScaleX() - 1) / 2f;
		t += height * (view.getScaleY() - 1) / 2f;

		moveTo(l, t, width, height, scale);
	}

	private void waitfor(View v, final float scale) {
		view = v;
		new Thread() {
			@Override
			public void run() {
				synchronized (lock) {
					int count = 50;
					// Polls up to 50 times, 10 ms apart (about 500 ms), for the view to get a
					// nonzero size, and gives up silently otherwise. The move itself happens after
					// the lock is released.
					while (view.getHeight() == 0 || view.getWidth() == 0) {
						if (count-- <= 0) {
							return;
						}
						try {
							sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				int[] loca = new int[2];
				view.getLocationInWindow(loca);

				int l = loca[0];
				int t = loca[1];

				moveTo(l, t, view.getWidth(), view.getHeight(), scale);
			}
		}.start();
	}

	/**
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private void moveTo(int x, int y, int width, int height) {
		moveTo(x, y, width, height, 1);
	}

	/**
	 * @param x
	 *            坐标左， 相对window
	 * @param y
	 *            坐标顶， 相对window
	 * @param width
	 * @param height
	 * @param scale
	 *            放大比例
	 */
	public void moveTo(int x, int y, int width, int height, float scale) {
		if (width > 0 && height > 0) {
			int l = 0;
			int t = 0;
			int[] loca = new int[2];
			((ViewGroup) getParent()).getLocationInWindow(loca);

			int px = loca[0];
			int py = loca[1];
			l = x - px;
			t = y - py;

			// Grows the rectangle about its center. With l = 300, width = 100 and scale 1.5, the
			// frame starts at 275 and is 150 wide.
			moveTo(l - (scale - 1) / 2.0f * width, t - (scale - 1) / 2.0f * height,
					width * scale, height * scale);
		} else {
			// A non-positive size does not move the frame. It only clears the pending offset,
			// padding and smoothing.
			reset();
			Log.e(TAG, "width or height is 0");
		}
	}

	/**
	 * 移动到对象view
	 * 
	 * @param view
	 */
	private void moveTo(View view) {
		moveTo(view, 1);
	}


	/**
	 * 由屏幕开始位置移动 到目标位置
	 * 
	 * @param l
	 *            距离屏幕最左侧的距离
	 * @param t
	 *            距离屏幕最顶部的距离
	 * @param width
	 *            view的宽度
	 * @param height
	 *            view的高度
	 */
	private void moveTo(float l, float t, float width, float height) {
		synchronized (lock) {
			// ------------修改初始距离-----------
			if (Math.abs(offsetX) > 0) {
				l -= offsetX;
				offsetX = 0;
			}
			if (Math.abs(offsetY) > 0) {
				t -= offsetY;
				offsetY = 0;
			}
			// ----------- 判断有效性-----------
			if ((l < 0 || l > screenWidth)
					&& (l + width < 0 || l + width > screenWidth)) {
				reset();
				Log.e(TAG, "out of window");
			}
			else if ((t < 0 || t > screenHeight)
					&& (t + height < 0 || t + height > screenHeight)) {
				reset();
				Log.e(TAG, "out of window");
			} else {

				// -----------------确定执行的时间-----------
				if (!isSmooth) {
					remainingFrames = 1;
					isSmooth = true;
				} else {
					// 如果当前距离0 ，则说明，让他快速完成吧，无论什么距离，直接remainingFrames=1，快速完成
					if (left == 0 && right == 0 && top == 0 && bottom == 0) {
						remainingFrames = 1;
					} else {
						// remainingFrames goes below 0 once the render loop runs past the last frame, so <= 0
						// means idle.
						if (remainingFrames <= 0) {
							// 当前状态下 已经无消耗时间，重新规划
							// 根据中心点的移动距离决定帧数
							double distance = Math
									.sqrt((l + width / 2f - (left + (right - left) / 2f))
											* (l + width / 2f - (left + (right - left) / 2f))
											+ (t + height / 2f - (top + (bottom - top) / 2f))
											* (t + height / 2f - (top + (bottom - top) / 2f)));
							// 取宽度的THRESHOLD倍为阀值
							if (distance < THRESHOLD * screenWidth) {
								currentFrameCount = FAST_TIME;
							} else {
								currentFrameCount = NORMAL_TIME;
							}
							remainingFrames = currentFrameCount;
							frameReduction = 0;
						} else {

							// A move is still running. If any edge keeps its direction, each
							// retarget cuts 2 frames, capped at currentFrameCount * 3 / 5 in integer
							// maths: with 5 frames this gives 3, then 2. If every edge reverses,
							// the frame count becomes the frames already spent: 5 total with 2
							// left gives 3.
							float temp_Left = l - left;
							float temp_Top = t - top;
							float temp_Right = l + width - right;
							float temp_Bottom = t + height - bottom;
							// 并非全部反向时，逐步缩短时间
							if ((tLeft * temp_Left >= 0 || tTop * temp_Top >= 0
									|| tRight * temp_Right >= 0 || tBottom
									* temp_Bottom >= 0)) {
								frameReduction += 2;
								// 最大不超过当前速度的3/5
								if (frameReduction > currentFrameCount * 3 / 5) {
									frameReduction = currentFrameCount * 3 / 5;
								}
								remainingFrames = currentFrameCount - frameReduction;

							} else {
								// 全部反向时，时间为 默认总时间和剩余时间的差值
								remainingFrames = currentFrameCount - remainingFrames;
								// Retargeting before any frame is drawn (5 of 5 left) gives 0, so
								// the full count is used instead.
								if (remainingFrames <= 0) {
									remainingFrames = currentFrameCount;
								}
								frameReduction = 0;
							}
						}
					}
				}

				// The steps are floats, so nothing is lost to truncation. For example, moving left
				// from 100 to 160 over 3 frames gives 20 per frame.
				tLeft = (l - left) / remainingFrames;
				tTop = (t - top) / remainingFrames;
				tRight = (l + width - right) / remainingFrames;
				tBottom = (t + height - bottom) / remainingFrames;

				// 距离是0，一帧完成
				if (tLeft == 0 && tRight == 0 && tTop == 0 && tBottom == 0) {
					remainingFrames = 1;
				}

				// If the render loop is already running, it simply picks up the new steps and
				// frame count. Otherwise a new thread is started.
				start();
			}
		}
	}

	/**
	 * 循环需要的run
	 */
	public void run() {
		while (isRun) {
			// While the surface is gone the loop keeps spinning but skips drawing, so the
			// remaining frames are not consumed.
			if (isCreate) {
				draw();
			}
			try {
				Thread.sleep(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void start() {
		if (!isRun) {
			isRun = true;
			new Thread(this).start();
		}
	}

	/**
	 * 每帧向目标移动一步并绘制，帧数用完后停止循环
	 */
	private void draw() {
		synchronized (lock) {
			// Post-decrement: steps apply only while frames remain. When surfaceCreated starts the
			// loop with no move pending, the frame is drawn once in place and the count drops
			// below 0.
			int current = remainingFrames--;
			if (current > 0) {
				left += tLeft;
				top += tTop;
				right += tRight;
				bottom += tBottom;
			}
			// A zero-width or zero-height frame, such as before the first move, is not painted.
			if (left == right || top == bottom) {

			} else {
				canvas = sfh.lockCanvas();
				if (canvas == null) {
					return;
				}
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// The nine-patch extends past the target by the pixel margins and shrinks by the
				// padding. The left and top edges also move in by one pixel.
				Rect rect = new Rect((int) left - pLeft + 1 + paddingLeft,
						(int) top - pTop + 1 + paddingTop, (int) right + pRight
								- paddingRight, (int) bottom + pBottom
								- paddingBottom);
				np.draw(canvas, rect);
				sfh.unlockCanvasAndPost(canvas);
			}
			// Padding lasts for one move only and is cleared when the frames run out.
			if(remainingFrames <= 0){
				isRun = false;
				paddingLeft = 0;
				paddingRight = 0;
				paddingTop = 0;
				paddingBottom = 0;
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isCreate = true;
		// Restarts the loop so the frame is redrawn once the surface is recreated.
		start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isCreate = false;
	}

	private Bitmap bitmap;
	// 九宫图四边超出目标矩形的距离，来自布局属性
	private int pLeft, pTop, pRight, pBottom;

	/**
	 * 抖动焦点框
	 * 
	 * @param direction
	 * @param dis
	 * @param step
	 * @param interval
	 */
	public void tremble(int direction, int dis, int step, int interval) {
		// Calls made while a tremble is running are ignored.
		if (isTremble) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				synchronized (lock) {
					isTremble = true;
					int count = dis;
					while (count-- > 0) {
						int f = step;
						int a = 1;
						// The offsets alternate. With the defaults (dis 2, step 6), the first pass
						// draws the frame 5 px forward and the second 6 px back, each held for 60
						// ms.
						if (count % 2 == 0) {
							a = -1;
						} else {
							f--;
						}

						// With a step below 2, the forward offset is kept at 1 px at least.
						if (f < 1) {
							f = 1;
						}

						canvas = sfh.lockCanvas();
						if (canvas == null) {
							isTremble = false;
							return;
						}
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						Rect rect;
						if (direction == DIRECTION_LEFT_RIGHT) {

							rect = new Rect((int) left - pLeft + f * a,
									(int) top - pTop, (int) right + pRight + f
											* a, (int) bottom + pBottom);
						} else {
							rect = new Rect((int) left - pLeft, (int) top
									- pTop + f * a, (int) right + pRight,
									(int) bottom + pBottom + f * a);

						}
						np.draw(canvas, rect);
						sfh.unlockCanvasAndPost(canvas);

						try {
							sleep(interval);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
					// Ends by drawing the frame back at its resting rectangle.
					canvas = sfh.lockCanvas();
					if (canvas == null) {
						isTremble = false;
						return;
					}
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					Rect rect = new Rect((int) left - pLeft, (int) top - pTop,
							(int) right + pRight, (int) bottom + pBottom);
					np.draw(canvas, rect);
					sfh.unlockCanvasAndPost(canvas);
					isTremble = false;
				}
			}
		}.start();
	}

	public void tremble(int direction) {
		tremble(direction, 2, 6, 60);
	}

}
