/*
 * Shows up to five letter cells arranged as a plus sign, with a center cell and its left, top,
 * right and bottom neighbours on a 3x3 grid, and highlights one of them. The constructor reads
 * cell size and spacing attributes and inflates the five cells. onMeasure sizes the grid, and
 * onLayout places the cells and writes the letters that setLetter stored. The highlighted view is
 * kept in mZoomInView and moved by D-pad keys or clicks, each move pairing zoomOut on the old view
 * with zoomIn on the new one. A click also reports the cell text to the OnSelectedListener.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class T9PopupView extends ViewGroup {

	private final static String TAG = "T9PopupView";

	/**
	 * Highlighted cells are scaled to 110% about their center, and zoomOut scales them back down
	 * from this factor.
	 */
	private final float SCALE_RATE = 1.1f;

	/**
	 * Length of each scale animation in milliseconds.
	 */
	private final int ANIM_DURATION = 100;

	protected int mLetterViewWidth = 0;

	protected int mLetterViewHeight = 0;

	/**
	 * Outer margin between this view's edge and the outer cells; like the other size fields it
	 * stays 0 when its attribute is absent.
	 */
	protected int mExtrinsic = 0;

	/**
	 * Gap between neighbouring cells; for example, the center cell starts at mExtrinsic +
	 * mLetterViewWidth + mIntrinsic.
	 */
	protected int mIntrinsic = 0;

	/**
	 * LEFT to CENTER are slot indices shared by mChildren, mLetterViews and mLetters, and the
	 * constructor stores the i-th inflated cell in slot i.
	 */
	private final int LEFT = 0;

	private final int TOP = 1;

	private final int RIGHT = 2;

	private final int BOTTOM = 3;
	
	private final int CENTER = 4;

	private View[] mChildren = new View[5];

	/**
	 * Text views inside each cell, looked up in onLayout, so every entry is null until the first
	 * layout.
	 */
	private TextView[] mLetterViews = new TextView[5];

	private Context mContext = null;

	/**
	 * Letters stored by setLetter so that onLayout can apply them if they arrive before layout; a
	 * null entry leaves the cell text unchanged.
	 */
	private String[] mLetters = new String[5];

	/**
	 * Gates only the scale animation in zoomAnim; colors and backgrounds change either way.
	 */
	private boolean mScaleable = true;

	/**
	 * Currently highlighted view; null until the first layout highlights the center cell.
	 */
	private View mZoomInView = null;

	private OnSelectedListener mSelectListener = null;

	public T9PopupView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only attributes present in the set are visited, so missing ones keep their default of 0.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.T9PopupView);
		final int attrCount = typedArray.getIndexCount();
		for (int i = 0; i < attrCount; i++) {
			final int attr = typedArray.getIndex(i);
			switch (attr) {
			case R.styleable.T9PopupView_letterview_width:
				mLetterViewWidth = typedArray.getDimensionPixelSize(attr, -1);
				break;
			case R.styleable.T9PopupView_letterview_height:
				mLetterViewHeight = typedArray.getDimensionPixelSize(attr, -1);
				break;
			case R.styleable.T9PopupView_extrinsic_space:
				mExtrinsic = typedArray.getDimensionPixelSize(attr, -1);
				break;
			case R.styleable.T9PopupView_intrinsic_space:
				mIntrinsic = typedArray.getDimensionPixelSize(attr, -1);
				break;
			default:
				break;
			}
		}
		typedArray.recycle();

		mContext = context;
		final LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < 5; i++) {
			// Inflated without a parent, so the cells get no layout params from it; their bounds
			// come only from the child.layout calls in onLayout.
			final View v = inflater.inflate(R.layout.v2_item_t9keyboard_letter, null);
			v.setOnClickListener(mClickListener);
			addView(v);
			mChildren[i] = v;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The grid is three cells across plus two outer margins and two inner gaps; with extrinsic
		// 10, intrinsic 5 and width 40 this gives 20 + 10 + 120 = 150.
		int w = mExtrinsic * 2 + mIntrinsic * 2 + mLetterViewWidth * 3;
		int h = mExtrinsic * 2 + mIntrinsic * 2 + mLetterViewHeight * 3;

		Log.d(TAG, "onMeasure widthSize: " + widthSize + ", heightSize: " + heightSize + ", w: " + w + ", h: " + h);
		// The spec mode is ignored: a size of 0 keeps the natural size, and only a smaller
		// positive size clamps it, so 100 cuts 150 down to 100 while 200 keeps 150.
		if (widthSize > 0 && widthSize < w) {
			w = widthSize;
		}

		if (heightSize > 0 && heightSize < h) {
			h = heightSize;
		}

		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// left
		View child = mChildren[LEFT];
		// Bounds are relative to this view and do not use l, t, r or b; with the numbers above and
		// height 40, the left cell spans 10..50 across and 55..95 down.
		int childLeft = mExtrinsic;
		int childTop = mExtrinsic + mLetterViewHeight + mIntrinsic;
		int childRight = childLeft + mLetterViewWidth;
		int childBottom = childTop + mLetterViewHeight;
		child.layout(childLeft, childTop, childRight, childBottom);
		// Looking the text view up here and applying the stored letter lets setLetter be called
		// before the first layout.
		mLetterViews[LEFT] = (TextView) child.findViewById(R.id.tv_letter);
		String letter = mLetters[LEFT];
		if (letter != null) {
			mLetterViews[LEFT].setText(letter);
		}

		// top
		child = mChildren[TOP];
		childLeft = mExtrinsic + mLetterViewWidth + mIntrinsic;
		childTop = mExtrinsic;
		childRight = childLeft + mLetterViewWidth;
		childBottom = childTop + mLetterViewHeight;
		child.layout(childLeft, childTop, childRight, childBottom);
		mLetterViews[TOP] = (TextView) child.findViewById(R.id.tv_letter);
		letter = mLetters[TOP];
		if (letter != null) {
			mLetterViews[TOP].setText(letter);
		}

		// center
		child = mChildren[CENTER];
		childLeft = mExtrinsic + mLetterViewWidth + mIntrinsic;
		childTop = mExtrinsic + mLetterViewHeight + mIntrinsic;
		childRight = childLeft + mLetterViewWidth;
		childBottom = childTop + mLetterViewHeight;
		child.layout(childLeft, childTop, childRight, childBottom);
		mLetterViews[CENTER] = (TextView) child.findViewById(R.id.tv_letter);
		letter = mLetters[CENTER];
		if (letter != null) {
			mLetterViews[CENTER].setText(letter);
		}

		// right
		child = mChildren[RIGHT];
		childLeft = mExtrinsic + mLetterViewWidth * 2 + mIntrinsic * 2;
		childTop = mExtrinsic + mLetterViewHeight + mIntrinsic;
		childRight = childLeft + mLetterViewWidth;
		childBottom = childTop + mLetterViewHeight;
		child.layout(childLeft, childTop, childRight, childBottom);
		mLetterViews[RIGHT] = (TextView) child.findViewById(R.id.tv_letter);
		letter = mLetters[RIGHT];
		if (letter != null) {
			mLetterViews[RIGHT].setText(letter);
		}

		// bottom
		child = mChildren[BOTTOM];
		childLeft = mExtrinsic + mLetterViewWidth + mIntrinsic;
		childTop = mExtrinsic + mLetterViewHeight * 2 + mIntrinsic * 2;
		childRight = childLeft + mLetterViewWidth;
		childBottom = childTop + mLetterViewHeight;
		child.layout(childLeft, childTop, childRight, childBottom);
		mLetterViews[BOTTOM] = (TextView) child.findViewById(R.id.tv_letter);
		letter = mLetters[BOTTOM];
		if (letter != null) {
			mLetterViews[BOTTOM].setText(letter);
		}

		// center
		if (mZoomInView == null) {
			mZoomInView = mChildren[CENTER];
			zoomIn(mZoomInView);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down arrows move the highlight; center and enter leave it, and pressing toward
		// the already highlighted cell does not replay the animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			View selView = null;
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				selView = mChildren[TOP];
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selView = mChildren[BOTTOM];
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selView = mChildren[LEFT];
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selView = mChildren[RIGHT];
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				selView = null;
				break;
			}
			if (selView != null && mZoomInView != selView) {
				if (mZoomInView != null) {
					zoomOut(mZoomInView);
				}
				zoomIn(selView);
				mZoomInView = selView;
			}
			// The event is still passed to the default dispatch, so moving the highlight here does
			// not consume it.
			return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public void setLetter(String letter) {
		// The string needs at least four characters, read in the order center, left, top, right
		// and optional bottom; "abcd" puts a in the center and hides the bottom cell, while
		// "abcde" also shows e at the bottom.
		final char[] array = letter.toCharArray();
		mLetters[CENTER] = String.valueOf(array[0]);
		mLetters[LEFT] = String.valueOf(array[1]);
		mLetters[TOP] = String.valueOf(array[2]);
		mLetters[RIGHT] = String.valueOf(array[3]);
		if (letter.length() > 4) {
			mLetters[BOTTOM] = String.valueOf(array[4]);
			mChildren[BOTTOM].setVisibility(View.VISIBLE);
		} else {
			mLetters[BOTTOM] = null;
			// INVISIBLE keeps the bottom cell's space, so the grid size does not change.
			mChildren[BOTTOM].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < 5; i++) {
			// Before the first layout the text views are null, so only mLetters is updated and
			// onLayout applies it later.
			if (mLetters[i] != null && mLetterViews[i] != null) {
				mLetterViews[i].setText(mLetters[i]);
			}
		}

		// center
		if (mZoomInView != null) {
			zoomOut(mZoomInView);
		}
		if (mLetterViews[4] != null) {
			mZoomInView = mLetterViews[4];
			zoomIn(mZoomInView);
		}
	}

	/**
	 * Zoom in view.
	 * 
	 * @param v
	 */
	private void zoomIn(View v) {
		// Brought to the front so the enlarged cell draws over its neighbours; before KitKat the
		// parent also needs a relayout and a redraw for the new drawing order to take effect.
		v.bringToFront();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			v.getParent().requestLayout();
			v.invalidate();
		}
		final int color = mContext.getResources().getColor(R.color.common_text_white_highlight);
		((TextView) v.findViewById(R.id.tv_letter)).setTextColor(color);
		v.setBackgroundResource(R.drawable.v2_keyboard_value_highlight);
		// Scales from 1 to SCALE_RATE, and fillAfter keeps the enlarged size after the animation
		// ends.
		zoomAnim(v, 1, SCALE_RATE, 1, SCALE_RATE, ANIM_DURATION, true, null);
	}

	/**
	 * Zoom out view.
	 * 
	 * @param v
	 */
	private void zoomOut(View v) {
		final int color = mContext.getResources().getColor(R.color.common_text_white);
		((TextView) v.findViewById(R.id.tv_letter)).setTextColor(color);
		v.setBackgroundResource(R.drawable.v2_keyboard_value_normal);
		// Reverses zoomIn's scale, going from SCALE_RATE back to 1.
		zoomAnim(v, SCALE_RATE, 1, SCALE_RATE, 1, ANIM_DURATION, true, null);
	}

	private void zoomAnim(View view, float fromX, float toX, float fromY, float toY, int duration, boolean fillAfter, Animation.AnimationListener animListener) {
		if (mScaleable) {
			// Pivots at half the view's own width and height, so cells grow and shrink around
			// their center.
			final ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(duration);
			animation.setFillAfter(fillAfter);
			animation.setAnimationListener(animListener);
			view.startAnimation(animation);
		}
	}

	/**
	 * Set on each cell in the constructor; the highlight moves to the clicked cell before the
	 * listener is given its text.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mZoomInView != null) {
				zoomOut(mZoomInView);
			}
			zoomIn(v);
			mZoomInView = v;

			if (mSelectListener != null) {
				final String text = ((TextView) v).getText().toString();
				Log.d(TAG, "select: " + text);
				mSelectListener.onSelected(text);
			}
		}
	};

	/**
	 * 获取选中字母的宽度
	 * 
	 * @return
	 */
	public int getItemWidth() {
		// Returns the configured attribute width, not the measured size of a cell.
		return mLetterViewWidth;
	}

	/**
	 * 获取选中字母的高度
	 * 
	 * @return
	 */
	public int getItemHeight() {
		return mLetterViewHeight;
	}

	/**
	 * 设置当前选中项监听事件
	 * 
	 * @param listener
	 */
	public void setSelListener(OnSelectedListener listener) {
		// Passing null stops selection callbacks.
		mSelectListener = listener;
	}

	/**
	 * Widget选中事件
	 * 
	 */
	public interface OnSelectedListener {

		/**
		 * 返回选中的文本
		 * 
		 * @param text
		 */
		void onSelected(String text);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class name to accessibility services instead of the generic ViewGroup name.
		event.setClassName(T9PopupView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(T9PopupView.class.getName());
	}
}
