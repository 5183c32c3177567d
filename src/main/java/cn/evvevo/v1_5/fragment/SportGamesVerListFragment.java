/*
 * Shows the sport games of one label as a grid, with a title row that switches between the label's
 * titles. Only the first game group of a loaded set is displayed. Each time the fragment resumes,
 * getData runs. The first pass reads the label, fills the titles and requests the first title's
 * set. Later passes re-show the cached set. loadData dispatches an HttpTask tagged with a fresh
 * taskId, and only the matching response reaches fillData, which decides between the grid and the
 * empty view and sets isFocusable. Clicks open playback or the highlight screen depending on the
 * set's type. The grid's focus movement is forwarded to the shared mFlowViewHandler.
 */
package cn.evvevo.v1_5.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.activity.SportGamesActivity;
import cn.evvevo.v1_5.activity.SportHighlightActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.SportGamesAdapter;
import cn.evvevo.v1_5.bean.SportGameSet;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportLabel;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.request.GetSportGameSetRequest;
import cn.evvevo.v1_5.result.GetSportGameSetResult;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SportGamesVerListFragment extends SportBaseGamesFragment {

    private static final String TAG = "SportGamesVerListFragment";

    private MetroRecyclerView mGameRecyclerView;
    private SportGamesAdapter mGameAdapter;
    private SportLabel.Label mLabel;
    private SportGameSet mSportGameSet;

    /**
     * Holds the id of the latest dispatched request. The callbacks compare against it and drop
     * responses from requests that have since been superseded.
     */
    private int taskId;
    
    /**
     * Returned by isFocusable() to the parent. It is true only after fillData has found at least
     * one game in the first group.
     */
    private boolean isFocusable = false;
    /**
     * Set by each successful response so that initGames replaces the adapter. It stays false on
     * resume refills, which reuse the existing adapter.
     */
    private boolean needRefreshData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View ret =  super.onCreateView(inflater, container, savedInstanceState);
        // A new view has no games yet, so it must not report itself focusable.
        isFocusable = false;
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFocusable = false;
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sport_fragment_games_ver,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SportGamesVerListFragment");
        // Called on every resume, so returning to the fragment redisplays cached data without a
        // new request.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SportGamesVerListFragment");
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.GONE);

        initEmpty();
        ((BaseHorizontalActivity) mActivity).setInterceptTouch(false);

        mGameRecyclerView = (MetroRecyclerView) mRootView.findViewById(R.id.sport_games_recyclerview_ver);
        // A grid layout manager is used here. The grid holds only the first group's games, so
        // adapter positions map directly to that group's game list.
        MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(mActivity, 4, 1);
        mGameRecyclerView.setLayoutManager(gridLayoutManager);
        
        mGameRecyclerView.setScrollType(0);

        // The group index is fixed at 0, matching fillData, which only displays group 0. The game
        // is looked up in mSportGameSet at click time.
        mGameRecyclerView.setOnItemClickListener(new MetroItemClickListener() {

            @Override
            public void onItemClick(View parent, View itemView, int position) {
                    List<SportGameSet.SportGameGroup> groupList = mSportGameSet.getSportGameGroupList();
                    SportGameSet.SportGameGroup group = groupList.get(0);
                    List<SportGameSet.SportGame> gameList = group.getGameList();
                    SportGameSet.SportGame game = gameList.get(position);
                    String videoId = game.getId();
                    String title = game.getTitle();
                    SportHistory history = new SportHistory();
                    history.setVideoId(videoId);
                    history.setLogo(game.getPoster());
                    history.setTitle(title);
                    history.setScore(game.getScore());
                    // Type 0 starts video playback and type 1 opens the highlight screen. Any
                    // other type ignores the click.
                    if (mSportGameSet.getType() == 0) {
                        VideoPlayActivity.run(mActivity, history);
                    } else if (mSportGameSet.getType() == 1) {
                        SportHighlightActivity.runActivity(mActivity, history);
                    }
                
            
            }

        });
        // Focus movement in the grid is passed to the same mFlowViewHandler that onTitleFlowMoveTo
        // uses for the title row.
        mGameRecyclerView.setOnMoveToListener(new OnMoveToListener() {

            @Override
            public void onMoveTo(View v, float scale, int offsetX, int offsetY,
                    boolean isSmooth) {
                mFlowViewHandler.handleMoveTo(v, scale, offsetX, offsetY, isSmooth);
            }

        });
        mGameRecyclerView.setOnItemFocusListener(new MetroItemFocusListener() {
            
            @Override
            public void onItemFocus(View parent, View itemView, int position,
                    int itemCount) {
            }
        });
        // The grid starts unfocusable until requestFocus or onFocusMoveToRecyclerView enables it.
        mGameRecyclerView.setFocusable(false);
        
    }

    private void initEmpty() {
    }

    @Override
    protected void getData() {
        // A null set means nothing has loaded yet, so the label is read from the "label" argument
        // and title 0 is requested. A cached set with a null or empty group list falls through
        // both branches, and nothing is redrawn.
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
        // position indexes the label's title list. A null list or out-of-range position only logs
        // an error and sends no request.
        List<SportLabel.Title> titles = mLabel.getTitleList();
        if (titles != null && titles.size() > position) {
            mLoadingPb.setVisibility(View.VISIBLE);
            // Each new request gets a fresh id, which makes any response to an earlier title
            // stale.
            taskId = RequestIdGenFactory.gen();
            GetSportGameSetResult result = new GetSportGameSetResult(mActivity);
            GetSportGameSetRequest request = new GetSportGameSetRequest(mActivity,
                    result, mLabel.getId(), titles.get(
                            position).getValue());
            HttpTask task = new HttpTask(mActivity, request, taskId);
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
    


    @Override
    protected void fillData() {
        // Once deactivated, the fragment ignores incoming data so it doesn't update views that are
        // no longer active.
        if (isDeActived()) {
            return;
        }
        // Both the group list and the first group's game list must be non-empty to show the grid.
        // For example, a single group with zero games leads to showEmpty with isFocusable false.
        // Groups after the first are never displayed.
        List<SportGameSet.SportGameGroup> groupList = mSportGameSet.getSportGameGroupList();
        if(groupList != null && groupList.size() > 0){
            List<SportGameSet.SportGame> gameList = groupList.get(0).getGameList();
            if (gameList != null && gameList.size() > 0) {
                initGames(gameList);
                showData();   
                isFocusable = true;//能获取焦点
            } else {
                isFocusable = false;//不能获取焦点
                showEmpty();
            }
        }else{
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
    private void initGames(List<SportGameSet.SportGame> gameList) {
        // The adapter is replaced only on first fill or after a new response. Resume refills keep
        // the current adapter and its scroll state.
        if (mGameAdapter == null || needRefreshData) {
            mGameAdapter = new SportGamesAdapter(getContext(),gameList);
            mGameRecyclerView.setAdapter(mGameAdapter);

            needRefreshData = false;
        }
    }


    @Override
    public boolean isFocusable() {
        return isFocusable;
    }


    @Override
    protected void onTitleFlowMoveTo(View view, float scale, int offsetX,
            int offsetY, boolean isSmooth) {
        mFlowViewHandler.handleMoveTo(view, scale, offsetX, offsetY, isSmooth);
        
    }

    @Override
    protected void onTitleItemSelected(View parent, View itemView,
            int position, int itemCount) {
        mGameRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        loadData(position);        
    }

    @Override
    protected boolean isRecyclerViewHasFocus() {
        return mGameRecyclerView.hasFocus();
    }

    @Override
    protected void onFocusMoveToTitle() {
        // Only focusability is turned off here. The grid stays unfocusable until
        // onFocusMoveToRecyclerView or requestFocus sets it back.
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





    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // The stored set is replaced and the rebuild flag is raised, so fillData installs a new
        // adapter for this data.
        if (taskId == id) {
            mSportGameSet = ((GetSportGameSetResult) result).getSportGameSet();
            needRefreshData = true;
            fillData();
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // Only a failure of the current request, while the fragment is active, shows the empty
        // view and makes the grid unfocusable.
        if (taskId == id && !isDeActived()) {
            isFocusable = false;
            showEmpty();
        }
    }

    @Override
    public void onRequestCancel(int id) {

    }

}
