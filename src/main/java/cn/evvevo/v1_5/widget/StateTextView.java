/*
 * Text view whose text colour follows a ViewState, with one colour each for normal, focus and
 * selected, all read from XML styleable attributes. The constructor reads the attributes first and
 * only then starts in NORMAL and applies the normal colour. Later setState calls recolour only
 * when the state actually changes.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.evvevo.mobile.R;

public class StateTextView extends StyledTextView {
	private static final String TAG = "StateTextView";

	private int mNormalTextColor;
	private int mFocusTextColor;
	private int mSelectedTextColor;

	private ViewState mState;

	public StateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		extractAttrs(context, attrs, defStyle);
		init();
	}

	public StateTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StateTextView(Context context) {
		this(context, null);
	}

	private void extractAttrs(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.StateTextView, defStyle, 0);
		// A colour missing from XML defaults to 0, which is fully transparent.
		if (a != null) {
			mNormalTextColor = a.getColor(R.styleable.StateTextView_normalTextColor, 0);
			mFocusTextColor = a.getColor(R.styleable.StateTextView_focusTextColor, 0);
			mSelectedTextColor = a.getColor(R.styleable.StateTextView_selectedTextColor, 0);
			a.recycle();
		}
	}

	private void init() {
		mState = ViewState.NORMAL;
		setTextColor(obtainTextColor());
	}

	/**
	 * The local starts at the normal colour, so any state without a case here, such as INIT, keeps
	 * the normal colour.
	 */
	private int obtainTextColor() {
		int textColor = mNormalTextColor;
		switch (mState) {
		case NORMAL:
			textColor = mNormalTextColor;
			break;
		case FOCUS:
			textColor = mFocusTextColor;
			break;
		case SELECTED:
			textColor = mSelectedTextColor;
			break;
		}
		return textColor;
	}

	public void setState(ViewState state) {
		if (mState != state) {
			mState = state;
			setTextColor(obtainTextColor());
		}
	}
}
