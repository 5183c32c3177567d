/*
 * Shows the user's watch history in a grid and, once there is none, a horizontal row of
 * recommended videos instead. On resume, getData chooses a path. The first visit with a token runs
 * loadHistory, which queues and joins the upload task on a background thread and then dispatches
 * the history request. Later visits read the local database directly. Both paths end with a list
 * read from the database and posted to mHandler, whose handler calls fillData. The flags
 * isFirstLoad, isLoading and isRecommendLoaded decide which request may start and whether
 * recommendations are requested again or only re-rendered.
 */
package cn.evvevo.v1_5.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.CommonVideoListAdapter;
import cn.evvevo.v1_5.adapter.MyHistoryAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.request.GetHistoryListRequest;
import cn.evvevo.v1_5.request.GetHistoryRecomendRequest;
import cn.evvevo.v1_5.result.GetHistoryListResult;
import cn.evvevo.v1_5.result.GetHistoryRecommendListResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.DeleteHistoryTask;
import cn.evvevo.v1_5.task.UploadHistoryTask;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.SingleTaskHelper;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用户记录Fragment：展示用户观看记录和横向列表的推荐
 */
public class MyHistoryFragment extends FullBaseFragment {

    private static final String TAG = "MyHistoryFragment";

    /**
     * Each request carries its own id so the shared onRequestSuccess, onRequestFail and
     * onRequestCancel callbacks can tell the recommendation response from the history response.
     */
    private int recommendTaskId = RequestIdGenFactory.gen();

    private int historyTaskId = RequestIdGenFactory.gen();

    /**
     * Set on recommendation success and on failure, so later empty-history paths call
     * fillRecommendData with the cached list instead of dispatching the request again; a cancelled
     * request leaves it false.
     */
    private boolean isRecommendLoaded = false;

    /**
     * Keeps loadHistory from starting a second background thread; it is cleared on success,
     * failure, cancel, or when the fragment is deactivated before dispatch.
     */
    private boolean isLoading = false;
    /**
     * Only the first getData with a token goes to the server; any outcome of the history request
     * clears this, so later resumes read only the local database.
     */
    private boolean isFirstLoad = true;

    private View mHistoryLayout;
    private View mRecommendLayout;
    private GridView mGridView;
    private MetroRecyclerView mHorListView;
    private View mTitleMenu;

    // 本地记录列表
    private List<VideoHistory> mHistoryList;

    // 推荐
    private List<VideoBriefItem> mRecommendList;

    private MyHistoryAdapter mHistoryAdapter;

    /**
     * Index of the grid item last tapped to play, or -1; the next getData refreshes just that
     * cell's watched label instead of reloading the whole list.
     */
    private int mPosition = -1;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. The message content is ignored, and messages are sent with what 0, which
     * onDestroyView removes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            fillData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the pending message and cancelling both requests stops fillData and the
        // callbacks from touching views that no longer exist.
        mHandler.removeMessages(0);

        mTaskDispatcher.cancel(recommendTaskId);
        mTaskDispatcher.cancel(historyTaskId);
        if (mHistoryList != null) {
            mHistoryList.clear();
            mHistoryList = null;
        }
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_my_history, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);

        // 刷新数据
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // 初始化标题
        initTitle();

        initHistoryView();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getString(R.string.my_video_title), getString(R.string.my_history_title_empty), null);
        mTitleMenu = mRootView.findViewById(R.id.text_title_menu);
    }

    /**
     * 初始化观看纪录
     */
    private void initHistoryView() {
        // 历史记录
        mHistoryLayout = mRootView.findViewById(R.id.my_history_layout);
        PullToRefreshGridView ptrGridView = (PullToRefreshGridView) mRootView
                .findViewById(R.id.my_history_grid);
        // Listeners go on the inner GridView returned by getRefreshableView, since positions come
        // from it and index straight into mHistoryList.
        mGridView = ptrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so that onResume after playback updates only this item's played
                // duration.
                mPosition = position;
                VideoPlayActivity.run(mActivity, mHistoryList.get(position));
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the normal click that would start
                // playback is not fired as well.
                onMenuClick(position);

                return true;
            }
        });
    }

    /**
     * 初始化推荐
     */
    private void initRecommendView() {
        // 推荐
        mRecommendLayout = mRootView.findViewById(R.id.my_recommend_layout);
        mHorListView = (MetroRecyclerView) mRootView
                .findViewById(R.id.my_recommend_hor);

        // 横向单行布局
        MetroRecyclerView.MetroGridLayoutManager layoutManager = new MetroRecyclerView.MetroGridLayoutManager(mActivity, 1,
                0);

        mHorListView.setLayoutManager(layoutManager);

        // 点击条目跳转
        mHorListView.setOnItemClickListener(new MetroItemClickListener() {

            @Override
            public void onItemClick(View parent, View view, int position) {
                // The position indexes mRecommendList, the same list handed to the adapter in
                // fillRecommendData.
                VideoDetailActivity.run(mActivity, mRecommendList.get(position).getId(), null);
            }
        });
    }

    /**
     * Re-reads the played duration for this video id from the database into the in-memory item,
     * then rebinds only the on-screen cell. The child index is relative to the first visible row:
     * position 7 with first visible 4 gives child 3. After getView rebinds that view, its label is
     * overwritten with the formatted watched duration.
     */
    private void updateItemDruation(int position) {
        VideoHistory history = mHistoryList.get(position);
        VideoHistory historyItem = VideoHistoryDBHelper.getInstance(mActivity)
                .getHistory(history.getVideoId());
        history.setPlayedDuration(historyItem.getPlayedDuration());

        int visiblePosition = mGridView.getFirstVisiblePosition();
        View view = mGridView.getChildAt(position - visiblePosition);
        mGridView.getAdapter().getView(position, view, mGridView);
        MetroGridItemView itemView = (MetroGridItemView) view;
        String label = VideoInfoUtils.formatVideoDuration(history.getPlayedDuration());
        itemView.setLabel(getString(R.string.video_play_watched, label));
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {
        // Three cases follow: a first load with a token syncs with the server; otherwise local
        // history is either patched for one item or reloaded; with no local history the
        // recommendation row is shown.
        if (isFirstLoad && TokenUtils.hasToken(mActivity)) {
            mLoadingPb.setVisibility(View.VISIBLE);
            loadHistory();
        } else {
            if (VideoHistoryDBHelper.getInstance(mActivity).hasHistory()) {
                if (mPosition != -1) {
                    updateItemDruation(mPosition);
                    mPosition = -1;
                } else {
                    mLoadingPb.setVisibility(View.VISIBLE);
                    mHistoryList = VideoHistoryDBHelper
                            .getInstance(mActivity).getHistoryList();
                    // Cleared here because this path never runs loadHistory, which is what would
                    // otherwise reset the flag.
                    isLoading = false;
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                // The recommendation views are found and the request sent only until a
                // recommendation response or failure has arrived; after that the cached list is
                // just displayed.
                if (!isRecommendLoaded) {

                    mLoadingPb.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    // 初始化推荐view
                    initRecommendView();

                    // 加载推荐数据
                    loadRecommendData();
                } else {
                    fillRecommendData();
                }
            }
        }
    }

    private void loadHistory() {
        if (!isLoading) {
            isLoading = true;
            // The upload task is queued and joined before the history request is built, so this
            // work runs on its own thread rather than the main thread.
            new Thread() {
                @Override
                public void run() {
                    UploadHistoryTask task = new UploadHistoryTask();
                    SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).addTaskAndRun(task);
                    SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).join();

                    // If the fragment was deactivated during the upload, no request is sent and
                    // isLoading is cleared, so a later getData can start over.
                    if (!isDeActived()) {
                        GetHistoryListResult histroyListResult = new GetHistoryListResult(
                                getContext());

                        GetHistoryListRequest histroyRequest = new GetHistoryListRequest(
                                getContext(),
                                histroyListResult);

                        HttpTask httpTask = new HttpTask(getContext(), histroyRequest, historyTaskId);
                        httpTask.setCallback(MyHistoryFragment.this);
                        mTaskDispatcher.dispatch(httpTask);
                    } else {
                        isLoading = false;
                    }
                };
            }.start();
        }
    }

    /**
     * 获取推荐数据
     */
    private void loadRecommendData() {
        // The result object is handed to the request and comes back in onRequestSuccess under
        // recommendTaskId.
        if (!isDeActived()) {
            GetHistoryRecommendListResult	result = new GetHistoryRecommendListResult(mActivity);
            GetHistoryRecomendRequest	request = new GetHistoryRecomendRequest(mActivity, result);
            HttpTask task = new HttpTask(mActivity, request, recommendTaskId);
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        }
    }

    @Override
    protected void fillData() {
        // A non-empty list shows the grid and hides the recommendation row; mRecommendLayout is
        // checked because it stays null until initRecommendView has run. An empty or null list
        // only hides the title menu and sets the fallback subtitle.
        if (!isDeActived()) {
            if (mHistoryList != null && mHistoryList.size() > 0) {
                Log.d(TAG, "mHistoryList:" + mHistoryList.size());

                mTitleLayout.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.VISIBLE);
                mMenuTipTxt.setVisibility(View.VISIBLE);
                setSubTitle(R.string.my_history_title, mHistoryList.size());

                if (mRecommendLayout != null) {
                    mRecommendLayout.setVisibility(View.GONE);
                }

                mLoadingPb.setVisibility(View.GONE);

                // A new adapter is built on every fill rather than notifying the old one, because
                // mHistoryList may have been replaced by a fresh database read.
                mHistoryAdapter = new MyHistoryAdapter(mHistoryList, mActivity);
                mGridView.setAdapter(mHistoryAdapter);

                mTitleMenu.setVisibility(View.VISIBLE);
            } else {
                mTitleMenu.setVisibility(View.GONE);
                setSubTitle(R.string.my_history_list_text);
            }
        }
    }

    /**
     * Nothing is shown unless the recommendation list is non-empty; in that case the loading
     * indicator set by callers stays as it was.
     */
    protected void fillRecommendData() {
        if (!isDeActived()) {
            mTitleMenu.setVisibility(View.GONE);
            if ((mRecommendList != null && mRecommendList.size() > 0)) {
                Log.d(TAG, "mRecommendList:" + mRecommendList.size());

                mTitleLayout.setVisibility(View.VISIBLE);
                mRecommendLayout.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.GONE);
                mLoadingPb.setVisibility(View.GONE);
                mMenuTipTxt.setVisibility(View.GONE);
                setSubTitle(getString(R.string.my_history_title_empty));

                CommonVideoListAdapter	mAdapter = new CommonVideoListAdapter(mActivity, mRecommendList);
                mHorListView.setAdapter(mAdapter);
            }

        }

    }

    @Override
    protected void notifyNoData() {
    }

    @Override
    protected void notifyError() {
    }

    /**
     * The position is captured when the dialog opens, and the chosen action later applies to that
     * index.
     */
    public void onMenuClick(final int position) {
        DeleteDialogFragment f = (DeleteDialogFragment) Fragment
                .instantiate(mActivity, DeleteDialogFragment.class.getName());
        f.show(mActivity.getSupportFragmentManager(), "delete_history");

        f.setOnDeleteListener(new DeleteDialogFragment.OnDeleteListener() {

            @Override
            public void onDeleteItem() {
                deleteHistoryItem(position);
            }

            @Override
            public void onDeleteAll() {
                deleteHistoryAll();
            }
        });
    }

    /**
     * The order is: delete from the database, queue the server-side delete on the same task id as
     * the uploads, then remove from memory and refresh the grid. The video id must be read before
     * the item is removed from the list.
     */
    private void deleteHistoryItem(int position) {
        if (mHistoryList != null && mHistoryList.size() > 0) {
            VideoHistory history = mHistoryList.get(position);
            VideoHistoryDBHelper.getInstance(mActivity)
                    .deleteHistory(history.getVideoId());
            TaskService.run(mActivity, new DeleteHistoryTask(history.getVideoId()),
                    Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            mHistoryList.remove(position);
            mHistoryAdapter.notifyDataSetChanged();
            if (mHistoryList.size() == 0) {
                setSubTitle(getString(R.string.my_history_title_empty));
            } else {
                setSubTitle(R.string.my_history_title, mHistoryList.size());
            }

            // 如果没有电影
            if (mHistoryList.size() <= 0) {
                // 加载推荐数据
                if (!isRecommendLoaded) {
                    mLoadingPb.setVisibility(View.VISIBLE);
                    // 初始化推荐view
                    initRecommendView();

                    // 加载推荐数据
                    loadRecommendData();
                } else {
                    // The loading indicator is hidden again only if fillRecommendData finds a
                    // non-empty cached list.
                    mLoadingPb.setVisibility(View.VISIBLE);
                    fillRecommendData();
                }
            }
        }
    }

    /**
     * Removes every row from the database, queues one server delete covering the listed items,
     * then empties the in-memory list and switches to recommendations.
     */
    private void deleteHistoryAll() {
        if (mHistoryList != null && mHistoryList.size() > 0) {
            VideoHistoryDBHelper.getInstance(mActivity).deleteAllHistory();
            TaskService.run(mActivity, new DeleteHistoryTask(mHistoryList),
                    Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            mHistoryList.clear();
            mHistoryLayout.setVisibility(View.GONE);
            setSubTitle(getString(R.string.my_history_title_empty));

            // 加载推荐数据
            if (!isRecommendLoaded) {
                mLoadingPb.setVisibility(View.VISIBLE);
                // 初始化推荐view
                initRecommendView();

                // 加载推荐数据
                loadRecommendData();
            } else {
                mLoadingPb.setVisibility(View.VISIBLE);
                fillRecommendData();
            }
        }
    }

    /**
     * Only the recommendation response carries data used here. The history response just clears
     * the flags and triggers a fresh database read.
     */
    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // 推荐
        if (id == recommendTaskId) {
            mRecommendList = ((GetHistoryRecommendListResult) result).getDataList();
            isRecommendLoaded = true;
            fillRecommendData();
        } else if (id == historyTaskId) {
            isLoading = false;
            // After this the next onResume no longer goes to the server.
            isFirstLoad = false;
            loadHitoryAfterRequest();
        }

    }

    /**
     * The grid is always built from the local database, whichever way the history request ended. A
     * non-empty list is posted to mHandler for fillData; an empty one falls back to
     * recommendations, like the empty branch of getData.
     */
    private void loadHitoryAfterRequest() {
        if (!isDeActived()) {

            mHistoryList = VideoHistoryDBHelper
                    .getInstance(mActivity).getHistoryList();
            if (mHistoryList != null && mHistoryList.size() != 0) {
                mHandler.sendEmptyMessage(0);
            } else {
                if (!isRecommendLoaded) {

                    mLoadingPb.setVisibility(View.VISIBLE);
                    mHistoryLayout.setVisibility(View.GONE);
                    // 初始化推荐view
                    initRecommendView();

                    // 加载推荐数据
                    loadRecommendData();
                } else {
                    fillRecommendData();
                }
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // A failed history request is handled like a success, so whatever is stored locally is
        // still shown.
        if(id == historyTaskId) {
            isLoading = false;
            isFirstLoad = false;
            loadHitoryAfterRequest();
        } else if (id == recommendTaskId) {
            // Marking recommendations as loaded after a failure means the request is not repeated;
            // the title is shown with an empty count argument.
            isRecommendLoaded = true;
            if (!isDeActived()) {
                mTitleLayout.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);
                mMenuTipTxt.setVisibility(View.GONE);
                setSubTitle(getString(R.string.my_history_title, ""));
            }
        }

    }

    @Override
    public void onRequestCancel(int id) {
        // Only the history flags are reset. A cancelled recommendation request leaves
        // isRecommendLoaded false, so the next empty-history path will request it again.
        if(id == historyTaskId) {
            isLoading = false;
            isFirstLoad = false;
        }
        
    }
}
