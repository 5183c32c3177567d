/*
 * Draws an animated guide overlay that follows a ViewPager. As pages scroll, each element of the
 * page under the scroll moves and fades between its start and end values according to the scroll
 * offset. An optional row of indicator dots marks the selected page. onPageScrolled supplies the
 * position and offset, and onPageSelected moves the selected dot. When the new page has a shaking
 * bitmap element, onPageSelected also starts a background thread that redraws every 20 ms until
 * getShakeY finishes the sine shake, and shakePhase drives both that shake and the selected dot's
 * scale-up.
 */
package cn.evvevo.v1_5.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import cn.evvevo.v1_5.App;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends View implements ViewPager.OnPageChangeListener {
	private int mGuidePosition;
	private int mPagePosition;
	/**
	 * Scroll fraction from 0 to 1, set by onPageScrolled; drawElement blends every element's
	 * position and alpha by it.
	 */
	private float mOffset;
	/**
	 * Assigned only in the dot-building branch of the constructor; getCurSizeByWidth scales
	 * against it.
	 */
	private int mScreenWidth;
	private int mDotY;
	private boolean mDrawDot;
	private int mDotXStart;
	private int mDotXPlus;
	/**
	 * False while the user drags, and true once the pager settles, goes idle or selects a page.
	 */
	public boolean isScrollStop = true;
	private SingleElement mSelectedDot;
	private List<SingleElement> mDotList;
	private List<SinglePage> mGuideContent;
	/**
	 * Starts at 4π, so before any page is selected getScaleByFlag already returns the capped 1.5.
	 */
	private float shakePhase = SHAKE_EXTENT;
	private static final float DOT_Y_POSITION = 0.9f;
	private static final float SHAKE_EXTENT = 4 * (float) Math.PI;
	private static final float SCALE = 1.5f;

	/**
	 * Created on the constructing thread, so invalidate runs there; the shake thread only posts
	 * empty messages to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};
	/**
	 * Volatile because the shake thread polls it while the UI thread clears it in getShakeY or on
	 * a drag.
	 */
	private volatile boolean isShake = false;

	public GuideView(Activity context, List<SinglePage> guideContent,
			boolean drawDot, Bitmap dotDefault, Bitmap dotSelected) {
		super(context);
		mGuideContent = guideContent;
		mDrawDot = drawDot;
		// Dots are built only for two or more pages with drawDot set; otherwise mDotList stays
		// null and onDraw skips them.
		if (guideContent != null && guideContent.size() > 1 && drawDot) {
			mDotList = new ArrayList<SingleElement>();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int mScreenHeight = dm.heightPixels;
			mScreenWidth = dm.widthPixels;
			// Example on a 1080-wide screen: start is 850/1920*1080 = 478 px and spacing is
			// 100/1920*1080 = 56 px, so dot i sits at 478 + 56i; on a 1920-high screen mDotY is
			// 1728.
			mDotXStart = getCurSizeByWidth(850);
			mDotXPlus = getCurSizeByWidth(100);
			mDotY = (int) (mScreenHeight * DOT_Y_POSITION);
			SingleElement e;
			for (int i = 0; i < guideContent.size(); i++) {
				// Start equals end and alpha stays at 1, so the scroll offset never moves or fades
				// a dot.
				e = new SingleElement(mDotXStart + mDotXPlus * i, mDotY,
						mDotXStart + mDotXPlus * i, mDotY, 1, 1, dotDefault);
				mDotList.add(e);
			}
			mSelectedDot = new SingleElement(mDotXStart + mDotXPlus
					* mPagePosition, mDotY, mDotXStart + mDotXPlus
					* mPagePosition, mDotY, 1, 1, dotSelected);
			// Only the selected dot is scaled, about its centre, by getScaleByFlag.
			mSelectedDot.isScale = true;
		}
	}

	private int getCurSizeByWidth(float size) {
		return (int) ((size / 1920F * mScreenWidth));
	}

	public RectF getCanClickRect() {
		// Returns the rectangle of the first clickable element on the page under the scroll, at
		// its start position and sized from its bitmap, or null when there is none.
		SinglePage singlePage = mGuideContent.get(mGuidePosition);
		if (singlePage.mElementsList == null) {
			return null;
		}
		for (int i = 0; i < singlePage.mElementsList.size(); i++) {
			SingleElement e = singlePage.mElementsList.get(i);
			if (e.canClick) {
				return new RectF(e.xStart, e.yStart, e.xStart
						+ e.contentBitmap.getWidth(), e.yStart
						+ e.contentBitmap.getHeight());
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dots exist only when there is more than one page
		if (mDrawDot && mDotList != null) {
			for (int i = 0; i < mDotList.size(); i++) {
				SingleElement e = mDotList.get(i);
				drawElement(canvas, e);
			}
			// The selected dot is repositioned from mPagePosition on each frame, so it jumps on
			// selection rather than sliding with the scroll.
			int x = mDotXStart + mDotXPlus * mPagePosition;
			mSelectedDot.xStart = x;
			mSelectedDot.xEnd = x;
			drawElement(canvas, mSelectedDot);
		}

		// Page elements are drawn after the dots, so they paint over them.
		SinglePage singlePage = mGuideContent.get(mGuidePosition);
		if (singlePage.mElementsList == null) {
			super.onDraw(canvas);
			return;
		}
		for (int i = 0; i < singlePage.mElementsList.size(); i++) {
			SingleElement e = singlePage.mElementsList.get(i);
			drawElement(canvas, e);
		}
		super.onDraw(canvas);
	}

	private void drawElement(Canvas canvas, SingleElement e) {
		Paint p = e.p;
		// Example: xStart 100, xEnd 300 and mOffset 0.25 give dx 150; alpha going from 1 to 0 at
		// offset 0.5 gives a paint alpha of 127.
		float dx = e.xStart + (e.xEnd - e.xStart) * mOffset;
		float dy = e.yStart + (e.yEnd - e.yStart) * mOffset;
		float alpha = e.alphaStart + (e.alphaEnd - e.alphaStart) * mOffset;
		p.setAlpha((int) (alpha * 255));
		if (e.contentBitmap != null) {
			Bitmap bitmap = e.contentBitmap;
			Matrix m = e.m;
			m.reset();
			// A shaking element ignores isScale; only its y coordinate moves along the sine curve.
			if (isShake && e.isShake) {
				m.postTranslate(dx, getShakeY(dy));
				canvas.drawBitmap(bitmap, m, p);
			} else {
				m.postTranslate(dx, dy);
				if (e.isScale) {
					// preScale applies before the translation, so the bitmap scales about its own
					// centre and is then moved to dx, dy.
					m.preScale(getScaleByFlag(), getScaleByFlag(),
							bitmap.getWidth() / 2, bitmap.getHeight() / 2);
				}
				canvas.drawBitmap(bitmap, m, p);
			}
		} else {
			// Text elements use dx, dy as the text origin and draw with the paint set up by the
			// text constructor.
			canvas.drawText(e.contentText, dx, dy, p);
		}
	}

	private float getScaleByFlag() {
		// The scale grows from 1 at shakePhase 0 and is capped at 1.5 once shakePhase reaches 4π/3, about
		// 4.19.
		float scale = shakePhase / SHAKE_EXTENT * SCALE + 1;
		if (scale > SCALE) {
			scale = SCALE;
		}
		return scale;
	}

	private float getShakeY(float dy) {
		// shakePhase advances on every call, so with several shaking elements it advances several times
		// per frame. At 0.2 per step it reaches 4π after 63 steps.
		shakePhase += 0.2f;
		// Clearing isShake here ends the shake thread's loop. Since sin(4π) is about 0, the last
		// frame puts the element back at its rest y. The amplitude is 20/1920 of the screen width,
		// about 11 px on a 1080-wide screen.
		if (shakePhase >= SHAKE_EXTENT) {
			isShake = false;
			dy += Math.sin(SHAKE_EXTENT) * getCurSizeByWidth(20);
		} else {
			dy += Math.sin(shakePhase) * getCurSizeByWidth(20);
		}
		return dy;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging clears isShake, which stops the shake thread and leaves shakePhase where it
		// was.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isShake = false;
			isScrollStop = false;
		} else if (state == ViewPager.SCROLL_STATE_IDLE
				|| state == ViewPager.SCROLL_STATE_SETTLING) {
			isScrollStop = true;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		mGuidePosition = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		isScrollStop = true;
		mPagePosition = position;
		isShake = hasShakeElement(position);
		// Resetting shakePhase restarts both the shake and the scale-up animation.
		shakePhase = 0;
		if (isShake) {
			shake();
		}
	}

	private boolean hasShakeElement(int position) {
		List<SingleElement> list = mGuideContent.get(position).mElementsList;
		if (list == null) {
			return false;
		}
		for (SingleElement e : list) {
			// Only bitmap elements reach getShakeY, so a text shake element could never advance
			// shakePhase or clear isShake; this check ignores such elements.
			if (e.isShake && e.contentBitmap != null) {
				return true;
			}
		}
		return false;
	}

	public void shake() {
		new Thread() {
			@Override
			public void run() {
				// Each pass sleeps 20 ms and posts a redraw, about 50 frames a second, until
				// isShake turns false.
				while (isShake) {
					try {
						sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GuideView.this.mHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Holds the elements of one guide page; the list starts empty rather than null.
	 */
	public static class SinglePage {
		public List<SingleElement> mElementsList;
		public Fragment mCustomFragment;
		public Drawable mBackground;

		public SinglePage() {
			mElementsList = new ArrayList<SingleElement>();
		}
	}

	/**
	 * One drawable item, either a bitmap or text, animated between a start and end position and
	 * alpha as the page scrolls.
	 */
	public static class SingleElement {
		public float xStart;
		public float yStart;
		public float xEnd;
		public float yEnd;
		public boolean isScale = false;
		public boolean canClick = false;
		public float alphaStart = 1;
		public float alphaEnd = 1;

		public Bitmap contentBitmap;
		public String contentText;
		public boolean isShake = false;
		private int mScreenWidth;
		private int mScreenHeight;

		/**
		 * Reused on every draw: drawElement resets the matrix and overwrites the paint's alpha
		 * each frame.
		 */
		public Matrix m = new Matrix();
		public Paint p = new Paint();

		/**
		 * Coordinates passed here are used as pixels without scaling.
		 */
		public SingleElement(float xs, float ys, float xe, float ye, float as,
				float ae, Bitmap content) {
			xStart = xs;
			xEnd = xe;
			yStart = ys;
			yEnd = ye;
			alphaStart = as;
			alphaEnd = ae;
			contentBitmap = content;
		}

		public SingleElement(int screenWidth, int screenHeight, float xs,
				float ys, float xe, float ye, float as, float ae,
				Bitmap content, boolean isShake) {
			mScreenWidth = screenWidth;
			mScreenHeight = screenHeight;
			// Design coordinates are scaled, x by width/1920 and y by height/1080; on a 1280x720
			// screen, xs 960 gives 640 and ys 540 gives 360.
			xStart = getCurSizeByWidth(xs);
			xEnd = getCurSizeByWidth(xe);
			yStart = getCurSizeByHeight(ys);
			yEnd = getCurSizeByHeight(ye);
			alphaStart = as;
			alphaEnd = ae;
			contentBitmap = content;
			this.isShake = isShake;
		}

		public SingleElement(int screenWidth, int screenHeight, float xs,
				float ys, float xe, float ye, float as, float ae,
				Bitmap content) {
			mScreenWidth = screenWidth;
			mScreenHeight = screenHeight;
			xStart = getCurSizeByWidth(xs);
			xEnd = getCurSizeByWidth(xe);
			yStart = getCurSizeByHeight(ys);
			yEnd = getCurSizeByHeight(ye);
			alphaStart = as;
			alphaEnd = ae;
			contentBitmap = content;
		}

		public SingleElement(int screenWidth, int screenHeight, float xs,
				float ys, float xe, float ye, float as, float ae,
				String content, int size, int color) {
			mScreenWidth = screenWidth;
			mScreenHeight = screenHeight;
			xStart = getCurSizeByWidth(xs);
			xEnd = getCurSizeByWidth(xe);
			yStart = getCurSizeByHeight(ys);
			yEnd = getCurSizeByHeight(ye);
			alphaStart = as;
			alphaEnd = ae;
			contentText = content;
			// Text size scales with screen width, as x coordinates do; bitmap elements leave this
			// paint at its defaults apart from alpha.
			p.setTextSize(getCurSizeByWidth(size));
			p.setAntiAlias(true);
			p.setColor(color);
			p.setTypeface(App.typeFace);
		}

		private int getCurSizeByWidth(float size) {
			return (int) ((size / 1920F * mScreenWidth));
		}

		private int getCurSizeByHeight(float size) {
			return (int) ((size / 1080F * mScreenHeight));
		}
	}
}
