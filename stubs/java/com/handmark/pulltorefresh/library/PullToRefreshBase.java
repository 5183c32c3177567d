// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase): a
// vertical layout holding the refreshable view between a header and a footer hint. Pulling down at
// the start, or up at the end (only with an OnRefreshListener2), past a set distance starts a
// refresh and calls the listener; onRefreshComplete hides the hint again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mDownY;
    private boolean mDragging;
    private boolean mFromStart;
    private int mPullDistance;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout's attributes (padding, id) belong to the refreshable view.
        setPadding(0, 0, 0, 0);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Pulls of 64 dp or more arm the refresh here, where the library arms it once the pull
        // reaches the height of its loading layout.
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = createHint(context);
        mFooter = createHint(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The id stays with this layout, which findViewById returns for it.
        mRefreshableView.setId(View.NO_ID);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Both hints vanish at once here, without the animated scroll back to the start that the
     * library runs on completion.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mDragging = false;
        showHint(mHeader, 0, null);
        showHint(mFooter, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canRefresh();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    maybeStartDrag(ev.getY());
                }
                if (mDragging) {
                    float delta = (ev.getY() - mDownY) / FRICTION;
                    mPullDistance = Math.max(0, (int) (mFromStart ? delta : -delta));
                    boolean armed = mPullDistance >= mTriggerDistance;
                    // The labels are fixed Chinese strings here, where the library reads them from
                    // its string resources and shows an animated indicator beside them.
                    String text = mFromStart ? (armed ? "松开刷新" : "下拉刷新")
                            : (armed ? "松开加载更多" : "上拉加载更多");
                    showHint(mFromStart ? mHeader : mFooter, mPullDistance, text);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && mPullDistance >= mTriggerDistance) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean canRefresh() {
        return !mRefreshing && (mOnRefreshListener != null || mOnRefreshListener2 != null);
    }

    private void maybeStartDrag(float y) {
        if (!canRefresh()) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mFromStart = true;
        } else if (dy < -mTouchSlop && mOnRefreshListener2 != null && isReadyForPullEnd()) {
            mFromStart = false;
        } else {
            return;
        }
        mDragging = true;
        mDownY = y;
        mPullDistance = 0;
    }

    private void startRefresh() {
        mRefreshing = true;
        showHint(mFromStart ? mHeader : mFooter, LayoutParams.WRAP_CONTENT, "正在加载…");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mFromStart) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private static TextView createHint(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(View.GONE);
        return hint;
    }

    private static void showHint(TextView hint, int height, String text) {
        hint.setText(text);
        hint.getLayoutParams().height = height;
        hint.setVisibility(text == null ? View.GONE : View.VISIBLE);
        hint.requestLayout();
    }
}
