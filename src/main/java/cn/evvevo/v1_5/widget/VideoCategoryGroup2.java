/*
 * Lays out eight category tiles in a grid of four columns and two rows, and moves one selection
 * across them with the D-pad or a touch click. The constructor builds the child views. setData
 * binds the data list and places each child by giving it margins from calcChildRect. A one-shot
 * layout listener selects position 0 once the view has a size. Keys and clicks all work through
 * the shared pair mSelectedPosition/mPrevSelectedPosition and then call updateSelectionPosition,
 * which restyles the two children and notifies the selection listener. Detaching drops the
 * children, and attaching again rebuilds them from the data that was kept.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.CategoryGroupItem;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryGroup2 extends RelativeLayout implements View.OnClickListener{
    private static final String TAG = "VideoCategoryGroup";
    /**是否是热播分类项*/
    public static boolean isHotItem(int position) {
        return position == HOT_ITEM_POSITION;
    }

    /**是否是全部分类项*/
    public static boolean isAllItem(int position) {
        return position == ALL_ITEM_POSITION;
    }

    /**
     * Row is position / 4 and column is position % 4, so the hot item (0) and the all item (4)
     * both sit in column 0, not in the widened column.
     */
    public static final int VIDEO_CATEGORY_GROUP_CHILD_COUNT = 8;
    /** 选中项放大倍数 */
    private static final float ITEM_SCALED_RATIO = 0.1f;
    /** 横列数 */
    private static final int COLUMN_NUM = 4;
    /** 竖列数 */
    private static final int ROW_NUM = 2;
    /** 热播分类所在位置 */
    private static final int HOT_ITEM_POSITION = 0;
    /** 加宽项所在列位置 */
    private static final int SPECIAL_COLUMN_POSITION = 1;
    /** 全部分类所在位置 */
    private static final int ALL_ITEM_POSITION = 4;
    
    private List<CategoryGroupItem> mDataList;
    private Picasso mPicasso;
    private List<View> mChildViewList;
    private Rect mChildRect;
    private int mItemWidth;
    private int mSpecialItemWidth;
    private int mItemHeight;
    private int mItemSpan;
    private int mDeltaWidth;
    private int mPaddingLeft;
    private int mPaddingTop;
    /**
     * -1 means nothing is selected; while it is -1, dispatchKeyEvent passes every key to the
     * superclass.
     */
    private int mSelectedPosition;
    /**
     * Holds the position being left so changeChildStatus can clear its selected state; -1 skips
     * that step.
     */
    private int mPrevSelectedPosition;
    private OnItemSelectedListener mSelectedListner;
    private OnItemClickedListener mClickedListener;

    public VideoCategoryGroup2(Context context) {
        this(context, null);
    }

    public VideoCategoryGroup2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCategoryGroup2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() { 
        setFocusable(true);
        Resources res = getResources();
        mItemWidth = res.getDimensionPixelSize(R.dimen.category_group_item_width);
        mSpecialItemWidth = res.getDimensionPixelSize(R.dimen.category_group_special_item_width);
        // Extra width of the widened column; calcChildRect adds it to that column's right edge and
        // shifts every later column right by it.
        mDeltaWidth = mSpecialItemWidth - mItemWidth;
        mItemHeight = res.getDimensionPixelSize(R.dimen.category_group_item_height);
        mItemSpan = res.getDimensionPixelSize(R.dimen.category_group_item_span);
        Log.e(TAG, "mItemWidth : " + mItemWidth + ",mSpecialItemWidth : " +
                mSpecialItemWidth + ",mItemHeight : " + mItemHeight);
        //均分放大区域,计算四边的大小
        mPaddingLeft = Math.round(mItemWidth * ITEM_SCALED_RATIO / 2.0f);
        // For example, a 200 x 150 tile gives 10 px left padding and round(7.5) = 8 px top
        // padding.
        mPaddingTop = Math.round(mItemHeight * ITEM_SCALED_RATIO / 2.0f);
        mChildViewList = new ArrayList<View>();
        mChildRect = new Rect();
        // Both start at -1, so no child is marked selected until the layout listener below picks
        // position 0.
        mPrevSelectedPosition = -1;
        mSelectedPosition = -1;
        addChildren();
        
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int width = getWidth();
                int height = getHeight();
                if(width > 0 && height > 0) {
                    // Removing the listener inside its own callback makes the initial selection of
                    // 0 happen only once, on the first layout with a nonzero size.
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mPrevSelectedPosition = -1;
                    mSelectedPosition = 0;
                    updateSelectionPosition();
                }
            }
            
        });
    }
    
    private void addChildren() {
        for(int i = 0; i < VIDEO_CATEGORY_GROUP_CHILD_COUNT; i++) {
            View child = null;
            // Positions 0 and 4 get the special tile type that layoutChild later casts to; every
            // other position gets the ordinary tile.
            if(isHotItem(i) || isAllItem(i)) {
                child = new SpecialCategoryGroupItemView(getContext());
            } else {
                child = new CategoryGroupItemView(getContext());
            }
            child.setFocusable(true);
            // The id equals the grid position, and onClick reads it back as the new selection.
            child.setId(i);
            child.setOnClickListener(this);
            mChildViewList.add(child);
            addView(child);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass measures the children; the size set below then replaces this view's
        // own measured size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for(int i = 0; i < COLUMN_NUM; i++) {
            int deltaWidth = i == SPECIAL_COLUMN_POSITION ? mSpecialItemWidth : mItemWidth;
            width += (deltaWidth + mItemSpan);
        }
        // Four items and four spans were summed, but only three spans lie between four columns.
        // With widths 200, 300, 200, 200 and span 10 this gives 930, and adding the full 10% of
        // 200 gives 950.
        width -= mItemSpan;
        width += Math.round(mItemWidth * ITEM_SCALED_RATIO);
        
        for(int i = 0; i < ROW_NUM; i++) {
            height += (mItemHeight + mItemSpan);
        }
        height -= mItemSpan;
        // Likewise, two rows of 150 with one span of 10 give 310, plus round(15) gives 325.
        height += Math.round(mItemHeight * ITEM_SCALED_RATIO);
        setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        if(mDataList != null && !mDataList.isEmpty() && width != 0 && height == 0) {
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children built in the constructor are still present on the first attach, so this runs
        // only after onDetachedFromWindow has emptied the list; the stored selection is then
        // reapplied to the new children.
        if(mChildViewList.isEmpty()) {
            addChildren();
            if(mDataList != null) {
                layoutChildren();
            }
            changeChildStatus();
        }
    }
    
    /**
     * Leaves the caller's list, which setData keeps, untouched. Children are removed here and
     * rebuilt with that data when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mChildViewList != null && !mChildViewList.isEmpty()) {
            mChildViewList.clear();
        }
        removeAllViews();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // The D-pad and Enter are handled here only once a position is selected and data is set;
        // otherwise the key goes through normal dispatch.
        if(mSelectedPosition == -1) {
            ret = super.dispatchKeyEvent(event);
        } else {
            if (mDataList != null && !mDataList.isEmpty()) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    int keyCode = event.getKeyCode();
                    // Arrow keys act on ACTION_DOWN and are consumed, with ret staying true, even
                    // when the move is blocked at an edge, so the superclass never sees them.
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        onLeft();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        onRight();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        onDown();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        onUp();
                        break;
                    default:
                        ret = super.dispatchKeyEvent(event);
                        break;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    int keyCode = event.getKeyCode();
                    // Enter and center confirm on ACTION_UP; their ACTION_DOWN falls to the
                    // default branch and reaches the superclass.
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        onEnter();
                    } else {
                        ret = super.dispatchKeyEvent(event);
                    }
                } else {
                    ret = super.dispatchKeyEvent(event);
                }
            } else {
                ret = super.dispatchKeyEvent(event);
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // A touch selects the clicked tile and confirms it in one step, so the selection listener
        // fires before the click listener.
        mPrevSelectedPosition = mSelectedPosition;
        mSelectedPosition = v.getId();
        updateSelectionPosition();
        onEnter();
    }

    /**
     * Needs mDataList to be set, since layoutChild reads one data item per child; the list must
     * hold an entry for each of the eight positions.
     */
    private void layoutChildren() {
        int count = mChildViewList.size();
        for(int position = 0; position < count; position++) {
            layoutChild(position);
        }
    }
    
    private void layoutChild(int position) {
        View child = mChildViewList.get(position);
        int rowIndex = position / COLUMN_NUM;
        int columnIndex = position % COLUMN_NUM;
        calcChildRect(rowIndex, columnIndex);
        // The child's size and position live only in RelativeLayout margins with no rules, so
        // every offset is measured from this view's top-left corner.
        LayoutParams params = new LayoutParams(mChildRect.width(), mChildRect.height());
        params.leftMargin = mChildRect.left;
        params.topMargin = mChildRect.top;
        child.setLayoutParams(params);
        // The item is fetched for every position, but only ordinary tiles use it; the hot and all
        // tiles show fixed drawables and a fixed title.
        CategoryGroupItem item = mDataList.get(position);
        if(isHotItem(position)) {
            ((SpecialCategoryGroupItemView)child).setData(R.drawable.v2_laucher_block_orange_bg, 
                    R.drawable.hot_category_bg, R.string.category_hot_title);
        } else if(isAllItem(position)) {
            ((SpecialCategoryGroupItemView)child).setData(R.drawable.v2_laucher_block_green_bg, 
                    R.drawable.all_category_bg, R.string.category_all_title);
        } else {
            ((CategoryGroupItemView)child).setData(position, mPicasso, item);
        }
    }
    
    /**
     * Example with a 200 x 150 item, special width 300, span 10 and padding 10/8: column 0 spans
     * 10..210 and column 1 spans 220..520 after widening. Column 2 starts at 430 and is shifted by
     * 100 to 530..730, and column 3 runs 740..940. Row 1 starts at 8 + 160 = 168.
     */
    private void calcChildRect(int rowIndex, int columnIndex) {
        mChildRect.setEmpty();
        mChildRect.left = mPaddingLeft +
                (mItemWidth + mItemSpan) * columnIndex;
        mChildRect.top = mPaddingTop +
                (mItemHeight + mItemSpan) * rowIndex;
        mChildRect.right = mChildRect.left + mItemWidth;
        mChildRect.bottom = mChildRect.top + mItemHeight;
        if(columnIndex > SPECIAL_COLUMN_POSITION) {
            mChildRect.left += mDeltaWidth;
            mChildRect.right = mChildRect.left + mItemWidth;
        } else if(columnIndex == SPECIAL_COLUMN_POSITION) {
            mChildRect.right += mDeltaWidth;
        }
    }

    /**
     * Needs mSelectedPosition to be a valid child index, because the listener receives that child
     * view.
     */
    private void updateSelectionPosition() {
        changeChildStatus();
        if(mSelectedListner != null) {
            mSelectedListner.onCategoryItemSelected(this, mChildViewList.get(mSelectedPosition), 
                    mSelectedPosition);
        }
    }
    
    private void changeChildStatus() { 
        if(mPrevSelectedPosition != -1) {
            View preSelectedChild = mChildViewList.get(mPrevSelectedPosition);
            preSelectedChild.setSelected(false);
        }
        if(mSelectedPosition != -1) {
            View selectedChild = mChildViewList.get(mSelectedPosition);
            // bringToFront reorders the children inside this layout so the selected tile draws
            // above its neighbours; mChildViewList keeps its order, so positions stay tied to the
            // list.
            selectedChild.bringToFront();
            selectedChild.setSelected(true);
        }
    }
    private void onLeft() { 
        if(mSelectedPosition > 0) {
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition -= 1;
            updateSelectionPosition();
        }
    }
    
    /**
     * Bounded by the child count, not the row, so right from 3 moves to 4 and left from 4 moves back
     * to 3.
     */
    private void onRight() { 
        if(mSelectedPosition < mChildViewList.size() - 1) {
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition += 1;
            updateSelectionPosition();
        }
    }
    
    private void onUp() {
        // Row 1 (positions 4..7) moves up by one row of four, for example 6 to 2; row 0 stays put.
        int currentRowIndex = mSelectedPosition / COLUMN_NUM;
        if(currentRowIndex > 0) {
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition -= COLUMN_NUM;
            updateSelectionPosition();
        }
    }
    
    private void onDown() {
        // Only row 0 can move down, for example 2 to 6; with two rows this also keeps the result
        // below eight.
        int currentRowIndex = mSelectedPosition / COLUMN_NUM;
        if(currentRowIndex < 1) {
            mPrevSelectedPosition = mSelectedPosition;
            mSelectedPosition += COLUMN_NUM;
            updateSelectionPosition();
        }
    }
    
    private void onEnter() { 
        // Does nothing until setData has supplied a non-empty list.
        if(mDataList != null && !mDataList.isEmpty()) {
            if(mClickedListener != null) {
                mClickedListener.onCategoryItemClicked(this, mChildViewList.get(mSelectedPosition), 
                        mSelectedPosition);
            }
        }
    }

    public void setOnItemSelectedListner(OnItemSelectedListener l) {
        mSelectedListner = l;
    }

    public void setOnItemClickedListener(OnItemClickedListener l) {
        mClickedListener = l;
    }
    
    /**
     * Can be called more than once; each call rebinds every child and replaces its layout params
     * from the new list.
     */
    public void setData(Picasso picasso, List<CategoryGroupItem> dataList) {
        mPicasso = picasso; 
        mDataList = dataList;
        layoutChildren();
    }

    public interface OnItemSelectedListener {
        void onCategoryItemSelected(View parent, View view, int position);
    }
    
    public interface OnItemClickedListener {
        void onCategoryItemClicked(View parent, View view, int position);
    }
}
