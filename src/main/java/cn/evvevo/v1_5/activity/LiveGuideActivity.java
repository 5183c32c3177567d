/*
 * Live guide screen that fills the base activity's left list with seven fixed categories and shows
 * a LiveGuideFragment beside it, with no network request of its own. Category changes travel as
 * handler messages carrying the index: what 0 is posted with a 500 ms delay and what 1 at once,
 * and each post drops any pending message of the same kind, so only the newest index is delivered.
 * The two guide methods pass an index on to the current fragment, and onStop clears both message
 * kinds.
 */
package cn.evvevo.v1_5.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.fragment.LiveGuideFragment;

import com.analytics.agent.StatsAgent;
import com.velbeno.clientcommon.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class LiveGuideActivity extends BaseListHorActivity {
	private static final String TAG = LiveGuideActivity.class.getName();
	int selectedCategory = 0;

	public final void onPageSelected(int position) {
		
	}
	
	/**
	 * Delivers the category messages posted by the static helpers below; the LiveGuideHandler is
	 * built with this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LiveGuideHandler(this);

	// Replaces any pending message 0 with a new one carrying the index, delivered after 500 ms.
	static void postDelayedCategoryChange(LiveGuideActivity activity, int index) {
		Message message = activity.handler.obtainMessage(0);
		message.obj = index;
		activity.handler.removeMessages(0);
		activity.handler.sendMessageDelayed(message, 500L);
	}

	// Replaces any pending message 1 with a new one carrying the index, delivered at once.
	static void postCategoryChange(LiveGuideActivity activity, int index) {
		Message message = activity.handler.obtainMessage(1);
		message.obj = index;
		activity.handler.removeMessages(1);
		activity.handler.sendMessage(message);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void initUI() {
		super.initUI();
		Resources resource = getResources();
		// Height and top margin of the left menu come from dimension resources, converted to
		// pixels.
		setListViewParams(
				resource.getDimensionPixelSize(
						R.dimen.live_guide_left_memu_height),
				resource.getDimensionPixelSize(
						R.dimen.live_guide_left_memu_top_margin));
		mListView.setOnItemClickListener(
				new CategoryClickListener(this));
	
		// The order fixes each row's index: 0 is the all category, which is checked at start so
		// the first row shows as selected.
		List<MyVideoMenuAdapter.Item> list = new ArrayList<MyVideoMenuAdapter.Item>();
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_live_guide_all_focus, getResources().getString(R.string.week_hot_category_all)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_live_guide_news_focus, getResources().getString(R.string.week_hot_category_news)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_tvshow_focus, getResources().getString(R.string.week_hot_category_tvshow)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_live_guide_child_focus, getResources().getString(R.string.week_hot_category_child)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_live_guide_sports_focus, getResources().getString(R.string.week_hot_category_sports)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_film_focus, getResources().getString(R.string.week_hot_category_film)));
		list.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_tvplay_focus, getResources().getString(R.string.week_hot_category_tvplay)));

		MyVideoMenuAdapter adapter = new MyVideoMenuAdapter(
				mContext, list);
		mListView.setAdapter(
				adapter);
		mListView.setItemChecked(
				0, true);
		
		// The fragment is shown under a fixed tag; switchGuideCategory and selectGuideCategory
		// depend on it being the current fragment.
		mFragmentAdapter.show("live_guide_fragment", LiveGuideFragment.class.getName());
	}

	/**
	 * Both casts assume the current fragment is the LiveGuideFragment shown in initUI.
	 */
	protected final void switchGuideCategory(int index) {
		((LiveGuideFragment)mFragmentAdapter.getCurrentFragment()).switchCategory(index);
	}

	protected final void selectGuideCategory(int index) {
		((LiveGuideFragment)mFragmentAdapter.getCurrentFragment()).selectCategory(index);
	}
	
	/**
	 * Categories come from the fixed list built in initUI, so nothing is requested.
	 */
	@Override
	protected final void getData() {
	}

	@Override
	public final void onRequestSuccess(int requestId,
			BaseResult response) {
	}

	@Override
	public final void onRequestCancel(int requestId) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending category changes are dropped so none are delivered after the activity stops.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}
	
}
