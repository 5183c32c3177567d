/*
 * Shows a grid of recommended search words for the hosting search activity and starts a search
 * when one is tapped. Once the activity exists, getData sends a single request through the task
 * dispatcher, tagged with a task id fixed for the class. The reply reaches onRequestSuccess, which
 * reorders the words for a two-column grid and stores them in the list that the adapter reads.
 * Tapping a word passes it to the activity's searching method, marked as coming from the
 * recommendation source. Failures and empty replies swap the grid for the base fragment's error or
 * empty view.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.adapter.SearchRecommandAdapter;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.SearchRecommandsRequest;
import cn.evvevo.v1_5.result.SearchRecommandKeyResult;
import cn.evvevo.v1_5.util.GridViewMatrixTransformer;
import cn.evvevo.v1_5.widget.MetroGridView;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 搜索结果推荐fragment
 */
public class SearchRecommandFragment extends FullBaseFragment {
    private static final String TAG = "SearchRecommandFragment";

    // 推荐热词任务id
    private static final int SEARCH_RECOMMAND_WORDS_TASK_ID = RequestIdGenFactory
            .gen();

    // 推荐热词gridview
    private MetroGridView mRecomKeyGridView = null;
    // 推荐热词相关数据内容list
    private List<String> mRecomKeyList = new LinkedList<String>();
    // 推荐热词gridview adapter
    private SearchRecommandAdapter mRecomKeyAdapter = null;
    // 上下文context对象
    private Context mContext = null;
    // 本fragment所加载的activity对象
    private SearchVideoActivity mMyActivity = null;

    // 一行一列按顺序转换为两列
    private GridViewMatrixTransformer<String> mTransformer = new GridViewMatrixTransformer<String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SearchVideoActivity, or this cast throws ClassCastException. getData
        // reads its channel id, and the click listener calls its searching method.
        this.mMyActivity = (SearchVideoActivity) activity;
        this.mContext = (Context) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start call here and the page-end call in onPause bracket the visible period for
        // Umeng analytics under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_search_recommand,
                container, false);
    }

    @Override
    public void initUI() {
        super.initUI();

        // Relies on onAttach having set mContext before initUI runs.
        Resources resrc = this.mContext.getResources();
        this.mMainTitleTxt.setText(R.string.search_result_title_recommand_word);
        this.mMainTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resrc.getDimension(R.dimen.txsize_search_video_result_main_title));
        this.mTitleLayout.setVisibility(View.VISIBLE);

        this.mRecomKeyGridView = (MetroGridView) this.mRootView
                .findViewById(R.id.recommand_word_list);
        this.mRecomKeyAdapter = new SearchRecommandAdapter(this.mContext,
                this.mRecomKeyList);
        this.mRecomKeyGridView.setAdapter(this.mRecomKeyAdapter);
        // Clicks come through the grid's own MetroItemClickListener, which reports the parent, the
        // item view and the position.
        this.mRecomKeyGridView
                .setOnItemClickListener(this.mRecomItemClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is sent only after the activity is created, because it needs the activity's
        // channel id.
        this.getData();
    }

    @Override
    public void onUpdate() {
        this.getData();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // A reply that arrives after the fragment is deactivated is dropped, so no views are
        // touched.
        if (this.isDeActived()) {
            Log.i(TAG, "onRequestSuccess(), fragment had detached");
            return;
        }

        // A null result is shown as an error, not as an empty list.
        if (result == null) {
            this.notifyError();
            return;
        }

        // The cast holds because the request for this id was built with a SearchRecommandKeyResult
        // in getData.
        if (SEARCH_RECOMMAND_WORDS_TASK_ID == id) {
            this.fillData(((SearchRecommandKeyResult) result)
                    .getRecomKeyList());
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (this.isDeActived()) {
            Log.i(TAG, "onRequestSuccess(), fragment had detached");
            return;
        }

        this.notifyError();
    }

    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    protected void getData() {
        this.mRecomKeyGridView.setVisibility(View.VISIBLE);
        this.mErrorView.setVisibility(View.INVISIBLE);
        this.mEmptyView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
        // All four visibilities are reset first, so a repeat call such as onUpdate simply reshows
        // the grid of already-loaded words without a new request.
        if (this.mRecomKeyList.size() > 0) {
            return;
        }

        BaseRequest request = new SearchRecommandsRequest(this.mContext,
                new SearchRecommandKeyResult(this.mContext),
                this.mMyActivity.getChannelId());
        HttpTask task = new HttpTask(this.mContext, request,
                SEARCH_RECOMMAND_WORDS_TASK_ID);
        task.setCallback(this);
        this.mTaskDispatcher.dispatch(task);
        // The loading indicator stays visible until fillData, notifyError or notifyNoData hides
        // it.
        this.mLoadingPb.setVisibility(View.VISIBLE);
    }

    /** 暂时没用 */
    @Override
    protected void fillData() {

    }

    protected void fillData(List<String> wordlist) {
        // A null or empty reply shows the empty view and leaves any earlier words in the list
        // untouched.
        if (wordlist == null || wordlist.size() < 1) {
            this.notifyNoData();
            return;
        }

        this.mRecomKeyList.clear();
        // Old words are cleared first. The transformer gets the word count (for example 7 for
        // seven words) and a column count of 2, and its output replaces the list in the order the
        // grid shows.
        List<String> sortedList = this.mTransformer.multiPageTransform(
                String.class, wordlist, 0 + wordlist.size(), 2);
        // If the transform returns null, the list stays empty after the clear above, but the
        // adapter is still notified and the loading indicator is still hidden.
        if (sortedList != null) {
            this.mRecomKeyList.addAll(sortedList);
        }
        else {
            Log.w(TAG,
                    "fillData, transform gridview list failed, return null");
        }
        this.mRecomKeyAdapter.notifyDataSetChanged();
        this.mLoadingPb.setVisibility(View.GONE);
    }

    @Override
    protected void notifyNoData() {
        this.mEmptyView.setVisibility(View.VISIBLE);
        this.mRecomKeyGridView.setVisibility(View.INVISIBLE);
        this.mErrorView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void notifyError() {
        this.mErrorView.setVisibility(View.VISIBLE);
        this.mRecomKeyGridView.setVisibility(View.INVISIBLE);
        this.mEmptyView.setVisibility(View.INVISIBLE);
        this.mLoadingPb.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the fragment's fields directly, so it depends on mMyActivity having been set in
     * onAttach.
     */
    private MetroItemClickListener mRecomItemClickListener = new MetroItemClickListener() {

        @Override
        public void onItemClick(View parentView, View itemView, int position) {
            // 点击推荐热词，用该词进行搜索
            if (mRecomKeyList.size() > position) {
                String key = mRecomKeyList.get(position);
                // The position check above ignores clicks past the end of the current list. The
                // chosen word goes to the activity with the recommendation source constant.
                mMyActivity.searching(key, 0, SearchVideoFragment.COME_FROM_RECOMMAND);
            }
        }

    };
}
