/*
 * Button that is focusable and centred by default and passes all assigned text through
 * UiUtil.convertStyleText. It switches to the app-wide typeface when App.usingStyledTextFace is
 * set.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.util.UiUtil;

public class StyledButton extends Button {

	public StyledButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StyledButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StyledButton(Context context) {
		this(context, null);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		text = UiUtil.convertStyleText(text);
		super.setText(text, type);
	}

	private void init() {
		setFocusable(true);
		setGravity(Gravity.CENTER);
		if (App.usingStyledTextFace) {
			setTypeface(App.typeFace);
		}
	}

}
