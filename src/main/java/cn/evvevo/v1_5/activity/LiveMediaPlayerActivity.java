/*
 * Plays a live TV channel full screen with a MediaPlayer on a SurfaceView, with a channel menu, an
 * info overlay and a menu dialog for source, scale and decode choices. Startup fetches the menu
 * data; fillData then calls changeChannel, which posts a delayed request for the channel's
 * play-source list. A chosen source is resolved to a final URL by a second request, or for one URL
 * type by loading a page in a WebView and reading its HTML. startPlay only runs once both a URL
 * and a ready surface exist. All timers, retries and view updates go through the main-thread
 * handler mHandler, and a 15-second timer keeps moving to the next source until playback is
 * prepared.
 */
package cn.evvevo.v1_5.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.LiveMenuListData;
import cn.evvevo.v1_5.bean.PlaySourceRegularInfo;
import cn.evvevo.v1_5.callback.LiveGestureStatusListener;
import cn.evvevo.v1_5.dialog.LiveMenuDialogFragment;
import cn.evvevo.v1_5.request.GetDailyMenuDataRequest;
import cn.evvevo.v1_5.request.GetLiveMenuDataRequest;
import cn.evvevo.v1_5.request.LiveGetPlaySourceRequest;
import cn.evvevo.v1_5.request.LiveHandlePlaySourceLetvCDERequest;
import cn.evvevo.v1_5.request.LiveHandlePlaySourceRequest;
import cn.evvevo.v1_5.result.GetDailyMenuDataResult;
import cn.evvevo.v1_5.result.GetLiveMenuDataResult;
import cn.evvevo.v1_5.result.LiveGetPlaySourceResult;
import cn.evvevo.v1_5.result.LiveHandlePlaySourceResult;
import cn.evvevo.v1_5.service.LoadSoManager;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.NetworkUtil;
import cn.evvevo.v1_5.util.UiUtil;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.LiveInfoWidget;
import cn.evvevo.v1_5.widget.LiveMenuWidget;
import cn.evvevo.v1_5.widget.ProgressView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.BaseRequest;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.key.KeyUtils;
import com.velbeno.clientcommon.stat.StatAgent;

import java.util.HashMap;
import java.util.List;

/**
 * The activity itself is the listener for menu-dialog clicks, surface events, every MediaPlayer
 * callback, gestures and view clicks, so all of them read and write the same fields below.
 */
@SuppressLint("HandlerLeak")
public class LiveMediaPlayerActivity extends BaseActivity
        implements
            LiveMenuDialogFragment.OnMenuContentItemClickListener,
            SurfaceHolder.Callback,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnVideoSizeChangedListener,
            LiveGestureStatusListener.GestureStatusCallback,
            View.OnClickListener {
    private static final String TAG = "LiveMediaPlayerActivity";

    /**
     * Shortest time the loading poster stays up. If menu data arrives 2000 ms after entry,
     * fillData is posted 3000 ms later; after 6000 ms it runs at once.
     */
    private static final long POSTER_SHOW_TIME = 5000;
    private static final long DELAY_HIDE_TIME = 5000;
    /**
     * Interval of the automatic move to the next source. It repeats until onPrepared, onPause or
     * onDestroy stops it, or until a channel turns out to have fewer than two sources.
     */
    private static final long CHANGE_SOURCE_DURATION = 15000;

    /**
     * Each id is made once when the class loads. The ids tell responses apart in onRequestSuccess
     * and onRequestFail and let a stale task be cancelled before a new one of the same kind is
     * sent.
     */
    private static final int GET_MENU_DATA_LIST_TASK_ID = RequestIdGenFactory
            .gen();
    private static final int GET_PALY_SOURCE_LIST_TASK_ID = RequestIdGenFactory
            .gen();
    private static final int HANDLER_PALY_SOURCE_TASK_ID = RequestIdGenFactory
            .gen();

    /**
     * Message codes handled by mHandler below. Only the integer values matter, so each must stay
     * distinct from the others.
     */
    private static final int MSG_FILL_DATA = 1003;
    private static final int MSG_UPDATE_CLOCK = 121;
    private static final int DISMISS_ADJUST_DATA = 122;

    private static final int MSG_HIDE_LOADING = 801;
    private static final int MSG_SHOW_LOADING = 802;
    private static final int MSG_HTTP_SPEED = 900;
    private static final int MSG_RESET_FIRST_ON_BACK = 904;
    private static final int MSG_REQUEST_PALY_SOURCE = 2016;
    private static final int MSG_CHANGE_PALY_SOURCE = 2017;
    private static final int MSG_HIDE_INFO_WIDGET = 2022;
    private static final int MSG_AUTO_HIDE_MENU_WIDGET = 2027;
    private static final int MSG_AUTO_CHANGE_SOURCE = 2038;

    /**
     * Time window for the second back press. After it, MSG_RESET_FIRST_ON_BACK clears
     * isFirstOnBack again.
     */
    private static final long DELAY_BACK_TIME = 2600;

    /**
     * Same value as the platform's MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, used in onInfo to
     * hide the loading views once the first frame renders.
     */
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /**
     * Direction codes for changePlaySourceByDirection. Any other value leaves the index unchanged,
     * but it still posts a reload of the current source.
     */
    private static final int CHANGE_PALY_SOURCE_NEXT = 0;
    private static final int CHANGE_PALY_SOURCE_PREV = 1;

    private static final String DLG_SHOW_MENU_TAG = "dlg_show_live_menu_tag";

    /**
     * Debounce delay for channel and source changes. Each new change removes the pending message
     * first, so three quick key presses give one request 800 ms after the last one.
     */
    private static final long DELAY_REQUEST_TIME = 800;

    /**
     * Event kinds for userStat: a start event, or an elapsed-play-time event that also restarts
     * the play-time clock.
     */
    private static final int BEE_STAT_TYPE_START = 0;
    private static final int BEE_STAT_TYPE_PLAY_TIME = 1;

    private StyledTextView mLoadingSpeedText;
    public LiveInfoWidget infoWidget;
    public LiveMenuWidget menuWidget;
    /**
     * scaleTypePosition and encodePosition hold the menu-dialog choices and are handed back to a
     * new dialog in showMenuDialog.
     */
    public int scaleTypePosition;
    public int encodePosition;
    /**
     * playingSourcePostion indexes playSourceList and wraps around in changePlaySourceByDirection.
     * playSourceSize is the list size passed to the info widget.
     */
    public int playingSourcePostion;
    public int playSourceSize;

    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private Intent mIntent;
    /**
     * Set to LOADING whenever a source is being prepared. The network tip and the continue button
     * read it to choose between refetching the data and resuming the player.
     */
    private VideoStatus mStatus;
    private ChannelInfo playingChannelInfo;
    private String showChannelId;
    private String showCategoryId;
    private LiveMenuListData menuListData;
    // 频道列表播放源
    private List<ChannelPlaySource> playSourceList;
    /**
     * While either flag is true, left/right keys do not switch sources. isLoadingPlaysource is set
     * in updatePlaySourceList and cleared by source-list or resolve responses and failures.
     */
    private boolean isLoadingPlaysource;
    private boolean isHandlingPlaysource;
    private ChannelPlaySource nowPlaysPlaySource;
    /**
     * Source lists keyed by channel id. They are filled when a list arrives, read by
     * updatePlaySourceList to skip the request when switching back to a channel, and emptied in
     * finish.
     */
    private HashMap<String, List<ChannelPlaySource>> cachelPlaySource;
    /**
     * Final URL given to MediaPlayer.setDataSource. It comes from the resolve request, the WebView
     * page parse or the local proxy.
     */
    private String playingSource;
    private View mVideoLoading;
    private View mVideoLoadingPbLayout;
    private View mNetworkLayout;
    private StyledTextView mNetworkContent;
    private StyledTextView mNetworkContinueButton;
    private StyledTextView mNetworkBackButton;
    private View loadPosterView;
    private CustomToast mToast;
    /**
     * Armed by the first back press. A second press while it is true finishes the activity.
     */
    private boolean isFirstOnBack;
    private ChannelInfo channelDetailInfo;
    private WebView webView;
    /**
     * Start of the current play-time span for userStat. It is reset each time a play-time stat is
     * taken, even when the span was too short to report.
     */
    private long startPlayTime;
    private MobileStatusReceiver receiver;
    private MenuState mMenuState;
    private LiveGestureStatusListener mGestureStatusListener;
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mScreenWidth;
    /**
     * Loop condition of HttpSpeedThread. onPause clears it to end the thread, and onResume sets it
     * again and starts a new thread.
     */
    private boolean isGetHttpSpeed = true;
    private String subjectId;

    /** 节目单数据 **/
    private boolean isDaily;
    /**
     * The daily program list of the shown channel and the program airing now, picked in
     * updatePlaySourceList. onPrepared uses the program to seek into the stream.
     */
    private List<ChannelProgram> dailyProgramList;
    private ChannelProgram nowPlayDailyProgram;
    /**
     * True when launched through the loading screen. initUI then finishes that screen, and finish
     * returns to MainActivity instead of simply closing.
     */
    private boolean isFromLoadingAction;
    private long enterPlayerTime;
    private View mLivePropertyLayout;
    private ImageView mLivePropertyName;
    private ProgressView mLivePropertyValue;
    private boolean isPause;
    /**
     * True only between surfaceChanged and surfaceDestroyed or release. startPlay does nothing
     * while it is false.
     */
    private boolean mPlayerReady;
    /**
     * Set by changeViewScale so the next surfaceChanged only rebinds the display instead of
     * restarting playback.
     */
    private boolean changeSurfaceSize;
    /**
     * Set once fillData has run. Menu, channel and source keys and the center key are ignored
     * until then.
     */
    private boolean mMenuDataFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        mToast = new CustomToast(mContext);
        isFromLoadingAction = mIntent.getBooleanExtra("live_form_start_activity", false);
        // The same instant serves two purposes: the poster timing base for onRequestSuccess and
        // the start of the first play-time span.
        enterPlayerTime = KeyUtils.getCurrentTime(mContext);
        startPlayTime = enterPlayerTime;
        initIntentExtras();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_media);
        cachelPlaySource = new HashMap<String, List<ChannelPlaySource>>();
        // Starting in LOADING means a network-restored event before playback refetches the data
        // instead of resuming a player that does not exist yet.
        mStatus = VideoStatus.LOADING;
        userStat(BEE_STAT_TYPE_START);
        registerReceiver();
    }

    /**
     * Releases the player outright, so the next prepareMediaPlayer builds a new one. It also stops
     * the speed thread and drops pending source requests and auto-rotation, so no timer fires into
     * a paused activity.
     */
    @Override
    protected void onPause() {
        Log.d(TAG, "@onPause");
        releaseMediaPlayer();
        mToast.cancel();
        mHandler.removeMessages(MSG_CHANGE_PALY_SOURCE);
        isGetHttpSpeed = false;
        stopAutoChangePlaySource();
        mHandler.removeMessages(MSG_REQUEST_PALY_SOURCE);
        mHandler.removeMessages(MSG_CHANGE_PALY_SOURCE);
        super.onPause();
    }

    /**
     * Restarts the speed thread if onPause stopped it, then reloads the current channel. On the
     * first resume playingChannelInfo is still null, so changeChannel does nothing and fillData
     * starts playback later.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "@onResume");
        super.onResume();
        if (!isGetHttpSpeed) {
            isGetHttpSpeed = true;
            new HttpSpeedThread().start();
        }
        changeChannel(playingChannelInfo, showCategoryId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tears down the player and surface callback before the window goes away. When entered from
     * the loading screen, it relaunches MainActivity with the home_data extra carried over from
     * the launch intent.
     */
    @Override
    public void finish() {
        Log.d(TAG, "@finish");
        if (cachelPlaySource != null) {
            cachelPlaySource.clear();
        }
        release();
        mSurfaceView.getHolder().removeCallback(this);
        if (isFromLoadingAction) {
            HomeData homeData = mIntent.getParcelableExtra("home_data");
            Intent intent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("home_data", homeData);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (null != mToast)
            mToast.cancel();

        super.finish();
    }

    /**
     * Releases the player and clears the field, so a later prepareMediaPlayer builds a new player
     * and registers the listeners again.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            mMediaPlayer = null;
        }
    }

    /**
     * Stops and releases the player and the native player handled by LoadSoManager. It clears
     * mPlayerReady so startPlay stays idle until the next surfaceChanged. The field itself is left
     * set.
     */
    private void release() {
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                LoadSoManager.stopPlay();
            } catch (Exception e) {
                Log.e(TAG, "mMediaPlayer release error:" + e.getMessage());
            }
            mPlayerReady = false;
        }
    }

    /**
     * Records the last play-time span before teardown and removes the self-repeating clock,
     * menu-hide and auto-rotation messages.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "@onDestroy");
        releaseMediaPlayer();
        userStat(BEE_STAT_TYPE_PLAY_TIME);
        mHandler.removeMessages(MSG_AUTO_HIDE_MENU_WIDGET);
        stopTraceClock();
        stopAutoChangePlaySource();
        menuWidget.clearCacheData();
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void initLoadingUI() {
        mVideoLoadingPbLayout = findViewById(R.id.video_loading_pb_layout);
        mVideoLoading = mVideoLoadingPbLayout.findViewById(R.id.video_loading_progress);
        mLoadingSpeedText = (StyledTextView) mVideoLoadingPbLayout.findViewById(R.id.video_speed_text);
    }

    private void initNetworkUI() {
        mNetworkLayout = findViewById(R.id.network_tip_layout);
        mNetworkContent = (StyledTextView) mNetworkLayout.findViewById(R.id.network_tip_content);
        mNetworkContinueButton = (StyledTextView) mNetworkLayout.findViewById(R.id.continue_play_button);
        mNetworkBackButton = (StyledTextView) mNetworkLayout.findViewById(R.id.back_detail_button);
        mNetworkContinueButton.setOnClickListener(this);
        mNetworkBackButton.setOnClickListener(this);
    }

    /**
     * Reads the new channel from the intent. If menu data is already loaded it switches at once;
     * otherwise the later fillData picks up the new showChannelId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        mIntent = intent;
        initIntentExtras();
        if (menuListData != null) {
            playingChannelInfo = menuListData.getChannelInfo(showChannelId);
            changeChannel(playingChannelInfo, showCategoryId);
        }
        super.onNewIntent(intent);
    }

    /**
     * When the intent has no usable channel id, both channel and category come from the last saved
     * values in Prefs, or from the built-in defaults. A category given without a channel is then
     * overwritten. isDaily follows the resulting category.
     */
    private void initIntentExtras() {
        showChannelId = mIntent.getStringExtra("channelId");
        showCategoryId = mIntent.getStringExtra("categoryId");
        Log.d(TAG, "initPlayChannel  showCategoryId:" + showCategoryId +
                " showChannelId:" + showChannelId);
        if (CommonUtils.isStringInvalid(showChannelId)) {
            showChannelId = (String) Prefs.getInstance(mContext).get(Prefs.TYPE_STRING, "live_meida_history_channel_id", Constants.DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_ID);
            showCategoryId = (String) Prefs.getInstance(mContext).get(Prefs.TYPE_STRING, "live_meida_history_category_id", Constants.DEFAULT_LIVE_MEDIA_PLAY_CHANNEL_CATEGORY_ID);
        }
        isDaily = Utils.isDailyChannel(showCategoryId);
        Log.d(TAG, "@INIT showChannelId:" + showChannelId + " showCategoryId:" + showCategoryId);
        subjectId = mIntent.getStringExtra("live_subject_id");
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The loading screen is finished here, after this activity's views exist, and its
        // reference in App is cleared so it is not finished twice.
        if (isFromLoadingAction) {
            final App appliction = (App) getApplication();
            if (null != appliction.loadingActivity) {
                appliction.loadingActivity.finish();
                appliction.loadingActivity = null;
            }
        }
        initLoadingUI();
        initNetworkUI();
        menuWidget = (LiveMenuWidget) findViewById(R.id.live_meida_menu);
        infoWidget = (LiveInfoWidget) findViewById(R.id.live_media_info2);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_media_live);
        initWebView();
        startUpdateClock();

        mMenuState = MenuState.INIT;

        // The full screen width is kept for onSingleTap, which splits taps at one half and at 70
        // percent of it.
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mLivePropertyLayout = findViewById(R.id.live_property_tag);
        mLivePropertyName = (ImageView) findViewById(R.id.live_property_name);
        mLivePropertyValue = (ProgressView) findViewById(R.id.live_property_value);
        mGestureStatusListener = new LiveGestureStatusListener(this, this);
        mGestureDetector = new GestureDetector(this, mGestureStatusListener);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        loadPosterView = findViewById(R.id.loading_poster);
    }

    /**
     * Starts a speed thread on every call, including calls from the network tip and the continue
     * button. The daily and regular menus use different requests but share
     * GET_MENU_DATA_LIST_TASK_ID, so onRequestSuccess tells them apart by isDaily.
     */
    @Override
    protected void getData() {
        new HttpSpeedThread().start();
        Log.d(TAG, "@getData:" + isDaily);
        if (isDaily) {
            final BaseRequest request = new GetDailyMenuDataRequest(mContext,
                    new GetDailyMenuDataResult(LiveMediaPlayerActivity.this));

            final HttpTask task = new HttpTask(mContext, request, GET_MENU_DATA_LIST_TASK_ID);
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        } else {
            final BaseRequest request = new GetLiveMenuDataRequest(mContext,
                    new GetLiveMenuDataResult(mContext));

            final HttpTask task = new HttpTask(mContext, request, GET_MENU_DATA_LIST_TASK_ID);
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        }
    }

    /**
     * Handles the three request kinds in sequence: menu data starts the first channel, the source
     * list picks source 0 and sends its resolve request, and the resolved URL starts playback.
     */
    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        Log.d(TAG, "onRequestSuccess:" + id + " " + isDaily);
        if (id == GET_MENU_DATA_LIST_TASK_ID) {
            if (isDaily) {
                // Daily menus return only a channel list, so it is wrapped in a new
                // LiveMenuListData that the menu widget and updatePlaySourceList can read like the
                // regular data.
                final List<ChannelInfo> channelList = ((GetDailyMenuDataResult) result).getDailyChannels();
                menuListData = new LiveMenuListData();
                menuListData.setDailyChannels(channelList);
            } else {
                menuListData = ((GetLiveMenuDataResult) result).getData();
                if (menuListData != null) {
                    Log.d(TAG, "onRequestSuccess type list size:" + menuListData.getTypes().size() +
                            " " + menuListData.getChannels().size());
                }
            }
            if (menuListData == null) {
                notifyError();
                return;
            }
            // Keeps the poster up for at least POSTER_SHOW_TIME from entry by delaying fillData
            // through MSG_FILL_DATA for the remaining time.
            final long currentTime = KeyUtils.getCurrentTime(mContext);
            final long timeInterval = currentTime - enterPlayerTime;
            if (timeInterval >= POSTER_SHOW_TIME) {
                fillData();
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_FILL_DATA, POSTER_SHOW_TIME - timeInterval);
            }
        } else if (id == GET_PALY_SOURCE_LIST_TASK_ID) {
            isLoadingPlaysource = false;
            if (isDaily) {
                playSourceList = ((LiveGetPlaySourceResult) result).getPlaySources();
            } else {
                // Local channels take their sources from the channel info already held in the menu
                // data and ignore the response body. Other regular channels read them from the
                // channel detail in the result.
                if (Utils.isLocalChannel(showCategoryId)) {
                    if (playingChannelInfo != null) {
                        playSourceList = playingChannelInfo.getPlaySourceList();
                        Log.d(TAG, "local playSourceList:size:" + playSourceList.size());
                    }
                } else {
                    channelDetailInfo = ((LiveGetPlaySourceResult) result).getChannelDetailInfo();
                    if (channelDetailInfo != null) {
                        playSourceList = channelDetailInfo.getPlaySourceList();
                    }
                }
            }

            if (playSourceList != null && playSourceList.size() > 0) {
                playingSourcePostion = 0;
                playSourceSize = playSourceList.size();
                infoWidget.setSelectSource(playingSourcePostion, playSourceSize);
                nowPlaysPlaySource = playSourceList.get(0);
                handlePlaySource();
                // Caches the list under the playing channel's id, which changeChannel keeps equal
                // to showChannelId, the key that updatePlaySourceList looks up.
                cachelPlaySource.put(playingChannelInfo.getId(), playSourceList);
            } else {
                // With no sources nothing plays. The auto-rotation timer is still pending, and it
                // returns early on a null list or toasts and stops on an empty one.
                Log.d(TAG, "~!@playSourceList is null or size = 0");
            }
        } else if (id == HANDLER_PALY_SOURCE_TASK_ID) {
            // The resolved URL goes straight to startPlay. If the surface is not ready yet,
            // surfaceChanged starts it later with this same playingSource.
            isLoadingPlaysource = false;
            playingSource = ((LiveHandlePlaySourceResult) result).getHandledPlaySourceUrl();
            startPlay();
        }
    }

    /**
     * Moves the index with wraparound and reloads after the debounce delay. With 3 sources, PREV
     * from 0 gives 2 and NEXT from 2 gives 0. With fewer than two sources it only toasts and stops
     * auto-rotation.
     */
    public void changePlaySourceByDirection(int direction) {

        if (playSourceList == null) {
            return;
        }
        final int size = playSourceList.size();
        if (size < 2) {
            showToast(getResources().getString(R.string.channge_play_source_failed_hint));
            stopAutoChangePlaySource();
        } else {
            if (direction == CHANGE_PALY_SOURCE_PREV) {
                playingSourcePostion--;
                if (playingSourcePostion < 0) {
                    playingSourcePostion = size - 1;
                }
            } else if (direction == CHANGE_PALY_SOURCE_NEXT) {
                playingSourcePostion++;
                if (playingSourcePostion > size - 1) {
                    playingSourcePostion = 0;
                }
            }
            infoWidget.setSelectSource(playingSourcePostion, playSourceSize);
            mHandler.removeMessages(MSG_CHANGE_PALY_SOURCE);
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PALY_SOURCE, DELAY_REQUEST_TIME);
        }
    }

    /**
     * Plays the source at the given index. URL type 3 is resolved by loading its page in the
     * WebView and parsing the HTML in showSource; other types go through handlePlaySource. An
     * out-of-range index changes nothing but still shows the loading views.
     */
    private void changePlaySourceByPosition(int sourcePosition) {
        mErrorLayout.setVisibility(View.GONE);
        if (playSourceList == null || sourcePosition < 0) {
            return;
        }
        mTaskDispatcher.cancel(HANDLER_PALY_SOURCE_TASK_ID);
        mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
        mVideoLoading.setVisibility(View.VISIBLE);
        if (playSourceList != null && sourcePosition < playSourceList.size()) {
            nowPlaysPlaySource = playSourceList.get(sourcePosition);
            if (nowPlaysPlaySource.getUrlType() == 3) {
                Log.d(TAG, "type3 URL IS fengyunzhibo:" + (sourcePosition + 1));
                startFengYungPlay(nowPlaysPlaySource.getUrl());
            } else {
                handlePlaySource();
            }
            // The index is stored after dispatch, so the info widget and the next directional
            // change both start from the source just requested.
            playingSourcePostion = sourcePosition;
        }
        infoWidget.setSelectSource(playingSourcePostion, playSourceSize);

    }

    /**
     * Restarts the 15-second countdown rather than adding a second one. The handler re-posts the
     * message itself, so rotation continues until stopAutoChangePlaySource.
     */
    private void startAutoChangePlaySource() {
        mHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_CHANGE_SOURCE, CHANGE_SOURCE_DURATION);
    }

    private void stopAutoChangePlaySource() {
        mHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
    }

    /**
     * Maps menu positions 0 to 3 to original, full screen, 16:9 and 4:3; any other value falls
     * back to full screen. The resize raises surfaceChanged, and changeSurfaceSize makes that call
     * rebind the display only.
     */
    public void changeViewScale(int position) {
        changeSurfaceSize = true;
        UiUtil.MediaViewScale form = UiUtil.MediaViewScale.FULL_SCREEN;

        switch (position) {
            case 0:
                form = UiUtil.MediaViewScale.ORIGINAL;
                break;
            case 1:
                form = UiUtil.MediaViewScale.FULL_SCREEN;
                break;
            case 2:
                form = UiUtil.MediaViewScale.SIXTEEN_NINE;
                break;
            case 3:
                form = UiUtil.MediaViewScale.FOUR_THREE;
                break;
            default:
                break;
        }
        UiUtil.changeMediaViewScale(this, mMediaPlayer, mSurfaceView, form);
        scaleTypePosition = position;
    }

    /**
     * Only runs after the menu data was checked non-null in onRequestSuccess. It selects the
     * channel in the menu, starts it, and only then allows the menu keys by setting
     * mMenuDataFilled.
     */
    @Override
    protected void fillData() {
        Log.d(TAG, "@fillData:" + showCategoryId + "/" + showChannelId);
        if (menuWidget != null) {
            menuWidget.setData(showCategoryId, showChannelId, menuListData);
        }

        playingChannelInfo = menuListData.getChannelInfo(showChannelId);
        changeChannel(playingChannelInfo, showCategoryId);
        mMenuDataFilled = true;
        loadPosterView.setVisibility(View.GONE);

    }

    /**
     * Source failures only clear the busy flags, so the auto-rotation timer can try another
     * source. Other ids go to the base handler. Every failure hides the loading indicators.
     */
    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (id == GET_PALY_SOURCE_LIST_TASK_ID) {
            isLoadingPlaysource = false;
        } else if (id == HANDLER_PALY_SOURCE_TASK_ID) {
            isHandlingPlaysource = false;
            isLoadingPlaysource = false;
        } else {
            super.onRequestFail(id, result);
        }
        mLoadingPb.setVisibility(View.GONE);
        mVideoLoadingPbLayout.setVisibility(View.GONE);
        mVideoLoading.setVisibility(View.GONE);
        Log.d(TAG, "onRequestFail:" + id + " " + result);
    }

    @Override
    public void onRequestCancel(int id) {
    }

    /**
     * Back closes the menu, or needs a second press within 2600 ms to leave. Center or enter opens
     * the menu and info overlay once data is filled, and is consumed while the menu is hidden.
     * Key-up arrows change channel or source only when the menu is hidden.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(TAG, "~!@onKeyDown:" + event.getKeyCode());
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (menuWidget.isShow()) {
                        menuWidget.hide();
                    } else if (isFirstOnBack) {
                        finish();
                    } else {
                        isFirstOnBack = true;
                        showToast(getResources().getString(R.string.home_back_remend));
                        mHandler.sendEmptyMessageDelayed(MSG_RESET_FIRST_ON_BACK, DELAY_BACK_TIME);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!menuWidget.isShow()) {
                        if (mMenuDataFilled) {
                            menuWidget.show();
                            infoWidget.show();
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else if (action == KeyEvent.ACTION_UP) {
            if (mMenuDataFilled) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        onMenuKeyClicked();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (!menuWidget.isShow()) {
                            Log.d(TAG, "~!@prePlaySource");
                            menuWidget.preChannel();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (!menuWidget.isShow() && mMenuDataFilled) {
                            Log.d(TAG, "~!@nextPlaySource");
                            menuWidget.nextChannel();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (!menuWidget.isShow() && !isLoadingPlaysource && !isHandlingPlaysource) {
                            changePlaySourceByDirection(CHANGE_PALY_SOURCE_PREV);
                            startAutoChangePlaySource();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (!menuWidget.isShow() && !isLoadingPlaysource && !isHandlingPlaysource) {
                            changePlaySourceByDirection(CHANGE_PALY_SOURCE_NEXT);
                            startAutoChangePlaySource();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Cancels both in-flight source tasks, clears the source state, updates the info overlay and
     * posts the list request after the debounce delay. A null channel does nothing, which is what
     * happens on the first onResume.
     */
    public void changeChannel(ChannelInfo channelInfo, String categoryId) {
        if (channelInfo != null) {
            Log.d(TAG, "@@channgeChannel:" + channelInfo.getId() + " " + categoryId);
            mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
            mVideoLoading.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);
            mTaskDispatcher.cancel(GET_PALY_SOURCE_LIST_TASK_ID);
            mTaskDispatcher.cancel(HANDLER_PALY_SOURCE_TASK_ID);
            showChannelId = channelInfo.getId();
            showCategoryId = categoryId;
            playingChannelInfo = channelInfo;
            infoWidget.setChannel(playingChannelInfo, showCategoryId);
            clearPlayingSourceData();
            mHandler.removeMessages(MSG_REQUEST_PALY_SOURCE);
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PALY_SOURCE, DELAY_REQUEST_TIME);
            startAutoChangePlaySource();
        }
    }

    /**
     * Resets the source state so stale indices or URLs from the previous channel cannot be
     * replayed while the new list loads.
     */
    private void clearPlayingSourceData() {
        playingSource = null;
        playSourceList = null;
        playingSourcePostion = 0;
        playSourceSize = 0;
    }

    /**
     * On a cache hit it starts source 0 directly, and isLoadingPlaysource stays set until the
     * resolve response or a failure clears it. On a miss, daily channels first pick the program
     * airing now, and its ids go into the list request.
     */
    private void updatePlaySourceList() {
        isLoadingPlaysource = true;
        playingSourcePostion = 0;
        if (cachelPlaySource.containsKey(showChannelId)) {
            playSourceList = cachelPlaySource.get(showChannelId);
            if (playSourceList != null && playSourceList.size() > 0) {
                Log.d(TAG, "@cachelPlaySource:" + showChannelId + " " + playSourceList.size());
                playSourceSize = playSourceList.size();
                infoWidget.setSelectSource(0, playSourceSize);
                nowPlaysPlaySource = playSourceList.get(0);
                handlePlaySource();
            } else {
                Log.d(TAG, "~!@playSourceList is null or size = 0");
            }
        } else {
            final boolean isLocal = Utils.isLocalChannel(showCategoryId);
            String id = null;
            String channelId = null;
            if (Utils.isDailyChannel(showCategoryId)) {
                dailyProgramList = menuListData.getDailyProgramList(showChannelId);
                nowPlayDailyProgram = Utils.getNowProgram(mContext, dailyProgramList);
                if (nowPlayDailyProgram != null) {
                    id = nowPlayDailyProgram.getId();
                    channelId = nowPlayDailyProgram.getVideoId();
                }
            }
            Log.d(TAG, "@update source list id:" + id + " cate:" + showCategoryId);
            final BaseRequest request = new LiveGetPlaySourceRequest(mContext,
                    new LiveGetPlaySourceResult(mContext, showChannelId, showCategoryId, isLocal), showChannelId,
                    showCategoryId, channelId, id);

            final HttpTask task = new HttpTask(mContext, request, GET_PALY_SOURCE_LIST_TASK_ID);
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        }
        // Closes the previous channel's play-time span, so each channel switch reports its own
        // duration when it lasted over 5 seconds.
        userStat(BEE_STAT_TYPE_PLAY_TIME);
    }

    /**
     * Chooses the resolve request by URL type: the CDE type and types above the crawling type use
     * one request, and the rest use another after stopping the LoadSoManager player. Any earlier
     * resolve task is cancelled so only the newest source's URL arrives.
     */
    public void handlePlaySource() {
        if (nowPlaysPlaySource != null) {
            mStatus = VideoStatus.LOADING;
            Log.d(TAG, "@handlePlaySource:" + nowPlaysPlaySource.getUrl());
            int playType = nowPlaysPlaySource.getPlayType();
            Log.d(TAG, "@playType:" + playType);
            BaseRequest request = null;
            mTaskDispatcher.cancel(HANDLER_PALY_SOURCE_TASK_ID);
            if (nowPlaysPlaySource.getUrlType() == Constants.LIVE_TYPE_LETV_CDE || nowPlaysPlaySource.getUrlType() > Constants.LIVE_TYPE_CRAWLING) {
                request = new LiveHandlePlaySourceLetvCDERequest(mContext,
                        new LiveHandlePlaySourceResult(mContext, showCategoryId, nowPlaysPlaySource),
                        showCategoryId, nowPlaysPlaySource);
            } else {
                LoadSoManager.stopPlay();
                request = new LiveHandlePlaySourceRequest(mContext,
                        new LiveHandlePlaySourceResult(mContext, showCategoryId, nowPlaysPlaySource), showCategoryId,
                        nowPlaysPlaySource);
            }
            final HttpTask task = new HttpTask(mContext, request, HANDLER_PALY_SOURCE_TASK_ID);
            task.setCallback(this);
            mTaskDispatcher.dispatch(task);
        }
    }

    /**
     * Shows the toast at the top of the screen. It is skipped once the activity is finishing,
     * since the window is going away.
     */
    public void showToast(String showString) {
        if (null != mToast && !isFinishing()) {
            mToast.text(showString);
            mToast.setGravity(Gravity.TOP, 0, 0);
            mToast.show();
        } else {
            Log.e(TAG, "live mToast view is null!");
        }
    }

    /**
     * Restarts the 5-second hide countdown, so repeated calls keep the menu open until 5 seconds
     * after the last one.
     */
    public void autoHideMenuWidget() {
        mHandler.removeMessages(MSG_AUTO_HIDE_MENU_WIDGET);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_HIDE_MENU_WIDGET, DELAY_HIDE_TIME);
    }

    /**
     * Sends stats only when the launch intent carries a stats bundle. A start sends event type 2.
     * A play-time stat sends the span since startPlayTime only when it exceeds 5000 ms, and always
     * resets startPlayTime, so a 3-second span is dropped.
     */
    public void userStat(int type) {
        Log.d(TAG, "userStat:" + type);
        if (null != mIntent) {
            final Bundle bundle = mIntent.getBundleExtra(Constants.EXTRA_STAT_DATA);
            if (bundle != null) {
                final ArrayMap<String, String> data = new ArrayMap<String, String>();
                final String position = bundle.getString(Constants.EXTRA_BLOCK_POSITION);
                final String tabName = bundle.getString(Constants.EXTRA_TAB_NAME);
                if ("0".equals(position) && "live".equals(tabName)) {
                    // A block at position "0" on the "live" tab also switches the menu widget to
                    // daily mode, a side effect of the stats call.
                    menuWidget.setDaily(true);
                }
                data.put("position", position);
                data.put("tabName", tabName);
                data.put("areaName", bundle.getString(Constants.EXTRA_BLOCK_NAME));
                data.put("type", bundle.getString(Constants.EXTRA_BLOCK_TYPE));
                data.put("time", String.valueOf(KeyUtils.getCurrentTime(this)));
                data.put("videotype", "0");
                if (showChannelId != null) {
                    data.put("topicid", subjectId);
                    data.put("topictype", "2");
                    data.put("topicname", bundle.getString(Constants.EXTRA_BLOCK_NAME));
                }
                // String.valueOf turns a null channel id into the text "null", so the key is
                // always present.
                data.put("videoId", String.valueOf(showChannelId));
                String name = "";
                if (playingChannelInfo != null) {
                    name = playingChannelInfo.getName();
                }
                data.put("name", name);
                if (type == BEE_STAT_TYPE_START) {
                    StatAgent.onEvent(this, 2, data);
                } else if (type == BEE_STAT_TYPE_PLAY_TIME) {
                    final long currTime = KeyUtils.getCurrentTime(this);
                    final long playTime = currTime - startPlayTime;
                    if (playTime > 5000) {
                        data.put("timelength", String.valueOf(playTime));
                        StatAgent.onEvent(this, StatAgent.TYPE_VIDEO_PLAY, data);
                        Log.d(TAG, "userStat:" + "timelength" + String.valueOf(playTime));
                    }
                    startPlayTime = currTime;
                }
            }
        }
    }

    /**
     * The first tick comes after one second. The handler then re-posts itself every 60 seconds
     * until stopTraceClock removes it.
     */
    public void startUpdateClock() {
        mHandler.removeMessages(MSG_UPDATE_CLOCK);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_CLOCK), 1000);
    }

    public void stopTraceClock() {
        mHandler.removeMessages(MSG_UPDATE_CLOCK);
    }

    /**
     * Runs on the main thread, so background threads and MediaPlayer callbacks post here to touch
     * views or start playback.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_FIRST_ON_BACK:
                    removeMessages(MSG_RESET_FIRST_ON_BACK);
                    isFirstOnBack = false;
                    break;
                case MSG_UPDATE_CLOCK:
                    if (infoWidget != null) {
                        infoWidget.updateClock();
                    }
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_CLOCK), 60000);
                    break;
                // Each source change resets or creates the player first, so setDataSource in
                // startPlay works on an idle player. The isFinishing check stops late messages
                // from building a player after finish.
                case MSG_REQUEST_PALY_SOURCE:
                    if (!isFinishing()) {
                        prepareMediaPlayer();
                        updatePlaySourceList();
                    }
                    break;
                case MSG_CHANGE_PALY_SOURCE:
                    if (!isFinishing()) {
                        prepareMediaPlayer();
                        changePlaySourceByPosition(playingSourcePostion);
                    }
                    break;
                case MSG_HIDE_INFO_WIDGET:
                    infoWidget.setVisibility(View.INVISIBLE);
                    break;
                case MSG_AUTO_HIDE_MENU_WIDGET:
                    menuWidget.hide();
                    break;
                case MSG_SHOW_LOADING:
                    mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
                    mVideoLoading.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_LOADING:
                    mVideoLoadingPbLayout.setVisibility(View.GONE);
                    mVideoLoading.setVisibility(View.GONE);
                    break;
                // Re-posts itself before advancing, so rotation continues every 15 seconds until
                // the message is removed.
                case MSG_AUTO_CHANGE_SOURCE:
                    if (!isFinishing()) {
                        Message message = new Message();
                        message.what = MSG_AUTO_CHANGE_SOURCE;
                        mHandler.sendMessageDelayed(message, CHANGE_SOURCE_DURATION);
                        changePlaySourceByDirection(CHANGE_PALY_SOURCE_NEXT);
                    }
                    break;
                case MSG_FILL_DATA:
                    fillData();
                    break;
                case DISMISS_ADJUST_DATA:
                    mLivePropertyLayout.setVisibility(View.GONE);
                    break;
                case MSG_HTTP_SPEED:
                    final String speed = (String) msg.obj;
                    mLoadingSpeedText.setText(speed);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Once a second, reads the total receive speed and posts it to the handler, since the loading
     * text must be set on the main thread. The flag is checked only after a post, so one more
     * update can follow a stop.
     */
    private class HttpSpeedThread extends Thread {
        @Override
        public void run() {
            while (isGetHttpSpeed) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "HttpSpeedThread", e);
                }
                final String speed = HttpUtils.getTotalRxSpeedStr(mContext);
                final Message msg = mHandler.obtainMessage(MSG_HTTP_SPEED);
                msg.obj = speed;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Loads source pages with JavaScript on and exposes InJavaScriptLocalObj as "javacalljs". When
     * any page finishes, injected JavaScript passes document.body.innerHTML to showSource. The
     * empty FrameLayout replaces the default video-loading view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_url);
        final WebSettings webSettings = webView.getSettings();
        // 设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "javacalljs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 获取源码
                webView.loadUrl("javascript:window.javacalljs.showSource("
                        + "document.body.innerHTML);");
            }
        });
        // 设置Web视图加载提示
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                final FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }
        });
    }

    /**
     * Nothing plays directly here. The URL reaches the player only after onPageFinished hands the
     * page HTML to showSource.
     */
    private void startFengYungPlay(String url) {
        webView.loadUrl(url);
    }

    /**
     * The WebView calls showSource on one of its own threads, not the main thread. So playback is
     * started by posting to mHandler, and proxy setup runs on a new thread.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Extracts candidate URLs from the page with the LIVE regular rules and the type value
            // 3, then uses only the first match.
            final List<String> urls = HttpUtils.parsePlaySourceWithRegular(mContext, html,
                    PlaySourceRegularInfo.RegularType.LIVE, 3);
            if (urls != null) {
                final String url = urls.get(0);
                Log.d(TAG, "@showSource:" + url);
                // An m3u8 URL on that proxy host must go through the local proxy first. Any other
                // match is played directly.
                if (url.contains("liveproxy.fengyunzhibo.com") && url.endsWith(".m3u8")) {
                    startProxyPlay(url);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playingSource = url;
                            startPlay();
                        }
                    });
                }
            }
        }

        /**
         * Sets up the local proxy for the m3u8 URL off the main thread. On success the local URL
         * is played. On failure the current source index is reloaded after the debounce delay.
         */
        public void startProxyPlay(String url) {
            final String m3u8Url = url;
            new Thread() {
                @Override
                public void run() {
                    boolean result = Utils.requestProxy(m3u8Url, null, mContext, false);
                    Log.d(TAG, "type3 result:" + result);
                    if (result) {
                        final String url = Utils.getLocalVideoUrl(m3u8Url);
                        Log.d(TAG, "type3 url:" + url);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playingSource = url;
                                startPlay();
                            }
                        });
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PALY_SOURCE, DELAY_REQUEST_TIME);
                    }
                }
            }.start();
        }
    }

    /**
     * Opens the dialog with the current source, scale and decode choices so it can show them as
     * selected.
     */
    private void showMenuDialog() {
        final LiveMenuDialogFragment f = (LiveMenuDialogFragment) LiveMenuDialogFragment.instantiate(
                mContext, LiveMenuDialogFragment.class.getName());
        f.setPlaySource(playingSourcePostion);
        f.setScaleType(scaleTypePosition);
        f.setEncode(encodePosition);
        f.show(getSupportFragmentManager(), DLG_SHOW_MENU_TAG);
        mMenuState = MenuState.SHOW;
    }

    public void dismissMenuDialog() {
        dismissMenuDialog(false);
    }

    /**
     * Removes the dialog by tag with commitAllowingStateLoss in every case, so it does not throw
     * after onSaveInstanceState.
     */
    private void dismissMenuDialog(boolean allowingStateLoss) {
        Log.d(TAG, "dismissMenuDialog.");
        getSupportFragmentManager().beginTransaction()
                .remove(getSupportFragmentManager().findFragmentByTag(DLG_SHOW_MENU_TAG))
                .commitAllowingStateLoss();
        mMenuState = MenuState.DISMISS;
    }

    /**
     * Toggles the dialog. INIT and DISMISS both hide the channel menu first so the two never show
     * together.
     */
    public void onMenuKeyClicked() {
        switch (mMenuState) {
            case SHOW:
                dismissMenuDialog();
                break;
            case DISMISS:
            case INIT:
            default:
                menuWidget.hide();
                showMenuDialog();
                break;
        }
    }

    /**
     * A source picked in the dialog reloads at once, without the debounce used by arrow keys.
     */
    @Override
    public void onSourceItemClick(int sourcePosition) {
        prepareMediaPlayer();
        changePlaySourceByPosition(sourcePosition);
    }

    @Override
    public void onScreenRatioItemClick(int screenRatioPostion) {
        changeViewScale(screenRatioPostion);
    }

    /**
     * Only stored, so a later dialog shows the same choice. The player itself is not changed.
     */
    @Override
    public void onDecodeSolutionItemClick(int decodeSolutionPostion) {
         encodePosition = decodeSolutionPostion;
    }

    /**
     * Gives later steps an idle player. An existing one is stopped and reset, so setDataSource can
     * be called again. A new one registers the surface callback and all listeners once; its fixed
     * surface size is one pixel smaller than the display in each direction.
     */
    private void prepareMediaPlayer() {
        mStatus = VideoStatus.LOADING;
        if (null != mMediaPlayer) {
            Log.d(TAG, "prepareMediaPlayer..1");
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (Exception e) {
                Log.e(TAG, "mMediaPlayer reset ERROR:" + e.getMessage());
            }
        } else {
            Log.d(TAG, "prepareMediaPlayer..2");
            mMediaPlayer = new MediaPlayer();
            mSurfaceView.getHolder().addCallback(this);
            mSurfaceView.getHolder().setFixedSize(getResources().getDisplayMetrics().widthPixels - 1,
                    getResources().getDisplayMetrics().heightPixels - 1);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    /**
     * Needs three things: a ready surface, a player and a URL. Surface readiness and URL
     * resolution can finish in either order, so both surfaceChanged and the URL producers call
     * this, and whichever comes last starts playback.
     */
    private void startPlay() {
        Log.d(TAG, "play url:" + playingSource);
        if (mPlayerReady && null != mMediaPlayer && playingSource != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.setDataSource(playingSource);
                mMediaPlayer.setDisplay(mSurfaceView.getHolder());
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e.getCause());
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    /**
     * Starts playback as soon as the player is ready. A daily program is seeked to the offset that
     * matches the current time. Auto-rotation stops, and the menu is scheduled to hide after 5
     * seconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "~!@mediaStatus:onPrepared");
        mStatus = VideoStatus.PREPARE;
        mNetworkLayout.setVisibility(View.GONE);
        mMediaPlayer.start();
        if (Utils.isDailyChannel(showCategoryId)) {
            final int seekToNowTime = Utils.getDailySeekToNowTime(mContext, nowPlayDailyProgram,
                    mMediaPlayer.getDuration());
            mMediaPlayer.seekTo(seekToNowTime);
        }
        stopAutoChangePlaySource();
        autoHideMenuWidget();
    }

    /**
     * Loading views are toggled through the handler. Returning false leaves the info unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "~!@mediaStatus:loading start");
                mHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "~!@mediaStatus:loading end");
                mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                break;
            case MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "~!@mediaStatus:info rendering");
                mHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * For every code except -38, reloads the current source index after the debounce delay.
     * Returning false also makes MediaPlayer call onCompletion, which for daily channels moves on
     * to the next source.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "~!@mediaStatus:error");
        if (what != -38) {
            mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PALY_SOURCE, DELAY_REQUEST_TIME);
        }
        return false;
    }

    /**
     * Only daily channels advance when playback ends; live channels stay on the finished source.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        final boolean isDaily = Utils.isDailyChannel(showCategoryId);
        if (isDaily) {
            changePlaySourceByDirection(CHANGE_PALY_SOURCE_NEXT);
        }
    }

    /**
     * Usually a no-op because mPlayerReady is still false here. The following surfaceChanged sets
     * it and starts playback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPlay();
    }

    /**
     * Marks the surface usable. After a scale change it only rebinds the display so playback keeps
     * running; otherwise it tries to start playback.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "@surfaceChanged:" + width + "/" + height);
        mPlayerReady = true;
        if (changeSurfaceSize) {
            changeSurfaceSize = false;
            Log.e("ttt", "change surface size!!!");
            mMediaPlayer.setDisplay(holder);
        } else {
            startPlay();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mPlayerReady = false;
    }

    /**
     * On finger lift, resets the gesture state and hides the volume or brightness overlay after 2
     * seconds. Every event still goes to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mGestureStatusListener.clearStatus();
            mHandler.sendEmptyMessageDelayed(DISMISS_ADJUST_DATA, 2000);
        }
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * On a 1920-pixel screen, x up to 960 opens the channel menu once data exists. Above 960, an
     * open menu closes only for x at 1344 or more and the tap is otherwise ignored. With the menu
     * closed, the tap toggles the menu dialog.
     */
    @Override
    public boolean onSingleTap(int x) {
        Log.d(TAG, "@onSingleTap:" + x);
        boolean flag = true;
        if (x <= mScreenWidth / 2) {
            if (!menuWidget.isShow() && menuListData != null) {
                menuWidget.show();
            } else {
                flag = false;
            }
        } else {
            if (menuWidget.isShow()) {
                if (x >= mScreenWidth * 0.7) {
                    menuWidget.hide();
                } else {
                    flag = false;
                }
            } else {
                onMenuKeyClicked();
            }
        }
        return flag;
    }

    @Override
    public boolean onDoubleTap() {
        Log.d(TAG, "@onDoubleTap");
        return false;
    }

    @Override
    public void onChangeSource(int orientation) {
        Log.d(TAG, "@onChangeSource");
    }

    @Override
    public void onSlideVolume(int volume, int maxVolume) {
        Log.d(TAG, "@onSlideVolume" + volume + "/" + maxVolume);
        // Applies the volume to the music stream without system UI. Progress is an integer
        // percentage: 7 of 15 gives 700 / 15 = 46.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        mLivePropertyLayout.setVisibility(View.VISIBLE);
        mLivePropertyValue.setVisibility(View.VISIBLE);
        mLivePropertyName.setBackgroundResource(R.drawable.video_volume);
        mLivePropertyValue.setProgress(volume * 100 / maxVolume);
    }

    @Override
    public void onSlideBright(float brightness) {
        Log.d(TAG, "@onSlideBright:" + brightness);
        // Brightness is set on this window only, and shown as a percentage: 0.45 gives 45.
        final WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = brightness;
        getWindow().setAttributes(lpa);
        mLivePropertyLayout.setVisibility(View.VISIBLE);
        mLivePropertyValue.setVisibility(View.VISIBLE);
        mLivePropertyName.setBackgroundResource(R.drawable.video_bright);
        mLivePropertyValue.setProgress((int) (lpa.screenBrightness * 100));
    }

    /**
     * Code -1 shows the tip with continue disabled and pauses. Code 0 shows another tip with
     * continue enabled and pauses. Code 1 hides the tip and refetches the data if nothing has
     * prepared yet, otherwise resumes. Other codes change nothing.
     */
    private void doNetTip() {
        switch (NetworkUtil.getNetConnectedType(this)) {
            case -1:
                loadPosterView.setVisibility(View.GONE);
                mNetworkLayout.setVisibility(View.VISIBLE);
                mNetworkContinueButton.setClickable(false);
                setNetworkContent(
                        getResources().getColor(R.color.video_meta_source_text_color),
                        getResources().getString(R.string.video_no_network_tip),
                        getResources().getString(R.string.video_no_network_link_tip));
                pausePlay();
                break;
            case 0:
                loadPosterView.setVisibility(View.GONE);
                mNetworkLayout.setVisibility(View.VISIBLE);
                mNetworkContinueButton.setClickable(true);
                setNetworkContent(
                        getResources().getColor(R.color.video_meta_source_text_color),
                        getResources().getString(R.string.video_network_no_wifi_tip),
                        getResources().getString(R.string.video_network_no_wifi_free));
                pausePlay();
                break;
            case 1:
                mNetworkLayout.setVisibility(View.GONE);
                if (mStatus == VideoStatus.LOADING) {
                    getData();
                } else {
                    resumePlay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The status check keeps repeated network events from pausing an already paused player again.
     */
    private void pausePlay() {
        if (null != mMediaPlayer && mStatus != VideoStatus.PAUSED) {
            mStatus = VideoStatus.PAUSED;
            mMediaPlayer.pause();
        }
    }

    /**
     * Starts the player unless it is already marked as playing. After onPrepared the status is
     * PREPARE, so this still calls start.
     */
    private void resumePlay() {
        if (null != mMediaPlayer && mStatus != VideoStatus.PLAY) {
            mStatus = VideoStatus.PLAY;
            mMediaPlayer.start();
        }
    }

    /**
     * Sets the tip text with the highlight span placed where the highlighted phrase first occurs
     * in the full text.
     */
    private void setNetworkContent(Integer color, String totalText, String needHighlightText) {
        final int startIndex = totalText.indexOf(needHighlightText);
        final SpannableStringBuilder builder = CommonUtils
                .genHightlightText(totalText, startIndex, needHighlightText.length(), color);
        mNetworkContent.setText(builder);
    }

    /**
     * Screen on/off events are registered, but only connectivity changes lead to an action,
     * through doNetTip.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new MobileStatusReceiver();
        this.registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_play_button:
                mNetworkLayout.setVisibility(View.GONE);
                // Continue behaves like a connectivity change to the third case of doNetTip: a
                // refetch while still loading, otherwise a resume.
                if (mStatus == VideoStatus.LOADING) {
                    getData();
                } else {
                    resumePlay();
                }
                break;
            case R.id.back_detail_button:
                finish();
                break;
            default:
                break;
        }
    }

    private class MobileStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mCtx, Intent intent) {
            String action = intent.getAction();
            // intent.getAction() is called without a null check, which relies on every delivered
            // intent carrying one of the filter's actions.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                doNetTip();
            }
        }
    };

    /**
     * The player lifecycle as tracked here: LOADING while a source is prepared, PREPARE after
     * onPrepared, and PLAY or PAUSED from the network tip handling.
     */
    private enum VideoStatus {
        LOADING, PREPARE, PLAY, PAUSED, QUITED, COMPLETED, SEEKING
    }

    /**
     * Whether the menu dialog is open. INIT and DISMISS both lead onMenuKeyClicked to open it.
     */
    private enum MenuState {
        INIT, SHOW, DISMISS
    }
}
