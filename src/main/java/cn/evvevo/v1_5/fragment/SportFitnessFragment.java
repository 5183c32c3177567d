/*
 * Shows one fitness channel's videos in a paged pull-to-refresh grid and keeps a separate
 * FitnessHandler per channel id. Each handler owns its video list, adapter, page counter, total
 * count, freshness time and the id of its latest request. refresh sets mCurChannel, creates the
 * handler on first use and asks it to show cached data or request page 0. Pulling up asks for the
 * next page. HTTP callbacks reach onRequestSuccess, onRequestFail and onRequestCancel and go to
 * the current channel's handler. Success and failure are passed on only if they carry the
 * handler's latest task id. When the activity reports isPremier, results go to the activity
 * instead of the local loading, empty and error views. refresh must run before any path that calls
 * currentFitnessHandler, because the lookup reads mCurChannel.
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
import cn.evvevo.v1_5.activity.SportFitnessActivity;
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
import com.velbeno.clientcommon.log.FormatDebuger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportFitnessFragment extends FullBaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "SportFitnessFragment";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * Videos per request, also used by measurePageNo to turn a list size into a page index.
     */
    private static final int PAGE_SIZE = 32;

    private SportFitnessActivity mMyActivity = null;
    private Context mAppContext = null;

    private PullToRefreshGridView mVideoPtrGridView = null;
    private GridView mGridView = null;

    private ChannelCategory mCurChannel = null;

    /**
     * Handlers are kept for the fragment's lifetime, so switching back to a channel reuses its
     * loaded list and paging state.
     */
    private Map<String, FitnessHandler> mHandlerMap = new HashMap<String, FitnessHandler>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mMyActivity = (SportFitnessActivity) activity;
        // Requests and results are built with the application context, not the activity.
        mAppContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    @Override
    protected void initUI() {
        super.initUI();

        // The title views come from the parent class; this screen always shows the title row.
        mTitleLayout.setVisibility(View.VISIBLE);
        mVideoPtrGridView = (PullToRefreshGridView)mRootView.findViewById(R.id.gv_programs);
        mVideoPtrGridView.setOnRefreshListener(mRefreshListener);
        // Focus, item clicks and adapters are set on the inner GridView, while refresh completion
        // is reported to the pull-to-refresh wrapper.
        mGridView = mVideoPtrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(this);
        mGridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.hspace_sport_fitness_item));
        mGridView.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.vspace_sport_fitness_item));

    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_live_guide_programs, container, false);
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // ignore pull down.
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            D.debug2("onPullUpToRefresh...");
            FitnessHandler handler = currentFitnessHandler();
            if (handler != null) {
                // Loads the next page of the current channel, or just ends the refresh animation
                // when nothing is left.
                handler.scrollToBottom();
            }
        }

    };

    @Override
    protected void getData() {
        // donothing
    }


    @Override
    protected void fillData() {

    }

    protected void notifyRequestData() {
        // Clears earlier empty or error indicators before a new load is shown.
        mEmptyView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.INVISIBLE);
    }


    /**
     * refresh the title of the channel and show loading
     *
     * @param channel
     */
    public void refreshTitle(ChannelCategory channel) {
        // Updates the header and shows the loading view without starting a request or changing the
        // current channel.
        if (!isChannelValidate(channel)) {
            Log.w(TAG, "refresh, channel is invalidate. channel: " + CommonUtils.dumpObject(channel));
            return;
        }

        setMainTitle(channel.getName());
        // A total of -1 hides the "共N部" count until real data arrives.
        setSubTitleText(-1);

        notifyRequestData();
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    /**
     * refresh child's columns list, Clear & Replace All
     *
     * @param channel
     */
    public void refresh(ChannelCategory channel) {
        if (!isChannelValidate(channel)) {
            Log.w(TAG, "refresh, channel is invalidate. channel: " + CommonUtils.dumpObject(channel));
            return;
        }

        setMainTitle(channel.getName());

        // Set before the handler lookup, so currentFitnessHandler resolves the new channel's id.
        mCurChannel = channel;

        FitnessHandler handler = currentFitnessHandler();
        if (handler == null) {
            handler = genFitnessHandler(mCurChannel);
        }

        // Either shows cached data that is less than seven minutes old or requests page 0 again.
        handler.performRequest();
    }

    private boolean isChannelValidate(ChannelCategory channel) {
        if (channel == null
                || CommonUtils.isStringInvalid(channel.getId())
                || CommonUtils.isStringInvalid(channel.getName())) {
            return false;
        }
        return true;
    }

    public void onRequestSuccess(int taskId, BaseResult msg) {
        if (!isDeActived()) {
            FitnessHandler handler = currentFitnessHandler();
            // Each request replaces the handler's taskId, so results from a superseded request, or
            // for a channel that is no longer current, are dropped here.
            if (handler != null && handler.taskId == taskId) {
                handler.requestSuccess(taskId, (VodCategoryVideoResult) msg);
            }
        }
    }

    public void onRequestFail(int taskId, BaseResult msg) {
        if (!isDeActived()) {
            FitnessHandler handler = currentFitnessHandler();
            if (handler != null && handler.taskId == taskId) {
                handler.requestFailed(taskId, (VodCategoryVideoResult) msg);
            }
        }
    }

    /**
     * Cancel is not matched by task id; any cancel just ends the current handler's refresh
     * animation.
     */
    public void onRequestCancel(int taskId) {
        if (!isDeActived()) {
            FitnessHandler handler = currentFitnessHandler();
            if (handler != null) {
                handler.requestCancel(taskId);
            }
        }
    }


    private FitnessHandler genFitnessHandler(ChannelCategory channel) {
        FitnessHandler handler = new FitnessHandler(channel);
        mHandlerMap.put(channel.getId(), handler);
        return handler;
    }

    private FitnessHandler currentFitnessHandler() {
        // Returns null for a channel whose handler has not been created yet.
        return mHandlerMap.get(mCurChannel.getId());
    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        FitnessHandler handler = currentFitnessHandler();
        if (handler != null) {
            // The grid is made focusable and focused only when the channel has at least one video,
            // matching isFocusable below.
            if (handler.getVideoList().size() > 0) {
                mGridView.setFocusable(true);
                mGridView.requestFocus();
            }
        }
    }

    @Override
    public boolean isFocusable() {
        FitnessHandler handler = currentFitnessHandler();

        return !isDeActived() && handler != null && handler.getVideoList().size() > 0;
    }

    protected void notifyFillData() {
        // In premier mode the activity is told about success, so it handles the loading state
        // instead of this fragment.
        if (mMyActivity.isPremier()) {
            mMyActivity.premierRequestSuccess();
        } else {
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void notifyNoData() {
        if (mMyActivity.isPremier()) {
            mMyActivity.premierRequestFailed();
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.INVISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void notifyError() {
        if (mMyActivity.isPremier()) {
            mMyActivity.premierRequestFailed();
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
            mErrorView.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    private void setSubTitleText(int totalSize) {
        if (!isDeActived()) {
            // Negative totals hide the count; otherwise the number is highlighted inside "共N部".
            // For 45, the text is "共45部", indexOf finds "45" at 1, and characters 1 to 2 get the
            // highlight colour.
            if (totalSize < 0) {
                mSubTitleTxt.setVisibility(View.INVISIBLE);
            } else {
                String strTotal = Integer.toString(totalSize);
                int page_text_color = getResources().getColor(R.color.hightlight_text_color);

                String subText = "共" + strTotal + "部";
                int index = subText.indexOf(strTotal);
                mSubTitleTxt.setText(CommonUtils.genHightlightText(subText, index, strTotal.length(), page_text_color));

                if (mSubTitleTxt.getVisibility() != View.VISIBLE) {
                    mSubTitleTxt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FitnessHandler handler = currentFitnessHandler();
        if (handler != null) {
            handler.performItemClick(position);
        }
    }


    /**
     * @brief 运动健身业务处理模块
     * @details 统一管理每个频道
     */
    private class FitnessHandler {

        /**
         * The adapter is built on this same list, and the handler changes it in place before
         * calling notifyDataSetChanged.
         */
        private List<VideoBriefItem> videolist = new ArrayList<VideoBriefItem>();
        private SportsColumnsAdapter adapter = null;
        private ChannelCategory channel = null;
        /**
         * Id of the most recent request; only responses carrying it are accepted.
         */
        private int taskId = 0;
        /**
         * Zero-based index of the last requested page; the server is sent pageNo + 1.
         */
        private int pageNo = 0;
        private int totalSize = 0;

        /**
         * 0 means never loaded or reload pending, which makes isNeedUpdate true.
         */
        private long updateTime = 0;

        public FitnessHandler(ChannelCategory channel) {
            this.channel = channel;
            adapter = new SportsColumnsAdapter(getContext(), videolist);
        }

        public void performRequest() {
            // All handlers share one grid, so switching channels swaps in this handler's adapter.
            if (adapter != mGridView.getAdapter()) {
                mGridView.setAdapter(adapter);
            }

            // Shows the count already known for this channel right away; it is 0 before the first
            // successful load.
            setSubTitleText(totalSize);

            // Cached videos are reused without a request while they are fresher than seven
            // minutes.
            if (videolist.size() > 0 && !isNeedUpdate()) {
                mLoadingPb.setVisibility(View.GONE);
                return;
            }

            requestVideo(0);
        }

        /**
         * 已经获取的视频在7分钟之内请求数据，不再重复更新
         */
        private boolean isNeedUpdate() {
            // 7 * 60 * 1000 = 420000 ms; with updateTime 0 this is always true.
            return (System.currentTimeMillis() - updateTime) > (7 * 60 * 1000L);
        }

        public void requestVideo(int pageNo) {
            if (pageNo == 0) {
                // A page-0 request clears the freshness time, so if it fails the next
                // performRequest requests again instead of reusing the old list.
                updateTime = 0;
            }

            VodCategoryVideoResult result = new VodCategoryVideoResult(mAppContext);
            SportsColumnsRequest request = new SportsColumnsRequest(mAppContext, result, channel.getId(), pageNo + 1,
                    PAGE_SIZE);
            // A new id per request makes the earlier request's result fail the taskId check.
            taskId = RequestIdGenFactory.gen();
            HttpTask task = new HttpTask(mAppContext, request, SportFitnessFragment.this, taskId);
            mTaskDispatcher.dispatch(task);

            // Recorded at dispatch, so requestSuccess reads the response as the latest requested
            // page (replace for 0, append otherwise).
            this.pageNo = pageNo;

            if (!mMyActivity.isPremier()) {
                mLoadingPb.setVisibility(View.VISIBLE);
            }

        }

        public void requestSuccess(int taskId, VodCategoryVideoResult result) {
            VodVideoPageData pageData = result.getPageData();

            // Page 0 replaces the list and total count; later pages only append to it.
            if (pageNo == 0) {
                totalSize = pageData.getTotalSize();

                videolist.clear();
                videolist.addAll(pageData.getVideoList());

                adapter.notifyDataSetChanged();
                setSubTitleText(totalSize);

                if (videolist.size() > 0) {
                    // The data counts as fresh only when page 0 brought at least one video.
                    updateTime = System.currentTimeMillis();
                }

            } else {
                videolist.addAll(pageData.getVideoList());
                adapter.notifyDataSetChanged();
            }

            if (videolist.size() > 0) {
                // The pull-up animation is ended here only when the list is not empty; an empty
                // list goes to notifyNoData instead.
                mVideoPtrGridView.onRefreshComplete();
                notifyFillData();
            } else {
                notifyNoData();
            }
        }

        public void requestCancel(int taskId) {
            mVideoPtrGridView.onRefreshComplete();
        }

        public void requestFailed(int taskId, VodCategoryVideoResult result) {
            mVideoPtrGridView.onRefreshComplete();

            // Rolls pageNo back to the last page actually held, so a later pull-up retries the
            // failed page. With total 100 and 64 videos loaded, a failure on page 2 gives (64 +
            // 31) / 32 - 1 = 1.
            this.pageNo = measurePageNo(videolist.size());

            if (videolist.size() < 1) {
                // With nothing loaded, the count is reset so the header does not show a stale
                // total.
                totalSize = 0;
            }
            notifyError();
        }

        public void performItemClick(int pos) {
            // Clicking a video builds a history record from its id, name and poster and opens
            // playback with it.
            VideoBriefItem item = videolist.get(pos);
            if (item != null) {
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
            // Once every video is loaded, pull-up just ends the animation; this also holds when
            // both the list and the total are 0.
            if (videolist.size() == totalSize) {
                mVideoPtrGridView.onRefreshComplete();
                return;
            }

            // Next page is the one after the last page held. With total 100 and 64 loaded this is
            // 1 + 1 = 2. If page 2 is already requested, this.pageNo is 2 and the duplicate is
            // skipped.
            int pageNo = measurePageNo(videolist.size()) + 1;

            if (pageNo <= this.pageNo) {
                mVideoPtrGridView.onRefreshComplete();
                return;
            }

            requestVideo(pageNo);
        }

        private int measurePageNo(int size) {
            // Below one full page everything lives on page 0; otherwise this is ceil(size / 32) -
            // 1, the index of the last page containing loaded items, so 32 gives 0 and 33 gives 1.
            if (totalSize < PAGE_SIZE) {
                return 0;
            } else {
                return (size + PAGE_SIZE - 1) / PAGE_SIZE - 1;
            }
        }

    }

}
