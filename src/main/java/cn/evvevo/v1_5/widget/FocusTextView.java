package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line text whose overflow scrolls as a marquee while it is marked focused with setFoucs,
 * whether or not the view itself holds the focus (its item or list does).
 */
public class FocusTextView extends StyledTextView {

	public FocusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	/**
	 * true starts the marquee, false stops it and shows the text from its start.
	 */
	public void setFoucs(boolean focus) {
		// A marquee TextView scrolls while it is selected.
		setSelected(focus);
	}
}
