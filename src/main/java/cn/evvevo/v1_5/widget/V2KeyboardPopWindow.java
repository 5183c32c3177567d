/*
 * A popup for one keyboard key that shows up to five letters in a cross (center, left, top, right,
 * bottom), to be picked by touch or D-pad. setData stores each letter under both its view id and
 * its key code, then shows or hides the views. showAtLocation highlights the center and re-arms
 * mHadSelectedLetter. A click or key then goes through selectLetter, which lets one letter through
 * per showing, notifies the listener and animates. When that animation ends, a delayed dismiss
 * message closes the window; the Back key dismisses it directly through the handler.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evvevo.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 键盘的按键的按键弹出框
 */
public class V2KeyboardPopWindow extends PopupWindow implements View.OnClickListener, View.OnKeyListener {
	protected static final String TAG = "V2KeyboardPopWindow";

	private static final int MSG_DISMISS_WINDOW = 0x01;

	/**
	 * Indexed by the *_LETTER constants; the size of 5 covers BOTTOM_LETTER, which is 4.
	 */
	private TextView[] mLetterViews = new TextView[5];
	private View mRootView = null;

	/**
	 * One map holds both view ids and key codes as keys, so onClick and onKey can each look up the
	 * letter for their input.
	 */
	private Map<Integer, String> mLetterMap = new HashMap<Integer, String>();
	private OnLetterClickListener mLetterClickListener = null;

	/**
	 * Starts true, so nothing can be selected before the first showAtLocation; after a selection
	 * it stays true until the next showing.
	 */
	private boolean mHadSelectedLetter = true;
	
	private static final int CENTER_LETTER = 0;
	private static final int LEFT_LETTER = 1;
	private static final int TOP_LETTER = 2;
	private static final int RIGHT_LETTER = 3;
	private static final int BOTTOM_LETTER = TOP_LETTER + 2;

	/**
	 * Dismissal is posted as a message, so it runs after the current click, key or animation
	 * callback returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DISMISS_WINDOW:
				dismiss();
				break;
			}
		}
	};

	public V2KeyboardPopWindow(Context context) {
		super(context);

		// getDimension returns pixels as a float, and the cast truncates them.
		setWidth((int) context.getResources().getDimension(R.dimen.width_search_keyboard_t9pop_window));
		setHeight((int) context.getResources().getDimension(R.dimen.height_search_keyboard_t9pop_window));

		initUI(context);
	}

	private void initUI(Context context) {
		mRootView = LayoutInflater.from(context).inflate(R.layout.v2_keyboard_pop_window, null);
		super.setContentView(mRootView);
		// The key listener is set on the root and on each letter view, so D-pad keys reach onKey
		// whichever of them has focus.
		mRootView.setOnKeyListener(this);

		mLetterViews[CENTER_LETTER] = (TextView) mRootView.findViewById(R.id.tv_keyboard_center);
		mLetterViews[LEFT_LETTER] = (TextView) mRootView.findViewById(R.id.tv_keyboard_left);
		mLetterViews[TOP_LETTER] = (TextView) mRootView.findViewById(R.id.tv_keyboard_top);
		mLetterViews[RIGHT_LETTER] = (TextView) mRootView.findViewById(R.id.tv_keyboard_right);
		mLetterViews[BOTTOM_LETTER] = (TextView) mRootView.findViewById(R.id.tv_keyboard_bottom);

		for (TextView tmp : mLetterViews) {
			tmp.setOnKeyListener(this);
			tmp.setOnClickListener(this);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The root takes focus so key events reach onKey right after the popup shows.
		mRootView.requestFocus();

		for (TextView tmp : mLetterViews) {
			tmp.setBackgroundResource(R.drawable.v2_keyboard_value_normal);
		}
		
		TextView curView = mLetterViews[CENTER_LETTER];
		curView.setBackgroundResource(R.drawable.v2_keyboard_value_highlight);
		
		curView.bringToFront();
		// Below SDK 19, bringToFront needs the parent laid out again and the view redrawn before
		// the new stacking order shows.
		if (Build.VERSION.SDK_INT < 19) {
			curView.getParent().requestLayout();
			curView.invalidate();
		}
		
		// Takes 1 ms with fill-after, so the center letter appears at once at 1.15x.
		zoomAnimate(curView, 1f, 1.15f, 1f, 1.15f, 1, null);
		
		mHadSelectedLetter = false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Log.d(TAG, "KeyboardPopWindow, dismiss");
	}

	public void setData(String[] arr) {
		// The old letters are dropped first; elements past index 4 are only logged, and views
		// whose letter is missing end up hidden.
		mLetterMap.clear();
		for (int i = 0; i < arr.length; ++i) {
			String value = arr[i];
			switch (i) {
			case 0:
				mLetterMap.put(R.id.tv_keyboard_center, value);
				mLetterMap.put(KeyEvent.KEYCODE_DPAD_CENTER, value);
				mLetterMap.put(KeyEvent.KEYCODE_ENTER, value);
				break;
			case 1:
				mLetterMap.put(R.id.tv_keyboard_left, value);
				mLetterMap.put(KeyEvent.KEYCODE_DPAD_LEFT, value);
				break;
			case 2:
				mLetterMap.put(R.id.tv_keyboard_top, value);
				mLetterMap.put(KeyEvent.KEYCODE_DPAD_UP, value);
				break;
			case 3:
				mLetterMap.put(R.id.tv_keyboard_right, value);
				mLetterMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, value);
				break;
			case 4:
				mLetterMap.put(R.id.tv_keyboard_bottom, value);
				mLetterMap.put(KeyEvent.KEYCODE_DPAD_DOWN, value);
				break;
			default:
				Log.w(TAG, "setData(), unspecial data, arr[" + i + "]: " + value);
				break;
			}
		}
		
		for (TextView tmpView : mLetterViews) {
			String value = mLetterMap.get(tmpView.getId());
			// Blank letters use INVISIBLE, so the hidden view keeps its space and the cross keeps
			// its shape.
			if (value != null && !value.trim().isEmpty()) {
				tmpView.setText(value);
				tmpView.setVisibility(View.VISIBLE);
			} else {
				tmpView.setText("");
				tmpView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setOnLetterClickListener(OnLetterClickListener listener) {
		this.mLetterClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_keyboard_top:
		case R.id.tv_keyboard_left:
		case R.id.tv_keyboard_center:
		case R.id.tv_keyboard_right:
		case R.id.tv_keyboard_bottom:
			String letter = mLetterMap.get(view.getId());
			if(letter != null && !letter.trim().isEmpty())
				selectLetter(view, letter);
			break;
		default:
			mHandler.sendEmptyMessage(MSG_DISMISS_WINDOW);
			break;
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Only key-down events act, and returning false leaves every event unconsumed.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				selectLetter(mLetterViews[TOP_LETTER], mLetterMap.get(keyCode));
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				String letter = mLetterMap.get(keyCode);
				if(letter != null && !letter.trim().isEmpty())
					selectLetter(mLetterViews[BOTTOM_LETTER], mLetterMap.get(keyCode));
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selectLetter(mLetterViews[LEFT_LETTER], mLetterMap.get(keyCode));
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectLetter(mLetterViews[RIGHT_LETTER], mLetterMap.get(keyCode));
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				selectLetter(mLetterViews[CENTER_LETTER], mLetterMap.get(keyCode));
				break;
			case KeyEvent.KEYCODE_BACK:
				mHandler.sendEmptyMessage(MSG_DISMISS_WINDOW);
				break;
			}
		}
		return false;
	}

	private void selectLetter(View v, String letter) {
		// A null or blank letter does nothing and does not use up the one selection.
		if (letter == null || letter.trim().isEmpty())
			return;
		if (mHadSelectedLetter) {
			Log.i(TAG, "selectLetter(), has been select letter, mHadSelectedLetter is true");
			return;
		}
		mHadSelectedLetter = true;
		
		// The listener hears the letter before any animation, once per showing.
		if (mLetterClickListener != null)
			mLetterClickListener.onLetterClick(letter);
		TextView centerView = mLetterViews[CENTER_LETTER];
		if (v != centerView) {

			for (TextView tmp : mLetterViews) {
				tmp.setBackgroundResource(R.drawable.v2_keyboard_value_normal);
			}
            
            // When the chosen letter is not the center, the center shrinks from 1.08x to 1x over
            // 100 ms while the chosen view is highlighted.
            zoomAnimate(centerView, 1.08f, 1f, 1.08f, 1f, 100, null);	
            
			v.setBackgroundResource(R.drawable.v2_keyboard_value_highlight);
			
			v.bringToFront();
			if (Build.VERSION.SDK_INT < 19) {
				v.getParent().requestLayout();
				v.invalidate();
			}
			
			// The chosen view grows to 1.15x over 200 ms, and the end of this animation schedules
			// the dismiss.
			zoomAnimate(v, 1f, 1.15f, 1f, 1.15f, 200, mDismissAnimationListener);
		} else {
		    // Choosing the center letter only scales it from 1x to 1.1x before the dismiss.
		    zoomAnimate(centerView, 1f, 1.1f, 1f, 1.1f, 200, mDismissAnimationListener);
		}
	}
	
    private Animation.AnimationListener mDismissAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Any pending dismiss is removed first, so only one dismiss message is queued, 100 ms
            // after the animation.
            mHandler.removeMessages(MSG_DISMISS_WINDOW);
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_WINDOW, 100);
        }
    };
    
    private void zoomAnimate(View v, float fromX, float toX, float fromY, float toY, int duration, Animation.AnimationListener listener) {
        // The pivot is the view's own center (0.5, 0.5), and fill-after keeps the final scale once
        // the animation stops.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, 
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(listener);
        v.startAnimation(scaleAnimation);
    }

	/**
	 * Receives the chosen letter string, at most once per showing of the popup.
	 */
	public interface OnLetterClickListener {
		void onLetterClick(String letter);
	}
}
