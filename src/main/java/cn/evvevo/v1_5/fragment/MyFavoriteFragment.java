/*
 * Shows the user's favorite videos in a pull-to-refresh grid, switching between loading, list and
 * empty states, opening a video's detail page on tap and offering deletion on long press. Loading
 * runs on a background thread: with a token on the first load it waits on the shared upload task
 * and then sends an HTTP request whose callbacks post to mHandler; otherwise it reads the local
 * database and posts to mHandler directly. Either path ends in fillData, which re-reads favorites
 * from the database and rebuilds the adapter. Deletions update the database, queue a remote delete
 * task and edit the in-memory list, and a broadcast receiver that lives from onCreateView to
 * onDestroyView removes items unfavorited elsewhere.
 */
package cn.evvevo.v1_5.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.MyVideoActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.adapter.MyFavoriteAdapter;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.request.GetFavoriteListRequest;
import cn.evvevo.v1_5.result.GetFavoriteListResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.DeleteFavoriteTask;
import cn.evvevo.v1_5.task.UploadFavoriteTask;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.SingleTaskHelper;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyFavoriteFragment extends FullBaseFragment {

    private static final String TAG = "MyFavoriteFragment";

    private GridView mGridView;

    private List<VideoFavorite> mFavoriteList;

    private MyFavoriteAdapter mAdapter;

    private View mTitleMenu;

    private MyFavoriteReceiver mReceiver;

    /**
     * Generated once per fragment instance; each request callback compares its id with this so
     * replies to other requests sharing this callback are ignored.
     */
    private int favoriteTaskId = RequestIdGenFactory.gen();

    /**
     * Set before the loader thread starts and cleared on every exit path (database read,
     * deactivation, or any of the three request callbacks), so overlapping getData calls start at
     * most one thread.
     */
    private boolean isLoading = false;

    /**
     * Only the first token-holding load syncs with the server; any request callback clears it, so
     * later loads read the database only.
     */
    private boolean isFirstLoad = true;

    /**
     * Any message, whatever its what value, runs fillData; senders use what 0, which onDestroyView
     * removes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            fillData();
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the receiver exists only while the view
        // does.
        initReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending fillData so it cannot run against views that are being torn down.
        mHandler.removeMessages(0);
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Leaving the list null makes getData load again once the view is recreated and resumed.
        if (mFavoriteList != null) {
            mFavoriteList.clear();
            mFavoriteList = null;
        }
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_my_favorite, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFavoriteFragment");
        // Called on every resume, but getData only loads while the list is null, so returning to a
        // loaded page does not reload.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFavoriteFragment");
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        initTitle();
        initEmpty();
        PullToRefreshGridView ptrGridView = (PullToRefreshGridView) mRootView
                .findViewById(R.id.my_fav_grid);
        mGridView = ptrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the item's update marker before leaving for the detail page.
                updateItem(position);
                VideoDetailActivity.run(mActivity, mFavoriteList.get(position).getVideoId(), null);
            }

        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuClick(position);
                // Returning true consumes the long press so the normal click does not also fire.
                return true;
            }
        });
    }

    private void initEmpty() {
        TextView emptyText = (TextView) mEmptyView.findViewById(R.id.empty_data_txt);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.my_video_empty_text_size));
        emptyText.setText(getResources().getString(R.string.my_favorite_empty));
        ImageView emptyBG = (ImageView) mEmptyView.findViewById(R.id.empty_data_img);
        emptyBG.setBackgroundResource(R.drawable.v2_my_favorite_empty_bg);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(
                R.dimen.my_video_empty_text_margin_top);
        // An anchor of 0 removes these centering rules, leaving horizontal centering so the top
        // margin set above takes effect.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyText.setLayoutParams(layoutParams);
    }

    private void initTitle() {
        setTitle(getString(R.string.my_video_title),
                getString(R.string.my_favorite_title_empty), null);
        mTitleMenu = mRootView.findViewById(R.id.text_title_menu);
    }

    private void initReceiver() {
        mReceiver = new MyFavoriteReceiver();
        // The action must match the one checked in onReceive; its spelling is used as it stands.
        IntentFilter filter = new IntentFilter("action_update_farorite_state");
        mActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void getData() {
        // Null means not yet loaded; an empty but non-null list counts as loaded and is not
        // fetched again.
        if (mFavoriteList == null) {
            mLoadingPb.setVisibility(View.VISIBLE);
            loadFavorite();
        }
    }

    private void loadFavorite() {
        if (!isLoading) {
            isLoading = true;
            new Thread() {

                @Override
                public void run() {
                    if (TokenUtils.hasToken(mActivity) && isFirstLoad) {
                        UploadFavoriteTask task = new UploadFavoriteTask();
                        // The upload goes onto the shared single-task queue and this thread joins
                        // it, so the list request below is dispatched only after join returns.
                        SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).addTaskAndRun(task);
                        SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).join();
                        // The fragment may have been deactivated while waiting; then no request is
                        // sent and only the loading flag is released.
                        if (!isDeActived()) {
                            GetFavoriteListResult favoriteListResult = new GetFavoriteListResult(
                                    getContext());
                            GetFavoriteListRequest favoriteRequest = new GetFavoriteListRequest(
                                    getContext(), favoriteListResult);
                            HttpTask httpTask = new HttpTask(getContext(), favoriteRequest,
                                    favoriteTaskId);
                            // Routes the reply to onRequestSuccess, onRequestFail or
                            // onRequestCancel below.
                            httpTask.setCallback(MyFavoriteFragment.this);
                            mTaskDispatcher.dispatch(httpTask);
                        } else {
                            isLoading = false;
                        }
                    } else {
                        // Read on the loader thread; fillData re-reads the database anyway, so
                        // this value is replaced before it is shown.
                        mFavoriteList = VideoHistoryDBHelper.getInstance(mActivity)
                                .getFavoriteList();
                        isLoading = false;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }.start();
        }
    }

    private void showData() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        mMenuTipTxt.setVisibility(View.VISIBLE);
        // The subtitle shows the count, e.g. 3 favorites fill the count into my_favorite_title.
        setSubTitle(R.string.my_favorite_title, mFavoriteList.size());
        mTitleMenu.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        mLoadingPb.setVisibility(View.GONE);
        mMenuTipTxt.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        setSubTitle(getString(R.string.my_favorite_list_text));
        mTitleMenu.setVisibility(View.GONE);
    }

    private void updateItem(int position) {
        VideoFavorite favorite = mFavoriteList.get(position);
        String updateText = favorite.getUpdateText();
        // Only items carrying update text touch the database and notify the activity; others open
        // without changes.
        if (updateText != null) {
            VideoHistoryDBHelper.getInstance(mActivity).removeFavoriteUpdateText(
                    favorite.getVideoId());
            favorite.setUpdateText(null);
            mAdapter.notifyDataSetChanged();
            ((MyVideoActivity) mActivity).notifyFavoriteStatus();
        }
    }

    @Override
    protected void fillData() {
        if (!isDeActived()) {
            // The shown list always comes from the database, even after a network reply; the
            // result passed to the callbacks is not read here.
            mFavoriteList = VideoHistoryDBHelper.getInstance(mActivity).getFavoriteList();
            mAdapter = new MyFavoriteAdapter(mFavoriteList, mActivity);
            mGridView.setAdapter(mAdapter);
            // A null or empty list goes to the empty state; otherwise the list state with its
            // count.
            if (mFavoriteList != null && mFavoriteList.size() > 0) {
                Log.d(TAG, "FavoriteList:" + mFavoriteList.size());
                showData();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * The position is captured when the dialog opens; deleteItem uses it as an index into the
     * current list.
     */
    public void onMenuClick(final int position) {
        DeleteDialogFragment f = (DeleteDialogFragment) Fragment.instantiate(mActivity,
                DeleteDialogFragment.class.getName());
        f.show(mActivity.getSupportFragmentManager(), "delete_favorite");
        f.setOnDeleteListener(new DeleteDialogFragment.OnDeleteListener() {
            public void onDeleteAll() {
                deleteAll();
            }

            public void onDeleteItem() {
                deleteItem(position);
            }
        });
    }

    private void deleteItem(int position) {
        // Guards against a cleared or released list; a non-empty list with a stale position is not
        // checked.
        if (mFavoriteList != null && mFavoriteList.size() > 0) {
            VideoFavorite favorite = mFavoriteList.get(position);
            VideoHistoryDBHelper.getInstance(mActivity).deleteFavorite(favorite.getVideoId());
            TaskService.run(mActivity, new DeleteFavoriteTask(favorite.getVideoId()),Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            // The same list instance backs the adapter, so removing here and notifying refreshes
            // the grid without a new adapter.
            mFavoriteList.remove(position);
            ((MyVideoActivity) mActivity).notifyFavoriteStatus();
            mAdapter.notifyDataSetChanged();
            // Removing the last item switches to the empty state; otherwise only the count is
            // refreshed, e.g. 4 becomes 3.
            if (mFavoriteList.size() == 0) {
                showEmpty();
            } else {
                setSubTitle(R.string.my_favorite_title, mFavoriteList.size());
            }
        }
    }

    private void deleteAll() {
        if (mFavoriteList != null && mFavoriteList.size() > 0) {
            VideoHistoryDBHelper.getInstance(mActivity).deleteAllFavorite();
            // The delete task is built from the list before the clear on the next line.
            TaskService.run(mActivity, new DeleteFavoriteTask(mFavoriteList),Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            mFavoriteList.clear();
            mAdapter.notifyDataSetChanged();
            showEmpty();
            ((MyVideoActivity) mActivity).notifyFavoriteStatus();
        }
    }

    /**
     * Left empty; empty and error states are shown by fillData after the request callbacks.
     */
    @Override
    protected void notifyNoData() {

    }

    @Override
    protected void notifyError() {

    }

    /**
     * Success, failure and cancel are handled the same way, so a failed or cancelled sync still
     * shows the local database contents.
     */
    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == favoriteTaskId) {
            isLoading = false;
            isFirstLoad = false;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (id == favoriteTaskId) {
            isLoading = false;
            isFirstLoad = false;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onRequestCancel(int id) {
        if (id == favoriteTaskId) {
            isLoading = false;
            isFirstLoad = false;
            mHandler.sendEmptyMessage(0);
        }
    }

    private class MyFavoriteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_update_farorite_state".equals(intent.getAction())) {
                // Defaults to true, so an intent without the extra removes nothing.
                boolean favorited = intent.getBooleanExtra("extra_favorite_state", true);
                if (!favorited && mFavoriteList != null) {
                    String videoId = intent.getStringExtra("extra_favorite_video_id");
                    for (int i = 0; i < mFavoriteList.size(); i++) {
                        // Only the first matching entry is removed; deleteItem also deletes it
                        // from the database and queues a remote delete, and a null video id
                        // matches nothing.
                        if (mFavoriteList.get(i).getVideoId().equals(videoId)) {
                            deleteItem(i);
                            break;
                        }
                    }
                }
            }
        }

    }
}
