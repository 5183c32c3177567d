/*
 * Lays out a horizontal row of GRID_BANNER_CHILD_COUNT clickable item views, each labeled with a
 * range of drama positions, and pages through a drama list in slices of PAGE_DATA_SPAN entries.
 * setData stores the list, and collectCurrentPageData builds the labels for the current page. The
 * labels reach the items only in onLayout, which positions each child and hides those without a
 * label. D-pad left/right and clicks move the selection within a page or, at either end, turn the
 * page. changeItemStatus then updates the item states, and publishFlow reports the selected view
 * to the OnMoveToListener. Page turns read mVideoDetailInfo, so setData must come first.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.util.VideoInfoUtils;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseDramaBannerView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "ChooseDramaBannerView";
    
    /**
     * The measured height is the item height times this, so 100 px items give a 110 px banner,
     * which leaves room above and below each item.
     */
    private static final float SCALE_RATIO = 1.1f;
    
    /**
     * Extra measured width added after the row of items, one tenth of one item width.
     */
    private static final float DELTA_WIDTH_RATIO = 0.1f;
        
    /**
     * Left offset of the first item, half of the extra width from DELTA_WIDTH_RATIO.
     */
    private static final float DELTA_WIDTH_PADDING_RATIO = 0.05f;
    
    /**
     * Dramas per page: page p covers list indices p*100 up to (p+1)*100, end exclusive.
     */
    private static final int PAGE_DATA_SPAN = 100;
      
    /**
     * A screen width within WIDTH_OFFSET of either reference width, but not equal to it, gets an
     * adjusted item width in calcItemWidthOffset.
     */
    private static final int WIDTH_1280 = 1280;
       
    private static final int WIDTH_1920 = 1920;
    
    private static final int WIDTH_OFFSET = 200;
    
    /**
     * Holds one of the OnChangePageListener direction constants and tells collectCurrentPageData
     * how to move the page and the selection.
     */
    private int mCurrentDirection;

    public interface OnChangePageListener {
        int DIRECTION_INIT = 0;
        int DIRECTION_LEFT = 1;
        int DIRECTION_RIGHT = 2;
        void onChangePage(int direction);
        void onItemClick(int itemIndex);
        void onMoveRight();
        void onMoveLeft();
    }
    
    private OnChangePageListener mChangePageListener;
    
    /**
     * Holds the same views as the children, in the same order, so list index, view id and position
     * are equal; the list survives removeAllViews on detach.
     */
    private List<ChooseDramaBannerItemView> mChildViewList = new ArrayList<ChooseDramaBannerItemView>(VideoInfoUtils.GRID_BANNER_CHILD_COUNT);
    
    private OnMoveToListener mMoveListener;
    
    private VideoDetailInfo2 mVideoDetailInfo;
       
    private float mItemScaleHeight;
    
    /**
     * -1 means no item; changeItemStatus skips -1 values.
     */
    private int mPrevSelectedPosition;
    
    private int mCurrentSelectedPosition;
    
    /**
     * Stays -1 until setData, which sets page 0.
     */
    private int mCurrentPage;
    
    private int mItemViewSpan;
    
    private int mItemViewWidth;
       
    /**
     * Drama list indices of the current page: start inclusive, end exclusive and clipped to the
     * list size.
     */
    private int mCurrentPageStartIndex;
    
    private int mCurrentPageEndIndex;
  
    private int mItemViewHeight;
    
    private int mLeftPadding;
    
    private Context mContext;
    
    private Resources mRes;
      
    /**
     * One label per item on the current page; positions with no label get an empty string and are
     * hidden.
     */
    private List<String> mDataList = new ArrayList<String>(VideoInfoUtils.GRID_BANNER_CHILD_COUNT);
    
    private boolean isInit = false;

    public ChooseDramaBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    int calcItemWidthOffset(int deviceScreenwidth) {
        int offset = 0;
        // The two windows cannot overlap, so at most one branch sets offset. For a 1824 px screen,
        // 1920 - 1824 = 96 < 200 gives -96, and with five children each item changes by -96 / 5 =
        // -19, because integer division truncates toward zero.
        if (Math.abs(WIDTH_1920 - deviceScreenwidth) < WIDTH_OFFSET && WIDTH_1920 != deviceScreenwidth) {
            offset = deviceScreenwidth - WIDTH_1920;
        }

        if (Math.abs(WIDTH_1280 - deviceScreenwidth) < WIDTH_OFFSET && WIDTH_1280 != deviceScreenwidth) {
            offset = deviceScreenwidth - WIDTH_1280;
        }

        // This divides by getChildCount, so the method must run only after the children have been
        // added.
        return offset / getChildCount();
    }
    
    public ChooseDramaBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ChooseDramaBannerView(Context context) {
        this(context, null);
    }
    
    private void init(Context context) {
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        // Display width in pixels, used only for the item width adjustment.
        int deviceScreenwidth = wm.getDefaultDisplay().getWidth();
  
        setFocusable(true);
        mRes = getResources();
        // This must be set before the loop, because obtainItemView builds each item from mContext.
        mContext = getContext();
        
        for (int i = 0; i < VideoInfoUtils.GRID_BANNER_CHILD_COUNT; i++) {
            ChooseDramaBannerItemView item = obtainItemView(i);
            mChildViewList.add(item);
            addView(item);
        }
        
        // Nothing is selected and there is no page until setData.
        mCurrentSelectedPosition = -1;
        mPrevSelectedPosition = -1;
        mCurrentPage = -1;
        mCurrentDirection = 0;
        
        // Computed after the children are added, because calcItemWidthOffset divides by the child
        // count.
        mItemViewWidth = mRes.getDimensionPixelSize(R.dimen.choose_drama_banner_item_width) + calcItemWidthOffset(deviceScreenwidth);
       
        mItemViewHeight = mRes.getDimensionPixelSize(R.dimen.choose_drama_banner_item_height);
        mItemViewSpan = mRes.getDimensionPixelSize(R.dimen.item_view_span);
        mItemScaleHeight = mItemViewHeight * SCALE_RATIO;
        mLeftPadding = Math.round(mItemViewWidth * DELTA_WIDTH_PADDING_RATIO);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);      
        if (!isInit) {
            int measuredWidth = getMeasuredWidth();
            // Without an item width or without children, the measurement from RelativeLayout
            // stands.
            if (0 == mItemViewWidth) {
                return;
            }
            int childCount = getChildCount();
            if (0 == childCount) {
                return;
            }
            // The parent's measured width is replaced. The span added first and removed last
            // cancel out, giving n * (width + span) plus a tenth of a width; five 200 px items
            // with 20 px spans give 1100 + 20 = 1120.
            measuredWidth = 0;
            measuredWidth += mItemViewSpan;
            for (int i = 0; i < childCount; i++) {
                measuredWidth += mItemViewSpan + mItemViewWidth;
            }
            measuredWidth -= mItemViewSpan;
            //add delta width, for left/right line
            measuredWidth = (int) (measuredWidth + mItemViewWidth * DELTA_WIDTH_RATIO);
            int measuredHeight = Math.round(mItemScaleHeight);
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // layoutChild overrides RelativeLayout's placement for every child and also pushes the
        // current labels into the items, so label changes show only after a layout pass.
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        int viewWidth = r - l;
        int viewHeight = b - t;
        // Skips work until the banner has a real size.
        if (childCount == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            layoutChild(i);
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Children removed on detach are added back from mChildViewList on reattach, which keeps
        // their order and ids.
        if (getChildCount() == 0) {
            for (ChooseDramaBannerItemView item : mChildViewList) {
                addView(item);
            }
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // Only key-down moves the selection, and the event still goes to super afterwards, so
        // normal dispatch also sees it. Called with no flag, onLeft and onRight report the move.
        if (action == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onLeft();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onRight();
                break;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void onClick(View v) {
        mPrevSelectedPosition = mCurrentSelectedPosition;
        // The clicked view's id is its position, as set in obtainItemView.
        mCurrentSelectedPosition = v.getId();
        if (mChangePageListener != null) {
            // The listener is told before the item states change.
            mChangePageListener.onItemClick(mCurrentSelectedPosition);
        }
        changeItemStatus();
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus selects the current item again and reports it; losing focus turns it
        // NEUTRAL.
        if (gainFocus) {
            changeItemStatus();
            publishFlow();
        } else {
            resetSelectStatus();
        }
    }

    private ChooseDramaBannerItemView obtainItemView(int position) {
        ChooseDramaBannerItemView item = new ChooseDramaBannerItemView(mContext);
        item.setId(position);
        item.setOnClickListener(this);
        return item;
    }
    
    private void layoutChild(int i) {
        ChooseDramaBannerItemView item = mChildViewList.get(i);
        Rect rect = new Rect();
        calcChildRect(i, rect);
        item.layout(rect.left, rect.top, rect.right, rect.bottom);
        drawItemText(i, item);
    }
    
    private void drawItemText(int i, ChooseDramaBannerItemView itemView) {
        int dataSize = mDataList.size();
        // Positions past the label list get an empty label, so a short last page hides its
        // trailing items.
        String data = "";
        if (i < dataSize) {
            data = mDataList.get(i);
        }
        
        if (CommonUtils.isStringInvalid(data)) {
            // The text is still set, so a hidden item keeps no old label.
            itemView.setVisibility(View.GONE);
            itemView.setText(data);
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setText(data);
        }
    }
    
    private void calcChildRect(int i, Rect rect) {
        // Items are placed left to right with mItemViewSpan between them, starting at
        // mLeftPadding.
        rect.left = mLeftPadding + (mItemViewWidth + mItemViewSpan) * i;
        // Centers the item vertically: a banner height of 110 and an item height of 100 give top
        // 5.
        rect.top = (int) ((getHeight() - mItemViewHeight) / 2.0f);
        rect.right = rect.left + mItemViewWidth;
        rect.bottom = rect.top + mItemViewHeight;
    }

    private void collectCurrentPageData() {
        switch (mCurrentDirection) {
        case OnChangePageListener.DIRECTION_INIT:
            mCurrentPage = 0;
            mCurrentSelectedPosition = 0;
            mPrevSelectedPosition = -1;
            break;
        // Turning back lands on position 4, the same last position at which onRight stops; turning
        // forward lands on 0.
        case OnChangePageListener.DIRECTION_LEFT:
            mCurrentPage--;
            mPrevSelectedPosition = mCurrentSelectedPosition;
            mCurrentSelectedPosition = 4;
            break;

        case OnChangePageListener.DIRECTION_RIGHT:
            mCurrentPage++;
            mPrevSelectedPosition = mCurrentSelectedPosition;
            mCurrentSelectedPosition = 0;
            break;

        default:
            break;  
        }
        
        if (null != mDataList && !mDataList.isEmpty()) {
            mDataList.clear();
        }
        
        List<VideoDetailInfo2.Drama> dramaList = mVideoDetailInfo.getDramaList();
        int dramaListSize = dramaList.size();
        // Worked example with 250 dramas and a group size of 20: page 2 gives start 200 and an end
        // clipped from 300 to 250, so labels start at 200, 220 and 240, three items in all, with
        // the last covering 240 to 249.
        mCurrentPageStartIndex = mCurrentPage * PAGE_DATA_SPAN;
        mCurrentPageEndIndex = (mCurrentPage + 1) * PAGE_DATA_SPAN;
        if (mCurrentPageEndIndex >= dramaListSize) {
            mCurrentPageEndIndex = dramaListSize;
        }
        for (int i = mCurrentPageStartIndex; i < mCurrentPageEndIndex; i += VideoInfoUtils.GRID_ITEM_COUNT) {
            mDataList.add(formatItemText(i, dramaListSize));
        }
    }
    
    private String formatItemText(int i, int dataSize) {
        // Last index of this label's group, clipped so the final label stops at the last drama of
        // the page.
        int end = i + VideoInfoUtils.GRID_ITEM_COUNT - 1;
        if (end >= mCurrentPageEndIndex) {
            end = mCurrentPageEndIndex - 1;
        }
        // Both ends go through getDramaReadablePosition with the order flag and the list size, so
        // the shown numbers come from that helper, not from raw indices.
        return VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(), dataSize, i) 
                + "  -  " + VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(), dataSize, end);
    }
    
    /**
     * Passing false as the first argument marks the new item NEUTRAL and skips the onMoveTo
     * report; with no argument the move is reported. Returns whether the selection or the page
     * actually changed.
     */
    public boolean onRight(Boolean... reportMoveMotion) {
        boolean moved;
        if (mCurrentSelectedPosition < 4) {
            mPrevSelectedPosition = mCurrentSelectedPosition;
            mCurrentSelectedPosition++;
            ChooseDramaBannerItemView itemView = mChildViewList.get(mCurrentSelectedPosition);
            // An item without a label is hidden, so the step is undone and false is returned,
            // rather than selecting an empty slot.
            if (View.VISIBLE == itemView.getVisibility()) {
                if (mChangePageListener != null) {
                    mChangePageListener.onMoveRight();
                }
                changeItemStatus(reportMoveMotion);
                publishFlow(reportMoveMotion);
                moved = true;
            } else {
                mCurrentSelectedPosition--;
                moved = false;
            }
        } else {
            // At position 4 the move becomes a page turn, which returns false at the end of the
            // list.
            moved = showNextPage(reportMoveMotion);
        }
        return moved;
    }
    
    public boolean onLeft(Boolean... reportMoveMotion) {
        boolean moved;
        if (mCurrentSelectedPosition > 0) {
            mPrevSelectedPosition = mCurrentSelectedPosition;
            mCurrentSelectedPosition--;
            if (mChangePageListener != null) {
                mChangePageListener.onMoveLeft();
            }
            changeItemStatus(reportMoveMotion);
            publishFlow(reportMoveMotion);
            moved = true;
        } else {
            // At position 0 the previous page is tried, which returns false on page 0.
            moved = showPrevPage(reportMoveMotion);
        }
        return moved;
    }

    private void showNewPage(Boolean... reportMoveMotion) {
        // The order matters. collectCurrentPageData changes the page and the positions,
        // requestLayout makes onLayout push the new labels, and then the states and the report use
        // the new positions.
        collectCurrentPageData();
        requestLayout();
        changeItemStatus(reportMoveMotion);
        publishFlow(reportMoveMotion);
    }
    
    private boolean reachHeader() {
        // The start index is 0 only on page 0.
        return mCurrentPageStartIndex == 0;
    }
        
    private boolean reachTail() {
        // True once the current page's end reaches the list size, meaning there is no next page.
        return mCurrentPageEndIndex >= mVideoDetailInfo.getDramaList().size();
    }
    
    private void changeItemStatus (Boolean... reportMoveMotion) {
        // The previous item goes back to NORMAL first. When it equals the current item, as on a
        // second click on the same item, it is set NORMAL and then SELECTED again.
        if (mPrevSelectedPosition != -1) {
            mChildViewList.get(mPrevSelectedPosition).setSelected(ChooseDramaBannerItemView.SelectStatus.NORMAL);
        }
        if (mCurrentSelectedPosition != -1) {
            boolean reportFlag = true;
            // A missing or empty flag array means the move is reported; only an explicit false
            // gives NEUTRAL.
            if (reportMoveMotion != null && reportMoveMotion.length > 0) {
                reportFlag = reportMoveMotion[0]; 
            }
            if (reportFlag) {
                mChildViewList.get(mCurrentSelectedPosition).setSelected(ChooseDramaBannerItemView.SelectStatus.SELECTED);
            } else {
                mChildViewList.get(mCurrentSelectedPosition).setSelected(ChooseDramaBannerItemView.SelectStatus.NEUTRAL);
            }
        }
    }
    
    private void resetSelectStatus() {
        if (mCurrentSelectedPosition != -1) {
            mChildViewList.get(mCurrentSelectedPosition).setSelected(ChooseDramaBannerItemView.SelectStatus.NEUTRAL);
        }
    }
    
    private void publishFlow(Boolean... reportMoveMotion) {
        boolean reportFlag = true;
        if (reportMoveMotion != null && reportMoveMotion.length > 0) {
            reportFlag = reportMoveMotion[0]; 
        }
        
        if (reportFlag) {
            if (mMoveListener != null && mCurrentSelectedPosition != -1) {
                // Passes the selected item view, a scale of 1.1, zero offsets and true.
                mMoveListener.onMoveTo(mChildViewList.get(mCurrentSelectedPosition), 1.1f, 0, 0, true);
            }
        }
    }
    
    /**
     * Shows the first page (DIRECTION_INIT), whatever paging came before. The current item ends as
     * NEUTRAL because the banner may not have focus yet.
     */
    public void setData(VideoDetailInfo2 videoDetailInfo) {
        mVideoDetailInfo = videoDetailInfo;
        mCurrentDirection = OnChangePageListener.DIRECTION_INIT;
        collectCurrentPageData();
        // Labels are applied only during layout, so a layout is requested after they are rebuilt.
        requestLayout();
        resetSelectStatus();
    }
    
    public boolean showNextPage(Boolean... reportMoveMotion) {
        boolean shown;
        if (reachTail()) {
            shown = false;
        } else {
            mCurrentDirection = OnChangePageListener.DIRECTION_RIGHT;
            showNewPage(reportMoveMotion);
            if (mChangePageListener != null) {
                // The listener hears of the turn only after the new page has been built; at the
                // end of the list nothing changes and false is returned.
                mChangePageListener.onChangePage(mCurrentDirection);
            }
            shown = true;
        }
        return shown;
    }
    
    public boolean showPrevPage(Boolean... reportMoveMotion) {
        boolean shown;
        if (reachHeader()) {
            shown = false;
        } else {
            mCurrentDirection = OnChangePageListener.DIRECTION_LEFT;
            showNewPage(reportMoveMotion);
            if (mChangePageListener != null) {
                mChangePageListener.onChangePage(mCurrentDirection);
            }
            shown = true;
        }
        return shown;
    }
    
    public void setOnMoveListener(OnMoveToListener l) {
        mMoveListener = l;
    }
    
    public void setOnChangePageListener(OnChangePageListener l) {
        mChangePageListener = l;
    }
}
