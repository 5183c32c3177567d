/*
 * Shows the weekly hot video list for one channel at a time in a grid. The list is fetched once
 * from the network and then served from memory. On first activity creation, refreshData either
 * dispatches a WEEK_HOT_TASK_ID request or, when channels are already held, fills the adapter for
 * the selected index. The reply lands in onRequestSuccess or onRequestFail, which replace the
 * channel list and switch among the loading, empty, error and content views. onStop cancels a
 * pending request and onStart refetches if nothing had arrived; item clicks open the detail screen
 * for the chosen video.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.WeekHotActivity;
import cn.evvevo.v1_5.adapter.WeekHotAdapter;
import cn.evvevo.v1_5.bean.VideoDetailInfo;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.WeekChannel;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.WeekHotRequest;
import cn.evvevo.v1_5.result.WeekHotResult;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WeekHotFragment extends FullBaseFragment implements MetroItemClickListener{
    private static final String TAG = "WeekHotFragment";
    /**
     * Generated once when the class loads, so every instance shares it. It tags the request built
     * in getData, filters replies in onRequestSuccess and names the task that onStop cancels.
     */
    private static final int WEEK_HOT_TASK_ID = RequestIdGenFactory.gen();
    private MetroRecyclerView mRecyclerView;
    private ArrayList<WeekChannel> channels = new ArrayList<WeekChannel>();
    private WeekHotAdapter mAdapter;
    private WeekHotActivity mMyActivity = null;
    private VideoDetailInfo2 videoDetailInfo;
    /**
     * Position of the channel being shown; fillData, setSubTitleText and onItemClick all read from
     * channels.get(index).
     */
    private int index = 0;
    private boolean fetchOnStart;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        mMyActivity = (WeekHotActivity) activity;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_week_hot_programs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshData(index);
    }

    /**
     * Callers switch channels through here, and the network is hit only while no channels are
     * held. For example, switching from index 0 to 2 after a successful load just rebinds the
     * adapter to channel 2's videos.
     */
    public void refreshData(int indicator)
    {
        this.index = indicator;
        if (channels == null || channels.size() == 0)
        {
            getData();
        } else 
        {
            fillData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (videoDetailInfo != null) 
        {
            VideoInfoUtils.refreshWatchRecord(mActivity, videoDetailInfo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void fillData() {
        // An out-of-range index leaves the view untouched: with 3 channels, index 3 returns here
        // without hiding the loading indicator.
        if (channels == null || channels.size() <= 0 || index > (channels.size() - 1)) 
        {
            return;
        }
        mTitleLayout.setVisibility(View.VISIBLE);
        mSubTitleTxt.setVisibility(View.VISIBLE);
        // The adapter is created once and afterwards only handed a new list, so the grid keeps one
        // adapter across channel switches.
        if (mAdapter == null) 
        {
            mAdapter = new WeekHotAdapter(mActivity, channels.get(index).video_item);
            mRecyclerView.setAdapter(mAdapter);
        } else 
        {
            mAdapter.refreshList(channels.get(index).video_item);
            mAdapter.notifyDataSetChanged();
        }
        setSubTitleText(-1);
        notifyData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setMainTitle(R.string.week_hot_main_title);
        // The spinner stays until notifyData, notifyNoData or notifyError hides it.
        mLoadingPb.setVisibility(View.VISIBLE);
        mRecyclerView = (MetroRecyclerView) mRootView.findViewById(R.id.week_hot_gridview);
        MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(mActivity, 1, 0);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnItemClickListener(this);
        ((BaseHorizontalActivity)mActivity).setInterceptTouch(false);
    }

    public void setSubTitleText(int position) {
        if (channels != null && channels.size() > 0)
        {
            int page_text_color = getResources().getColor(R.color.hightlight_text_color);
            ArrayList<VideoDetailInfo> list = channels.get(index).video_item;
            String subText = channels.get(index).channelName + "  " + getString(R.string.sub_title_total) + (list == null ? 0 : list.size()) + getString(R.string.sub_title_page);
            // The highlighted span starts channelName.length()+3 characters in and is as long as
            // the count's digits. A channel with 12 videos highlights 2 characters, and a null
            // video list counts as 0.
            mSubTitleTxt.setText(CommonUtils.genHightlightText(subText, channels.get(index).channelName.length() + 3, ((list == null ? 0 : list.size()) + "").length(), page_text_color));
        }
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (isDeActived()) 
        {
            return;
        }
        if (id == WEEK_HOT_TASK_ID) 
        {
            // The result is cast without a check, so the request built in getData must yield a
            // WeekHotResult. A null list is kept here, and refreshData later treats it as empty.
            this.channels = ((WeekHotResult)result).getChannels();
            if (channels != null && channels.size() > 0)
            {
                fillData();
            } else 
            {
                notifyNoData();
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (isDeActived()) 
        {
            return;
        }
        // Any failed request shows the error view, whichever id it carries.
        notifyError();
    }
    
    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    protected void getData() {
        Context ctx = getContext();
        // A fresh request and result are built on every call; replies come back to this fragment
        // through setCallback.
        WeekHotRequest request = new WeekHotRequest(ctx, new WeekHotResult(ctx), true);
        HttpTask task = new HttpTask(ctx, request, WEEK_HOT_TASK_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (fetchOnStart) {
            // Cleared before fetching, so a later onStart without an onStop in between does not
            // send a second request.
            fetchOnStart = false;
            getData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here keeps a late reply from landing on a stopped fragment. onStart fetches
        // again while channels is still empty.
        fetchOnStart = channels == null || channels.size() == 0;
        mTaskDispatcher.cancel(WEEK_HOT_TASK_ID);
    }
    
    @Override
    protected void notifyNoData() 
    {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyError() 
    {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Each of the three notify methods hides the spinner and leaves at most one of the error and
     * empty views showing; this one hides both so the grid is visible.
     */
    protected void notifyData()
    {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // position indexes into the video list of whichever channel is selected at click time.
        String channelId = channels.get(index).channelId;
        String videoId = channels.get(index).video_item.get(position).getId();
        VideoDetailActivity.run(mActivity, videoId, channelId);
    }

}
