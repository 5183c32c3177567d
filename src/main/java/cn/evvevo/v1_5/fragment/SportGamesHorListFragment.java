/*
 * Shows the sport games of one label as a vertically scrolling list of game groups, with a title
 * row that switches between the label's titles. Each time the fragment resumes, getData runs. On
 * the first pass it reads the label, fills the title row and requests the first title's game set.
 * Later passes re-show the cached set without a new request. loadData dispatches an HttpTask
 * tagged with a fresh taskId, and the callbacks apply only the matching response. A response goes
 * through fillData, which builds the adapter and switches between the list and the empty view.
 * Focus is handed between the title row and the list through the base class hooks, and isFocusable
 * tells the parent whether the list can take focus.
 */
package cn.evvevo.v1_5.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.activity.SportGamesActivity;
import cn.evvevo.v1_5.activity.SportHighlightActivity;
import cn.evvevo.v1_5.adapter.SportGameListAdapter;
import cn.evvevo.v1_5.bean.SportGameSet;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportLabel;
import cn.evvevo.v1_5.request.GetSportGameSetRequest;
import cn.evvevo.v1_5.result.GetSportGameSetResult;
import cn.evvevo.v1_5.widget.MetroRootRecyclerView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SportGamesHorListFragment extends SportBaseGamesFragment {

    private static final String TAG = "SportGamesHorListFragment";

    private MetroRootRecyclerView mGameRecyclerView;
    private SportGameListAdapter mGameAdapter;
    private SportLabel.Label mLabel;
    private SportGameSet mSportGameSet;
    /**
     * Holds the id of the most recently dispatched request. Callbacks carrying any other id are
     * ignored, so a slow response for an earlier title can't overwrite the current one.
     */
    private int taskId;
    
    /**
     * Reported to the parent through isFocusable(). It is set true only after a non-empty group
     * list has been shown, and it is reset whenever the view is created or destroyed.
     */
    private boolean isFocusable = false;
    /**
     * Set by each successful response so that initGames rebuilds the adapter. Refills from
     * onResume leave it false and keep the existing adapter.
     */
    private boolean needRefreshData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View ret =  super.onCreateView(inflater, container, savedInstanceState);
        // A freshly created view has no list filled yet, so it must not claim focus until fillData
        // says otherwise.
        isFocusable = false;
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFocusable = false;
    }

    @Override
    protected View inflateLayout(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.sport_fragment_games_hor,
                paramViewGroup, false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SportGamesHorListFragment");
        // Runs on every resume, so coming back to this fragment redisplays the cached
        // mSportGameSet instead of requesting it again.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SportGamesHorListFragment");
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.GONE);

        initEmpty();
        ((BaseHorizontalActivity) mActivity).setInterceptTouch(false);

        
        mGameRecyclerView = (MetroRootRecyclerView) mRootView.findViewById(R.id.sport_games_recyclerview_hor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mGameRecyclerView.setLayoutManager(linearLayoutManager);
        
        mGameRecyclerView.setScrollType(0);

        mGameRecyclerView.setFlowViewHandler(mFlowViewHandler);
        // The list starts unfocusable. requestFocus and onFocusMoveToRecyclerView enable it, and
        // onFocusMoveToTitle disables it again.
        mGameRecyclerView.setFocusable(false);
        
    }

    private void initEmpty() {
    }

    @Override
    protected void getData() {
        // A null mSportGameSet means no response has arrived yet. If a cached set exists but its
        // group list is null or empty, neither branch runs and the view is left as it is.
        if (mSportGameSet == null) { //首次进入，标题加载
            mLabel = getArgs().getParcelable("label");
            initGameTitle();
            loadData(0);
        } else if (mSportGameSet.getSportGameGroupList() != null
                && mSportGameSet.getSportGameGroupList().size() > 0) { //回到原榜单刷新数据
            isFocusable = true;
            fillData();
        }

    }

    private void loadData(int position) {
        // position indexes the label's title list. If the list is null or position is out of
        // range, only an error is logged: no request is sent and the loading indicator stays as it
        // was.
        List<SportLabel.Title> titles = mLabel.getTitleList();
        if (titles != null && titles.size() > position) {
            mLoadingPb.setVisibility(View.VISIBLE);
            // Overwriting taskId here is what makes every earlier in-flight request stale.
            taskId = RequestIdGenFactory.gen();
            GetSportGameSetResult result = new GetSportGameSetResult(mActivity);
            GetSportGameSetRequest request = new GetSportGameSetRequest(mActivity,
                    result, mLabel.getId(), titles.get(
                            position).getValue());
            HttpTask task = new HttpTask(mActivity, request, taskId);
            // Results come back to onRequestSuccess, onRequestFail or onRequestCancel on this
            // fragment.
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        } else {
            Log.e(TAG, "mLabel.titleList is null or size <= position! position :"+position);
        }

    }

    @Override
    protected void notifyNoData() {
        
    }

    @Override
    protected void notifyError() {
        
    }
    

    @Override
    protected void showData() {
        super.showData();
        mEmptyView.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mGameRecyclerView.setVisibility(View.VISIBLE);
        ((SportGamesActivity) mActivity).showData();

    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        mLoadingPb.setVisibility(View.GONE);
        mMenuTipTxt.setVisibility(View.GONE);
        mGameRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        ((SportGamesActivity) mActivity).showData();

    }

    @Override
    public void requestFocus() {
        super.requestFocus();
        mGameRecyclerView.setFocusable(true);
        mGameRecyclerView.requestFocus();
    }
    
    public void lostFocus() {
        mGameRecyclerView.lostFocus();
    }

    @Override
    protected void fillData() {
        // Responses that arrive after the fragment is deactivated don't touch the views.
        if (isDeActived()) {
            return;
        }
        // initGames runs for any non-null list, even an empty one. The size check below then
        // decides what is shown: an empty list still gets an adapter, but the fragment ends in
        // showEmpty with isFocusable false.
        if (mSportGameSet.getSportGameGroupList() != null) {
            initGames();
        }
        if (mSportGameSet != null && mSportGameSet.getSportGameGroupList() != null
                && mSportGameSet.getSportGameGroupList().size() > 0) {
            showData();   
            isFocusable = true;//能获取焦点
        } else {
            isFocusable = false;//不能获取焦点
            showEmpty();
        }
        
    }

    private void initGameTitle() {
        List<SportLabel.Title> titles = mLabel.getTitleList();
        setGameTitleData(titles);
    }


    /**
     * 初始化数据列表
     */
    private void initGames() {
        // The adapter is rebuilt on first fill and after each new response, and the selection is
        // reset to 0 so new data starts at the top.
        if (mGameAdapter == null || needRefreshData) {
            mGameRecyclerView.setSelectedItem(0);
            mGameAdapter = new SportGameListAdapter(getContext(),
                    mSportGameSet.getSportGameGroupList(), mFlowViewHandler);
            mGameAdapter.setOnItemClickListener(new SportGameListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int groupPosition, int itemPosition) {
                    // The group and item positions are resolved against mSportGameSet at click
                    // time, so they follow the most recently loaded set.
                    List<SportGameSet.SportGameGroup> groupList = mSportGameSet
                            .getSportGameGroupList();
                    SportGameSet.SportGameGroup group = groupList.get(groupPosition);
                    List<SportGameSet.SportGame> gameList = group.getGameList();

                    SportGameSet.SportGame game = gameList.get(itemPosition);
                    String videoId = game.getId();
                    SportHistory history = new SportHistory();
                    history.setVideoId(videoId);
                    history.setLogo(game.getPoster());
                    history.setTitle(game.getTitle());
                    history.setScore(game.getScore());
                    // Only a set of type 1 opens the highlight screen. For any other type the
                    // click builds the history and then does nothing with it.
                    if (mSportGameSet.getType() == 1) {
                        SportHighlightActivity.runActivity(mActivity, history);
                    }

                }
            });
            mGameRecyclerView.setAdapter(mGameAdapter);

            needRefreshData = false;
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == taskId) {
            mSportGameSet = ((GetSportGameSetResult) result)
                    .getSportGameSet();

            // Marks the data as new so fillData → initGames replaces the adapter instead of
            // reusing it.
            needRefreshData = true;
            fillData();

        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // A failure of the current request shows the empty view and makes the list unfocusable,
        // unless the fragment is deactivated.
        if (id == taskId && !isDeActived()) {
            isFocusable = false;
            showEmpty();
        }
    }

    @Override
    public void onRequestCancel(int id) {

    }

    @Override
    public boolean isFocusable() {
        return isFocusable;
    }

    @Override
    protected void onTitleFocus() {
        mGameRecyclerView.lostFocus();        
    }

    @Override
    protected void onTitleFlowMoveTo(View view, float scale, int offsetX,
            int offsetY, boolean isSmooth) {
        mFlowViewHandler.handleMoveTo(view, scale, offsetX, offsetY, isSmooth);
        
    }

    @Override
    protected void onTitleItemSelected(View parent, View itemView,
            int position, int itemCount) {
        // Both views are hidden while the newly selected title loads. loadData then shows the
        // progress indicator.
        mGameRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        loadData(position);        
    }

    @Override
    protected boolean isRecyclerViewHasFocus() {
        return mGameRecyclerView.containsFocus();
    }

    @Override
    protected void onFocusMoveToTitle() {
        // Dropping focus and then disabling focusability keeps focus from returning to the list
        // until onFocusMoveToRecyclerView re-enables it.
        mGameRecyclerView.lostFocus();
        mGameRecyclerView.setFocusable(false);
        
    }

    @Override
    protected void onFocusMoveToRecyclerView() {
        // This is set before requestFocus so that it applies to the focus change that immediately
        // follows.
        mGameRecyclerView.setFlowWithOutSmoothOnce();
        mGameRecyclerView.setFocusable(true);
        mGameRecyclerView.requestFocus();
    }

}
