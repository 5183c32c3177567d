package cn.evvevo.v1_5.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Category menu of LiveGuideActivity: a click on another category switches the guide to it at
 * once and requests its programmes 500 ms later, so a run of clicks loads only the last one.
 */
class CategoryClickListener implements AdapterView.OnItemClickListener {

	private final LiveGuideActivity activity;

	CategoryClickListener(LiveGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == activity.selectedCategory) {
			return;
		}
		activity.selectedCategory = position;
		LiveGuideActivity.postCategoryChange(activity, position);
		LiveGuideActivity.postDelayedCategoryChange(activity, position);
	}
}
