/*
 * Acts as the outer list of a two-level list: each item holds an inner MetroRecyclerView with id
 * item_recyclerview, found through the item at mPosition. Key events are filtered before the
 * superclass sees them. Up and down presses are swallowed while the inner list is scrolling, and
 * left and right presses are swallowed while this list scrolls. On the first focus gain after
 * loading, the flow highlight moves onto the inner list's selected item through flowViewHandler,
 * and focus passes to that inner list. Touch interception drops a gesture once it drifts far
 * sideways.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.callback.FlowViewHandler;

public class MetroRootRecyclerView extends MetroRecyclerView {
    /**
     * Set on ACTION_DOWN and cleared once a drag passes the sideways limit; while false,
     * ACTION_MOVE events are not intercepted.
     */
    private boolean isDown = false;
    public FlowViewHandler flowViewHandler;
    private int mActivePointerId;
	/**
	 * Captured only at ACTION_DOWN and not updated by smaller moves, so sideways distance is
	 * measured from the touch-down point.
	 */
	private float mLastMotionX;
    /**
     * Density-scaled system touch slop in pixels; five times this is the sideways drift that ends
     * interception.
     */
    private int mTouchSlop;

    public MetroRootRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MetroRootRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MetroRootRecyclerView(Context context) {
        super(context);
        init();
    }
    
    private void init(){
    	 final ViewConfiguration configuration = ViewConfiguration.get(getContext());
    	 mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Returns null when the item at position has no laid-out view, so callers must handle null.
     */
    private MetroRecyclerView findMetroRecyclerView(int position) {
        View v = findViewByPosition(position);
        if (v == null) {
            return null;
        }
        return findMetroRecyclerView(v);
    }

    private MetroRecyclerView findMetroRecyclerView(View view) {
        // findViewById also matches the view itself when its id is item_recyclerview, and yields
        // null when no such inner list exists.
        MetroRecyclerView recyclerView = (MetroRecyclerView) view.findViewById(R.id.item_recyclerview);
        
        return recyclerView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so a branch that skips dispatch reports the key as consumed.
        boolean result = true;
        int keyCode = event.getKeyCode();
        MetroRecyclerView recyclerView = findMetroRecyclerView(mPosition);
        // Up and down are dropped while the inner list at mPosition is still scrolling, so a new
        // vertical move can't start mid-scroll.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)
                && recyclerView != null && recyclerView.isScrolling()) {
                // do nothing
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // Left and right reach superDispatchKeyEvent only when this list is idle; during a
            // scroll they are consumed silently.
            if (!isScrolling()) {
                result = superDispatchKeyEvent(event);
            }
            
        } else {
        	result = super.dispatchKeyEvent(event);
        }
        
        return result;
    }

    /**
     * Must be set before a loaded list gains focus, because flowMoveTo calls the handler without a
     * null check.
     */
    public void setFlowViewHandler(FlowViewHandler handler) {
        flowViewHandler = handler;
    }

    @Override
    public void lostFocus() {
        // Cleared before the superclass runs, so the next focus gain is again treated as the first
        // one.
        isFocus = false;
        super.lostFocus();
    }
    
    public boolean containsFocus() {
        return isFocus;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Only the change from unfocused to focused is handled; a gain while isFocus is already
        // true goes straight to the call below.
        if (!isFocus && gainFocus) {
            isFocus = gainFocus;
            if (isLoaded) {
                MetroRecyclerView view = findMetroRecyclerView(mPosition);
                
                // view may be null here; flowMoveTo ignores null and the requestFocus below is
                // guarded.
                flowMoveTo(view, 0);
                scaleOut(view, mPosition);
                if (view != null) {
                    view.requestFocus();
                }
            }
        }
        
        // Calls superOnFocusChanged instead of super.onFocusChanged, so the superclass's
        // onFocusChanged override is not run.
        super.superOnFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void flowMoveTo(View view, int direction) {
        if (view != null) {
            MetroRecyclerView metroRecyclerView = (MetroRecyclerView) view.findViewById(R.id.item_recyclerview);
            // The highlight follows the inner list's selected item, not the passed view; nothing
            // moves when no item is selected.
            View selectedView = metroRecyclerView.findSelectedView();
            if (selectedView != null) {
                // Setting isFlowSmooth afterwards makes every later move smooth until something
                // clears the flag.
                flowViewHandler.handleMoveTo(selectedView, 1.1f, 0, direction, isFlowSmooth);
                isFlowSmooth = true;
            }
        }
        
    }

    @Override
    protected void selectView(View view, int position) {
        view.requestFocus();
    }

    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	 boolean intercepted = false;
    	 switch(ev.getAction()&MotionEvent.ACTION_MASK){
         	case MotionEvent.ACTION_DOWN:{              
                  // ACTION_DOWN falls through to the superclass check after the switch, so normal
                  // down handling still runs.
                  isDown=true;
                  final float x = ev.getX();
                  mLastMotionX = x;
                  mActivePointerId = ev.getPointerId(0);
                  break; 
         	}
         	case MotionEvent.ACTION_MOVE:
         	{ 
                  if(isDown)
                  {
                      final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                      // An unknown pointer id is logged and the event then goes to the superclass
                      // check after the switch.
                      if (pointerIndex == -1) {
                          Log.e("TAG", "Invalid pointerId=" + mActivePointerId
                                  + " in onInterceptTouchEvent");
                          break;
                      }

                  	final int x = (int) ev.getX(pointerIndex);
         	        final int xDiff = (int) Math.abs(x- mLastMotionX);
         	        // Example: with a touch slop of 8 px the limit is 40 px, so a move 41 px
         	        // sideways from the down point returns false and later moves of that gesture
         	        // are not intercepted.
         	        final int maxMoveDistance=mTouchSlop*5;
         	        if(xDiff>maxMoveDistance)
         	        {
         	        	mLastMotionX = x;
                        isDown = false;
                        return intercepted;
         	        }
                                       
                	intercepted = super.onInterceptTouchEvent(ev);
                }
                // When isDown is false this returns false without asking the superclass.
                return intercepted;
            }
             default:
            	 break;
    	 }
    	 intercepted = super.onInterceptTouchEvent(ev);
        return intercepted;
    } 
}
