/*
 * Shows one download group's child videos in a grid, lets the user pause, resume, retry, play or
 * delete them, and mirrors progress reported by the download service onto the visible cells. The
 * list comes from the fragment arguments in getData. The first grid fill waits for two signals,
 * that load and the service connection, which both go through mHandler and share the
 * pendingLoadSignals counter. Until that fill has run, isDataLoadCompleted stays false and every
 * service callback is ignored. Later callbacks locate their item through indexMap, update the
 * VideoChild in downloadList and rebind only the matching on-screen cell.
 */
package cn.evvevo.v1_5.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.MyDownloadChildAdapter;
import cn.evvevo.v1_5.bean.LocalVideoItem;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.dialog.DownloadFailedDialogFragment;
import cn.evvevo.v1_5.service.VideoDownloadService;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.UsbFileHelper;
import cn.evvevo.v1_5.widget.DownloadCtrlView;
import cn.evvevo.v1_5.widget.DownloadItemView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyDownloadChildFragment extends BaseDownloadFragment {
    private static final String TAG = "MyDownloadChildFragment";
    private DownloadCtrlView mDownloadCtrlView;
    private GridView mGridView;
    /**
     * Owned by this fragment: loaded from the arguments, mutated in place by status changes and
     * deletes, and cleared in onDestroyView.
     */
    private List<VideoChild> downloadList;
    /**
     * Counts the load signals still missing before the first fill. Starting at 2, getData's
     * message leaves 1 and the service connection leaves 0, which triggers fillData. Later
     * messages push it negative, so every later MSG_NOTITY or MSG_FILLDATA acts at once.
     */
    private int pendingLoadSignals = 2;
    /**
     * Gates all download callbacks; stays false until fillData or notifyData has run, so callbacks
     * never touch a grid without an adapter.
     */
    private boolean isDataLoadCompleted = false;
    private MyDownloadChildAdapter mAdapter;
    private static final int MSG_NOTITY = 1;
    private static final int MSG_FILLDATA = 2;
    private static final int MSG_NOTITY_ITEM = 3;
    /**
     * Maps each VideoChild key to its position in downloadList; must be rebuilt by updateIndex
     * whenever the list changes, or lookups hit the wrong item.
     */
    private ArrayMap<String, Integer> indexMap;
    // U盘监听广播
    private UsbChangedReceiver mUsbChangedReceiver;
    private View mTitleMenu;

    /**
     * Serializes list refreshes and per-item view updates. It drops every message while
     * isDeActived() reports true, so nothing touches views of an inactive fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isDeActived()) {
                switch (msg.what) {
                    case MSG_NOTITY:
                        Log.i(TAG, "MSG_NOTITY");
                        checkAndNotifyData();
                        break;
                    case MSG_FILLDATA:
                        Log.i(TAG, "MSG_FILLDATA");
                        checkAndFillData();
                        break;
                    case MSG_NOTITY_ITEM:
                        String key = (String) msg.obj;
                        updateDownloadItem(key);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Resets the two-signal gate for a newly created view, so the first fill again waits for both
     * the data load and the service connection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        pendingLoadSignals = 2;
        isDataLoadCompleted = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initReceiver();
        return view;
    }

    /**
     * Releases what onCreateView and getData set up. Nulling mAdapter makes a later
     * onServiceConnected send MSG_FILLDATA rather than MSG_NOTITY.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoadCompleted = false;
        if (mUsbChangedReceiver != null) {
            mActivity.unregisterReceiver(mUsbChangedReceiver);
        }
        if (downloadList != null) {
            downloadList.clear();
            downloadList = null;
            mAdapter = null;
        }
        mRootView = null;
        System.gc();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_my_download, container, false);
    }

    /**
     * Reloads the list on each resume. The first time this is one of the two load signals;
     * afterwards it causes a refresh.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 手动统计页面(only need to
                                        // page name)
        getData();
    };

    /**
     * Hides the flow view, if the activity reports it is out, and the start/pause-all bar;
     * fillData or notifyData show them again after the next load.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        BaseHorizontalActivity baseHorizontalActivity = (BaseHorizontalActivity) mActivity;
        if (baseHorizontalActivity.isOut()) {
            baseHorizontalActivity.dismissFlowView();
        }
        dismissDownloadCtrlView();
    };

    /**
     * Tap acts on the item according to its status (see download); a long press opens the delete
     * dialog. The control bar stays hidden until data is shown.
     */
    protected void initUI() {
        super.initUI();
        initTitle();
        PullToRefreshGridView ptrGridView = (PullToRefreshGridView) mRootView.findViewById(R.id.my_download_grid);
        mGridView = ptrGridView.getRefreshableView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                download(position);
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                onMenuClick(position);
                return true;
            }
        });
        mDownloadCtrlView = (DownloadCtrlView) mRootView.findViewById(R.id.download_ctrl_view);
        mDownloadCtrlView.setOnCtrlListener(new DownloadCtrlView.OnCtrlListener() {

            @Override
            public void onStartAll() {
                startAll();
            }

            @Override
            public void onPauseAll() {
                pauseAll();
            }
        });
        dismissDownloadCtrlView();
    }

    private void initTitle() {
        setTitle(getString(R.string.my_download_list_text), null, null);
        mTitleMenu = mRootView.findViewById(R.id.text_title_menu);
    }

    /**
     * Watches storage mount and eject so the screen can leave when the files under it may appear
     * or vanish. Unregistered in onDestroyView.
     */
    private void initReceiver() {
        mUsbChangedReceiver = new UsbChangedReceiver();
        IntentFilter filter = new IntentFilter();
        // Media broadcasts carry a file: URI, so without this scheme the filter would match none
        // of them.
        filter.addDataScheme("file");
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED); // sdcard mounted
        filter.addAction(Intent.ACTION_MEDIA_EJECT); // sdcard 卸载
        filter.addAction(Intent.ACTION_MEDIA_REMOVED); // sdcard 移除
        mActivity.registerReceiver(mUsbChangedReceiver, filter);
    }

    private void showDownloadCtrlView() {
        mDownloadCtrlView.setVisibility(View.VISIBLE);
    }

    private void dismissDownloadCtrlView() {
        mDownloadCtrlView.setVisibility(View.GONE);
    }

    /**
     * Hides the grid behind the progress bar and replaces downloadList from the "children"
     * argument. If a list was already loaded, it sends MSG_NOTITY to refresh the existing adapter;
     * on the first load it sends MSG_FILLDATA to build one. Nothing is posted when the arguments
     * are missing.
     */
    @Override
    protected void getData() {
        boolean isNotity = false;
        mLoadingPb.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        Bundle args = getArgs();
        if (args != null) {
            if (downloadList != null) {
                isNotity = true;
            }
            downloadList = args.getParcelableArrayList("children");
            updateIndex();
            if (isNotity) {
                mHandler.sendEmptyMessage(MSG_NOTITY);
            } else {
                mHandler.sendEmptyMessage(MSG_FILLDATA);
            }
        } else {
            Log.e(TAG, "getArgs() is null");
        }
    }

    /**
     * Consumes one load signal and builds the adapter once none remain.
     */
    private void checkAndFillData() {
        pendingLoadSignals--;
        if (pendingLoadSignals <= 0) {
            fillData();
            isDataLoadCompleted = true;
        }
    }

    /**
     * Same gate as checkAndFillData, but refreshes the existing adapter instead of creating one.
     */
    private void checkAndNotifyData() {
        pendingLoadSignals--;
        if (pendingLoadSignals <= 0) {
            notifyData();
            isDataLoadCompleted = true;
        }
    }

    /**
     * Tap behaviour by status: 0 or 1 stops the download, 2 plays the file, 4 resumes if the
     * mobile-data check passes, and 5 asks how to recover. Status 6 is set right after a stop or
     * start request, so further taps on that item do nothing until a service callback changes its
     * status.
     */
    private void download(int position) {
        VideoChild videoChild = downloadList.get(position);
        Log.d(TAG, "download status : " + videoChild.getStatus());
        switch (videoChild.getStatus()) {
            case 0:
            case 1:
                downloadService.stopDownload(videoChild);
                videoChild.setStatus(6);
                break;
            case 2:
                play(position);
                break;
            case 4:
                if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
                    downloadService.startDownloadInUIThread(videoChild);
                    videoChild.setStatus(6);
                }
                break;
            case 5:
                downloadWithFailed(videoChild);
                break;
            default:
                break;
        }
    }

    /**
     * Resumes every stopped (4) or failed (5) item. The whole pass is skipped when the mobile-data
     * check fails, and each item is marked 6 before its download is requested.
     */
    private void startAll() {
        if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
            for (VideoChild videoChild : downloadList) {
                if (videoChild.getStatus() == 5
                        || videoChild.getStatus() == 4) {
                    videoChild.setStatus(6);
                    downloadService.startDownloadInUIThread(videoChild);
                }
            }
        }
    }

    /**
     * Stops every item with status 0 or 1 and marks it 6 until the service reports the stop.
     */
    private void pauseAll() {
        for (VideoChild videoChild : downloadList) {
            if (videoChild.getStatus() == 0
                    || videoChild.getStatus() == 1) {
                videoChild.setStatus(6);
                downloadService.stopDownload(videoChild);
            }
        }
    }

    /**
     * Offers two recoveries for a failed item: onRestart discards its data through retryDownload,
     * while onContinue resumes the existing download. Both pass the mobile-data check first.
     */
    private void downloadWithFailed(final VideoChild videoChild) {
        DownloadFailedDialogFragment f = (DownloadFailedDialogFragment) Fragment.instantiate(
                mActivity, DownloadFailedDialogFragment.class.getName());
        f.show(mActivity.getSupportFragmentManager(), "download_failed_dialog");
        f.setOnBtnClickListener(new DownloadFailedDialogFragment.OnBtnClickListener() {

            @Override
            public void onRestart() {
                if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
                    videoChild.setStatus(6);
                    retryDownload(videoChild);
                }
            }

            @Override
            public void onContinue() {
                if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
                    videoChild.setStatus(6);
                    downloadService.startDownloadInUIThread(videoChild);
                }
            }
        });
    }

    /**
     * Plays the downloaded file locally. It copies the group name, episode index, definition and
     * source into a LocalVideoItem, and only logs when DownloadFileUtils returns no play path.
     */
    private void play(int position) {
        VideoChild videoChild = downloadList.get(position);
        String locM3U8Path = DownloadFileUtils.getPlayPath(videoChild);
        if (locM3U8Path == null) {
            Log.e(TAG, "play error, locM3U8Path is null");
        } else {
            LocalVideoItem localVideoItem = new LocalVideoItem();
            localVideoItem.setDramaChoosable(videoChild.isDrama());
            localVideoItem.setVideoName(videoChild.getGroupName());
            localVideoItem.setDramaIndex(videoChild.getDramaIndex());
            localVideoItem.setResolutionType(videoChild.getDefinition());
            localVideoItem.setSourceName(videoChild.getSourceName());
            localVideoItem.setVideoLocalPath(locM3U8Path);
            VideoPlayActivity.run4Local(mActivity, localVideoItem);
        }
    }

    /**
     * Rebuilds indexMap from scratch. For example, after removing position 1 from [a, b, c], c
     * maps to 1 instead of 2. With duplicate keys, the later position wins.
     */
    private void updateIndex() {
        if (indexMap == null) {
            indexMap = new ArrayMap<String, Integer>();
        } else {
            indexMap.clear();
        }
        for (int i = 0; i < downloadList.size(); i++) {
            VideoChild videoChild = downloadList.get(i);
            indexMap.put(videoChild.getKey(), i);
        }
    }

    /**
     * First display: creates the adapter over downloadList and shows the title, menu, flow view
     * and control bar.
     */
    protected void fillData() {
        if (!isDeActived()) {
            mLoadingPb.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            ((BaseHorizontalActivity) mActivity).showFlowView();
            mAdapter = new MyDownloadChildAdapter(downloadList, mActivity);
            mGridView.setAdapter(mAdapter);
            mTitleLayout.setVisibility(View.VISIBLE);
            // The subtitle is the first item's group name followed by my_download_lable formatted
            // with the item count; for 3 items the count 3 is also passed as the second argument.
            setSubTitle(downloadList.get(0).getGroupName()
                    + getString(R.string.my_download_lable, downloadList.size()),
                    downloadList.size());
            mTitleMenu.setVisibility(View.VISIBLE);
            showDownloadCtrlView();
        }
    }

    /**
     * Refreshes the existing adapter after a reload or delete. When the list has become empty, it
     * returns to the group fragment instead of showing the control bar.
     */
    private void notifyData() {
        if (!isDeActived()) {
            mLoadingPb.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mGridView.setVisibility(View.VISIBLE);
            ((BaseHorizontalActivity) mActivity).showFlowView();
            if (downloadList.size() > 0) {
                showDownloadCtrlView();
            } else {
                backToTop();
            }
        }
    }

    /**
     * Opens the delete dialog for the long-pressed position; the dialog decides between deleting
     * that item and deleting the whole list.
     */
    public void onMenuClick(final int position) {
        DeleteDialogFragment f = (DeleteDialogFragment) Fragment.instantiate(mActivity,
                DeleteDialogFragment.class.getName());
        f.show(mActivity.getSupportFragmentManager(), "delete_download_child");
        f.setOnDeleteListener(new DeleteDialogFragment.OnDeleteListener() {

            @Override
            public void onDeleteItem() {
                deleteItem(position);
            }

            @Override
            public void onDeleteAll() {
                deleteAll();
            }
        });
    }

    private void deleteItem(int position) {
        if (downloadList != null && downloadList.size() > 0) {
            deleteDownload(position);
        }
    }

    /**
     * Deletes every item through the service with true, then empties the list and index. Because
     * the load gate is already passed, the MSG_NOTITY runs notifyData at once, which sees an empty
     * list and calls backToTop.
     */
    private void deleteAll() {
        if (downloadList != null && downloadList.size() > 0) {
            for (VideoChild videoChild : downloadList) {
                downloadService.deleteDownload(videoChild, true);
            }
            downloadList.clear();
            updateIndex();
            mHandler.sendEmptyMessage(MSG_NOTITY);
        }
    }

    /**
     * Copies the service's new URL, source, duration and reserve URL stack into the list's own
     * instance, matched by key. The cell refresh is posted to mHandler rather than done here.
     */
    private void updateDownloadData(VideoChild child) {
        String key = child.getKey();
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadData index is null");
        } else {
            if (index < downloadList.size()) {
                VideoChild videoChild = downloadList.get(index);
                videoChild.setDownloadUrl(child.getDownloadUrl());
                videoChild.setSourceId(child.getSourceId());
                videoChild.setSourceName(child.getSourceName());
                videoChild.setDuration(child.getDuration());
                videoChild.setReserveDownloadUrlStack(child.getReserveDownloadUrlStack());
                Message msg = new Message();
                msg.what = MSG_NOTITY_ITEM;
                msg.obj = child.getKey();
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Rebinds the cell for the key through the adapter and sets its label to the item's duration.
     * When the item is scrolled off screen, getChildAt returns null and only the data stays
     * updated.
     */
    private void updateDownloadItem(String key) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadStatus index is null");
        } else {
            if (index < downloadList.size()) {
                VideoChild videoChild = downloadList.get(index);
                int visiblePosition = mGridView.getFirstVisiblePosition();
                // Grid children hold only the visible rows, so the list index is shifted by the
                // first visible position; for example, item 7 with first visible 4 is child 3.
                View view = mGridView.getChildAt(index - visiblePosition);
                mGridView.getAdapter().getView(index, view, mGridView);
                DownloadItemView downloadItemView = (DownloadItemView) view;
                if (downloadItemView != null) {
                    downloadItemView.setLabel(videoChild.getDuration());
                }
            }
        }
    }

    /**
     * Stores a status from a service callback and rebinds the visible cell, as updateDownloadItem
     * does, then sets that status on the cell directly.
     */
    private void updateDownloadStatus(String key, int downloadStatus) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadStatus index is null");
        } else {
            if (index < downloadList.size()) {
                VideoChild videoChild = downloadList.get(index);
                videoChild.setStatus(downloadStatus);
                int visiblePosition = mGridView.getFirstVisiblePosition();
                View view = mGridView.getChildAt(index - visiblePosition);
                mGridView.getAdapter().getView(index, view, mGridView);
                DownloadItemView downloadItemView = (DownloadItemView) view;
                if (downloadItemView != null) {
                    downloadItemView.setDownloadStatus(downloadStatus);
                }
            }
        }
    }

    /**
     * Stores the progress fraction and forces status 1, so any progress report also marks the item
     * as downloading, then updates the visible cell.
     */
    private void updateDownloadProgress(String key, float progress) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDwonloadProgress2 index is null");
        } else {
            if (index < downloadList.size()) {
                VideoChild videoChild = downloadList.get(index);
                videoChild.setProgress(progress);
                videoChild.setStatus(1);
                int visiblePosition = mGridView.getFirstVisiblePosition();
                View view = mGridView.getChildAt(index - visiblePosition);
                mGridView.getAdapter().getView(index, view, mGridView);
                DownloadItemView downloadItemView = (DownloadItemView) view;
                if (downloadItemView != null) {
                    downloadItemView.setProgress(progress);
                }
            }
        }
    }

    /**
     * Removes the item before rebuilding indexMap so later positions shift down by one. The
     * service deletes it with true, and MSG_NOTITY refreshes the grid, or leaves when the list is
     * now empty.
     */
    private void deleteDownload(int position) {
        VideoChild videoChild = downloadList.get(position);
        downloadList.remove(position);
        downloadService.deleteDownload(videoChild, true);
        updateIndex();
        mHandler.sendEmptyMessage(MSG_NOTITY);
    }

    /**
     * Restarts a failed item from zero. Keys missing from indexMap are only logged.
     */
    private void retryDownload(final VideoChild v) {
        String key = v.getKey();
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "retryDownload index is null");
        } else {
            if (index < downloadList.size()) {
                // Resets the shown progress to 0 at once; this also sets status 1 on the item.
                updateDownloadProgress(key, 0);
            }
            // Deletes with false, unlike deleteItem and deleteAll, which pass true.
            downloadService.deleteDownload(v, false);
            // Runs UsbFileHelper's join, then clears the item's download data and starts it again,
            // all off the UI thread and in that order.
            new Thread() {

                public void run() {
                    UsbFileHelper.getInstance().join();
                    v.clearDownloadData();
                    downloadService.startDownload(v, true);
                }

            }.start();
        }
    }

    /**
     * The second load signal. Before any adapter exists it requests the first fill; otherwise it
     * refreshes the existing adapter.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        if (mAdapter == null) {
            mHandler.sendEmptyMessage(MSG_FILLDATA);
        } else {
            mHandler.sendEmptyMessage(MSG_NOTITY);
        }
    }

    /**
     * Suspends callback handling until the next fill or notify after a reconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        isDataLoadCompleted = false;
        super.onServiceDisconnected(name);
    }

    /**
     * The callbacks below map service events to statuses: pre-start 0, start 1, success 2, stop 4,
     * fail 5. All are ignored until the first load completes.
     */
    @Override
    public void onDownloadPreStart(String key) {
        if (isDataLoadCompleted) {
            updateDownloadStatus(key, 0);
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (isDataLoadCompleted) {
            updateDownloadStatus(key, 1);
        }
    }

    @Override
    public void onDownloadDataChanged(VideoChild child) {
        if (isDataLoadCompleted) {
            updateDownloadData(child);
        }
    }

    @Override
    public void onDownloadProgress(String key, long downloaded, long total) {
        if (isDataLoadCompleted) {
            // Float division gives the fraction, for example 250 of 1000 gives 0.25. A total of 0
            // yields NaN or Infinity rather than an exception.
            updateDownloadProgress(key, (float) downloaded / (float) total);
        }
    }

    @Override
    public void onDownloadSuccess(String key) {
        if (isDataLoadCompleted) {
            updateDownloadStatus(key, 2);
        }
    }

    @Override
    public void onDownloadFail(String key) {
        if (isDataLoadCompleted) {
            updateDownloadStatus(key, 5);
        }
    }

    @Override
    public void onDownloadStop(String key) {
        if (isDataLoadCompleted) {
            updateDownloadStatus(key, 4);
        }
    }

    /**
     * Mounting or ejecting storage returns to the group screen; checking and removal are ignored.
     */
    private class UsbChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_CHECKING.equals(action)) {

            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) { // sdcard
                                                                     // mounted
                backToTop();
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) { // sdcard
                                                                   // 卸载
                backToTop();
            } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) { // sdcard
                                                                     // 移除

            }
        }
    }

    /**
     * Returns to the group list fragment and passes isNotify=true in its arguments.
     */
    public void backToTop() {
        BaseHorizontalActivity baseHorizontalActivity = (BaseHorizontalActivity) mActivity;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNotify", true);
        baseHorizontalActivity.gotoFragment("my_download_group_fragment",
                MyDownloadFragment.class.getName(), bundle);
    }
}
