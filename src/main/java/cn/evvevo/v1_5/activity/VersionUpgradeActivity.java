/*
 * Checks the server for a newer app version, then shows either the update details or a
 * latest-version notice, and downloads and installs the package on request. onCreate dispatches
 * the check through mTaskDispatcher. onRequestSuccess reads the NewVersionInfo and calls fillData
 * or notifyNoContent. The operation button then drives a small state machine held in
 * mDownloadStatus: handleOpClick acts on the current state, and the Downloader callbacks
 * implemented here move it between ongoing, failed and install. Starting and cancelling a download
 * both rebuild the URL from the host and mNewVersionInfo, so that object must be set before any
 * download action.
 */
package cn.evvevo.v1_5.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.NewVersionInfo;
import cn.evvevo.v1_5.request.CheckUpgradeRequest;
import cn.evvevo.v1_5.result.CheckUpgradeResult;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.StyledTextView;
import cn.evvevo.v1_5.widget.VersionUpgradeProgressView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.download.DownloadCallback;
import com.velbeno.clientcommon.download.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class VersionUpgradeActivity extends BaseActivity implements
        View.OnFocusChangeListener, View.OnClickListener, DownloadCallback {

    private static final String TAG = "VersionUpgradeActivity";

    /**
     * Generated once when the class loads. onRequestSuccess uses it to match the version-check
     * response, and onDestroy uses it to cancel the request.
     */
    private static final int TASK_CHECK_NEW_VERSION_ID = RequestIdGenFactory
            .gen();

    private View mLoadingLayout;

    private View mContentLayout;

    private View mContent;

    private ImageView mProgress;

    /**
     * Animated spinner that onResume starts. notifyNoContent replaces it with a new one-frame
     * drawable.
     */
    private AnimationDrawable mProgressDrawable;

    /**
     * Set by onRequestSuccess. The download, cancel and install paths all read it, and
     * onDownloadSuccess stores the APK path in it.
     */
    private NewVersionInfo mNewVersionInfo;

    private StyledTextView mCurrentVersionText;

    private StyledTextView mCheckVersionTipText;

    private StyledTextView mContentNewVersionText;

    private StyledTextView mContentCurrentVersionText;

    private ScrollView mScrollView;

    private StyledTextView mTipText;

    private FlowView mFlowView;

    private StyledTextView mOpBtn;

    private Downloader mApkDownloader;

    private VersionUpgradeProgressView mProgressView;

    /**
     * Holds one of the four DOWNLOAD_STATUS values below. handleOpClick picks its action from this
     * value, and the download callbacks advance it.
     */
    private int mDownloadStatus;

    private static final int DOWNLOAD_STATUS_INIT = 0;

    private static final int DOWNLOAD_STATUS_ONGOING = 1;

    private static final int DOWNLOAD_STATUS_FAIL = 2;

    private static final int DOWNLOAD_STATUS_INSTALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_version_upgrade_layout);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Starts whatever mProgressDrawable currently holds each time the page returns to the
        // foreground, so it needs mProgress and mProgressDrawable from initUI.
        reconfigLoadingProgressBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTaskDispatcher.cancel(TASK_CHECK_NEW_VERSION_ID);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a download in progress is cancelled. A failed or finished download leaves nothing
        // to stop.
        if(mDownloadStatus == DOWNLOAD_STATUS_ONGOING) {
            cancelDownload();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mFlowView = (FlowView) findViewById(R.id.flow_view);
        mContentLayout = findViewById(R.id.content_layout);
        mProgress = (ImageView)findViewById(R.id.check_progress);
        mProgressDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.upgrade_progress_indeterminate_bg);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mCurrentVersionText = (StyledTextView)findViewById(R.id.current_version);
        mCheckVersionTipText = (StyledTextView)findViewById(R.id.check_version_tip);
        mContent = findViewById(R.id.content);
        mContentNewVersionText =  (StyledTextView)findViewById(R.id.content_new_version);
        mContentCurrentVersionText =  (StyledTextView)findViewById(R.id.content_current_version);
        mScrollView = (ScrollView)findViewById(R.id.scroll_view);
        mTipText = (StyledTextView)findViewById(R.id.tip_text);
        mProgressView = (VersionUpgradeProgressView)findViewById(R.id.download_progress);
        mOpBtn = (StyledTextView)findViewById(R.id.op_btn);
        setMainTitle(R.string.home_upgrade);
        mTitleLayout.setVisibility(View.VISIBLE);
        setCurrentVersion();
        // The page starts in the loading state. fillData later hides the loading layout and shows
        // the content.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        mApkDownloader = Downloader.getInstance(mContext);
        // A new page starts in the initial state, so the first button click starts a download.
        mDownloadStatus = DOWNLOAD_STATUS_INIT;
    }

    private void reconfigLoadingProgressBar() {
        mProgress.setBackgroundDrawable(mProgressDrawable);
        mProgressDrawable.start();
    }

    @Override
    protected void getData() {
        CheckUpgradeRequest request = new CheckUpgradeRequest(mContext,
                new CheckUpgradeResult(mContext));
        HttpTask task = new HttpTask(mContext, request, this,
                TASK_CHECK_NEW_VERSION_ID);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (id == TASK_CHECK_NEW_VERSION_ID) {
            mNewVersionInfo = ((CheckUpgradeResult) result).getNvInfo();
            // hasNewVersion decides between showing the update details and the latest-version
            // notice.
            if (mNewVersionInfo.hasNewVersion()) {
                fillData();
            } else {
                notifyNoContent();
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        super.onRequestFail(id, result);
    }

    @Override
    public void onRequestCancel(int id) {
        // Do nothing.
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focus frame moves on both gaining and losing focus, because hasFocus is not checked.
        // The listener is registered on both the button and the scroll view.
        mFlowView.moveTo(v, 1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.op_btn:
                handleOpClick();
                break;
        }
    }

    @Override
    public void onDownloadDelete(String downloadUrl) {

    }

    @Override
    public void onDownloadPause(String downloadUrl) {

    }

    @Override
    public void onDownloadStart(String downloadUrl) {

    }

    @Override
    public void onDownloadStop(String downloadUrl) {

    }

    @Override
    public void onDownloadPreStart(String downloadUrl) {
       // The status becomes ongoing only when the downloader reports pre-start, not when the
       // button is clicked.
       mDownloadStatus = DOWNLOAD_STATUS_ONGOING;
    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloadedSize,
                                   long totalSize) {
        // Callbacks can arrive after the page has started finishing, so the UI updates are skipped
        // in that case.
        if(!isFinishing()) {
            Log.d(TAG, "onDownloadProgress,downloadUrl : " + downloadUrl);
            // Converts bytes to a whole percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
            // With totalSize 0 the float division gives NaN or Infinity, which the int cast turns
            // into 0 or Integer.MAX_VALUE.
            int currProgress = (int)(downloadedSize * 100.f / totalSize);
            mProgressView.setProgress(currProgress);
        }
    }

    @Override
    public void onDownloadSuccess(String downloadUrl, File apkFile) {
        if(!isFinishing()) {
            Log.d(TAG, "onDownloadSuccess,downloadUrl : " + downloadUrl + ",apkFile : " + apkFile);
            // In the install state a later click reinstalls from the stored path without
            // downloading again.
            mDownloadStatus = DOWNLOAD_STATUS_INSTALL;
            mNewVersionInfo.setCachePath(apkFile.getAbsolutePath());
            mOpBtn.setText(R.string.btn_op_install_text);
            mProgressView.setProgress(100);
            // Installation starts at once. The install branch of handleOpClick repeats this call
            // using the path saved above.
            CommonUtils.installApk(mContext, apkFile);
        }
    }

    @Override
    public void onDownloadFail(String downloadUrl) {
        if(!isFinishing()) {
            Log.d(TAG, "onDownloadFail,downloadUrl : " + downloadUrl);
            // The failure state makes the next click retry the download, and the button now reads
            // retry.
            mDownloadStatus = DOWNLOAD_STATUS_FAIL;
            mOpBtn.setText(R.string.dlg_upgrade_btn_retry_text);
            mProgressView.setErrorText(R.string.dlg_upgrade_error_text);
        }
    }

    @Override
    protected void fillData() {
        super.fillData();
        mLoadingLayout.setVisibility(View.GONE);
        // Stops the spinner and replaces it with the result image before the content is shown.
        mProgressDrawable.stop();
        mProgress.setBackgroundResource(R.drawable.upgrade_check_result_bg);
        mContent.setVisibility(View.VISIBLE);
        setNewVersion();
        mContentCurrentVersionText.setText(getString(R.string.upgrade_dlg_current_version_text, mNewVersionInfo.getCurrVersionName()));
        mTipText.setText(mNewVersionInfo.getDesc());
        mOpBtn.setText(R.string.dlg_upgrade_btn_text);
        // Requests focus only once the button has been laid out with a nonzero width and height.
        // The listener then removes itself, so the focus request happens once.
        mOpBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mOpBtn.getWidth();
                int h = mOpBtn.getHeight();
                if (w > 0 && h > 0) {
                    mOpBtn.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    mOpBtn.requestFocus();
                }
            }
        });
        mOpBtn.setOnFocusChangeListener(this);
        mScrollView.setOnFocusChangeListener(this);
        mOpBtn.setOnClickListener(this);
    }

    @Override
    protected void notifyError() {
        super.notifyError();
        mContentLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void notifyNoContent() {
        Log.e(TAG, "notifyNoContent");
        // Stops the running spinner and swaps in a new one-shot AnimationDrawable whose single
        // frame is the result image. A later onResume, through reconfigLoadingProgressBar, then
        // starts this static frame instead of the spinner.
        mProgressDrawable.stop();
        mProgressDrawable.setOneShot(true);
        mProgressDrawable.setBounds(0,0,0,0);
        mProgressDrawable = null;
        mProgressDrawable = new AnimationDrawable();
        mProgressDrawable.addFrame(getResources().getDrawable(R.drawable.upgrade_check_result_bg), 100);
        mProgressDrawable.setOneShot(true);
        mProgress.setImageDrawable(mProgressDrawable);
        mCheckVersionTipText.setText(R.string.setting_the_latest_version);
    }

    private void setCurrentVersion() {
        // Prefixes the installed version name with V and highlights only that part of the
        // formatted label. If the label were "Current: V1.5.0", start would be 9 and the length 6.
        String newTxts = "V" + CommonUtils.getAppVersionName(mContext);
        String s = getString(R.string.upgrade_dlg_current_version_text, newTxts);
        int start = s.indexOf(newTxts);
        mCurrentVersionText.setText(CommonUtils.genHightlightText(s, start, newTxts.length(), getResources().getColor(R.color.video_loading_text_color)));
    }

    private void setNewVersion() {
        // Same highlighting as setCurrentVersion, applied to the new version name from the server.
        String newTxts = "V" + mNewVersionInfo.getNewVersionName();
        String s = getString(R.string.upgrade_dlg_version_text, newTxts);
        int start = s.indexOf(newTxts);
        mContentNewVersionText.setText(CommonUtils.genHightlightText(s, start, newTxts.length(), getResources().getColor(R.color.video_loading_text_color)));
    }

    private void handleOpClick() {
        // The button means something different in each state: start, cancel and leave, retry, or
        // install.
        switch (mDownloadStatus) {
            case DOWNLOAD_STATUS_INIT:
                // The first click hides the description, shows the progress bar, starts the
                // download and turns the button into cancel.
                mScrollView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                downloadPackage();
                mOpBtn.setText(R.string.dlg_cancel_btn_text);
                break;
            case DOWNLOAD_STATUS_ONGOING:
                cancelDownload();
                // Cancelling from the button also closes the page, while the back key path cancels
                // after the base handling.
                finish();
                break;
            case DOWNLOAD_STATUS_FAIL:
                // Resets the bar to 0 so the retry shows its progress from the start.
                mProgressView.setProgress(0);
                mOpBtn.setText(R.string.dlg_cancel_btn_text);
                downloadPackage();
                break;
            case DOWNLOAD_STATUS_INSTALL:
                CommonUtils.installApk(mContext, new File(mNewVersionInfo.getCachePath()));
                break;
        }
    }

    private void downloadPackage() {
        // Joins the server's relative URL with the host. The MD5 and size go to the downloader,
        // and this activity receives the download callbacks.
        mApkDownloader.download(CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                mNewVersionInfo.getUrl()), mNewVersionInfo.getMd5(), this, mNewVersionInfo.getSize());
    }

    private void cancelDownload() {
        // Passes the same URL downloadPackage built, rebuilt from the same host and version info.
        mApkDownloader.cancel(CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                mNewVersionInfo.getUrl()));
    }

    @Override
    protected void initBackground() {
        // Binds this layout's background view to mBackgroundDrawee before the base setup runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
}
