/*
 * Shows adapter items as a single vertical column on a FrameLayout, placing each item view with a
 * top margin and scrolling a page at a time through a Scroller that computeScroll applies. A page
 * holds as many rows as fit in the layout height. Only the current page and its neighbours exist
 * as views, kept in childViews by item position; nextPage and previousPage add, recycle or drop a
 * page's views as the current page changes. dispatchKeyEvent moves the selection with the D-pad,
 * setSelect and clearSelect draw it, and listeners are told of selections, clicks and page
 * changes. A data-set observer rebinds the cached views when the adapter changes, and
 * delCurrentItemView removes the selected item by shifting the later cached views up one slot.
 */
package cn.evvevo.v1_5.widget;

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
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Paged vertical list on a FrameLayout; keeps the item views of up to three pages.
 * 
 */
@SuppressLint("UseSparseArrays")
public class MetroPageListView extends FrameLayout {

	protected static final int PAGE_ROWS_TOTAL = 10;
	protected static final String TAG = "MetroListView";
	protected static final int INVALID_POSITION = -1;
	
	/**
	 * Direction flags for updatePageView, telling it which neighbour page enters the cache;
	 * scrollToY ignores its direction argument.
	 */
	protected static final int DIRECTION_UP = 1;
	protected static final int DIRECTION_DOWN = 2;
	
	/**
	 * A shrink duration of 0 makes an item return to normal size at once, while growing on
	 * selection takes 300 ms.
	 */
	protected static final int ANIM_DURATION_SHORT = 0;
	protected static final int ANIM_DURATION_LONG = 300;
	/**
	 * Scale factors for the selection zoom: the selected item grows from 1 to 1.1 about its
	 * centre.
	 */
	protected static final float START_RATE = 1f;
	protected static final float SCALE_RATE = 1.1f;

	protected static final int SCROLL_DURATION = 500;
	
	protected static final int CACHE_PAGE_TOTAL = 3;
	
	private Context mCtx;
	protected OnItemSelectListener mOnItemSelectListener;
	protected OnItemFocusListener mOnItemFocusListener;
	protected OnPageChangeListener mOnPageChangeListener;
	protected OnItemClickListener mOnItemClickListener;
	protected OnMoveToListener mMoveToListener;
	
	protected AdapterDataSetObserver mDataSetObserver;   //数据监听器
	
	protected MetroAdapter mAdapter;
	
	/**
	 * Position of the selected item; onInvalidated sets it to -1, and resetData puts it back to 0.
	 */
	protected int mSelectPos = 0;   //当前选择的项目位置
	/**
	 * Count before the latest change; the observer checks it for 0 to decide whether to restore
	 * saved state.
	 */
	protected int mOldItemCount ;
	private int mItemCount;
	//是否使用改变focus时的动画效果	
	protected boolean mUseAnim = true; 
	//选择的背景图片
	protected Drawable mSelector = null;
	
	protected int mItemWidth;
	protected int mItemHeight;
	protected int mItemSpace;
	protected int mItemRowSpace;
	
	/**
	 * Offsets of every item from the view's origin; when scaling is on, the constructor replaces
	 * them with half of a 10% zoom margin.
	 */
	protected float mLeftStart;
	protected float mTopStart;
	
	//布局宽度
	private int layoutWidth;
	//布局高度	
	private int layoutHeight;
	//每页项数
	private int pageItemTotal;
	//总页数
	private int pageTotal;
	
	protected Scroller mScroller;
	//key is the position of the item, value is the view.
	@SuppressLint("UseSparseArrays")
	protected Map<Integer, View> childViews = new HashMap<Integer, View>();
	
	/**
	 * Page numbers are 1-based; page 1 scrolls to Y 0.
	 */
	private int currentPage = 1; //初始化显示第一页	
	
	/**
	 * Position whose page initUI opens on; it only takes effect on the next rebuild.
	 */
	private int initPosition = 0;
	
	private boolean mScaleable;
	
	/**
	 * Item size, spacing, selector, start offsets and the animation and scaling flags come from
	 * the MetroGridView attribute set; width and height default to 216 px.
	 */
	public MetroPageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs,
					R.styleable.MetroGridView);
			mSelector = arr.getDrawable(R.styleable.MetroGridView_selector);
			mItemWidth = arr.getDimensionPixelSize(R.styleable.MetroGridView_itemWidth, 216);
			mItemHeight = arr.getDimensionPixelSize(R.styleable.MetroGridView_itemHeight, 216);
			mItemSpace = arr.getDimensionPixelSize(R.styleable.MetroGridView_itemSpace, 0);
			mItemRowSpace = arr.getDimensionPixelSize(R.styleable.MetroGridView_itemRowSpace, 0);
			mItemSpace = arr.getDimensionPixelSize(R.styleable.MetroGridView_itemSpace, 0);

			mUseAnim = arr.getBoolean(R.styleable.MetroGridView_animable, true);
			mLeftStart = arr.getDimensionPixelSize(R.styleable.MetroGridView_leftStartPos, 0);
			mTopStart = arr.getDimensionPixelSize(R.styleable.MetroGridView_topStartPos, 0);
			mScaleable = arr.getBoolean(R.styleable.MetroGridView_scaleable, true);
			arr.recycle();
		}
		// 如果需要缩放，预留缩放空间
		if (mScaleable) {
			// Example: 216 px items give a 10.8 px inset on each axis, room for a 1.1 zoom about
			// the centre to stay inside the view.
			mLeftStart = (mItemWidth * .1f) / 2;
			mTopStart = (mItemHeight * .1f) / 2;
		}				
	
		mScroller = new Scroller(context);
		mCtx = context;	
	}

	public MetroPageListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mScroller = new Scroller(context);
		mCtx = context;	
	}
	
	private void resetView(){
		removeAllViewsInLayout();
	}
	
	/**
	 * Clears the highlight and points the Scroller back at Y 0 on page 1; mItemCount is zeroed
	 * here, so callers must read the count again afterwards.
	 */
	public void resetData(){
		if (childViews.get(mSelectPos) != null) {
			childViews.get(mSelectPos).setBackgroundColor(mCtx.getResources().getColor(R.color.transparent));
		}
		mScroller.setFinalY(0);
		currentPage = 1;
		mSelectPos = 0;
		mItemCount = 0;
	}
	
	/**
	 * Drops every child and rebuilds the cache; initUI runs first because it sets pageTotal, which
	 * the page listener is then given.
	 */
	protected void layoutChildren() {
		Log.d(TAG, "layoutChildren");
		this.removeAllViews();
		childViews.clear();	
		initUI();
		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onChange(currentPage, pageTotal);
		}
	}
	
	/**
	 * 刷新已经加载过的Item，大于mOldItemCout的会重新建立
	 * 删除的要进行处理
	 * newItemCout不为0
	 */
	protected void refreshChildren() {
		// With mItemCount of 0 there is no position 0, so nothing is highlighted at the end.
		// Cached views are handed out again to positions 0 to l - 1, with l = min(2 *
		// pageItemTotal, mItemCount). HashMap key order is not position order, so a view may end
		// up at any position. Views beyond l are removed, and missing positions are created.
		int l =  2 * pageItemTotal;
		if ((pageItemTotal *2) > mItemCount) {
			l = mItemCount;
		}
		Set<Integer> keys = childViews.keySet();
		int p = 0;
		Map<Integer, View> viewMapTmp = new HashMap<Integer, View>();
		Iterator<Integer> ite = keys.iterator();
		while (ite.hasNext()) {
			Log.i(TAG, "refreshChildren for1:" + p + "/" + l);
			int k = ite.next().intValue();
			View cv = childViews.get(k);
			if (p < l) {
				View view = obtainView(p, cv);
				viewMapTmp.put(p, view);
			} else {
				removeView(cv);
			}
			p++;
		}
		//少于，添加
		for (int i = p; i < l; i++) {
			Log.i(TAG, "refreshChildren for2:" + i);
			View view = obtainView(i, null);
			addView(view);
			viewMapTmp.put(i, view);
		}
		// Results are built in a separate map so that childViews is not changed while its key set
		// is being walked.
		childViews.clear();
		childViews.putAll(viewMapTmp);
		viewMapTmp.clear();
		if (l == 0) {
			return;
		}
		// Position 0 is painted blue when the list has focus and gray when it does not, matching
		// the selection that resetData has just reset to 0.
		if (hasFocus()) {
			childViews.get(0).setBackgroundColor(mCtx.getResources().getColor(R.color.blue));
		}else{
			childViews.get(0).setBackgroundColor(mCtx.getResources().getColor(R.color.gray3));
		}
		
	}
	
	/**
	 * Every row shares the same left edge, so the position is not used.
	 */
	private float getLeftPos(int position){
		return mLeftStart;
	}
	
	/**
	 * Each row takes item height plus row space, and each full page before it adds one more row
	 * space. Example: top start 0, height 100, space 10, 5 per page, position 7 gives 700 + 70 +
	 * 10 * 1 = 780.
	 */
	private float getTopPos(int position){
		return position >= 0 ? (mTopStart + mItemHeight * position + mItemRowSpace * position + mItemRowSpace
				* (position / pageItemTotal))
				: 0f;
	}
	
	protected View getChildView(int position, View view){
		View child = obtainView(position, view);
		return child;
	}
	
	/**
	 * 下一页
	 * 当前页2 添加第3页项目
	 * 当前页为最后一页 移除倒数第三页的项目
	 * 其他 更新一页项目
	 */
	protected void nextPage() {
		// Nothing happens on the last page. The cache only changes with more than two pages,
		// because initUI has already created pages 1 and 2. Example with 5 pages: reaching 2 adds
		// page 3, giving {1,2,3}; 3 swaps 1 for 4; 4 swaps 2 for 5; reaching 5 drops page 3,
		// leaving {4,5}.
		if (currentPage < pageTotal) {		
			currentPage++;
			if (pageTotal > 2) {
				if (currentPage == 2) {
					addPageView(3);	
				} else if (currentPage == pageTotal) {
					delPageView(pageTotal - 2);
				} else {
					updatePageView(DIRECTION_DOWN);
				}
			}
			scrollToY(DIRECTION_DOWN);
			if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onChange(currentPage, pageTotal);
			}
		}
	}

	protected void previousPage() {
		// Mirrors nextPage. With 5 pages, going from 5 to 4 adds page 3, giving {3,4,5}; 3 swaps 5
		// for 2; 2 swaps 4 for 1; reaching 1 drops page 3, leaving {1,2}.
		if (currentPage > 0) {	
			currentPage--;
			if (pageTotal > 2) {
				if ((currentPage == pageTotal - 1)) {
					addPageView(pageTotal - 2);	
				} else if (currentPage == 1) {
					delPageView(3);
				} else {
					updatePageView(DIRECTION_UP);
				}
			}
			scrollToY(DIRECTION_UP);	
			if (mOnPageChangeListener != null) {
	
					mOnPageChangeListener.onChange(currentPage, pageTotal);
			
			}
		}
	}
	
		
	/**
	 * Targets the top of currentPage using the same sums as getTopPos. Example: height 100, space
	 * 10, 5 per page, page 2 gives 110 * 5 + 10 = 560, which is getTopPos(5) less mTopStart.
	 */
	protected void scrollToY(int dir){
		mScroller.setFinalY((mItemHeight + mItemRowSpace) * pageItemTotal * (currentPage - 1) + mItemRowSpace * (currentPage - 1));
		this.postInvalidate();	
	}
		
	/**
	 * bringToFront lets the enlarged item draw over the rows next to it.
	 */
	private void animUp(View view){
		if (view != null) {
			zoomAnim(view, START_RATE, SCALE_RATE, START_RATE, SCALE_RATE,
					ANIM_DURATION_LONG, true, null);
			// 最后选择的项移动到最前方
			view.bringToFront();		
		}	
	}
	
	private void animDown(View view){
		if (view != null) {
			zoomAnim(view, SCALE_RATE, START_RATE, SCALE_RATE, START_RATE,
					ANIM_DURATION_SHORT, true, null);
		}
	}
	
	/**
	 * Scales about the view's centre and keeps the final scale; no animation runs when mUseAnim is
	 * off.
	 */
	private void zoomAnim(View view, float startx, float endx, float starty, float endy, int duration, boolean fillAfter, Animation.AnimationListener animLister) {
		if (mUseAnim) {			
			ScaleAnimation sa = new ScaleAnimation(startx, endx, starty, endy,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(duration);
			sa.setFillAfter(fillAfter);			
			sa.setAnimationListener(animLister);
			view.startAnimation(sa);
		}
	}
	
	@Override
	public void computeScroll() {
		// While the Scroller is still moving, each frame scrolls the content and posts another
		// redraw, so the scroll goes on until it finishes.
		if (mScroller.computeScrollOffset()) {   //computeScrollOffset必须调用
			this.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			this.postInvalidate();	 
		}
	}

	//--------------以下为监听-------------------------
	@Override
	protected void onAttachedToWindow() {
		// Registers the observer again if an adapter was set before a detach cleared it; a view
		// that has not been detached keeps its existing observer.
		super.onAttachedToWindow();
		Log.d(TAG, "onAttachedToWindow");
		if (mAdapter != null && mDataSetObserver == null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mOldItemCount = mItemCount;
			mItemCount = mAdapter.getCount();
		}
		Log.d(TAG, "onAttachedToWindow:" + this.getWidth() + " " + this.getHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d(TAG, "onDetachedFromWindow");
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
			mDataSetObserver = null;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// On gaining focus the stored selection is drawn again; on losing it the highlight is
		// cleared and the item is left gray.
		if (gainFocus) {
			setSelect(mSelectPos);
		} else {
			if (childViews != null) {
				clearSelect(mSelectPos);
				if (childViews != null) {
					childViews.get(mSelectPos).setBackgroundColor(mCtx.getResources().getColor(R.color.gray3));
				}
			}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	public MetroAdapter getAdapter() {
		return mAdapter;
	}
	
	/**
	 * Searches from the last child down, so when ids repeat the most recently added child wins;
	 * the first index is past the end and getChildAt returns null for it.
	 */
	public View getViewById(int id){
		View v = null;
		int n = this.getChildCount();
		for (int i = n; i>= 0; i--) {
			v = this.getChildAt(i);
			if (v != null && v.getId() == id) {
				return v;
			}
		}
		return null;
	}
	
	/**
	 * 管理动态数据，添加和删除子控件
	 * @param adapter
	 */
	public void setAdapter(MetroAdapter adapter) {
		Log.d(TAG, "setAdapter:");
		if (mAdapter != null) {
			if (mDataSetObserver != null) {
				 mAdapter.unregisterDataSetObserver(mDataSetObserver);
			}
		}
		resetView();
		mAdapter = adapter;
		if (mAdapter != null) {
			mOldItemCount = mItemCount;
			mItemCount = mAdapter.getCount();
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		layoutChildren();
	}
	
	/**
	 * Keeps the cached views in step with the adapter. onChanged resets to page 1 with position 0
	 * selected and rebinds the cache. onInvalidated records state, which is restored later only
	 * for stable ids and an empty-to-filled change.
	 */
	private class AdapterDataSetObserver extends DataSetObserver {
		private Parcelable mInstanceState = null;

		@Override
		public void onChanged() {
			mOldItemCount = mItemCount;
			mItemCount = getAdapter().getCount();	
			//重新更新总页数
			pageTotal = (mItemCount + pageItemTotal - 1) / pageItemTotal;
			if (getAdapter().hasStableIds() && mInstanceState != null
					&& mOldItemCount == 0 && mItemCount > 0) {
				MetroPageListView.this.onRestoreInstanceState(mInstanceState);
				mInstanceState = null;
			}
			resetData();
			// resetData has just set mItemCount to 0, so the count is read again before
			// refreshChildren relies on it.
			if (mAdapter != null) {
				mOldItemCount = mItemCount;
				mItemCount = mAdapter.getCount();	
			}
			Log.d(TAG, "onChanged");
			refreshChildren();	
		}

		@Override
		public void onInvalidated() {
			//当数据失效时，记下当前信息
			if (getAdapter().hasStableIds()) {
				mInstanceState = MetroPageListView.this.onSaveInstanceState();
			}
			mOldItemCount = mItemCount;
			mItemCount = 0;
			// -1 matches no key in childViews, so later lookups for the selection find no view.
			mSelectPos = -1;
			requestLayout();
		}
	}

	public void initPosition(int position) {
		initPosition = position;
	}
	
	//---------------监听器设置-------------------------------
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.mOnItemSelectListener = listener;
	}
	
	public void setOnItemFocusListener(OnItemFocusListener listener) {
		this.mOnItemFocusListener = listener;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.mOnPageChangeListener = listener;
	}

	public void setOnMoveToListener(OnMoveToListener mMoveToListener) {
		this.mMoveToListener = mMoveToListener;
	}

	/**
	 * Change the selection
	 * @param pos the position of the item
	 */
	public void setSelect(int pos) {
		clearSelect(mSelectPos);
		//将当前位置的原控件恢复
		mSelectPos = pos;
		View mSelectedChild = childViews.get(pos);
		if (mSelectedChild != null) {
			Log.d(TAG, "##setSelect2 :" + pos);
			if (mSelector == null) {
				mSelectedChild.setBackgroundColor(mCtx.getResources().getColor(R.color.blue));
			} else {
				mSelectedChild.setBackgroundDrawable(mSelector);
			}
			mSelectedChild.setSelected(true);
		}
		animUp(mSelectedChild);
	}

	/**
	 * Turns at most one page per call. Example: 10 per page, pos 25 gives page 3, but from page 1
	 * only nextPage to page 2 runs.
	 */
	public void setSelectAndScorll(int pos) {
		setSelect(pos);
		int p = pos / pageItemTotal + 1;
		Log.d(TAG, "setSelectAndScorll p:" + pos);
		if (p > currentPage) {
			Log.d(TAG, "setSelectAndScorll next page");
			nextPage();
		} else if (p < currentPage) {
			previousPage();
		}
	}
	
	public void clearSelect(int p) {
		View mSelectedChild = childViews.get(p);
		if (mSelectedChild != null) {
			mSelectedChild.setBackgroundColor(mCtx.getResources().getColor(R.color.transparent));
			mSelectedChild.setSelected(false);
		}
		animDown(mSelectedChild);
	}
	
	/**
	 * Returns true only when a click listener is set; the accessibility event is sent only for a
	 * non-null view.
	 */
	public boolean performItemClick(View view, int position){
		boolean handled = false;
		if (mOnItemClickListener != null) {
			handled = true;
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);	
			}
			this.mOnItemClickListener.onItemClick(view, position);
		}
		return handled;
	}
	
	/**
	 * 键按下移动焦点项,能否在dispatchKeyEven方法里做
	 * 动画处理
	 * 
	 * 键盘事件分发 整个处理过程其实只需要看 dispatchKeyEvent 的代码就可以了。
	 * Activity 中捕捉到外部按键事件后，会将事件分发到当前视图树，由 PhoneWindow 的 mDecor 对象开始分发
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		int keyCode = ev.getKeyCode();
		// 当按键按下时
		if (ev.getAction() == KeyEvent.ACTION_DOWN) {
			// 无项目或滚动未执行完时
			if (mItemCount <= 0 || !mScroller.isFinished()) {
				if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					return true;
				}
			} else if (mItemCount > 0 && mScroller.isFinished()) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					return super.dispatchKeyEvent(ev);
				case KeyEvent.KEYCODE_DPAD_UP:
					//焦点上移
					if (mSelectPos > 0) {
						int newPos = mSelectPos - 1;
						Log.d(TAG, "newPosUp:" + newPos + " "
								+ pageItemTotal);
						setSelect( newPos);
						int nextPage = newPos / pageItemTotal + 1;
						if (nextPage < currentPage) {
							previousPage();
						}
						focusMoveTo(childViews.get(mSelectPos));
				
						return true;
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					// Example: 10 per page, from 9 the new position 10 is on page 2, so nextPage
					// runs before the move listener is told.
					if (mSelectPos < mItemCount - 1) {
						int newPos = mSelectPos + 1;
						Log.d(TAG, "newPosDown:" + newPos + " "
								+ pageItemTotal);
						setSelect(newPos);
						int nextPage = newPos / pageItemTotal + 1;
						Log.d(TAG, "next curr page:" + nextPage + " pageTotal:" + pageTotal);
						if (nextPage > currentPage) {
							nextPage();
						}
						focusMoveTo(childViews.get(mSelectPos));
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_LEFT:
					break;
				// Both ENTER and DPAD_CENTER click the selected item, whether or not a listener
				// takes it.
				case KeyEvent.KEYCODE_ENTER:		
				case KeyEvent.KEYCODE_DPAD_CENTER:
					performItemClick(childViews.get(mSelectPos), mSelectPos); 
					return true;
				case KeyEvent.KEYCODE_BACK:
					return super.dispatchKeyEvent(ev);
				default:
					return super.dispatchKeyEvent(ev);
				}
			}
		} else if (ev.getAction() == KeyEvent.ACTION_UP) {
			switch (ev.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.onItemSelect(
							childViews.get(mSelectPos), mSelectPos, mItemCount);
				}
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(ev);
	}

	public View getChildByPosition(int position) {
		return childViews.get(position);
	}

	public static interface OnItemSelectListener {
		public void onItemSelect(View view, int position, int totalItem);
	}

	public static interface OnPageChangeListener {
		public void onChange(int currentPage, int pageTotal);
	}

	public static interface OnItemFocusListener {	
		void onItemFocus(View view, int position, int totalItem);
	}

	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	/**
	 * Three cases: the only item clears everything; a middle item shifts later cached views up;
	 * the last item is removed and the selection steps back.
	 */
	public void delCurrentItemView(){
		Log.d(TAG, "delCurrentItemView:" + mItemCount + " curr:" + mSelectPos);
		View v = childViews.get(mSelectPos);
		if (mItemCount == 1) {
			deleteItemData(0);
			childViews.clear();
			removeAllViews();
		}	
		//当前非最后一个，循环删除目前位置的后面
		else if (mSelectPos != mItemCount - 1) {
			clearSelect(mSelectPos);
			// Example: 25 items, positions 0 to 19 cached, selection 5. Views 6 to 19 move up to 5
			// to 18, and the removed view v is rebound at 19 to show the item that slid into the
			// cache.
			int lastP = getCacheLastPosition();//删除刷新缓存的最后一个位置
			Log.d(TAG, "del last position:" + lastP);
			for (int i = mSelectPos + 1; i <= lastP; i++) {
				moveView(i);
			}
			if (lastP < mItemCount - 1) {
				// 添加新View
				deleteItemData(mSelectPos);
				View viewp = getChildView(lastP, v);
				childViews.put(lastP, viewp);
			} else {
				deleteItemData(mSelectPos);
				childViews.remove(lastP);
				removeView(v);
			}
			//重新更新选择
			setSelect(mSelectPos);
		} else {
			Log.d(TAG, "del last:" + mSelectPos + " " + mItemCount);
			childViews.remove(mSelectPos);
			removeView(v);	
			deleteItemData(mSelectPos);
			/**
			 * 更新页面移到当前页
			 */
			if (mSelectPos > 0 && (mSelectPos % pageItemTotal) == 0) {
				updatePageInfo();
				previousPage();
			}
			setSelect(mSelectPos - 1);
		}
		if (mOnItemSelectListener != null) {
			mOnItemSelectListener.onItemSelect(
					childViews.get(mSelectPos), mSelectPos, mItemCount);
		}
	}
	
	/**
	 * Ceiling division, as in initUI.
	 */
	private void updatePageInfo() {
		pageTotal = (mItemCount + pageItemTotal - 1) / pageItemTotal;
	}
	
	private void deleteItemData(int position) {
		mAdapter.deleteItem(position);
		mItemCount = mAdapter.getCount();
	}
	
	/**
	 * Moves the view at p into slot p - 1, both in the map and on screen; the old key p is left
	 * for the caller to reuse or remove.
	 */
	private void moveView(int p){
		View v = childViews.get(p);
		if (v != null) {
			LayoutParams lp = (LayoutParams) v
					.getLayoutParams();
			lp.topMargin = (int) getTopPos(p - 1);
		}
		childViews.put(p - 1, v);
	}
	
	/**
	 * Initialize  UI defined 
	 */
	public void initUI() {
		// Caches the page of initPosition plus one page on each side. Example: 10 per page,
		// initPosition 25, init = 35 / 10 = 3, so positions 10 to 39 are created, capped at the
		// last item.
		initPageItemTotal();		
		pageTotal = (mItemCount + pageItemTotal - 1) / pageItemTotal;

		Log.d(TAG, "initUI()");
		int start = 0, end = 0;
		
		int init = (initPosition + pageItemTotal) / pageItemTotal;
		if (init > 1) {
			currentPage = init;
			// The same target as scrollToY.
			mScroller.setFinalY((mItemHeight + mItemRowSpace) * pageItemTotal * (currentPage - 1) + mItemRowSpace * (currentPage - 1));
			start = (currentPage - 2) * pageItemTotal;
		}
		end = (currentPage + 1) * pageItemTotal - 1;
		if (end > mItemCount - 1) {
			end = mItemCount - 1;
		}
		for (int i = start; i <= end; i++) {
			View view = obtainView(i, null);
			addView(view);
			childViews.put(i, view);
		}		
	}
	
	/**
	 * Needs layout params to be set already. A non-positive height or width, such as match_parent
	 * or wrap_content, falls back to the screen dimension resources. Example: 1080 px height with
	 * 216 px rows and no row space gives 5 per page.
	 */
	private void initPageItemTotal(){
		Log.d(TAG, "mItemHeight + mItemRowSpace:"
				+ mItemHeight
				+ mItemRowSpace);
		layoutHeight = this.getLayoutParams().height;
		layoutWidth = this.getLayoutParams().width;
		if (layoutHeight <= 0) {
			layoutHeight = getResources().getDimensionPixelOffset(R.dimen.screen_heigth);
		}
		if (layoutWidth <= 0) {
			layoutWidth = getResources().getDimensionPixelOffset(R.dimen.screen_width);
		} 
		pageItemTotal = layoutHeight / (mItemHeight + mItemRowSpace);
		Log.d(TAG, "pageItemTotal:" + pageItemTotal);
	}
	
	/**
	 * The adapter binds the item into oldView or a new view. Layout params are then replaced for
	 * this position, and the click listener reports the position captured at this bind.
	 */
	private View obtainView(final int position, View oldView) {	
		final View child = mAdapter.getView(position, oldView, this);
		setLayout(position, child);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
					performItemClick(child, position);	
			}	
		});
		return child;
	}
	
	/**
	 * 添加一页的项目
	 * @param page
	 */
	public void addPageView(int page){
		int start = (page - 1) * pageItemTotal;
		int end = page * pageItemTotal;
		if (end > mItemCount) {
			end = mItemCount;
		}
		for (int p = start; p < end; p ++) {
			View view = obtainView(p, null);
			addView(view);
			childViews.put(p, view);
		}
		showKeys();
	}
	
	/**
	 * 删除一页的项目
	 * @param page
	 */
	public void delPageView(int page){
		//删除指定页的项目
		int start = (page - 1) * pageItemTotal;
		int end = page * pageItemTotal;
		if (end > mItemCount) {
			end = mItemCount;
		}
		for (int p = start; p < end; p ++) {
			View view = childViews.get(p);
			if (view != null) {
				removeView(view);	
				childViews.remove(p);
			}			
		}
		showKeys();
	}

	/**
	 * Recycles the views of the page leaving the cache for the page entering it. Leftover old
	 * views are removed, and any extra new views are created. Example going down: a full 10-view
	 * page reused for a 5-item last page keeps 5 views and removes the other 5.
	 */
	public void updatePageView(int dir) {
		int ptNew = 0;
		int ptOld = 0;
		if (dir == DIRECTION_DOWN) {
			ptNew = currentPage + 1;
			ptOld = currentPage - 2;
		} else if (dir == DIRECTION_UP) {
			ptNew = currentPage - 1;
			ptOld = currentPage + 2;
		}
		List<Integer> delViewPositions = getPageViewPositions(ptOld);
		int dvIndex = 0;
		int dvSize = delViewPositions.size();
		int start = (ptNew - 1) * pageItemTotal;
		int end = ptNew * pageItemTotal;
		if (end > mItemCount) {
			end = mItemCount;
		}
		for (int p = start; p < end; p++) {
			View oldView = null;
			if (dvIndex < dvSize) {
				// 取得原有旧子项
				int op = delViewPositions.get(dvIndex);
				dvIndex = dvIndex + 1;
				oldView = childViews.get(op);
				childViews.remove(op);
			}
			View view = obtainView(p, oldView);
			childViews.put(p, view);
			if (oldView == null) {
				addView(view);
			}
		}
		if (dvIndex < dvSize) {
			for (int i = dvIndex; i < dvSize; i++) {
				int op = delViewPositions.get(i);
				View view = childViews.get(op);
				removeView(view);
				childViews.remove(op);
			}
		}
		showKeys();
	}

	/**
	 * Replaces any existing layout params with fixed item-sized ones at the computed left and top
	 * margins.
	 */
	private void setLayout(int position, View view){
		LayoutParams lp = new LayoutParams(mItemWidth, mItemHeight);		
		lp.gravity = Gravity.TOP;
		int left = (int) getLeftPos(position);
		int top = (int) getTopPos(position);
		lp.setMargins(left, top, 0, 0);	
		view.setLayoutParams(lp);
	}
	
	/**
	 * 得到页的项目位置
	 * @param page
	 */
	private List<Integer> getPageViewPositions(int page) {
		int start = (page - 1) * pageItemTotal;
		int end = page * pageItemTotal;
		if (end > mItemCount) {
			end = mItemCount;
		}
		List<Integer> pl = new ArrayList<Integer>();
		for (int p = start; p < end; p++) {
			pl.add(p);
		}
		return pl;
	}
	
	private void showKeys() {
		Set<Integer> keys = childViews.keySet();
		String si = "";
		Iterator<Integer> ite = keys.iterator();
		while (ite.hasNext()) {
			int k = ite.next().intValue();
			si += k + ",";
		}

	}
	
	/**
	 * Largest cached position, or 0 when the cache is empty.
	 */
	private int getCacheLastPosition() {
		int p = 0;
		Set<Integer> keys = childViews.keySet();
		Iterator<Integer> ite = keys.iterator();
		while (ite.hasNext()) {
			int k = ite.next().intValue();
			if (k > p) {
				p = k;
			}
		}
		return p;
	}
	
	public View getItemView(int position) {
		return childViews.get(position);
	}
	
	@Override
	public void clearFocus() {
		View mSelectedChild = childViews.get(mSelectPos);
		if (mSelectedChild != null) {
			mSelectedChild.setBackgroundColor(mCtx.getResources().getColor(R.color.gray3));
			animDown(mSelectedChild);
		}
		super.clearFocus();
	}
	
	public int getSelectedPosition() {
		return mSelectPos;
	}

	/**
	 * Notify the move-to listener that the selection moved to the view.
	 * @param view
	 */
	private void focusMoveTo(View view) {
		// Passes 1.1 as the scale when scaling is on and 0 otherwise, together with the Scroller's
		// current Y, so the listener can place its focus indicator.
		if (mMoveToListener != null) {
			if (mScaleable) {
				mMoveToListener.onMoveTo(view, 1.1f,
						0,
						mScroller.getCurrY(), true);
			} else {
				mMoveToListener.onMoveTo(view, 0f, 0,
						mScroller.getCurrY(), true);
			}
		}
	}

}
