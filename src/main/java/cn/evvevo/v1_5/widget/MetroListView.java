/*
 * A vertical, focus-driven list that asks a MetroAdapter for item views and keeps only a window of
 * them attached: the visible rows plus, where they exist, one spare row above and one below. Rows
 * are placed with top margins of one item height plus row spacing each, and the content moves
 * through a Scroller that drives scrollY rather than through a new layout. D-pad up/down moves the
 * selection one row, updateLayout slides the cached window, and scrollToY animates the scroll.
 * childViews, keyed by adapter position, is the state shared by layout, key handling, deletion and
 * the data-set observer. obtainView calls the adapter without a null check, so items are only
 * created once an adapter is set.
 */
package cn.evvevo.v1_5.widget;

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
import cn.evvevo.v1_5.callback.MetroItemMenuListener;
import cn.evvevo.v1_5.callback.MetroItemSelectListener;
import cn.evvevo.v1_5.callback.MetroOnPositionListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MetroListView extends CreatedFrameLayout {

	
	/**
	 * Direction codes: OP_LEFT moves toward position 0 (up) and OP_RIGHT toward higher positions
	 * (down); scrollToY, updateLayout, handleScroll and moveView all take them.
	 */
	private static final int OP_LEFT = 1;
	private static final int OP_RIGHT = 2;
	private static final int ANIM_DURATION_LONG = 200;
	/**
	 * Zero duration makes the shrink-back finish at once, while fillAfter still keeps the final
	 * scale.
	 */
	private static final int ANIM_DURATION_SHORT = 0;
	private static final int SCROLL_DURATION = 200;
	private static final String TAG = "MetroListView";
	public static final int INVALID_POSITION = -1;
	/**
	 * Position to open at; initItemView and updateChildren read it and then set it back to 0, so
	 * it applies to a single layout.
	 */
	private int initPosition;
	private boolean mUpKeyEvent;
	private boolean mDownKeyEvent;
	private MetroItemClickListener mOnItemClickListener;
	private MetroItemFocusListener mOnItemFocusListener;
	private MetroItemSelectListener mOnItemSelectListener;
	private MetroItemMenuListener mOnItemMenuListener;
	protected MetroOnPositionListener mOnPositionListener;
	private OnMoveToListener mMoveToListener;
	private MetroAdapter mAdapter;
	private int mItemCount;
	/**
	 * Count before the latest change; the observer uses it to detect the move from empty to
	 * non-empty.
	 */
	private int mOldItemCount;
	private Scroller mScroller;
	/**
	 * firstVisibleItem..lastVisibleItem is the inclusive range of positions treated as on screen;
	 * visibleCount is how many rows fit; loadCount is how many views a fresh layout from position
	 * 0 creates.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int visibleCount;
	private int loadCount;
	/**
	 * Scale of an item at rest (START_RATE) and when focused (SCALE_RATE).
	 */
	private float START_RATE = 1.0f;
	private float SCALE_RATE = 1.1f;
	private int mSelectPos = 0;
	private AdapterDataSetObserver mDataSetObserver;
	private DelDataListener ddListener;

	/**
	 * Cached item views keyed by adapter position; the comparator keeps keys ascending, which
	 * updateChildren relies on when it reuses old views in order.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, View> childViews = new TreeMap<Integer, View>(new Comparator<Integer>() {
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs - rhs;
		}
	});

	private int mItemWidth;
	private int mItemHeight;
	private int mItemRowSpace;
	private boolean mScaleable;
	private boolean mKeepSelected;
	/**
	 * True while the last item is selected; deleteCurrentItem uses it to choose between shifting
	 * later rows up and stepping the selection back.
	 */
	private boolean moveToLast = false;
	private int layoutHeight;
	private int layoutWidth;

	/**
	 * Position most recently deselected by clearSelect; performItemClick compares it with
	 * mSelectPos.
	 */
	private int lastPosition = 0;

	/**
	 * Half of the 10% growth of a scaled item, so an item enlarged by 1.1 around its centre stays
	 * inside the list; a 200 px tall item gets a 10 px top inset.
	 */
	private float mLeftStart;
	private float mTopStart;
	
	/**
	 * Reads item size, row spacing, key pass-through flags, scaling and keep-selected from the
	 * MetroGridView attributes; when attrs is null each field keeps its Java default, so scaling
	 * is off and the item sizes are zero.
	 */
	public MetroListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.MetroGridView);
			mItemWidth = a.getDimensionPixelSize(
					R.styleable.MetroGridView_itemWidth,
					(int) getResources().getDimension(R.dimen.common_horizontal_216));
			mItemHeight = a.getDimensionPixelSize(
					R.styleable.MetroGridView_itemHeight,
					(int) getResources().getDimension(R.dimen.common_horizontal_216));
			mItemRowSpace = a.getDimensionPixelSize(
					R.styleable.MetroGridView_itemRowSpace, 0);
			mUpKeyEvent = a.getBoolean(
					R.styleable.MetroGridView_upKeyEvent, true);
			mDownKeyEvent = a.getBoolean(
					R.styleable.MetroGridView_downKeyEvent, true);
			mScaleable = a.getBoolean(R.styleable.MetroGridView_scaleable, true);
			mKeepSelected = a.getBoolean(
					R.styleable.MetroGridView_keepSelected, true);
			a.recycle();
		}
		if (mScaleable) {
			mLeftStart = mItemWidth * 0.1f / 2;
			mTopStart = mItemHeight * 0.1f / 2;
		}
	}
	
	public MetroListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * index is ignored: every row shares the same left inset.
	 */
	private float getLeftPos(int index) {
		return mLeftStart;
	}

	/**
	 * With mTopStart 10, item height 200 and spacing 20, index 3 gives 10 + 220 * 3 = 670.
	 */
	private float getTopPos(int index) {
		return mTopStart + (mItemHeight +mItemRowSpace) * index;
	}
	
	public void setOnItemFocusListener(MetroItemFocusListener listener) {
		mOnItemFocusListener = listener;
	}

	public void setOnItemSelectListener(MetroItemSelectListener listener) {
		mOnItemSelectListener = listener;
	}

	public void setOnItemClickListener(MetroItemClickListener listener) {
		mOnItemClickListener = listener;
	}
	
	public void setOnMoveToListener(OnMoveToListener listener) {
		mMoveToListener = listener;
	}

	public void setOnItemMenuListener(MetroItemMenuListener listener) {
		mOnItemMenuListener = listener;
	}

	public void setOnPositionListner(MetroOnPositionListener listener) {
		mOnPositionListener = listener;
	}
	
	public MetroAdapter getAdapter() {
		return mAdapter;
	}
	
	public View getLastItemView(){
		return getItemView(lastPosition);
	}
	
	public int getLastSelectPosition(){
		return lastPosition;
	}
	
	/**
	 * Moves only the views' selected flags, with no animation, listener or scroll; position 0 is
	 * processed even when already selected, and mSelectPos changes only if the new view is cached.
	 */
	public void changeItemFocus(int newPosition){
		if (newPosition == 0 || newPosition != mSelectPos){
			View newV = getItemView(newPosition);
			View oldV = getItemView(mSelectPos);
			if (oldV != null){
				oldV.setSelected(false);
			}
			if (newV != null){
				newV.setSelected(true);
				mSelectPos = newPosition;
			}
			
		}
	}
	
	
	/**
	 * Does nothing and returns false unless the view for index is cached. Otherwise it deselects
	 * and shrinks the old item through clearSelect, which also records lastPosition, then stores
	 * the new position, updates moveToLast, marks the view, tells the focus listener, and enlarges
	 * it.
	 */
	private boolean setSelected(int index) {
		View view = getViewById(index);
		boolean result = false;
		if (view != null) {
			clearSelect(mSelectPos, true);
			mSelectPos = index;
			if (mSelectPos == mItemCount-1){
				moveToLast = true;
			}else{
				moveToLast = false;
			}
			View newView = childViews.get(index);
			if (newView != null){
				newView.setSelected(true);
			}

			if (mOnItemFocusListener != null) {
				mOnItemFocusListener.onItemFocus(this, newView, index,mItemCount);
			}
			
			animUp(newView);
			result = true;
		}
		return result;
	}

	/**
	 * Besides selecting, reports the item to the move listener with a zero offset, so the
	 * highlight moves without a scroll.
	 */
	public void setSelect(int index) {
		Log.d(TAG,"@setSelect:"+index);
		setSelected(index);	
		if (childViews != null){
			Log.d(TAG,"@setSelect2:"+index+" id:"+this.getId());
			focusMoveTo(childViews.get(index), 0);
		}
	}

	/**
	 * With force false the view keeps its selected state but still shrinks; lastPosition is
	 * recorded even when i has no cached view.
	 */
	public void clearSelect(int i, boolean force) {
		View view = childViews.get(i);
		if (view != null && force) {
			view.setSelected(false);
		}
		animDown(view);
		lastPosition = i;
	}
	
	public int getSelectedPosition() {
		return mSelectPos;
	}
	
	public View getViewById(int id) {
		View view = childViews.get(id);
		return view;
	}

	public int getItemSelectedPostion(){
		return  mSelectPos;		
	}
	
	/**
	 * Clears the current view's background and selected flag, then only stores the position: no
	 * view is marked, scaled or scrolled to.
	 */
	public void setItemSelectedPostion(int position){
		View currView = getCurrItemView();
		if (currView != null){
			currView.setBackgroundResource(0);
			currView.setSelected(false);
		}			
		mSelectPos = position;
	}
	
	public View getItemView(int position){
		return childViews != null ? childViews.get(position):null;
	}
	
	/**
	 * Unhooks the old observer, clears children and scroll, then reads the new count, registers a
	 * fresh observer and lays out from position 0. A null adapter leaves the list empty.
	 */
	public void setAdapter(MetroAdapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		resetView();
		mAdapter = adapter;

		if (mAdapter != null) {
			resetData();
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			initPosition = 0;
			layoutChildren();
		}
	}
	
	/**
	 * Unlike the other overload, the selection and initPosition are set even for a null adapter,
	 * and initItemView then opens the window around initPosition.
	 */
	public void setAdapter(MetroAdapter adapter,int initPosition){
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
			mItemCount = 0;
		}
		
		this.initPosition = initPosition;
		this.mSelectPos = initPosition;
		layoutChildren();
	}
	
	@Override
	protected void layoutChildren() {
		Log.d("MetroListView", "layoutChildren.."+this.getId());
		super.layoutChildren();
		initPageItemTotal();
		initItemView();
		showKeysGG();
	}

	/**
	 * Rebuilds the cached views after a data change: existing views are rebound in ascending key
	 * order to the new positions, more are created if too few exist, and extras are removed. With
	 * old keys 0..5 and a new range 0..3, four views are rebound and keys 4 and 5 are removed.
	 */
	protected void updateChildren() {
		initPageItemTotal();
		int startPos = 0;
		int endPos = loadCount - 1;
		Log.d("MetroListView", "updateChildren:" + initPosition);
		// Window clamp: with 20 items, visibleCount 5 and initPosition 18, end 22 becomes 19 and
		// start becomes 15, so the window is 15..19 and 14..19 is loaded.
		if (initPosition > 0) {
			int start = initPosition;
			int end = start + visibleCount - 1;
			if (end > (mItemCount - 1)) {
				end = mItemCount - 1;
				start = end - visibleCount + 1;
				if (start < 0) {
					start = 0;
				}
			}
			Log.d("MetroListView", "@first:" + start + "->" + end);

			// initPageItemTotal has just reset firstVisibleItem to 0, so delta equals start, and
			// the scroll ends at an absolute scrollY of start rows whatever the current offset.
			int delta = start - firstVisibleItem;
			if (delta != 0) {
				setLayoutEndParams((mScaleable ? SCALE_RATE : START_RATE), 0,
						(mItemHeight + mItemRowSpace) * delta, false);
				mScroller.startScroll(0, getScrollY(), 0,
						(mItemHeight + mItemRowSpace) * delta - getScrollY(),
						SCROLL_DURATION);
				firstVisibleItem = start;
				lastVisibleItem = end;
			}

			startPos = firstVisibleItem;
			endPos = lastVisibleItem;
			if (startPos > 0) {
				startPos--;
			}
			if (endPos < (mItemCount - 1)) {
				endPos++;
			}
			mSelectPos = initPosition;
		}
		showKeysGG();
		Log.d("MetroListView", "@layoutChildren2:" + startPos + "->" + endPos);
		
		Set<Integer> keySet = childViews.keySet();
		Object[] keys = keySet.toArray();
		int l = keys.length;
		int i = 0;
		
		Map<Integer, View> newViews = new TreeMap<Integer, View>(new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return lhs - rhs;
			}
		});
		
		for (int newPos = startPos; newPos <= endPos; newPos++) {
			View newView = null;
			if (i < l) {
				int oldKey = (Integer) keys[i];
				View oldView = childViews.get(oldKey);
				newView = obtainView(newPos, oldView, true);
				// A reused view may have been the selected item, so its selected flag is cleared.
				newView.setSelected(false);
				i++;
			} else {
				newView = obtainView(newPos, null, true);
			}
			if (newView != null) {
				newViews.put(newPos, newView);
			}
		}

		for (int index = i; index < l; index++) {
			int oldKey = (Integer) keys[index];
			View oldView = childViews.get(oldKey);
			removeView(oldView);
		}
		
		// The same map object is refilled rather than replaced.
		childViews.clear();
		childViews.putAll(newViews);
		showKeysGG();
		initPosition = 0;
	}

	/**
	 * Selection returns to 0 and the count is reread before the scroll animates back to the top.
	 */
	public void resetData() {
		resetStatus();
		mSelectPos = 0;
		if (mAdapter != null) {
			mItemCount = mAdapter.getCount();
		}else{
			mItemCount = 0;
		}
		clearScrollerValue();
	}

	/**
	 * Animates scrollY back to 0 over SCROLL_DURATION, using the focused scale when scaling is on.
	 */
	public void clearScrollerValue() {
		float rate = START_RATE;
		if (mScaleable) {
			rate = SCALE_RATE;
		}
		// Resets scroll only when the content is scrolled.
		if (getScrollY() != 0) {
			Log.d("MetroListView", "@clearScrollerValue" + getScrollY()
					+ " Y:" + getY());
			setLayoutEndParams(rate, 0, -getScrollY(), false);
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY(),
					SCROLL_DURATION);
		}
	}

	public void setInitPosition(int position) {
		initPosition = position;
	}

	/**
	 * From position 0 it creates loadCount views. Otherwise it uses the same window clamp and
	 * scroll as updateChildren and loads one extra row on each side, when one exists.
	 */
	private void initItemView() {
		if (initPosition == 0) {
			for (int i = 0; i < loadCount; i++) {
				View view = obtainView(i, null, true);
				childViews.put(i, view);
			}
		} else {
			int start = initPosition;
			int end = start + visibleCount - 1;
			if (end > (mItemCount - 1)) {
				end = mItemCount - 1;
				start = end - visibleCount + 1;
				if (start < 0) {
					start = 0;
				}
			}
			Log.d("MetroListView", "@first:" + start + "->" + end);
			
			int delta = start - firstVisibleItem;
			if (delta != 0) {
				setLayoutEndParams((mScaleable?SCALE_RATE:START_RATE), 0, (mItemHeight + mItemRowSpace)*delta, false);
				mScroller.startScroll(0, getScrollY(), 0, (mItemHeight + mItemRowSpace)*delta - getScrollY(), SCROLL_DURATION);
				firstVisibleItem = start;
				lastVisibleItem = end;
			}
			
			int first = firstVisibleItem;
			int last = lastVisibleItem;
			if (first > 0) {
				first--;
			}
			if (last < (mItemCount - 1)) {
				last++;
			}

			Log.d("MetroListView", "@load:" + first + "->" + last);
			
			for (int i = first; i <= last; i++) {
				View view = obtainView(i, null, true);
				childViews.put(i, view);
			}
			initPosition = 0;
		}
	}

	/**
	 * Binds position through the adapter; only a view made without convertView is added as a
	 * child, since a reused view is already attached. The click listener captures position, so
	 * each rebind replaces it.
	 */
	private View obtainView(final int position, View convertView,
			boolean updateLayout) {

		View child = mAdapter.getView(position, convertView, this);

		if (updateLayout) {
			setLayout(position, child);
		}

		if (convertView == null) {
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
	 * Each row sits at a fixed top margin inside the content; scrolling changes scrollY, not these
	 * margins.
	 */
	private void setLayout(int position, View child) {
		FrameLayout.LayoutParams lp = new LayoutParams(mItemWidth, mItemHeight);
		lp.gravity = Gravity.TOP;

		int x = (int) getLeftPos(position);
		int y = (int) getTopPos(position);
		lp.setMargins(x, y, 0, 0);
		child.setLayoutParams(lp);
	}
	
	/**
	 * lastVisibleItem uses visibleCount from the previous layout, because initPageItemTotal has
	 * not yet run again.
	 */
	public void resetView(){
		super.resetStatus();
		removeAllViews();
		firstVisibleItem = 0;
		lastVisibleItem = visibleCount-1;
		mSelectPos = 0;
		clearScrollerValue();
	}

	/**
	 * Registers the observer again only if detaching dropped it.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (mAdapter != null && mDataSetObserver == null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			mOldItemCount = mItemCount;
			mItemCount = mAdapter.getCount();
		}
	}
	
	/**
	 * The observer is unregistered only when the view is activated; otherwise it stays registered
	 * and mDataSetObserver keeps its value, so attaching again will not register a second one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAdapter != null && isActivated()) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
			mDataSetObserver = null;
		}
	}

	/**
	 * The select listener fires only when lastPosition differs from mSelectPos; the result is true
	 * only when a click listener is set.
	 */
	public boolean performItemClick(View view, int position) {
		boolean result = false;
		
		if (mOnItemSelectListener != null && lastPosition != mSelectPos) {
			mOnItemSelectListener.onItemSelect(this, view, position);
		}
		
		if (mOnItemClickListener != null) {
			result = true;
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			mOnItemClickListener.onItemClick(this, view, position);
		}
		
		return result;
	}

	/**
	 * Applies the scroller's position each frame and asks for another frame until the animation
	 * finishes.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Gaining focus reselects and enlarges the stored position; losing focus shrinks it and clears
	 * its selected flag only when mKeepSelected is false.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		Log.d("MetroListView", "onFocusChanged.."+this.getId()+" "+gainFocus+" p:"+mSelectPos);
		
		if (gainFocus) {
			setSelect(mSelectPos);	
		} else {
			if (childViews != null) {
				clearSelect(mSelectPos, !mKeepSelected);
			}
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	
	/**
	 * Animates one row (item height plus spacing) down for OP_RIGHT and up for any other value.
	 */
	private void scrollToY(int op) {
		Log.d("MetroListView", "scrollToY:" + op);

		if (op == OP_RIGHT) {
			mScroller.startScroll(0, getScrollY(), 0, mItemHeight+ mItemRowSpace,
					SCROLL_DURATION);
		} else {
			mScroller.startScroll(0, getScrollY(), 0, -(mItemHeight + mItemRowSpace),
					SCROLL_DURATION);
		}
		postInvalidate();
	}

	/**
	 * Runs after setSelected has moved mSelectPos. If the selection left the window, the window
	 * slides a row, the move listener gets the target with a signed one-row offset, and the scroll
	 * starts; inside the window the offset is 0.
	 */
	public void handleScroll(int op) {
		if (op == OP_RIGHT) {
			if (mSelectPos > lastVisibleItem) {
				updateLayout(op); 
				focusMoveTo(childViews.get(mSelectPos), mItemHeight+ mItemRowSpace);
				scrollToY(op);
			} else {
				focusMoveTo(childViews.get(mSelectPos), 0);
			}

		} else if (op == OP_LEFT) {
			if (mSelectPos < firstVisibleItem) {
				updateLayout(op);
				focusMoveTo(childViews.get(mSelectPos), -(mItemHeight + mItemRowSpace));
				scrollToY(op);
			} else {
				focusMoveTo(childViews.get(mSelectPos), 0);
			}
		}
	}

	/**
	 * Key presses act only while the scroller is idle; during a scroll, up/down presses are
	 * consumed and dropped, so rapid presses cannot outrun the window. Other keys reach super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean handle = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN) {
			if (mScroller.isFinished()) {
				switch (keyCode) {
				// Left and right are not handled here and fall through to super.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					break;
				// Returns the click result directly, so super never sees these keys.
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					return handleItemClick(mSelectPos);

				case KeyEvent.KEYCODE_MENU:
					if (mOnItemMenuListener != null) {
						mOnItemMenuListener.onItemMenu(this, getCurrItemView(),
								mSelectPos);
						return handle;
					}
					break;
				// At the top it reports onReachFront; when mUpKeyEvent is set, the key goes on to
				// super so focus can leave the list, otherwise it is consumed.
				case KeyEvent.KEYCODE_DPAD_UP:
					if (mSelectPos > 0) {
						int postion = mSelectPos - 1;
						setSelected(postion);
						handleScroll(OP_LEFT);
					} else {
						if (mOnPositionListener != null) {
							mOnPositionListener.onReachFront();
						}
						if (mUpKeyEvent) {
							break;
						}
					}
					return handle;
				// Mirror of the up key: at the last item it reports onReachTail and passes the key
				// to super only when mDownKeyEvent is set.
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (mSelectPos < (mItemCount - 1)) {
						int postion = mSelectPos + 1;
						setSelected(postion);
						handleScroll(OP_RIGHT);
					} else {
						if (mOnPositionListener != null) {
							mOnPositionListener.onReachTail();
						}
						if (mDownKeyEvent) {
							break;
						}
					}
					return handle;
				}
			} else {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					return handle;
				}
			}
		} else if (action == KeyEvent.ACTION_UP) {

			// On release of up/down the select listener gets the final position; the event still
			// goes to super.
			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (mOnItemSelectListener != null) {
					mOnItemSelectListener.onItemSelect(this,
							childViews.get(mSelectPos), mSelectPos);
				}
				break;
			}
		}

		return super.dispatchKeyEvent(event);

	}

	/**
	 * The range check covers mSelectPos, not position. If position has no cached view nothing is
	 * clicked, yet the result is still true when that check passes.
	 */
	private boolean handleItemClick(int position) {
		boolean result = false;
		
		if (mSelectPos >= 0 && mAdapter != null && mSelectPos < mAdapter.getCount()) {
			View view = getViewById(position);
			if (view != null) {
				if(position != mSelectPos){
					setSelect(position);
				}
				performItemClick(view, mSelectPos);
				view.setPressed(false);
			}
			
			setPressed(false);
			result = true;
		}
		
		return result;
	}

	/**
	 * Slides the window one row and keeps a single spare row beyond each edge. Going down from
	 * 0..4 to 1..5, row 0 becomes the upper spare and a view for 6 is added. Later moves rebind
	 * the view two rows above the new first as the next lower spare; at the end only that view is
	 * removed. Going up mirrors this.
	 */
	public void updateLayout(int direction) {
		Log.d("MetroListView", "@updateLayout:" + direction + " "
				+ firstVisibleItem + "->" + lastVisibleItem
				+ " " + mItemCount);

		if (direction == OP_RIGHT) {
			firstVisibleItem++;
			lastVisibleItem++;
			if (firstVisibleItem == 1) {
				addItemView(lastVisibleItem + 1);
			} else if (lastVisibleItem < mItemCount - 1) {
				updateItemView(lastVisibleItem + 1, direction);
			} else if (lastVisibleItem == mItemCount - 1) {
				removeItemView(firstVisibleItem - 2);
			}
		} else if (direction == OP_LEFT) {
			firstVisibleItem--;
			lastVisibleItem--;
			if (lastVisibleItem == mItemCount - 1) {
				addItemView(firstVisibleItem - 1);
			} else if (firstVisibleItem > 0) {
				updateItemView(firstVisibleItem - 1, direction);
			} else if (firstVisibleItem == 0) {
				removeItemView(lastVisibleItem + 2);
			}
		}
		
	}

	
	private void addItemView(int index) {
		Log.d("MetroListView", "update add:" + index);
		if (index < mItemCount && index >= 0) {
			View view = obtainView(index, null, true);
			childViews.put(index, view);
		}
		showKeysGG();
	}

	/**
	 * The recycled view lies visibleCount + 2 rows away: with visibleCount 5, moving down to
	 * window 4..8 gives newIndex 9 and oldIndex 2, two rows above the new first item.
	 */
	private void updateItemView(int newIndex, int direction) {
		if (direction == OP_LEFT) {
			int oldIndex = newIndex + visibleCount + 1 + 1;
			View oldView = childViews.get(oldIndex);
			Log.d("MetroListView", "update update:" + newIndex + " c:"
					+ oldIndex);
			View newView = obtainView(newIndex, oldView, true);
			if (oldView != null) {
				childViews.remove(oldIndex);
			}
			childViews.put(newIndex, newView);
		} else if (direction == OP_RIGHT) {
			int oldIndex = newIndex - visibleCount - 1 - 1;
			View oldView = childViews.get(oldIndex);
			Log.d("MetroListView", "update update:" + newIndex + " c:"
					+ oldIndex);
			View newView = obtainView(newIndex, oldView, true);
			if (oldView != null) {
				childViews.remove(oldIndex);
			}
			childViews.put(newIndex, newView);
		}
		showKeysGG();
	}

	/**
	 * Missing positions are ignored.
	 */
	private void removeItemView(int index) {
		View view = childViews.get(index);
		if (view != null) {
			removeView(view);
			childViews.remove(index);
		}
		showKeysGG();
	}

	/**
	 * Scales around the view's centre; fillAfter keeps the final scale after the animation ends.
	 */
	private void zoomAnim(final View v, float xStart, float xEnd, float yStart,
			float yEnd, int animDuration, boolean fillAfter,
			Animation.AnimationListener animationListener) {

		ScaleAnimation animation = new ScaleAnimation(xStart, xEnd, yStart,
				yEnd, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(animDuration);
		animation.setFillAfter(fillAfter);
		animation.setAnimationListener(animationListener);
		v.startAnimation(animation);
	}

	/**
	 * bringToFront lets the enlarged item draw over its neighbours.
	 */
	private void animUp(View view) {
		if (view != null && mScaleable) {
			zoomAnim(view, START_RATE, SCALE_RATE, START_RATE,
					SCALE_RATE, ANIM_DURATION_LONG, true, null);
			view.bringToFront();
		}
	}

	private void animDown(View view) {
		if (view != null && mScaleable) {
			zoomAnim(view, SCALE_RATE, START_RATE, SCALE_RATE,
					START_RATE, ANIM_DURATION_SHORT, true, null);
		}
	}

	/**
	 * Removes the selected view and adapter item. If it was not last, later cached views move up
	 * one position and a new lower spare is created; mItemCount still holds the old count during
	 * these checks. With 10 items, window 0..4 and 2 deleted, views 3, 4 and 5 become 2, 3 and 4,
	 * a view for 5 is created, and the count becomes 9.
	 */
	public void deleteCurrentItem() {
		if (mItemCount > 0) {
			View oldView = childViews.get(mSelectPos);
			removeView(oldView);
			childViews.remove(mSelectPos);
			mAdapter.deleteItem(mSelectPos);
			if (!moveToLast){
				for (int i = mSelectPos + 1; i <= lastVisibleItem; i++) {
					moveView(i, OP_RIGHT);
				}
				if ((lastVisibleItem+1) < mItemCount){
					Log.d("MetroListView", "~!@move:last cache!"+lastVisibleItem+"1");
					moveView((lastVisibleItem+1), OP_RIGHT);
				}
				if ((lastVisibleItem+2) < mItemCount){
					Log.d("MetroListView","~!@add:last cache!"+ lastVisibleItem+"1");
					addItemView(lastVisibleItem+1);
				}
				mItemCount = mAdapter.getCount();
				setSelected(mSelectPos);
			}else{
				if (firstVisibleItem > 0){
					scrollToY(OP_LEFT);
					addItemView(firstVisibleItem-2);
					firstVisibleItem--;
				}
				lastVisibleItem--;
				mItemCount = mAdapter.getCount();
				setSelected(mSelectPos-1);
			}
			if (ddListener != null) {
				ddListener.dataChange(mSelectPos, mItemCount);
			}
			Log.d("MetroListView","deleteCurrentItem item:"+ firstVisibleItem+"->"+lastVisibleItem);
			showKeysGG();
		}
	}

	/**
	 * getLayoutParams() is dereferenced, so layout params must already be set. Non-positive sizes,
	 * such as MATCH_PARENT or WRAP_CONTENT, fall back to the screen dimensions from resources.
	 */
	private void initPageItemTotal() {
		layoutHeight = getLayoutParams().height;
		layoutWidth = getLayoutParams().width;
		if (layoutHeight <= 0){
			layoutHeight = getResources().getDimensionPixelOffset(R.dimen.screen_heigth);
		}
		if (layoutWidth <= 0){
			layoutWidth = getResources().getDimensionPixelOffset(R.dimen.screen_width);
		}

		int totalHeight = layoutHeight;
		// Example: height 1080, item 200, spacing 20, scaling on: 1080 - 20 = 1060, 1060 / 220 = 4
		// with 180 left, which is under 200, so 4 rows fit and loadCount is 5.
		if (mScaleable) {
			totalHeight = (layoutHeight - (int) (mItemHeight * 0.1f));
		}		
		visibleCount = totalHeight / (mItemHeight + mItemRowSpace);
		Log.d("MetroListView","pageItemTotal1:"+visibleCount+" mItemHeight:"+mItemHeight+" mItemSpace:"+mItemRowSpace);
		
		int surplus = (totalHeight % (mItemHeight + mItemRowSpace));
		if (surplus >= mItemHeight){
			visibleCount++;
		}
		Log.d("MetroListView","pageItemTotal2:"+surplus+" layoutHeight:"+layoutHeight);
		loadCount = visibleCount + 1;
		firstVisibleItem = 0;
		lastVisibleItem = visibleCount-1;
		// With fewer items than loadCount, every item is loaded and the window ends at the last
		// one.
		if (loadCount > mItemCount) {
			loadCount = mItemCount;
			lastVisibleItem = mItemCount -1;
		}	
		Log.d("MetroListView", "pageItemTotal:" + visibleCount);
	}

	/**
	 * Renumbers a cached view one position (OP_RIGHT toward lower indexes), sets its top margin
	 * for the new row and rebinds the click listener to the new position; missing positions are
	 * ignored.
	 */
	private void moveView(int oldIndex, int op) {
		View view = childViews.get(oldIndex);
		int newIndex = oldIndex;
		if (view != null) {
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			if (op == OP_RIGHT) {
				newIndex = oldIndex - 1;
			} else if (op == OP_LEFT) {
				newIndex = oldIndex + 1;
			}
			lp.topMargin = (int) getTopPos(newIndex);
			childViews.remove(oldIndex);
			childViews.put(newIndex, view);
			final int position = newIndex;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleItemClick(position);
				}
			});
		}
	}

	public int getCurrentPositon() {
		return mSelectPos;
	}

	public void setDelDataListener(DelDataListener l) {
		ddListener = l;
	}

	/**
	 * onChanged rereads the count, restores saved state when ids are stable and the list goes from
	 * empty to non-empty, clears the backgrounds of the last and current items, then resets and
	 * rebinds through updateChildren. onInvalidated saves state when ids are stable, sets the
	 * count to 0 and the selection to -1, and requests a layout.
	 */
	class AdapterDataSetObserver extends DataSetObserver {

		private Parcelable mInstanceState = null;

		@Override
		public void onChanged() {
			Log.d(TAG, "onDataChanged");
			mOldItemCount = mItemCount;
			mItemCount = getAdapter().getCount();
			if (getAdapter().hasStableIds()) {
				if (mInstanceState != null) {
					if (mOldItemCount == 0 && mItemCount > 0) {
						onRestoreInstanceState(mInstanceState);
						mInstanceState = null;
					}
				}
			}

			if (getLastItemView()!=null){
				getLastItemView().setBackgroundResource(R.color.transparent);
			}
			
			if (getCurrItemView()!=null){
				getCurrItemView().setBackgroundResource(R.color.transparent);
			}
			resetData();
			updateChildren();
	
		}

		@Override
		public void onInvalidated() {
			if (getAdapter().hasStableIds()) {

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
	
	
	/**
	 * Called after deleteCurrentItem with the new selection and item count.
	 */
	public interface DelDataListener {
		void dataChange(int pos, int size);
	}
	
	/**
	 * Logs the cached positions in ascending order, for debugging only.
	 */
	private void showKeysGG() {
		Set<Integer> keySet = childViews.keySet();
		String out = "";
		for (Iterator<Integer> ite = keySet.iterator(); ite.hasNext();) {
			int key = ite.next();
			out += key + ",";
		}
		Log.d("MetroListView", "showKeys:" + out);
	}


	/**
	 * Passes the active scale and a vertical offset to the move listener; the offset is one signed
	 * row when handleScroll is about to scroll, and 0 otherwise.
	 */
	private void focusMoveTo(View newFocus, int offset) {
		if (mMoveToListener != null) {
			Log.d("MetroListView", "focusMoveTo: p:"+mSelectPos);
			if (mScaleable){
				mMoveToListener.onMoveTo(newFocus, SCALE_RATE, 0, offset, true);
			}else{
				mMoveToListener.onMoveTo(newFocus, START_RATE, 0, offset, true);
			}
		}
	}
	
	@Override
	protected View getCurrItemView() {
		return childViews.get(mSelectPos);
	}
	
	/**
	 * Both ends of the window are inclusive.
	 */
	public boolean isUnderVisibleRect(int position) {
		return position >= firstVisibleItem && position <= lastVisibleItem;
	}

}
