/*
 * Fills the launcher's recommend tab from a list of HomeSpace entries, one per id in blockIds.
 * Entry 0 feeds a side list plus a large poster that rotates automatically. Each other entry fills
 * its block from its first item. Rotation is driven by delayed MSG_PLAY_NEXT_POSTER messages on
 * mHandler and is paused while the poster or the list has focus. The inflated contentView and the
 * isFillData flag are kept across view recreation, so inflation and filling happen once per
 * fragment.
 */
package cn.evvevo.v1_5.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.MyVideoActivity;
import cn.evvevo.v1_5.adapter.CycleContentAdapter;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.LaunchCycleShowBlockView;
import cn.evvevo.v1_5.widget.LaunchHorizontalScrollView;
import cn.evvevo.v1_5.widget.MetroListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends LaunchBaseFragment implements View.OnFocusChangeListener,MetroItemFocusListener,MetroItemClickListener{
	private static final String TAG = "RecommendFragment";
	/**
	 * getInstance creates an instance lazily, onCreate replaces it with whichever instance the
	 * system actually created, and onDestroy clears it.
	 */
	private static RecommendFragment mInstance;
	/**
	 * Milliseconds between automatic advances; the first advance after startPlayPoster comes 1000
	 * ms sooner, after 3000 ms.
	 */
	private static final long PLAY_DELAY_TIEM 	= 4000;
	private static final int MSG_PLAY_NEXT_POSTER = 1;
	
	private LaunchHorizontalScrollView  mHorizontalScrollView;
	private	int	mSelectPos;
	private LaunchCycleShowBlockView	cycleShowBlockView;
	
	private	int		cycleItemListSize;
	private boolean cycleContentListViewFocus;
	private boolean	cycleShowViewFocus;
	private	List<HomeItem>	cycleDataList;
	private	MetroListView		cycleContentListView;
	private	CycleContentAdapter	cycleContentAdapter;
	
	public static RecommendFragment getInstance(){
		if(mInstance == null){
			mInstance = new RecommendFragment();
		}
		return mInstance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		
		// The order matters: fillData reads data at the same index as each block id, and index 0
		// is the cycling list.
		blockIds = new int[] { R.id.block_cycle_content_list, R.id.block_film,
				R.id.block_week, R.id.block_cinemas, R.id.block_poster1,
				R.id.block_poster2, R.id.block_poster3, R.id.block_poster4,	R.id.block_poster5 };
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView start..");
		// The view is inflated only once; onDestroyView detaches it from its parent so the same
		// view can be returned here again.
		if (contentView == null) {
			Log.d(TAG, "onCreateView start..");
			contentView = inflater.inflate(R.layout.v2_fragment_recommend_layout, null);
			initUI();
			initUserEvent();
			fillData();
		}
		Log.d(TAG, "onCreateView end..");
		return contentView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList(SAVE_INSTANCE_STATE_KEY_BLOCKS,	(ArrayList)data);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		stopPlayPoster();
		((ViewGroup)contentView.getParent()).removeView(contentView);
		mHandler.removeMessages(MSG_PLAY_NEXT_POSTER);
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cycleShowBlockView.clearImageCache();
		contentView = null;
		mInstance = null;
	}
	
	@Override
	protected void initUI() {
		cycleShowBlockView = (LaunchCycleShowBlockView) contentView.findViewById(R.id.block_cycle_show_poster);
		cycleContentListView = (MetroListView) contentView.findViewById(R.id.block_cycle_content_list);
		mHorizontalScrollView = (LaunchHorizontalScrollView) contentView.findViewById(R.id.tab_scroll_view);
		mHorizontalScrollView.setPagePosition(0);
	}
	
	private void initUserEvent(){
		cycleShowBlockView.setOnFocusChangeListener(this);
		cycleContentListView.setOnFocusChangeListener(this);
		cycleContentListView.setOnItemFocusListener(this);
		cycleContentListView.setOnItemClickListener(this);
	}
	
	@Override
	public void fillData() {
		// With no data, or once filled, only the default MyVideoActivity intent is set on
		// block_film, and rotation is not started here.
		if(data == null || isFillData){
			setMyVideoBlockDefaultIntent();
			return;
		} 
		final	int blockSize = blockIds.length;
		HomeSpace	homeSpace;
		HomeItem	homeItem;
		// Iterates over the block ids, so data needs at least as many entries as blockIds has.
		for(int index = 0; index < blockSize; index++){
			homeSpace = data.get(index);
			if(homeSpace != null){
				//循环海报块
				if(index==0){
					//cycle content list view
					initCyclePosterView(homeSpace);
					continue;
				}
				// Blocks whose entry has no items keep whatever they showed before.
				if(homeSpace.items == null || !(homeSpace.items.size() > 0)){
					continue;
				}
				LaunchBaseBlockView	blockView = (LaunchBaseBlockView) contentView.findViewById(blockIds[index]);
				homeItem = homeSpace.items.get(0);
				homeItem.position = Utils.getUmengStatLaunchBlockPosition(Constants.LAUNCH_TAB_POSTION_RECOMMEND, index);
				blockView.setData(homeSpace);
				blockView.fillData();
			}
		}
		startPlayPoster();
		// Prevents a later onCreateView or fillData call from filling the blocks a second time.
		isFillData = true;
	}
	
	/**
	 * The side list and the large poster share cycleDataList, and the poster starts at item 0.
	 */
	private void initCyclePosterView(HomeSpace homeSpace){
		cycleDataList = homeSpace.items;
		cycleItemListSize = cycleDataList.size();
		cycleContentAdapter = new CycleContentAdapter(mActivity, cycleDataList);
		cycleContentListView.setAdapter(cycleContentAdapter);
		changeShowPoster(0);
	}
	
	public void startPlayPoster(){
		//自动轮播
		if(!cycleShowViewFocus && !cycleContentListViewFocus){
			if(cycleContentListView != null){
				cycleContentListView.changeItemFocus(mSelectPos);
				mHandler.removeMessages(MSG_PLAY_NEXT_POSTER);
				mHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT_POSTER,	PLAY_DELAY_TIEM - 1000);
			}
		}
	}
	
	public void stopPlayPoster(){
		mHandler.removeMessages(MSG_PLAY_NEXT_POSTER);
	}
	
	public void setMyVideoBlockDefaultIntent(){
		LaunchBaseBlockView	blockView = (LaunchBaseBlockView) contentView.findViewById(R.id.block_film);
		blockView.setIntent(new Intent(mActivity,MyVideoActivity.class));
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.block_cycle_show_poster:
			// Each view records its own focus flag, so losing focus on one view does not restart
			// rotation while the other still holds focus.
			cycleShowViewFocus = hasFocus;
			if(hasFocus){
				stopPlayPoster();
			}else if(!cycleContentListViewFocus){
				startPlayPoster();
			}
			break;
		case R.id.block_cycle_content_list:
			cycleContentListViewFocus = hasFocus;
			if(hasFocus){
				stopPlayPoster();
			}else if(!cycleShowViewFocus){
				startPlayPoster();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemFocus(View parentView, View itemView, int position,
			int total) {
		// The focused index becomes the rotation position, so automatic advancing continues from
		// where the user left.
		mSelectPos = position;
		cycleContentListView.changeItemFocus(position);
		changeShowPoster(position);
	}
	
	/**
	 * 切换显示的轮播海报
	 */
	private void changeShowPoster(int position) {
		// The bounds check skips positions beyond the list, and nothing happens before the cycle
		// data is set.
		if(cycleDataList != null && position < cycleDataList.size()){
			HomeItem	homeItem = cycleDataList.get(position);
			homeItem.position = Utils.getUmengStatLaunchBlockPosition(Constants.LAUNCH_TAB_POSTION_RECOMMEND, 0);
			cycleShowBlockView.setData(homeItem);
			cycleShowBlockView.fillData();
		}
	}
	
	/**
	 * A poster image that arrives later is applied only if its position is the one currently on
	 * screen.
	 */
	public void refreshShowPosterView(int position,String path){
		if(position == mSelectPos){
			cycleShowBlockView.refreshPoster(path);
		}
	}

	@Override
	public void moveToLeft() {
		if(contentView != null){
			View	view = contentView.findViewById(R.id.block_cycle_show_poster);
			if(view != null){
				view.requestFocus();
			}
		}
	}

	@Override
	public void moveToRight() {
		if(contentView != null){
			View	view = contentView.findViewById(R.id.block_poster5);
			if(view != null){
				view.requestFocus();
			}
		}
	}

	/**
	 * Cycle list items are block views, so the click is handled by the block itself.
	 */
	@Override
	public void onItemClick(View parentView, View itemView, int position) {
		((LaunchBaseBlockView)itemView).handleClick();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_PLAY_NEXT_POSTER:
                    // Advances with wrap-around: with 5 items, 2 goes to 3 and 4 goes back to 0.
                    // With an empty list it stays at 0, and changeShowPoster's bounds check skips
                    // it.
                    if(mSelectPos < cycleItemListSize - 1){
                    	mSelectPos++;
                    }else{
                    	mSelectPos = 0;
                    }
                    changeShowPoster(mSelectPos);
                    cycleContentListView.changeItemFocus(mSelectPos);
                    Message	message = new Message();
                    message.what = MSG_PLAY_NEXT_POSTER;
                    // The handler reschedules itself, so rotation continues every 4000 ms until
                    // stopPlayPoster or onDestroyView removes the message.
                    mHandler.sendMessageDelayed(message,PLAY_DELAY_TIEM);
                    break;
                default:
                    break;
            }
        }
	};
}
