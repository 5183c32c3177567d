/*
 * A horizontal scroll view with its scrollbar hidden that lets child views take over drags once
 * the content is already near the edge the finger is pushing toward. After layout it records the
 * maximum scroll offset in diffScroll. onInterceptTouchEvent follows one active pointer from
 * ACTION_DOWN, hands tracking over at ACTION_POINTER_UP, and on each ACTION_MOVE works out the
 * drag direction. It then either declines to intercept or defers to the parent's interception. The
 * page position is only stored and returned.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class LaunchHorizontalScrollView extends FixedHorizontalScrollView {

    private final static String TAG = "LaunchHorizontalScrollView";

    /**
     * Pixel margin at either scroll edge; with diffScroll 900, a left drag at scrollX 870 or more,
     * or a right drag at scrollX 30 or less, is not intercepted.
     */
    private final static int SCROLL_CRITICAL_VALUE = 30;

    private int mPagePosition;

    /**
     * Maximum scroll offset, equal to how far the last child's right edge reaches past this view's
     * width; zero means it has not been measured yet.
     */
    private int diffScroll;
    
  	private int mLastMotionX;
  	private int mActivePointerId;
    /**
     * True when the latest move went toward larger x, which drags the content back toward scrollX
     * 0.
     */
    private boolean directionRight;

    public LaunchHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LaunchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LaunchHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measured only while still zero, so later layouts keep the first value; a result of
        // exactly zero is recomputed on the next layout.
        if (diffScroll == 0) {
            View view = getChildAt(getChildCount() - 1);
            diffScroll = view.getRight() - this.getWidth();
            Log.d(TAG, "~~!!! move left"+diffScroll);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
    
   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
	   boolean intercept=false;

		final int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
		case MotionEvent.ACTION_MOVE: {
			// Reads the pointer recorded at ACTION_DOWN or handed over at ACTION_POINTER_UP, so a
			// second finger does not change the direction being tracked.
			final int activePointerId = mActivePointerId;

			final int pointerIndex = event.findPointerIndex(activePointerId);
			final int x =  (int) event.getX(pointerIndex);
			
			// A zero difference counts as a left drag.
			if(x  - mLastMotionX>0){
				directionRight=true;
			}else{
				directionRight=false;
			}
			// Updated before the edge checks so the next move is compared with this one even when
			// interception is declined.
			mLastMotionX = x;
			
			// 已滚动到左右边缘附近时不拦截，交给子View处理
			if (directionRight && getScrollX() <= SCROLL_CRITICAL_VALUE) {
				// Returning early skips the parent's interception for this move, leaving the
				// gesture with the child.
				return intercept;
			} else if (!directionRight
					&& getScrollX() >= diffScroll-SCROLL_CRITICAL_VALUE) {
				return intercept;
			}
			
			
			break;
		}

		case MotionEvent.ACTION_DOWN: {
			mActivePointerId = event.getPointerId(0);
			mLastMotionX = (int) event.getX();
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			final int upIndex = event.getActionIndex();
			if (event.getPointerId(upIndex) == mActivePointerId) {
				// When the tracked finger lifts, the other of the first two pointers takes over:
				// index 1 if index 0 lifted, otherwise index 0.
				final int newIndex = upIndex == 0 ? 1 : 0;
				mLastMotionX = (int) event.getX(newIndex);
				mActivePointerId = event.getPointerId(newIndex);
			}
			break;
		}

		}
		// DOWN, POINTER_UP and moves away from the edges all reach the parent's own interception
		// decision.
		intercept = super.onInterceptTouchEvent(event);
	
       
			return intercept;
		

   }

    public int getPagePosition() {
        return mPagePosition;
    }

    public void setPagePosition(int mPagePosition) {
        this.mPagePosition = mPagePosition;
    }

    public void scrollToFront() {
    	scrollTo(0, 0);
    }
}
