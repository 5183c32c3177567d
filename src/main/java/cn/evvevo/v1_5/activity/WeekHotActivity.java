/*
 * Shows a left-hand menu of six weekly-hot video categories next to a single WeekHotFragment.
 * initUI builds the menu adapter, checks the first entry and shows the fragment under a fixed tag
 * through mFragmentAdapter. A menu click passes its list position to the fragment's refreshData,
 * so positions 0 to 5 follow the order in which the items are added: film, TV play, TV show,
 * cartoon, sports and record. initMenuIconPopupWindowData returns selector icons in that same
 * order, so the two lists must be changed together.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.fragment.WeekHotFragment;

import com.velbeno.clientcommon.BaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频界面
 * 
 */
public class WeekHotActivity extends BaseListHorActivity {

	/**
	 * 메뉴 Fragment Tag
	 */
	public static final String WEEK_HOT_FRAGMENT = "week_hot_fragment";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		initListView();
	}

	private void initListView() {
        // The row height and top margin come from dimension resources and go to the base class
        // through setListViewParams.
        int mItemHeight = getResources().getDimensionPixelSize(R.dimen.week_hot_video_left_memu_height);
        int mItemMT = getResources().getDimensionPixelSize(R.dimen.week_hot_video_left_memu_top_margin);
        setListViewParams(mItemHeight, mItemMT);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position becomes the category index for the fragment, so position 2
				// refreshes it with the TV show data.
				refreshFragmentData(position);
			}
		});
		List<MyVideoMenuAdapter.Item> resList = new ArrayList<MyVideoMenuAdapter.Item>();
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_film_focus, getResources().getString(R.string.week_hot_category_film)));
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_tvplay_focus, getResources().getString(R.string.week_hot_category_tvplay)));
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_tvshow_focus, getResources().getString(R.string.week_hot_category_tvshow)));
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_cartoon_focus, getResources().getString(R.string.week_hot_category_cartoon)));
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_sport_focus, getResources().getString(R.string.week_hot_category_sports)));
		resList.add(new MyVideoMenuAdapter.Item(R.drawable.v2_week_hot_record_focus, getResources().getString(R.string.week_hot_category_record)));

		MyVideoMenuAdapter mMyVideoMenuAdapter = new MyVideoMenuAdapter(mContext, resList);
		mListView.setAdapter(mMyVideoMenuAdapter);
		// The first category starts checked, and the fragment is then shown under
		// WEEK_HOT_FRAGMENT so that later clicks have a fragment to refresh.
		mListView.setItemChecked(0, true);
		mFragmentAdapter.show(WEEK_HOT_FRAGMENT, WeekHotFragment.class.getName());
	}

	@Override
	public void onRequestSuccess(int requestType, BaseResult result) {

	}

	@Override
	public void onRequestCancel(int requestType) {

	}

	@Override
	protected void getData() {

	}

	@Override
	protected void onResume() {
		// Here super runs before the analytics call, the reverse of the order in WXShareActivity.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void refreshFragmentData(int index) {
		// The cast relies on WeekHotFragment being the only fragment this class shows through
		// mFragmentAdapter.
		Fragment fr = mFragmentAdapter.getCurrentFragment();
		((WeekHotFragment)fr).refreshData(index);		
	}

	@Override
	protected void onMenuScrollComplete() {
		super.onMenuScrollComplete();
		// The subtitle update runs only while the menu list holds focus; it passes -1 to the
		// fragment as the index.
		if (mListView.hasFocus()) {
			Fragment fr = mFragmentAdapter.getCurrentFragment();
			((WeekHotFragment) fr).setSubTitleText(-1);
		}
	}

	@Override
	protected List<Integer> initMenuIconPopupWindowData() {
		// The order must match the menu items in initListView, so that index 0 is film and index 5
		// is record in both lists.
		List<Integer> resIconList = new ArrayList<Integer>();
		resIconList.add(R.drawable.v2_week_hot_film_selector);
		resIconList.add(R.drawable.v2_week_hot_tvplay_selector);
		resIconList.add(R.drawable.v2_week_hot_tvshow_selector);
		resIconList.add(R.drawable.v2_week_hot_cartoon_selector);
		resIconList.add(R.drawable.v2_week_hot_sport_selector);
		resIconList.add(R.drawable.v2_week_hot_record_selector);
		return resIconList;
	}
}
