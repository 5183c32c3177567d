/*
 * Shows adapter-supplied item views as a D-pad-driven grid of fixed-size cells that scrolls
 * vertically one page at a time. initPageItemTotal works out rows per page, columns and totals
 * from the layout size. layoutChildren or updateChildren then build or rebind the first two pages
 * into childViews, keyed by adapter position. On each page change, nextPage and previousPage add,
 * delete or recycle whole pages so that at most three pages stay attached, then scroll the
 * Scroller by one page height. setSelect and clearSelect track mSelectPos, scale the focused view
 * and report it to the listeners; a delayed Handler message ends the scrolling state and rebinds
 * the visible page.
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
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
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
import cn.evvevo.v1_5.callback.MetroScrollStatusListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MetroGridView extends CreatedFrameLayout{
	protected static final String TAG = "MetroGridView";
	
	protected static final int INVALID_POSITION = -1;
	
	/**
	 * Focus scale factors passed to the move-to listener: SCALE_RATE when scaling is enabled,
	 * START_RATE otherwise.
	 */
	protected static final float START_RATE = 1.0f;
	protected static final float SCALE_RATE = 1.1f;
	
	/**
	 * Delay before the scroll-status message fires; updatedCurrPageItemViewData reposts it on
	 * every page change, so only the last change within one second triggers a rebind.
	 */
	protected static final long UPDATE_ON_ITEM_SELECT_DELAY_TIME = 1000L;
	
	protected static final long UPDATE_SCROLL_STATUS_DELAY_TIME = 1000L;
	
	protected static final int HANDLE_MSG_UPDATE_SCROLL_STATUS = 1;
	
	protected static final int HANDLE_MSG_ITEM_SELECT_STATUS = 2;
	
	protected static final int PAGE_DEFAULT = 0;
	
	protected static final int PAGE_UP = 1;
	
	protected static final int PAGE_DOWN = 2;
	
	protected static final int PAGE_ROWS_TOTAL = 3;
	
	protected static final int CHACE_PAGE_TOTAL = 3;
	
	/* 滑动效果时间 */
	protected static final int SCROLL_DURATION = 350;
	
	protected static final int ANIM_DURATION_LONG = 200;
	
	protected static final int ANIM_DURATION_SHORT = 0;
	
	/**
	 * Usable height in pixels, taken from the layout params or the screen dimension, minus the
	 * scale margin when scaling is on.
	 */
	private int layoutHeight;
	
	private int layoutWidth;
	
	protected int mItemWidth;
	
	protected int mItemHeight;
	
	protected int mItemSpace;
	
	protected int mItemRowSpace;
	
	protected int mColumns;
	
	/* 适配器对象 */
	protected MetroAdapter mAdapter;
	
	protected AdapterDataSetObserver mDataSetObserver;
	
	protected OnMoveToListener mMoveToListener;
	
	/*支持动画效果*/
	protected boolean mUseAnim = true;

	/*每页有多少view*/
	protected int pageItemCount;
	
	/*每页有多少行*/
	protected int pageRowCount;
	
	/*总的view数量*/
	protected int mItemTotal;

	/*之前的view数量*/
	protected int mOldItemCount;
	
	protected int rowTotal;
	
	/*总的view 页数*/
	protected int pageTotal;
	
	/*左键做处理*/
	protected boolean mUseLeftKeyEvent = true;
	
	/*右键做处理*/
	protected boolean mUseRightKeyEvent = true;
	
	/*上键做处理*/
	protected boolean mUseUpKeyEvent = true;
	
	/*下键做处理*/
	protected boolean mUseDownKeyEvent = true;
	
	/* 选择效果 */
	protected Drawable mSelector = null;
	
	/*支持缩放动画的焦点功能*/
	protected boolean mScaleable;
	
	/*通过本身缩放*/
	protected boolean  mScaleSelf;
	
    /**
     * Offsets that keep a cell scaled by 1.1 about its centre inside the view: half of the 10%
     * growth, rounded up. For example, a 216px item gives ceil(10.8) = 11.
     */
    protected int mLeftStart;
	
	protected int mTopStart;
	
	/* 选择的当前position */
	protected int mSelectPos = 0;
	
	/**
	 * One-based page and row of the selection. The key handler compares them with pageRowCount to
	 * decide when to turn the page.
	 */
	protected int currentPage = 1;
	
	protected int currentRow = 1;
	
	/**
	 * Height of one page including the scale margin. getTopPos stacks pages at this interval and
	 * scrollToY moves by exactly this much, so the two must stay equal.
	 */
	private float pageLayoutHeight;

	/* 选择项发生变化通知接口 */
	protected MetroItemFocusListener mOnItemFocusListener;
	
	/* 选择事件监听器 */
	protected MetroItemSelectListener mOnItemSelectListener;
	
	protected MetroPageChangeListener  mOnPageChangeListener;
	
	protected MetroOnPositionListener  mOnPositionListener;
	
	/* 选择项点击监听器 */
	protected MetroItemClickListener mOnItemClickListener;
	
	protected MetroScrollStatusListener mScrollStatusListener;
	
	/**
	 * Shared value holders for the scale animators: grow from 1.0 to 1.1 on selection, shrink back
	 * on deselection.
	 */
	private  PropertyValuesHolder mScaleOutX = PropertyValuesHolder.ofFloat("scaleX", 1.0f,1.1f);
	
	private  PropertyValuesHolder mScaleOutY = PropertyValuesHolder.ofFloat("scaleY", 1.0f,1.1f);
	
	private  PropertyValuesHolder mScaleInX = PropertyValuesHolder.ofFloat("scaleX", 1.1f,1.0f);
	
	private  PropertyValuesHolder mScaleInY = PropertyValuesHolder.ofFloat("scaleY", 1.1f,1.0f);
	
	private ObjectAnimator mUpAnimator;
	
	private ObjectAnimator mDownAnimator;
	
	private long mScaleOutDuration = 200L;
	
	private long mScaleInDuration = 100;
	
	private Interpolator mSaleOutInterpolator = new LinearInterpolator();
	
	private Interpolator mSaleInInterpolator = new AccelerateDecelerateInterpolator();
	
	/*当前已显示的view集合*/
	@SuppressLint("UseSparseArrays")
	protected Map<Integer,View> childViews = new TreeMap<Integer,View>(
		new Comparator<Integer>() {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs - rhs;
		}
	});
	
	protected Scroller mScroller;
	
	/**
	 * Set when a page turn starts and cleared only by the delayed Handler message, so it stays
	 * true for about one second after the last turn.
	 */
	private boolean mScrolling = false;
	
	@SuppressWarnings("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Runs once the page-turn debounce expires: notifies the end of scrolling, then
			// rebinds the views of the current page.
			case HANDLE_MSG_UPDATE_SCROLL_STATUS:
				mScrolling = false;
				if(mScrollStatusListener!=null)mScrollStatusListener.stopScroll();
				refreshViewData();
				break;
			default:
				break;
			}
		}
	};
	
	public MetroGridView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
		mScroller = new Scroller(context);
	}
	
	/**
	 * Reads sizes, spacing, key-handling switches and scale options from XML; unset sizes fall
	 * back to 216px items and 7px gaps.
	 */
	public MetroGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MetroGridView);
			mColumns = a.getInt(R.styleable.MetroGridView_metro_columns, 0);
			mSelector = a.getDrawable(R.styleable.MetroGridView_glv_focus_drawable);
			mItemWidth = a.getDimensionPixelSize(R.styleable.MetroGridView_metro_item_width, 216);
			mItemHeight = a.getDimensionPixelSize(R.styleable.MetroGridView_metro_item_height, 216);
			mItemSpace = a.getDimensionPixelSize(R.styleable.MetroGridView_metro_hspace, 7);
			mItemRowSpace = a.getDimensionPixelSize(R.styleable.MetroGridView_metro_vspace,7);
			mUseAnim = a.getBoolean(R.styleable.MetroGridView_use_anim, true);
			mUseLeftKeyEvent = a.getBoolean(R.styleable.MetroGridView_use_leftbtn, true);
			mUseRightKeyEvent = a.getBoolean(R.styleable.MetroGridView_use_rightbtn, true);
			mUseUpKeyEvent = a.getBoolean(R.styleable.MetroGridView_use_upbtn, true);
			mUseDownKeyEvent = a.getBoolean(R.styleable.MetroGridView_use_downbtn, true);
			mScaleable = a.getBoolean(R.styleable.MetroGridView_scaleable, true);
			mScaleSelf = a.getBoolean(R.styleable.MetroGridView_scaleself,false);
			a.recycle();
		}
		Log.d(TAG, "mUseDownKeyEvent:"+mUseDownKeyEvent);
		// The start offsets stay 0 when neither scale mode is on, so cells then begin flush at the
		// left and top.
		if(mScaleable || mScaleSelf){
			mLeftStart = (int) Math.ceil(mItemWidth*0.1f/2.0f);
			mTopStart = (int) Math.ceil(mItemHeight*0.1f/2.0f);
		}
		mScroller = new Scroller(context);
		
	}
	
	public boolean isScrolling() {
		return mScrolling;
	}
	
	/**
	 * Removes the children before clearing the map, so no view stays attached without a key that
	 * could later remove it.
	 */
	protected void resetView(){
		resetData();
		removeAllViewsInLayout();
		childViews.clear();
	}
	
	private boolean initWidget;
	
	/**
	 * Restores page, row and selection to their first values and re-reads the item count. It also
	 * animates the scroll from the current Y back to 0 over SCROLL_DURATION. initWidget makes the
	 * next focus gain report the initial selection once.
	 */
	public void resetData() {
		resetStatus();
		initWidget = true;
		currentRow = 1;
		currentPage = 1;
		rowTotal = 0;
		mSelectPos = 0;
		if (mAdapter != null) {
			mItemTotal = mAdapter.getCount();
		} else {
			mItemTotal = 0;
		}
		mScroller.startScroll(0, getScrollY(), 0,-getScrollY(), SCROLL_DURATION);
	}
	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		initPageItemTotal();
		int count = pageItemCount*2;
		if(count>mItemTotal)count=mItemTotal;
		Log.d(TAG, "@layoutChildren1:"+count);
		Log.d(TAG, "layoutChildren");
		for (int i = 0; i < count; i++) {
			View view = obtainView(i,null);
			childViews.put(i,view);
		}
		Log.d(TAG, "layoutChildren e");
		if(mOnPageChangeListener!=null)mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
	}
	
	/**
	 * Rebinds after a data change without recreating views. Existing views, in ascending key
	 * order, serve as convertViews for positions 0..count-1, and surplus views are removed. The
	 * keys are copied to an array first because the map is changed inside the loop.
	 */
	protected void updateChildren(){
		super.layoutChildren();
		initPageItemTotal();
		int count = pageItemCount*2;
		if(count>mItemTotal)count=mItemTotal;
		Log.d(TAG, "@layoutChildren2:"+count);
		Set<Integer> keySet = childViews.keySet();
		Object[] keys = keySet.toArray();
		int size = keys.length;
		for (int i = 0; i < count; i++) {
			if(i<size){
				// Sorted distinct keys give keys[i] >= i, so putting position i never overwrites a
				// key still to be visited.
				int key = (Integer) keys[i];
				View convertView = childViews.get(key);
				// With a non-null convertView, obtainView skips addView, because the view is
				// already a child.
				View view = obtainView(i,convertView);
				childViews.put(i,view);
				if(key!=i){
					childViews.remove(key);
				}
			}else{
				View view = obtainView(i,null);
				childViews.put(i,view);
			}
			
		}
		if(count<size){
			for (int i = count; i < size; i++) {
				int key = (Integer) keys[i];
				removeView(childViews.get(key));
				childViews.remove(key);
			}
		}
	}
	
	/**
	 * Derives the page grid. Example: height 720 with scaling and 216px items with 7px gaps gives
	 * 720 - 21 = 699. 699 / 223 = 3 rows, remainder 30, which is too small for another row. The
	 * page height is 3*216 + 2*7 + 21 = 683. Width 1280 gives 5 columns, so 15 items per page; 32
	 * items give 3 pages and 7 rows. The layout must fit at least one row and one column, or the
	 * page division divides by zero.
	 */
	private void initPageItemTotal(){
		layoutHeight = getLayoutParams().height;
		layoutWidth = getLayoutParams().width;
		if (layoutHeight <= 0) {
			layoutHeight = getResources().getDimensionPixelOffset(R.dimen.screen_heigth);
		}
		if (layoutWidth <= 0) {
			layoutWidth = getResources().getDimensionPixelOffset(R.dimen.screen_width);
		}
		if(mScaleable || mScaleSelf){
			layoutHeight -= (int)(mItemHeight*0.1f);
		}
		pageRowCount = layoutHeight / (mItemHeight + mItemRowSpace);
		int remainder = layoutHeight % (mItemHeight + mItemRowSpace);
		// The last row needs no trailing gap. For example, height 440 is 1 row with remainder 217,
		// which still fits a 216px item, so it becomes 2 rows.
		if(remainder>=mItemHeight){
			pageRowCount++;
		}
		pageLayoutHeight = pageRowCount*mItemHeight+(pageRowCount-1)*mItemRowSpace;
		if(mScaleable || mScaleSelf){
			pageLayoutHeight += (int)(mItemHeight*0.1f);
		}
		Log.d(TAG, "initPageItemTotal:"+pageRowCount);
		// Columns are computed only when XML gave none, and they are kept after the first
		// computation.
		if(mColumns==0) mColumns = layoutWidth / (mItemWidth +mItemSpace);
		pageItemCount = pageRowCount*mColumns;
		// Ceiling divisions: 32 items at 15 per page give 3 pages, and at 5 columns give 7 rows.
		pageTotal =  (mItemTotal+pageItemCount-1)/pageItemCount;
		rowTotal   =  (mItemTotal+mColumns-1)/mColumns;
	}
	
	
	/**
	 * Binds the view through the adapter, positions it by margins, and attaches it only when it is
	 * new. The click listener captures this position, so a recycled view is always rebound here to
	 * get its new position.
	 */
	protected View obtainView(final int position, View convertView) {
		View view = mAdapter.getView(position, convertView, this);
		layout(position,view);
		if(convertView==null){
			addView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleItemClick(position);
			}
		});
		return view;
	}
	
	/**
	 * Column index times cell pitch plus the start offset. For example, position 7 with 5 columns
	 * is column 2, so 11 + 2*216 + 2*7 = 457.
	 */
	public float getLeftPos(int position){
		int num = position%mColumns;
		return mLeftStart + mItemWidth*num+mItemSpace*num;
	}
	
	/**
	 * Computes the one-based grid row, its page, and its row within that page. Example with 5
	 * columns and 3 rows per page: position 17 is row 4 on page 2, top row of that page, so Y =
	 * 683*1 + 11 + 0 = 694.
	 */
	public float getTopPos(int position) {
		int row = (mColumns + position) / mColumns;
		int page = (pageRowCount+ row - 1) / pageRowCount;
		int topRow = row - (pageRowCount * (page - 1));
		float fromY = pageLayoutHeight*(page - 1)+mTopStart + (topRow - 1)* (mItemHeight + mItemRowSpace);
		return fromY;
	}
	
	/**
	 * Places the child by top and left margins inside the FrameLayout rather than by setting its
	 * position directly.
	 */
	private void layout(int position, View view) {
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mItemWidth,mItemHeight);
		lp.gravity = Gravity.TOP;
		float left = getLeftPos(position);
		float top  = getTopPos(position);
		lp.setMargins((int)left, (int)top, 0, 0);
		view.setLayoutParams(lp);
	}
	
	/**
	 * 追加page view数据
	 * @param page
	 */
	public void addPageView(int page){
		// Page numbers are one-based. For example, page 3 with 15 per page and 32 items adds
		// positions 30 and 31.
		int start = (page-1)*pageItemCount;
		int end   = page*pageItemCount;
		if(end>mItemTotal)end = mItemTotal;
		Log.d(TAG, "add page start:"+start+"->"+end);
		for (int i = start; i < end; i++) {
			View view = obtainView(i, null);
			childViews.put(i, view);
		}
		showKeys();
	}
	
	/**
	 * 获取item view
	 * @param position
	 * @return
	 */
	public View getItemView(int position){
		return childViews!=null?childViews.get(position):null;
	}
	
	/**
	 * 删除page view数据
	 * @param page
	 */
	public void delPageView(int page){
		// Missing views are skipped, so deleting a page that is only partly attached is harmless.
		int start = (page-1)*pageItemCount;
		int end   = page*pageItemCount;
		if(end>mItemTotal)end = mItemTotal;
		for (int i = start; i < end; i++) {
			View view = childViews.get(i);
			if(view!=null){
				removeView(view);
				childViews.remove(i);
			}
		}
		showKeys();
	}
	
	/**
	 * 更新页数据
	 * @param type
	 */
	public void updatePageView(int type){
		// currentPage has already been moved when this runs. Going down from 2 to 3 adds page 4
		// and frees page 1; going up from 4 to 3 adds page 2 and frees page 5. The three-page
		// window stays centred on the current page.
		int delpage = 0;
		int addpage = 0;
		if(type==PAGE_DOWN){
			addpage = currentPage+1;
			delpage = currentPage-2;
		}else if(type==PAGE_UP){
			addpage = currentPage-1;
			delpage = currentPage+2;
		}
		List<Integer> delkeys = getPageViewPositions(delpage);
		int m = 0;
		int size = delkeys.size();
		int start = (addpage-1)*pageItemCount;
		int end   = addpage*pageItemCount;
		if(end>mItemTotal)end = mItemTotal;
		// Views of the freed page are reused one by one as convertViews for the new page, and any
		// left over are removed below. A short last page therefore detaches the surplus views.
		for (int i=start; i < end; i++) {
			View convertView = null;
			if(m<size){
				int delkey = delkeys.get(m);
				m++;
				convertView = childViews.get(delkey);
				childViews.remove(delkey);
			}
			View view = obtainView(i, convertView);
			childViews.put(i, view);
		}
		if(m<size){
			for (int i = m; i < size; i++) {
				int delkey = delkeys.get(i);
				View view = childViews.get(delkey);
				removeView(view);
				childViews.remove(delkey);
			}
		}
		showKeys();
	}
	
	/**
	 * 获取Page数据集合
	 * @param page
	 * @return
	 */
	private List<Integer> getPageViewPositions(int page){
		int start = (page-1)*pageItemCount;
		int end   = page*pageItemCount;
		if(end>mItemTotal)end = mItemTotal;
		List<Integer> pages = new ArrayList<Integer>();
		for (int i = start; i < end; i++) {
			pages.add(i);
		}
		return pages;
	}
	
	/**
	 * 显示当前view集合
	 */
	private void showKeys(){
		Set<Integer> keys = childViews.keySet();
		String str = "";
		Iterator<Integer> ite = keys.iterator();
		while(ite.hasNext()){
			int key = ite.next();
			str +=key+",";
		}
		Log.d(TAG, "@showKeys:"+str);
	}
	
	/**
	 * Window upkeep runs only with more than two pages, since layoutChildren already built both
	 * pages otherwise. Reaching page 2 adds page 3. Reaching the last page drops pageTotal-2,
	 * leaving two pages. Any other page recycles the oldest page.
	 */
	protected void nextPage(){
		mScrolling = true;
		if(mScrollStatusListener!=null)mScrollStatusListener.startScroll();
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
		scrollToY(PAGE_DOWN);
		if(mOnPageChangeListener!=null)mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
		updatedCurrPageItemViewData();
	}
	
	
	
	/**
	 * Mirrors nextPage. Leaving the last page restores pageTotal-2, and reaching page 1 drops page
	 * 3. For 3 pages, going from 3 to 2 adds page 1, and going from 2 to 1 deletes page 3.
	 */
	protected void previousPage(){
		mScrolling = true;
		if(mScrollStatusListener!=null)mScrollStatusListener.startScroll();
		currentPage--;
		if(pageTotal>2){
			if(currentPage==pageTotal-1){
				addPageView(pageTotal-2);
			}else if(currentPage==1){
				delPageView(3);
			}else{
				updatePageView(PAGE_UP);
			}
		}
		scrollToY(PAGE_UP);
		if(mOnPageChangeListener!=null)mOnPageChangeListener.onPageChange(this, currentPage, pageTotal);
		updatedCurrPageItemViewData();
	}
	
	/**
	 * Moves relative to the current scroll Y by one page height. computeScroll then applies the
	 * Scroller offsets frame by frame.
	 */
	protected void scrollToY(int pageDir){
		if(pageDir==PAGE_DOWN){
			mScroller.startScroll(0, getScrollY(), 0,(int)pageLayoutHeight, SCROLL_DURATION);
		}else if(pageDir==PAGE_UP){
			mScroller.startScroll(0, getScrollY(), 0,(int)(-pageLayoutHeight), SCROLL_DURATION);
		}
		postInvalidate();
	}
	
	/* 处理向上动画 */
	private void animUp(View view) {
		if (view != null) {
			if(mScaleable){
				scaleOut(view);
				view.bringToFront();
			}
		}
	}
	
	/* 处理向下动画 */
	private void animDown(View view) {
		if (view != null) {
			if(mScaleable){
				scaleIn(view);
			}
		}	
	}
	
	/* 缩放动画 */
	private void zoomAnim(View view, float xFrom, float xTo,float yFrom, float yTo, int duration, boolean fill,Animation.AnimationListener l) {
		if (mUseAnim) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(xFrom, xTo,yFrom, yTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
			scaleAnimation.setDuration(duration);
			scaleAnimation.setFillAfter(fill);
			scaleAnimation.setAnimationListener(l);
			view.startAnimation(scaleAnimation);
		}
	}

	@Override
	public void computeScroll() {
		// Keeps invalidating until the Scroller reports the animation is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d(TAG, "onAttachedToWindow");
		// Registers only when no observer exists, so a reattach after onDetachedFromWindow does
		// not register twice.
		if (mAdapter != null && mDataSetObserver == null) {
			mDataSetObserver =new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mOldItemCount = mItemTotal;
			mItemTotal = mAdapter.getCount();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
			mDataSetObserver = null;
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,Rect previouslyFocusedRect) {
		Log.d(TAG, "@GridView onFocusChanged:" + gainFocus);
		// Reapplies the stored selection on focus gain. The select listener fires only on the
		// first gain after a reset.
		if (gainFocus) {
			setSelect(mSelectPos, 0);
			if (initWidget) {
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.onItemSelect(this,childViews.get(mSelectPos), mSelectPos);
				}
				initWidget = false;
			}
			
		} else {
			clearSelect(mSelectPos);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	public MetroAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * The observer is moved from the old adapter to the new one. Views are rebuilt from scratch,
	 * and a null adapter leaves the grid empty.
	 */
	public void setAdapter(MetroAdapter adapter) {
		Log.d(TAG, "@setAdapter");
		if (mAdapter != null && mDataSetObserver!= null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		resetView();
		mAdapter = adapter;
		if (mAdapter!= null) {
			resetData();
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			layoutChildren();
		}
		
	}
	
	public void setOnItemFocusListener(
			MetroItemFocusListener focusListener) {
		mOnItemFocusListener = focusListener;
	}
	
	public void setOnItemSelectListener(MetroItemSelectListener selectListener) {
		mOnItemSelectListener = selectListener;
	}

	public void setOnItemClickListener(MetroItemClickListener clickListener) {
		mOnItemClickListener = clickListener;
	}
	
	public void setOnPageChangeListener(MetroPageChangeListener pageChangeListener) {
		mOnPageChangeListener = pageChangeListener;
	}
	
	public void setOnPositionListner(MetroOnPositionListener positionListener) {
		this.mOnPositionListener = positionListener;
	}
	
	public void setOnMoveToListener(OnMoveToListener moveToListener) {
		this.mMoveToListener = moveToListener;
	}
	
	public void setScrollStatusListener(MetroScrollStatusListener scrollStatusListener) {
		this.mScrollStatusListener = scrollStatusListener;
	}
	
	/**
	 * After the normal selection it moves the focus indicator again, offset by one page height in
	 * the scroll direction, so the indicator follows the page scroll.
	 */
	private void setSelect(int position,int type){
		setSelect(position);
		View convertView = getItemView(position);
		if(convertView!=null){
			switch (type) {
			case PAGE_UP:
				focusMoveTo(convertView,(int)-pageLayoutHeight);
				break;
			case PAGE_DOWN:
				focusMoveTo(convertView,(int)pageLayoutHeight);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 选择时调用
	 * @param position
	 */
	public void setSelect(int position) {
		// Deselects the previous item unless the position is unchanged or invalid (-1 after
		// invalidation).
		if (mSelectPos != position && mSelectPos != INVALID_POSITION) {
			clearSelect(mSelectPos);
		}
		// One-based row: position 14 with 5 columns gives row 3.
		if(mColumns>0)currentRow = (mColumns + position) / mColumns;
		mSelectPos = position;
		View startItem = childViews.get(position);
		if (startItem != null) {
			startItem.setSelected(true);
		}
		focusMoveTo(startItem,0);
		if (mOnItemFocusListener != null) {
			mOnItemFocusListener.onItemFocus(this, startItem, mSelectPos,mItemTotal);
		}
		animUp(startItem);
	}

	/**
	 * 清除选择时调用
	 * @param position
	 */
	public void clearSelect(int position) {
		// Records the deselected position in lastPosition, which performItemClick compares with
		// mSelectPos.
		View startItem = childViews.get(position);
		if (startItem != null) {
			startItem.setSelected(false);
			lastPosition = position;
			animDown(startItem);
		}
	}
	
	private int lastPosition;
	
	/**
	 * Fires onItemSelect only when the last cleared position differs from the current one. Returns
	 * true only if a click listener is set.
	 */
	public boolean performItemClick(View view, int position) {
		boolean handled = false;
		boolean dispatchItemClick = true;
		if (mOnItemSelectListener != null && lastPosition!=mSelectPos) {
			mOnItemSelectListener.onItemSelect(this, view, position);
		}
		if (mOnItemClickListener != null) {
			handled = true;
			if (view != null) {
				view.sendAccessibilityEvent(
						AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			if (dispatchItemClick) {
				mOnItemClickListener.onItemClick(this, view, position);
			}
		}
		return handled;
	}
	
	private boolean handleItemClick(int position) {
		boolean handled = false;
		// Rejects the click when the current selection lies outside the adapter range.
		if (mSelectPos < 0|| mAdapter == null || mSelectPos >= mAdapter.getCount()) {	
			return handled;
		}
		View view = getItemView(position);
		if (view != null) {
			// A click on another cell selects it first, so performItemClick receives that
			// position.
			if (position != mSelectPos) {
				setSelect(position);
			}
			performItemClick(view, mSelectPos);
			view.setPressed(false);
		}
		setPressed(false);
		handled = true;
		return handled;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			// Arrow keys are handled only once the Scroller has finished. During a page scroll
			// they are consumed below, so only one page turn runs at a time.
			if(mScroller.isFinished()){
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return super.dispatchKeyEvent(event);
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					handleItemClick(mSelectPos);
					return true;
				case KeyEvent.KEYCODE_DPAD_UP:
					// One row up. The page turns back when leaving the first row of a page other
					// than page 1: row 4 with 3 rows per page gives 4 % 3 == 1. Single-row pages
					// always turn. At the top row the key passes on unless up handling is
					// disabled.
					int newSelPosUp = mSelectPos-mColumns;
					if (newSelPosUp >= 0) {	
						boolean pageLoad = false;
						if(pageRowCount==1 || currentRow%pageRowCount==1){
							if( currentRow>1){
								previousPage();
								pageLoad = true;
							}
						}
						currentRow--;
						if(pageLoad){
							setSelect(newSelPosUp,PAGE_UP);
						}else{
							setSelect(newSelPosUp,PAGE_DEFAULT);
						}
						return true;
					} else {
						if (!mUseUpKeyEvent) {
							return true;
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// In the first column, left wraps to the last cell of the previous row,
					// turning the page when that row is on the previous page. When left handling
					// is disabled there, the key falls through to the parent. At position 0 it
					// reports reaching the front.
					if(mSelectPos>0 && mColumns>1){
						if((mSelectPos+1)%mColumns==1){
							if(mUseLeftKeyEvent){
								boolean pageLoad = false;
								if(pageRowCount==1 || currentRow%pageRowCount==1){
									if( currentRow>1){
										previousPage();
										pageLoad = true;
									}
								}
								currentRow--;
								int newSelPosLeft = mSelectPos-1;
								if(pageLoad){
									setSelect(newSelPosLeft,PAGE_UP);
								}else{
									setSelect(newSelPosLeft,PAGE_DEFAULT);
								}
								return true;
							}
						}else{
							int newSelPosLeft = mSelectPos-1;
							setSelect(newSelPosLeft,PAGE_DEFAULT);
							return true;
						}
					}else if(mSelectPos==0){
						if(mOnPositionListener!=null){
							mOnPositionListener.onReachFront();
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if( mSelectPos < mItemTotal - 1){
						// In the last column, right wraps to the next row. It turns the page when
						// leaving a page's last row: with 5 columns and 3 rows per page, position
						// 14 is row 3, 3 % 3 == 0, so page 2 is shown with 15 selected.
						if((mSelectPos+1)%mColumns==0){
							if (mUseRightKeyEvent) {
								boolean pageLoad = false;
								if(currentRow%pageRowCount==0){
									nextPage();
									pageLoad = true;
								}
								int newSelPosRight = mSelectPos+1;
								currentRow++;
								if(pageLoad){
									setSelect(newSelPosRight,PAGE_DOWN);
								}else{
									setSelect(newSelPosRight,PAGE_DEFAULT);
								}
								return true;
							}
						}else{
							int newSelPosRight = mSelectPos+1;
							setSelect(newSelPosRight,PAGE_DEFAULT);
							return true;
						}
					}else if(mSelectPos == mItemTotal - 1 && (mSelectPos+1)%mColumns==0){
						if(mOnPositionListener!=null){
							mOnPositionListener.onReachTail();
						}
					}
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (mSelectPos < mItemTotal - 1) {	
						// When the cell below is missing but a partial last row exists, the last
						// item is selected instead. For example, with 32 items and 5 columns, down
						// from 28 (row 6) selects 31 and turns the page, because row 7 is on page
						// 3.
						int newSelPosDown = mSelectPos + mColumns;
						Log.d("TTT", "@newPosDown:"+newSelPosDown);
						if (newSelPosDown < mItemTotal) {										
							boolean pageLoad = false;
							if(currentRow%pageRowCount==0){
								nextPage();
								pageLoad = true;
							}
							currentRow++;
							if(pageLoad){
								setSelect(newSelPosDown,PAGE_DOWN);
							}else{
								setSelect(newSelPosDown,PAGE_DEFAULT);
							}
							return true;
							
						} else {
							if(currentRow<rowTotal){
								boolean pageLoad = false;
								if(currentPage<pageTotal){
									nextPage();
									pageLoad = true;
								}
								if(pageLoad){
									setSelect(mItemTotal-1,PAGE_DOWN);
								}else{
									setSelect(mItemTotal-1,PAGE_DEFAULT);
								}
								return true;
							}
						}
					}
					// Reached when down found no target. Disabling down handling keeps focus
					// inside the grid.
					if (!mUseDownKeyEvent) {
						return true;
					}
					break;
				default:
					break;
				}
			}else{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyCode == KeyEvent.KEYCODE_DPAD_UP
						|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					return true;
				}
			}
		} else if (action == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mOnItemSelectListener != null){
					// 确保松开按键的时候才会触发
					mOnItemSelectListener.onItemSelect(this, childViews.get(mSelectPos), mSelectPos);
				}
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Replacing any pending message debounces rapid page turns into one status update a second
	 * after the last turn.
	 */
	private void updatedCurrPageItemViewData(){
		mHandler.removeMessages(HANDLE_MSG_UPDATE_SCROLL_STATUS);
		mHandler.sendEmptyMessageDelayed(HANDLE_MSG_UPDATE_SCROLL_STATUS, UPDATE_ON_ITEM_SELECT_DELAY_TIME);
	}
	
	public View getChildByPosition(int position){
		return childViews.get(position);
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshViewData() {
		Log.d(TAG, "@refreshViewData..");
		if(childViews!=null){
			// Rebinds only the current page's attached views. The adapter's returned view is
			// ignored, so only changes made to the passed view itself take effect.
			int start = (currentPage-1)*pageItemCount;
			int temp = start + pageItemCount;
			if(temp>mItemTotal)temp=mItemTotal;
			Log.d(TAG, "refreshViewData2:"+start+"->"+temp+" "+currentPage);
			for (int i = start; i < temp; i++) {
				View view = childViews.get(i);
				if(view!=null){
					mAdapter.getView(i, view, this);
				}
			}
		}
	}
	
	/**
	 * 设置当前焦点以及移动动画
	 * @param view
	 * @param top
	 */
	private void focusMoveTo(View view,int top){
		if(mMoveToListener!=null){
			// Passes the scale rate matching the enabled scale mode, with no horizontal offset and
			// the given vertical offset.
			if(mScaleable || mScaleSelf){
				mMoveToListener.onMoveTo(view,SCALE_RATE, 0, top, true);
				
			}else{
				mMoveToListener.onMoveTo(view,START_RATE, 0, top, true);
			}
		}
	}
	
	@Override
	protected View getCurrItemView() {
		return getItemView(mSelectPos);
	}
	
	public int getCurrentSelectPosition(){
		return mSelectPos;
		
	}
	
	private void scaleIn(View view){
		if(view!=null){
			// Cancels any running scale-out before shrinking, so the grow animation cannot finish
			// after the shrink.
			if(mUpAnimator!=null)mUpAnimator.cancel();
			mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(view, mScaleInX,mScaleInY);
			mDownAnimator.setDuration(mScaleInDuration);
			mDownAnimator.start();
		}
	}
	
	private void scaleOut(View view){
		if(mUpAnimator!=null)mUpAnimator.cancel();
		mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(view, mScaleOutX,mScaleOutY);
		mUpAnimator.setDuration(mScaleOutDuration);
		mUpAnimator.start();
	}
	
	public void cleanCurrentSelectStatus(){
		clearSelect(mSelectPos);
	}
	
	/**
	 * Resyncs the grid with adapter data. A change resets the selection and scroll, then rebinds
	 * through updateChildren. An invalidation empties the count, clears the selection and requests
	 * layout.
	 */
	private class AdapterDataSetObserver extends DataSetObserver {
		private Parcelable mInstanceState = null;

		@Override
		public void onChanged() {
			Log.d(TAG, "onDataChanged");
			MetroGridView.this.mOldItemCount = MetroGridView.this.mItemTotal;
			MetroGridView.this.mItemTotal = MetroGridView.this.getAdapter().getCount();
			// Saved state is restored only with stable ids and when items come back after an empty
			// count, such as after onInvalidated.
			if (MetroGridView.this.getAdapter().hasStableIds() && mInstanceState != null
					&& MetroGridView.this.mOldItemCount == 0&& MetroGridView.this.mItemTotal > 0) {
				MetroGridView.this.onRestoreInstanceState(mInstanceState);
				mInstanceState = null;
			}
			resetData();
			updateChildren();
		}
		
		@Override
		public void onInvalidated() {
			if (MetroGridView.this.getAdapter().hasStableIds()) {
				mInstanceState = MetroGridView.this.onSaveInstanceState();
			}
			MetroGridView.this.mOldItemCount = MetroGridView.this.mItemTotal;
			MetroGridView.this.mItemTotal = 0;
			MetroGridView.this.mSelectPos = -1;
			MetroGridView.this.requestLayout();
		}

	}

}
