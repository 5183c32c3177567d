/*
 * Arranges adapter-supplied item views in a grid of four columns and two rows, with column 1 wider
 * than the rest, and moves a D-pad selection across them. Children are created from the adapter on
 * the first layout after attach or setAdapter, positioned by hand in layoutChildren, and kept in
 * mChildViewList in adapter order. Once laid out, gaining focus selects item 0. Arrow keys move
 * the selection, the newly selected item scales out and is brought to front while the previous one
 * scales in, and the selection listener is told. Center or Enter key-up reports the selected item
 * to the click listener.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.util.ScaleUtils;
import cn.evvevo.v1_5.util.ScaleUtils.ScaleStatus;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryGroup extends RelativeLayout {

    private static final String TAG = "VideoCategoryGroup";

    private BaseAdapter mAdapter;

    private static final int HOT_ITEM_POSITION = 0;

    private static final int SPECIAL_COLUMN_POSITION = 1;

    /**
     * Position 4 is the first item of the second row.
     */
    private static final int ALL_ITEM_POSITION = 4;

    private static final int COLUMN_NUM = 4;

    private static final int ROW_NUM = 2;

    /**
     * Fraction of an item's size reserved around the grid: onMeasure adds it once per axis and
     * mPaddingLeft and mPaddingTop take half of it.
     */
    private static final float ITEM_SCALED_RATIO = 0.1f;

    /**
     * -1 means no selection, in which case dispatchKeyEvent handles keys by default.
     */
    private int mSelectedPosition;

    private int mPrevSelectedPosition;

    private OnItemSelectedListener mSelectedListner;

    private OnItemClickedListener mClickedListener;

    private Animation mOutAnim;

    private Animation mInAnim;

    /**
     * Index equals adapter position, even after bringToFront has reordered the group's own
     * children.
     */
    private List<View> mChildViewList;

    private int mItemWidth;

    private int mSpecialItemWidth;

    private int mItemHeight;

    private int mItemSpan;

    private int mPaddingLeft;

    private int mPaddingTop;

    /**
     * Extra width of the special column, used to widen column 1 and shift every later column
     * right.
     */
    private int mDeltaWidth;

    private Rect mChildRect;

    private boolean isAttached;

    /**
     * True only after layoutChildren has placed children in the current layout pass; gates focus
     * selection and Enter.
     */
    private boolean mLayoutFinished;

    public VideoCategoryGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VideoCategoryGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCategoryGroup(Context context) {
        this(context, null);
    }

    private void init() {
        setFocusable(true);
        Resources res = getResources();

        mItemWidth = res.getDimensionPixelSize(R.dimen.category_group_item_width);
        mSpecialItemWidth = res.getDimensionPixelSize(R.dimen.category_group_special_item_width);
        mDeltaWidth = mSpecialItemWidth - mItemWidth;
        mItemHeight = res.getDimensionPixelSize(R.dimen.category_group_item_height);
        mItemSpan = res.getDimensionPixelSize(R.dimen.category_group_item_span);
        // Math.round rounds halves up, so an item height of 50 gives 2.5 and a top padding of 3.
        mPaddingLeft = Math.round((ITEM_SCALED_RATIO * mItemWidth / 2f));
        mPaddingTop = Math.round((ITEM_SCALED_RATIO * mItemHeight / 2f));

        mChildViewList = new ArrayList<View>();
        mChildRect = new Rect();

        mPrevSelectedPosition = -1;
        mSelectedPosition = -1;

        mOutAnim = ScaleUtils.getScaleOutAnimation();
        mInAnim = ScaleUtils.getScaleInAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newWidth = 0;
        int newHeight = 0;
        for (int i = 0; i < COLUMN_NUM; i++) {
            // Example: item 100, special 200, span 10 give 110 + 210 + 110 + 110 = 540, minus the
            // trailing span 530, plus round(0.1 * 100) = 10 for 540.
            newWidth += ((i == SPECIAL_COLUMN_POSITION ? mSpecialItemWidth : mItemWidth) + mItemSpan);
        }
        newWidth -= mItemSpan;
        newWidth += Math.round(ITEM_SCALED_RATIO * mItemWidth);

        for (int i = 0; i < ROW_NUM; i++) {
            // Example: item height 50, span 10 give 120, minus the trailing span 110, plus
            // round(0.1 * 50) = 5 for 115.
            newHeight += (mItemHeight + mItemSpan);
        }
        newHeight -= mItemSpan;
        newHeight += Math.round(ITEM_SCALED_RATIO * mItemHeight);

        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // RelativeLayout places the children first, and layoutChildren then overrides every
        // position with child.layout.
        super.onLayout(changed, l, t, r, b);
        mLayoutFinished = false;

        if (mAdapter != null && mAdapter.getCount() > 0) {
            // Children are built once and reused; only setAdapter or detaching empties the list
            // and forces a rebuild.
            if (mChildViewList == null || mChildViewList.isEmpty()) {
                addChildren();
            }
            layoutChildren(l, t, r, b);

            // The first layout pass while focused selects item 0; later passes keep the
            // selection. When not focused, onFocusChanged does it once layout has finished.
            if (isFocused() && mSelectedPosition == -1) {
                onFirstLayoutFinish();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        mChildViewList.clear();
        removeAllViews();
        // The children are gone, so the selection and the finished layout go with them.
        mLayoutFinished = false;
        mPrevSelectedPosition = -1;
        mSelectedPosition = -1;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Each qualifying focus gain resets the selection to item 0, replacing any earlier one.
        if (gainFocus && isAttached && mAdapter != null && mAdapter.getCount() > 0 && mLayoutFinished) {
            onFirstLayoutFinish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Without a selection every key, including the arrows, goes to default handling.
        if (mSelectedPosition == -1) {
            result = super.dispatchKeyEvent(event);
        } else if (mAdapter != null && mAdapter.getCount() > 0) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    onLeft();
                    // The arrow key is consumed even when the move is blocked at an edge.
                    return result;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    onRight();
                    return result;
                case KeyEvent.KEYCODE_DPAD_UP:
                    onUp();
                    return result;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onDown();
                    return result;
                }
            } else if (action == KeyEvent.ACTION_UP) {
                int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    onEnter();
                    return result;
                }
            }
            result = super.dispatchKeyEvent(event);
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void addChildren() {
        View child;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView is passed, so each position gets a fresh view.
            child = mAdapter.getView(i, null, this);
            addView(child);
            mChildViewList.add(child);
        }
    }

    private void layoutChildren(int l, int t, int r, int b) {
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            layoutChild(i, l, t, r, b);
        }
        mLayoutFinished = true;
    }

    private void layoutChild(int position, int l, int t, int r, int b) {
        View child = mChildViewList.get(position);
        mChildRect.setEmpty();
        // Example: position 6 maps to row 1, column 2.
        int rowIndex = position / COLUMN_NUM;
        int columnIndex = position % COLUMN_NUM;
        calcChildRect(rowIndex, columnIndex);
        child.measure(r - l, b - t);
        child.layout(mChildRect.left, mChildRect.top, mChildRect.right, mChildRect.bottom);
    }

    private void calcChildRect(int rowIndex, int columnIndex) {
        // Example: item 100, special 200, span 10, padding 5 give column 0 at 5..105, column 1 at
        // 115..315, column 2 at 325..425 and column 3 at 435..535.
        mChildRect.left = mPaddingLeft + (mItemWidth + mItemSpan) * columnIndex;
        mChildRect.top = mPaddingTop + (mItemHeight + mItemSpan) * rowIndex;
        mChildRect.right = mChildRect.left + mItemWidth;
        mChildRect.bottom = mChildRect.top + mItemHeight;
        if (columnIndex > SPECIAL_COLUMN_POSITION) {
            mChildRect.left += mDeltaWidth;
            mChildRect.right = mChildRect.left + mItemWidth;
        } else if (columnIndex == SPECIAL_COLUMN_POSITION) {
            mChildRect.right += mDeltaWidth;
        }
    }

    /**
     * The child status changes before the listener is told, so it sees the new selected state.
     */
    private void updateSelectionPosition() {
        changeChildStatus();
        if (mSelectedListner != null) {
            mSelectedListner.onCategoryItemSelected(this, mChildViewList.get(mSelectedPosition), mSelectedPosition);
        }
    }

    private void clearOldChildStatus() {
        if (mPrevSelectedPosition != -1) {
            // Stops running scale animations on both items before the positions shift.
            mChildViewList.get(mPrevSelectedPosition).clearAnimation();
        }
        if (mSelectedPosition != -1) {
            mChildViewList.get(mSelectedPosition).clearAnimation();
        }
    }

    /**
     * Scales the previous item back in and the new one out and flips their selected flags; both
     * casts require every adapter view to be a CategoryGroupItemView.
     */
    private void changeChildStatus() {
        View child;
        if (mPrevSelectedPosition != -1) {
            child = mChildViewList.get(mPrevSelectedPosition);
            scale(child, ScaleStatus.IN);
            ((CategoryGroupItemView) child).setSelected(false);
        }

        if (mSelectedPosition != -1) {
            child = mChildViewList.get(mSelectedPosition);
            scale(child, ScaleStatus.OUT);
            ((CategoryGroupItemView) child).setSelected(true);
        }
    }

    private void scale(View itemView, ScaleStatus scaleStatus) {
        switch (scaleStatus) {
        case OUT:
            itemView.startAnimation(mOutAnim);
            // bringToFront draws the enlarged item over its neighbours; it reorders the group's
            // children and requests a layout, which is why onLayout keeps an existing selection
            // and why items are looked up through mChildViewList.
            itemView.bringToFront();
            break;
        case IN:
            itemView.startAnimation(mInAnim);
            break;
        }
    }

    private void onFirstLayoutFinish() {
        // With no previous position, only item 0 scales out.
        mPrevSelectedPosition = -1;
        mSelectedPosition = 0;
        updateSelectionPosition();
    }

    // 左
    private void onLeft() {
        // Moves linearly across rows: from 4, left goes to 3, the end of row 0.
        if (mSelectedPosition > 0) {
            clearOldChildStatus();
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition--;
            updateSelectionPosition();
        }
    }

    // 右
    private void onRight() {
        // Bounded by the item count, so from 3, right goes to 4 at the start of row 1.
        if (mSelectedPosition < mAdapter.getCount() - 1) {
            clearOldChildStatus();
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition++;
            updateSelectionPosition();
        }
    }

    // 上
    private void onUp() {
        int currentRowIndex = mSelectedPosition / COLUMN_NUM;
        // Example: from 6, up goes to 2.
        if (currentRowIndex > 0) {
            clearOldChildStatus();
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition -= COLUMN_NUM;
            updateSelectionPosition();
        }
    }

    // 下
    private void onDown() {
        // Example: with 7 items, 3 cannot move down since 7 is not below 7, while 2 moves to 6.
        int currentRowIndex = mSelectedPosition / COLUMN_NUM;
        // Down is allowed only from row 0, to an item below, and moves by a whole row, COLUMN_NUM.
        if (currentRowIndex < (ROW_NUM - 1) && mSelectedPosition + COLUMN_NUM < mAdapter.getCount()) {
            clearOldChildStatus();
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition += COLUMN_NUM;
            updateSelectionPosition();
        }
    }

    // 确定
    private void onEnter() {
        Log.e(TAG, "mAdapter : " + mAdapter + ",mLayoutFinished : " + mLayoutFinished);
        // mSelectedPosition is not checked here; it is reached only from dispatchKeyEvent while a
        // selection exists.
        if (mLayoutFinished && mAdapter != null && mAdapter.getCount() >= 0) {
            if (mClickedListener != null) {
                mClickedListener.onCategoryItemClicked(this, mChildViewList.get(mSelectedPosition), mSelectedPosition);
            }
        }
    }

    public void setOnItemSelectedListner(OnItemSelectedListener l) {
        mSelectedListner = l;
    }

    public void setOnItemClickedListener(OnItemClickedListener l) {
        mClickedListener = l;
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // The old adapter's children and selection go, so the next layout builds the new ones.
        mChildViewList.clear();
        removeAllViews();
        mPrevSelectedPosition = -1;
        mSelectedPosition = -1;
        requestLayout();
    }

    /**
     * True for column 1 of any row, such as positions 1 and 5.
     */
    public static boolean isSpecailItem(int position) {
        int columnIndex = position % COLUMN_NUM;
        return columnIndex == SPECIAL_COLUMN_POSITION;
    }

    public static boolean isHotItem(int position) {
        return position == HOT_ITEM_POSITION;
    }

    public static boolean isAllItem(int position) {
        return position == ALL_ITEM_POSITION;
    }

    /**
     * index is the adapter position of child.
     */
    public interface OnItemSelectedListener {
        public void onCategoryItemSelected(View parent, View child, int index);
    }

    public interface OnItemClickedListener {
        public void onCategoryItemClicked(View parent, View child, int index);
    }
}
