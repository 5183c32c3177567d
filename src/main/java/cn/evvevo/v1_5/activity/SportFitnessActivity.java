/*
 * Loads the sub-channels of a sport category and lets the user pick one from a left list,
 * refreshing one SportFitnessFragment with the chosen channel. run() passes the SportHomeCategory
 * as an extra, onCreate reads it, and getData dispatches an HttpTask tagged with
 * TASK_GET_SPORT_OTHER_CHANNEL_LIST. onRequestSuccess fills mChannelList, builds the list adapter
 * and refreshes the fragment with the first channel. List clicks update the fragment title at once
 * and send the channel refresh through mHandler, with timing that depends on isPremier.
 * premierRequestSuccess and premierRequestFailed clear that flag and reveal either the content or
 * the error layout.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.MyVideoMenuAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.SportHomeCategory;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.fragment.SportFitnessFragment;
import cn.evvevo.v1_5.request.SportOtherCategoryRequest;
import cn.evvevo.v1_5.result.SportOtherCategoryResult;
import cn.evvevo.v1_5.util.WeakReferenceHandler;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SportFitnessActivity extends BaseListHorActivity
        implements AdapterView.OnItemClickListener, WeakReferenceHandler.IHandlerCallback, SportActivityFlag {

    private static final String TAG = "SportFitnessActivity";

    private static final String FRAGMENT_SPORT_FITNESS = "fragment_sport_fitness";

    /**
     * Generated once when the class loads. onRequestSuccess matches incoming results against this
     * id.
     */
    private static final int TASK_GET_SPORT_OTHER_CHANNEL_LIST = RequestIdGenFactory
            .gen();

    private static final int MSG_CHANGE_CHANNEL = 1001;

    /**
     * -1 lets the first click at any position through. The default check of item 0 in
     * onRequestSuccess does not set this field, so a later click on item 0 still refreshes the
     * fragment.
     */
    private int mLastPosition = -1;

    private List<ChannelCategory> mChannelList = new ArrayList<ChannelCategory>();

    private SportHomeCategory mCategory = null;
    
    /**
     * True until premierRequestSuccess or premierRequestFailed runs. While it is true, channel
     * changes are sent to the handler without delay.
     */
    private boolean isPremier = true;

    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is the ChannelCategory that onItemClick attached to the message.
        if (MSG_CHANGE_CHANNEL == msg.what) {
            getFitnessFragment().refresh((ChannelCategory) msg.obj);
        }
    }

    public static void run(Context context,
            SportHomeCategory category) {
        Intent it = new Intent(context, SportFitnessActivity.class);
        it.putExtra("extra_sport_home_category", category);

        it.setPackage(context.getPackageName());
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategory = getIntent().getParcelableExtra("extra_sport_home_category");
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        int height = getResources().getDimensionPixelSize(
                R.dimen.base_hor_list_height);
        int topMargin = getResources().getDimensionPixelSize(
                R.dimen.sports_list_left_memu_top_margin);
        setListViewParams(height, topMargin);

        // Everything except the channel list stays INVISIBLE until premierRequestSuccess makes it
        // visible.
        mLeftView.setVisibility(View.INVISIBLE);
        mArrowView.setVisibility(View.INVISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mFlowView.setVisibility(View.INVISIBLE);

        mListView.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);

        mFragmentAdapter.show(FRAGMENT_SPORT_FITNESS,
                SportFitnessFragment.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Results that arrive after the activity has started finishing are dropped.
        if (!isFinishing()) {
            if (TASK_GET_SPORT_OTHER_CHANNEL_LIST == id) {
                List<ChannelCategory> list = ((SportOtherCategoryResult) result)
                        .getChannelCategoryList();
                mChannelList.clear();
                mChannelList.addAll(list);
                // The adapter is built only on the first result. A later result replaces
                // mChannelList but leaves an existing adapter's items as they were.
                if (mListView.getAdapter() == null) {
                    List<MyVideoMenuAdapter.Item> itemlist = new ArrayList<MyVideoMenuAdapter.Item>();
                    for(int i=0;i<mChannelList.size();i++){
                        MyVideoMenuAdapter.Item item = new MyVideoMenuAdapter.Item(mChannelList.get(i).getName());
                        itemlist.add(item);
                    }
                    
                    MyVideoMenuAdapter adapter = new MyVideoMenuAdapter(this,
                            itemlist);
                    mListView.setAdapter(adapter);
                    if (mChannelList.size() > 0) {
                        // 默认选择第一个健康
                        mListView.setItemChecked(0, true);
                        getFitnessFragment().refresh(mChannelList.get(0));
                    } else {
                    	// An empty channel list is handled like a failed first request, so the
                    	// error layout is shown.
                    	premierRequestFailed();
                    }
                }
            }
        }
    }
    
    @Override
    public void onRequestCancel(int id) {
        // do nothing
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        super.onRequestFail(id, result);
        if (!isFinishing()) {
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getData() {
        // Without a category, no request is sent and the loading bar is not shown here.
        if (mCategory == null) {
            Log.w(TAG, "getData mCategory = null");
        }else{
            SportOtherCategoryResult result = new SportOtherCategoryResult(mContext);
            SportOtherCategoryRequest request = new SportOtherCategoryRequest(mContext,
                    result, mCategory.id);
            HttpTask task = new HttpTask(mContext, request, this,
                    TASK_GET_SPORT_OTHER_CHANNEL_LIST);
            mTaskDispatcher.dispatch(task);
            mLoadingPb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Clicking the position that is already selected does nothing.
        if (mLastPosition != position) {
            mLastPosition = position;
            ChannelCategory channel = mChannelList.get(position);
            getFitnessFragment().refreshTitle(channel);
            // Removing the pending message collapses rapid clicks. Once isPremier is false,
            // clicking 1 then 2 within 500 ms updates the title twice but refreshes the fragment
            // only for 2.
            mHandler.removeMessages(MSG_CHANGE_CHANNEL);
            Message msg = mHandler.obtainMessage(MSG_CHANGE_CHANNEL);
            msg.obj = channel;
            if(isPremier){
                mHandler.sendMessage(msg);
            }else{
                mHandler.sendMessageDelayed(msg, 500);
            }
        }
    }
    
    public boolean isPremier() {
		return isPremier;
	}
    
    public void premierRequestSuccess() {
        isPremier = false;
        
        mLeftView.setVisibility(View.VISIBLE);
        mArrowView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.VISIBLE);
        mFlowView.setVisibility(View.VISIBLE);
        
        mLoadingPb.setVisibility(View.GONE);
    }
    
    public void premierRequestFailed() {
    	isPremier = false;
    	
		mErrorLayout.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mLoadingPb.setVisibility(View.GONE);
	}
    
    /**
     * Shows the fitness fragment if no fragment is current, then casts the current one. This is
     * the only fragment class this activity shows through mFragmentAdapter.
     */
    private SportFitnessFragment getFitnessFragment() {
        Fragment fragment = mFragmentAdapter.getCurrentFragment();
        if (fragment == null) {
            mFragmentAdapter.show(FRAGMENT_SPORT_FITNESS,
                    SportFitnessFragment.class.getName());
            fragment = mFragmentAdapter.getCurrentFragment();
        }
        return (SportFitnessFragment) fragment;
    }
}
