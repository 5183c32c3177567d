/*
 * Horizontal scroll view whose scroll position moves between 0 and flowScrollWidth, with
 * animations run on background threads that post pixel deltas to a main-thread handler. The
 * handler applies each delta with scrollBy and rotates the arrow view through onPull. flowScrollBy
 * drives a timed scroll that an opposite call can reverse midway, while scrollSelf snaps toward an
 * end after a touch is released. The shared isRun flag keeps the two animations apart and makes
 * onTouchEvent swallow touches while one runs. onInterceptTouchEvent records the down point and
 * time that onTouchEvent reads on release, and setFlowScrollWidth and setArrowView must be called
 * before scrolling because onPull divides by the width and uses the arrow.
 */
package cn.evvevo.v1_5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class FlowHorizontalScrollView extends FixedHorizontalScrollView {

    /**
     * Largest step in pixels per tick of the flowScrollBy animation; it also sets how many ticks a
     * distance is split into.
     */
    private static final int MX = 20;

    private static final int SCROLL_TYPE_AUTO = 0;
    private static final int SCROLL_TYPE_FLY_RIGHT = 1;
    private static final int SCROLL_TYPE_FLY_LEFT = 2;

    private static final int MSG_COMPLETE = Integer.MIN_VALUE;

    /**
     * Set while either animation thread runs and cleared by that thread when it ends.
     */
    private boolean isRun = false;

    private boolean isScrolling = false;

    /**
     * tx is the signed distance covered so far and lastDx the signed target; lastDx of 0 means no
     * flowScrollBy animation is active.
     */
    private int tx = 0;
    private int lastDx = 0;

    private List<View> views;

    private int flowScrollWidth = 0;

    /**
     * Lock that flowScrollBy and the animation thread hold while reading or changing lastDx and
     * tx.
     */
    private Object obj = new Object();

    private OnScrollListener onScrollListener;
    private int sleepTime;

    /**
     * Scroll position as tracked by the scrollSelf thread, which advances it itself instead of
     * reading getScrollX each tick.
     */
    private int selfX = 0;

    private int mTouchSlop;

    private float mLastMotionX;
    private float mLastMotionY;
    private int mActivePointerId;

    private boolean isInterceptTouch = true;

    @SuppressLint({"NewApi", "HandlerLeak"})
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what carries either a pixel delta or MSG_COMPLETE. MSG_COMPLETE lies outside
            // any possible delta.
            if (msg.what == MSG_COMPLETE) {
                isScrolling = false;
                // MSG_COMPLETE is only posted when a listener is set, so onScrollListener is
                // non-null here.
                onScrollListener.onComplete();
                return;
            } else {
                // Decided from the position before this delta is applied.
                if (getScrollX() == flowScrollWidth) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
            }
            FlowHorizontalScrollView.this.scrollBy(msg.what, 0);
            onPull();
        }
    };

    public interface OnScrollListener {
        public void onComplete();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public FlowHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public FlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop =  configuration.getScaledTouchSlop();
        this.setHorizontalScrollBarEnabled(false);
    }

    public boolean isOut() {
        return getScrollX() == flowScrollWidth;
    }

    /**
     * Shifts each follow view by the opposite of dx through its right margin, keeping it in step
     * with a scroll of dx.
     */
    private void followScroll(int dx) {
        if (views != null) {
            for (View v : views) {
                MarginLayoutParams mlp = (MarginLayoutParams) v.getLayoutParams();
                mlp.rightMargin -= dx;
                v.setLayoutParams(mlp);
            }
        }
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setFlowScrollWidth(int flowScrollWidth) {
        this.flowScrollWidth = flowScrollWidth;
    }

    public int getFlowScrollWidth() {
        return flowScrollWidth;
    }

    public void scrollToRight(final int duration) {
        flowScrollBy(flowScrollWidth, duration);
    }

    public void scrollToLeft(final int duration) {
        flowScrollBy(-flowScrollWidth, duration);
    }

    private void flowScrollBy(int dx, int duration) {
        synchronized (obj) {
            // A scrollSelf animation is running, so the call is ignored.
            if (lastDx == 0 && isRun) return;
            // A scroll in the same direction is already under way.
            if (lastDx * dx > 0) return;
            // Reversal midway: with lastDx 300 and tx 100 covered, dx -300 gives lastDx -300 and
            // tx -200, so 300 - 200 = 100 pixels remain and the view returns exactly to where it
            // began.
            if (lastDx * dx < 0) {
                lastDx = dx;
                tx += dx;
            } else {
                lastDx = dx;
                // Splits the distance into ceil(|dx| / MX) ticks; dx 250 gives 12 full steps plus
                // one of 10, so 13 ticks, and duration 390 gives a sleep of 30 ms.
                int count = Math.abs(dx) / MX;
                sleepTime = duration / (count + (Math.abs(dx) % MX > 0 ? 1 : 0));
                startScroll();
            }
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    public void addFollowScrollView(View v) {
        MarginLayoutParams mlp = (MarginLayoutParams) v.getLayoutParams();
        // Offsets the view by the distance still left to flowScrollWidth; removal subtracts the
        // same expression using the scroll position at that moment.
        mlp.rightMargin += (flowScrollWidth - getScrollX());
        v.setLayoutParams(mlp);
        if (views == null) views = new ArrayList<View>();
        views.add(v);
    }

    public void removeFollowScrollViews() {
        if (views != null) {
            for (View v : views) {
                MarginLayoutParams mlp = (MarginLayoutParams) v.getLayoutParams();
                mlp.rightMargin -= (flowScrollWidth - getScrollX());
                v.setLayoutParams(mlp);
            }
            views.clear();
            views = null;
        }
    }

    private void startScroll() {
        if (isRun) return;
        isRun = true;
        new Thread() {
            public void run() {
                while(isRun) {
                    synchronized (obj) {
                        // Remaining distance; each tick moves at most MX pixels with the sign of
                        // lastDx.
                        int mx = Math.abs(lastDx) - Math.abs(tx);
                        if (mx > 0) {
                            if(mx > MX) mx = MX;
                            mx = mx * (lastDx > 0 ? 1 : -1);
                            tx += mx;
                            handler.sendEmptyMessage(mx);
                        }
                        else {
                            lastDx = 0;
                            tx = 0;
                            isRun = false;
                            // Resetting lastDx and tx to zero lets the next flowScrollBy call
                            // start a fresh animation.
                            if (onScrollListener != null) handler.sendEmptyMessage(MSG_COMPLETE);
                        }
                    }
                    // Sleeps outside the lock so a reversing flowScrollBy call can get in between
                    // ticks.
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private ImageView mArrowView;

    @SuppressLint("NewApi")
    public void setArrowView(ImageView arrowView) {
        this.mArrowView = arrowView;
    }

    @SuppressLint("NewApi")
    public void onPull() {
        // Integer arithmetic: with width 200 and scrollX 50, 180 * 150 / 200 = 135, giving 315
        // degrees; scrollX of 0 gives 360 and scrollX equal to the width gives 180.
        float rotate = 180 + 180 * (flowScrollWidth - getScrollX()) / flowScrollWidth;
        mArrowView.setRotation(rotate);
    }

    @SuppressLint("NewApi")
    public void scrollSelf(final int scrollType) {
        // Ignored while any animation runs; the step is 20 pixels every 15 ms, with a negative
        // step moving toward 0.
        if (isRun) return;
        selfX = getScrollX();
        int x = 0;
        if (scrollType == SCROLL_TYPE_FLY_RIGHT) {
            x = -20;
        } else if(scrollType == SCROLL_TYPE_FLY_LEFT) {
            x = 20;
        } else if (getScrollX() > 0 && getScrollX() <= flowScrollWidth / 2) {
            x = -20;
        } else if (getScrollX() > flowScrollWidth / 2 && getScrollX() < flowScrollWidth) {
            x = 20;
        } else {
            return;
        }
        isRun = true;
        final int step = x;
        new Thread() {
            public void run() {
                while (isRun) {
                    // The last step is clamped to land on an end: with width 200 and start 90, the
                    // steps are -20 four times to 10, then -10 to 0, which ends the loop.
                    if (selfX > 0 && selfX < flowScrollWidth) {
                        int tx = step;
                        if (selfX + tx < 0) {
                            tx = -selfX;
                        } else if (selfX + tx > flowScrollWidth) {
                            tx = flowScrollWidth - selfX;
                        }
                        handler.sendEmptyMessage(tx);
                        try {
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        selfX += tx;
                    } else {
                        isRun = false;
                        return;
                    }
                }
            }
        }.start();
    }

    private boolean isDown = false;
    private float downX;
    private long timeDown;
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows every touch while an animation runs, so a drag cannot fight the thread's
        // scrollBy calls.
        if (isRun) return true;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Release speed in pixels per millisecond; 120 pixels in 200 ms is 0.6, which counts
            // as a fling.
            float tx = Math.abs(ev.getX() - downX) / (System.currentTimeMillis() - timeDown);
            if (tx > 0.5f) {
                if (ev.getX() - downX > 0) {
                    // A finger moving right flings toward scroll position 0.
                    scrollSelf(SCROLL_TYPE_FLY_RIGHT);
                } else {
                    scrollSelf(SCROLL_TYPE_FLY_LEFT);
                }
            }
            else scrollSelf(SCROLL_TYPE_AUTO);
            // Consumes the release without passing it to super, so only scrollSelf moves the view
            // afterward.
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Updates the arrow from the position before super applies this move.
            onPull();
        }
        return super.onTouchEvent(ev);
    }

    public void setInterceptTouch(boolean b) {
        this.isInterceptTouch = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch(action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            {
                // Down time and x feed the fling test in onTouchEvent.
                isDown = true;
                timeDown = System.currentTimeMillis();
                downX = event.getX();
                final float x = event.getX();
                final float y = event.getY();
                mLastMotionX = x;
                mLastMotionY = y;
                mActivePointerId = event.getPointerId(0);
                break;
            }

        case MotionEvent.ACTION_MOVE: {
            if (isDown) {
                final int activePointerIndex = event.findPointerIndex(mActivePointerId);
                if (activePointerIndex == -1) {
                    Log.e("TAG", "Invalid pointerId=" + mActivePointerId + " in onInterceptTouchEvent");
                    break;
                }
                final int y1 = (int) event.getY(activePointerIndex);
                final int yDiff = (int)Math.abs(y1 - mLastMotionY);
                // A vertical move beyond the touch slop ends tracking for this gesture, and later
                // moves return false, so the children keep the events.
                if(yDiff > mTouchSlop) {
                    mLastMotionY = y1;
                    isDown = false;
                    return false;
                }
                final int x1 = (int) event.getX(activePointerIndex);
                Boolean mDirection;
                if (x1 - mLastMotionX > 0) {
                    mDirection = Boolean.valueOf(true);
                } else {
                    mDirection = Boolean.valueOf(false);
                }
                mLastMotionX = x1;
                // With interception turned off, horizontal moves are left to the children as well.
                if (isInterceptTouch) return super.onInterceptTouchEvent(event);
            }
            return false;
        }
        }
        return super.onInterceptTouchEvent(event);
    }
}
