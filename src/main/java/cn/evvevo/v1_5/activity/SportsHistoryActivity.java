/*
 * Shows the user's sports viewing history as a four-column grid and lets entries be opened or
 * deleted. Each onStart calls getData, which works on a background thread. On the first load with
 * a token, it runs the upload task to completion, then dispatches a history list request; both its
 * success and failure callbacks re-read the local database and call fillData. Otherwise it reads
 * the database directly and posts to a main-thread handler. isLoading stops loads from
 * overlapping, and mDestroyed makes late results skip all view work.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.SportHistoryAdapter;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemLongClickListener;
import cn.evvevo.v1_5.callback.SportActivityFlag;
import cn.evvevo.v1_5.db.FixedDBHelper;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.request.GetSportHistoryListRequest;
import cn.evvevo.v1_5.result.GetSportHistoryListResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.DeleteSportHistoryTask;
import cn.evvevo.v1_5.task.UploadSportHistoryTask;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.SingleTaskHelper;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SportsHistoryActivity extends BaseActivity implements MetroItemClickListener,
        MetroItemLongClickListener, SportActivityFlag {

    private static final String TAG = "SportsHistoryActivity";

    /**
     * Starts the screen with no extras; all data comes from the database or the history request.
     */
    public static void run(Context context) {
        Intent it = new Intent(context, SportsHistoryActivity.class);
        context.startActivity(it);
    }

    private MetroRecyclerView mRecyclerView;
    private View mTitleMenu;
    private SportHistoryAdapter mAdapter;
    private List<SportHistory> mSportHistoryList;
    /**
     * Generated once per instance so the request callbacks can tell this screen's history request
     * from other tasks.
     */
    private int historyTaskId = RequestIdGenFactory.gen();
    /**
     * Only the first load syncs with the server; fillData clears it, so later onStart calls read
     * only the local database.
     */
    private boolean isFirstLoad = true;
    /**
     * Set before the loader thread starts and cleared either by the database branch or by one of
     * the request callbacks.
     */
    private boolean isLoading = false;
    /**
     * Set in onDestroy and checked by the handler and the request callbacks before they touch any
     * view.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Bound to the main looper so a fill requested from the loader thread runs on the UI thread;
     * every message, whatever its what value, triggers fillData.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!mDestroyed) {
                fillData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_sports_history);
        setMainTitle(getString(R.string.sport_history_title));
    }

    @Override
    protected void initUI() {
        super.initUI();
        mLoadingPb.setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) mEmptyView.findViewById(R.id.empty_data_txt);
        // The dimension is already in pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.my_video_empty_text_size));
        emptyText.setText(getResources().getString(R.string.sport_history_empty));
        mTitleMenu = findViewById(R.id.text_title_menu);
        mRecyclerView = (MetroRecyclerView) findViewById(R.id.gv_programs);
        // 4 columns, vertical orientation
        MetroRecyclerView.MetroGridLayoutManager gridLayoutManager = new
                MetroRecyclerView.MetroGridLayoutManager(this, 4, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setOnItemLongClickListener(this);
    }

    /**
     * Highlights the count by searching for its digits in the formatted string; with 12 items it
     * finds the first "12" and highlights 2 characters. With an empty or null list it hides both
     * the subtitle and the title menu.
     */
    private void setSubTitleText() {
        if (mSportHistoryList != null && mSportHistoryList.size() > 0) {
            String sub = getString(R.string.total_title, mSportHistoryList.size());
            String s = String.valueOf(mSportHistoryList.size());
            SpannableStringBuilder genHightlightText = CommonUtils.genHightlightText(sub, sub.indexOf(s), s.length(), getResources().getColor(R.color
                    .hightlight_text_color));
            mSubTitleTxt.setText(genHightlightText);
            mTitleLayout.requestLayout();
            mSubTitleTxt.setVisibility(View.VISIBLE);
            mTitleMenu.setVisibility(View.VISIBLE);
        } else {
            mSubTitleTxt.setVisibility(View.GONE);
            mTitleMenu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillData() {
        super.fillData();
        mTitleLayout.setVisibility(View.VISIBLE);
        // Cleared here so any later getData skips the upload and server request.
        isFirstLoad = false;
        if (mSportHistoryList != null && mSportHistoryList.size() > 0) {
            setSubTitleText();
            // The adapter wraps the same list object that the delete methods later change in
            // place.
            mAdapter = new SportHistoryAdapter(SportsHistoryActivity.this, mSportHistoryList);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            showEmpty();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the screen reloads the history.
        mLoadingPb.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getData() {
        // A call made while a load is running is dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            new Thread() {
                @Override
                public void run() {
                    if (TokenUtils.hasToken(mContext) && isFirstLoad) {
                        UploadSportHistoryTask task = new UploadSportHistoryTask();
                        SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).addTaskAndRun(task);
                        // Blocks only this background thread, so the list request is sent after
                        // the upload task has finished.
                        SingleTaskHelper.getTask(Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID).join();
                        GetSportHistoryListResult histroyListResult = new GetSportHistoryListResult(mContext);
                        GetSportHistoryListRequest histroyRequest = new GetSportHistoryListRequest(mContext, histroyListResult);
                        HttpTask httpTask = new HttpTask(mContext, histroyRequest, historyTaskId);
                        httpTask.setCallback(SportsHistoryActivity.this);
                        // isLoading stays true until onRequestSuccess, onRequestFail or
                        // onRequestCancel clears it.
                        mTaskDispatcher.dispatch(httpTask);
                    } else {
                        // The database is read off the main thread; the handler message then
                        // brings fillData back onto it.
                        mSportHistoryList = FixedDBHelper.getInstance(mContext).querySportHistoryList();
                        isLoading = false;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFirstLoad = false;
        mDestroyed = true;
        // Drops a fill message still waiting in the queue after the activity is gone.
        mHandler.removeMessages(0);
    }

    @Override
    public void onItemClick(View parentView, View itemView, int position) {
        SportHistory history = mSportHistoryList.get(position);
        // Type "0" opens the video player and "1" opens the highlight screen; any other type does
        // nothing.
        if (TextUtils.equals(history.getType(), String.valueOf(0))) {
            VideoPlayActivity.run(this, history);
        } else if(TextUtils.equals(history.getType(), String.valueOf(1))) {
            SportHighlightActivity.runActivity(this, history);
        }
    }

    @Override
    public boolean onItemLongClick(View parentView, View itemView, final int position) {
        // Returning false for an empty list leaves the long press unconsumed.
        if (mSportHistoryList != null && mSportHistoryList.size() > 0) {
            DeleteDialogFragment f = (DeleteDialogFragment) Fragment.instantiate(mContext,
                    DeleteDialogFragment.class.getName());
            f.show(getSupportFragmentManager(), "delete_history");
            // The listener captures the long-pressed position, which deleteHistoryItem uses when
            // the user confirms.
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
            return true;
        } else {
            return false;
        }
    }

    private void deleteHistoryItem(int position) {
        // Read before deleteItem runs so the video id is still at hand after the row is removed.
        SportHistory item = mSportHistoryList.get(position);
        boolean deleteItem = mRecyclerView.deleteItem(position, mSportHistoryList);
        // The database and server deletes run only if the recycler view reports that it removed
        // the row.
        if (deleteItem) {
            FixedDBHelper.getInstance(mContext).deleteSportHistory(item.getVideoId());
            // Queued under the same task id as the upload task.
            TaskService.run(mContext, new DeleteSportHistoryTask(item.getVideoId()), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
            if (mSportHistoryList.size() > 0) {
                // The count subtitle is refreshed after every deletion.
                setSubTitleText();
            } else {
                showEmpty();
            }
        }
    }

    private void deleteHistoryAll() {
        FixedDBHelper.getInstance(mContext).deleteAllHistory();
        // The delete task is created from the list before the clear on the next line empties it.
        TaskService.run(mContext, new DeleteSportHistoryTask(mSportHistoryList), Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
        mSportHistoryList.clear();
        mRecyclerView.notifyResetData();
        showEmpty();
    }

    private void showEmpty() {
        mSubTitleTxt.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initBackground() {
        // Assigned before super so the base class has the view when it sets the background.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // The result object is not read; the list always comes from the local database.
        if (id == historyTaskId && !mDestroyed) {
            mSportHistoryList = FixedDBHelper.getInstance(mContext).querySportHistoryList();
            fillData();
        }
        // Cleared even for other ids, so any request result ends the loading guard.
        isLoading = false;
    }

    @Override
    public void onRequestCancel(int id) {
        isLoading = false;
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // A failed request still fills the grid from the local database, or shows the empty view
        // if it has nothing.
        if (id == historyTaskId && !mDestroyed) {
            mSportHistoryList = FixedDBHelper.getInstance(mContext).querySportHistoryList();
            fillData();
        }
        isLoading = false;
    }
}
