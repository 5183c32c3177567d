/*
 * Base text view for these widgets. It applies the shared typeface flag, converts all assigned
 * text with UiUtil.convertStyleText, and can recolour named substrings.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.UiUtil;

public class StyledTextView extends TextView {

	public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StyledTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyledTextView(Context context) {
		this(context, null);
	}

	/**
	 * The colour and every string in parts are handed to UiUtil.setTextViewForegroundColor, which
	 * decides how matches are found.
	 */
	public void setPartTextColor(int color, String... parts){
		UiUtil.setTextViewForegroundColor(this, color, parts);
	}
	
	private void init() {
		if (App.usingStyledTextFace) {
			setTypeface(App.typeFace);
		}
		
		// -1 makes a marquee, once enabled, repeat without end.
		setMarqueeRepeatLimit(-1);
	}
	@Override
	public void setText(CharSequence text, BufferType type) {
		text = UiUtil.convertStyleText(text);
		super.setText(text, type);
	}
}
