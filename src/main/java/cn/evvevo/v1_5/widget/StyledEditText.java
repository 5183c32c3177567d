/*
 * EditText that uses the app-wide typeface when App.usingStyledTextFace is set, and passes text
 * assigned in code or XML through UiUtil.convertStyleText.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.UiUtil;

public class StyledEditText extends EditText {

	public StyledEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StyledEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyledEditText(Context context) {
		this(context, null);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		text = UiUtil.convertStyleText(text);
		super.setText(text, type);
	}

	private void init() {
		if (App.usingStyledTextFace) {
			setTypeface(App.typeFace);
		}
	}
}
