/*
 * Shows a full-screen, bottom-anchored dialog in which the user pages through a video's episodes
 * in a grid, toggles episodes for download, and then either hands the chosen list to the host
 * activity or opens the download manager. Each onResume starts a background thread that recomputes
 * every episode's download status and then messages mHandler, whose fillData rebuilds the adapters
 * from the updated data. mSelectedDramaList is shared by grid clicks, the scan thread and the
 * back-key handler. setVideoDetailInfo must be called before the view is created, because the
 * adapters and banner read the info at that point.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.activity.MyVideoActivity;
import cn.evvevo.v1_5.adapter.DownloadDramaGridAdapter;
import cn.evvevo.v1_5.adapter.DownloadOpAdapter;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.ScaleUtils;
import cn.evvevo.v1_5.widget.ChooseDramaBannerView;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.MetroHorizontalListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载剧集列表界面
 *
 */
public class DownloadVideoDramaDialogFragment extends DialogFragment implements ChooseDramaBannerView.OnChangePageListener, DialogInterface.OnKeyListener, View.OnClickListener{
    
    private static final String TAG = "DownloadVideoDramaDialogFragment";
    
    /**
     * Indexes in the option strip handled by onOptionItemClick; any other index is ignored.
     */
    private static final int OPTION_POSITION_FIRE_DOWNLOAD = 0;
    private static final int OPTION_POSITION_OPEN_DOWNLOAD_MGR = 1;
    
    private VideoDetailInfo2 mVideoDetailInfo;//完整的数据，包含分页信息
    private MetroHorizontalListView mOpHListView;
    protected View mLoadingPb;
    private GridView mGridView;
    private ChooseDramaBannerView mBannerView;
    private View mRootView;
    private ImageView img_toLeft;
    private ImageView img_toRight;
    
    private DownloadOpAdapter mOpAdapter;
    private DownloadDramaGridAdapter mGridAdapter;
    private onDownloadConfirmListener mCallback;
    private List<VideoDetailInfo2.Drama> mSelectedDramaList;//选中的剧集(待下载)
    
    /**
     * Only onChangePage moves this index, not onMoveLeft or onMoveRight; it is passed with a
     * tapped banner position to changePage.
     */
    private int mBannerViewPageIndex = 0;//bannerView当前页索引值
    
    /**
     * Any message triggers fillData; getData sends one when its scan ends, so views are touched on
     * the handler's thread rather than the scan thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fillData();
        }
        
    };
    
    /**
     * The host activity implements this to receive the selection when the download option is
     * tapped.
     */
    public static interface onDownloadConfirmListener {
        
        /**
         * 用户选择下载剧集列表
         * @param selectedDramaList 选择待下载的剧集列表
         */
        public void onDownloadConfirm(List<VideoDetailInfo2.Drama> selectedDramaList);
        
    }
    
    public void setVideoDetailInfo(VideoDetailInfo2 videoDetailInfo) {
        mVideoDetailInfo = videoDetailInfo;
    }
    
    /**
     * If the activity does not implement the listener, the failed cast leaves mCallback null, and
     * the download option then does nothing.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (onDownloadConfirmListener) activity;
        } catch (Exception e) {
            mCallback = null;
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views and adapters are built once and cached; later calls reuse them, so the adapters
        // keep the info set before the first call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.download_video_drama_dialog_fragment, container, 
                    false);
            mOpHListView = (MetroHorizontalListView) mRootView.findViewById(R.id.op_gallery);
            mGridView = (GridView) mRootView.findViewById(R.id.drama_grid);
            mBannerView = (ChooseDramaBannerView) mRootView.findViewById(R.id.choose_drama_banner);
            mLoadingPb = mRootView.findViewById(R.id.progress);
            
            mOpAdapter = new DownloadOpAdapter(getActivity());
            mOpHListView.setAdapter(mOpAdapter);
            mOpHListView.setOnItemClickListener(new MetroItemClickListener() {
                
                @Override
                public void onItemClick(View parentView, View itemView, int position) {
                    onOptionItemClick(position);
                }
            });
            
            // This adapter shows the episodes before the status scan; fillData replaces it once
            // the scan finishes.
            mGridAdapter = new DownloadDramaGridAdapter(getActivity(), mVideoDetailInfo);
            mGridView.setAdapter(mGridAdapter);
            
            mBannerView.setOnChangePageListener(this);
            mBannerView.setData(mVideoDetailInfo);
            mGridView.requestFocus();
            
            //记录用户选择剧集(待下载)的列表
            mSelectedDramaList = new ArrayList<VideoDetailInfo2.Drama>();
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onDownloadItemClick(view, position);
                }
                
            });
            
            img_toLeft = (ImageView) mRootView.findViewById(R.id.img_toLeft);
            img_toRight = (ImageView) mRootView.findViewById(R.id.img_toRight);
            img_toLeft.setOnClickListener(this);
            img_toRight.setOnClickListener(this);
        }
        // A cached view may still belong to an earlier container; Android throws if a view with a
        // parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        // Back-key events reach onKey through this listener.
        dlg.setOnKeyListener(this);
        return dlg;
    }
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }
    
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        Dialog dlg = getDialog();

        // The dialog window exists by now, so it is set here to a transparent background, full
        // screen width and height, bottom gravity and a bottom-to-top animation.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.BOTTOM;
        dlg.getWindow().setWindowAnimations(R.style.popwindow_anim_style_bottomtop);
        dlg.getWindow().setAttributes(params);
        // The progress view stays visible until fillData hides it after the scan.
        mLoadingPb.setVisibility(View.VISIBLE);
        
        getData();
    }
    
    /**
     * 下载文件管理相关处理执行耗时操作(IO操作)
     */
    private void getData() {
        // The USB root lookup and the status checks do IO, so they run off the UI thread.
        new Thread() {
            public void run() {
                // Counts episodes in list order; the count is passed with the video id as the
                // episode's position in the status lookup.
                int index = 0;
                if (isDeActived()) {
                    return;
                }
                List<String> usbRootPathList = DownloadFileUtils.getUsbRootPathList(App.getInstance());
                for(VideoDetailInfo2.Drama drama : mVideoDetailInfo.getDramaList()) {
                    // Once the fragment is gone, the remaining episodes are skipped without a
                    // lookup, but the message is still sent; fillData checks again.
                    if (isDeActived()) {
                        continue;
                    }
                    ScaleUtils.DownloadStatus downloadStatus = DownloadFileUtils.getDownloadStatus(
                            App.getInstance(), usbRootPathList, mVideoDetailInfo.getId(), index);
                    // Dramas the user has selected keep their mark unless the scan finds a download.
                    if (downloadStatus != ScaleUtils.DownloadStatus.NORMAL
                            || !mSelectedDramaList.contains(drama)) {
                        // For example, a selected episode whose scan returns NORMAL keeps
                        // SELECTED, an unselected one is reset to NORMAL, and any episode found
                        // DOWNLOADING takes that status.
                        drama.setDownloadStatus(downloadStatus);
                    }
                    ++index;
                }
                mHandler.sendEmptyMessage(0);
            };
        }.start();
    }
    
    private void fillData() {
        if(!isDeActived()) {
            mLoadingPb.setVisibility(View.GONE);
            
            // Fresh adapter instances make the grid and banner redraw from the statuses the scan
            // just wrote.
            mOpAdapter = new DownloadOpAdapter(getActivity());
            mOpHListView.setAdapter(mOpAdapter);
            
            mGridAdapter = new DownloadDramaGridAdapter(getActivity(), mVideoDetailInfo);
            mGridView.setAdapter(mGridAdapter);
            
            mBannerView.setData(mVideoDetailInfo);
            mGridView.requestFocus();
        }
    }
    
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // When back is released, selected episodes are reset to NORMAL. Returning false leaves the
        // event unconsumed, so the dialog still handles back itself.
        if (event.getAction() == KeyEvent.ACTION_UP 
                && keyCode == KeyEvent.KEYCODE_BACK) {
            clearDramaDownloadStatus();
        }
        return false;
    }

    @Override
    public void onChangePage(int direction) {
        // Keeps mBannerViewPageIndex in step with the grid page; other direction values change
        // nothing.
        switch (direction) {
        case DIRECTION_LEFT:
            mGridAdapter.changePrvPage();
            --mBannerViewPageIndex;
            break;
        case DIRECTION_RIGHT:
            mGridAdapter.changeNextPage();
            ++mBannerViewPageIndex;
            break;
        }
    }

    @Override
    public void onMoveLeft() {
        mGridAdapter.changePrvPage();
    }

    @Override
    public void onMoveRight() {
        mGridAdapter.changeNextPage();
    }

    @Override
    public void onItemClick(int position) {
        // The tapped banner position is combined with the tracked page index to choose the grid
        // page.
        mGridAdapter.changePage(position, mBannerViewPageIndex);
    }
    
    private void onOptionItemClick(int position) {
        switch (position) {
        case OPTION_POSITION_FIRE_DOWNLOAD:
            // The live selection list, not a copy, goes to the activity and the dialog closes.
            // With no callback, the tap is ignored and the dialog stays open.
            if (mCallback != null) {
                mCallback.onDownloadConfirm(mSelectedDramaList);
                dismiss();
            }
            break;
        case OPTION_POSITION_OPEN_DOWNLOAD_MGR:
            // Opens the download manager and leaves this dialog open.
            MyVideoActivity.run(getActivity());
            break;
        default:
            break;
        }
    }
    
    private void onDownloadItemClick(View itemView, int position) {
        // The adapter toggles the item and returns its resulting status: NORMAL means it was
        // deselected and SELECTED means it was chosen. DOWNLOADING or DOWNLOADED leave the list
        // unchanged and only show a toast.
        ScaleUtils.DownloadStatus status =  mGridAdapter.changeSelectTag(itemView, position);
        switch (status) {
        case NORMAL:
            trimDramaOutDownload(itemView, position);
            break;
        case SELECTED:
            collectDramaIntoDownload(itemView, position);
            break;
        case DOWNLOADING:
        case DOWNLOADED:
            new CustomToast(getActivity())
            .text(R.string.video_isdownloading_toast)
            .duration(Toast.LENGTH_SHORT)
            .gravity(Gravity.TOP | Gravity.RIGHT, 0, 0)
            .show();
            break;
        default:
            break;
        }
    }
    
    /**
     * 将选中的剧集加入下载列表
     */
    private void collectDramaIntoDownload(View itemView, int position) {
        // The position is resolved through the adapter, so it refers to the grid page currently
        // shown.
        VideoDetailInfo2.Drama drama = (VideoDetailInfo2.Drama) mGridAdapter.getItem(position);
        mSelectedDramaList.add(drama);
    }
    
    /**
     * 将选中的剧集踢出下载列表
     */
    private void trimDramaOutDownload(View itemView, int position) {
        VideoDetailInfo2.Drama drama = (VideoDetailInfo2.Drama) mGridAdapter.getItem(position);
        mSelectedDramaList.remove(drama);
    }
    
    /**
     * 清除剧集状态
     */
    private void clearDramaDownloadStatus() {
        // The list is null until onCreateView runs. Only the statuses are reset; the list itself
        // keeps its entries.
        if (mSelectedDramaList != null && !mSelectedDramaList.isEmpty()) {
            for (VideoDetailInfo2.Drama drama : mSelectedDramaList) {
                drama.setDownloadStatus(ScaleUtils.DownloadStatus.NORMAL);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        // The arrow images forward to the banner's own left and right handling.
        switch (v.getId()) {
            case R.id.img_toLeft:
                mBannerView.onLeft();
                break;
            
            case R.id.img_toRight:
                mBannerView.onRight();
                break;
            default:
                break;
        }
    }
    
    /**
     * Fragment是否已消亡
     * 
     * @return {@code true}/{@code false}
     */
    protected boolean isDeActived() {
        // True once the dialog is no longer added to an activity or is detached. Both the scan
        // thread and fillData use it to skip work after the dialog is gone.
        return !isAdded() || isDetached();
    }
}
