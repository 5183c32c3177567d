/*
 * Expandable list that passes focus changes to its own listener and keeps refreshVideos true only
 * while it lacks focus.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class IndexExpandListview  extends ExpandableListView {
	private boolean refreshVideos = true;
	public IndexExpandListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (getOnFocusChangeListener() != null) {
			getOnFocusChangeListener().onFocusChange(this, gainFocus);
		}
		// Losing focus sets refreshVideos to true and gaining it sets false; before any focus
		// change it is true.
		setRefreshVideos(!gainFocus);
	}

	public boolean isRefreshVideos() {
		return refreshVideos;
	}

	public void setRefreshVideos(boolean refreshVideos) {
		this.refreshVideos = refreshVideos;
	}
}
