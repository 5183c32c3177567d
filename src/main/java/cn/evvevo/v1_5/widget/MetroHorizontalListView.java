/*
 * Shows a focusable, single-row horizontal strip for D-pad navigation. It asks a MetroAdapter for
 * item views and places each one at a fixed left margin computed from its adapter position. Only
 * the visible window and a neighbour or two stay alive, in childViews keyed by adapter position.
 * Left and right keys move mSelectPos through setSelected, which clears the old item, marks the
 * new one selected and scales it. handleScroll then shifts the window with updateLayout, scrolls
 * the content by one item stride with a Scroller, and reports the focus-frame target to an
 * OnMoveToListener. Data changes reach AdapterDataSetObserver, which resets and rebuilds the
 * children, and deleteCurrentItem re-keys the surviving views after the adapter drops an item. All
 * these paths share the counters, the visible range and childViews, so layoutChildren must run
 * (from setAdapter or a data change) before keys have any views to act on.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Scroller;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MetroAdapter;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.MetroItemSelectListener;
import cn.evvevo.v1_5.callback.MetroOnPositionListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.HashMap;
import java.util.Map;

public class MetroHorizontalListView extends CreatedFrameLayout {

    private static final String TAG = "MetroHorizontalListView";

    public static final int INVALID_POSITION = -1;

    /**
     * Direction codes for handleScroll, updateLayout, scrollToX and moveView; in moveView OP_RIGHT
     * re-keys a view one slot toward the start (position - 1).
     */
    private static final int OP_LEFT = 1;
    private static final int OP_RIGHT = 2;
    private float START_RATE = 1.0f;
    /**
     * SCALE_RATE is only the default magnification when the attribute is absent; START_RATE is
     * what focusMoveTo reports when scaling is off.
     */
    private float SCALE_RATE = 1.1f;
    private ObjectAnimator mUpAnimator;// 动画--放大
    private ObjectAnimator mDownAnimator;// 动画--缩小
    private PropertyValuesHolder mScaleOutX;
    private PropertyValuesHolder mScaleOutY;
    private PropertyValuesHolder mScaleInX;
    private PropertyValuesHolder mScaleInY;
    /**
     * Cleared at the end of every onFocusChanged call, so only the first focus gain of a launch
     * tab takes the animated path.
     */
    private boolean firstInitFocus = true;// 首次需要让焦点绘制到缩放view上

    /**
     * Set by clearSelect to the position being cleared; performItemClick compares it with
     * mSelectPos to decide whether the select callback fires.
     */
    private int lastPosition;// 上一个选中的位置

    private Scroller mScroller;
    /**
     * Adapter position of the selected item, not a child index; onInvalidated sets it to
     * INVALID_POSITION's value, -1.
     */
    private int mSelectPos = 0;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> childViews = new HashMap<Integer, View>();
    private AdapterDataSetObserver mDataSetObserver;

    private int mOldItemCount;// 旧的item数量
    private int mItemCount;// 全部的item数量
    private DelDataListener ddListener;// 删除数据时调用
    /**
     * True while the selection is the last item; deleteCurrentItem uses it to choose between
     * shifting later views left and stepping the selection back.
     */
    private boolean moveToLast = false;

    /**
     * Inclusive adapter positions at the edges of the on-screen window; updateLayout moves both by
     * one per scroll step.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    /**
     * Set to visibleCount + 1, so one view beyond the right edge is built up front and is ready
     * before the first scroll.
     */
    private int initViewCount;// 共计初始化view的个数
    private int visibleCount;// 每屏可见的item个数
    // 每一个item有关的值
    private int mItemWidth;
    private int mItemHeight;
    private int mItemSpace;
    private boolean mUpKeyEvent;// 是否传递上键事件，默认传递
    private boolean mDownKeyEvent;// 是否传递下键事件，默认传递
    private boolean mRightKeyEvent;// 到达尾部时是否传递右键事件，默认传递
    private boolean mLeftKeyEvent;// 到达头部时是否传递左键事件，默认传递
    private boolean mScaleable;// 是否处理缩放
    private boolean mScaleSelf;// 是否对本身处理缩放
    private float mMagnification;// 缩放值
    private boolean mKeepSelected;// 是否失焦后，仍保留selected状态
    // 初始位置、缩放时使用
    private float mLeftStart;// 初始位置的X
    private float mTopStart;// 初始位置的Y

    /**
     * Left margin is mLeftStart + position * (width + space); with width 200, space 10 and
     * mLeftStart 10, position 3 sits at 640. Margins are absolute, so the strip moves by
     * scrolling, not by relaying out.
     */
    private float getLeftPos(int position) {
        return mLeftStart + ((mItemWidth + mItemSpace)) * position;
    }

    /**
     * Every item shares one top offset, so position plays no part here.
     */
    private float getTopPos(int position) {
        return mTopStart;
    }

    private OnMoveToListener mMoveToListener;// 焦点事件

    private MetroItemSelectListener mOnItemSelectListener;
    private MetroItemFocusListener mOnItemFocusListener;
    private MetroItemClickListener mOnItemClickListener;
    private MetroOnPositionListener mOnPositionListener;

    public MetroHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads item size, spacing and the key and scale flags from the MetroGridView attributes,
     * falling back to dimension resources and the defaults shown. Without attrs every field keeps
     * its Java default of 0 or false. initScalePropertyValues must run after mMagnification is
     * read, because the holders capture its value.
     */
    public MetroHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new Scroller(context);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MetroGridView);
            mItemWidth = typedArray.getDimensionPixelSize(R.styleable.MetroGridView_itemWidth, (int) getResources()
                    .getDimension(R.dimen.common_horizontal_216));
            mItemHeight = typedArray.getDimensionPixelSize(R.styleable.MetroGridView_itemHeight, (int) getResources()
                    .getDimension(R.dimen.common_horizontal_216));
            mItemSpace = typedArray.getDimensionPixelSize(R.styleable.MetroGridView_itemSpace, (int) getResources()
                    .getDimension(R.dimen.common_horizontal_7));
            mLeftKeyEvent = typedArray.getBoolean(R.styleable.MetroGridView_leftKeyEvent, true);
            mRightKeyEvent = typedArray.getBoolean(R.styleable.MetroGridView_rightKeyEvent, true);
            mUpKeyEvent = typedArray.getBoolean(R.styleable.MetroGridView_upKeyEvent, true);
            mDownKeyEvent = typedArray.getBoolean(R.styleable.MetroGridView_downKeyEvent, true);

            mScaleable = typedArray.getBoolean(R.styleable.MetroGridView_scaleable, true);
            mScaleSelf = typedArray.getBoolean(R.styleable.MetroGridView_scaleSelf, false);
            mKeepSelected = typedArray.getBoolean(R.styleable.MetroGridView_keepSelected, true);
            mMagnification = typedArray.getFloat(R.styleable.MetroGridView_magnification, SCALE_RATE);
            typedArray.recycle();
        }
        // The start offset is fixed at 10% of the item size and does not depend on mMagnification.
        if (mScaleable || mScaleSelf) {
            mLeftStart = mItemWidth * 0.1f / 2;
            mTopStart = mItemHeight * 0.1f / 2;
        }
        initScalePropertyValues();
    }

    public void setOnItemFocusListener(MetroItemFocusListener lis) {
        this.mOnItemFocusListener = lis;
    }

    public void setOnItemClickListener(MetroItemClickListener lis) {
        this.mOnItemClickListener = lis;
    }

    public void setOnItemSelectListener(MetroItemSelectListener lis) {
        this.mOnItemSelectListener = lis;
    }

    public void setOnMoveToListener(OnMoveToListener mMoveToListener) {
        this.mMoveToListener = mMoveToListener;
    }

    public void setOnPositionListner(MetroOnPositionListener lis) {
        this.mOnPositionListener = lis;
    }

    public MetroAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * lastPosition is updated by clearSelect; the result is null once that position has left the
     * built window.
     */
    public View getLastItemView() {
        return childViews != null ? childViews.get(lastPosition) : null;
    }

    public View getItemView(int position) {
        return childViews != null ? childViews.get(position) : null;
    }

    /**
     * Swaps the selected flag between the current and the given item, with no callbacks, scrolling
     * or focus-frame move. mSelectPos changes only if the target view is built, while the
     * animations still run because animUp and animDown ignore null views.
     */
    public void changeItemFocus(int position, boolean isAnim) {
        if (position != mSelectPos) {// 焦点item不同，原有的要取消select状态
            View itemView = getItemView(position);
            View currSelectView = getItemView(mSelectPos);
            if (currSelectView != null) {
                currSelectView.setSelected(false);
            }
            if (itemView != null) {
                itemView.setSelected(true);
                mSelectPos = position;
            }
            if (isAnim) {
                animDown(currSelectView);// 视图缩小
                animUp(itemView);// 视图放大
            }
        }
    }

    /**
     * 设置位置
     * 
     * @param position
     */
    public void setSelect(int position) {
        // Always animates and then moves the focus frame with no scroll offset.
        setSelected(position, true);
        if (childViews != null) {
            focusMoveTo(childViews.get(position), 0);
        }
    }

    /**
     * Succeeds only if the position's view is currently built; otherwise it returns false and
     * mSelectPos stays put. On success it clears the old item (recording it in lastPosition),
     * updates moveToLast, marks the new view, reports the position and total to the focus listener
     * and can scale the view up.
     */
    private boolean setSelected(int position, boolean isAnim) {
        boolean success = false;
        Log.d(TAG, "setItemSelected2:" + position + " " + mItemCount);
        View childView = getViewById(position);
        if (childView != null) {

            clearSelect(mSelectPos, true, isAnim);
            // 取得和更新需要获取selected状态的view
            mSelectPos = position;
            // With 8 items, selecting position 7 sets moveToLast and any other position clears it.
            if (mSelectPos == mItemCount - 1) {
                moveToLast = true;
            } else {
                moveToLast = false;
            }
            // 从子视图层中获取
            View starItem = childViews.get(position);
            if (starItem != null) {
                starItem.setSelected(true);
                starItem.invalidate();
            }
            // 回调
            if (mOnItemFocusListener != null) {
                mOnItemFocusListener.onItemFocus(this, starItem, position, mItemCount);
            }
            if (isAnim) {
                animUp(starItem);// 视图放大
            }
            success = true;
        }
        return success;
    }

    /**
     * 置空Focus状态
     * 
     * @param position
     * @param isClearStatus
     * @param isAnim
     */
    public void clearSelect(int position, boolean isClearStatus, boolean isAnim) {
        // With isClearStatus false the view keeps its selected flag but can still shrink;
        // lastPosition is recorded even when the view is not built.
        View starItem = childViews.get(position);
        if (starItem != null) {
            if (isClearStatus) {
                starItem.setSelected(false);
            }
            if (isAnim) {
                animDown(starItem);// 视图缩小
            }
        }
        lastPosition = position;
    }

    /**
     * 获得指定位置的view
     * 
     * @param id
     */
    public View getViewById(int id) {
        View starItem = childViews.get(id);
        return starItem;
    }

    public int getItemSelectedPostion() {
        return mSelectPos;
    }

    private MetroAdapter mAdapter;

    /**
     * Unregisters from the previous adapter first, so its changes stop rebuilding this strip, then
     * resets scroll and children, records the counts and registers a new observer. A null adapter
     * sets the count to 0, and the clamp in layoutChildren then builds no views.
     */
    public void setAdapter(MetroAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        resetView();
        mAdapter = adapter;
        if (mAdapter != null) {
            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        } else {
            mOldItemCount = mItemCount;
            mItemCount = 0;
        }
        layoutChildren();
    }

    @Override
    protected void layoutChildren() {
        // The visible count is recomputed from the layout params on every call. The clamp covers
        // short lists: with 3 items and visibleCount 5, initViewCount drops from 6 to 3 and
        // lastVisibleItem becomes 2.
        super.layoutChildren();
        initPageItemTotal();
        Log.d(TAG, "@count:" + mItemCount);
        if (initViewCount > mItemCount) {
            initViewCount = mItemCount;
            lastVisibleItem = mItemCount - 1;
        }
        // 绘制各个可视view
        for (int i = 0; i < initViewCount; i++) {
            // A null oldView makes obtainView add the child, and updateLayout true places it at
            // its absolute margin.
            View childView = obtainView(i, null, true);
            childViews.put(i, childView);
        }
        // 为当前焦点View视图做一次放大
        if (hasFocus()) {
            animUp(getCurrItemView());
        }
        showKeys();
    }

    /**
     * oldView is passed to the adapter for reuse and only a fresh view is added, since a reused
     * one is already a child. The click listener is replaced on every call so it captures the
     * current position.
     */
    private View obtainView(int position, View oldView, boolean updateLayout) {
        View child = mAdapter.getView(position, oldView, this);

        if (updateLayout) {
            setLayout(position, child);
        }
        if (oldView == null) {
            addView(child);
        }
        child.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleItemClick(position);
            }
        });
        return child;
    }

    /**
     * Fixed-size params with TOP gravity, so the margins alone place the item inside the
     * FrameLayout.
     */
    private void setLayout(int position, View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mItemWidth, mItemHeight);
        lp.gravity = Gravity.TOP;
        int left = (int) getLeftPos(position);
        int top = (int) getTopPos(position);
        lp.setMargins(left, top, 0, 0);
        view.setLayoutParams(lp);
    }

    /**
     * 重置
     */
    public void resetView() {
        // Clears the children and window counters and scrolls back to x 0 over 200 ms;
        // lastVisibleItem uses the current visibleCount, which layoutChildren recomputes anyway.
        super.resetStatus();
        removeAllViews();
        // 开始、结束时的取值
        this.firstVisibleItem = 0;
        this.lastVisibleItem = visibleCount - 1;
        this.mSelectPos = 0;
        // The scroll is animated; computeScroll applies it frame by frame.
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only when a detach dropped the observer, and refreshes the count because
        // the data may have changed while detached.
        if (mAdapter != null && mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);

            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach means the adapter no longer calls back into a view that is off
        // screen.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
    }

    /**
     * The select callback fires only when the selection moved (lastPosition differs from
     * mSelectPos). The click callback receives the view at mSelectPos rather than the view
     * argument, and the result is true only when a click listener is set.
     */
    public boolean performItemClick(View view, int position) {
        if (mOnItemSelectListener != null && lastPosition != mSelectPos) {
            mOnItemSelectListener.onItemSelect(this, view, position);
        }
        boolean handled = false;
        if (mOnItemClickListener != null) {
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            mOnItemClickListener.onItemClick(this, childViews.get(mSelectPos), mSelectPos);
            handled = true;
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        // Standard Scroller loop: while an animation is running, apply its current x and request
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "onFocusChanged:" + gainFocus);
        if (gainFocus) {
            if (childViews != null) {
                if (isLaunchTab && !firstInitFocus) {// 启动Tab非首次获得焦点时不做放大动画
                    Log.d(TAG, "onFocusChanged:isLaunchTab");
                    setSelected(mSelectPos, false);
                    if (mMoveToListener != null) {
                        mMoveToListener.onMoveTo(childViews.get(mSelectPos), mMagnification, 0, 0, true);
                    }
                } else {
                    setSelected(mSelectPos, true);
                    focusMoveTo(childViews.get(mSelectPos), 0);
                }
            }
        } else {
            if (childViews != null) {
                if (isLaunchTab) {
                    // Same value as !mKeepSelected.
                    clearSelect(mSelectPos, mKeepSelected ? false : true, false);
                } else {
                    clearSelect(mSelectPos, !mKeepSelected, true);
                }
            }
        }
        firstInitFocus = false;
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Scrolls by one stride, width plus space, over SCROLL_DURATION; an item 200 px wide with 10
     * px spacing moves the content 210 px.
     */
    private void scrollToX(int orientation) {
        if (orientation == OP_RIGHT) {
            mScroller.startScroll(getScrollX(), 0, mItemWidth + mItemSpace, 0, SCROLL_DURATION);
        } else {
            mScroller.startScroll(getScrollX(), 0, -(mItemWidth + mItemSpace), 0, SCROLL_DURATION);
        }
        postInvalidate();
    }

    /**
     * Runs after mSelectPos has already changed. If the new selection is outside the window, it
     * slides the window, passes the stride to focusMoveTo so the frame allows for the scroll that
     * is about to start, and then scrolls. Example: window 0..4 and moving right to 5 gives a
     * window of 1..5 and a 210 px scroll. Otherwise only the frame moves.
     */
    public void handleScroll(int orientation) {
        if (orientation == OP_RIGHT) {
            if (mSelectPos > lastVisibleItem) {
                updateLayout(orientation);
                focusMoveTo(childViews.get(mSelectPos), mItemWidth + mItemSpace);
                scrollToX(orientation);
            } else {
                focusMoveTo(childViews.get(mSelectPos), 0);
            }
        } else if (orientation == OP_LEFT) {
            if (mSelectPos < firstVisibleItem) {
                updateLayout(orientation);
                focusMoveTo(childViews.get(mSelectPos), -(mItemWidth + mItemSpace));
                scrollToX(orientation);
            } else {
                focusMoveTo(childViews.get(mSelectPos), 0);
            }
        }
    }

    private static final int SCROLL_DURATION = 200;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key handling rules follow. While a scroll is still running every key-down is consumed,
        // so fast repeats cannot outrun the window. Left and right move the selection while there
        // is an item on that side. At either end the position listener is told, and the key passes
        // on only if its flag allows. Up and down pass on only when their flags allow.
        boolean handled = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            if (!mScroller.isFinished()) {
                return handled;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!mUpKeyEvent) {
                        return handled;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!mDownKeyEvent) {
                        return handled;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSelectPos > 0) {
                        int newPosLeft = mSelectPos - 1;
                        setSelected(newPosLeft, true);
                        handleScroll(OP_LEFT);
                        return handled;
                    }
                    if (mOnPositionListener != null) {
                        mOnPositionListener.onReachFront();
                    }
                    if (!mLeftKeyEvent) {
                        return handled;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSelectPos < mItemCount - 1) {
                        int newPosRight = mSelectPos + 1;
                        setSelected(newPosRight, true);
                        handleScroll(OP_RIGHT);
                        return handled;
                    }
                    if (mOnPositionListener != null) {
                        mOnPositionListener.onReachTail();
                    }
                    if (!mRightKeyEvent) {
                        return handled;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return handleItemClick(mSelectPos);
                default:
                    // Other key-downs skip super.dispatchKeyEvent and report unhandled.
                    return false;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            // Auto-repeat sends many key-downs but one key-up, so the select callback fires once
            // per press, after the selection settles.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onItemSelect(this, childViews.get(mSelectPos), mSelectPos);
                    }
                    break;
                default:
                    break;
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * Guarded by mSelectPos being inside the adapter's range. A click on another position first
     * moves the selection there with setSelect, then performs the click and clears the pressed
     * states. The result is true whenever the guard passes, even if no view is built.
     */
    private boolean handleItemClick(int position) {
        boolean handled = false;
        Log.d(TAG, "@handleItemClick:" + position);
        if (mSelectPos >= 0 && mAdapter != null && mSelectPos < mAdapter.getCount()) {
            View view = getViewById(mSelectPos);
            if (view != null) {
                if (position != mSelectPos) {
                    setSelect(position);
                    view = getViewById(mSelectPos);
                }
                performItemClick(view, mSelectPos);
                view.setPressed(false);
            }
            setPressed(false);
            handled = true;
        }
        return handled;
    }

    private int layoutHeight;
    private int layoutWidth;

    /**
     * 按下左右后更新可视区域
     * 
     * @param orientation
     */
    public void updateLayout(int orientation) {
        Log.d(TAG, "@updateLayout:" + orientation + " " + firstVisibleItem + "->" + lastVisibleItem + " " + mItemCount);
        if (orientation == OP_RIGHT) {
            // 向右滑动,增加+1项
            firstVisibleItem++;
            lastVisibleItem++;
            if (firstVisibleItem == 1) {// 如果是第一个跨度时,则第一项需要加载最新,保持一致
                // No view lies far enough left to reuse yet, so a fresh one is built.
                addItemView(lastVisibleItem + 1);
            } else if (lastVisibleItem < mItemCount - 1) {
                updateItemView(lastVisibleItem + 1, orientation);
            } else if (lastVisibleItem == mItemCount - 1) {
                removeItemView(firstVisibleItem - 2);// 最后一个item
            }
        } else if (orientation == OP_LEFT) {
            // 向左滑动,增加-1项
            firstVisibleItem--;
            lastVisibleItem--;
            if (lastVisibleItem == mItemCount - 1) {
                addItemView(firstVisibleItem - 1);
            } else if (firstVisibleItem > 0) {
                updateItemView(firstVisibleItem - 1, orientation);
            } else if (firstVisibleItem == 0) {
                removeItemView(lastVisibleItem + 2);
            }
        }
    }

    /**
     * 向可视层中添加新的
     * 
     * @param position
     */
    private void addItemView(int position) {
        // Positions outside 0..mItemCount-1 are ignored, as when the window already reaches an
        // end.
        Log.d(TAG, "update add:" + position);
        if (position < mItemCount && position >= 0) {
            View view = obtainView(position, null, true);
            childViews.put(position, view);
        }
        showKeys();
    }

    /**
     * 更新到可视层(会增删一份view视图)
     * 
     * @param position
     * @param orientation
     */
    private void updateItemView(int position, int orientation) {
        // Reuses the view that fell off the far side. Moving right, the index is position -
        // visibleCount - 2, so position 7 with visibleCount 5 reuses view 0; the adapter rebinds
        // it and setLayout moves it to the new margin. If nothing is cached there, obtainView
        // builds and adds a new view.
        if (orientation == OP_LEFT) {
            // 需要cache的view，index根据cache位置和各自的值
            int index = visibleCount + position + 2;
            View cacheView = childViews.get(index);
            Log.d(TAG, "update update:" + position + " c:" + index);
            View newView = obtainView(position, cacheView, true);
            if (cacheView != null) {
                // Dropping the old key keeps each view under a single position.
                childViews.remove(index);
            }
            childViews.put(position, newView);
        } else if (orientation == OP_RIGHT) {
            // 需要cache的view，index根据cache位置和各自的值
            int index = position - visibleCount - 2;
            View cacheView = childViews.get(index);
            Log.d(TAG, "update update:" + position + " c:" + index);
            View newView = obtainView(position, cacheView, true);
            if (cacheView != null) {
                childViews.remove(index);
            }
            childViews.put(position, newView);
        }
        showKeys();
    }

    /**
     * 移除界面可视view
     * 
     * @param position
     */
    private void removeItemView(int position) {
        // Removes the view from both the hierarchy and the map; a position that is not built is a
        // no-op.
        View view = childViews.get(position);
        if (view != null) {
            removeView(view);
            childViews.remove(position);
        }
        showKeys();
    }

    private void zoomAnim(View view, float fromX, float toX, float fromY, float toY, int duration, boolean fillAfter,
            Animation.AnimationListener alsn) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(fillAfter);
        scaleAnimation.setAnimationListener(alsn);
        view.startAnimation(scaleAnimation);
    }

    /**
     * 为当前的view、做上移动画
     * 
     * @param view
     */
    private void animUp(View view) {
        // bringToFront moves the enlarged view to the end of the child order, so the FrameLayout
        // draws it over its neighbours. Both animUp and animDown do nothing when mScaleable is
        // false, even if mScaleSelf is set.
        if (null != view && mScaleable) {
            scaleOut(view);
            view.bringToFront();
        }
    }

    /**
     * 为之前高亮的view做下移动画
     */
    private void animDown(View view) {
        if (null != view && mScaleable) {
            scaleIn(view);
        }
    }

    /**
     * 删除当前选中的item
     */
    public void deleteCurrentItem() {
        // Removes the selected view and tells the adapter to delete that item. Tests against
        // mItemCount use the old count: with N items before the delete, new position
        // lastVisibleItem+1 still exists exactly when lastVisibleItem + 2 < N. The count is
        // re-read from the adapter before reselecting, and the listener gets the new position and
        // total.
        if (mItemCount > 0) {
            View sView = childViews.get(mSelectPos);
            removeView(sView);
            childViews.remove(mSelectPos);
            // 通知数据删除操作（用以刷新列表）
            mAdapter.deleteItem(mSelectPos);
            // 区分删除的是否为最后一项
            if (!moveToLast) {
                // Ascending order matters: each view moves into the slot that the deleted item or
                // the previous iteration just emptied, so no key is overwritten.
                for (int i = mSelectPos + 1; i <= lastVisibleItem; i++) {
                    moveView(i, OP_RIGHT);
                }
                if (lastVisibleItem + 1 < mItemCount) {// 需要Cache下一个
                    Log.d(TAG, "~!@move:last cache!" + lastVisibleItem + "1");
                    moveView(lastVisibleItem + 1, OP_RIGHT);
                }
                if (lastVisibleItem + 2 < mItemCount) {// 需要画上一个cache的
                    Log.d(TAG, "~!@add:last cache!" + lastVisibleItem + "1");
                    addItemView(lastVisibleItem + 1);
                }
                mItemCount = mAdapter.getCount();
                // The same index now holds what used to be the next item.
                setSelected(mSelectPos, true);
            } else {
                if (firstVisibleItem > 0) {// 向左回滚一项，并补上头部的view
                    // Deleting the last item with the window scrolled away from the start pulls
                    // the strip back one step and rebuilds a spare view at the head.
                    scrollToX(OP_LEFT);
                    addItemView(firstVisibleItem - 2);
                    lastVisibleItem--;
                    firstVisibleItem--;
                }
                mItemCount = mAdapter.getCount();
                // The selection steps back one place, onto the item that is now last.
                setSelected(mSelectPos - 1, true);
            }
            if (ddListener != null) {
                ddListener.dataChange(mSelectPos, mItemCount);
            }
            Log.d(TAG, "deleteCurrentItem item:" + firstVisibleItem + "->" + lastVisibleItem);
            showKeys();
        }
    }

    /**
     * 计算出每屏显示多少项
     */
    private void initPageItemTotal() {
        // Needs layout params, so the view must already have a parent. Non-positive sizes such as
        // MATCH_PARENT and WRAP_CONTENT fall back to the screen dimension resources. visibleCount
        // is the number of whole strides, plus one if the remainder still fits an item without its
        // trailing space. Example with item 200 and space 10: 1000 gives 4 rem 160, so 4; 1040
        // gives 4 rem 200, so 5. Width plus space must be non-zero.
        layoutHeight = getLayoutParams().height;
        layoutWidth = getLayoutParams().width;
        if (layoutHeight <= 0) {
            layoutHeight = getResources().getDimensionPixelOffset(R.dimen.screen_heigth);
        }
        if (layoutWidth <= 0) {
            layoutWidth = getResources().getDimensionPixelOffset(R.dimen.screen_width);
        }
        if (mScaleable || mScaleSelf) {
            layoutWidth -= (int) (mItemWidth * 0.1f);// <-->两边各空出1/2的空间
        }
        visibleCount = layoutWidth / (mItemWidth + mItemSpace);
        int surplusHeight = layoutWidth % (mItemWidth + mItemSpace);
        if (surplusHeight >= mItemWidth) {
            visibleCount = visibleCount + 1;
        }
        // One extra view beyond the screen, matching initViewCount.
        initViewCount = visibleCount + 1;
        firstVisibleItem = 0;
        lastVisibleItem = visibleCount - 1;
        Log.d(TAG, "pageItemTotal:" + visibleCount);
    }

    /**
     * 删除数据后，需要重新layout，将子视图移动
     * 
     * @param position
     * @param orientation
     */
    private void moveView(int position, int orientation) {
        // Re-keys a view after a delete: OP_RIGHT moves position p to p-1 and OP_LEFT to p+1. The
        // left margin and the click listener are updated to the new position.
        View view = childViews.get(position);
        int newPosition = position;
        if (view != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (orientation == OP_RIGHT) {
                newPosition -= 1;
            } else if (orientation == OP_LEFT) {
                newPosition += 1;
            }
            lp.leftMargin = (int) getLeftPos(newPosition);
            final int clickPosition = newPosition;
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleItemClick(clickPosition);
                }
            });
            // 位置变更，将原有的内容移出，放入新的
            childViews.remove(position);
            childViews.put(newPosition, view);
        }
    }

    public int getCurrentPositon() {
        return mSelectPos;
    }

    public void setDelDataListener(DelDataListener ddListener) {
        this.ddListener = ddListener;
    }

    private boolean isLaunchTab;

    /**
     * Marks the strip as a launch tab, which changes onFocusChanged; nothing shown clears the
     * flag.
     */
    public void isLaunchTab() {
        this.isLaunchTab = true;
    }

    private void showKeys() {
    }

    /**
     * The second argument carries the pending horizontal scroll offset from handleScroll, or 0.
     * The magnification reported is START_RATE when both scale flags are off.
     */
    private void focusMoveTo(View view, int y) {
        if (mMoveToListener != null) {
            if (!mScaleable && !mScaleSelf) {
                mMoveToListener.onMoveTo(view, START_RATE, y, 0, true);
            } else {
                mMoveToListener.onMoveTo(view, mMagnification, y, 0, true);
            }
        }
    }

    /**
     * Called after deleteCurrentItem with the new selected position and the total item count.
     */
    public interface DelDataListener {
        public void dataChange(int curr, int total);
    }

    /**
     * onChanged rebuilds the whole strip. onInvalidated zeroes the count, sets the selection to -1
     * and requests layout, and saves instance state first when the adapter has stable ids.
     */
    class AdapterDataSetObserver extends DataSetObserver {
        private Parcelable mInstanceState = null;

        @Override
        public void onChanged() {
            mOldItemCount = mItemCount;
            mItemCount = getAdapter().getCount();

            // Detect the case where a cursor that was previously invalidated
            // has re-appeared, with a new set of data, from a new cursor.
            // This can happen if the user calls changeCursor() to provide a
            // new cursor to a
            // previously empty list.
            if (getAdapter().hasStableIds() && mInstanceState != null && mOldItemCount == 0 && mItemCount > 0) {
                onRestoreInstanceState(mInstanceState);
                mInstanceState = null;
            }

            resetView();
            layoutChildren();
        }

        @Override
        public void onInvalidated() {
            if (getAdapter().hasStableIds()) {
                // Remember the current state for the case where our hosting
                // activity is being
                // stopped and later restarted
                mInstanceState = onSaveInstanceState();
            }
            mOldItemCount = mItemCount;
            mItemCount = 0;
            mSelectPos = -1;
            requestLayout();
        }

        public void clearSavedState() {
            mInstanceState = null;
        }
    }

    @Override
    protected View getCurrItemView() {
        return childViews.get(mSelectPos);
    }

    /**
     * 初始化放大、缩小动画值
     */
    private void initScalePropertyValues() {
        // 放大动画
        mScaleOutX = PropertyValuesHolder.ofFloat("scaleX", 1f, mMagnification);
        mScaleOutY = PropertyValuesHolder.ofFloat("scaleY", 1f, mMagnification);
        // 缩小动画
        mScaleInX = PropertyValuesHolder.ofFloat("scaleX", mMagnification, 1f);
        mScaleInY = PropertyValuesHolder.ofFloat("scaleY", mMagnification, 1f);

    }

    /**
     * 缩小
     * 
     * @param itemView
     */
    private void scaleIn(View itemView) {
        Log.d(TAG, "@scaleIn.." + mSelectPos);
        Log.d(TAG, "scaleIn..");
        if (null != itemView) {
            // 清除其他动画
            if (mUpAnimator != null) {
                mUpAnimator.cancel();
            }
            // 开启缩小动画
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, mScaleInX, mScaleInY);
            mDownAnimator.setDuration(mScaleInDuration);
            mDownAnimator.start();
        }
    }

    /**
     * 放大
     * 
     * @param itemView
     */
    private void scaleOut(View itemView) {
        Log.d(TAG, "@scaleOut.." + mSelectPos);
        // 清除其他动画
        if (mUpAnimator != null) {
            mUpAnimator.cancel();
        }
        // 开启获得焦点的动画
        mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, mScaleOutX, mScaleOutY);
        mUpAnimator.setDuration(mScaleOutDuration);
        mUpAnimator.start();
    }

    /**
     * Growing takes 200 ms and shrinking takes 100 ms.
     */
    private long mScaleOutDuration = 200; // 放大动画持续时间
    private long mScaleInDuration = 100; // 缩小动画持续时间

}
