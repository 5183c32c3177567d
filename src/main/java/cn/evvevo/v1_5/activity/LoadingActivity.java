/*
 * Splash screen that decides where the app opens and how long the start picture stays on screen.
 * onCreate dispatches two requests, home data and start picture, and queues low-priority
 * background tasks. Each response, failure, download broadcast or timeout calls fillData, which
 * proceeds only once both requests have finished and the picture has either loaded or timed out.
 * It then either shows the picture for three seconds and navigates, or shows a skip button with a
 * countdown. Navigation goes to the live player in a new task when the first-page setting is live
 * or the start_up extra is set, and to MainActivity otherwise. All navigation runs through
 * mHandler on the main thread and is held back while the activity is paused.
 */
package cn.evvevo.v1_5.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.StartPic;
import cn.evvevo.v1_5.request.GainStartPictureRequest;
import cn.evvevo.v1_5.request.HomeDataRequest;
import cn.evvevo.v1_5.result.GainStartPictureResult;
import cn.evvevo.v1_5.result.HomeDataResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.task.BackgroundSettingTask;
import cn.evvevo.v1_5.task.CheckAppInstallTask;
import cn.evvevo.v1_5.task.CleanLoadingCacheDirTsk;
import cn.evvevo.v1_5.task.PicDownloadTask;
import cn.evvevo.v1_5.util.BitmapUtils;
import cn.evvevo.v1_5.util.ChannelMgr;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.widget.FlowView;
import cn.evvevo.v1_5.widget.PicassoFrameLayout;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.filecache.FileCacheUtils;
import com.velbeno.clientcommon.key.KeyService;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak") public class LoadingActivity extends BaseActivity {

    private static final String TAG = "LoadingActivity";

    /** 加载完毕 */
    private static final int MSG_LOAD_LIST_FINISH = 1;
    /**
     * MSG_DELAY_SKIP drives the one-second skip countdown. MSG_FILL_DATA lets the timeout timer
     * thread reach fillData on the main thread.
     */
    private static final int MSG_DELAY_SKIP = 2;
    private static final int MSG_FILL_DATA = 3;

    /**
     * Start-picture types as stored under "start_pic_type". Type 1 makes the user see the skip
     * countdown.
     */
    private static final int LOADING_PICTURE_TYPE_GENERAL = 0;
    private static final int LOADING_PICTURE_TYPE_ACTIVITIE = 1;

    /**
     * How long the picture stays on screen before automatic navigation when no skip button is
     * shown.
     */
    private static final long SHOW_POSTER_TIME = 3 * 1000;
    /**
     * Delay after a picture download starts before fillData is allowed to proceed without the
     * picture.
     */
    private static final long TIMEOUT_LOADING_POSTER = 5000;

    private static final int GAIN_START_PIC_URL_TASK_ID = RequestIdGenFactory.gen();
    private static final int GET_HOME_DATA_TASK_ID = RequestIdGenFactory.gen();

    private PicassoFrameLayout startPicture;

    private StartPic startPic;

    private HomeData homeData;

    /**
     * This id is generated per instance, not per class, and is handed to PicDownloadTask.
     */
    private int TASK_LOAD_POSTER = RequestIdGenFactory.gen();

    private App appliction;
    private LoadingPicDownloadReceiver receiver;
    private FlowView mFlowView;
    private StyledTextView skipBtn;
    private Timer loadingTimeOutTimer;

    private boolean activityAffirm = false;
    /**
     * Starts true, so when no download is needed the picture condition in fillData already holds.
     */
    private boolean loadPosterSussess = true;
    private boolean loadPosterTimeout;
    private boolean isNeeDDownload;
    private boolean isNetworkError = false;
    private boolean mPaused = false;
    /**
     * getHomeData and getPosterData are set on both success and failure, so a failed request does
     * not block navigation.
     */
    private boolean getHomeData;
    private boolean getPosterData;
    protected static final int APP_FIRST_PAGE_LIVE = 1;
    private int appFirstPage = 0;
    /**
     * Trace: the first tick decrements 15 to 14 and shows "(14)", and one tick follows each
     * second. The tick that reaches -1 navigates, about 15 seconds after the first. onPause keeps
     * the current value, so the count resumes from it.
     */
    private int countdown = 15;
    private String channelId;
    private String categoryId;
    private boolean isStartUp;
    /**
     * Created on the main thread during field initialisation, so everything posted here, including
     * the timer's message, runs on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_LIST_FINISH:
                    Log.d(TAG, "MSG_LOAD_LIST_FINISH");
                    // A finish message that arrives while paused is dropped rather than re-queued.
                    // onResume's fillData schedules a new one.
                    if (!mPaused) {
                        if ((appFirstPage == APP_FIRST_PAGE_LIVE) || isStartUp) {
                            startLiveMediaNewTask(mContext, categoryId, channelId);
                        } else {
                            startMainActivity();
                        }
                    }
                    break;

                case MSG_DELAY_SKIP:
                    countdown--;
                    // The tick that brings the count below zero navigates exactly like a finished
                    // load and stops the countdown.
                    if (countdown < 0) {
                        mHandler.removeMessages(MSG_DELAY_SKIP);
                        if ((appFirstPage == APP_FIRST_PAGE_LIVE) || isStartUp) {
                            startLiveMediaNewTask(mContext, categoryId, channelId);
                        } else {
                            startMainActivity();
                        }
                        return;
                    }
                    skipBtn.setText(getResources().getString(R.string.skip) + " (" + countdown + ")");
                    mHandler.sendEmptyMessageDelayed(MSG_DELAY_SKIP, 1000);
                    break;

                case MSG_FILL_DATA:
                    refreshStartImg();
                    fillData();
                    break;

                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the screen on while the splash is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.home_start_layout);
        initService();
        registerReceiver();

        // The preferences are read before the requests go out. The two requests can finish in
        // either order, because fillData waits for both.
        initExtraData();
        getHomeData();
        getPosterData();
        initUmengStat();
        // These tasks run independently of the splash flow and are not awaited.
        TaskService.runInLow(mContext, new BackgroundSettingTask(mContext));
        TaskService.runInLow(mContext, new CleanLoadingCacheDirTsk(mContext));
        TaskService.runInLow(mContext, new CheckAppInstallTask());
    }

    @Override protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        mPaused = false;
        // On the first resume the responses are usually not in yet, so this returns without
        // acting. After a pause it restarts the pending delay or countdown.
        fillData();
    }

    @Override protected void onPause() {

        super.onPause();
        mPaused = true;
        // Stops the countdown so that it cannot navigate while the activity is in the background.
        mHandler.removeMessages(MSG_DELAY_SKIP);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override protected void onDestroy() {

        // Pending navigation and the timeout timer are cancelled, so neither fires against a
        // destroyed activity.
        mHandler.removeMessages(MSG_LOAD_LIST_FINISH);
        mHandler.removeMessages(MSG_DELAY_SKIP);
        if (loadingTimeOutTimer != null) {
            loadingTimeOutTimer.cancel();
        }
        // The background is removed and the view is nulled. refreshStartImg checks for the null
        // view in case it is called late.
        startPicture.setBackgroundResource(0);
        startPicture = null;
        if (null != homeData) {
            homeData.cleanCacheData();
            homeData = null;
        }
        unregisterReceiver(receiver);
        // The reference is cleared only if the application still points to this instance.
        if (appliction.loadingActivity == this) {
            appliction.loadingActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the key service against the current HTTP host.
     */
    private void initService() {
        // 初始化KeyService
        KeyService.runIntentService(this, HttpUtils.getHost());
    }

    /**
     * 初始化额外数据
     */
    private void initExtraData() {
        /** 配置相关数据 */
        appFirstPage = PlaySettingActivity.getAppStartSettingIndex();
        // A live start uses the last played channel and category, or the defaults from Constants
        // when there is no history.
        Log.d(TAG, "appFirstPage:" + appFirstPage);

        /** 上次播放直播频道的ID */
        channelId = (String) Prefs.getInstance(this).get(Prefs.TYPE_STRING,
            "live_meida_history_channel_id", Constants.DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_ID);

        /** 上次播放直播频道的分类ID */
        categoryId = (String) Prefs.getInstance(this).get(Prefs.TYPE_STRING,
            "live_meida_history_category_id", Constants.DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_CATEGORY_ID);

        /** 启动参数 start_up */
        isStartUp = getIntent().getBooleanExtra("start_up", false);
    }

    @Override protected void initUI() {

        super.initUI();
        // The application holds this instance until onDestroy clears it.
        appliction = (App) getApplication();
        appliction.loadingActivity = this;
        startPicture = (PicassoFrameLayout) findViewById(R.id.root_view);
        if (ChannelMgr.isHuangchenChannel(mContext))
            startPicture.setBackgroundDrawable(BitmapUtils.loadBitmap(mContext,
                R.drawable.home_start_bg_huangchen));
        else
            startPicture.setBackgroundDrawable(BitmapUtils.loadBitmap(mContext,
                R.drawable.home_start_bg));

        skipBtn = (StyledTextView) findViewById(R.id.skip_btn);
        mFlowView = (FlowView) findViewById(R.id.flow_view);

        initUserEvent();
    }

    private void initUserEvent() {

        skipBtn.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                Log.d(TAG, "skipBtn onClick..");
                // Skipping navigates at once and stops the countdown. Saving activity_affirm as
                // true shows later launches the timed picture instead, until changeActivityAffirm
                // resets the flag.
                mHandler.sendEmptyMessage(MSG_LOAD_LIST_FINISH);
                mHandler.removeMessages(MSG_DELAY_SKIP);
                Prefs.getInstance(mContext).save(Prefs.TYPE_BOOLEAN, "activity_affirm", true);
            }
        });
        // moveTo needs the button's real size, so it waits for a layout in which the width is
        // above zero. It then removes the listener, so it runs only once.
        skipBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override public void onGlobalLayout() {

                if (skipBtn.getWidth() > 0) {
                    skipBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mFlowView.moveTo(skipBtn, 1F);
                }
            }
        });
    }

    private void getPosterData() {

        Log.d(TAG, "@load poster data start");
        GainStartPictureRequest request =
            new GainStartPictureRequest(this, new GainStartPictureResult(this));
        HttpTask tsk =
            new HttpTask(this, request, LoadingActivity.this, GAIN_START_PIC_URL_TASK_ID);
        mTaskDispatcher.dispatch(tsk);
    }

    private void getHomeData() {

        Log.d(TAG, "@loadHomeData start");
        HomeDataRequest request = new HomeDataRequest(this, new HomeDataResult(this));
        HttpTask task = new HttpTask(this, request, GET_HOME_DATA_TASK_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    @Override protected void fillData() {

        // While paused, no navigation is started, even when the data arrives then. onResume
        // clears the flag and runs fillData again.
        if (mPaused) {//get Data then user exit
            return;
        }
        // Proceeds only after both requests have finished and the picture has loaded or timed out.
        // The single | on booleans gives the same result as ||. Example: while a download is
        // pending and the timer has not fired, both flags are false and nothing happens.
        if (getHomeData && getPosterData && (loadPosterSussess | loadPosterTimeout)) {
            if (null != startPic) {
                // A stored type that differs from the new one rewrites activity_affirm. For
                // example, general (0) changing to activity (1) sets the flag to false, which
                // brings up the skip countdown.
                int oldType =
                    (Integer) Prefs.getInstance(mContext).get(Prefs.TYPE_INT,
                        "start_pic_type", LOADING_PICTURE_TYPE_GENERAL);
                if (oldType != startPic.type) {
                    changeActivityAffirm(startPic.type);
                    Prefs.getInstance(mContext).save(Prefs.TYPE_INT, "start_pic_type",
                        startPic.type);
                }
            }
            // Defaults to true, so a first launch with nothing stored uses the timed picture.
            activityAffirm =
                (Boolean) Prefs.getInstance(this).get(Prefs.TYPE_BOOLEAN,
                    "activity_affirm", true);
            Log.d(TAG, "activityAffirm:" + activityAffirm);
            if (activityAffirm) {
                skipBtn.setVisibility(View.GONE);
                // fillData can run many times. Removing any queued message first keeps a single
                // three-second navigation pending instead of several.
                mHandler.removeMessages(MSG_LOAD_LIST_FINISH);
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_LIST_FINISH, SHOW_POSTER_TIME);
            } else {
                skipBtn.setVisibility(View.VISIBLE);
                skipBtn.requestFocus();
                // The check stops a second countdown from being started alongside a running one.
                if (!mHandler.hasMessages(MSG_DELAY_SKIP)) {
                    mHandler.sendEmptyMessage(MSG_DELAY_SKIP);
                }
            }
        }

    }

    @Override public void onRequestSuccess(int id, BaseResult result) {

        if (GAIN_START_PIC_URL_TASK_ID == id) {
            Log.d(TAG, "@loadPicData end");
            getPosterData = true;
            GainStartPictureResult mResult = (GainStartPictureResult) result;
            startPic = mResult.getStartPic();
            isNeeDDownload = mResult.isNeeDownload();
            // With no picture, or one that needs no download, the flow falls through and shows any
            // cached image.
            if (null != startPic) {
                String path = startPic.picUrl;
                // The download branch closes the gate by clearing loadPosterSussess and resets the
                // skip flag for the picture's type. It saves the URL that refreshStartImg later
                // reads, starts the download and arms the timeout. It returns without calling
                // fillData, because the download broadcast or the timer continues the flow.
                if (isNeeDDownload) {
                    loadPosterSussess = false;
                    changeActivityAffirm(startPic.type);
                    Prefs.getInstance(this).save(Prefs.TYPE_STRING, "item_start_pic_url",
                        path);
                    String url =
                        CommonUtils.fixImageRequestUrl("media.example", HttpUtils.getImageIp(), path);
                    TaskService.runImmediately(mContext, new PicDownloadTask(url, TASK_LOAD_POSTER, "bg_pic_cache"));
                    this.checkLoadingPosterTiemOut();
                    return;
                }
            }
            loadPosterSussess = true;
            refreshStartImg();
            fillData();

        } else if (GET_HOME_DATA_TASK_ID == id) {
            Log.d(TAG, "@loadHomeData end");
            getHomeData = true;
            HomeDataResult homeDataResult = (HomeDataResult) result;
            homeData = homeDataResult.getData();
            fillData();
        }
    }

    @Override public void onRequestCancel(int id) {

    }

    /**
     * A picture failure still marks the picture step as done, and loadPosterSussess keeps its
     * current value. A home-data failure leaves homeData null and records the error, which is
     * passed on to MainActivity.
     */
    @Override public void onRequestFail(int id, BaseResult result) {

        Log.d(TAG, "onRequestFail.." + id + " reason:" + result);
        if (id == GAIN_START_PIC_URL_TASK_ID) {
            getPosterData = true;
            refreshStartImg();
        } else if (id == GET_HOME_DATA_TASK_ID) {
            isNetworkError = true;
            getHomeData = true;
        }
        fillData();
    }

    @Override protected void getData() {
    }

    /**
     * 启动主页面
     */
    private void startMainActivity() {

        Log.d(TAG, "@startMainActivity..");

        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MainActivity.class);
        // homeData may be null here if its request failed, and the network-error flag tells
        // MainActivity about it.
        bundle.putParcelable("home_data", homeData);
        bundle.putBoolean("home_data_network_err", this.isNetworkError);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 在新任务中启动直播播放页面
     */
    public void startLiveMediaNewTask(Context mCtx, String categoryId, String channelId) {

        // Category and channel extras are added only when non-null. FLAG_ACTIVITY_NEW_TASK lets
        // this start from any Context passed in.
        final Intent intent = new Intent(mCtx, LiveMediaPlayerActivity.class);
        if (null != categoryId) {
            intent.putExtra("categoryId", categoryId);
        }
        if (null != channelId) {
            intent.putExtra("channelId", channelId);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_data", homeData);
        bundle.putBoolean("live_form_start_activity", true);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCtx.startActivity(intent);
        Log.i(TAG, "startLiveMediaNewTask categoryId:" + categoryId + " channeld:" + channelId);
    }

    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notify_file_cache");

        receiver = new LoadingPicDownloadReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Each broadcast with this action is handled as the picture download finishing; the intent's
     * contents are not read. The timer is cancelled so that the timeout does not fire later.
     */
    private class LoadingPicDownloadReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context mCtx, Intent intent) {

            if (loadingTimeOutTimer != null) {
                loadingTimeOutTimer.cancel();
            }
            loadPosterSussess = true;
            refreshStartImg();
            fillData();
        }
    }

    /**
     * 刷新开屏图片
     *
     */
    private void refreshStartImg() {

        // Reads the URL saved when a download was started and maps it to its file in
        // "bg_pic_cache".
        String path =
            (String) Prefs.getInstance(this).get(Prefs.TYPE_STRING, "item_start_pic_url",
                null);
        String savePath = "";
        if (path != null) {
            savePath =
                FileCacheUtils.getCacheFilePath(mContext, "bg_pic_cache",
                    path);
        }
        Log.d(TAG, "refreshStartImg PATH:" + savePath);
        // Loads only when the path passes CommonUtils.isStringInvalid and the view still exists.
        if (!CommonUtils.isStringInvalid(savePath) && startPicture != null) {
            mPicasso.load(new File(savePath)).into(startPicture);
        }
    }

    public void checkLoadingPosterTiemOut() {

        // The task runs on the timer's thread, so it only sets the flag and posts MSG_FILL_DATA.
        // The handler does the UI work, and the timer cancels itself after one run.
        loadingTimeOutTimer = new Timer();
        loadingTimeOutTimer.schedule(new TimerTask() {

            @Override public void run() {

                Log.d(TAG, "load poster timeout!");
                loadPosterTimeout = true;
                mHandler.sendEmptyMessage(MSG_FILL_DATA);
                loadingTimeOutTimer.cancel();
            }
        }, TIMEOUT_LOADING_POSTER);
    }

    private void changeActivityAffirm(int type) {

        Log.d(TAG, "changeActivityAffirm:" + type);
        // Type 1 stores false, which gives the skip countdown. Every other type stores true, which
        // gives the timed picture.
        if (type == LOADING_PICTURE_TYPE_ACTIVITIE) {
            Prefs.getInstance(this).save(Prefs.TYPE_BOOLEAN, "activity_affirm", false);
        } else {
            Prefs.getInstance(this).save(Prefs.TYPE_BOOLEAN, "activity_affirm", true);
        }
    }

    private void initUmengStat() {
        // Automatic activity duration tracking is turned off. Pages are reported by hand with
        // onPageStart and onPageEnd in onResume and onPause.
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.openActivityDurationTrack(false);

    }

}
