/*
 * Plain RelativeLayout subclass, inflatable from XML through its two-argument constructor, with no
 * behaviour of its own.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SportHomeButtonView extends RelativeLayout {

	public SportHomeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
	}

}
