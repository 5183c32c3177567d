/*
 * Shows the video list for one sports channel in a pull-to-refresh grid and pages more items from
 * the server as the user pulls. Each channel gets a ChannelHandler, kept in a map by channel id,
 * that owns its own item list, adapter, page counter and latest task id, so switching back to a
 * channel reuses its cached items. The fragment's request callbacks pass results only to the
 * handler of the current channel. In premier mode, loading outcomes are reported to the activity
 * rather than shown in the empty and error views.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.SportsListActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.SportsColumnsAdapter;
import cn.evvevo.v1_5.bean.ChannelCategory;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VodVideoPageData;
import cn.evvevo.v1_5.request.SportsColumnsRequest;
import cn.evvevo.v1_5.result.VodCategoryVideoResult;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsListFragment extends FullBaseFragment {

    private static final String TAG = "SportsListFragment";
    /**
     * Items asked for per request; measurePageNo also uses it to work out which zero-based page
     * the loaded items reach.
     */
    private static final int PAGE_SIZE = 32;

    private SportsListActivity mMyActivity = null;
    private Context mAppContext = null;

    private PullToRefreshGridView mVideoPtrGridView = null;
    private GridView mGridView = null;
    private ChannelCategory mCurChannel = null;
    /**
     * Keyed by channel id, so each channel has at most one handler; entries are only added, in
     * genChannelHandler.
     */
    private Map<String, ChannelHandler> mHandlerMap = new HashMap<String, ChannelHandler>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMyActivity = (SportsListActivity) activity;
        mAppContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mMyActivity = (SportsListActivity) getActivity();
        // The channel comes from the "extra_channel" argument and is loaded as soon as the
        // activity exists, because the grid is set up by then.
        ChannelCategory channel = getArgs().getParcelable("extra_channel");
        refresh(channel);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_live_guide_programs, container, false);
    }

    /**
     * Only sets the title, hides the subtitle and shows the loading spinner; it starts no request,
     * which refresh does.
     */
    public void refreshTitle(ChannelCategory channel) {
        if (!isChannelValidate(channel)) {
            Log.w(TAG, "refresh, channel is invalidate. channel: " + CommonUtils.dumpObject(channel));
        } else {
            ChannelHandler handler = currentChannelHandler();
            // same channel
            if (handler != null && channel == handler.getChannel()) {
                Log.w(TAG, "refresh, same channel: " + CommonUtils.dumpObject(channel));
            } else {
                setMainTitle(channel.getName());
                mSubTitleTxt.setVisibility(View.INVISIBLE);
                notifyRequestData();
                mLoadingPb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the channel current, then asks its handler to load: a cached handler may reuse its
     * items, and a new handler always starts at page 0.
     */
    public void refresh(ChannelCategory channel) {
        if (!isChannelValidate(channel)) {
            Log.w(TAG, "refresh, channel is invalidate. channel: " + CommonUtils.dumpObject(channel));
        } else {
            setMainTitle(channel.getName());
            mCurChannel = channel;
            ChannelHandler handler = currentChannelHandler();
            if (handler == null) {
                handler = genChannelHandler(mCurChannel);
            }
            handler.performRequest();
        }
    }

    private boolean isChannelValidate(ChannelCategory channel) {
        // A channel needs a non-null object plus a usable id and name; the id is the map key and
        // the server parameter, and the name becomes the title.
        return channel != null && !CommonUtils.isStringInvalid(channel.getId())
                && !CommonUtils.isStringInvalid(channel.getName());
    }

    private ChannelHandler genChannelHandler(ChannelCategory channel) {
        ChannelHandler handler = new ChannelHandler(channel);
        mHandlerMap.put(channel.getId(), handler);

        return handler;
    }

    private ChannelHandler currentChannelHandler() {
        return mCurChannel == null ? null : mHandlerMap.get(mCurChannel.getId());
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        mVideoPtrGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.gv_programs);
        // Pulling the grid asks the current handler for the next page; scrollToBottom ends the
        // pull itself when nothing more can be loaded.
        mVideoPtrGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                ChannelHandler handler = currentChannelHandler();
                if (handler != null) {
                    handler.scrollToBottom();
                }
            }
        });
        mGridView = mVideoPtrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelHandler handler = currentChannelHandler();
                if (handler != null) {
                    handler.performItemClick(position);
                }
            }
        });
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.hspace_sport_fitness_item));
        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.vspace_sport_fitness_item));
    }

    protected void fillData() {
    };

    protected void getData() {
    };

    protected void notifyRequestData() {
        mEmptyView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }

    protected void notifyFillData() {
        mLoadingPb.setVisibility(View.GONE);
        // In premier mode the activity is told of success and the fragment's own views stay as
        // they are, apart from the spinner, which is hidden in either mode.
        if(mMyActivity.isPremier()) {
            mMyActivity.premierRequestSuccess();
        } else {
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    protected void notifyNoData() {
        if(mMyActivity.isPremier()) {
            mMyActivity.premierRequestFailed();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.INVISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    protected void notifyError() {
        if(mMyActivity.isPremier()) {
            mMyActivity.premierRequestFailed();
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
            mErrorView.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Results go to the handler of the channel that is current now. A success is applied only when
     * its task id matches that handler's latest request.
     */
    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Each request overwrites the handler's taskId, so a late reply to an older request, or
        // one meant for another channel, is dropped.
        if(!isDeActived()) {
            ChannelHandler handler = currentChannelHandler();
            if(handler != null && id == handler.taskId) {
                handler.requestSuccess(id, (VodCategoryVideoResult)result);
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if(!isDeActived()) {
            ChannelHandler handler = currentChannelHandler();
            if(handler != null && id == handler.taskId) {
                handler.requestFailed(id, (VodCategoryVideoResult)result);
            }
        }
    }

    @Override
    public void onRequestCancel(int id) {
        // Cancels are passed on without a task id check; the handler's requestCancel has an empty
        // body.
        if(!isDeActived()) {
            ChannelHandler handler = currentChannelHandler();
            if(handler != null) {
                handler.requestCancel(id);
            }
        }
    }

    /**
     * The number shown is taken from the current handler's total and overwrites the argument, so
     * callers pass -1. A total below 1 hides the subtitle.
     */
    private void setSubTitleText(int totalSize) {
        if(!isDeActived()) {
            ChannelHandler handler = currentChannelHandler();
            if(handler == null) {
                mSubTitleTxt.setVisibility(View.INVISIBLE);
            } else {
                totalSize = handler.getTotalSize();
                if (totalSize < 1) {
                    mSubTitleTxt.setVisibility(View.INVISIBLE);
                } else {
                    String strTotal = Integer.toString(totalSize);
                    int page_text_color = getResources().getColor(R.color.hightlight_text_color);
                    String subText = "\u5171" + strTotal + "\u90e8";
                    // The digits of the total are located in the built text so that only that span
                    // gets the highlight colour; for example, a total of 45 highlights two
                    // characters.
                    int index = subText.indexOf(strTotal);
                    mSubTitleTxt.setText(CommonUtils.genHightlightText(subText, index, strTotal.length(), page_text_color));
                    mSubTitleTxt.setVisibility(View.VISIBLE);
                    if (mSubTitleTxt.getVisibility() != View.VISIBLE) {
                        mSubTitleTxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private class ChannelHandler {

        /**
         * Backs the adapter directly, so any change here must be followed by notifyDataSetChanged.
         */
        private List<VideoBriefItem> videolist = new ArrayList<VideoBriefItem>();
        private SportsColumnsAdapter adapter = null;
        private ChannelCategory channel = null;
        private int taskId = 0;
        /**
         * Zero-based index of the last page requested; the server is sent this value plus one.
         */
        private int pageNo = 0;
        private int totalSize = 0;
        /**
         * Time of the last page-0 success that returned items; 0 means a reload is due.
         */
        private long updateTime = 0;

        public ChannelHandler(ChannelCategory channel) {
            this.channel = channel;
            adapter = new SportsColumnsAdapter(getContext(), videolist);
        }

        public void performRequest() {
            // The grid is shared by all channels, so this channel's adapter is attached before
            // anything is shown.
            if (adapter != mGridView.getAdapter()) {
                mGridView.setAdapter(adapter);
            }
            setSubTitleText(-1);
            // adapter no item or need update the request
            if (videolist.size() > 0 && !isNeedUpdate()) {
                mLoadingPb.setVisibility(View.GONE);
            } else {
                requestVideo(0);
            }
        }

        private boolean isNeedUpdate() {
            return (System.currentTimeMillis() - updateTime) > 2 * 1000;
        }

        public void requestVideo(int pageNo) {
            if (pageNo == 0) {
                // Clearing the timestamp makes isNeedUpdate true until this reload succeeds with
                // items.
                updateTime = 0;
            }
            VodCategoryVideoResult result = new VodCategoryVideoResult(mAppContext);
            SportsColumnsRequest request = new SportsColumnsRequest(mAppContext, result, channel.getId(), pageNo + 1,
                    PAGE_SIZE);
            // A new id for every request; the success and fail callbacks match replies against it.
            taskId = RequestIdGenFactory.gen();

            HttpTask task = new HttpTask(mAppContext, request, SportsListFragment.this, taskId);
            mTaskDispatcher.dispatch(task);
            this.pageNo = pageNo;
            if (!mMyActivity.isPremier()) {
                mLoadingPb.setVisibility(View.VISIBLE);
            }
        }

        public void requestSuccess(int id, VodCategoryVideoResult result) {
            VodVideoPageData pageData = result.getPageData();
            // Page 0 replaces the list and sets the total; any later page appends to the list and
            // ends the pull-to-refresh animation.
            if (pageNo == 0) {
                totalSize = pageData.getTotalSize();
                videolist.clear();
                videolist.addAll(pageData.getVideoList());
                adapter.notifyDataSetChanged();
                setSubTitleText(-1);
                if (videolist.size() > 0) {
                    updateTime = System.currentTimeMillis();
                }
            } else {
                videolist.addAll(pageData.getVideoList());
                adapter.notifyDataSetChanged();
                mVideoPtrGridView.onRefreshComplete();
            }

            if (videolist.size() > 0) {
                notifyFillData();
            } else /** no data */
            {
                notifyNoData();
            }
        }

        public void requestCancel(int id) {

        }

        public void requestFailed(int id, VodCategoryVideoResult result) {
            // Moves pageNo back to the page the loaded items reach, so the failed page is asked
            // for again on the next pull. For example, with 64 items and a total of 100, a failed
            // request for page 2 sets pageNo to 1, so the next pull asks for page 2 again.
            pageNo = measurePageNo(videolist.size());
            if (videolist.size() < 1) {
                totalSize = 0;
            }
            mVideoPtrGridView.onRefreshComplete();
            notifyError();
        }

        public void performItemClick(int position) {
            // The grid position indexes the list directly, because the adapter is built on the
            // same list.
            VideoBriefItem item = videolist.get(position);
            if(item != null) {
                SportHistory history = new SportHistory();
                history.setVideoId(item.getId());
                history.setTitle(item.getName());
                history.setLogo(item.getPoster());
                VideoPlayActivity.run(getContext(), history);
            }
        }

        public int getTotalSize() {
            return totalSize;
        }

        public List<VideoBriefItem> getVideoList() {
            return videolist;
        }

        public void scrollToBottom() {
            // Once every item of the total is loaded, the pull just ends.
            if (videolist.size() == totalSize) {
                mVideoPtrGridView.onRefreshComplete();
                mLoadingPb.setVisibility(View.GONE);
            } else {
                int pageNo = measurePageNo(videolist.size()) + 1;
                // A next page at or below the last requested page means that page is already on
                // its way, so no second request is sent.
                if (pageNo <= this.pageNo) {
                    mVideoPtrGridView.onRefreshComplete();
                    mLoadingPb.setVisibility(View.GONE);
                } else {
                    requestVideo(pageNo);
                }
            }
        }

        private int measurePageNo(int videoSize) {
            int pageNo;
            // A total below one page always maps to page 0. Otherwise, 64 items give (64 + 31) /
            // 32 - 1 = 1, and 65 items give 2.
            if (totalSize < PAGE_SIZE) {
                pageNo = 0;
            } else {
                pageNo = (videoSize + PAGE_SIZE - 1) / PAGE_SIZE - 1;
            }
            return pageNo;
        }

        public ChannelCategory getChannel() {
            return channel;
        }
    }
}
