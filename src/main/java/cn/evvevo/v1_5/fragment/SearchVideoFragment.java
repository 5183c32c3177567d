/*
 * Runs a paged video search for the key given in the fragment arguments and shows the results in a
 * pull-to-refresh grid. getData reads the key, type and source from the arguments, and
 * searchVideos starts at page 0 unless that key and type were already searched. Every request gets
 * a fresh task id, and replies for any other id are ignored. fillData appends each page to the
 * list shared with the adapter, clearing it first when the current page is 0, and updates the
 * "共N部" subtitle. Pulling up asks for the page that follows the list's length. onStop cancels a
 * running request and onStart sends it again. Tapping a video opens its detail screen.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.adapter.VodVideoAdapter;
import cn.evvevo.v1_5.bean.SearchPageData;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.request.SearchVideoRequest;
import cn.evvevo.v1_5.result.SearchVideoResult;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.log.FormatDebuger;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果列表fragment
 */
public class SearchVideoFragment extends FullBaseFragment implements AdapterView.OnItemClickListener {

    /** bundle传递过来的搜索关键字key */
    public static final String EXTRA_SEARCH_KEY = "extra_search_key";
    /** bundle传递过来的搜索类型key */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    /**
     * bundle传递过来的搜索关键字来源渠道,显式的来自searchVideo关键字列表，隐式的需要
     * 获取
     */
    public static final String EXTRA_SEARCH_KEY_COME_FROM = "extra_search_key_come_from";

    /** 搜索关键字来源渠道：榜单推荐 */
    public static final int COME_FROM_RECOMMAND = 1;
    /** 搜索关键字来源渠道：键盘输入 */
    public static final int COME_FROM_KEYBOARD_INPUT = 2;

    private static final String TAG = "SearchVideoFragment";
    private final FormatDebuger D = new FormatDebuger(TAG);
    /**
     * Both the number of items asked for per request and the divisor onPullUpToRefresh uses to
     * turn the list length into the next page index.
     */
    private static final int REQUEST_PAGE_SIZE = 96;

    private PullToRefreshGridView mVideoPtrGridView = null;
    private GridView mVideoGridView = null;
    private VodVideoAdapter mVideoAdapter = null;

    private Context mContext = null;

    private SearchVideoActivity mMyActivity = null;

    /**
     * Stays -1 until the first request. Each request replaces it, so only the newest reply is
     * accepted and cancelSearchTask reaches only the newest task.
     */
    private int mTaskId = -1;

    /**
     * 搜索类型，0-全部
     */
    private int mSearchType = 0;
    /**
     * Zero-based index of the last page requested; requestSearchVideo sends it plus one. It stays
     * -1 until searchVideos sets it to 0.
     */
    private int mLastPageNo = -1;

    // 搜索的关键字
    private String mSearchKey = null;
    // 搜索结果的总记录数
    private int mTotalSize = 0;

    // 视频播放item list
    private List<VideoBriefItem> mVideoBriefList = new LinkedList<VideoBriefItem>();

    // 关键字来源
    private int mKeyComeFrom = COME_FROM_KEYBOARD_INPUT;

    // 停止时被取消、需要在onStart重新发出的搜索
    private boolean mSearchPending = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mMyActivity = (SearchVideoActivity) activity;
        // Stores the application context rather than the activity; it is used for resources,
        // requests, the adapter and toasts.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the subtitle with the last known total; before any result this shows "共0部".
        this.setPageSizeTitle(-1, this.mTotalSize);
        if (this.mSearchPending) {
            this.mSearchPending = false;
            // The same page is sent again. The null check covers a key that cleanSearchData
            // cleared while the fragment was stopped.
            if (this.mSearchKey != null) {
                this.requestSearchVideo(this.mSearchKey, this.mLastPageNo, this.mSearchType);
            }
        }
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
    public void onStop() {
        // The running search is cancelled before stopping, so no reply is delivered while the
        // fragment is stopped; onStart sends it again.
        this.mSearchPending = this.mLoadingPb.getVisibility() == View.VISIBLE;
        // The loading indicator acts as the in-flight marker: requestSearchVideo shows it, and
        // notifyData, notifyNoData and notifyError hide it. The flag must therefore be read before
        // the task is cancelled.
        this.cancelSearchTask();
        super.onStop();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_search_video, container,
                false);
    }

    @Override
    protected void initUI() {
        super.initUI();

        Resources resrc = this.mContext.getResources();
        this.mMainTitleTxt.setText(R.string.search_result_title);
        this.mMainTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resrc.getDimension(R.dimen.txsize_search_video_result_main_title));
        this.mTitleLayout.setVisibility(View.VISIBLE);
        
        this.mVideoPtrGridView = (PullToRefreshGridView) this.mRootView
                .findViewById(R.id.gridvew_search_result_video);
        this.mVideoPtrGridView.setOnRefreshListener(this.mRefreshListener);

        // The adapter and click listener sit on the inner GridView, which is why onItemClick
        // compares its parent with mVideoGridView.
        this.mVideoGridView = this.mVideoPtrGridView.getRefreshableView();

        this.mVideoAdapter = new VodVideoAdapter(this.mContext,
                this.mVideoBriefList);

        this.mVideoGridView.setOnItemClickListener(this);
        this.mVideoGridView.setAdapter(this.mVideoAdapter);

        // The grid takes no focus until requestFocus switches this back on.
        this.mVideoGridView.setFocusable(false);
        this.mVideoGridView.setFocusableInTouchMode(false);
    }

    /**
     * position is only logged. The title is "共N部" with the digits highlighted. For a total of 128
     * the title is "共128部", start is 1 and len is 3, so exactly "128" is highlighted.
     */
    private void setPageSizeTitle(int position, int totalSize) {
        Log.d(TAG, "setPageSizeTitle, position: " + position
                + ", current millis second: " + System.currentTimeMillis());
        String title = "共" + String.valueOf(totalSize) + "部";
        // 高亮度显示位置:
        // 1. 第一个;
        // 2. 总页数在"共"与"页数"之间;
        int start = title.indexOf("共") + 1;
        int len = String.valueOf(totalSize).length();
        SpannableStringBuilder builder = CommonUtils.genHightlightText(title,
                start, len,
                this.getResources().getColor(R.color.search_result_page_size_highlight));

        // notifyNoData and notifyError hide the subtitle, so it is shown again whenever a new
        // title is set.
        if (this.mSubTitleTxt.getVisibility() != View.VISIBLE) {
            this.mSubTitleTxt.setVisibility(View.VISIBLE);
        }
        this.setSubTitle(builder);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.getData();
    }

    @Override
    public void onUpdate() {
        this.getData();
    }

    private void searchVideos(String key, int type) {
        // A key that CommonUtils judges invalid is ignored and no request is made.
        if (CommonUtils.isStringInvalid(key)) {
            Log.w(TAG,
                    "searchVideo(String, String), key == null!!!, no search key");
            return;
        }

        // Repeating the current key and type, for example when onUpdate re-reads the same
        // arguments, does nothing. The same key with a different type starts again at page 0.
        if ((this.mSearchKey != null && this.mSearchKey.equals(key))
                && type == this.mSearchType) {
            D.debug("searchVideo(String,String), key: " + key + ", type: "
                    + type + " already searched");
            return;
        }
        this.mSearchKey = key;

        this.mSearchType = type;
        // Resetting to page 0 makes fillData clear the old results before adding the new ones.
        this.mLastPageNo = 0;// 第0页

        this.requestSearchVideo(this.mSearchKey, this.mLastPageNo,
                this.mSearchType);
        // The grid, error and empty views are hidden and the subtitle reset to "共0部" while the
        // loading indicator that requestSearchVideo showed stays up.
        this.notifyRequest();
    }

    private void requestSearchVideo(String key, int pageNo, int type) {
        // A new id for every request, so replies to older requests fail the id checks in the
        // callbacks.
        this.mTaskId = RequestIdGenFactory.gen();

        // The server's page numbers start at 1, so page index 0 is sent as 1 and index 1 as 2.
        BaseRequest request = new SearchVideoRequest(this.mContext,
                new SearchVideoResult(this.mContext),
                this.mMyActivity.getChannelId(), key, pageNo + 1,
                REQUEST_PAGE_SIZE, type);
        HttpTask task = new HttpTask(this.mContext, request, this.mTaskId);
        task.setCallback(this);
        this.mTaskDispatcher.dispatch(task);
        this.mLoadingPb.setVisibility(View.VISIBLE);
    }

    private void cancelSearchTask() {
        // Looks up only the task for the current id; if the dispatcher no longer holds it, nothing
        // is cancelled.
        HttpTask task = this.mTaskDispatcher.get(this.mTaskId);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void requestFocus() {
        super.requestFocus();

        /** 将跳转过来的焦点放置在内容的第一个item时上，此方法必须在上面的super.requestFocus()之后执行 */
        this.mVideoGridView.setFocusable(true);
        // Focus is enabled only here, undoing what initUI set, so the grid's first item can
        // receive the focus.
        this.mVideoGridView.setFocusableInTouchMode(true);
        this.mVideoGridView.requestFocus();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (this.isDeActived()) {
            Log.i(TAG, "onRequestSuccess(), fragment had detached");
            return;
        }

        // A reply from a request that a newer one replaced is dropped.
        if (id != this.mTaskId) {
            Log.i(TAG, "onRequestSuccess(), meet task id failed.");
            return;
        }

        // The cast holds because every request this fragment sends is built with a
        // SearchVideoResult. A null result leads to notifyNoData.
        this.fillData((SearchVideoResult) result);
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (this.isDeActived()) {
            Log.i(TAG, "onRequestFail(), fragment had detached");
            return;
        }

        if (id != this.mTaskId) {
            Log.i(TAG, "onRequestFail(), meet task id failed.");
            return;
        }

        this.notifyError();
    }

    @Override
    public void onRequestCancel(int id) {

    }

    /**
     * Clearing the key means the next searchVideos call is not skipped as a repeat. mLastPageNo
     * and the views are left as they are until the next search sets page 0.
     */
    public void cleanSearchData() {
        this.mVideoBriefList.clear();
        this.mSearchKey = null;
        this.mTotalSize = 0;
        this.mSearchType = 0;
    }

    @Override
    protected void getData() {
        // Without arguments there is nothing to search, and the current results stay on screen.
        Bundle datas = this.getArgs();
        if (datas == null) {
            Log.w(TAG, "searchVideos(), datas == null");
            return;
        }

        String key = datas.getString(EXTRA_SEARCH_KEY, null);
        int type = datas.getInt(EXTRA_SEARCH_TYPE, 0);
        // The source defaults to keyboard input when the arguments do not set it.
        this.mKeyComeFrom = datas.getInt(EXTRA_SEARCH_KEY_COME_FROM,
                COME_FROM_KEYBOARD_INPUT);

        // A key that is missing or only whitespace is rejected here, before searchVideos runs its
        // own check.
        if (key == null || key.trim().length() <= 0) {
            Log.w(TAG,
                    "searchVideo(Bundle), key == null!!!, no search key");
            return;
        }

        this.searchVideos(key, type);
    }

    @Override
    protected void fillData() {
    }

    protected void fillData(SearchVideoResult result) {
        if (result == null) {
            this.notifyNoData();
            return;
        }

        SearchPageData page = result.getSearchPageData();
        // A total below 1 shows the empty view, which also cancels the task and clears the list.
        this.mTotalSize = page.getTotalSize();
        if (this.mTotalSize < 1) {
            this.notifyNoData();
            return;
        }

        // Only the first page replaces the list; later pages are appended. With 96 items already
        // shown, page 1 adds its items after them and start is 96.
        if (this.mLastPageNo == 0) {// 按类型筛选时需要清空原数据
            this.mVideoBriefList.clear();
        }
        int start = this.mVideoBriefList.size();
        this.mVideoBriefList.addAll(page.getVideoList());
        this.mVideoAdapter.notifyDataSetChanged();
        this.setPageSizeTitle(start, this.mTotalSize);
        // Ends the pull-up animation that onPullUpToRefresh started.
        this.mVideoPtrGridView.onRefreshComplete();
        this.notifyData();
    }

    protected void notifyRequest() {
        this.setPageSizeTitle(-1, 0);
        this.mVideoPtrGridView.setVisibility(View.INVISIBLE);
        this.mErrorView.setVisibility(View.INVISIBLE);
        this.mEmptyView.setVisibility(View.INVISIBLE);
    }

    protected void notifyData() {
        this.mVideoPtrGridView.setVisibility(View.VISIBLE);
        this.mErrorView.setVisibility(View.INVISIBLE);
        this.mEmptyView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void notifyNoData() {
        // Cancelling and clearing here means a stale list never stays visible behind the empty
        // view.
        this.cancelSearchTask();
        this.mVideoBriefList.clear();
        this.mVideoAdapter.notifyDataSetChanged();

        this.mEmptyView.setVisibility(View.VISIBLE);
        this.mVideoPtrGridView.setVisibility(View.INVISIBLE);
        this.mErrorView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
        this.mSubTitleTxt.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void notifyError() {
        // Same clean-up as notifyNoData, but the error view is shown instead.
        this.cancelSearchTask();
        this.mVideoBriefList.clear();
        this.mVideoAdapter.notifyDataSetChanged();

        this.mErrorView.setVisibility(View.VISIBLE);
        this.mVideoPtrGridView.setVisibility(View.INVISIBLE);
        this.mEmptyView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
        this.mSubTitleTxt.setVisibility(View.INVISIBLE);
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<GridView> refreshView) {
            /** 向下不刷新 */
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Pulls before anything has loaded are ignored.
            if (mTotalSize < 1
                    || mVideoBriefList.size() < 1) {
                return;
            }

            if (mTotalSize > mVideoBriefList.size()) {
                // The next page index comes from the list length: 96 loaded items give 96 / 96 =
                // 1. If that index was already requested, for example because a second pull came
                // before the reply, no new request is sent.
                int pageNo = mVideoBriefList.size() / REQUEST_PAGE_SIZE;
                if (pageNo != mLastPageNo) {
                    mLastPageNo = pageNo;// 获取下一页的索引
                    requestSearchVideo(mSearchKey, mLastPageNo, mSearchType);
                }
            }
            else {
                // Once the list holds the whole total, the user is told everything is loaded and
                // the pull animation is ended directly.
                Toast t = Toast.makeText(mContext, "全部数据加载完成了", Toast.LENGTH_LONG);
                t.show();
                mVideoPtrGridView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        D.debug("item click. position: " + position);
        // Handles clicks only from the inner result grid.
        if (parent == this.mVideoGridView) {
            VideoBriefItem it = mVideoAdapter.getItem(position);
            if (it != null) {
                // Opens the detail screen with the clicked video's id.
                VideoDetailActivity.run(getActivity(), it.getId(), null);
            }
            else {
                Log.e(TAG, "onItemClick, it == null");
            }
        }

    }

}
