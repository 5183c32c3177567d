package cn.evvevo.v1_5.fragment;

import android.view.View;

/**
 * Programme grid of LiveGuideFragment: the title line (category and total) is written again
 * whenever the grid takes or loses the focus.
 */
class LiveGuideFocusChangeListener implements View.OnFocusChangeListener {

	private final LiveGuideFragment fragment;

	LiveGuideFocusChangeListener(LiveGuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		fragment.updateTitle();
	}
}
