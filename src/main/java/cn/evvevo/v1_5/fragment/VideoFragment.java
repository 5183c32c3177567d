/*
 * Shows the video tab of the launch screen as a fixed set of ten blocks, three category blocks and
 * seven posters, each filled from the HomeSpace at the same index of the inherited data list. The
 * instance is held in a static field that getInstance, onCreate and onDestroy keep up to date. Its
 * content view is inflated once and reused across view re-creation: onDestroyView detaches it from
 * its parent so that onCreateView can return it again. moveToLeft and moveToRight move focus to
 * the edge blocks.
 */
package cn.evvevo.v1_5.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.LaunchHorizontalScrollView;

import java.util.ArrayList;

public class VideoFragment extends LaunchBaseFragment {

	private static VideoFragment mInstance;
	private static final String TAG = "VideoFragment";

	private LaunchHorizontalScrollView mHorizontalScrollView;
	
	public static VideoFragment getInstance() {
		if (mInstance == null) {
			mInstance = new VideoFragment();
		}
		return mInstance;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// Block i of this array is filled from entry i of data, so the order here must match the
		// order of the data.
		blockIds = new int[] { R.id.block_category1, R.id.block_category2,
				R.id.block_category3, R.id.block_poster1, R.id.block_poster2,
				R.id.block_poster3, R.id.block_poster4, R.id.block_poster5,
				R.id.block_poster6, R.id.block_poster7 };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start..");
		// After the first inflate, the old view and its filled blocks are returned as they are.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.v2_fragment_video_layout,
					container, false);
			initUI();
			fillData();
		}
		Log.d(TAG, "onCreateView end..");
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) contentView.getParent()).removeView(contentView);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(
				SAVE_INSTANCE_STATE_KEY_BLOCKS, (ArrayList) data);
		super.onSaveInstanceState(outState);
	}

	protected void initUI() {
		mHorizontalScrollView = (LaunchHorizontalScrollView) contentView
				.findViewById(R.id.tab_scroll_view);
		mHorizontalScrollView
				.setPagePosition(2);
	}

	@Override
	public void fillData() {
		// isFillData makes the fill happen only once; it is skipped while no data has arrived.
		if (data == null || isFillData) {
			return;
		}
		int size = blockIds.length;
		LaunchBaseBlockView blockView;
		HomeSpace homeSpace;
		HomeItem homeItem;
		Log.d(TAG, "@size:" +data.size());
		for (int i = 0; i < size; i++) {
			homeSpace = data.get(i);
			if (homeSpace == null || homeSpace.items == null
					|| homeSpace.items.size() <= 0) {
				continue;
			}
			blockView = (LaunchBaseBlockView) contentView
					.findViewById(blockIds[i]);
			homeItem = homeSpace.items.get(0);
			// The block's first item gets a statistics position built from the tab and the block
			// index.
			homeItem.position = Utils.getUmengStatLaunchBlockPosition(
					Constants.LAUNCH_TAB_POSTION_VOD, i);
			blockView.setData(homeSpace);
			blockView.fillData();
		}
		isFillData = true;
	}

	public void onDestroy() {
		super.onDestroy();
		contentView = null;
		mInstance = null;
	}

	@Override
	public void moveToLeft() {
		if (contentView != null) {
			View v = contentView.findViewById(R.id.block_category1);
			if (v != null) {
				v.requestFocus();
			}
		}
	}

	@Override
	public void moveToRight() {
		if (contentView != null) {
			View v = contentView.findViewById(R.id.block_poster5);
			if (v != null) {
				v.requestFocus();
			}
		}
	}
}
