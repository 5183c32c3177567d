/*
 * Shows downloaded videos found on USB storage as a grid of groups and keeps that grid in step
 * with a download service. A background scan, run while holding lock, builds downloadList; the
 * first fill waits until two fill/notify handler messages have arrived, normally the scan result
 * and the service connection. Later scans refill the same list on the main thread instead.
 * Download service callbacks find a child by key through two index maps rebuilt by updateIndex,
 * then redraw only the visible cell, and they are ignored until isDataLoadCompleted is set. Media
 * mount and eject broadcasts reset the list and scan again, while taps pause, resume, play, retry
 * or delete items.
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
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.MyDownloadAdapter;
import cn.evvevo.v1_5.bean.LocalVideoItem;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoGroup;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.dialog.DownloadFailedDialogFragment;
import cn.evvevo.v1_5.service.VideoDownloadService;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.UsbFileHelper;
import cn.evvevo.v1_5.widget.DownloadCtrlView;
import cn.evvevo.v1_5.widget.DownloadItemView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyDownloadFragment extends BaseDownloadFragment {

    private static final String TAG = "MyDownloadFragment";
    
    /**
     * Created and registered in onCreateView through initReceiver, and unregistered in
     * onDestroyView.
     */
    private UsbChangedReceiver mUsbChangedReceiver;
    
    private GridView mGridView;
    
    private MyDownloadAdapter mAdapter;
    
    private DownloadCtrlView mDownloadCtrlView;
    
    /**
     * Groups shown by the grid, so a grid position is also an index into this list. The first fill
     * replaces it with the scan result, while later scans clear and refill it in place, and reload
     * sets it to null to force the full-fill path.
     */
    private List<VideoGroup> downloadList;
    
    /**
     * Maps a child's key to the index of its group in downloadList. Rebuilt by updateIndex after
     * every change to the list, because removing a group shifts the indices of all groups after
     * it.
     */
    private ArrayMap<String, Integer> indexMap;
    
    /**
     * Maps a child's key to its position in its group's children list; it is rebuilt together with
     * indexMap.
     */
    private ArrayMap<String, Integer> childIndexMap;
    
    private View mTitleMenu;
    
    /**
     * Set by the scan thread for the whole scan; a second scan and the cleanup in onDestroyView
     * both return without work while it is set.
     */
    private boolean isLoading = false;
    
    /**
     * Held by the scan thread and by the cleanup thread in onDestroyView, so the cleanup cannot
     * clear the list in the middle of a scan.
     */
    private final Object lock = new Object();
    
    /**
     * Redraws the existing adapter (see notifyData).
     */
    private static final int MSG_NOTITY = 1;
    
    /**
     * Builds a new adapter (see fillData).
     */
    private static final int MSG_FILLDATA = 2;
    
    /**
     * Redraws one cell's label; msg.obj carries the child's key.
     */
    private static final int MSG_NOTITY_ITEM = 3;
    
    /**
     * Reset to 2 in onCreateView and only decreased afterwards, by both checkAndFillData and
     * checkAndNotifyData.
     */
    private int pendingLoadSignals = 2;
    
    /**
     * Gates every download callback. It is set after a fill or notify has drawn the list, and
     * cleared by reload, onDestroyView and onServiceDisconnected.
     */
    private boolean isDataLoadCompleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A recreated view must again wait for two load signals before anything is drawn.
        pendingLoadSignals = 2;
        isDataLoadCompleted = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initReceiver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDataLoadCompleted = false;
        if (mUsbChangedReceiver != null) {
            mActivity.unregisterReceiver(mUsbChangedReceiver);
        }
        // The list is cleared on a worker thread while holding lock, and only when no scan is
        // marked running.
        new Thread() {
            @Override
            public void run() {
                if (!isLoading) {
                    synchronized (lock) {
                        if (downloadList != null) {
                            downloadList.clear();
                        }
                        // 释放数据
                        System.gc();
                    }
                } 
            }
        }.start();
    }
    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_my_download, container, false);
    }

    @Override
    public void onResume() {
    	super.onResume();
        MobclickAgent.onPageStart("MyDownloadFragment");
        getData();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyDownloadFragment");
        // The hosting activity must be a BaseHorizontalActivity, or this cast throws.
        BaseHorizontalActivity bActivity = (BaseHorizontalActivity) mActivity;
        if (bActivity.isOut()) {
            bActivity.dismissFlowView();
        }
        dismissDownloadCtrlView();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        initTitle();
        initEmpty();

        // The grid is the refreshable view inside the pull-to-refresh wrapper.
        PullToRefreshGridView pullToRefreshGridView=  (PullToRefreshGridView)mRootView.findViewById(R.id.my_download_grid);
        mGridView = pullToRefreshGridView.getRefreshableView();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The click position indexes downloadList directly, because the adapter is built
                // over that same list.
                VideoGroup videoGroup = downloadList.get(position);
                // A single video acts on its first child only, while a drama group opens the child
                // fragment with the group's children as the argument.
                if (!videoGroup.isDrama()) {
                    download(position);
                } else {
                	 Bundle args = new Bundle();
                     args.putParcelableArrayList("children", videoGroup.getChildren());
                     ((BaseHorizontalActivity)mActivity).gotoFragment("my_download_child_fragment", MyDownloadChildFragment.class.getName(), args);
                     ((BaseHorizontalActivity)mActivity).dismissFlowView();
                }
            }
        });
        // Returning true consumes the long press, so the normal click handler does not also run.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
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
        // The start/pause-all bar stays hidden until showData shows it.
        dismissDownloadCtrlView();
    }

    private void initTitle() {
        setTitle(getString(R.string.my_video_title), getString(R.string.my_download_title_empty), null);
        mTitleMenu = mRootView.findViewById(R.id.text_title_menu);
    }

    private void initEmpty() {
        TextView text = (TextView) mEmptyView.findViewById(R.id.empty_data_txt);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.my_video_empty_text_size));
        text.setText(getResources().getString(R.string.my_download_empty));
        ImageView bg = (ImageView) mEmptyView.findViewById(R.id.empty_data_img);
        bg.setBackgroundResource(R.drawable.v2_my_download_empty_bg);
        // 更改位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) text.getLayoutParams();
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.my_video_empty_text_margin_top);
        // Passing 0 as the subject removes a rule; only horizontal centring is then added back, so
        // topMargin decides the vertical place.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        text.setLayoutParams(params);
    }

    private void initReceiver() {
        mUsbChangedReceiver = new UsbChangedReceiver();
        IntentFilter filter = new IntentFilter();
        // Media broadcasts carry a file: URI as data, and an IntentFilter with no data scheme
        // matches only intents without data, so these actions would never be delivered without
        // this line.
        filter.addDataScheme("file");
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        mActivity.registerReceiver(mUsbChangedReceiver, filter);
    }

    private void showDownloadCtrlView() {
        mDownloadCtrlView.setVisibility(View.VISIBLE);
    }

    private void dismissDownloadCtrlView() {
        mDownloadCtrlView.setVisibility(View.GONE);
    }

    @Override
    protected void getData() {
        loadUsb();
    }

    /**
     * The list is set to null so that the next scan takes the full-fill path and not the in-place
     * refill, and the load is marked unfinished so that download callbacks leave the list alone
     * until that fill. Nothing happens before the first load has completed.
     */
    private void reload() {
        if (isDataLoadCompleted) {
            if (downloadList != null) {
                downloadList.clear();
                downloadList = null;
            }
            isDataLoadCompleted = false;
            getData();
        }
    }
    
    /**
     * Each call uses up one of the two signals from pendingLoadSignals. For example, the scan brings it
     * 2 -> 1 and nothing is drawn, then the service connection brings it 1 -> 0 and the grid is
     * filled. After that it stays at 0 or below, so every later message fills at once.
     */
    private void checkAndFillData() {
        pendingLoadSignals--;
        if (pendingLoadSignals <= 0) {
            fillData();
            isDataLoadCompleted = true;
        }
    }
    /**
     * Uses the same counter as checkAndFillData, so a notify message and a fill message each use
     * up one of the two signals.
     */
    private void checkAndNotifyData(){
        pendingLoadSignals--;
        if (pendingLoadSignals <= 0) {
            notifyData();
            isDataLoadCompleted = true;
        }
    }

    @Override
    protected void fillData() {
        // Nothing is drawn when isDeActived() reports true. Statuses and index maps are recomputed
        // first, and then a new adapter is built over the current downloadList.
        if (!isDeActived()) {
            refreshDownloadStatus();
            mAdapter = new MyDownloadAdapter(downloadList, mActivity);
            mGridView.setAdapter(mAdapter);
            setSubTitle(getString(R.string.my_download_title, downloadList.size()), 
                    downloadList.size());
            if (downloadList != null && downloadList.size() > 0) {
                showData();
            } else {
                showEmpty();
            }
        }
    }
    /**
     * Reuses the existing adapter, so fillData must already have created mAdapter;
     * onServiceConnected and the scan send MSG_NOTITY only when mAdapter is set.
     */
    private void notifyData(){
        if (!isDeActived()) {
            BaseHorizontalActivity bActivity = (BaseHorizontalActivity) mActivity;
            bActivity.showFlowView();
            mAdapter.notifyDataSetChanged();
            if (downloadList.size() > 0) {
                showData();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Hides the loading bar, menu tip, grid and control bar, and shows the empty view with the
     * empty subtitle.
     */
    public void showEmpty() {
        mLoadingPb.setVisibility(View.GONE);
        mMenuTipTxt.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
        dismissDownloadCtrlView();
        mEmptyView.setVisibility(View.VISIBLE);
        setSubTitle(getString(R.string.my_download_title_empty));
        mTitleMenu.setVisibility(View.GONE);
    }

    /**
     * The opposite of showEmpty: hides the empty view and loading bar, and shows the grid, menu
     * tip, control bar and title menu.
     */
    public void showData() {
        mEmptyView.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        mMenuTipTxt.setVisibility(View.VISIBLE);
        showDownloadCtrlView();
        mTitleMenu.setVisibility(View.VISIBLE);
    }

    /**
     * The position is captured when the dialog opens, and the chosen action later uses that
     * position on whatever downloadList holds at that time.
     */
    public void onMenuClick(final int position) {
        DeleteDialogFragment dialogFragment = (DeleteDialogFragment) 
                Fragment.instantiate(mActivity, DeleteDialogFragment.class.getName());
        dialogFragment.show(mActivity.getSupportFragmentManager(), 
                "delete_download_group");
        // The listener is attached after show(); the dialog calls one of its two methods, so
        // either the long-pressed group or all groups are deleted.
        dialogFragment.setOnDeleteListener(new DeleteDialogFragment.OnDeleteListener() {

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
        // Deleting is skipped when there is no list or it is empty.
        if (downloadList == null || (downloadList != null && downloadList.size() <= 0)) {
            return;
        }
        deleteDownload(position);
    }

    private void deleteAll() {
        if (downloadList == null || (downloadList != null && downloadList.size() <= 0)) {
            return;
        }
        // The service is asked to delete every child of every group before all stored download
        // data is removed.
        for (VideoGroup g : downloadList) {
            for (int i = 0; i < g.getChildren().size(); i++) {
                VideoChild videoChild = g.getChildren().get(i);
                downloadService.deleteDownload(videoChild, true);
            }
        }
        DownloadFileUtils.deleteAllDownloadData(App.getInstance());
        // After the list is cleared, updateIndex leaves both maps empty, so later callbacks for
        // the deleted keys only log, and the notify message shows the empty view.
        downloadList.clear();
        updateIndex();
        mHandler.sendEmptyMessage(MSG_NOTITY);
    }

    /**
     * Only the group's first child is read, which is enough for the non-drama groups that reach
     * this method.
     */
    private void download(int position) {
        VideoGroup videoGroup = downloadList.get(position);
        VideoChild videoChild = videoGroup.getChildren().get(0);
        Log.d(TAG, "download:" + videoChild.getStatus());
        // Waiting or downloading is stopped, done is played, paused is restarted, and failed opens
        // a dialog. Any other status, including 6 set by the earlier branches, does nothing, so a
        // second tap before the service calls back is ignored.
        switch (videoChild.getStatus()) {
        case 0:// 等待下载
        case 1: // 下载中
            videoChild.setStatus(6);
            downloadService.stopDownload(videoChild);
            break;
        case 2: // 下载成功
            play(position);
            break;
        case 4: //  下载暂停
            // A paused item restarts only when VideoDownloadService.isAllowDownloadByMobileData
            // allows it; otherwise the tap does nothing.
            if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
                videoChild.setStatus(6);
                downloadService.startDownloadInUIThread(videoChild);
            }
            break;
        case 5:// 下载失败
            downloadWithFailed(videoChild);
            break;
        default:
            break;
        }
    }
    
    /**
     * Restarts only failed (5) and paused (4) children, and nothing at all when the mobile-data
     * check refuses.
     */
    private void startAll() {
        if (VideoDownloadService.isAllowDownloadByMobileData(mActivity)) {
            for (VideoGroup g : downloadList) {
                for (VideoChild videoChild : g.getChildren()) {
                    if (videoChild.getStatus() == 5 ||
                            videoChild.getStatus() == 4) {
                        videoChild.setStatus(6);
                        downloadService.startDownloadInUIThread(videoChild);
                    }
                }
            }
        }
    }
    /**
     * Stops only waiting (0) and downloading (1) children, and marks each one with status 6 before
     * asking the service to stop it.
     */
    private void pauseAll() {
        for (VideoGroup g : downloadList) {
            for (VideoChild videoChild : g.getChildren()) {
                if (videoChild.getStatus() == 1 ||
                        videoChild.getStatus() == 0) {
                    videoChild.setStatus(6);
                    downloadService.stopDownload(videoChild);
                }
            }
        }
    }

    /**
     * Restart goes through retryDownload, which deletes the old data and starts over; continue
     * resumes through startDownloadInUIThread. Both require the mobile-data check to pass.
     */
    private void downloadWithFailed(final VideoChild videoChild) {
        DownloadFailedDialogFragment downloadFailedDialogFragment = (DownloadFailedDialogFragment) Fragment.instantiate(mActivity, DownloadFailedDialogFragment.class.getName());
        downloadFailedDialogFragment.show(mActivity.getSupportFragmentManager(), "download_failed_dialog");
        downloadFailedDialogFragment.setOnBtnClickListener(new DownloadFailedDialogFragment.OnBtnClickListener() {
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
     * Plays the first child from the local path given by DownloadFileUtils.getPlayPath; a null
     * path only logs and returns.
     */
    private void play(int position) {
        VideoGroup videoGroup = downloadList.get(position);
        VideoChild videoChild = videoGroup.getChildren().get(0);
        String locM3U8Path = DownloadFileUtils.getPlayPath(videoChild);
        if (locM3U8Path == null) {
            Log.e(TAG, "play error, locM3U8Path is null");
            return;
        }
        LocalVideoItem videoItem = new LocalVideoItem();
        
        videoItem.setDramaChoosable(videoChild.isDrama());
        videoItem.setVideoName(videoChild.getGroupName());
        videoItem.setDramaIndex(videoChild.getDramaIndex());
        videoItem.setResolutionType(videoChild.getDefinition());
        videoItem.setSourceName(videoChild.getSourceName());
        videoItem.setVideoLocalPath(locM3U8Path);

        VideoPlayActivity.run4Local(mActivity, videoItem);
    }

    private void loadUsb() {
        // Shows only the loading bar until the handler fills or notifies the grid.
        mLoadingPb.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        new Thread() {

            @Override
            public void run() {
                // A second scan is skipped while one is running. The scan runs while holding
                // lock.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                synchronized (lock) {
                    // The scan waits for UsbFileHelper's join() before reading the USB storage.
                    UsbFileHelper.getInstance().join();
                    // The non-short-circuit & evaluates both checks. The in-place refill is chosen
                    // only when both the list and the adapter exist and, if fragment arguments are
                    // present, their "isNotify" flag is true; a missing key reads as false and
                    // forces a full fill. After reload the list is null, so the full fill is
                    // chosen.
                    boolean isNotity = downloadList != null & mAdapter != null;
                    Bundle args = getArgs();
                    if (args != null) {
                        isNotity &= getArgs().getBoolean("isNotify");
                    }
                    List<VideoChild> vcList = DownloadFileUtils.findDownloadInUsb(mActivity);
                    if (vcList != null) {
                        // The scan may return null, so the size is logged only for a non-null
                        // result.
                        Log.i(TAG, "VideoChild List:" + vcList.size());
                    }
                    if (isNotity) {
                        // The shown list and its index maps are refilled on the main thread, where
                        // the grid and the download callbacks read them.
                        final List<VideoGroup> groups = DownloadFileUtils.toVideoGroup(vcList);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadList.clear();
                                downloadList.addAll(groups);
                                refreshDownloadStatus();
                                mHandler.sendEmptyMessage(MSG_NOTITY);
                            }
                        });
                    } else {
                        // The full-fill path replaces the list from this worker thread and lets
                        // the handler build the adapter.
                        downloadList = DownloadFileUtils.toVideoGroup(vcList);
                        mHandler.sendEmptyMessage(MSG_FILLDATA);
                    }
                }
                // Cleared only after lock is released, so a scan starting after this point can run
                // straight away.
                isLoading = false;
            }
        }.start();
    }

    /**
     * Rebuilds the index maps before recomputing every child's status, so both stay in step with
     * the current list.
     */
    private void refreshDownloadStatus() {
        if (downloadList == null){
            return;
        }
        updateIndex();
        for (VideoGroup group : downloadList) {
            for (VideoChild videoChild : group.getChildren()) {
                refreshDownloadStatus(videoChild);
            }
        }
    }
    
    /**
     * Example: groups [A(a1), B(b1, b2)] give indexMap a1->0, b1->1, b2->1 and childIndexMap
     * a1->0, b1->0, b2->1. If two children share a key, the later one overwrites the earlier.
     */
    private void updateIndex() {
        if (indexMap == null) {
            indexMap = new ArrayMap<String, Integer>();
        } else {
            indexMap.clear();
        }
        if (childIndexMap == null) {
            childIndexMap = new ArrayMap<String, Integer>();
        } else {
            childIndexMap.clear();
        }
        for (int i = 0; i < downloadList.size(); i++) {
            VideoGroup group = downloadList.get(i);
            for (int j = 0; j < group.getChildren().size(); j++) {
                VideoChild child = group.getChildren().get(j);
                indexMap.put(child.getKey(), i);
                childIndexMap.put(child.getKey(), j);
            }
        }
    }
    
    /**
     * Progress is read from the file on disk for the child's URL. Status is chosen in order of
     * precedence: failed (5); then running (1) if the child is in the service's current
     * downloading thread, otherwise waiting (0); then done (2) when progress is exactly 1.0;
     * otherwise paused (4). For example, a child that is not downloading and has progress 0.4 ends
     * up as 4.
     */
    private void refreshDownloadStatus(VideoChild videoChild) {
        boolean isDownloading = downloadService.isDownloading(videoChild);
        String url = videoChild.getDownloadUrl();
        float progress = VideoDownloadUtils.getProgress(videoChild.getVideoPath(), url);
        videoChild.setProgress(progress);
        if (downloadService.isDownloadingFailed(videoChild)) {
            videoChild.setStatus(5);
        } else if (isDownloading) {
            if (downloadService.isInCurrentDownloadingThread(videoChild.getKey())) {
                videoChild.setStatus(1);
            } else {
                videoChild.setStatus(0);
            }
        } else if (progress == 1.0f) {
            videoChild.setStatus(2);
        } else {
            videoChild.setStatus(4);
        }
    
        
    }

    /**
     * Every list and view update goes through this handler. While isDeActived() is true, messages
     * are dropped, and a dropped fill or notify message does not use up a load signal.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDeActived()) {
                return;
            }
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
            }
        }
    };
    /**
     * Copies the service's URL, source, duration and reserve URLs into the listed child found
     * through both maps. The size checks skip indices left stale by a list change, and the label
     * redraw is then queued as MSG_NOTITY_ITEM.
     */
    private void updateDownloadData(VideoChild child) {
        String key = child.getKey();
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadData index is null");
            return;
        }
        Integer childIndex = childIndexMap.get(key);
        if (childIndex == null) {
            Log.e(TAG, "updateDownloadData childIndex is null");
            return;
        }
        if (index < downloadList.size()) {
            VideoGroup videoGroup = downloadList.get(index);
            if (childIndex < videoGroup.getChildren().size()) {
                VideoChild videoChild = videoGroup.getChildren().get(childIndex);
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
     * Only the group index is needed here, because the label depends on the whole group.
     */
    private void updateDownloadItem(String key) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadStatus index is null");
            return;
        }
        
        if (index < downloadList.size()) {
            VideoGroup videoGroup = downloadList.get(index);
            // getChildAt takes an offset into the visible cells: with first = 4 and index = 6 it
            // returns the third visible cell, and it gives null when the item is scrolled away.
            // getView then rebinds that cell through the adapter.
            int first = mGridView.getFirstVisiblePosition();
            View view = mGridView.getChildAt(index - first);
            mGridView.getAdapter().getView(index, view, mGridView);
            DownloadItemView downloadItemView = (DownloadItemView)view;
            // 条目不在可见区域时没有对应的视图
            if (downloadItemView == null) {
                return;
            }
            // A drama shows its child count as the label, and a single video shows its first
            // child's duration.
            if (videoGroup.isDrama()) {
            	downloadItemView.setLabel(getString(R.string.my_download_lable, String.valueOf(videoGroup.getChildCount())));
            } else {
            	downloadItemView.setLabel(videoGroup.getChildren().get(0).getDuration());
            }
        }
    }

    /**
     * Sets one child's status and redraws its group cell with the status that
     * DownloadFileUtils.getDownloadStatus works out for the whole group.
     */
    private void updateDownloadStatus(String key, int downloadStatus) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDownloadStatus index is null");
            return;
        }
        Integer childIndex = childIndexMap.get(key);
        if (childIndex == null) {
            Log.e(TAG, "updateDownloadStatus childIndex is null");
            return;
        }
        
        if (index < downloadList.size()) {
            VideoGroup videoGroup = downloadList.get(index);
            if (childIndex < videoGroup.getChildren().size()) {
                VideoChild videoChild = videoGroup.getChildren().get(childIndex);
                // An unchanged status returns early and so skips the redraw.
                if (videoChild.getStatus() == downloadStatus) {
                    return;
                }
                videoChild.setStatus(downloadStatus);
                int first = mGridView.getFirstVisiblePosition();
                View view = mGridView.getChildAt(index - first);
                mGridView.getAdapter().getView(index, view, mGridView);
                DownloadItemView downloadItemView = (DownloadItemView)view;
                if (downloadItemView != null) {
                    int status = DownloadFileUtils.getDownloadStatus(videoGroup);
                    downloadItemView.setDownloadStatus(status);
                } else {
                    Log.w(TAG, "updateDownloadStatus downloadItemView is null");
                }
            }
        }
    }

    /**
     * A progress report also forces the child's status to downloading (1), and the cell shows the
     * progress that DownloadFileUtils.getProgress works out for the whole group.
     */
    private void updateDownloadProgress(String key, float progress) {
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "updateDwonloadProgress2 index is null");
            return;
        }
        Integer childIndex = childIndexMap.get(key);
        if (childIndex == null) {
            Log.e(TAG, "updateDwonloadProgress2 childIndex is null");
            return;
        }
        if (index < downloadList.size()) {
            VideoGroup videoGroup = downloadList.get(index);
            if (childIndex < videoGroup.getChildren().size()) {
                VideoChild videoChild = videoGroup.getChildren().get(childIndex);
                videoChild.setProgress(progress);
                videoChild.setStatus(1);
                int first = mGridView.getFirstVisiblePosition();
                View view = mGridView.getChildAt(index - first);
                mGridView.getAdapter().getView(index, view, mGridView);
                DownloadItemView downloadItemView = (DownloadItemView)view;
                if (downloadItemView != null) {
                    downloadItemView.setProgress(DownloadFileUtils.getProgress(videoGroup));
                } else {
                    Log.w(TAG, "updateDwonloadProgress2 downloadItemView is null");
                }
            } else {
                Log.e(TAG, "updateDwonloadProgress2 childIndex:" + childIndex + "   Children size:" + videoGroup.getChildren().size());
            }
        } else {
            Log.e(TAG, "updateDwonloadProgress2 index:" + index + "   downloadList size:" + downloadList.size());
        }
        
    }

    
    /**
     * Works only for a child whose key is indexed. Its shown progress is reset to 0, then the
     * service deletes the download with false, and a worker thread waits for UsbFileHelper's
     * join(), clears the child's download data and starts it again.
     */
    private void retryDownload(final VideoChild v) {
        String key = v.getKey();
        Integer index = indexMap.get(key);
        if (index == null) {
            Log.e(TAG, "retryDownload index is null" + key);
            return;
        }
        Integer childIndex = childIndexMap.get(key);
        if (childIndex == null) {
            Log.e(TAG, "retryDownload childIndex is null");
            return;
        }
        
        if (index < downloadList.size()) {
            VideoGroup videoGroup = downloadList.get(index);
            if (childIndex < videoGroup.getChildren().size()) {
                updateDownloadProgress(key, 0.0f);
            }
        }
        downloadService.deleteDownload(v, false);
        new Thread() {

            @Override
            public void run() {
                UsbFileHelper.getInstance().join();
                v.clearDownloadData();
                downloadService.startDownload(v, true);
            }
            
        }.start();
    }

    /**
     * The group is removed before its children are deleted, and updateIndex then shifts later
     * groups down: removing index 1 of three moves the old index 2 to 1.
     */
    private void deleteDownload(int position) {
        VideoGroup group = downloadList.get(position);
        downloadList.remove(position);
        for (int i = 0; i < group.getChildren().size(); i++) {
            VideoChild videoChild = group.getChildren().get(i);
            downloadService.deleteDownload(videoChild, true);
        }
        updateIndex();
        mHandler.sendEmptyMessage(MSG_NOTITY);
    }
    
    /**
     * The service connection is one of the two load signals: it asks for a full fill when no
     * adapter exists yet, or a notify otherwise.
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

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Callbacks stop touching the list once the service is gone.
        isDataLoadCompleted = false;
        super.onServiceDisconnected(name);
    }

    /**
     * Each callback below maps a service event to a status code and is ignored until the first
     * load has completed.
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

    /**
     * Uses float division, so total 0 gives Infinity, or NaN when progress is also 0.
     */
    @Override
    public void onDownloadProgress(String key, long progress, long total) {
        if (isDataLoadCompleted) {
            updateDownloadProgress(key, (float) progress / total);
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
        // A null key is dropped before any lookup.
        if (key == null) {
            return;
        }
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
     * Mount and eject start a reload, checking and removal do nothing, and reload itself does
     * nothing until the first load has completed.
     */
    private class UsbChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_CHECKING.equals(action)) {
                
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
               reload();
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                reload();
            } else if (Intent.ACTION_MEDIA_REMOVED.equals(action)) {
                
            }
        }
    }
}
