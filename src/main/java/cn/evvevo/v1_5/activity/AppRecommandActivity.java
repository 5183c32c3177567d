/*
 * Shows a server-provided list of recommended apps in a grid and lets the user open, install or
 * download each one. onCreate dispatches an HTTP request, and onRequestSuccess keeps only
 * phone-type apps. fillData then works out each app's install and download state before handing
 * the shared mAppList to the adapter. Between onStart and onStop the activity holds a
 * package-change receiver and a binding to AppDownloadService, whose callbacks update single grid
 * items. A tap on an app that is not installed needs a login token, so a pending position is saved
 * and replayed after login or once the service connects.
 */
package cn.evvevo.v1_5.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.AppGroupAdapter;
import cn.evvevo.v1_5.bean.RecommandAppGather;
import cn.evvevo.v1_5.bean.RecommandAppInfo;
import cn.evvevo.v1_5.dialog.PointDialogFragment;
import cn.evvevo.v1_5.dialog.UserLoginDialogFragment;
import cn.evvevo.v1_5.request.RecommandAppRequest;
import cn.evvevo.v1_5.result.RecommandAppResult;
import cn.evvevo.v1_5.service.AppDownloadService;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.util.WeakReferenceHandler;
import cn.evvevo.v1_5.widget.AppItemView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.download.DownloadCallback;
import com.velbeno.clientcommon.download.DownloadUtils;
import com.velbeno.clientcommon.log.FormatDebuger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the weak handler's callback, the grid's item listener, the download
 * service's callback and the title's click listener, so all of them read and write the same
 * mAppList and mPosition.
 */
public class AppRecommandActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback,
        AdapterView.OnItemClickListener, DownloadCallback, View.OnClickListener {

    private static final String TAG = "AppRecommandActivity";

    private static final FormatDebuger D = new FormatDebuger(TAG);

    /**
     * Id from the shared generator; onRequestSuccess ignores any result whose id differs from this
     * one.
     */
    private static final int TASK_REQUEST_RECOMMAND_APP = RequestIdGenFactory.gen();

    private static final int REQUEST_CODE_LOGIN_ACTIVITY = 0;

    private static final int MSG_PERFORM_RECOMMAND_APP_LIST = 1;

    private Toast mToast = null;

    private TextView mTvMainTitle = null;

    private TextView mTvPageSize = null;

    private GridView mGridView = null;

    /**
     * The single list instance shared with the adapter and read by every lookup; later code
     * refills it in place and never reassigns it.
     */
    private List<RecommandAppInfo> mAppList = new ArrayList<RecommandAppInfo>();

    private AppGroupAdapter mAdapter = null;

    private AppDownloadService mDownloadService = null;

    /**
     * Grid position whose click waits for login or for the service connection; -1 means nothing is
     * pending.
     */
    private int mPosition = -1;

    /**
     * Time of the login dialog's OK tap; performLoginActivityResult accepts a login result only
     * within 300000 ms (five minutes) of it.
     */
    private long mDialogTime = 0;

    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    private BroadcastReceiver mAppReceiver = new BroadcastReceiver() {

        // The data string has the form "package:<name>"; it is lowercased first, so
        // "package:Com.Example" becomes "com.example". Matching later uses equalsIgnoreCase, so
        // the lowercasing does not lose matches.
        private String packageName(Intent i) {
            String dataString = i.getDataString();
            if (CommonUtils.isStringInvalid(dataString))
                return null;
            return dataString.toLowerCase().replaceAll("^package:", "");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    || action.equals(Intent.ACTION_PACKAGE_REMOVED)
                    || action.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)
                    || action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                // Any pending refresh is removed before a new one is posted 500 ms ahead, so a
                // burst of broadcasts, such as removed then added during a replace, triggers one
                // status refresh.
                mHandler.removeMessages(MSG_PERFORM_RECOMMAND_APP_LIST);
                mHandler.sendEmptyMessageDelayed(MSG_PERFORM_RECOMMAND_APP_LIST, 500);
            }

            // Only an add also cleans up that app's downloaded APK; the other actions just refresh
            // state.
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                handlePackageAdd(packageName(intent));
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        // Runs 500 ms after the last package broadcast: it recomputes install and download state
        // for every app and pushes the list to the adapter.
        if (MSG_PERFORM_RECOMMAND_APP_LIST == msg.what) {
            performAppStatus(mAppList);
            mAdapter.updateList(mAppList);
        }
    }

    /**
     * After an app from the list is installed, its item is shown with download status 2 and its
     * downloaded file is deleted. A toast reports the size in megabytes, for example 5242880 bytes
     * gives "5.00M".
     */
    private void handlePackageAdd(String packageName) {
        if (!CommonUtils.isStringInvalid(packageName)) {
            RecommandAppInfo app = findAppFromPackageName(mAppList, packageName);
            if (app != null) {
                File f = DownloadUtils.getDownloadFileByUrl(this, app.getAppUrl());
                if (null != f) {
                    long len = f.length();
                    // The file length and the stored total go through updateDownloadView, which
                    // records sizes only when the total is above zero.
                    updateDownloadView(2, app.getAppUrl(), len, app.getDownloadTotalSize());
                    // 删除已安装文件
                    if (f.delete()) {
                        String tx = getString(R.string.app_download_delete_file_success);
                        String txsize = String.format("%.2fM", len / 1024f / 1024f);
                        mToast.setText(tx + txsize);
                        mToast.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_recommand_app);
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver and the service binding are created here and released in onStop, so they
        // exist only while the activity is visible.
        registerAppReceiver();
        bindService(new Intent(this, AppDownloadService.class), mConnection,
                BIND_AUTO_CREATE);
    }

    private void registerAppReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme or none of them
        // would match.
        filter.addDataScheme("package");
        registerReceiver(mAppReceiver, filter);
    }

    @Override
    public void onStop() {
        // 注销监听应用安装卸载状态广播接收器
        unregisterReceiver(mAppReceiver);
        // 下载服务解除绑定
        if (mDownloadService != null) {
            // The callback is unregistered before the reference is cleared, so the service stops
            // calling into this activity once it is stopped.
            mDownloadService.unregisterDownloadCallback(this);
            mDownloadService = null;
        }
        unbindService(mConnection);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mAppList.clear();
        super.onDestroy();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        mTvMainTitle = (TextView) findViewById(R.id.main_title);
        mTvMainTitle.setText(R.string.apk_recommand);
        mTvMainTitle.setOnClickListener(this);

        mTvPageSize = (TextView) findViewById(R.id.sub_title);
        mTvPageSize.setVisibility(View.INVISIBLE);
        mTvPageSize.setGravity(Gravity.CENTER);
        // The minimum width keeps the count label from resizing as the digit count changes.
        mTvPageSize.setMinWidth((int) getResources().getDimension(
                R.dimen.minwidth_redommand_app_title_pagesize));

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mGridView = (GridView) findViewById(R.id.gridview_recommand_app);
        // The adapter gets the same list object that onRequestSuccess later refills.
        mAdapter = new AppGroupAdapter(mAppList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_title:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        if (result == null) {
            // A null result is reported as an error, whatever the task id.
            notifyError();
        } else {
            if (TASK_REQUEST_RECOMMAND_APP == id) {
                RecommandAppGather gather = ((RecommandAppResult) result).getGather();
                List<RecommandAppInfo> applist = gather.getApplist();
                // Both an empty server list and a list with nothing left after filtering end in
                // notifyNoContent, and the first case leaves the previous mAppList untouched.
                if (applist == null || applist.size() < 1) {
                    notifyNoContent();
                } else {
                    mAppList.clear();
                    mAppList.addAll(filterTv(applist));
                    if (mAppList.size() < 1) {
                        notifyNoContent();
                    } else {
                        fillData();
                    }
                }
            }
        }
    }

    /**
     * Builds a new list that keeps only APK_TYPE_PHONE entries in their original order. tvCount
     * only numbers the dropped entries in the warning log.
     */
    private List<RecommandAppInfo> filterTv(List<RecommandAppInfo> applist) {
        List<RecommandAppInfo> ret = new ArrayList<RecommandAppInfo>();
        for (int i = 0, tvCount = 0; i < applist.size(); i++) {
            RecommandAppInfo app = applist.get(i);
            // 过滤掉TV类型的应用
            if (RecommandAppInfo.APK_TYPE_PHONE == app.getApkType()) {
                ret.add(app);
            } else {
                Log.w(TAG, "filted TV type app[" + (tvCount++) + "]: "
                        + CommonUtils.dumpObject(app));
            }
        }
        return ret;
    }

    @Override
    public void onRequestCancel(int id) {

    }

    @Override
    protected void getData() {
        // The result object is passed into the request, and onRequestSuccess later casts the
        // returned BaseResult back to RecommandAppResult.
        RecommandAppResult result = new RecommandAppResult(mContext);
        RecommandAppRequest request = new RecommandAppRequest(mContext, result);
        HttpTask task = new HttpTask(mContext, request, this, TASK_REQUEST_RECOMMAND_APP);
        mTaskDispatcher.dispatch(task);
        // The progress bar is shown as the request is dispatched.
        mLoadingPb.setVisibility(View.VISIBLE);
    }

    @Override
    protected void fillData() {
        super.fillData();
        // Status is computed before the adapter gets the list, so the first drawing already shows
        // installed, upgrade and download state.
        performAppStatus(mAppList);
        // Shows the total number of apps.
        setPageSize(0, mAppList.size());
        mAdapter.updateList(mAppList);
        mAdapter.notifyDataSetChanged();
    }

    private void performAppStatus(List<RecommandAppInfo> applist) {
        for (int i = 0; i < applist.size(); i++) {
            RecommandAppInfo app = applist.get(i);
            refreshInstallStatus(app);
            refreshDownloadStatus(app);
        }
    }

    private void refreshInstallStatus(RecommandAppInfo app) {
        // A negative version code from Utils.getVersionCode is treated as not installed. Otherwise
        // the server's code decides: server 12 against installed 10 gives UPGRADE, while equal or
        // lower gives INSTALLED.
        int versioncode = Utils.getVersionCode(app.getPkName(), this);
        if (versioncode < 0) {
            app.setAppStatus(RecommandAppInfo.AppStatus.UNINSTALL);
        } else {
            if (app.getVersionCode() - versioncode > 0) {
                app.setAppStatus(RecommandAppInfo.AppStatus.UPGRADE);
            } else {
                app.setAppStatus(RecommandAppInfo.AppStatus.INSTALLED);
            }
        }
    }

    private void refreshDownloadStatus(RecommandAppInfo app) {
        // Installed apps keep whatever download fields they had, since only uninstalled or
        // upgradable apps can be downloaded.
        if (RecommandAppInfo.AppStatus.INSTALLED != app.getAppStatus()) {
            File file = DownloadUtils.getDownloadFileByUrl(this, app.getAppUrl());
            if (file == null) { // 如果文件不存在
                app.setDownloadStatus(0);
            } else {
                // A partial file records its length as progress. For example, appSize 1000 with a
                // 400-byte file sets downloadSize to 400.
                if (file.length() < app.getAppSize()) {
                    app.setDownloadSize(file.length());
                }
                // Status 2 needs both the full length and a matching MD5. Any other file gets
                // status 3 only while the bound service reports that URL as downloading; otherwise
                // the earlier status stays. When the service is not bound yet, this branch never
                // sets 3.
                if (file.length() == app.getAppSize()
                        && TextUtils.equals(MD5Utils.getFileMD5(file), app.getMd5())) {
                    app.setDownloadStatus(2);
                } else {
                    if (mDownloadService != null
                            && mDownloadService.isOnDownload(app.getAppUrl())) {
                        app.setDownloadStatus(3);
                    }
                }
            }
        }
    }

    private void updateDownloadView(int downloadStatus, String downloadUrl, long size, long total) {
        // The app is found by URL, not by position, because download callbacks identify work by
        // URL alone.
        RecommandAppInfo app = findAppFromDownloadUrl(mAppList, downloadUrl);
        if (app != null) {
            app.setDownloadStatus(downloadStatus);
            // Callers pass total 0 for state-only changes, so the progress from earlier calls is
            // kept.
            if (total > 0) {
                app.setDownloadSize(size);
                app.setDownloadTotalSize(total);
            }

            // Only the child views now on screen are redrawn. Every child is cast to AppItemView,
            // and a child must match both the package-name tag and the URL tag. Items off screen
            // show the new state when the adapter binds them again.
            int count = mGridView.getChildCount();
            for (int i = 0; i < count; i++) {
                AppItemView itemView = (AppItemView)mGridView.getChildAt(i);
                String pkname = (String) itemView.getTag(R.integer.package_name);
                String url = (String) itemView.getTag(R.integer.app_url);
                if (TextUtils.equals(pkname, app.getPkName())
                        && TextUtils.equals(url, downloadUrl)) {
                    itemView.updateDownload(app);
                }
            }
        }
    }

    private RecommandAppInfo findAppFromPackageName(List<RecommandAppInfo> list, String packageName) {
        for (int i = 0; i < list.size(); i++) {
            String pkname = list.get(i).getPkName();
            if (!CommonUtils.isStringInvalid(pkname) && pkname.equalsIgnoreCase(packageName)) {
                return list.get(i);
            }
        }
        return null;
    }

    private RecommandAppInfo findAppFromDownloadUrl(List<RecommandAppInfo> appList,
            String downloadUrl) {
        if (!CommonUtils.isStringInvalid(downloadUrl)) {
            for (RecommandAppInfo a : appList) {
                if (TextUtils.equals(downloadUrl, a.getAppUrl())) {
                    return a;
                }
            }
        } else {
            Log.e(TAG, "findAppFromDownloadUrl, invalid value download url: " + downloadUrl);
        }
        return null;
    }

    private void setPageSize(int position, int total) {
        if (total < 1) {
            if (View.INVISIBLE != mTvPageSize.getVisibility()) {
                mTvPageSize.setVisibility(View.INVISIBLE);
            }
        } else {
            // Builds a text like "共12个". The start index is the position after '共' (1) and len is
            // the digit count (2), so only the number gets the highlight color.
            String title = "共" + String.valueOf(total) + "个";
            int start = title.indexOf('共') + 1;
            int len = String.valueOf(total).length();
            SpannableStringBuilder span = CommonUtils.genHightlightText(title, start, len,
                    getResources().getColor(R.color.recommand_app_pagesize_highlight));
            mTvPageSize.setText(span);
            if (mTvPageSize.getVisibility() != View.VISIBLE) {
                mTvPageSize.setVisibility(View.VISIBLE);
                // The layout is requested only when the label goes from hidden to visible.
                mTvPageSize.requestLayout();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        performAppClick(position);
    }

    private void performAppClick(int position) {
        if (!isValidPosition(position)) {
            Log.w(TAG, "app click. invalid position: " + position);
        } else {
            RecommandAppInfo app = mAppList.get(position);
            // An installed app is simply launched; every other state goes on to install or
            // download.
            if (RecommandAppInfo.AppStatus.INSTALLED == app.getAppStatus()) {
                safeStartActivity(app);
            } else {
                // A download with status 2 installs the existing file directly and skips the login
                // check; if the file is gone, the code falls through to the login and download
                // path.
                if (2 == app.getDownloadStatus()) {
                    File apkFile = DownloadUtils.getDownloadFileByUrl(this, app.getAppUrl());
                    if (apkFile != null) { // 如果文件存在
                        CommonUtils.installApk(this, apkFile);
                        return;
                    }
                }
                if (!TokenUtils.hasToken(this)) {
                    // The position is stored so the click can be replayed after login, from
                    // performLoginActivityResult or from onServiceConnected.
                    mPosition = position;
                    String content = getResources().getString(
                            R.string.app_recommend_login_content);
                    showReminderLoginDialog(content);
                } else {
                    download(position);
                }
            }
        }
    }

    private void showReminderLoginDialog(String content) {
        UserLoginDialogFragment f = (UserLoginDialogFragment) UserLoginDialogFragment
                .instantiate(mContext, UserLoginDialogFragment.class.getName());// 实例化一个 dialoggragment 管理类

        // Nothing is shown if instantiate returns null.
        if (f != null) {
            String title = getResources().getString(R.string.user_dlg_no_token_title_string);
            f.setTitle(title).setContent(content).setDialogType(3);
            f.setOnBtnClickListener(new PointDialogFragment.OnBtnClickListener() {

                @Override
                public void onClickOkButton(int mDialogType) {
                    // The OK time bounds how long a later login result can trigger the saved
                    // click. Cancel and back leave mPosition set.
                    mDialogTime = System.currentTimeMillis();
                    Intent it = new Intent(AppRecommandActivity.this,
                            MemberCenterActivity.class);
                    startActivityForResult(it, REQUEST_CODE_LOGIN_ACTIVITY);
                }

                @Override
                public void onClickCancelButton(int mDialogType) {

                }

                @Override
                public void onClickBackButton(int mDialogType) {

                }
            });
            f.show(getSupportFragmentManager(), "login_tip_dialog_fragment");
        }
    }

    /**
     * Checks that the position is a valid index into mAppList.
     */
    private boolean isValidPosition(int position) {
        // Valid positions run from 0 to size - 1; an empty list makes every position invalid.
        return position > -1 && position < mAppList.size();
    }

    private void download(int position) {
        if (!isValidPosition(position)) {
            Log.w(TAG, "download invalid position: " + position);
        } else {
            RecommandAppInfo app = mAppList.get(position);
            if (mDownloadService == null) {
                Log.w(TAG, "download, service died");
            } else if (CommonUtils.isStringInvalid(app.getAppUrl())) {
                Log.w(TAG, "download app from an invalid url: " + app.getAppUrl());
            } else {
                // A second tap on an app that is already downloading only shows a toast, so the
                // same URL is never queued twice from here.
                if (mDownloadService.isOnDownload(app.getAppUrl())) {
                    mToast.setText(R.string.app_download_on_downloading);
                    mToast.show();
                } else {
                    // The service gets the MD5 and package name along with the id and point value,
                    // so it can check the file and link it to the app.
                    mDownloadService.download(app.getAppUrl(), app.getMd5(), app.getPkName(),
                            app.getAppId(), app.getPoint());
                }
            }
        }
    }

    private void safeStartActivity(RecommandAppInfo app) {
        if (app.getPkName() != null) {
            try {
                // The launch intent comes from the package manager and is checked by
                // Utils.isIntentAvailable before use. NEW_TASK is added before starting, and any
                // exception is only logged.
                Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPkName());
                if (!Utils.isIntentAvailable(this, intent)) {
                    Log.e(TAG, "start activity, intent not avalibale. package name: "
                            + app.getPkName());
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        D.debug2("onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Only the login request code is handled, and resultCode is not checked; login success is
        // judged from the token alone.
        switch (requestCode) {
        case REQUEST_CODE_LOGIN_ACTIVITY:
            performLoginActivityResult();
            break;
        default:
            break;
        }
    }

    private void performLoginActivityResult() {
        // A result arriving more than 300000 ms after the OK tap is ignored and mPosition is left
        // as it is.
        if ((System.currentTimeMillis() - mDialogTime) <= 300000L) {
            if (!TokenUtils.hasToken(this)) {
                Log.w(TAG, "onActivityResult, no login");
            } else {
                // The service may not be bound yet here, because onStop unbound it while the login
                // screen was in front. In that case mPosition is kept and onServiceConnected
                // replays the click, where performAppClick checks the token again.
                if (mDownloadService != null && isValidPosition(mPosition)) {
                    performAppClick(mPosition);
                    mPosition = -1;
                }
            }
        }
    }

    protected ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AppDownloadBinder, so this connection works only with
            // AppDownloadService's local binder.
            mDownloadService = ((AppDownloadService.AppDownloadBinder) service).getService();
            mDownloadService.registerDownloadCallback(AppRecommandActivity.this);
            // This replays a click that was waiting for the service. Clearing mPosition afterwards
            // stops a later connection from repeating it.
            if (isValidPosition(mPosition)) {
                performAppClick(mPosition);
                mPosition = -1;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }

    };

    @Override
    public void onDownloadPreStart(String downloadUrl) {
        // Callbacks are dropped while the activity is stopped; the grid is refreshed from files
        // and service state by fillData or by the package-change handler.
        if (!isStopped()) {
            updateDownloadView(3, downloadUrl, 0, 0);
        }
    }

    @Override
    public void onDownloadStart(String downloadUrl) {
        if (!isStopped()) {
            updateDownloadView(3, downloadUrl, 0, 0);
        }
    }

    @Override
    public void onDownloadProgress(String downloadUrl, long downloaded, long total) {
        // Progress, success and failure also require a bound service, because onStop clears that
        // reference after unregistering.
        if (!isStopped() && mDownloadService != null) {
            updateDownloadView(3, downloadUrl,
                    downloaded, total);
        }
    }

    @Override
    public void onDownloadSuccess(String downloadUrl, File apkFile) {
        if (!isStopped() && mDownloadService != null) {
            // The application context is used for the install, and the item is then marked with
            // status 2 without sizes, so the last recorded progress is kept.
            CommonUtils.installApk(getApplicationContext(), apkFile);
            updateDownloadView(2, downloadUrl, 0, 0);
        }
    }

    @Override
    public void onDownloadFail(String downloadUrl) {
        if (!isStopped() && mDownloadService != null) {
            // On failure the item gets status 6, and its last progress values stay.
            updateDownloadView(6, downloadUrl, 0, 0);
        }
    }

    @Override
    public void onDownloadPause(String downloadUrl) {

    }

    @Override
    public void onDownloadStop(String downloadUrl) {

    }

    @Override
    public void onDownloadDelete(String downloadUrl) {

    }

    /**
     * Returns the label, package name and version of every installed application. It returns null
     * when the package manager gives an empty or null list, or when any single package lookup
     * throws NameNotFoundException, which also discards the entries already collected.
     */
    protected List<App> getInstalledApp() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        if (apps != null && apps.size() > 0) {
            List<App> list = new ArrayList<App>();
            try {
                for (ApplicationInfo app : apps) {
                    PackageInfo pinfo = pm.getPackageInfo(app.packageName, 0);
                    App a = new App();
                    a.name = pm.getApplicationLabel(app).toString();
                    a.pkname = app.packageName;
                    a.versionCode = pinfo.versionCode;
                    a.versionName = pinfo.versionName;
                    list.add(a);
                }
                return list;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Plain holder filled only by getInstalledApp.
     */
    protected class App {
        String name = null;

        String pkname = null;

        int versionCode = 0;

        String versionName = null;
    }

    @Override
    protected void initBackground() {
        // The background view is looked up before the base initBackground runs, so the field is
        // already set when that runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

}
