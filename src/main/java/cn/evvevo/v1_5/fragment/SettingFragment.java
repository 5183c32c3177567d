/*
 * Holds the settings tab of the launch screen: a fixed set of block views, each filled from one
 * entry of the inherited data list, the last being the about/upgrade block. The content view is
 * inflated once and returned by every later onCreateView; it is detached from its parent in
 * onDestroyView and dropped in onDestroy. fillData is retried until it succeeds once, tracked by
 * isFillData. It also sets the version name, the channel-specific look and the upgrade flag on the
 * about block. A static instance is set on creation and cleared on destroy, so getInstance returns
 * the live fragment or makes a new one.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.util.ChannelMgr;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.LaunchSettingAboutBlockView;

import com.velbeno.clientcommon.CommonUtils;

import java.util.ArrayList;

public class SettingFragment extends LaunchBaseFragment {

	private static final String TAG = "SettingFragment";
	/**
	 * Shared by getInstance, onCreate and onDestroy.
	 */
	private static SettingFragment mInstance;
	private ViewGroup rootLayout;
	private LaunchSettingAboutBlockView aboutBlcok;
	private boolean mIsHuangchenChannel = false;

	/**
	 * Creates a new fragment only when no instance is recorded.
	 */
	public static SettingFragment getInstance() {
		if (mInstance == null) {
			mInstance = new SettingFragment();
		}
		return mInstance;
	}

	public SettingFragment() {
		Log.d(TAG,"onCreate new..");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system recreates also becomes the recorded instance.
		mInstance = this;
		// The order matters: data entry i fills the block with blockIds[i], and the seventh id is
		// the about/upgrade block.
		blockIds = new int[] { R.id.block_setting_item1,
				R.id.block_setting_item2, R.id.block_setting_item3,
				R.id.block_setting_item4, R.id.block_setting_item5,
				R.id.block_setting_item6, R.id.block_setting_upgrade };
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reads the channel through the inherited mActivity after super.onAttach; fillData uses
		// the flag to pick the about block's look.
		mIsHuangchenChannel = ChannelMgr.isHuangchenChannel(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG,"onCreateView start..");

		// The cached view is reused, so initUI and fillData run only on the first inflation.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.v2_fragment_setting_layout,
					container, false);
			Log.d(TAG,"onCreateView start..2contentView:"+contentView);
			
			initUI();
			fillData();
		}
		Log.d(TAG,"onCreateView end..");
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// The cached view is taken out of its old container so the next onCreateView can add it to
		// a new one; Android throws IllegalStateException when a view that still has a parent is
		// added.
		super.onDestroyView();
		((ViewGroup) contentView.getParent()).removeView(contentView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		contentView = null;
		mInstance = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The cast requires the inherited data list to be an ArrayList of HomeSpace.
		outState.putParcelableArrayList(SAVE_INSTANCE_STATE_KEY_BLOCKS,
				(ArrayList<HomeSpace>) data);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initUI() {
		rootLayout = (ViewGroup) contentView.findViewById(R.id.root);
		aboutBlcok = (LaunchSettingAboutBlockView) contentView
				.findViewById(R.id.block_setting_upgrade);
		
	}

	@Override
	public void fillData() {
		Log.d(TAG,"@setting size:"+"fillData");

		if (!isFillData) {// 如果数据没有填充成功则再次填充
			// If the root layout or the data is missing, isFillData stays false and a later call
			// tries again.
			if (rootLayout != null && data != null) {
				int count = blockIds.length;
				// Blocks and entries are paired up to the shorter count: 5 entries fill the first
				// 5 blocks, and 9 entries fill all 7.
				int size = Math.min(count, data.size());
				Log.d(TAG,"@setting size:"+data.size());
				for (int i = 0; i < size; i++) {
					//fragment默认都是LaunchBaseBlockView的实例
					LaunchBaseBlockView blockView = (LaunchBaseBlockView) rootLayout
							.findViewById(blockIds[i]);
					HomeSpace homeSpace = data.get(i);
					// An empty or null space leaves its block untouched.
					if (homeSpace != null && homeSpace.items.size() > 0){
						// Only the first item of each space gets the Umeng position built from the
						// setting tab and the block index.
						HomeItem homeItem = homeSpace.items.get(0);
						//适配statictis的ump消息
						homeItem.position=Utils.getUmengStatLaunchBlockPosition(Constants.LAUNCH_TAB_POSTION_SETTING, i);//get the position 
						blockView.setData(homeSpace);
						blockView.fillData();
					}
				}
				aboutBlcok.setVersionName(CommonUtils.getAppVersionName(mActivity));
				if (mIsHuangchenChannel) {
					aboutBlcok.setHuangchenAttr();
				}
				showUpgradFlag();
				// Set only after the fill completes, so a failed attempt is retried.
				isFillData = true;
			}
		}
	}

	@Override
	public void moveToLeft() {
		Log.d(TAG,"@moveToLeft1");

		// Left focus goes to the first block and right focus to the upgrade block.
		if (contentView != null) {
			Log.d(TAG,"@moveToLeft2");
			View view = contentView.findViewById(R.id.block_setting_item1);
			if (view != null) {
				Log.d(TAG,"@moveToLeft3");
				view.requestFocus();
			}
		}
	}

	@Override
	public void moveToRight() {
		
		if(contentView != null){
			View view = contentView.findViewById(R.id.block_setting_upgrade);
			if(view != null){
				view.requestFocus();
			}
		}
	}

	public void showUpgradFlag() {
       // This local variable hides the inherited mActivity. getActivity returns null while the
       // fragment is detached, and then the flag is left as it is.
       MainActivity mActivity=(MainActivity)getActivity();
		if(mActivity!=null){
			if (mActivity.hasNewVersion()) {
				aboutBlcok.showUpgradFlag();
			} else {
				aboutBlcok.hideUpgradFlag();
			}
		}
	}
}
