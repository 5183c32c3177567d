/*
 * Shows a grid of background images, downloads the one the user taps into a cache folder when it
 * is not already there, and stores its file path as the chosen background. getData dispatches an
 * HTTP task; onRequestSuccess then reads the image list from SettingDBHelper on a worker thread,
 * marks the current choice with selectDefault, and binds the adapter in fillData on the UI thread.
 * Each tap runs downloadBackgroundImage on its own thread, and the shared mPosition, guarded by
 * lock, records the latest tap so that only the last-picked image is saved and broadcast.
 * downloadingMap stops a second tap on a position from starting another thread while one for it is
 * still running.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.BackgroundSettingAdapter;
import cn.evvevo.v1_5.bean.BackgroundImage;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.db.SettingDBHelper;
import cn.evvevo.v1_5.request.GetBgImageRequest;
import cn.evvevo.v1_5.result.GetBgImageResult;
import cn.evvevo.v1_5.task.BackgroundSettingTask;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.filecache.FileCacheTask;
import com.velbeno.clientcommon.filecache.FileCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 背景图片设置界面
 *
 */
public class BackgroundSettingActivity extends BaseActivity {

    private static final String TAG = "BackgroundSettingActivity";

    /**
     * Cache subfolder name used both when downloading and when selectDefault rebuilds paths, so
     * the two must agree for the saved path to match an item.
     */
    public static final String BACKGROUND_CACHE_DIR = "background";

    private List<BackgroundImage> mBgImgList;

    private MetroRecyclerView mMetroRecyclerView;

    private BackgroundSettingAdapter mAdapter;

    /**
     * Position of the most recent tap, -1 before any; written and read only inside synchronized
     * (lock).
     */
    private int mPosition = -1;

    private Object lock = new Object();

    /**
     * Per-position flag set on a tap and cleared on the UI thread when that tap's thread ends.
     */
    private SparseBooleanArray downloadingMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_background_setting);
        // getData runs after setContentView because BaseActivity.setContentView calls initUI,
        // which finds mLoadingPb that getData shows.
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Created here because initUI runs inside setContentView, before any tap can reach
        // downloadBackgroundImage.
        downloadingMap = new SparseBooleanArray();
        mTitleLayout.setVisibility(View.VISIBLE);
        setMainTitle(getString(R.string.background_setting));
        mMetroRecyclerView = (MetroRecyclerView) findViewById(R.id.bg_grid);
        // Three-column grid.
        mMetroRecyclerView
                .setLayoutManager(new MetroRecyclerView.MetroGridLayoutManager(mContext, 3, 1));
        mMetroRecyclerView.setOnItemClickListener(new MetroItemClickListener() {
            @Override
            public void onItemClick(View parentView, View itemView, int position) {
                downloadBackgroundImage(position);
            }
        });
    }

    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) this.findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    private void downloadBackgroundImage(final int position) {
        // Read and set on the UI thread from the click callback, so a repeated tap on a position
        // still downloading is ignored.
        if (!downloadingMap.get(position)) {
            downloadingMap.put(position, true);
            new Thread() {
                @Override
                public void run() {
                    // Recorded before the download starts, so a tap on another item during the
                    // download replaces it as the latest choice.
                    synchronized (lock) {
                        mPosition = position;
                    }
                    // Blocks until the UI thread has swapped in the updated item, so the getBgUrl
                    // call below reads the replacement.
                    updateImage(position);
                    String bgUrl = mBgImgList.get(position).getBgUrl();
                    String realUrl = CommonUtils.fixImageRequestUrl("evvevo.tv",
                            HttpUtils.getImageIp(), bgUrl);
                    String cacheFilePath = FileCacheUtils.getCacheFilePath(mContext,
                            BACKGROUND_CACHE_DIR, realUrl);
                    File file = new File(cacheFilePath);
                    // Only a missing file is downloaded; task.execute blocks this thread and
                    // returns the path checked below, with the progress shown around it.
                    if (!file.exists()) {
                        showProgress(position);
                        FileCacheTask task = new FileCacheTask(mContext, realUrl,
                                BACKGROUND_CACHE_DIR);
                        cacheFilePath = task.execute();
                        dismissProgress(position);
                    }
                    // Compares this thread's path with that of the latest tap. Example: tap 2,
                    // then tap 5 while 2 downloads; mPosition is now 5, so when 2 finishes its
                    // path differs from 5's and nothing is saved, while the thread for 5 saves and
                    // broadcasts.
                    synchronized (lock) {
                        String curRealUrl = CommonUtils.fixImageRequestUrl(
                                "evvevo.tv", HttpUtils.getImageIp(),
                                mBgImgList.get(mPosition).getBgUrl());
                        String curCacheFilePath = FileCacheUtils.getCacheFilePath(mContext,
                                BACKGROUND_CACHE_DIR, curRealUrl);
                        if (TextUtils.equals(cacheFilePath, curCacheFilePath)) {
                            saveBackgroundPath(mContext, cacheFilePath);
                            // Clears the path kept by BackgroundSettingTask, passing null, once a
                            // pick is saved here.
                            BackgroundSettingTask.saveLastBackgroundPath(mContext,
                                    null);
                            // BaseActivity registers for this action in every instance and redraws
                            // its background from the path extra.
                            Intent intent = new Intent("action_change_backgournd");
                            intent.putExtra("background_path", cacheFilePath);
                            sendBroadcast(intent);
                            // Copied while holding the lock because the runnable runs later, when
                            // another thread may have changed mPosition.
                            final int checkedPosition = mPosition;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setChecked(checkedPosition);
                                }
                            });
                        }
                    }
                    // Cleared on the UI thread, the same thread that reads the flag on a tap.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadingMap.put(position, false);
                        }
                    });
                }
            }.start();
        }
    }

    private void showProgress(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.showProgress(position);
            }
        });
    }

    private void dismissProgress(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.dismissProgress(position);
            }
        });
    }

    private void updateImage(final int position) {
        // For an item whose isNew is false, SettingDBHelper returns an updated record for that
        // index; a null result leaves the list unchanged.
        if (!mBgImgList.get(position).isNew()) {
            final BackgroundImage backgroundImage = SettingDBHelper.getInstance(mContext)
                    .updateBackgorundByIndex(position);
            if (backgroundImage == null) {
                return;
            }
            // The latch keeps this worker waiting until the UI thread has replaced the item and
            // refreshed the adapter.
            final CountDownLatch latch = new CountDownLatch(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBgImgList.remove(position);
                    mBgImgList.add(position, backgroundImage);
                    mAdapter.updateItem(position);
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the download still goes ahead.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Returns null when nothing has been saved or clearAllData has run.
     */
    public static String loadBackgroundPath(Context context) {
        return (String) Prefs.getInstance(context).get(Prefs.TYPE_STRING,
                "prefs_key_background_setting", null);
    }

    public static void saveBackgroundPath(Context context, String path) {
        Prefs.getInstance(context).save(Prefs.TYPE_STRING,
                "prefs_key_background_setting", path);
    }

    /**
     * Resets the saved path, the version key and the background rows in the database.
     */
    public static void clearAllData(Context context) {
        Prefs prefs = Prefs.getInstance(context);
        prefs.save(Prefs.TYPE_STRING, "prefs_key_background_setting", null);
        prefs.save(Prefs.TYPE_STRING, "prefs_key_background_version", null);
        SettingDBHelper.getInstance(context).clearBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("BackgroundSettingActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("BackgroundSettingActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void fillData() {
        super.fillData();
        // Runs from onRequestSuccess only after mBgImgList is loaded and non-empty.
        mAdapter = new BackgroundSettingAdapter(mBgImgList, mContext);
        mMetroRecyclerView.setAdapter(mAdapter);
        mLoadingPb.setVisibility(View.GONE);
    }

    /**
     * Marks the item whose cache path equals the saved path; if the saved path is invalid it marks
     * the first item, and if it matches no item nothing is marked.
     */
    private void selectDefault(Context ctx, List<BackgroundImage> datas) {
        String bgPath = loadBackgroundPath(ctx);
        if (!CommonUtils.isStringInvalid(bgPath)) {
            for (BackgroundImage bgImg : datas) {
                String bgUrl = bgImg.getBgUrl();
                String realUrl = CommonUtils.fixImageRequestUrl("evvevo.tv",
                        HttpUtils.getImageIp(), bgUrl);
                String cacheFilePath = FileCacheUtils.getCacheFilePath(ctx,
                        BackgroundSettingActivity.BACKGROUND_CACHE_DIR, realUrl);
                if (TextUtils.equals(cacheFilePath, bgPath)) {
                    bgImg.setChecked(true);
                    break;
                }
            }
        } else {
            // The list is non-empty here because onRequestSuccess only calls this when size is
            // above zero.
            datas.get(0).setChecked(true);
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // The database query runs off the UI thread; the list comes from SettingDBHelper, not from
        // the result passed in.
        new Thread() {
            @Override
            public void run() {
                mBgImgList = SettingDBHelper.getInstance(mContext).queryBackgroundList();
                if (mBgImgList == null || mBgImgList.size() <= 0) {
                    Log.e(TAG, "request is success, but db is null!");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mLoadingPb.setVisibility(View.GONE);
                        }
                    });
                } else {
                    selectDefault(mContext, mBgImgList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillData();
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onRequestCancel(int id) {
        // A cancelled request shows the error layout rather than the empty view.
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingPb.setVisibility(View.GONE);
    }

    @Override
    protected void getData() {
        mLoadingPb.setVisibility(View.VISIBLE);
        GetBgImageResult result = new GetBgImageResult(this);
        GetBgImageRequest request = new GetBgImageRequest(this, result);
        // Passing this as callback routes the outcome to onRequestSuccess, onRequestCancel or
        // BaseActivity.onRequestFail.
        HttpTask task = new HttpTask(this, request, RequestIdGenFactory.gen());
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }
}
