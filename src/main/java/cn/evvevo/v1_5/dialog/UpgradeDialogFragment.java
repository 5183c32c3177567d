/*
 * Shows an upgrade prompt for a new app version and runs the package download and install from
 * inside the dialog. setData must supply the NewVersionInfo before the dialog is created, because
 * onCreateDialog, onCreateView and every button handler read it. The upgrade button swaps the text
 * and buttons for a progress view and starts a download through the shared Downloader, with this
 * fragment as the callback. Progress callbacks fill the bar, success hands the file to the
 * installer and dismisses, and failure turns the cancel button into a retry button.
 * mDownloadStatus, written only by the download callbacks, decides whether Back and the cancel
 * button cancel the download or retry it. Enforced versions hide the "later" choice and swallow
 * Back.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ScrollView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.NewVersionInfo;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.StyledTextView;
import cn.evvevo.v1_5.widget.VersionUpgradeProgressView;

import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.download.DownloadCallback;
import com.velbeno.clientcommon.download.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UpgradeDialogFragment extends DialogFragment implements
        View.OnFocusChangeListener, View.OnClickListener, DownloadCallback {
    private static final String TAG = "UpgradeDialogFragment";

    /** 下载状态 */
    private static final int DOWNLOAD_STATUS_ONGOING = 1;
    private static final int DOWNLOAD_STATUS_FAIL = 2;

    /** 版本名称 */
    private StyledTextView mVersionText;

    /** 当前版本 */
    private StyledTextView mCurrentVersionText;

    /** 升级提示 */
    private StyledTextView mTipText;

    /** 流动边框 */
    private FlowView mFlowView;

    /** 进度条 */
    private VersionUpgradeProgressView mProgressView;

    /** 升级按钮 */
    private StyledTextView mUpgradeBtn;

    /** 以后再说按钮 */
    private StyledTextView mLaterBtn;

    /** 取消升级 */
    private StyledTextView mCancelBtn;

    /** 版本升级更新版本 */
    private NewVersionInfo mNewVersionInfo;

    /** 升级方法入口 */
    private Downloader mApkDownloader;

    /** 根布局 */
    private View mRootView;
    private ScrollView mScrollView;

    /**
     * Set to ONGOING only in onDownloadPreStart and to FAIL only in onDownloadFail, so after a
     * retry it stays FAIL until the downloader reports pre-start again.
     */
    private int mDownloadStatus;

    private View mSpanView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so initUI binds
        // views and listeners only on the first pass.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.v2_upgrade_dlg_layout, container, false);
            initUI();
        }
        // A reused root view may still be attached to its old container, and Android throws if a
        // view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Runs on every view creation, so the texts and button visibility always follow the
        // current mNewVersionInfo.
        fillData();
        return mRootView;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        // For an enforced upgrade the framework may not close the dialog on Back or on an outside
        // touch; the key listener below also consumes Back.
        if (mNewVersionInfo.isEnforce()) {
            dlg.setCancelable(false);
            dlg.setCanceledOnTouchOutside(false);
        }
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Enforced mode consumes every Back event. Otherwise ACTION_DOWN is consumed and
                // only ACTION_UP acts, so one press closes the dialog once. Keys other than Back
                // return false and get normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mNewVersionInfo.isEnforce()) {
                        return true;
                    }
                    int action = event.getAction();
                    switch (action) {
                        case KeyEvent.ACTION_DOWN:
                            return true;
                        case KeyEvent.ACTION_UP:
                            // After a failure the status is FAIL, so the dialog just closes and no
                            // cancel request is sent.
                            if (mDownloadStatus == DOWNLOAD_STATUS_ONGOING) {
                                cancelPackageDownload();
                            }
                            dismiss();
                            return true;
                    }
                }
                return false;
            }
        });
        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        Dialog dlg = getDialog();
        dlg.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置防Dialog外部点击的遮罩大小为全屏
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        // The display size in pixels gives the window the full screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dlg.getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The hasFocus flag is ignored, so the highlight moves to the view on both focus gain and
        // focus loss.
        mFlowView.moveTo(v, 1.0f);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has two roles: cancelUpgrade treats it as retry after a failure and as
        // cancel otherwise.
        switch (v.getId()) {
            case R.id.dlg_upgrade_btn:
                triggerUpgrade();
                break;
            case R.id.dlg_cancel_btn:
                cancelUpgrade();
                break;
            case R.id.dlg_later_btn:
                giveupUpgrade();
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
    public void onDownloadPreStart(String downloadUrl) {
        // This is the only place that marks a download as running, which Back and cancelUpgrade
        // check before cancelling.
        mDownloadStatus = DOWNLOAD_STATUS_ONGOING;
    }

    @Override
    public void onDownloadStart(String downloadUrl) {

    }

    @Override
    public void onDownloadStop(String downloadUrl) {

    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloaded, long total) {
        // Download callbacks can arrive after the fragment is removed, and then there is no view
        // to update.
        if (isDeActived()) {
            return;
        }
        // The percentage is computed in float and truncated, e.g. downloaded 512 of total 2048
        // gives 512 * 100 / 2048 = 25.0, so the bar shows 25.
        int progress = (int) (downloaded * 100f / total);
        mProgressView.setProgress(progress);
    }

    @Override
    public void onDownloadSuccess(String downloadUrl, File apkFile) {
        if (isDeActived()) {
            return;
        }
        // The installer is launched first and the dialog closes afterwards.
        CommonUtils.installApk(getActivity(), apkFile);
        dismiss();
    }

    @Override
    public void onDownloadFail(String downloadUrl) {
        if (isDeActived()) {
            return;
        }
        // In enforced mode triggerUpgrade hid the cancel button and the highlight. They are shown
        // again and focused so the user has a way to retry. In both modes the button now reads as
        // retry.
        mDownloadStatus = DOWNLOAD_STATUS_FAIL;
        if (mNewVersionInfo.isEnforce()) {
            mCancelBtn.setVisibility(View.VISIBLE);
            mFlowView.setVisibility(View.VISIBLE);
            mFlowView.moveTo(mCancelBtn, 1.0f);
            mCancelBtn.requestFocus();
        }
        mCancelBtn.setText(R.string.dlg_upgrade_btn_retry_text);
        mProgressView.setErrorText(R.string.dlg_upgrade_error_text);
    }

    protected boolean isDeActived() {
        // Treated as inactive when the fragment is not added or is detached. The download
        // callbacks then skip all UI work.
        return !isAdded() || isDetached();
    }

    /**
     * 设置新升级版本参数
     */
    public void setData(NewVersionInfo newVersionInfo) {
        // Must be called before the dialog is shown. onCreateDialog and fillData dereference the
        // stored object without a null check.
        mNewVersionInfo = newVersionInfo;
    }

    /**
     * 初始化界面显示
     */
    private void initUI() {
        mVersionText = (StyledTextView) mRootView.findViewById(R.id.dlg_version);
        mCurrentVersionText = (StyledTextView) mRootView.findViewById(R.id.dlg_current_version);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.dlg_upgrade_tip_layout);
        mTipText = (StyledTextView) mRootView.findViewById(R.id.dlg_tip);
        mProgressView = (VersionUpgradeProgressView) mRootView.findViewById(R.id.dlg_progress);
        mUpgradeBtn = (StyledTextView) mRootView.findViewById(R.id.dlg_upgrade_btn);
        mSpanView = mRootView.findViewById(R.id.span);
        mLaterBtn = (StyledTextView) mRootView.findViewById(R.id.dlg_later_btn);
        mCancelBtn = (StyledTextView) mRootView.findViewById(R.id.dlg_cancel_btn);
        mFlowView = (FlowView) mRootView.findViewById(R.id.flow_view);
        // Focus is requested only once the upgrade button has a non-zero size. The listener then
        // removes itself, so this runs once, and onFocusChange places the highlight on a laid-out
        // button.
        mUpgradeBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int width = mUpgradeBtn.getWidth();
                        int height = mUpgradeBtn.getHeight();
                        if (width <= 0 || height <= 0) {
                            return;
                        }
                        mUpgradeBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mUpgradeBtn.requestFocus();
                    }
                });
        mUpgradeBtn.setOnFocusChangeListener(this);
        mLaterBtn.setOnFocusChangeListener(this);
        mCancelBtn.setOnFocusChangeListener(this);
        // The tip scroll view also gets the focus listener, so the highlight can rest on the
        // description text.
        mScrollView.setOnFocusChangeListener(this);
        mUpgradeBtn.setOnClickListener(this);
        mLaterBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mApkDownloader = Downloader.getInstance(getActivity());
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // The new version name is found inside the formatted string and coloured. For example, if
        // the text were "New version 2.0" and the name "2.0", the highlight would start at index
        // 12 and span 3 characters.
        Log.e(TAG, "mNewVersionInfo :  " + mNewVersionInfo);
        String newVersionName = mNewVersionInfo.getNewVersionName();
        String versionText = getString(R.string.upgrade_dlg_version_text,
                newVersionName);
        int startIndex = versionText.indexOf(newVersionName);
        mVersionText.setText(CommonUtils.genHightlightText(versionText, startIndex,
                newVersionName.length(), getResources().getColor(
                        R.color.video_loading_text_color)));
        mCurrentVersionText.setText(getString(
                R.string.upgrade_dlg_current_version_text,
                mNewVersionInfo.getCurrVersionName()));
        mTipText.setText(mNewVersionInfo.getDesc());
        // The cancel button stays hidden in both modes until a download starts. The spacer is
        // shown only together with the "later" button.
        if (mNewVersionInfo.isEnforce()) {
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mLaterBtn.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mSpanView.setVisibility(View.GONE);
        } else {
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mLaterBtn.setVisibility(View.VISIBLE);
            mCancelBtn.setVisibility(View.GONE);
            mSpanView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 触发升级
     */
    private void triggerUpgrade() {
        // Enforced mode hides every focusable control and the highlight, leaving only the progress
        // view. Since Back is also swallowed, the user can only wait unless a failure brings back
        // the retry button.
        if (mNewVersionInfo.isEnforce()) {
            mUpgradeBtn.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.GONE);
            mFlowView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.GONE);
            // The hidden scroll view is made non-focusable so focus cannot move onto it. The
            // cancel button is then focused after layout, for the same size reason as in initUI.
            mScrollView.setFocusable(false);
            mProgressView.setVisibility(View.VISIBLE);
            mUpgradeBtn.setVisibility(View.GONE);
            mLaterBtn.setVisibility(View.GONE);
            mSpanView.setVisibility(View.GONE);
            mCancelBtn.setVisibility(View.VISIBLE);
            mCancelBtn.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int width = mCancelBtn.getWidth();
                            int height = mCancelBtn.getHeight();
                            Log.e(TAG, "width : " + width + ",height : " + height);
                            if (width <= 0 || height <= 0) {
                                return;
                            }
                            mCancelBtn.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(
                                            this);
                            mCancelBtn.requestFocus();
                        }
                    });
        }
        // Both branches switch the UI before the download starts, so progress callbacks always
        // find the progress view visible.
        downloadPackage();
    }

    /**
     * 放弃版本升级
     */
    private void giveupUpgrade() {
        // Closes without downloading. This is reachable only in non-enforced mode, because
        // fillData hides this button otherwise.
        dismiss();
    }

    /**
     * 取消更新版本
     */
    private void cancelUpgrade() {
        // After a failure the bar is reset to 0 and the label is restored to "cancel", and the
        // download is started again. In enforced mode the button and highlight are hidden again,
        // as in triggerUpgrade.
        if (mDownloadStatus == DOWNLOAD_STATUS_FAIL) {
            mProgressView.setProgress(0);
            mCancelBtn.setText(R.string.dlg_cancel_btn_text);
            if (mNewVersionInfo.isEnforce()) {
                mCancelBtn.setVisibility(View.GONE);
                mFlowView.setVisibility(View.GONE);
            }
            downloadPackage();
        } else {
            cancelPackageDownload();
            dismiss();
        }
    }

    /**
     * 下载升级包
     */
    private void downloadPackage() {
        // The full URL is built from the host and the package path. cancelPackageDownload builds
        // it the same way, so its cancel request names the same URL as this download.
        mApkDownloader.download(CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                mNewVersionInfo.getUrl()),
                mNewVersionInfo.getMd5(), this, mNewVersionInfo.getSize());

    }

    /**
     * 取消升级包的下载
     */
    private void cancelPackageDownload() {
        mApkDownloader.cancel(CommonUtils.fixRequestUrl(HttpUtils.getHost(),
                mNewVersionInfo.getUrl()));
    }
}
