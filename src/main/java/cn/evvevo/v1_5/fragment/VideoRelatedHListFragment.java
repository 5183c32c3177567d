/*
 * Shows a horizontal list of related videos, taken either from a list passed in the arguments or
 * saved state, or else from a search request built from a key and a type. mGetData records whether
 * getData has run. A finished search clears it, so the next resume fills the view again from the
 * stored list, while a list that was passed in stays marked as loaded. The search task is
 * cancelled in onStop, and items open the detail screen when clicked.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.adapter.CommonVideoListAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.request.GetSearchListRequest;
import cn.evvevo.v1_5.result.GetSearchListResult;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoRelatedHListFragment extends SmartBaseFragment {

    private static final String TAG = "VideoRelatedHListFragment";

    public static final String EXTRA_SEARCH_KEY = "extra_search_key";
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String EXTRA_RELATED_VIDEO_LIST = "extra_related_video_list";

    /**
     * Generated for each instance, so cancelling by this id affects only this fragment's search
     * request.
     */
    private final int TASK_GET_SEARCH_LIST_ID = RequestIdGenFactory.gen();

    private MetroRecyclerView mRecyclerView;
    private CommonVideoListAdapter mHAdapter;

    private List<VideoBriefItem> mVideoRelatedList;
    private String mSearchKey;
    private String mSearchType;

    private boolean mSaveStack;
    private boolean mHasFocus;
    private boolean mGetData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state holds the related list and search params, so restoring them avoids a new search.
        if(savedInstanceState != null) {
            // onAttach runs before onCreate, so these saved values replace the ones onAttach read
            // from the arguments.
            setArgs(savedInstanceState);
            mVideoRelatedList = savedInstanceState.getParcelableArrayList(EXTRA_RELATED_VIDEO_LIST);
            mSearchKey = savedInstanceState.getString(EXTRA_SEARCH_KEY);
            mSearchType = savedInstanceState.getString(EXTRA_SEARCH_TYPE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArgs();
        if (args != null) {
            mVideoRelatedList = args.getParcelableArrayList(EXTRA_RELATED_VIDEO_LIST);
            mSearchKey = args.getString(EXTRA_SEARCH_KEY);
            mSearchType = args.getString(EXTRA_SEARCH_TYPE);
            // Clearing the flag makes the next onResume call getData.
            mGetData = false;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mTaskDispatcher.cancel(TASK_GET_SEARCH_LIST_ID);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag makes a re-attached fragment load its data again on resume.
        mGetData = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSaveStack = true;
        // Records whether the list had focus when state was saved; onResume reads this once to
        // decide whether to refresh the adapter.
        mHasFocus = mRecyclerView.hasFocus();
        outState.putString(EXTRA_SEARCH_KEY, mSearchKey);
        outState.putString(EXTRA_SEARCH_TYPE, mSearchType);
        if (mVideoRelatedList != null) {
            // The list is stored only when one exists; a missing key restores as null, which leads
            // getData to run a new search.
            outState.putParcelableArrayList(EXTRA_RELATED_VIDEO_LIST, (ArrayList<? extends Parcelable>) mVideoRelatedList);
        }
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_related_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (mGetData) {
            if (mHAdapter != null) {
                // A resume after saved state, with the list focused, leaves the adapter alone that
                // one time and clears both flags. Any other resume redraws the items.
                if (mSaveStack && mHasFocus) {
                    mSaveStack = false;
                    mHasFocus = false;
                } else {
                    mHAdapter.notifyDataSetChanged();
                }
            }
        } else {
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mRecyclerView = (MetroRecyclerView) mRootView.findViewById(R.id.h_gallery);
        MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(mActivity,1,
                0);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnItemClickListener(new MetroItemClickListener() {

            @Override
            public void onItemClick(View parent, View view, int position) {
                // The click position indexes mVideoRelatedList, the same list the adapter was
                // built on.
                VideoBriefItem videoBriefItem = mVideoRelatedList.get(position);
                VideoDetailActivity.run(mActivity, videoBriefItem.getId(),null);
            }
        });
    }



    @Override
    protected void getData() {
        mGetData = true;
        // A null list means nothing was passed in or restored, so a search is sent. An empty list
        // does not count as null and goes straight to the empty view.
        if (mVideoRelatedList == null) {
            mLoadingPb.setVisibility(View.VISIBLE);
            getSearchData();
        } else {
            fillData();
        }
    }

    private void getSearchData() {
        GetSearchListRequest request = new GetSearchListRequest(mActivity, new GetSearchListResult(mActivity), mSearchKey, mSearchType);
        HttpTask task = new HttpTask(mActivity, request, this, TASK_GET_SEARCH_LIST_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    protected void fillData() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        if (mVideoRelatedList == null || mVideoRelatedList.isEmpty()) {
            notifyNoData();
            return;
        }
        // A new adapter is made on each fill, so the recycler always shows the current list
        // object.
        mHAdapter = new CommonVideoListAdapter(mActivity, mVideoRelatedList);
        mRecyclerView.setAdapter(mHAdapter);
    }

    @Override
    protected void notifyNoData() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void notifyError() {
        mLoadingPb.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // Error view for this screen is shown without its image.
        mErrorView.findViewById(R.id.error_image).setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (isDeActived()) {
            return;
        }
        // The search result replaces whatever list was held and is what onSaveInstanceState later
        // stores.
        mVideoRelatedList = ((GetSearchListResult) result).getDataList();
        fillData();
        resetGetDataState();
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (isDeActived()) {
            return;
        }
        notifyError();
        resetGetDataState();
    }

    @Override
    public void onRequestCancel(int id) {
        if (isDeActived()) {
            return;
        }
        resetGetDataState();
    }

    private void resetGetDataState() {
        // Once the fragment is inactive the flag is left as it is, so a later resume may skip a
        // reload.
        if (isDeActived()) {
            return;
        }
        mGetData = false;
    }
}
