/*
 * Scroll container for a row of tabs that decides how far to scroll to bring a focused child into
 * view, and which child gets focus when focus enters the row.
 * computeScrollDeltaToGetChildRectOnScreen keeps a padding-sized margin at the visible edges and
 * clamps the scroll to the ends of its child. It then records the rect in lastRect through
 * flowPreMove, and executeKeyEvent clears lastRect on every key. The code expects its first child
 * to be a ViewGroup holding the tabs.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.MainActivity;

public class TabHorizontalScrollView extends FixedHorizontalScrollView {
	final String TAG = "TabHorizontalScrollView";

	/**
	 * Last rect seen by flowPreMove while hosted in MainActivity; it is cleared on each key event
	 * so that a repeated rect counts as new.
	 */
	private Rect lastRect;

	public TabHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TabHorizontalScrollView(Context context) {
		this(context, null);
	}

	public TabHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		int dx = 0;
		if (getChildCount() == 0)
			return 0;
		int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;

		Log.d(TAG, "~!@sl:" + screenLeft + " sr:" + screenRight + " rl:" + rect.left + " rr:" + rect.right + " w:" + rect.width());

		// Margin kept between a focused tab and the visible edge; it is not applied on the left
		// when the rect starts at 0.
		int fadingEdge = getResources().getDimensionPixelSize(R.dimen.home_item_padding);
		if (rect.left > 0) {
			screenLeft += fadingEdge;
		}
		Log.d(TAG, "0~ width:" + getChildAt(0).getWidth());
		if (rect.right < getChildAt(0).getWidth() + fadingEdge) {
			screenRight -= fadingEdge;
		}

		// For example, with width 500, scrollX 0, margin 20, child width 1000 and rect 480..580,
		// the visible band is 20..480 and the rect sticks out on the right. So dx = 580 - 480 =
		// 100, and after scrolling its right edge sits 20 px inside the view.
		if (rect.right > screenRight && rect.left > screenLeft) {
			Log.d(TAG, "~!@ MAX.." + "rect.right:" + rect.right + "/" + screenRight + " rect.left:" + rect.left + "/" + screenLeft);
			// A rect wider than the view is aligned by its left edge instead, since both of its
			// edges cannot fit.
			if (rect.width() > width) {
				Log.d(TAG, "~!@ > MAX >" + (rect.left - screenLeft));
				dx += (rect.left - screenLeft);
			} else {
				Log.d(TAG, "~!@ > MAX <" + (rect.right - screenRight));
				dx += (rect.right - screenRight);
			}

			int right = getChildAt(0).getRight();
			int distanceToRight = right - screenRight;
			// Stops the scroll at the end of the content.
			dx = Math.min(dx, distanceToRight);

		} else if (rect.left < screenLeft && rect.right < screenRight) {
			// Mirror case for a rect sticking out on the left; a rect wider than the view is
			// aligned by its right edge.
			if (rect.width() > width) {
				Log.d(TAG, "~!@ < MAX >" + (screenRight - rect.right));
				dx -= (screenRight - rect.right);
			} else {
				Log.d(TAG, "~!@ < MAX <" + (screenLeft - rect.left));
				dx -= (screenLeft - rect.left);
			}
			// Stops the scroll at position 0.
			dx = Math.max(dx, -getScrollX());
		}
		Log.d(TAG, "~!@computeScroll:" + dx);
		flowPreMove(rect, dx);
		return dx;
	}

	/**
	 * Without a previous rect, focuses the rightmost child when entering leftwards
	 * and the leftmost child when entering rightwards.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		boolean result = false;
		if (previouslyFocusedRect != null) {
			// FocusFinder searches by geometric direction, so forward and backward are mapped to
			// right and left.
			if (direction == View.FOCUS_FORWARD) {
				direction = View.FOCUS_RIGHT;
			} else if (direction == View.FOCUS_BACKWARD) {
				direction = View.FOCUS_LEFT;
			}
			View viewFront = FocusFinder.getInstance().findNextFocusFromRect(this, previouslyFocusedRect, direction);

			if (viewFront != null)
				result = viewFront.requestFocus(direction, previouslyFocusedRect);
			return result;
		} else {
			// With equal left edges, the later child wins in both scans because the comparisons
			// use >= and <=.
			ViewGroup parent = (ViewGroup) this.getChildAt(0);
			int left = 0;
			View effectView = null;
			View focusView = null;
			if (direction == FOCUS_LEFT) {
				left = 0;
				for (int i = 0; i < parent.getChildCount(); i++) {
					effectView = parent.getChildAt(i);
					if (effectView.getLeft() >= left) {
						left = effectView.getLeft();
						focusView = effectView;
					}
				}
			} else if (direction == FOCUS_RIGHT) {
				left = Integer.MAX_VALUE;
				for (int i = 0; i < parent.getChildCount(); i++) {
					effectView = parent.getChildAt(i);
					if (effectView.getLeft() <= left) {
						left = effectView.getLeft();
						focusView = effectView;
					}
				}
			}
			// Other directions such as up or down, or an empty row, fall back to the normal focus
			// search.
			if (focusView == null) {
				focusView = FocusFinder.getInstance().findNextFocus(this, null, direction);
				if (focusView == null)
					return result;
			}

			focusView.requestFocus(direction, previouslyFocusedRect);
			result = true;
		}
		return result;
	}

	private void flowPreMove(Rect rect, int dx) {
		if (getContext() instanceof MainActivity) {
			// The same rect twice in a row is skipped until a key event clears lastRect.
			if (rect.equals(lastRect)) {
				return;
			} else {
				lastRect = new Rect(rect);
				int tabWidth = getChildAt(0).getWidth();
				if (tabWidth > getWidth()) {
					int remainToRight = tabWidth - getScrollX() - getWidth();
					int allow = remainToRight > dx ? dx : remainToRight;
					int offsetLeft = rect.left - getScrollX() - allow;
				}
			}
		}
	}

	@Override
	public boolean executeKeyEvent(KeyEvent event) {
		Log.i(TAG, "executeKeyEvent:" + event.getKeyCode());
		// Clearing lastRect before the default handling lets the scroll triggered by this key be
		// treated as a new move.
		if (lastRect != null) {
			lastRect = null;
		}
		return super.executeKeyEvent(event);
	}

	public void scrollToFront() {
		Log.d(TAG, "scrollToFront...");
		// Jumps straight to the start, without animation.
		scrollTo(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

}
