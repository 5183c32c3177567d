/*
 * Shows one of three background drawables picked by a ViewState. Callers supply the drawable IDs
 * and then switch state, and the background is reloaded only when the state actually changes.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StateImageView extends ImageView {

	private ViewState mState;

	private int[] mStateResIds;

	public StateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StateImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateImageView(Context context) {
		this(context, null);
	}

	private void init() {
		mState = ViewState.INIT;
	}

	/**
	 * The expected order is normal, focus, selected. The array must be set before the first state
	 * change, because the lookup indexes straight into it.
	 */
	public void setStateResIds(int[] resIds) {
		mStateResIds = resIds;
	}

	public void setState(ViewState state) {
		if (mState != state){
			mState = state;
			setBackgroundResource(obtainBackgroundResId());
		}
	}

	private int obtainBackgroundResId() {
		int resId = 0;
		switch (mState) {
		case NORMAL:
			resId = mStateResIds[0];
			break;
		case FOCUS:
			resId = mStateResIds[1];
			break;
		case SELECTED:
			resId = mStateResIds[2];
			break;
		// Any other state, including the initial INIT, uses the normal drawable at index 0.
		default:
			resId = mStateResIds[0];
		}
		return resId;
	}

}
