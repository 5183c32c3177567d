/*
 * Lays out adapter items as a vertically paged grid driven by D-pad keys, placing each child at an
 * absolute position through top and left margins computed from its index, the column count and the
 * rows per page. initPageItemTotal must run before any item is positioned, because getLeftPos and
 * getTopPos depend on mColumns, pageRowCount and pageLayoutHeight. dispatchKeyEvent moves the
 * selection and tracks currentRow and currentPage. When the selection crosses a page edge it calls
 * nextPage or previousPage, which add, drop or recycle whole pages of views in childViews and
 * start a Scroller animation that computeScroll advances. setSelect and clearSelect toggle the
 * selected state, run the scale animators and report to the focus and move-to listeners, while an
 * adapter observer keeps mItemTotal in step with the adapter.
 */
package cn.evvevo.v1_5.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import cn.evvevo.v1_5.callback.MetroPageChangeListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetroGridView2 extends CreatedFrameLayout {
    
    protected static final String TAG               = "MetroGridView";
    
    /**
     * Set by setAdapter and cleared on the next focus gain, so onFocusChanged reports onItemSelect
     * only once for each new adapter.
     */
    private boolean initWidget;
    private int layoutHeight;
    private int layoutWidth;
    
    protected static final float  SCALE_RATE        = 1.1f;
    protected static final float  START_RATE        = 1.0f;
    
    protected static final int    INVALID_POSITION  = -1;
    // 参与缓存的页面总数
    protected static final int    CHACE_PAGE_TOTAL  = 3;
    // 页滚动时间
    protected static final int    SCROLL_DURATION   = 500;
    
    protected static final int    ANIM_DURATION_LONG  = 200;
    protected static final int    ANIM_DURATION_SHORT  = 0;
    
    /**
     * Direction codes passed to scrollToY, updatePageView and setSelect(int, int); PAGE_DEFAULT
     * means no page scroll.
     */
    protected static final int    PAGE_DEFAULT      = 0;
    protected static final int    PAGE_UP           = 1;
    protected static final int    PAGE_DOWN         = 2;
    
    protected static final int    PAGE_ROWS_TOTAL   = 3; // 页中显示膜行数
    /**
     * 一屏的行数
     */
    protected int                 pageRowCount;
    /*
     * 一屏的高度
     */
    protected float               pageLayoutHeight;
    /**
     * 一页总项目数
     */
    protected int                 pageItemCount;
    
    protected float               mLeftStart;
    protected float               mTopStart;
    protected boolean             mUseAnim          = true;
    protected boolean             mUseLeftKeyEvent  = true;
    protected boolean             mUseRightKeyEvent = true;
    protected int                 mColumns;
    protected int                 mItemWidth;
    protected int                 mItemHeight;
    protected int                 mItemSpace;
    protected int                 mItemRowSpace;
    protected Drawable            mSelector         = null;
    
    /**
     * Absolute adapter index of the selected item. onInvalidated sets it to -1, and setSelect then
     * skips clearing a previous item.
     */
    protected int                 mSelectPos        = 0;
    
    protected int                 mItemTotal;
    protected int                 mOldItemCount;
    
    /**
     * Both counters are 1-based. setSelect recomputes currentRow from the selected position as
     * (position + mColumns) / mColumns whenever mColumns is positive.
     */
    protected int                 currentPage       = 1;      // 顶部摆到头
    protected int                 pageTotal;                    // 页数
                                                                
    protected int                 currentRow        = 1;      // 顶部摆到头
    protected int                 rowTotal;                     // 行数
    
    /**
     * 缩放
     */
    protected boolean             mScaleable;
    
    /**
     * These holders are shared by every scale animator: "out" grows an item from 1.0 to 1.1 and
     * "in" shrinks it back, so only the animator target changes between items.
     */
    private PropertyValuesHolder  mScaleOutX        = PropertyValuesHolder.ofFloat("scaleX", START_RATE, SCALE_RATE);
    private PropertyValuesHolder  mScaleOutY        = PropertyValuesHolder.ofFloat("scaleY", START_RATE, SCALE_RATE);
    private PropertyValuesHolder  mScaleInX         = PropertyValuesHolder.ofFloat("scaleX", SCALE_RATE, START_RATE);
    private PropertyValuesHolder  mScaleInY         = PropertyValuesHolder.ofFloat("scaleY", SCALE_RATE, START_RATE);
    private ObjectAnimator        mUpAnimator;
    private ObjectAnimator        mDownAnimator;
    
    /**
     * Growing takes 200 ms and shrinking takes 100 ms.
     */
    private long                  mScaleOutDuration = ANIM_DURATION_LONG;
    
    private long                  mScaleInDuration  = 100L;
    
    protected Scroller            mScroller;
    
    protected AdapterDataSetObserver mDataSetObserver;
    protected MetroPageChangeListener mOnPageChangeListener;  // 翻页监听
    protected MetroItemFocusListener mOnItemFocusListener;  // 获取焦点监听
    protected MetroItemSelectListener mOnItemSelectListener; // 选择监听
    protected MetroItemClickListener mOnItemClickListener;   // 点击监听
    protected MetroOnPositionListener mOnPositionListener;
    
    protected MetroAdapter        mAdapter;
    
    /**
     * 容器中子view的集合
     */
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, View>  childViews        = new HashMap<Integer, View>();
    
    protected OnMoveToListener mMoveToListener;
    
    
    /**
     * Reads the styled attributes, with defaults of 216 px item size and 7 px spacing. When
     * scaling is on, mLeftStart and mTopStart are half of the 10% growth, so an item in the first
     * column or row that is scaled about its centre to 1.1 stays inside the grid: for a width of
     * 216, 216 * 0.1 / 2 = 10.8 px.
     */
    public MetroGridView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MetroGridView);
            mColumns = a.getInt(R.styleable.MetroGridView_columns, 0);
            mSelector = a.getDrawable(R.styleable.MetroGridView_selector);
            mItemWidth = a.getDimensionPixelSize(R.styleable.MetroGridView_itemWidth, 216);
            mItemHeight = a.getDimensionPixelSize(R.styleable.MetroGridView_itemHeight, 216);
            mItemSpace = a.getDimensionPixelSize(R.styleable.MetroGridView_itemSpace, 7);
            mItemRowSpace = a.getDimensionPixelSize(R.styleable.MetroGridView_itemRowSpace, 7);
            mUseAnim = a.getBoolean(R.styleable.MetroGridView_animable, true);
            mUseLeftKeyEvent = a.getBoolean(R.styleable.MetroGridView_leftKeyEvent, true);
            mUseRightKeyEvent = a.getBoolean(R.styleable.MetroGridView_rightKeyEvent, true);
            mScaleable = a.getBoolean(R.styleable.MetroGridView_scaleable, true);
            a.recycle();
        }
        if (mScaleable) {
            mLeftStart = ((mItemWidth) * 0.1f) / 2;
            mTopStart = ((mItemHeight) * 0.1f) / 2;
        }
        mScroller = new Scroller(context);
    }
    
    public MetroGridView2(Context context, AttributeSet attrs) {
        // Delegates with a defStyle of 0.
        this(context, attrs, 0);
        mScroller = new Scroller(context);
    }
    
    /**
     * 重置视图
     */
    protected void resetView() {
        super.resetStatus();
        removeAllViewsInLayout();
    }
    
    public void resetData() {
        // Scrolls from the current Y back to 0 over 500 ms, then resets paging to the first row
        // and page with no items and the selection at index 0.
        mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 500);
        currentRow = 1;
        currentPage = 1;
        rowTotal = 0;
        mSelectPos = 0;
        mItemTotal = 0;
    }
    
    /**
     * 布局所有子元素
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        Log.d(TAG, "layoutChildren s");
    }
    
    protected void initPageItemTotal() {
        // Falls back to the screen dimensions when the layout params give no fixed size, such as
        // wrap or match values, which are not positive.
        layoutHeight = getLayoutParams().height;
        layoutWidth = getLayoutParams().width;

        if(layoutHeight<=0){
            layoutHeight =getResources().getDimensionPixelOffset(R.dimen.screen_heigth);
        }
        if(layoutWidth<=0){
            layoutWidth =getResources().getDimensionPixelOffset(R.dimen.screen_width);
        }
        // Reserves the 10% scale growth (truncated to int) once per page. For example, a height of
        // 720 with 216 px items and a 7 px row gap gives (720 - 21) / 223 = 3 rows with a
        // remainder of 30.
        pageRowCount = (layoutHeight-(int) (mItemHeight * 0.1f)) / (mItemHeight + mItemRowSpace);
        Log.d(TAG, "@pageRowCount1:"+pageRowCount+" mItemHeight:"+mItemHeight+" layoutHeight:"+layoutHeight+" mItemRowSpace:"+mItemRowSpace);
        int surplusHeight = (layoutHeight-(int) (mItemHeight * 0.1f)) % (mItemHeight + mItemRowSpace);
        // A leftover strip tall enough for an item, but not for the trailing gap, still counts as
        // a row. For example, a height of 685 gives 664 / 223 = 2 with a remainder of 218, which
        // is at least 216, so the page gets 3 rows.
        if (surplusHeight >= mItemHeight) {
            pageRowCount += 1;
        }
        Log.d(TAG, "@pageRowCount2:"+pageRowCount+"surplusHeight:"+surplusHeight);
        // With 3 rows this is 3 * 216 + 2 * 7 + 21 = 683 px.
        pageLayoutHeight = pageRowCount * mItemHeight + (pageRowCount - 1) * mItemRowSpace + (int) (mItemHeight * 0.1f);
        Log.d(TAG, "initPageItemTotal:"+pageRowCount);
        if (mColumns == 0) {
            mColumns = layoutWidth
                    / (mItemWidth + mItemSpace);
        }
        // Both pageTotal and rowTotal below use ceiling division. With 15 items per page, 5
        // columns and 40 items, there are 54 / 15 = 3 pages and 44 / 5 = 8 rows. A layout too
        // small for one row or one column makes pageItemCount zero, and the integer division then
        // throws an ArithmeticException.
        pageItemCount = pageRowCount * mColumns;
        pageTotal = (mItemTotal + pageItemCount - 1) / pageItemCount;
        rowTotal = (mItemTotal + mColumns - 1) / mColumns;
    }
    
    /**
     * 创建视图
     *
     * @param position
     *            视图对应的项号
     * @param convertView
     *            already existing rootView which can be used to display the item
     * @return
     */
    protected View obtainView(int position, View convertView) {
        // The adapter fills or recycles the view, and layout() then gives it fresh margins for
        // this position. Only a view created from scratch is added, because a recycled convertView
        // from updatePageView is already a child.
        View child = mAdapter.getView(position, convertView, MetroGridView2.this);       
        layout(position, child);
        if (convertView == null) {
            addView(child);
        }
        // Any item click triggers handleItemClick, which acts on mSelectPos rather than on the
        // clicked view's own position.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick();
            }
        });
        return child;
    }
    
    /**
     * 根据对应项号获得对应控件左上角X坐标
     * 
     * @param position
     * @return
     */
    public float getLeftPos(int position) {
        // Computes the column as position modulo mColumns. For example, position 7 with 5 columns
        // is column 2, which gives 10.8 + 2 * (216 + 7) = 456.8.
        int pos = position % mColumns;
        return mLeftStart + mItemWidth * pos + mItemSpace * pos;
    }
    
    /**
     * 根据对应项号获得对应控件左上角Y坐标
     * 
     * @param position
     * @return
     */
    public float getTopPos(int position) {
        // Converts the position to a 1-based row, then to a 1-based page and the row within that
        // page. Pages are stacked pageLayoutHeight apart. For example, position 17 with 5 columns
        // and 3 rows per page gives row 4, page 2 and page row 1, so top = 683 + 10.8 + 0 = 693.8.
        int row = (position + mColumns) / mColumns;
        int page = (row + pageRowCount - 1) / pageRowCount;
        int pageRow = row - (pageRowCount * (page - 1));
        float top = pageLayoutHeight * (page - 1) + mTopStart + (pageRow - 1) * (mItemHeight + mItemRowSpace);
        return top;
    }
    
    private void layout(int position, View view) {
        // With TOP gravity, the margins act as absolute coordinates within this FrameLayout.
        // Fractional pixel values are truncated by the int casts.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mItemWidth, mItemHeight);
        lp.gravity = Gravity.TOP;
        float left = getLeftPos(position);
        float top = getTopPos(position);
        lp.setMargins((int) left, (int) top, 0, 0);
        view.setLayoutParams(lp);
    }
    
    /**
     * 将某一页的项加入
     * @param page
     */
    public void addPageView(int page){
        // Covers positions [start, end) of a 1-based page, clamped to the item count so that the
        // last page may be partial. Every view is newly created and added.
        int start = (page-1)*pageItemCount;
        int end = page*pageItemCount;
        if(end>mItemTotal)
            end = mItemTotal;
        Log.d(TAG, "add page start:"+start+"->"+end);
        for (int position=start;position<end;position++) {
            View view = obtainView(position, null);
            childViews.put(position, view);
        }
        showKeys();
    }
    
    /**
     * 通过项号获得已创建的项视图
     *
     * @param position
     */
    public View getItemView(int position) {
        return childViews != null ? childViews.get(position) : null;
    }
   
    /**
     * 将某一页的项删除
     * @param page
     */
    public void delPageView(int page){
        // Removes only views that are actually cached, so a page that is not loaded is ignored.
        int start = (page-1)*pageItemCount;
        int end = page*pageItemCount;
        if(end>mItemTotal)
            end = mItemTotal;
        
        for (int position=start;position<end;position++) {
            View view = childViews.get(position);
            if(view!=null){
                removeView(view);
                childViews.remove(position);               
            }            
        }        
        showKeys();
    }
    
    /**
     * 删除一个最旧页面视图，并且将前一个页面加入
     * @param direction
     */
    public void updatePageView(int direction){
        // Called after currentPage has already changed. Moving down, the page two behind is
        // recycled into the page one ahead. For example, arriving at page 4 recycles page 2 into
        // page 5, and moving up mirrors this. Old views are handed out in order as convertViews,
        // and once they run out, obtainView creates and adds new ones.
        int oldPage = 0;
        int cachePage = 0;
        if(direction == PAGE_DOWN){
            cachePage  = currentPage+1;
            oldPage = currentPage-2;
        }else if (direction == PAGE_UP){
            cachePage = currentPage -1;
            oldPage = currentPage+2;
        }
        List<Integer> oldViewPositions = getPageViewPositions(oldPage);
        int oldViewIndex = 0;
        int oldViewSize = oldViewPositions.size();
        
        int start = (cachePage-1)*pageItemCount;
        int end = cachePage*pageItemCount;
        if(end>mItemTotal)
            end = mItemTotal;
        int position = 0;
        for (position=start;position<end;position++) {
            View oldView = null;        
            if(oldViewIndex<oldViewSize){
                int oldViewPosition = oldViewPositions.get(oldViewIndex);
                oldViewIndex++;
                oldView = childViews.get(oldViewPosition);
                childViews.remove(oldViewPosition);
            }
            View view = obtainView(position, oldView);
            childViews.put(position, view);
        }
        //日过老的视图还有剩余，则删除剩余的
        if(oldViewIndex<oldViewSize){
            for (int i=oldViewIndex;i<oldViewSize;i++) {
                position = oldViewPositions.get(i);
                View view = childViews.get(position);
                removeView(view);  
                childViews.remove(position);               
            }
        }
        showKeys();
    }
    
    private List<Integer> getPageViewPositions(int page){
        // Returns the absolute positions of a page, clamped to the item count. The list is empty
        // when the page starts at or beyond the last item.
        int start = (page-1)*pageItemCount;
        int end = page*pageItemCount;
        if(end>mItemTotal)
            end = mItemTotal;
        List<Integer> list = new ArrayList<Integer>();
        for(int i=start;i<end;i++)
            list.add(i);
        return list;
    }
    
    private void showKeys(){
        Set<Integer> set = childViews.keySet();
        String keys ="";
        Iterator<Integer> ite = set.iterator();
        while(ite.hasNext()){
            int key = ite.next();
            keys+=key+",";
        }
    }
    /**
     * 下一页
     */
    protected void nextPage() {
        // Only grids with more than two pages change their cached views. Arriving at page 2 only
        // adds page 3. Arriving at the last page only drops the page two back, since no page
        // follows. Any other move recycles the trailing page into the one ahead. The scroll and
        // the listener call happen for any page count.
        currentPage++;
        if(pageTotal>2){
            if(currentPage==2){
                addPageView(3);
            }else if(currentPage == pageTotal){
                delPageView(pageTotal-2);
            }else{
                updatePageView(PAGE_DOWN);
            }
        }        
        scrollToY(MetroGridView2.PAGE_DOWN);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
        }
    }
    
    /**
     * 上一页
     */
    protected void previousPage() {     
        // Mirrors nextPage. Arriving at the second-to-last page restores the page two back that
        // was dropped at the end, and arriving at page 1 drops page 3.
        currentPage--;
        if(pageTotal>2){
            if(currentPage == pageTotal-1){
                addPageView(pageTotal-2);
            }else if(currentPage == 1){
                delPageView(3);
            }else{
                updatePageView(PAGE_UP);
            } 
        }       
        scrollToY(MetroGridView2.PAGE_UP);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
        }
    }
    
    
    /**
     * Scrolls by exactly one pageLayoutHeight over 500 ms, upward for PAGE_UP, so each page lands
     * where getTopPos placed it. postInvalidate leads to computeScroll, which steps the animation.
     */
    protected void scrollToY(int direction) {
        if(direction == PAGE_DOWN){
            mScroller.startScroll(0, getScrollY(), 0, (int) pageLayoutHeight, 500);
        }else if(direction == PAGE_UP){
            mScroller.startScroll(0, getScrollY(), 0, -((int) pageLayoutHeight), 500);
        }
        postInvalidate();
    }
    
   
    private void animUp(View view) {
        // bringToFront makes the enlarged item draw above its neighbours, which would otherwise
        // overlap it once it is scaled to 1.1.
        if (view != null && mScaleable) {
            scaleOut(view);
            view.bringToFront();
        }
    }
    
    private void animDown(View view) {
        if (view != null && mScaleable) {
            scaleIn(view);
        }
    }
    
    private void scaleOut(View itemView) {
        // Cancelling the previous grow animator means only one item is growing at a time.
        if (mUpAnimator != null) {
            mUpAnimator.cancel();
        }
        mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, mScaleOutX, mScaleOutY);
        mUpAnimator.setDuration(mScaleOutDuration);       
        mUpAnimator.start();
    }
    
    private void scaleIn(View itemView) {
        if (itemView == null) {
            return;
        }
        // Cancels any grow animation still running, so that it cannot push this item back up while
        // it shrinks.
        if (mUpAnimator != null) {
            mUpAnimator.cancel();
        }
        mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(itemView, mScaleInX, mScaleInY);
        mDownAnimator.setDuration(mScaleInDuration);
        mDownAnimator.start();
    }
    
    private void zoomAnim(View view, float fromX, float toX, float fromY, float toY, int duration, boolean fillAfter,
            Animation.AnimationListener animListener) {
        if (mUseAnim) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(duration);
            scaleAnimation.setFillAfter(fillAfter);
            scaleAnimation.setAnimationListener(animListener);
            view.startAnimation(scaleAnimation);
        }
    }
    
   
    
    /**
     * 视图滚动
     */
    @Override
    public void computeScroll() {
        // Runs on each redraw while the Scroller is active, and posts another invalidate until the
        // scroll reaches its end.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
   
    
    /**
     * 将自己组件加入到父组件时记录初始化
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // Registers only when no observer exists, which avoids a second registration after
        // setAdapter has already added one. The item count is refreshed in case the adapter
        // changed while the view was detached.
        if (mAdapter != null && mDataSetObserver == null) {
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            mOldItemCount = mItemTotal;
            mItemTotal = mAdapter.getCount();
        }
    }
    
    /**
     * 将自己从父组件中删除时释放Adapter
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the observer allows onAttachedToWindow to register a new one if the view is
        // attached again.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
    }
    
    /**
     * 设置高亮默认选中位置的项号
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // On gaining focus, the stored selection is re-applied with no page scroll. On losing
        // focus, its highlight and scale are removed.
        if (gainFocus) {
            setSelect(mSelectPos, PAGE_DEFAULT);
            if (initWidget) {
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onItemSelect(this, childViews.get(mSelectPos), mSelectPos);
                }
                initWidget = false;
            }
        } else {
            clearSelect(mSelectPos);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    /**
     * 获取当前的adapter
     * 
     * @return the current adapter
     */
    public MetroAdapter getAdapter() {
        return mAdapter;
    }
    
    /**
     * 设置对应的Adapter，并重置数据
     */
    public void setAdapter(MetroAdapter adapter) {
        //释放原先adapter的observer
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Views and scroll state are reset before the new adapter is attached. mOldItemCount is
        // therefore 0 here, because resetData has just zeroed mItemTotal.
        initWidget = true;
        resetView();
        resetData();
        mAdapter = adapter;
        if (mAdapter != null) {
            mOldItemCount = mItemTotal;
            mItemTotal = mAdapter.getCount();
            mDataSetObserver = new AdapterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);          
        }          
        layoutChildren();
    }
    /**
     * 设置获得焦点监听器
     *
     * @param listener
     */
    public void setOnItemFocusListener(MetroItemFocusListener listener) {
        mOnItemFocusListener = listener;
    }
    
    /**
     * 设置选择监听器
     * 
     * @param listener
     */
    public void setOnItemSelectListener(MetroItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }
    
    /**
     * 设置项点击监听器
     * 
     * @param listener
     */
    public void setOnItemClickListener(MetroItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    /**
     * 设置页翻页监听器
     * 
     * @param listener
     */
    public void setOnPageChangeListener(MetroPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }
    
    /**
     * 设置边界状态监听器
     * 
     * @param listener
     */
    public void setOnPositionListner(MetroOnPositionListener listener) {
        mOnPositionListener = listener;
    }
    
    

    

    public void setOnMoveToListener(OnMoveToListener mMoveToListener) {
        this.mMoveToListener = mMoveToListener;
    }

    /**
     * 设置选中项，并按翻页方向移动焦点
     */
    private void setSelect(int position, int scroll) {
        // setSelect(int) first reports a move-to with offset 0. This second report passes the same
        // signed distance that scrollToY scrolls, but only when a page change started with this
        // key press.
        setSelect(position);
        View itemView = getItemView(position);
        if (itemView != null) {
            switch (scroll) {
            case PAGE_UP:
                focusMoveTo(itemView, (int) -pageLayoutHeight);
                break;
            case PAGE_DOWN:
                focusMoveTo(itemView, (int) pageLayoutHeight);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 通过 keyevent 设置默认选中的项号
     *
     * @param position
     */
    public void setSelect(int position) {
        // Skips the clear when the selection is unchanged or invalid (-1). The move-to and focus
        // listeners are called even when the target view is not cached, in which case they receive
        // null.
        if (mSelectPos != position && mSelectPos != INVALID_POSITION) {
            clearSelect(mSelectPos);
        }
        if (mColumns>0) {
            currentRow = (position + mColumns) / mColumns;
        }
        mSelectPos = position;
        View starItem = childViews.get(position);
        if (starItem != null) {
            starItem.setSelected(true);
        }
        focusMoveTo(starItem, 0);
        if (mOnItemFocusListener != null) {
            mOnItemFocusListener.onItemFocus(this, starItem, mSelectPos, mItemTotal);
        }
        animUp(starItem);
    }
    
    /**
     * 根据项号清除选中的项
     * 
     * @param position
     */
    public void clearSelect(int position) {
        // animDown ignores a null view, so clearing a position that is not cached only has no
        // visual effect.
        View starItem = childViews.get(position);
        if (starItem != null) {
            starItem.setSelected(false);
        }
        animDown(starItem);
    }
    
    /**
     * 触发点击事件
     *
     * @param view
     * @param position
     * @return
     */
    public boolean performItemClick(View view, int position) {
        // Returns true only when a click listener is set. The accessibility click event is sent
        // before the listener runs.
        boolean handled = false;
        if (mOnItemClickListener != null) {
            handled = true;
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            mOnItemClickListener.onItemClick(this, view, position);
        }
        return handled;
    }
    
    private boolean handleItemClick() {
        boolean handled = false;
        // The range check excludes -1 after an invalidation, as well as positions past the
        // adapter's current count. Even when the view is not cached, the key still counts as
        // handled.
        if (mSelectPos >= 0 && mAdapter != null && mSelectPos < mAdapter.getCount()) {
            View view = getItemView(mSelectPos);
            if (view != null) {
                performItemClick(view, mSelectPos);
                view.setPressed(false);
            }
            setPressed(false);
            handled = true;
        }
        return handled;
    }
    
    /**
     * 分页键盘事件处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        boolean focused = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Keys are only acted on once the previous page scroll has finished. During a scroll,
            // D-pad keys are consumed so the selection cannot outrun the viewport.
            if (mScroller.isFinished()) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    focused = super.dispatchKeyEvent(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    int newPosUp = mSelectPos - mColumns;
                    //如果新位置是负数，则不动
                    if (newPosUp >= 0){
                            boolean hasScroll = false;
                            //每屏只有一行或当前行是屏内首行时，向上翻页（第一行除外）
                            if (pageRowCount == 1||currentRow%pageRowCount==1) {
                                if (currentRow > 1){
                                    previousPage();
                                    hasScroll = true;
                                }
                            }
                            // setSelect below recomputes currentRow from newPosUp, so the row
                            // always ends up matching the selected item.
                            currentRow--;
                            if(hasScroll){
                                setSelect(newPosUp, PAGE_UP);
                            }else{
                                setSelect(newPosUp, PAGE_DEFAULT);
                            }
                    } else {
                        focused = super.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mSelectPos < mItemTotal - 1) {
                        int newPosDown = mSelectPos + mColumns;
                        Log.d("TTT", "@newPosDown:"+newPosDown);
                        //如果新位置加行数小于总条数
                        if (newPosDown < mItemTotal) {
                            boolean hasScroll = false;
                            // The selection is on the last row of its page, so moving down needs
                            // the next page.
                            if (currentRow % pageRowCount == 0) {
                                nextPage();
                                hasScroll = true;
                            }
                            currentRow++;
                            if(hasScroll){
                                setSelect(newPosDown, PAGE_DOWN);
                            }else{
                                setSelect(newPosDown, PAGE_DEFAULT);
                            }
                        } else  if (currentRow < rowTotal) {
                            // The row below exists but is shorter than this column, so the
                            // selection jumps to the last item. For example, with 17 items in 5
                            // columns and the selection at 12, position 17 does not exist, row 3
                            // is less than 4, and the selection moves to item 16, turning the page
                            // first when more pages remain.
                            boolean hasScroll = false;
                            if (currentPage < pageTotal) {
                                nextPage();
                                hasScroll = true;
                            }
                            if(hasScroll){
                                setSelect(mItemTotal - 1, PAGE_DOWN);
                            }else{
                                setSelect(mItemTotal - 1, PAGE_DEFAULT);
                            }
                        } else {
                            focused = super.dispatchKeyEvent(event);
                        }
                    } else {
                        focused = super.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSelectPos > 0 && mColumns > 1) {                     
                        // In the first column, pressing left wraps to the last item of the
                        // previous row, using the same page-up rule as the up key. When left-key
                        // wrapping is disabled, the key is passed on instead.
                        if ((mSelectPos+1)%mColumns==1) {
                            if (mUseLeftKeyEvent) {
                                boolean hasScroll = false;
                                if (pageRowCount == 1||currentRow%pageRowCount==1) {
                                    if (currentRow > 1){
                                        previousPage();
                                        hasScroll = true;
                                    }
                                }
                                currentRow--;
                                int newPosLeft = mSelectPos - 1;
                                if(hasScroll){
                                    setSelect(newPosLeft, PAGE_UP);
                                }else{
                                    setSelect(newPosLeft, PAGE_DEFAULT);
                                }
                            } else {
                                focused = super.dispatchKeyEvent(event);
                            }
                        }else {
                            int newPosLeft = mSelectPos - 1;
                            setSelect(newPosLeft, PAGE_DEFAULT);
                        }
                    } else {
                        // Position 0 has nothing before it, so the front-edge listener is told
                        // before the key is passed on.
                        if (mSelectPos == 0) {
                            if (mOnPositionListener != null) {
                                mOnPositionListener.onReachFront();
                            }
                        }
                        focused = super.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSelectPos < mItemTotal - 1) {
                        // In the last column, pressing right wraps to the first item of the next
                        // row, turning the page when leaving a page's last row. When right-key
                        // wrapping is disabled, the key is passed on.
                        if ((mSelectPos+1)%mColumns == 0) {
                            if (mUseRightKeyEvent) {
                                boolean hasScroll = false;
                                if (currentRow%pageRowCount==0){
                                    nextPage();
                                    hasScroll = true;
                                }
                                int newPosRight = mSelectPos + 1;
                                //noinspection UnusedAssignment
                                currentRow++;
                                if(hasScroll){
                                    setSelect(newPosRight, PAGE_DOWN);
                                }else{
                                    setSelect(newPosRight, PAGE_DEFAULT);
                                }
                            } else {
                                focused = super.dispatchKeyEvent(event);
                            }
                        } else {
                            int newPosRight = mSelectPos + 1;
                            setSelect(newPosRight, PAGE_DEFAULT);
                        }
                    } else {
                        // The tail listener fires only when the last item also sits in the last
                        // column, that is, when the final row is full.
                        if (mSelectPos == mItemTotal - 1 && (mSelectPos + 1) % mColumns == 0) {
                            if (mOnPositionListener != null) {
                                mOnPositionListener.onReachTail();
                            }
                        }
                        focused = super.dispatchKeyEvent(event);
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handleItemClick();
                    break;
                default:
                    focused = super.dispatchKeyEvent(event);
                    break;
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Consumed without moving, as described at the scroll check above.
                    focused = true;
                } else {
                    focused = super.dispatchKeyEvent(event);
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // After each D-pad release, the select listener receives whatever position the key
            // press settled on.
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onItemSelect(this, childViews.get(mSelectPos), mSelectPos);
                }
                break;
            }
            focused = super.dispatchKeyEvent(event);
        } else {
            focused = super.dispatchKeyEvent(event);
        }
        return focused;
    }
    
    private class AdapterDataSetObserver extends DataSetObserver {
        private Parcelable mInstanceState = null;
        
        @Override
        public void onChanged() {
            mOldItemCount = mItemTotal;
            mItemTotal = getAdapter().getCount();
            // A saved state is restored only when ids are stable and the adapter goes from empty
            // to non-empty, which is the case after an invalidation.
            if (getAdapter().hasStableIds() && mInstanceState != null && mOldItemCount == 0 && mItemTotal > 0) {
                onRestoreInstanceState(mInstanceState);
                mInstanceState = null;
            }
            // Overwritten again here, so the old count no longer differs from the current one once
            // layoutChildren runs.
            mOldItemCount = mItemTotal;          
            layoutChildren();
        }
        
        private void refreshViewData() {
            if (childViews == null) {
                return;
            }
                    
            Set<Integer> set = childViews.keySet();
            Iterator<Integer> ite = set.iterator();
            while (ite.hasNext()) {
                int key = ite.next();
                View cacheItemView = childViews.get(key);
                mAdapter.getView(key, cacheItemView, null);
            }
        }

        @Override
        public void onInvalidated() {
            // The state is saved only for stable-id adapters, because only then can it be matched
            // to items after the data returns.
            if (getAdapter().hasStableIds()) {
                mInstanceState = onSaveInstanceState();
            }
            // Data is invalid so we should reset our state
            mOldItemCount = mItemTotal;
            mItemTotal = 0;
            // Setting -1 marks the selection invalid, so setSelect will not try to clear a stale
            // item and handleItemClick will ignore clicks.
            mSelectPos = -1;
            requestLayout();
        }
    }
    
    /**
     * 通过项号获得项视图
     *
     * @param position
     */
    public View getChildByPosition(int position) {
        return childViews.get(position);
    }
    
    /**
     * Does nothing without a move-to listener. The listener receives the scale the item will reach
     * (1.1 when scaling is on, otherwise 1.0) together with the vertical offset.
     */
    protected void focusMoveTo(View view, int offSet) {
        if (mMoveToListener!=null) {
            if (mScaleable) {
                mMoveToListener.onMoveTo(view, SCALE_RATE, 0, offSet, true);
            } else {
                mMoveToListener.onMoveTo(view, START_RATE, 0, offSet, true);
            }
        }

    }

    /**
     * Returns the selected item's view, or null when that position has no cached view.
     */
    @Override
    protected View getCurrItemView() {
        return getItemView(mSelectPos);
    }
}
