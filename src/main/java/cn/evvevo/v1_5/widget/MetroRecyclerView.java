package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.MetroItemLongClickListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.List;

/**
 * RecyclerView for D-pad screens. The list itself holds the focus and keeps a selected position:
 * that item is marked selected, enlarged and reported to the OnMoveToListener, which moves the
 * flow view onto it. D-pad keys move the selection and scroll it into view, OK and touch report a
 * click.
 */
public class MetroRecyclerView extends RecyclerView {

    /** 滚动方式: 只滚动到选中项完整可见 */
    public static final int SCROLL_TYPE_FOLLOW = 0;
    /** 滚动方式: 选中项保持在中间 */
    public static final int SCROLL_TYPE_CENTER = 1;

    private static final float SCALE_RATE = 1.1f;
    /** 毫秒 */
    private static final int SCALE_DURATION = 200;

    /** Adapter position of the selected item. */
    protected int mPosition = 0;
    /** true from focus gain until focus leaves the list or lostFocus() is called. */
    protected boolean isFocus;
    /** true once items have been laid out. */
    protected boolean isLoaded;
    /** Whether the next flow view move is animated. */
    protected boolean isFlowSmooth = true;

    private boolean mSupportLeftKey;
    private boolean mSupportRightKey;
    private boolean mScaleEnable;
    private boolean mDelayBindEnable;
    private boolean mAlwaysSelected;
    private int mScrollType = SCROLL_TYPE_CENTER;
    /** The selection waits for the next layout, because its item is not laid out yet. */
    private boolean mPendingSelect;

    private MetroItemClickListener mOnItemClickListener;
    private MetroItemLongClickListener mOnItemLongClickListener;
    private MetroItemFocusListener mOnItemFocusListener;
    private OnMoveToListener mOnMoveToListener;

    public MetroRecyclerView(Context context) {
        this(context, null);
    }

    public MetroRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetroRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MetroRecyclerView);
        // Left/right keys at the list's edge go on to the focus search unless turned off.
        mSupportLeftKey = a.getBoolean(R.styleable.MetroRecyclerView_supportVLeftKey, true);
        mSupportRightKey = a.getBoolean(R.styleable.MetroRecyclerView_supportVRightKey, true);
        mScaleEnable = a.getBoolean(R.styleable.MetroRecyclerView_scaleEnable, true);
        mDelayBindEnable = a.getBoolean(R.styleable.MetroRecyclerView_delayBindEnable, false);
        boolean focusViewOnFront = a.getBoolean(R.styleable.MetroRecyclerView_focusViewOnFrontEnable, true);
        final Rect itemSpace = new Rect(a.getDimensionPixelSize(R.styleable.MetroRecyclerView_itemSpaceLeft, 0),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_itemSpaceTop, 0),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_itemSpaceRight, 0),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_itemSpaceBottom, 0));
        // Without recyclerPadding attributes the view keeps its own padding.
        int padding = a.getDimensionPixelSize(R.styleable.MetroRecyclerView_recyclerPadding, -1);
        setPadding(a.getDimensionPixelSize(R.styleable.MetroRecyclerView_recyclerPaddingLeft,
                        padding >= 0 ? padding : getPaddingLeft()),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_recyclerPaddingTop,
                        padding >= 0 ? padding : getPaddingTop()),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_recyclerPaddingRight,
                        padding >= 0 ? padding : getPaddingRight()),
                a.getDimensionPixelSize(R.styleable.MetroRecyclerView_recyclerPaddingBottom,
                        padding >= 0 ? padding : getPaddingBottom()));
        a.recycle();

        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(itemSpace);
            }
        });
        // The enlarged item may reach over the padding and its neighbours.
        setClipChildren(false);
        setClipToPadding(false);
        if (focusViewOnFront) {
            setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
                @Override
                public int onGetChildDrawingOrder(int childCount, int i) {
                    // The selected child is drawn last, the others keep their order.
                    View selected = findSelectedView();
                    int index = selected == null ? -1 : indexOfChild(selected);
                    if (index < 0) {
                        return i;
                    }
                    if (i == childCount - 1) {
                        return index;
                    }
                    return i < index ? i : i + 1;
                }
            });
        }
        // RecyclerView is focusable already; the list takes the focus itself rather than handing
        // it to an item.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    }

    public void setOnItemClickListener(MetroItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MetroItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemFocusListener(MetroItemFocusListener listener) {
        mOnItemFocusListener = listener;
    }

    public void setOnMoveToListener(OnMoveToListener listener) {
        mOnMoveToListener = listener;
    }

    /**
     * SCROLL_TYPE_FOLLOW or SCROLL_TYPE_CENTER (the default).
     */
    public void setScrollType(int scrollType) {
        mScrollType = scrollType;
    }

    /**
     * The selected item stays marked selected while the focus is elsewhere.
     */
    public void setAlwaysSelected() {
        mAlwaysSelected = true;
    }

    /**
     * The next flow view move jumps instead of sliding.
     */
    public void setFlowWithOutSmoothOnce() {
        isFlowSmooth = false;
    }

    public int getSelectedPosition() {
        return mPosition;
    }

    public boolean isScrolling() {
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    public View findViewByPosition(int position) {
        LayoutManager lm = getLayoutManager();
        return lm == null ? null : lm.findViewByPosition(position);
    }

    public View findSelectedView() {
        return findViewByPosition(mPosition);
    }

    /**
     * Position of the first item wholly inside the list, NO_POSITION if there is none.
     */
    public int findFirstVisibleItemPositionInScreen() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm)
                .findFirstCompletelyVisibleItemPosition() : NO_POSITION;
    }

    public int findLastVisibleItemPositionInScreen() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm)
                .findLastCompletelyVisibleItemPosition() : NO_POSITION;
    }

    /**
     * Selects position and scrolls to it.
     */
    public void setSelectedItem(int position) {
        changeSelection(position);
        mPendingSelect = true;
        scrollToPosition(position);
    }

    /**
     * Selects position where the list stands now.
     */
    public void setSelectedItemWithOutScroll(int position) {
        changeSelection(position);
        View view = findSelectedView();
        if (view != null && isFocus) {
            showSelection(view, false);
        }
    }

    /**
     * Removes the item at position from list, the adapter's data, and animates it out. The
     * selection keeps its item, or takes the next one when the selected item is removed. Returns
     * false when position is outside the list.
     */
    public boolean deleteItem(int position, List list) {
        Adapter adapter = getAdapter();
        if (adapter == null || list == null || position < 0 || position >= list.size()) {
            return false;
        }
        unselectView(findSelectedView());
        list.remove(position);
        adapter.notifyItemRemoved(position);
        if (position < mPosition || mPosition >= list.size()) {
            mPosition = Math.max(0, mPosition - 1);
        }
        mPendingSelect = true;
        return true;
    }

    /**
     * The adapter's data was replaced: everything is rebound and the selection starts again at 0.
     */
    public void notifyResetData() {
        mPosition = 0;
        isLoaded = false;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        mPendingSelect = true;
        scrollToPosition(0);
    }

    /**
     * Called when the focus moves away from the list: the selected item shrinks back and, unless
     * always selected, loses its selected mark.
     */
    public void lostFocus() {
        isFocus = false;
        View view = findSelectedView();
        if (view != null) {
            if (!mAlwaysSelected) {
                view.setSelected(false);
            }
            scaleIn(view);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int next = findNextPosition(keyCode);
                    if (next != NO_POSITION) {
                        moveSelection(next);
                        return true;
                    }
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !mSupportLeftKey)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !mSupportRightKey)) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    View view = findSelectedView();
                    if (isFocused() && view != null) {
                        performItemClick(view);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key handling of RecyclerView itself, without the selection moves.
     */
    protected boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (gainFocus) {
            isFocus = true;
            View view = findSelectedView();
            if (view != null) {
                showSelection(view, true);
            } else {
                mPendingSelect = true;
                if (getAdapter() != null && mPosition < getAdapter().getItemCount()) {
                    scrollToPosition(mPosition);
                }
            }
        } else {
            lostFocus();
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    protected void superOnFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * The list scrolls only by its own selection moves, not to show a child that asks for it.
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (mPosition >= count) {
            mPosition = Math.max(0, count - 1);
        }
        if (getChildCount() > 0) {
            isLoaded = true;
        }
        if (mPendingSelect && isFocus && findSelectedView() != null) {
            mPendingSelect = false;
            // Outside the layout pass, since selecting may scroll and move the focus.
            post(new Runnable() {
                @Override
                public void run() {
                    View view = findSelectedView();
                    if (view != null && isFocus) {
                        showSelection(view, true);
                    }
                }
            });
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setOnClickListener(mItemClickHandler);
        child.setOnLongClickListener(mItemLongClickHandler);
        applyItemState(child, getChildAdapterPosition(child));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Items bound during the scroll get their delayed part once it stops.
        if (state == SCROLL_STATE_IDLE && getAdapter() instanceof MetroAdapter) {
            MetroAdapter adapter = (MetroAdapter) getAdapter();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = getChildViewHolder(child);
                int position = getChildAdapterPosition(child);
                if (holder instanceof MetroViewHolder && position != NO_POSITION) {
                    adapter.delayBind((MetroViewHolder) holder, position);
                }
            }
        }
    }

    /**
     * Marks view as the selected item.
     */
    protected void selectView(View view, int position) {
        view.setSelected(true);
    }

    protected void scaleOut(View view, int position) {
        if (mScaleEnable && view != null) {
            view.animate().scaleX(SCALE_RATE).scaleY(SCALE_RATE).setDuration(SCALE_DURATION).start();
        }
    }

    private void scaleIn(View view) {
        if (view != null) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION).start();
        }
    }

    /**
     * Tells the move-to listener where the selection goes. offset is how far the list is about to
     * scroll along its orientation, so the flow view can aim at the item's place after the scroll.
     */
    protected void flowMoveTo(View view, int offset) {
        if (mOnMoveToListener != null && view != null) {
            boolean vertical = getLayoutManager() != null && getLayoutManager().canScrollVertically();
            mOnMoveToListener.onMoveTo(view, mScaleEnable ? SCALE_RATE : 1f, vertical ? 0 : offset,
                    vertical ? offset : 0, isFlowSmooth);
        }
        isFlowSmooth = true;
    }

    private final OnClickListener mItemClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            performItemClick(v);
        }
    };

    private final OnLongClickListener mItemLongClickHandler = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getChildAdapterPosition(v);
            return mOnItemLongClickListener != null && position != NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(MetroRecyclerView.this, v, position);
        }
    };

    /**
     * A touched item becomes the selected one before the click is reported.
     */
    private void performItemClick(View view) {
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION) {
            return;
        }
        if (position != mPosition) {
            changeSelection(position);
            if (isFocus) {
                showSelection(view, true);
            }
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, position);
        }
    }

    /**
     * Selected mark and size of a freshly bound or attached item.
     */
    private void applyItemState(View view, int position) {
        boolean selected = position != NO_POSITION && position == mPosition;
        view.setSelected(selected && (isFocus || mAlwaysSelected));
        float scale = selected && isFocus && mScaleEnable ? SCALE_RATE : 1f;
        view.animate().cancel();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void unselectView(View view) {
        if (view != null) {
            view.setSelected(false);
            scaleIn(view);
        }
    }

    private void changeSelection(int position) {
        if (position != mPosition) {
            unselectView(findSelectedView());
            mPosition = position;
            View view = findSelectedView();
            if (view != null && mAlwaysSelected) {
                view.setSelected(true);
            }
        }
    }

    /**
     * Position the key leads to, NO_POSITION at the list's edge. Along the scroll direction one
     * step is a whole line (spanCount items), across it one item within the line.
     */
    private int findNextPosition(int keyCode) {
        LayoutManager lm = getLayoutManager();
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (lm == null || count == 0) {
            return NO_POSITION;
        }
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        boolean vertical = lm.canScrollVertically();
        int indexInLine = mPosition % spans;
        int next;
        if (keyCode == (vertical ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT)) {
            next = mPosition + spans;
            // From the line above a shorter last line, the last item is the next one.
            if (next >= count && mPosition / spans < (count - 1) / spans) {
                next = count - 1;
            }
        } else if (keyCode == (vertical ? KeyEvent.KEYCODE_DPAD_UP : KeyEvent.KEYCODE_DPAD_LEFT)) {
            next = mPosition - spans;
        } else if (keyCode == (vertical ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN)) {
            next = indexInLine < spans - 1 ? mPosition + 1 : NO_POSITION;
        } else {
            next = indexInLine > 0 ? mPosition - 1 : NO_POSITION;
        }
        return next >= 0 && next < count ? next : NO_POSITION;
    }

    private void moveSelection(int position) {
        // A running scroll is stopped so the distance to the new item is measured from where the
        // items stand now.
        stopScroll();
        changeSelection(position);
        View view = findSelectedView();
        if (view == null) {
            mPendingSelect = true;
            scrollToPosition(position);
        } else {
            showSelection(view, true);
        }
    }

    /**
     * Marks and enlarges view (the item at mPosition), scrolls it into view when asked and moves
     * the flow view there.
     */
    private void showSelection(View view, boolean scroll) {
        int offset = scroll ? scrollDistance(view) : 0;
        if (offset != 0) {
            if (getLayoutManager().canScrollVertically()) {
                smoothScrollBy(0, offset);
            } else {
                smoothScrollBy(offset, 0);
            }
        }
        selectView(view, mPosition);
        scaleOut(view, mPosition);
        flowMoveTo(view, offset);
        if (mOnItemFocusListener != null) {
            mOnItemFocusListener.onItemFocus(this, view, mPosition, getAdapter().getItemCount());
        }
    }

    /**
     * How far the list must scroll along its orientation to show view as the scroll type wants,
     * never past the first or the last item.
     */
    private int scrollDistance(View view) {
        LayoutManager lm = getLayoutManager();
        boolean vertical = lm.canScrollVertically();
        int areaStart = vertical ? getPaddingTop() : getPaddingLeft();
        int areaEnd = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        int start = vertical ? lm.getDecoratedTop(view) : lm.getDecoratedLeft(view);
        int end = vertical ? lm.getDecoratedBottom(view) : lm.getDecoratedRight(view);
        int distance;
        if (mScrollType == SCROLL_TYPE_CENTER) {
            distance = (start + end) / 2 - (areaStart + areaEnd) / 2;
        } else if (end > areaEnd) {
            distance = end - areaEnd;
        } else if (start < areaStart) {
            distance = start - areaStart;
        } else {
            distance = 0;
        }
        View last = lm.findViewByPosition(getAdapter().getItemCount() - 1);
        if (last != null) {
            distance = Math.min(distance, (vertical ? lm.getDecoratedBottom(last) : lm.getDecoratedRight(last))
                    - areaEnd);
        }
        View first = lm.findViewByPosition(0);
        if (first != null) {
            distance = Math.max(distance, (vertical ? lm.getDecoratedTop(first) : lm.getDecoratedLeft(first))
                    - areaStart);
        }
        return distance;
    }

    /**
     * Grid layout of the Metro lists: spanCount lines across the orientation
     * (0 horizontal, 1 vertical).
     */
    public static class MetroGridLayoutManager extends GridLayoutManager {
        public MetroGridLayoutManager(Context context, int spanCount, int orientation) {
            super(context, spanCount, orientation, false);
        }
    }

    public static class MetroViewHolder extends RecyclerView.ViewHolder {
        /** true between onDelayBindViewHolder and onUnBindDelayViewHolder */
        boolean mDelayBound;

        public MetroViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter whose binding has two parts: onPrepareBindViewHolder at once, and
     * onDelayBindViewHolder for the heavier work. With delayBindEnable set, the delayed part waits
     * while the list scrolls and runs when it stops; onUnBindDelayViewHolder undoes it when the
     * holder is rebound or recycled.
     */
    public static abstract class MetroAdapter<VH extends MetroViewHolder> extends RecyclerView.Adapter<VH> {
        private MetroRecyclerView mRecyclerView;

        public abstract void onPrepareBindViewHolder(VH holder, int position);

        public abstract void onDelayBindViewHolder(VH holder, int position);

        public abstract void onUnBindDelayViewHolder(VH holder);

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (recyclerView instanceof MetroRecyclerView) {
                mRecyclerView = (MetroRecyclerView) recyclerView;
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            mRecyclerView = null;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            unbindDelay(holder);
            onPrepareBindViewHolder(holder, position);
            if (mRecyclerView == null || !mRecyclerView.mDelayBindEnable || !mRecyclerView.isScrolling()) {
                delayBind(holder, position);
            }
            if (mRecyclerView != null) {
                mRecyclerView.applyItemState(holder.itemView, position);
            }
        }

        @Override
        public void onViewRecycled(VH holder) {
            unbindDelay(holder);
            super.onViewRecycled(holder);
        }

        @SuppressWarnings("unchecked")
        private void delayBind(MetroViewHolder holder, int position) {
            if (!holder.mDelayBound) {
                holder.mDelayBound = true;
                onDelayBindViewHolder((VH) holder, position);
            }
        }

        private void unbindDelay(VH holder) {
            if (holder.mDelayBound) {
                holder.mDelayBound = false;
                onUnBindDelayViewHolder(holder);
            }
        }
    }
}
