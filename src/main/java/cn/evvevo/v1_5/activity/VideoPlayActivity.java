/*
 * Full-screen player that resolves what to play from one of several intent extras, fetches detail,
 * source and play-URL data through HTTP tasks, and prepares a BeeMediaPlayer on the SurfaceView.
 * mStatus ties the steps together: getData starts the first request, onRequestSuccess chains to
 * the next one, setupVideoEnvironment adds the surface callback, surfaceChanged calls tryPlay, and
 * onPrepared calls triggerPlay, which starts playback and seeks to the saved position. Player
 * errors and buffering timeouts move to the next real URL, then the next resolution, then the next
 * source, and finally close the screen. mHandler runs the speed display, recommendations, saving
 * and source-change timers. Bound UPnP services cast the current URL to a renderer,
 * mControlHandler mirrors the renderer's transport state, and point-purchase and login dialogs
 * gate unpurchased sources.
 */
package cn.evvevo.v1_5.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.RemoteDeviceAdapter;
import cn.evvevo.v1_5.aidl.DeviceControlHelper;
import cn.evvevo.v1_5.aidl.DeviceControlService;
import cn.evvevo.v1_5.aidl.DeviceManger;
import cn.evvevo.v1_5.aidl.DeviceRegisterListener;
import cn.evvevo.v1_5.aidl.MediaPlayerController;
import cn.evvevo.v1_5.aidl.TransportListener;
import cn.evvevo.v1_5.aidl.TransportStateBroadcastReceiver;
import cn.evvevo.v1_5.aidl.UpnpService;
import cn.evvevo.v1_5.bean.LocalVideoItem;
import cn.evvevo.v1_5.bean.NetSpeed;
import cn.evvevo.v1_5.bean.RemotePushVideoItem;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.bean.VideoPlayItem;
import cn.evvevo.v1_5.callback.GestureStatusListener;
import cn.evvevo.v1_5.db.FixedDBHelper;
import cn.evvevo.v1_5.db.VideoDbHelper;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.dialog.DeviceDialogFragment;
import cn.evvevo.v1_5.dialog.PointDialogFragment;
import cn.evvevo.v1_5.dialog.UserLoginDialogFragment;
import cn.evvevo.v1_5.dialog.VideoMenuDialogFragment;
import cn.evvevo.v1_5.dialog.VideoReccDialogFragment;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;
import cn.evvevo.v1_5.request.BuyVideosByPointsRequest;
import cn.evvevo.v1_5.request.GetVideoDetailInfoRequest;
import cn.evvevo.v1_5.request.GetVideoPlayInfoRequest;
import cn.evvevo.v1_5.request.GetVideoReccListRequest;
import cn.evvevo.v1_5.request.VodListVideoSourceInfoRequest;
import cn.evvevo.v1_5.result.BuyVideosByPointsResult;
import cn.evvevo.v1_5.result.GetVidListSourceInfoResult;
import cn.evvevo.v1_5.result.GetVideoDetailInfoResult;
import cn.evvevo.v1_5.result.GetVideoDetailInfoResultForSport;
import cn.evvevo.v1_5.result.GetVideoPlayInfoResult;
import cn.evvevo.v1_5.result.GetVideoReccListResult;
import cn.evvevo.v1_5.service.UserUploadPointService;
import cn.evvevo.v1_5.util.NetworkUtil;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.weixin.LanUtils;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.ProgressView;
import cn.evvevo.v1_5.widget.SeekView;
import cn.evvevo.v1_5.widget.StyledTextView;
import cn.evvevo.v1_5.widget.VideoSeekLayout;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.key.KeyUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.SeekMode;
import org.fourthline.cling.support.model.TransportState;

public class VideoPlayActivity extends BaseActivity implements SurfaceHolder.Callback, BeeMediaPlayer.Listener,
		VideoMenuDialogFragment.OnMenuContentItemClickListener, VideoReccDialogFragment.OnReccItemClickListener,
		GestureStatusListener.GestureStatusCallback, View.OnTouchListener, SeekView.OnSeekBarChangeListener,
		View.OnClickListener, DeviceRegisterListener.ReportDeviceCallBack, TransportListener,
		VideoSeekLayout.ShowBuyListener, PointDialogFragment.OnBtnClickListener, DeviceDialogFragment.OperatorCallback {
	private static final String TAG = "VideoPlayActivity";

	/**
	 * Fragment tags for each dialog kind; showDialogFragment adds under them and
	 * dimissDialogFragment looks the fragment up by tag, so a dialog can be removed without
	 * holding a reference to it.
	 */
	private static final String DLG_SHOW_MENU_TAG = "dlg_show_menu_tag";
	private static final String DLG_SHOW_RECC_TAG = "dlg_show_recc_tag";
	private static final String DLG_SHOW_POINT_TAG = "dlg_show_point_tag";
	private static final String DLG_USER_LOGIN_TAG = "dlg_user_login_tag";
	private static final String DLG_SHOW_DEVICE_TAG = "dlg_show_device_tag";

	/**
	 * Local playback state. LOADING while requests run, PREPARE from tryPlay until onPrepared,
	 * PLAY and PAUSED while the player holds media, COMPLETED after onCompletion, QUITED once
	 * clearResources has run. isSeekable, savePlayedDuration and getDramaCurrentPosition all
	 * branch on it.
	 */
	private enum VideoStatus {
		LOADING, PREPARE, PLAY, PAUSED, QUITED, COMPLETED, SEEKING
	}

	/**
	 * onMenuKeyClicked dismisses the menu only in SHOW; in INIT or DISMISS the next menu press
	 * shows it.
	 */
	private enum MenuState {
		INIT, SHOW, DISMISS
	}

	/**
	 * What mHandler does for each code: MSG_UPDATE_SPEED refreshes the speed text and reposts
	 * itself, MSG_GET_RECC_DATA asks for recommendations after the last drama, MSG_CLEAR_DATA
	 * saves progress, MSG_DISMISS_ADJUST_DATA hides the gesture overlay, and
	 * MSG_AUTO_CHANGE_PLAY_SOURCE switches source when loading or buffering runs past its timeout.
	 */
	private static final int MSG_UPDATE_SPEED = 1;
	private static final int MSG_GET_RECC_DATA = 2;
	private static final int MSG_CLEAR_DATA = 3;
	private static final int MSG_DISMISS_ADJUST_DATA = 4;
	private static final int MSG_AUTO_CHANGE_PLAY_SOURCE = 5;

	private String mVideoId;
	private UpnpService mUpnpService;
	private String mSubjectId;
	/**
	 * Set once startDlnaService has bound both services; later presses only show the device
	 * dialog, and closeDlnaResources unbinds only when it is set.
	 */
	private boolean mBinderServer = false;
	/**
	 * True while the renderer is playing the pushed item; volume slides, the play button and
	 * seek-bar release then act on the renderer instead of the local player.
	 */
	private boolean mConnectionRemote = false;
	/**
	 * Each request stores its generated id here; onRequestSuccess and onRequestFail compare the
	 * callback id against these fields to decide which branch handles the result. clearResources
	 * cancels the detail, recommendation, source-info and URL tasks.
	 */
	private int mGetVideoDetailTaskId;
	private int mGetVideoReccTaskId;
	private int mGetSourceInfoTaskId;
	private int mGetSourceUrlTaskId;
	private int mGetBuyVideoTaskId;
	/**
	 * Seek target in seconds while a horizontal slide is in progress: taken from the player
	 * position when the slide starts, moved one second per onSlideSeek call by showPropertyName,
	 * and turned into a seek on ACTION_UP.
	 */
	private int mSeekTargetSeconds = 0;
	/**
	 * Elapsed seconds reported by the renderer; when remote playback stops, local playback resumes
	 * from here.
	 */
	private int mCurrentPlayPos = 0;
	/**
	 * True between surfaceChanged and surfaceDestroyed or clearResources. tryPlay prepares only
	 * while it is true, and onStop saves progress only when it is true.
	 */
	private boolean mVideoViewReady;

	private VideoStatus mStatus;
	/**
	 * Renderer state, set only from mediaRenderSuccess, read by onDoubleTapControlTv to choose
	 * between pause and play.
	 */
	private VideoStatus mTvStatus;
	private MenuState mMenuState;

	private ImageView mVideoStateTagImage;
	private View mVideoPropertyLayout;
	private ImageView mVideoPropertyName;
	private ProgressView mVideoPropertyValue;
	private View mVideoLoadingLayout;
	private View mVideoLoadingPbLayout;
	private View mVideoLoading;
	private StyledTextView mLoadingNameText;
	private StyledTextView mLoadingSourceText;
	private StyledTextView mMetaTipText;
	private StyledTextView mLoadingSpeedText;
	private View mNetworkLayout;
	private StyledTextView mNetworkContent;
	private StyledTextView mNetworkContinueButton;
	private StyledTextView mNetworkBackButton;

	private SurfaceView mSurfaceView;
	private BeeMediaPlayer mMediaPlayer;
	private MediaPlayerController mMediaPlayerController;
	private MobileStatusReceiver mReceiver;

	/**
	 * URL or local path last given to the player; the device dialog and playNewItem reuse it, so
	 * casting sends whatever is playing locally.
	 */
	private String mPlayUrl;
	/**
	 * Shared playback record: drama list, current drama index, played duration and screen ratio.
	 * Drama, source and resolution changes edit it in place before reloading, and the history
	 * helpers persist it.
	 */
	private VideoDetailInfo2 mVideoDetailInfo;
	private VideoDetailInfo2.VideoSourceInfo mVideoSourceInfo;
	/**
	 * Play-URL result for the current source: a list of resolutions, each holding real URLs and a
	 * current real-URL index that onError advances.
	 */
	private VideoPlayItem mVideoPlayItem;
	private VideoHistory mVideoHistoryItem;
	/**
	 * When set, the screen plays a file: no network requests, no source timer, no menu, and
	 * completion closes the activity.
	 */
	private LocalVideoItem mLocalVideoItem;
	private RemotePushVideoItem mVideoRemoteItem;
	private SportHistory mSportVideoItem;

	private GestureStatusListener mGestureStatusListener;
	private GestureDetector mGestureDetector;
	private AudioManager mAudioManager;

	private VideoSeekLayout mSeekLayout;
	private StyledTextView mVideoSeekValue;

	private ProgressBar mProgressBar;

	/**
	 * Counts tryPlay attempts since the last successful prepare; triggerPlay resets it to 0.
	 */
	private int mTryTimes;
	/**
	 * True from MEDIA_INFO_BUFFERING_START to BUFFERING_END; while set, onSeekComplete leaves the
	 * loading view up and lets BUFFERING_END finish the transition to PLAY.
	 */
	private boolean mSeekBuffer;
	/**
	 * During a slide, whether the gesture is currently a seek. onVideoSizeChanged also sets it so
	 * its deferred resume seek runs once per load.
	 */
	private boolean mChangeSeek;
	/**
	 * Set by triggerPlay when the video size is still 0, so the resume seek waits for
	 * onVideoSizeChanged; tryPlay clears it for each new attempt.
	 */
	private boolean mSeekInVideoSizeChange;
	/**
	 * Set by onKeyBack so onStop does not post MSG_CLEAR_DATA; the back path saves progress itself
	 * before finishing.
	 */
	private boolean mStopFromKeyBack;
	/**
	 * True after SCREEN_ON and false after SCREEN_OFF; while true, surfaceChanged does not call
	 * tryPlay.
	 */
	private boolean mSurfaceChangeStatus;
	/**
	 * While either dialog flag is set, resumePlay and showMenuDialog do nothing, and
	 * surfaceChanged only reattaches the display instead of preparing again.
	 */
	private boolean mShowPurchaseDialog;
	private boolean mShowLoginDialog;
	/**
	 * Set when the login screen is launched, so the surfaceChanged on return reattaches the
	 * display; cleared by showDialogIfNeed once the source is purchased.
	 */
	private boolean mSkipLoginActivity;
	/**
	 * Set after the renderer accepts a new item; seek-bar release goes to the renderer only when
	 * this and mConnectionRemote are both true.
	 */
	private boolean mStartUpnp;

	private RemoteDeviceAdapter mDeviceAdapter;
	private DeviceRegisterListener mDeviceRegisterListener;
	private TransportStateBroadcastReceiver mTransportStateBroadcastReceiver;
	/**
	 * Set by changeSurfaceSize so the surfaceChanged caused by the resize reattaches the display
	 * and clears the flag instead of preparing again.
	 */
	private boolean mChangeSurfaceSize;

	private List<VideoBriefItem> mReccDataList;

	/**
	 * Start of the current loading or buffering phase, from KeyUtils.getCurrentTime;
	 * setLoadingTime writes it only while it is 0, and triggerPlay and BUFFERING_END reset it.
	 * changeSource gives up once the gap reaches 120 * 1000.
	 */
	private long mLoadingTime;
	private String mDramaId;

	private NetSpeed mNetSpeed;

	/**
	 * Casts to the local binder, so it works only for a service in the same process. The registry
	 * listener feeds found devices into mDeviceAdapter and calls findDevice; the DeviceManger
	 * singleton then gets the service and starts a search.
	 */
	private ServiceConnection mUpnpServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			UpnpService.UpnpLocalBinder binder = (UpnpService.UpnpLocalBinder) service;
			mUpnpService = binder.getService();
			mUpnpService.getRegistry().addListener(mDeviceRegisterListener);
			DeviceManger deviceManger = DeviceManger.getInstance();
			deviceManger.setUpnpService(mUpnpService);
			deviceManger.searchAllDevices();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mUpnpService = null;
		}
	};

	/**
	 * Hands the renderer-control service to the DeviceManger singleton and clears it on
	 * disconnect, so DeviceControlHelper calls go through whichever service is bound.
	 */
	private ServiceConnection mRemoteServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DeviceControlService.TvLocalBinder binder = (DeviceControlService.TvLocalBinder) service;
			DeviceManger deviceManger = DeviceManger.getInstance();
			deviceManger.setTvService(binder.getService());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			DeviceManger.getInstance().setTvService(null);
		}
	};

	// 处理投屏设备的播放状态变化
	@SuppressLint("HandlerLeak")
	private Handler mControlHandler = new Handler() {
		// Receives messages from MediaPlayerController and TransportStateBroadcastReceiver, both
		// built with this handler. Any exception is logged so a message that arrives before the
		// views or controller are ready does not crash the screen.
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Remote playback started: the seek bar follows the renderer and local playback
				// pauses, so only the device plays.
				case VideoInfoUtils.MSG_PLAY:
					mConnectionRemote = true;
					mSeekLayout.show(false);
					mSeekLayout.setPlayOrPause(true);
					mMediaPlayerController.setCurrentState(TransportState.PLAYING);
					mMediaPlayerController.startUpdateSeekBar();
					pausePlay();
					break;
				// Remote pause only stops the remote seek-bar polling; local playback is already
				// paused.
				case VideoInfoUtils.MSG_PAUSE:
					mMediaPlayerController.setCurrentState(TransportState.PAUSED_PLAYBACK);
					mMediaPlayerController.pauseUpdateSeekBar();
					break;
				// Remote playback stopped. Local playback resumes at the last position stored by
				// MSG_GET_POSITION_INFO, scaled from seconds to milliseconds, for example 754 becomes 754000.
				case VideoInfoUtils.MSG_STOP:
					mConnectionRemote = false;
					mMediaPlayerController.setCurrentState(TransportState.STOPPED);
					mMediaPlayerController.pauseUpdateSeekBar();
					onSeekOperate(mCurrentPlayPos * 1000);
					resumePlay();
					new CustomToast(mContext).text(R.string.video_play_info_tv_play_stop).duration(Toast.LENGTH_SHORT).show();
					break;
				case VideoInfoUtils.MSG_GET_POSITION_INFO:
					// Truncates the renderer's elapsed seconds to int; a null PositionInfo keeps
					// the last value.
					PositionInfo positionInfo = (PositionInfo) msg.obj;
					if (positionInfo != null) {
						mCurrentPlayPos = (int) positionInfo.getTrackElapsedSeconds();
					}
					break;
				// Same display as MSG_PLAY, but mConnectionRemote becomes false, so double tap and
				// seek act locally.
				case VideoInfoUtils.MSG_POSITION_ERROR_INFO:
					mConnectionRemote = false;
					mSeekLayout.show(false);
					mSeekLayout.setPlayOrPause(true);
					mMediaPlayerController.setCurrentState(TransportState.PLAYING);
					mMediaPlayerController.startUpdateSeekBar();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, "SetCurrentStatus InterruptedException:" + e.getMessage());
			}
		}
	};

	/**
	 * The id path: getData fetches detail by mVideoId, and the success branch selects the drama
	 * matching mDramaId.
	 */
	public static void run(Context context, String videoId, String dramaId) {
		if (context != null) {
			Intent i = new Intent(context, VideoPlayActivity.class);
			i.putExtra("extra_video_id", videoId);
			i.putExtra("extra_drama_id", dramaId);
			context.startActivity(i);
		}
	}

	/**
	 * Sets the type on the caller's object before it is parceled, and limits the intent to this
	 * package.
	 */
	public static void run(Context context, SportHistory sportVideoItem) {
		if (context != null) {
			sportVideoItem.setType(String.valueOf(0));
			Intent i = new Intent(context, VideoPlayActivity.class);
			i.putExtra("extra_sport_history_info", sportVideoItem);
			i.setPackage(context.getPackageName());
			context.startActivity(i);
		}
	}

	public static void run(Activity activity, VideoHistory videoHistoryItem) {
		if (activity != null) {
			Intent i = new Intent(activity, VideoPlayActivity.class);
			i.putExtra("extra_video_history_info", videoHistoryItem);
			activity.startActivity(i);
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen; getData
	 * fetches detail by the pushed video id and tryPlay starts the pushed drama from 0.
	 */
	public static void run(Context context, RemotePushVideoItem remotePushVideoItem) {
		if (context != null) {
			Intent i = new Intent(context, VideoPlayActivity.class);
			i.putExtra("extra_video_remote_info", remotePushVideoItem);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	/**
	 * Detail is already known, so getData skips the detail request; mSubjectId is sent with the
	 * play-info request.
	 */
	public static void run4Result(Activity activity, String subjectId, VideoDetailInfo2 videoDetailInfo, int requestCode) {
		if (activity != null) {
			Intent i = new Intent(activity, VideoPlayActivity.class);
			i.putExtra("extra_subject_id", subjectId);
			i.putExtra("extra_video_detail_info", videoDetailInfo);
			activity.startActivityForResult(i, requestCode);
		}
	}

	public static void run4Local(Activity activity, LocalVideoItem localVideoItem) {
		if (activity != null) {
			Intent i = new Intent(activity, VideoPlayActivity.class);
			i.putExtra("extra_video_local_info", localVideoItem);
			activity.startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both receivers are registered here and unregistered in onDestroy, so they live as long
		// as the activity.
		super.onCreate(savedInstanceState);
		// 屏幕常亮
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		extractIntentData();
		setContentView(R.layout.video_play_layout);
		registerTransportStateReceiver();
		registerReceiver();
	}

	/**
	 * Reuses the running screen for a new item. Progress for a playing or paused item is saved and
	 * its history uploaded first, then every intent field is replaced and the loadDrama reset
	 * sequence runs, with all dialogs closed, before getData.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mStatus != null) {
			switch (mStatus) {
			case PLAY:
			case PAUSED:
				savePlayedDuration(false);
				VideoHistoryDBHelper.getInstance(mContext).updateHistory(mVideoDetailInfo, true);
				break;
			default:
				break;
			}
		}
		// extractIntentData reads getIntent, so setIntent must come first; extras missing from the
		// new intent become null, so no item type from the old intent carries over.
		setIntent(intent);
		extractIntentData();
		mStatus = VideoStatus.LOADING;
		mNetSpeed.reset();
		traceSpeed();
		mSeekLayout.stopTracePlay();
		mSeekLayout.clearSeekState();
		mVideoLoadingLayout.setVisibility(View.VISIBLE);
		mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
		dismissPurchaseDialog();
		dismissMenuDialog();
		dismissReccDialog();
		dismissUserLoginDialog();
		dimissDeviceDialog();
		setLoadingData();
		resetMediaPlayer();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking is paired with resume and pause of local playback.
		MobclickAgent.onPageStart("VideoPlayActivity");
		MobclickAgent.onResume(this);
		resumePlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoPlayActivity");
		MobclickAgent.onPause(this);
		pausePlay();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving for another screen or the home screen saves progress and history without upload;
		// back navigation skips this.
		if (mVideoViewReady && !mStopFromKeyBack) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_CLEAR_DATA));
		}
	}

	/**
	 * Sport items refresh their own record and go to the sport table; other videos go to the
	 * history table and broadcast the current drama so other screens can update. Nothing is saved
	 * when there is no current drama.
	 */
	private void savePlayInfoIfUpload(boolean doUpload) {
		if (mSportVideoItem != null) {
			VideoInfoUtils.refreshSportVideoItem(mSportVideoItem, mVideoDetailInfo);
			FixedDBHelper.getInstance(mContext).updateSportHistory(mSportVideoItem, doUpload);
		} else {
			if ((mVideoDetailInfo != null) && (mVideoDetailInfo.getCurrentDrama() != null)) {
				VideoHistoryDBHelper.getInstance(mContext).updateHistory(mVideoDetailInfo, doUpload);
				VideoInfoUtils.sendUpdateVideoDetailInfoBroadcast(mContext, mVideoDetailInfo.getId(), mVideoDetailInfo.getCurrentDrama());
			}
		}
	}

	/**
	 * Cancels requests and removes pending messages before releasing the player, so no callback or
	 * timer can touch it afterwards; removing the surface callback stops surface events from
	 * calling tryPlay.
	 */
	private void clearResources() {
		mTaskDispatcher.cancel(mGetVideoDetailTaskId);
		mTaskDispatcher.cancel(mGetVideoReccTaskId);
		mTaskDispatcher.cancel(mGetSourceInfoTaskId);
		mTaskDispatcher.cancel(mGetSourceUrlTaskId);
		mStatus = VideoStatus.QUITED;
		mHandler.removeMessages(MSG_UPDATE_SPEED);
		mHandler.removeMessages(MSG_GET_RECC_DATA);
		mHandler.removeMessages(MSG_AUTO_CHANGE_PLAY_SOURCE);
		mSeekLayout.stopTracePlay();
		mNetSpeed.reset();
		if (mVideoViewReady) {
			mVideoViewReady = false;
			mSurfaceView.getHolder().removeCallback(this);
		}
		releaseMediaPlayer();
	}

	/**
	 * Stops, releases and clears the player; if any step throws, the error is logged and the field
	 * keeps its value.
	 */
	public void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer = null;
			} catch (Exception e) {
				Log.e(TAG, "release MedaiPlayer : " + e.getMessage());
			}
		}
	}

	/**
	 * Keeps the instance for reuse; because mMediaPlayer stays non-null, setupVideoEnvironment
	 * goes straight to tryPlay on the next load.
	 */
	public void resetMediaPlayer() {
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.reset();
			} catch (Exception e) {
				Log.e(TAG, "reset MedaiPlayer : " + e.getMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Order matters: savePlayedDuration reads the live player and needs a status other than
		// LOADING or PREPARE, so it runs before clearResources sets QUITED and releases the
		// player. Passing true zeroes the position of an unpurchased source.
		savePlayedDuration(true);
		savePlayInfoIfUpload(true); // 播放退出时强行同步上传到远程
		clearResources();
		unregisterReceiver(mReceiver);
		unregisterReceiver(mTransportStateBroadcastReceiver);
		closeDlnaResources();
	}

	@Override
	public void onBackPressed() {
		// onKeyBack always returns true, so the default back handling never runs; onKeyBack either
		// hides the controls or finishes.
		if (!onKeyBack()) {
			super.onBackPressed();
		}
	}

	/**
	 * Sets the initial state for the first load. mNetSpeed must exist before traceSpeed posts the
	 * first update. The controller reports through mControlHandler, and the device listener fills
	 * mDeviceAdapter and calls findDevice when devices appear.
	 */
	@Override
	protected void initUI() {
		super.initUI();
		mProgressBar = (ProgressBar) findViewById(R.id.processBar);
		mSurfaceView = (SurfaceView) findViewById(R.id.video_view);
		mSeekLayout = (VideoSeekLayout) findViewById(R.id.seek_layout);
		mSeekLayout.setSeekBarChangeListener(this);
		mSeekLayout.setBuyListener(this);
		mSeekLayout.setActivity(this);

		mVideoStateTagImage = (ImageView) findViewById(R.id.video_state_tag);
		mVideoPropertyLayout = findViewById(R.id.video_property_tag);
		mVideoPropertyName = (ImageView) findViewById(R.id.video_property_name);
		mVideoPropertyValue = (ProgressView) findViewById(R.id.video_property_value);
		mVideoSeekValue = (StyledTextView) findViewById(R.id.video_seek_value);
		initLoadingUI();
		initNetworkUI();
		setLoadingData();
		mNetSpeed = new NetSpeed();
		mNetSpeed.reset();
		traceSpeed();

		mVideoViewReady = false;
		mStatus = VideoStatus.LOADING;
		mMenuState = MenuState.INIT;
		mTryTimes = 0;
		mSeekBuffer = false;
		mChangeSeek = false;
		mSeekInVideoSizeChange = false;
		mSurfaceChangeStatus = false;

		mMediaPlayerController = new MediaPlayerController(mControlHandler);
		mGestureStatusListener = new GestureStatusListener(this, this);
		mGestureDetector = new GestureDetector(this, mGestureStatusListener);
		mSurfaceView.setOnTouchListener(this);
		mGestureDetector.setIsLongpressEnabled(true);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mDeviceAdapter = new RemoteDeviceAdapter(this);
		mDeviceRegisterListener = new DeviceRegisterListener(this, mDeviceAdapter);
		mDeviceRegisterListener.setCallBack(this);
	}

	/**
	 * Picks the first matching input in order: local file, video id without detail, pushed item
	 * without detail, known detail, history item, and otherwise the sport item. It also arms the
	 * 35-second source timer (type 0) for the whole online load. For example, run4Result with a
	 * drama that already has sources goes straight to getPlayUrlInfo.
	 */
	@Override
	protected void getData() {
		Log.i("localhost", "getData....");
		setLoadingTime();
		startAutoChangePlaySource(0);
		if (mLocalVideoItem != null) {
			setupVideoEnvironment();
		} else if (!CommonUtils.isStringInvalid(mVideoId) && (mVideoDetailInfo == null)) {
			getVideoDetailInfoFromId();
		} else if (mVideoRemoteItem != null && mVideoDetailInfo == null) {
			getVideoDetailInfoFromRemote();
		} else if (mVideoDetailInfo != null) {
			VideoDetailInfo2.Drama drama = mVideoDetailInfo.getCurrentDrama();
			if (drama == null) {
				onFetchPlayInfoFail();
			} else {
				// A drama whose source list has not been fetched needs getSourceInfo first;
				// otherwise its current source can request a play URL directly.
				if (drama.isNullSource()) {
					getSourceInfo();
				} else {
					mVideoSourceInfo = drama.getCurrentUsedSourceInfo();
					getPlayUrlInfo();
				}
			}
		} else if (mVideoHistoryItem != null) {
			getVideoDetailInfoFromHistory();
		} else {
			getVideoDetailInfoFromSportVideo();
		}
	}

	/**
	 * Routes each result by the stored task id and ignores results that arrive while finishing.
	 */
	@Override
	public void onRequestSuccess(int id, BaseResult result) {
		if (isFinishing()) {
			return;
		}
		if (id == mGetSourceUrlTaskId) {
			mVideoPlayItem = ((GetVideoPlayInfoResult) result).getData();
			// No URLs, or a URL result that is not successful and valid, moves to the drama's next
			// automatic source; with only one source the screen closes.
			if (mVideoPlayItem == null || !mVideoPlayItem.hasInnerUrlList()) {
				if (mVideoDetailInfo.getCurrentDrama().isUniqueSource()) {
					onFetchPlayInfoFail();
				} else {
					changeSource(mVideoDetailInfo.getCurrentDrama().getSourceAutoChangeNextPosition());
				}
			} else {
				if (mVideoPlayItem.getSuccessed() && mVideoPlayItem.isValid()) {
					setupVideoEnvironment();
				} else {
					if (mVideoDetailInfo.getCurrentDrama().isUniqueSource()) {
						onFetchPlayInfoFail();
					} else {
						changeSource(mVideoDetailInfo.getCurrentDrama().getSourceAutoChangeNextPosition());
					}
				}
			}
		} else if (id == mGetSourceInfoTaskId) {
			// The source-info result fills sources into mVideoDetailInfo, so this checks the drama
			// again rather than reading the result.
			if (mVideoDetailInfo != null) {
				if (mVideoDetailInfo.getCurrentDrama().isNullSource()) {
					onFetchPlayInfoFail();
				} else {
					setLoadingData();
					getPlayUrlInfo();
				}
			}
		} else if (id == mGetVideoDetailTaskId) {
			// The sport request uses a different result class, told apart here with instanceof.
			if (result instanceof GetVideoDetailInfoResult) {
				mVideoDetailInfo = ((GetVideoDetailInfoResult) result).getDetailInfo();
			} else {
				mVideoDetailInfo = ((GetVideoDetailInfoResultForSport) result).getDetailInfo();
			}
			if ((mVideoDetailInfo == null) || (!mVideoDetailInfo.hasDrama())) {
				onFetchPlayInfoFail();
			} else {
				// Selects the requested drama before loading: by mDramaId for the id path, or by
				// the pushed drama id for a remote item.
				if (!CommonUtils.isStringInvalid(mVideoId)) {
					mVideoDetailInfo.setLastPlayedDramaPosition(VideoInfoUtils.findDramaIndexById(mVideoDetailInfo, mDramaId));
				}
				if (mVideoRemoteItem != null) {
					mVideoDetailInfo.setLastPlayedDramaPosition(VideoInfoUtils.findDramaIndexById(mVideoDetailInfo,
							mVideoRemoteItem.getDramaId()));
				}
				setLoadingData();
				if (mVideoDetailInfo.getCurrentDrama().isNullSource()) {
					getSourceInfo();
				} else {
					getPlayUrlInfo();
				}
			}
		} else if (id == mGetVideoReccTaskId) {
			// When there are no recommendations to show, playback simply ends.
			mReccDataList = ((GetVideoReccListResult) result).getDataList();
			if (!showReccDialog()) {
				finish();
			}
		} else if (id == mGetBuyVideoTaskId) {
			BuyVideosByPointsResult r = (BuyVideosByPointsResult) result;
			if (r.isFail()) {
				showBuyFailDialog(r.getMsg(), r.getCurrentPoint(), r.getNeedPoint());
			} else {
				// Purchase succeeded: hides loading, starts playback and marks the source
				// purchased, so savePlayedDuration(true) keeps the position and showDialogIfNeed
				// stops asking.
				stopTraceSpeed();
				mVideoLoadingPbLayout.setVisibility(View.GONE);
				mMediaPlayer.start();
				mStatus = VideoStatus.PLAY;
				mSeekLayout.tracePlay();
				if (mVideoDetailInfo != null && mVideoDetailInfo.getCurrentDrama() != null) {
					mVideoSourceInfo.setPlayPurchased(true);
					mVideoDetailInfo.setCurrentUsedSourceInfo(mVideoSourceInfo);
				}
			}
		}
	}

	/**
	 * isConnectNetwork already handles a server code of 0 by closing with the network message, so
	 * each branch acts only when it returns true.
	 */
	@Override
	public void onRequestFail(int id, BaseResult result) {
		if (isFinishing()) {
			return;
		}
		if (id == mGetSourceInfoTaskId) {
			if (isConnectNetwork(result)) {
				onFetchPlayInfoFail();
			}
		} else if (id == mGetSourceUrlTaskId) {
			if (isConnectNetwork(result)) {
				if (mVideoDetailInfo.getCurrentDrama().isUniqueSource()) {
					onFetchPlayInfoFail();
				} else {
					changeSource(mVideoDetailInfo.getCurrentDrama().getSourceAutoChangeNextPosition());
				}
			}
		} else if (id == mGetVideoDetailTaskId) {
			if (isConnectNetwork(result)) {
				// Status code 1 on the detail request shows the video-down message instead of the
				// generic error.
				if (result.getStatusCode() == 1) {
					onFetchPlayInfoFail(getString(R.string.video_error_video_down));
				} else {
					onFetchPlayInfoFail();
				}
			}
		} else if (id == mGetBuyVideoTaskId) {
			if (isConnectNetwork(result)) {
				// Server code 401 on purchase clears the token and asks the user to log in again.
				if (result.getServerCode() == 401) {
					showTokenExpireDialog();
				} else {
					onFetchPlayInfoFail();
				}
			}
		}
	}

	@Override
	public void onRequestCancel(int id) {

	}

	/**
	 * A server code of 0 is treated as no network: the network error toast is shown and the screen
	 * finishes; any other code returns true.
	 */
	private boolean isConnectNetwork(BaseResult result) {
		boolean connected = false;
		if (result.getServerCode() == 0) {
			onFetchPlayInfoFail(getString(R.string.video_error_network));
		} else {
			connected = true;
		}
		return connected;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("localhost", "surfaceChanged,width : " + width + ",height : " + height);
		mVideoViewReady = true;
		if (mChangeSurfaceSize || mShowPurchaseDialog || mShowLoginDialog || mSkipLoginActivity) {
			mChangeSurfaceSize = false;
			Log.e("ttt", "change surface size!!!");
			mMediaPlayer.setDisplay(mSurfaceView.getHolder());
		} else {
			if (!mSurfaceChangeStatus) {
				tryPlay();
			}
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("ttt", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mVideoViewReady = false;
		savePlayedDuration(false);
		savePlayInfoIfUpload(false);
		Log.e("ttt", "surfaceDestroyed");
	}

	@Override
	public void onBufferingUpdate(BeeMediaPlayer mp, int percent) {
		if (isFinishing()) {
			return;
		}
		switch (mStatus) {
		case PLAY:
			mSeekLayout.setBufferingPercentage(percent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCompletion(BeeMediaPlayer mp) {
		if (isFinishing()) {
			return;
		}
		Log.e("ttt", "onCompletion : " + mStatus);
		boolean playNext = (mStatus == VideoStatus.PLAY);
		if (playNext) {
			savePlayedDuration(false, mMediaPlayer.getDuration());
		}
		mStatus = VideoStatus.COMPLETED;
		mSeekLayout.stopTracePlay();
		mSeekLayout.clearSeekState();
		mVideoLoadingPbLayout.setVisibility(View.GONE);
		if (mLocalVideoItem != null) {
			finish();
		} else {
			if (mVideoDetailInfo.reachTail()) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_RECC_DATA));
			} else {
				if (playNext) {
					onLoadNextDrama();
				}
			}
		}
	}

	@Override
	public boolean onError(BeeMediaPlayer mp, int what, int extra) {
		if (isFinishing()) {
			return true;
		}
		stopAutoChangePlaySource();
		Log.e("localhost", "onError,what : " + what + ",extra : " + extra);
		// 保存当前错误播放位置，应对与网络错误下的续点
		savePlayedDuration(false, mMediaPlayer.getCurrentPosition());
		savePlayInfoIfUpload(false);
		mStatus = VideoStatus.LOADING;
		mNetSpeed.reset();
		traceSpeed();
		mSeekLayout.stopTracePlay();
		mSeekLayout.clearSeekState();
		mVideoLoadingLayout.setVisibility(View.VISIBLE);
		mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
		setLoadingData();
		resetMediaPlayer();
		if (mLocalVideoItem != null) {
			onFetchPlayInfoFail();
		} else {
			// reachTail is asked of the current resolution's real-URL list; while it has more, the
			// next real URL is tried.
			if (mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex()).reachTail()) {
				if (mVideoPlayItem.hasNextResolution(mVideoPlayItem.getPlayUrlIndex())) {
					// 切换画质
					Log.e("ttt", "change resolution..." + mVideoPlayItem.getPlayUrlIndex());
					tryPlay();
				} else {
					// 播放失败
					Log.e("localhost", "error,no url avaiable! ");
					if (mVideoDetailInfo.getCurrentDrama().isUniqueSource()) {
						onFetchPlayInfoFail();
					} else {
						changeSource(mVideoDetailInfo.getCurrentDrama().getSourceAutoChangeNextPosition());
					}
				}
			} else {
				Log.e("ttt", "change play url");
				// 切换播放链接
				int currentRealUrlIndex = mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex())
						.getCurrentRealUrlIndex();
				mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex())
						.setCurrentRealUrlIndex(currentRealUrlIndex + 1);
				tryPlay();
			}
		}
		return true;
	}

	@Override
	public boolean onInfo(BeeMediaPlayer mp, int what, int extra) {
		if (isFinishing()) {
			return true;
		}
		Log.e("localhost", "onInfo,what ： " + what + ",extra : " + extra);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// 开始缓冲，缓冲超时后自动切换播放源
			mSeekBuffer = true;
			setLoadingTime();
			mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
			mVideoLoading.setVisibility(View.VISIBLE);
			traceSpeed();
			startAutoChangePlaySource(1);
			return true;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mSeekBuffer = false;
			mLoadingTime = 0;
			mVideoLoadingPbLayout.setVisibility(View.GONE);
			mVideoLoading.setVisibility(View.GONE);
			stopTraceSpeed();
			stopAutoChangePlaySource();
			mStatus = VideoStatus.PLAY;
			mSeekLayout.tracePlay();
			return true;
		default:
			return false;
		}

	}

	@Override
	public void onPrepared(BeeMediaPlayer mp) {
		Log.i("ttt", "onPrepared");
		if (isFinishing()) {
			return;
		}
		stopAutoChangePlaySource();
		triggerPlay();
	}

	@Override
	public void onSeekComplete(BeeMediaPlayer mp) {
		if (isFinishing()) {
			return;
		}
		Log.e("localhost", "onSeekComplete");
		if (!mSeekBuffer) {
			mLoadingTime = 0;
			stopAutoChangePlaySource();
			mVideoLoadingPbLayout.setVisibility(View.GONE);
			stopTraceSpeed();
			mStatus = VideoStatus.PLAY;
			mSeekLayout.tracePlay();
		}
	}

	@Override
	public void onVideoSizeChanged(BeeMediaPlayer mp, int width, int height) {
		Log.e("localhost", "onVideoSizeChanged,width : " + width + ",height : " + height);
		if (mSeekInVideoSizeChange && !mChangeSeek && width > 0 && height > 0 && mMediaPlayer != null) {
			mChangeSeek = true;
			mSeekLayout.tracePlay();
			if (mLocalVideoItem != null) {
				mMediaPlayer.seekTo(fixPlayedDuration(VideoDbHelper.getInstance(mContext).getLocalVideoPlayedDuration(
						mLocalVideoItem.getVideoLocalPath())));
				changeSurfaceSize();
			} else {
				mMediaPlayer.seekTo(fixPlayedDuration(mVideoDetailInfo.getDramaPlayedDuration()));
				changeSurfaceSize();
			}
		}
	}

	@Override
	public void onVideoIdle() {
		Log.e("ttt", "@@@onVideoIdle@@@");
		if ((mStatus != VideoStatus.LOADING) && (mStatus != VideoStatus.PREPARE)) {
			loadDrama();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// mSeekTargetSeconds is in seconds. A slide that moved it commits one seek in
			// milliseconds when the finger lifts, for example 95 becomes 95000. A target of 0 is
			// never sent.
			if (mChangeSeek && mSeekTargetSeconds != 0) {
				mMediaPlayer.seekTo(mSeekTargetSeconds * 1000);
				mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
				mNetSpeed.reset();
				traceSpeed();
			}
			// Clears gesture state for the next slide and hides the property overlay 2000 ms after
			// the finger lifts.
			mGestureStatusListener.clearStatus();
			mChangeSeek = false;
			mHandler.sendEmptyMessageDelayed(MSG_DISMISS_ADJUST_DATA, 2000);
			Log.i(TAG, "@@@--ACTION_UP--@@@@");
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.i(TAG, "@@@--ACTION_DOWN--@@@@");
		}
		mGestureDetector.onTouchEvent(event);
		return isSlideable();
	}

	@Override
	public boolean onSingleTap() {
		boolean consumed = true;
		if (mSeekLayout.isShowed()) {
			mSeekLayout.dismiss();
		} else {
			mSeekLayout.show(true);
			consumed = false;
		}
		return consumed;
	}

	@Override
	public boolean onDoubleTap() {
		boolean consumed = false;
		if (!mSeekLayout.getLockStatus()) {
			switch (mStatus) {
			case PLAY:
				pausePlay();
				consumed = true;
				break;
			case PAUSED:
				resumePlay();
				consumed = true;
				break;
			case COMPLETED:
				mSeekLayout.show(true);
				consumed = true;
				break;
			default:
				break;
			}
		}
		return consumed;
	}

	/**
	 * Sends pause or play to the renderer; mTvStatus changes only when mediaRenderSuccess confirms
	 * the action.
	 */
	public boolean onDoubleTapControlTv() {
		boolean consumed = false;
		if (!mSeekLayout.getLockStatus()) {
			switch (mTvStatus) {
			case PLAY:
				DeviceControlHelper.pause(this, DeviceControlHelper.PAUSE_ID);
				consumed = true;
				break;
			case PAUSED:
				DeviceControlHelper.play(this, DeviceControlHelper.PLAY_ID);
				consumed = true;
				break;
			default:
				break;
			}
		}
		return consumed;

	}

	@Override
	public void onSlideSeek(boolean seekFlag, float distance) {
		if ((mMediaPlayer != null) && !mSeekLayout.getLockStatus()) {
			mChangeSeek = seekFlag;
			if (isSeekable()) {
				if (!seekFlag) {
					mSeekTargetSeconds = mMediaPlayer.getCurrentPosition() / 1000;
				}
				showPropertyName(distance);
				mVideoPropertyLayout.setVisibility(View.VISIBLE);
				mVideoPropertyValue.setVisibility(View.GONE);
				mVideoSeekValue.setVisibility(View.VISIBLE);
				showSeekTimeText(mSeekTargetSeconds);
			}
		}
	}

	/**
	 * Moves the target by one second per call: distance at or below -2 steps forward, above 2
	 * steps back, anything between leaves it. Forward stops at total minus 1, back stops at 1;
	 * with a 600 s video, 599 stays 599.
	 */
	private void showPropertyName(float distance) {
		int totalDuration = mMediaPlayer.getDuration() / 1000;
		if (distance <= -2.0f) {
			if (mSeekTargetSeconds < totalDuration - 1) {
				mSeekTargetSeconds += 1;
			}
			mVideoPropertyName.setBackgroundResource(R.drawable.video_seek_fast);
		} else if (distance > 2.0f) {
			if (mSeekTargetSeconds > 1) {
				mSeekTargetSeconds -= 1;
			}
			mVideoPropertyName.setBackgroundResource(R.drawable.video_seek_back);
		}
	}

	@Override
	public void onSlideVolume(int curVolume, int maxVolume) {
		if (!mSeekLayout.getLockStatus()) {
			mVideoPropertyLayout.setVisibility(View.VISIBLE);
			mVideoPropertyValue.setVisibility(View.VISIBLE);
			mVideoSeekValue.setVisibility(View.GONE);
			mVideoPropertyName.setBackgroundResource(R.drawable.video_volume);
			mVideoPropertyValue.setProgress(curVolume * 100 / maxVolume);
			if (mConnectionRemote) {
				DeviceControlHelper.setVolume(curVolume * 100 / maxVolume, this, DeviceControlHelper.SET_VOLUME_ID);
			} else {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
			}
		}
	}

	@Override
	public void onSlideBright(float curBrightness) {
		if (!mSeekLayout.getLockStatus()) {
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			lpa.screenBrightness = curBrightness;
			getWindow().setAttributes(lpa);
			mVideoPropertyLayout.setVisibility(View.VISIBLE);
			mVideoPropertyValue.setVisibility(View.VISIBLE);
			mVideoSeekValue.setVisibility(View.GONE);
			mVideoPropertyName.setBackgroundResource(R.drawable.video_bright);
			mVideoPropertyValue.setProgress((int) (lpa.screenBrightness * 100));
		}
	}

	private boolean isSlideable() {
		return !mVideoLoadingLayout.isShown();
	}

	/**
	 * The target is in seconds and the total in milliseconds, so the target is scaled first; the
	 * current part and the slash are highlighted, for example "01:35/" before the total. A target
	 * of 0 leaves the text unchanged.
	 */
	private void showSeekTimeText(int curDuration) {
		if (curDuration != 0) {
			String curTimeText = VideoInfoUtils.formatVideoDuration(curDuration * 1000) + "/";
			String totalTimeText = curTimeText + VideoInfoUtils.formatVideoDuration(mMediaPlayer.getDuration());
			SpannableStringBuilder curTimeTextWithColor = CommonUtils.genHightlightText(totalTimeText, 0,
					curTimeText.length(), getResources().getColor(R.color.video_progress_paint_color));
			mVideoSeekValue.setText(curTimeTextWithColor);
		}
	}

	@Override
	public void onDramaItemClick(int dramaIndex) {
		Log.e("ttt", "onDramaItemClick, dramaIndex : " + dramaIndex);
		changeDrama(dramaIndex);
	}

	@Override
	public void onSourceItemClick(int sourceIndex) {
		Log.e("ttt", "onSourceItemClick,sourceIndex : " + sourceIndex);
		changeSource(sourceIndex);
	}

	@Override
	public void onResolutionItemClick(int resolutionIndex) {
		Log.e("ttt", "onResolutionItemClick,resolutionIndex : " + resolutionIndex);
		changeResolution(resolutionIndex);
	}

	@Override
	public void onScreenRatioItemClick(int screenRatioIndex) {
		changeSurfaceSize(screenRatioIndex);
	}

	@Override
	public void onDecodeSolutionItemClick(int decodeSolutionIndex) {
		// Only closes the menu, without resuming.
		dismissMenuDialog(true);
	}

	@Override
	public void onReccQuit() {
		dismissReccDialog();
		savePlayedDuration(false, mMediaPlayer.getDuration());
		finish();
	}

	@Override
	public void onReccItemClick(int position) {
		dismissReccDialog();
		savePlayedDuration(false);
		VideoDetailActivity.run(this, mReccDataList.get(position).getId(), null);
		finish();
	}

	/**
	 * Every field is reassigned, so extras absent from this intent become null.
	 */
	private void extractIntentData() {
		Intent i = getIntent();
		mVideoId = i.getStringExtra("extra_video_id");
		mDramaId = i.getStringExtra("extra_drama_id");
		mSportVideoItem = i.getParcelableExtra("extra_sport_history_info");
		mVideoDetailInfo = i.getParcelableExtra("extra_video_detail_info");
		mVideoHistoryItem = i.getParcelableExtra("extra_video_history_info");
		mLocalVideoItem = i.getParcelableExtra("extra_video_local_info");
		mVideoRemoteItem = i.getParcelableExtra("extra_video_remote_info");
		mSubjectId = i.getStringExtra("extra_subject_id");
	}

	private void initLoadingUI() {
		mVideoLoadingLayout = findViewById(R.id.video_loading_layout);
		mVideoLoadingPbLayout = findViewById(R.id.video_loading_pb_layout);
		mVideoLoading = mVideoLoadingPbLayout.findViewById(R.id.video_loading_progress);
		mLoadingSpeedText = (StyledTextView) mVideoLoadingPbLayout.findViewById(R.id.video_speed_text);
		mLoadingNameText = (StyledTextView) mVideoLoadingLayout.findViewById(R.id.video_meta_name);
		mLoadingSourceText = (StyledTextView) mVideoLoadingLayout.findViewById(R.id.video_menu_source);
		mMetaTipText = (StyledTextView) mVideoLoadingLayout.findViewById(R.id.video_meta_tip);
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
	 * Fills the loading overlay from whichever data is present: the local item, blank text for a
	 * pushed item still without detail, the history item before detail arrives, or the detail
	 * itself. The detail branch also refreshes mVideoSourceInfo. Local drama numbers are shown
	 * 1-based, for example index 0 as 1.
	 */
	private void setLoadingData() {
		Log.e("localhost", "setLoadingDatasetLoadingDatasetLoadingData");
		if (mLocalVideoItem != null) {
			Log.e("localhost", "local video play...");
			mLoadingSpeedText.setText("");
			mLoadingNameText.setText(mLocalVideoItem.getVideoName());
			mLoadingSourceText.setText(VideoInfoUtils.formatVideoPlayLoadingResolution(mContext,
					mLocalVideoItem.getSourceName(), mLocalVideoItem.getResolutionType()));
			if (mLocalVideoItem.isDramaChoosable()) {
				mMetaTipText.setText(getString(R.string.video_meta_tip_text_string,
						getString(R.string.video_drama_string, (mLocalVideoItem.getDramaIndex() + 1))));
			} else {
				mMetaTipText.setText(R.string.video_film_meta_tip_text_string);
			}
		} else if ((mVideoRemoteItem != null) && (mVideoDetailInfo == null)) {
			mLoadingSpeedText.setText("");
			mLoadingNameText.setText("");
			mLoadingSourceText.setText("");
			mMetaTipText.setText("");
		} else if (mVideoDetailInfo == null) {
			if (mVideoHistoryItem != null) {
				mLoadingSpeedText.setText("");
				mLoadingNameText.setText(mVideoHistoryItem.getVideoName());
				mLoadingSourceText.setText(VideoInfoUtils.formatVideoPlayLoadingResolution(mContext,
						mVideoHistoryItem.getSourceName(), mVideoHistoryItem.getResolutionType()));
			}
		} else {
			mLoadingSpeedText.setText("");
			mLoadingNameText.setText(mVideoDetailInfo.getName());
			int totalSize = mVideoDetailInfo.getDramaList().size();
			int readableDramaPositon = VideoInfoUtils.getDramaReadablePosition(mVideoDetailInfo.getDramaOrderFlag(),
					totalSize, mVideoDetailInfo.getLastPlayedDramaPosition());
			if (VideoInfoUtils.isVideoDramaChooseable(mVideoDetailInfo)) {
				mMetaTipText.setText(getString(R.string.video_meta_tip_text_string,
						getString(R.string.video_drama_string, readableDramaPositon)));
			} else {
				mMetaTipText.setText(R.string.video_film_meta_tip_text_string);
			}
			mVideoSourceInfo = mVideoDetailInfo.getCurrentUsedSourceInfo();
			if (mVideoSourceInfo != null) {
				mLoadingSourceText
						.setText(VideoInfoUtils.formatVideoPlayLoadingResolution(mContext, mVideoSourceInfo.getSource()
								.getName(), mVideoSourceInfo.getResolutionType()));
			}
		}
	}

	private void traceSpeed() {
		// The delay comes from mNetSpeed; the handler reposts after each update, so the loop runs
		// until stopTraceSpeed removes it.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_SPEED), mNetSpeed.genRefreshFreq());
	}

	private void stopTraceSpeed() {
		mHandler.removeMessages(MSG_UPDATE_SPEED);
		mNetSpeed.reset();
	}

	private void updateSpeed() {
		VideoInfoUtils.formatSpeed(mContext, mNetSpeed);
		mLoadingSpeedText.setText(mNetSpeed.getReadableSpeed());
	}

	/**
	 * Removing first keeps one pending timer. Type greater than 0 (buffering) waits 30 s; 0
	 * (initial load) waits 35 s. Local files never get a timer.
	 */
	private void startAutoChangePlaySource(int type) {
		if (mLocalVideoItem == null) {
			mHandler.removeMessages(MSG_AUTO_CHANGE_PLAY_SOURCE);
			if (type > 0) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_AUTO_CHANGE_PLAY_SOURCE, 30, 0), 30 * 1000);
			} else {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_AUTO_CHANGE_PLAY_SOURCE, 35, 0), 35 * 1000);
			}
		}
	}

	private void stopAutoChangePlaySource() {
		mHandler.removeMessages(MSG_AUTO_CHANGE_PLAY_SOURCE);
	}

	private void setLoadingTime() {
		// Keeps the earliest start of a loading phase, so repeated buffering within one phase does
		// not restart the 120000 window used by changeSource.
		if (mLoadingTime == 0) {
			mLoadingTime = KeyUtils.getCurrentTime(this);
		}
	}

	private void setupVideoEnvironment() {
		// The first call only creates the player and adds the surface callback; playback starts
		// from surfaceChanged. Later calls, with the player kept by resetMediaPlayer, go to
		// tryPlay at once. The fixed size is one pixel under the display, which changeSurfaceSize
		// also treats as full size.
		Log.e("localhost", "setupVideoEnvironment,mMediaPlayer : " + mMediaPlayer);
		if (mMediaPlayer != null) {
			tryPlay();
		} else {
			mSurfaceView.getHolder().addCallback(this);
			mSurfaceView.getHolder().setFixedSize(getResources().getDisplayMetrics().widthPixels - 1,
					getResources().getDisplayMetrics().heightPixels - 1);
			mMediaPlayer = new BeeMediaPlayer(this);
			mMediaPlayer.setListener(this);
		}
	}

	/**
	 * Prepares the player for the current item. It needs a ready surface, something to play, and a
	 * status other than PREPARE. The last check keeps a repeated surfaceChanged or retry from
	 * preparing twice during one load. Clearing the two seek flags stops a resume seek left from
	 * the previous load from firing on this one. Player exceptions are printed and return mStatus
	 * to LOADING; a local file then ends playback.
	 */
	private void tryPlay() {
		Log.e("localhost", "tryPlaytryPlaytryPlay");
		mChangeSeek = false;
		mSeekInVideoSizeChange = false;
		if (mVideoViewReady && ((mLocalVideoItem != null) || (mVideoPlayItem != null))
				&& (mStatus != VideoStatus.PREPARE)) {
			try {
				mTryTimes += 1;
				Log.d("localhost", "mTryTimes : " + mTryTimes);
				mStatus = VideoStatus.PREPARE;
				mSeekLayout.clearSeekState();
				if (mLocalVideoItem != null) {
					if (mLocalVideoItem.isDramaChoosable()) {
						mSeekLayout.setVideoName(getString(R.string.video_seek_name_text, mLocalVideoItem.getVideoName(),
								(mLocalVideoItem.getDramaIndex() + 1)));
						mSeekLayout.setVideoDramaChooseable(true);
					} else {
						mSeekLayout.setVideoName(mLocalVideoItem.getVideoName());
						mSeekLayout.setVideoDramaChooseable(false);
					}
					mPlayUrl = mLocalVideoItem.getVideoLocalPath();
					// Local HLS playlists go through LanUtils before being used as the data
					// source.
					if (mPlayUrl.contains(".m3u8")) {
						mPlayUrl = LanUtils.formatLocalVideoUrl(mPlayUrl);
					}
					Log.e("localhost", "try play local url : " + mPlayUrl);
					mMediaPlayer.setDataSource(mPlayUrl);
					mMediaPlayer.setDisplay(mSurfaceView.getHolder());
					mMediaPlayer.prepare();
				} else {
					// A pushed item always starts its own drama from the beginning.
					if ((mVideoRemoteItem != null) && (mVideoDetailInfo != null)) {
						mVideoDetailInfo.setLastPlayedDramaPosition(VideoInfoUtils.findDramaIndexById(
								mVideoDetailInfo, mVideoRemoteItem.getDramaId()));
						mVideoDetailInfo.setDramaPlayedDuration(0);
					}
					int readableDramaPositon = VideoInfoUtils.getDramaReadablePosition(
							mVideoDetailInfo.getDramaOrderFlag(), mVideoDetailInfo.getDramaList().size(),
							mVideoDetailInfo.getLastPlayedDramaPosition());
					if (VideoInfoUtils.isVideoDramaChooseable(mVideoDetailInfo)) {
						mSeekLayout.setVideoName(getString(R.string.video_seek_name_text, mVideoDetailInfo.getName(),
								readableDramaPositon));
						mSeekLayout.setVideoDramaChooseable(true);
					} else {
						mSeekLayout.setVideoName(mVideoDetailInfo.getName());
						mSeekLayout.setVideoDramaChooseable(false);
					}
					List<VideoPlayItem.PlayUrl> playList = mVideoPlayItem.getUrlList();
					// Selection is two-level: resolution by getPlayUrlIndex, then the real URL by
					// that resolution's current index.
					VideoPlayItem.PlayUrl playUrl = playList.get(mVideoPlayItem.getPlayUrlIndex());
					List<String> realUrlList = playUrl.getRealUrlList();
					mPlayUrl = realUrlList.get(playUrl.getCurrentRealUrlIndex());
					Log.e("localhost", "try play net url : " + mPlayUrl);
					mMediaPlayer.setDataSource(mPlayUrl);
					mMediaPlayer.setDisplay(mSurfaceView.getHolder());
					mMediaPlayer.prepare();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mStatus = VideoStatus.LOADING;
				if (mLocalVideoItem != null) {
					onFetchPlayInfoFail();
				}
			}
		}
	}

	/**
	 * Resets retry counters, shows the player, and starts before seeking to the saved position.
	 * When the size is known, changeSurfaceSize sets mChangeSurfaceSize so the resulting
	 * surfaceChanged does not prepare again.
	 */
	private void triggerPlay() {
		Log.e("localhost", "triggerPlay");
		mTryTimes = 0;
		mLoadingTime = 0;
		mStatus = VideoStatus.PLAY;
		mSeekLayout.setMediaPlayer(mMediaPlayer);
		mSeekLayout.setDuration(mVideoDetailInfo);
		mSurfaceView.setVisibility(View.VISIBLE);
		mVideoStateTagImage.setVisibility(View.GONE);
		mSeekLayout.show(true);
		mVideoLoadingLayout.setVisibility(View.GONE);
		mVideoLoadingPbLayout.setVisibility(View.GONE);
		mVideoLoading.setVisibility(View.GONE);
		mNetworkLayout.setVisibility(View.GONE);
		mMediaPlayer.start();
		// 视频尺寸已知时直接续播；否则等待尺寸变化回调再续播
		if ((mMediaPlayer.getVideoWidth() > 0) && (mMediaPlayer.getVideoHeight() > 0)) {
			mSeekLayout.tracePlay();
			mSeekInVideoSizeChange = false;
			if (mLocalVideoItem != null) {
				mMediaPlayer.seekTo(fixPlayedDuration(VideoDbHelper.getInstance(mContext).getLocalVideoPlayedDuration(
						mLocalVideoItem.getVideoLocalPath())));
				changeSurfaceSize();
			} else {
				mMediaPlayer.seekTo(fixPlayedDuration(mVideoDetailInfo.getDramaPlayedDuration()));
				changeSurfaceSize();
			}
		} else {
			mSeekInVideoSizeChange = true;
		}
	}

	/**
	 * Cancels the source timer so a user pause is not treated as a stalled load.
	 */
	private void pausePlay() {
		if ((mMediaPlayer != null) && (mStatus != VideoStatus.PAUSED) && (mMediaPlayer.isPlaying())) {
			stopAutoChangePlaySource();
			mStatus = VideoStatus.PAUSED;
			mMediaPlayer.pause();
			mSeekLayout.setPlayOrPause(false);
		}
	}

	private void resumePlay() {
		// Playback stays paused while the purchase or login dialog is open.
		if (mShowPurchaseDialog || mShowLoginDialog)
			return;
		if ((mMediaPlayer != null) && (mStatus != VideoStatus.PLAY) && (!mMediaPlayer.isPlaying())) {
			mStatus = VideoStatus.PLAY;
			mMediaPlayer.start();
			mSeekLayout.setPlayOrPause(true);
		}
	}

	private void registerReceiver() {
		// Screen and connectivity changes go to MobileStatusReceiver; CONNECTIVITY_ACTION is
		// sticky, so it also runs once right after registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiver = new MobileStatusReceiver();
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Renderer transport actions go to mControlHandler, the same handler used by
	 * MediaPlayerController.
	 */
	private void registerTransportStateReceiver() {
		mTransportStateBroadcastReceiver = new TransportStateBroadcastReceiver(mControlHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(VideoInfoUtils.ACTION_PLAY);
		filter.addAction(VideoInfoUtils.ACTION_PAUSED);
		filter.addAction(VideoInfoUtils.ACTION_STOPPED);
		filter.addAction(VideoInfoUtils.ACTION_CHANGE_DEVICE);
		filter.addAction(VideoInfoUtils.ACTION_CHANGE_VOLUME);
		filter.addAction(VideoInfoUtils.ACTION_UPDATE_LAST_CHANGE);
		registerReceiver(mTransportStateBroadcastReceiver, filter);
	}

	/**
	 * 根据网络状况来决定动作
	 * 
	 * <pre>
	 * 无网：
	 *     提示暂无网络信息
	 * 流量：
	 *     允许播放（暂停）
	 * WIFI：
	 *     允许播放（请求播放数据）
	 * </pre>
	 */
	private void doNetTip() {
		switch (NetworkUtil.getNetConnectedType(this)) {
		case 0:
			mNetworkLayout.setVisibility(View.VISIBLE);
			mNetworkContinueButton.setClickable(true);
			setNetworkContent(getResources().getColor(R.color.video_meta_source_text_color),
					getResources().getString(R.string.video_network_no_wifi_tip),
					getResources().getString(R.string.video_network_no_wifi_free));
			pausePlay();
			break;
		case -1:
			mNetworkLayout.setVisibility(View.VISIBLE);
			mNetworkContinueButton.setClickable(false);
			setNetworkContent(getResources().getColor(R.color.video_meta_source_text_color),
					getResources().getString(R.string.video_no_network_tip),
					getResources().getString(R.string.video_no_network_link_tip));
			pausePlay();
			break;
		case 1:
			mNetworkLayout.setVisibility(View.GONE);
			// While still LOADING, a Wi-Fi connection restarts the fetch instead of resuming.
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
	 * Highlights content2 where it occurs inside content1.
	 */
	private void setNetworkContent(Integer color, String content1, String content2) {
		int startIndex = content1.indexOf(content2);
		SpannableStringBuilder builder = CommonUtils.genHightlightText(content1, startIndex, content2.length(), color);
		mNetworkContent.setText(builder);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_detail_button:
			finish();
			break;
		case R.id.continue_play_button:
			mNetworkLayout.setVisibility(View.GONE);
			// Same as the Wi-Fi case: restart the fetch if nothing has loaded yet, otherwise
			// resume.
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

	private boolean onKeyBack() {
		// Always returns true. In PLAY with controls visible it only hides them; PLAY without
		// controls and PAUSED save progress before finishing; any other state finishes at once.
		mStopFromKeyBack = true;
		switch (mStatus) {
		case PLAY:
			if (mSeekLayout.isShowed()) {
				mSeekLayout.dismiss();
			} else {
				savePlayedDuration(false);
				finish();
			}
			break;
		case PAUSED:
			savePlayedDuration(false);
			finish();
			break;
		default:
			finish();
			break;
		}
		return true;
	}

	/**
	 * The menu is only for online video in PLAY, PAUSED or SEEKING; returns whether the press was
	 * used.
	 */
	public boolean onKeyMenu() {
		boolean consumed = false;
		Log.e("ttt", "onKeyMenu : " + mStatus);
		if (mLocalVideoItem == null) {
			switch (mStatus) {
			case PLAY:
			case PAUSED:
			case SEEKING:
				onMenuKeyClicked();
				consumed = true;
				break;
			default:
				break;
			}
		}
		return consumed;
	}

	/**
	 * Seeking needs loaded media, so LOADING, PREPARE and QUITED refuse.
	 */
	private boolean isSeekable() {
		boolean seekable = false;
		switch (mStatus) {
		case PLAY:
		case PAUSED:
		case COMPLETED:
		case SEEKING:
			seekable = true;
			break;
		case LOADING:
		case PREPARE:
		case QUITED:
		default:
			seekable = false;
			break;
		}
		return seekable;
	}

	/**
	 * No argument or an empty first message shows the generic error; either way the screen
	 * finishes and onDestroy saves and releases.
	 */
	private void onFetchPlayInfoFail(String... msg) {
		if (msg == null || msg.length == 0 || msg[0].equals("")) {
			new CustomToast(mContext).text(R.string.video_play_info_error_toast).duration(Toast.LENGTH_SHORT).show();
		} else {
			new CustomToast(mContext).text(msg[0]).duration(Toast.LENGTH_SHORT).show();
		}
		mNetSpeed.reset();
		finish();
	}

	/**
	 * Steps one drama back, for example from 3 to 2, and starts it from 0.
	 */
	public void onLoadPrevDrama() {
		Log.e("localhost", "onLoadPrevDrama");
		int dramaPosition = mVideoDetailInfo.getLastPlayedDramaPosition() - 1;
		mVideoDetailInfo.setLastPlayedDramaPosition(dramaPosition);
		mVideoDetailInfo.setDramaPlayedDuration(0);
		loadDrama();
	}

	/**
	 * Steps one drama forward, for example from 3 to 4, and starts it from 0.
	 */
	private void onLoadNextDrama() {
		int dramaPosition = mVideoDetailInfo.getLastPlayedDramaPosition() + 1;
		Log.e("localhost", "onLoadNextDrama,mExitDramaPosition : " + dramaPosition);
		mVideoDetailInfo.setLastPlayedDramaPosition(dramaPosition);
		mVideoDetailInfo.setDramaPlayedDuration(0);
		loadDrama();
	}

	private void changeDrama(int dramaIndex) {
		// Choosing the drama already playing only closes the menu and resumes.
		if ((mVideoDetailInfo != null) && (mVideoDetailInfo.getLastPlayedDramaPosition() != dramaIndex)) {
			dismissMenuDialog(true);
			Log.e("localhost", "changeDrama,dramaIndex : " + dramaIndex);
			mVideoDetailInfo.setLastPlayedDramaPosition(dramaIndex);
			mVideoDetailInfo.setDramaPlayedDuration(0);
			loadDrama();
		} else {
			Log.d("localhost", "this drama is playing,ignore switch");
			dismissMenuDialog();
		}
	}

	/**
	 * Resets to LOADING and calls getData; with detail present, getData takes the detail branch
	 * and reads the new drama's sources.
	 */
	private void loadDrama() {
		Log.e("localhost", "loadDramaloadDramaloadDrama");
		mStatus = VideoStatus.LOADING;
		mNetSpeed.reset();
		traceSpeed();
		mSeekLayout.stopTracePlay();
		mSeekLayout.clearSeekState();
		mVideoLoadingLayout.setVisibility(View.VISIBLE);
		mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
		mVideoLoading.setVisibility(View.VISIBLE);
		setLoadingData();
		resetMediaPlayer();
		getData();
	}

	private void changeSource(int sourceIndex) {
		Log.i("info",
				"changesource：" + KeyUtils.getCurrentTime(this) + " loadingTime : " + mLoadingTime + " grap : "
						+ (KeyUtils.getCurrentTime(this) - mLoadingTime));
		// Gives up once the loading phase is 120000 or more old; for example, loading since t and
		// a change at t + 125000 closes the screen.
		if ((mLoadingTime != 0) && (KeyUtils.getCurrentTime(this) - mLoadingTime >= 120 * 1000)) {
			onFetchPlayInfoFail();
		} else if ((mVideoDetailInfo != null)
				&& (mVideoDetailInfo.getCurrentDrama().getCurrentUsedSourcePosition() != sourceIndex)) {
			Log.e("localhost", "change source , sourceIndex : " + sourceIndex);
			dismissMenuDialog(true);
			mVideoDetailInfo.getCurrentDrama().setCurrentUsedSourcePosition(sourceIndex);
			mVideoDetailInfo.setDramaPlayedDuration(getDramaCurrentPosition());
			loadDrama();
		} else {
			Log.d("localhost", "this source is working,ignore switch");
			dismissMenuDialog();
		}
	}

	/**
	 * Reuses the current play-URL result with another resolution, so no request is made. mStatus
	 * becomes LOADING before tryPlay, which refuses while in PREPARE.
	 */
	private void changeResolution(int resolutionIndex) {
		if ((mVideoDetailInfo != null) && (mVideoPlayItem != null)
				&& (mVideoPlayItem.getPlayUrlIndex() != resolutionIndex)) {
			dismissMenuDialog(true);
			mVideoPlayItem.setPlayUrlIndex(resolutionIndex);
			mVideoDetailInfo.setDramaPlayedDuration(getDramaCurrentPosition());
			mStatus = VideoStatus.LOADING;
			mNetSpeed.reset();
			traceSpeed();
			mSeekLayout.stopTracePlay();
			mSeekLayout.clearSeekState();
			mVideoLoadingLayout.setVisibility(View.VISIBLE);
			mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
			mVideoLoading.setVisibility(View.VISIBLE);
			setLoadingData();
			resetMediaPlayer();
			tryPlay();
		} else {
			Log.d("ttt", "this resolution is working ,ignore switch");
			dismissMenuDialog();
		}
	}

	/**
	 * Stores the ratio index in the detail record and resizes; the same index only closes the
	 * menu.
	 */
	private void changeSurfaceSize(int screenRatioIndex) {
		if ((mVideoDetailInfo != null) && (mVideoDetailInfo.getResolutionScaleRatio() != screenRatioIndex)) {
			dismissMenuDialog();
			mVideoDetailInfo.setResolutionScaleRatio(screenRatioIndex);
			changeSurfaceSize();
		} else {
			Log.d("ttt", "this resolution is working ,ignore switch");
			dismissMenuDialog();
		}
	}

	/**
	 * Unknown video size falls back to the full display. Local files use ratio 0; online video
	 * uses the stored ratio. Sizes within one pixel of the display become MATCH_PARENT, for
	 * example 1920x810 on a 1920x1080 display becomes MATCH_PARENT by 810.
	 */
	private void changeSurfaceSize() {
		mChangeSurfaceSize = true;
		int videoWidth = mMediaPlayer.getVideoWidth();
		int videoHeight = mMediaPlayer.getVideoHeight();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidthPx = dm.widthPixels;
		int screenHeightPx = dm.heightPixels;
		int[] sizes = null;
		// 视频尺寸未知时使用屏幕尺寸
		if ((videoWidth == 0) || (videoHeight == 0)) {
			sizes = new int[] { screenWidthPx, screenHeightPx };
		}
		if (mLocalVideoItem != null) {
			if (sizes == null) {
				sizes = VideoInfoUtils.resizeVideo(mContext, 0, videoWidth, videoHeight);
			}
			mSurfaceView.getHolder().setFixedSize(sizes[0], sizes[1]);
		} else {
			if (sizes == null) {
				sizes = VideoInfoUtils.resizeVideo(mContext, mVideoDetailInfo.getResolutionScaleRatio(), videoWidth,
						videoHeight);
			}
			Log.e("localhost", "change size to, width : " + sizes[0] + ",height : " + sizes[1]);
			int width = sizes[0];
			int height = sizes[1];
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
			if (width >= screenWidthPx - 1) {
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				params.width = width;
			}
			if (height >= screenHeightPx - 1) {
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				params.height = height;
			}
			mSurfaceView.setLayoutParams(params);
			mSurfaceView.getHolder().setFixedSize(width, height);
		}
	}
	
	/**
	 * Skipped while LOADING or PREPARE, when the position has no meaning. An explicit position is
	 * stored as given; otherwise a position at or past the end becomes 0. resetDuration with an
	 * unpurchased source stores 0, so such a source restarts next time.
	 */
	private void savePlayedDuration(boolean resetDuration, Integer... position) {
		if (mMediaPlayer != null && mStatus != VideoStatus.LOADING && mStatus != VideoStatus.PREPARE) {
			int currentPosition;
			if ((position != null) && (position.length > 0)) {
				currentPosition = position[0];
			} else {
				currentPosition = mMediaPlayer.getCurrentPosition();
				int duration = mMediaPlayer.getDuration();
				Log.e("localhost", "currentPosition : " + currentPosition + ",duration : " + duration);
				if (currentPosition >= mMediaPlayer.getDuration()) {
					currentPosition = 0;
				}
			}
			if (mLocalVideoItem != null) {
				if (mMediaPlayer != null) {
					VideoDbHelper.getInstance(mContext).saveLocalVideoPlayedDuration(
							mLocalVideoItem.getVideoLocalPath(), currentPosition);
				}
			} else {
				if (mVideoDetailInfo != null) {
					if (mMediaPlayer != null) {
						mVideoDetailInfo.setDramaPlayedDuration(currentPosition);
					}
					if (resetDuration && (mVideoSourceInfo != null) && !mVideoSourceInfo.isPlayPurchased()) {
						mVideoDetailInfo.setDramaPlayedDuration(0);
					}
				}
			}
		}
	}

	/**
	 * The result object holds mVideoDetailInfo, and the success branch reads the drama's sources
	 * from that same record.
	 */
	private void getSourceInfo() {
		String videoMergeInfoId = mVideoDetailInfo.getCurrentDrama().getId();
		VodListVideoSourceInfoRequest request = new VodListVideoSourceInfoRequest(this, new GetVidListSourceInfoResult(
				this, mVideoDetailInfo), videoMergeInfoId);
		mGetSourceInfoTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(this, request, this, mGetSourceInfoTaskId);
		mTaskDispatcher.dispatch(task);
	}

	/**
	 * Persists history before each URL request so the chosen source is on record even if loading
	 * fails.
	 */
	private void getPlayUrlInfo() {
		mVideoSourceInfo = mVideoDetailInfo.getCurrentUsedSourceInfo();
		if (mVideoSourceInfo == null) {
			onFetchPlayInfoFail();
		} else {
			savePlayInfoIfUpload(false);
			GetVideoPlayInfoRequest request = new GetVideoPlayInfoRequest(this, new GetVideoPlayInfoResult(this),
					mVideoSourceInfo.getId(), mSubjectId);
			mGetSourceUrlTaskId = RequestIdGenFactory.gen();
			HttpTask task = new HttpTask(this, request, this, mGetSourceUrlTaskId);
			mTaskDispatcher.dispatch(task);
		}
	}

	private void getVideoDetailInfoFromHistory() {
		GetVideoDetailInfoRequest request = new GetVideoDetailInfoRequest(this,
				new GetVideoDetailInfoResult(this), mVideoHistoryItem.getVideoId());
		mGetVideoDetailTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(this, request, this, mGetVideoDetailTaskId);
		mTaskDispatcher.dispatch(task);
	}

	private void getVideoDetailInfoFromId() {
		GetVideoDetailInfoRequest request = new GetVideoDetailInfoRequest(mContext, new GetVideoDetailInfoResult(
				mContext), mVideoId);
		mGetVideoDetailTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(mContext, request, this, mGetVideoDetailTaskId);
		mTaskDispatcher.dispatch(task);
	}

	private void getVideoDetailInfoFromRemote() {
		GetVideoDetailInfoRequest request = new GetVideoDetailInfoRequest(mContext, new GetVideoDetailInfoResult(
				mContext), mVideoRemoteItem.getVideoId());
		mGetVideoDetailTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(mContext, request, this, mGetVideoDetailTaskId);
		mTaskDispatcher.dispatch(task);
	}

	/**
	 * The sport lookup uses a different result class, which onRequestSuccess detects with
	 * instanceof.
	 */
	private void getVideoDetailInfoFromSportVideo() {
		GetVideoDetailInfoRequest request = new GetVideoDetailInfoRequest(mContext,
				new GetVideoDetailInfoResultForSport(mContext), mSportVideoItem.getVideoId());
		mGetVideoDetailTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(mContext, request, this, mGetVideoDetailTaskId);
		mTaskDispatcher.dispatch(task);
	}

	private void getReccData() {
		GetVideoReccListRequest request = new GetVideoReccListRequest(this, new GetVideoReccListResult(this));
		mGetVideoReccTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(this, request, this, mGetVideoReccTaskId);
		mTaskDispatcher.dispatch(task);
	}

	/**
	 * The buy type is derived from the detail record; the result comes back through
	 * mGetBuyVideoTaskId.
	 */
	private void sendPurchaseVideoRequest(String videoSourceId) {
		BuyVideosByPointsRequest request = new BuyVideosByPointsRequest(this, new BuyVideosByPointsResult(this),
				videoSourceId, VideoInfoUtils.getBuyVideoType(mVideoDetailInfo));
		mGetBuyVideoTaskId = RequestIdGenFactory.gen();
		HttpTask task = new HttpTask(this, request, this, mGetBuyVideoTaskId);
		mTaskDispatcher.dispatch(task);
	}

	private void onMenuKeyClicked() {
		Log.e("ttt", "onMenuKeyClicked" + mMenuState);
		switch (mMenuState) {
		case SHOW:
			dismissMenuDialog();
			break;
		default:
			showMenuDialog();
			break;
		}
	}

	/**
	 * Called from the seek layout. Online only: a purchased source clears mSkipLoginActivity;
	 * otherwise a logged-in user gets the purchase dialog (type 1) and one without a token the
	 * login prompt (type 3).
	 */
	@Override
	public void showDialogIfNeed() {
		if (mLocalVideoItem == null) {
			if ((mVideoSourceInfo != null) && mVideoSourceInfo.isPlayPurchased()) {
				mSkipLoginActivity = false;
			} else {
				dismissUserLoginDialog();
				if (TokenUtils.hasToken(this)) {
					showPurchaseVideoDialog();
				} else {
					showLoginNoTokenDialog();
				}
			}
		}
	}

	/**
	 * Guarded by mShowLoginDialog so one prompt is shown at a time; playback pauses and loading
	 * indicators stop first.
	 */
	private void showLoginNoTokenDialog() {
		if (!mShowLoginDialog) {
			dismissMenuDialog();
			if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mStatus = VideoStatus.PAUSED;
			}
			mVideoLoadingPbLayout.setVisibility(View.GONE);
			mVideoLoading.setVisibility(View.GONE);
			stopTraceSpeed();
			showUserLoginDialog(getString(R.string.user_dlg_no_token_title_string),
					getString(R.string.user_dlg_no_token_content_string), 3);
		}
	}

	/**
	 * Stops point upload, clears the token and user data, then asks for login with type 4.
	 */
	public void showTokenExpireDialog() {
		UserUploadPointService.stop(this);
		TokenUtils.cleanToken(mContext);
		UserConfig.clearUserData(mContext);
		showUserLoginDialog(getString(R.string.user_dlg_token_expire_title_string),
				getString(R.string.user_dlg_token_expire_content_string), 4);
	}

	/**
	 * Stops the source timer so the source does not change behind the dialog; mShowLoginDialog
	 * then blocks resume and the menu.
	 */
	public void showUserLoginDialog(String title, CharSequence content, int dialogType) {
		UserLoginDialogFragment f = (UserLoginDialogFragment) Fragment.instantiate(mContext,
				UserLoginDialogFragment.class.getName());
		if (f != null) {
			f.setTitle(title).setContent(content).setDialogType(dialogType);
			f.setOnBtnClickListener(this);
			showDialogFragment(f, DLG_USER_LOGIN_TAG);
			stopAutoChangePlaySource();
			mShowLoginDialog = true;
		}
	}

	public void dismissUserLoginDialog() {
		dimissDialogFragment(DLG_USER_LOGIN_TAG);
		mShowLoginDialog = false;
	}

	private void dismissPurchaseDialog() {
		dimissDialogFragment(DLG_SHOW_POINT_TAG);
		mShowPurchaseDialog = false;

	}

	/**
	 * msg is a format string that takes the needed points then the current points. The first
	 * occurrence of the needed value and the last of the current value are highlighted, for
	 * example 50 and 20. Type 2 makes OK close the screen.
	 */
	private void showBuyFailDialog(String msg, int currentPoint, int needPoint) {
		int hightlightColor = getResources().getColor(R.color.hightlight_text_color);
		String content = String.format(msg, needPoint, currentPoint);
		int startIndex = content.indexOf(String.valueOf(needPoint));
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(hightlightColor), startIndex, String.valueOf(needPoint).length()
				+ startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		startIndex = content.lastIndexOf(String.valueOf(currentPoint));
		style.setSpan(new ForegroundColorSpan(hightlightColor), startIndex, String.valueOf(currentPoint).length()
				+ startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		showPointDialog(getString(R.string.point_dlg_buy_title_string), style, 2);
	}

	/**
	 * Guarded by mShowPurchaseDialog; the position is saved and loading stops before the
	 * confirmation showing the point price is opened.
	 */
	private void showPurchaseVideoDialog() {
		if (!mShowPurchaseDialog) {
			dismissMenuDialog();
			if ((mMediaPlayer != null) && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mStatus = VideoStatus.PAUSED;
			}
			savePlayedDuration(false);
			mVideoLoadingPbLayout.setVisibility(View.GONE);
			mVideoLoading.setVisibility(View.GONE);
			stopTraceSpeed();
			String content = getString(R.string.point_dlg_buy_sure_string,
					String.valueOf(mVideoSourceInfo.getPlayPointAmount()));
			int startIndex = content.indexOf(String.valueOf(mVideoSourceInfo.getPlayPointAmount()));
			CharSequence cs = CommonUtils.genHightlightText(content, startIndex, String.valueOf(
					mVideoSourceInfo.getPlayPointAmount()).length(), getResources().getColor(
					R.color.hightlight_text_color));
			showPointDialog(getString(R.string.point_dlg_buy_title_string), cs, 1);
		}
	}

	/**
	 * Sets mShowPurchaseDialog, which blocks resume and the menu until the dialog's buttons clear
	 * it or the screen closes.
	 */
	private void showPointDialog(String title, CharSequence content, int dialogType) {
		PointDialogFragment f = (PointDialogFragment) Fragment.instantiate(mContext, PointDialogFragment.class.getName());
		if (f != null) {
			f.setTitle(title).setContent(content).setDialogType(dialogType);
			f.setOnBtnClickListener(this);
			showDialogFragment(f, DLG_SHOW_POINT_TAG);
			stopAutoChangePlaySource();
			mShowPurchaseDialog = true;
		}
	}

	/**
	 * The menu gets the detail and play-URL data to list dramas, sources and resolutions; playback
	 * pauses while it is open.
	 */
	private void showMenuDialog() {
		if (!mShowPurchaseDialog && !mShowLoginDialog) {
			VideoMenuDialogFragment f = (VideoMenuDialogFragment) VideoMenuDialogFragment.instantiate(mContext,
					VideoMenuDialogFragment.class.getName());
			if (f != null) {
				f.setVideoDetailInfo(mVideoDetailInfo);
				f.setVideoPlayItem(mVideoPlayItem);
				showDialogFragment(f, DLG_SHOW_MENU_TAG);
				mMenuState = MenuState.SHOW;
				pausePlay();
			}
		}
	}

	public void dismissMenuDialog() {
		dismissMenuDialog(false);
	}

	/**
	 * With skipResume set, the menu closes without resuming, for callers that reload right after. The
	 * resume is also skipped while the state tag image is visible.
	 */
	private void dismissMenuDialog(boolean skipResume) {
		dimissDialogFragment(DLG_SHOW_MENU_TAG);
		mMenuState = MenuState.DISMISS;
		if (!skipResume) {
			if (mVideoStateTagImage.getVisibility() != View.VISIBLE) {
				resumePlay();
			}
		}
	}

	/**
	 * Returns false when there is nothing to recommend, so the caller can finish instead.
	 */
	private boolean showReccDialog() {
		boolean shown = false;
		if ((mReccDataList != null) && !mReccDataList.isEmpty()) {
			VideoReccDialogFragment f = (VideoReccDialogFragment) VideoReccDialogFragment.instantiate(mContext,
					VideoReccDialogFragment.class.getName());
			if (f != null) {
				f.setReccDataList(mReccDataList);
				showDialogFragment(f, DLG_SHOW_RECC_TAG);
				shown = true;
			}
		}
		return shown;
	}

	private void dismissReccDialog() {
		dimissDialogFragment(DLG_SHOW_RECC_TAG);
	}

	public void showDeviceDialog() {
		DeviceDialogFragment f = (DeviceDialogFragment) DeviceDialogFragment.instantiate(mContext,
				DeviceDialogFragment.class.getName());
		if (f != null) {
			f.setAdapter(mDeviceAdapter);
			f.setPlayUrl(mPlayUrl);
			f.setOptCallback(this);
			showDialogFragment(f, DLG_SHOW_DEVICE_TAG);
		}
	}

	private void dimissDeviceDialog() {
		dimissDialogFragment(DLG_SHOW_DEVICE_TAG);
	}

	/**
	 * commitAllowingStateLoss lets dialogs open even after the activity state has been saved.
	 */
	private void showDialogFragment(Fragment f, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(f, tag);
		transaction.commitAllowingStateLoss();
		transaction.show(f);
	}

	/**
	 * Removing by tag does nothing when the dialog is not open.
	 */
	private void dimissDialogFragment(String tag) {
		Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
		if (f != null) {
			getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	/**
	 * Request code 10002 is matched in onActivityResult.
	 */
	private void showLoginActivity() {
		LoginActivity.run(this, 10002);
		mSkipLoginActivity = true;
	}

	/**
	 * Reads the live position only in PLAY or PAUSED; in other states the stored position is kept.
	 */
	private int getDramaCurrentPosition() {
		int currentPosition;
		switch (mStatus) {
		case PLAY:
		case PAUSED:
			currentPosition = mMediaPlayer.getCurrentPosition();
			break;
		case LOADING:
		case PREPARE:
		case QUITED:
		case COMPLETED:
		default:
			currentPosition = mVideoDetailInfo.getDramaPlayedDuration();
			break;
		}
		return currentPosition;
	}

	/**
	 * Runs on the main thread, so every message can touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SPEED:
				updateSpeed();
				traceSpeed();
				break;
			case MSG_GET_RECC_DATA:
				stopAutoChangePlaySource();
				mVideoLoadingPbLayout.setVisibility(View.GONE);
				mVideoLoading.setVisibility(View.GONE);
				stopTraceSpeed();
				getReccData();
				break;
			case MSG_CLEAR_DATA:
				savePlayedDuration(false);
				savePlayInfoIfUpload(false);
				break;
			case MSG_DISMISS_ADJUST_DATA:
				mVideoPropertyLayout.setVisibility(View.GONE);
				break;
			// Timer expired: move to the drama's next automatic source, which may close the screen
			// once the 120000 window has passed.
			case MSG_AUTO_CHANGE_PLAY_SOURCE:
				if (mVideoDetailInfo != null) {
					changeSource(mVideoDetailInfo.getCurrentDrama().getSourceAutoChangeNextPosition());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * A saved position at or past the end becomes 0, for example 2700000 on a 2700000 ms video.
	 */
	private int fixPlayedDuration(int playedDuration) {
		Log.d("localhost", "playedDuration : " + playedDuration + ",total duration : " + mMediaPlayer.getDuration());
		if (playedDuration >= mMediaPlayer.getDuration()) {
			Log.d("localhost", "reset played duration");
			playedDuration = 0;
		}
		return playedDuration;
	}

	/**
	 * Ids come from seek-layout buttons; the play button chooses between the renderer and the
	 * local player.
	 */
	@Override
	public void onClickView(int id) {
		switch (id) {
		case R.drawable.video_dlna_bg:
			startDlnaService();
			break;
		case R.drawable.video_seek_next_bg:
			manualLoadingNextDrama();
			break;
		case R.drawable.video_seek_play_bg:
			onChoiceDoubleTap();
			break;
		case R.id.seek_menu:
			onKeyMenu();
			break;
		case R.id.seek_lock_bg:
			mSeekLayout.setLockStatus();
			break;
		default:
			break;
		}
	}

	private void onChoiceDoubleTap() {
		if (mConnectionRemote) {
			onDoubleTapControlTv();
		} else {
			onDoubleTap();
		}
	}

	/**
	 * The first press binds both services and shows progress; the device dialog opens later from
	 * findDevice. Later presses open it directly.
	 */
	private void startDlnaService() {
		if (mBinderServer) {
			showDeviceDialog();
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			bindService(new Intent(this, UpnpService.class), mUpnpServiceConnection, BIND_AUTO_CREATE);
			bindService(new Intent(this, DeviceControlService.class), mRemoteServiceConnection, BIND_AUTO_CREATE);
			mBinderServer = true;
		}
	}

	/**
	 * Removes the registry listener before unbinding.
	 */
	private void closeDlnaResources() {
		if (mBinderServer) {
			if (mUpnpService != null) {
				mUpnpService.getRegistry().removeListener(mDeviceRegisterListener);
			}
			unbindService(mUpnpServiceConnection);
			unbindService(mRemoteServiceConnection);
			mBinderServer = false;
		}
		if (mMediaPlayerController != null) {
			mMediaPlayerController.destroy();
		}
	}

	/**
	 * Only for videos with selectable dramas; on the last drama a toast is shown instead.
	 */
	private void manualLoadingNextDrama() {
		if (VideoInfoUtils.isVideoDramaChooseable(mVideoDetailInfo)) {
			if (mVideoDetailInfo.reachTail()) {
				new CustomToast(mContext).text(R.string.video_play_no_next_drama_toast).duration(Toast.LENGTH_SHORT).show();
			} else {
				onLoadNextDrama();
			}
		}
	}

	@Override
	public void onProgressChanged(SeekView view, float progress) {
		mSeekLayout.updateSeekbar((int) (mMediaPlayer.getDuration() * progress / 100), mMediaPlayer.getDuration());
	}

	@Override
	public void onStartTrackingTouch(SeekView view) {
		// Stops position tracking so the bar is not overwritten while dragging, and keeps the
		// controls visible.
		mSeekLayout.stopTracePlay();
		mSeekLayout.scheduleAutoDismiss(false);
	}

	@Override
	public void onStopTrackingTouch(SeekView view) {
		// The renderer takes a time string in whole seconds; local playback takes milliseconds
		// through onSeekOperate.
		int curDuration = (int) (mMediaPlayer.getDuration() * view.getProgress() / 100.0F);
		if (mStartUpnp && mConnectionRemote) {
			DeviceControlHelper.seek(SeekMode.REL_TIME, ModelUtil.toTimeString(curDuration / 1000), this, DeviceControlHelper.SEEK_ID);
		} else {
			onSeekOperate(curDuration);
		}
	}

	/**
	 * Seeking to or past the end, when not on the last drama, is handled as completion, which
	 * advances only from PLAY. Otherwise loading shows and the player seeks.
	 */
	private void onSeekOperate(int curDuration) {
		if ((mMediaPlayer.getDuration() > 0) && (curDuration >= mMediaPlayer.getDuration())
				&& ((mVideoDetailInfo == null) || !mVideoDetailInfo.reachTail())) {
			onCompletion(mMediaPlayer);
		} else {
			mVideoLoadingPbLayout.setVisibility(View.VISIBLE);
			mVideoLoading.setVisibility(View.VISIBLE);
			mNetSpeed.reset();
			traceSpeed();
			mSeekLayout.updateSeekbar(curDuration, mMediaPlayer.getDuration());
			mSeekLayout.scheduleAutoDismiss(true);
			mMediaPlayer.seekTo(curDuration);
		}
	}

	@Override
	public void findDevice() {
		// Called from the registry listener; runs on the UI thread to hide the progress bar and
		// show the devices.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressBar.setVisibility(View.GONE);
				showDeviceDialog();
			}
		});
	}

	@Override
	public void mediaRenderSuccess(ActionInvocation invocation, final int callbackId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (callbackId) {
				case DeviceControlHelper.PLAY_NEW_ITEM_ID:
					mStartUpnp = true;
					mTvStatus = VideoStatus.PLAY;
					pausePlay();
					break;
				case DeviceControlHelper.PLAY_ID:
					mSeekLayout.setPlayOrPause(true);
					mTvStatus = VideoStatus.PLAY;
					break;
				case DeviceControlHelper.PAUSE_ID:
					mSeekLayout.setPlayOrPause(false);
					mTvStatus = VideoStatus.PAUSED;
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void mediaRenderFailure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg, final int callbackId) {
		// Each failed action shows its own toast on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
		switch (callbackId) {
		case DeviceControlHelper.PLAY_NEW_ITEM_ID:
			new CustomToast(mContext).text(R.string.video_play_info_push_fail).duration(Toast.LENGTH_SHORT).show();
			break;
		case DeviceControlHelper.PLAY_ID:
			new CustomToast(mContext).text(R.string.video_play_info_paly_fail).duration(Toast.LENGTH_SHORT).show();
			break;
		case DeviceControlHelper.PAUSE_ID:
			new CustomToast(mContext).text(R.string.video_play_info_pause_fail).duration(Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After login, the current drama's sources and source are cleared so loadDrama fetches
		// them again with the new token; without a token the prompt returns.
		if (requestCode == 10002) {
			dismissUserLoginDialog();
			if (TokenUtils.hasToken(this)) {
				mVideoDetailInfo.getCurrentDrama().setSourceList(null);
				mVideoDetailInfo.getCurrentDrama().setCurrentUsedSourceInfo(null);
				mVideoSourceInfo = null;
				loadDrama();
			} else {
				showLoginNoTokenDialog();
			}
		}
	}

	@Override
	public void onClickOkButton(int dialogType) {
		switch (dialogType) {
		case 1:
			sendPurchaseVideoRequest(mVideoSourceInfo.getId());
			break;
		case 2:
			finish();
			break;
		case 3:
		case 4:
			showLoginActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickCancelButton(int dialogType) {
		switch (dialogType) {
		case 1:
		case 2:
			mShowPurchaseDialog = false;
			finish();
			break;
		case 3:
		case 4:
			mShowLoginDialog = false;
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClickBackButton(int dialogType) {
		switch (dialogType) {
		case 1:
		case 2:
		case 3:
		case 4:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void operator() {
		try {
			dimissDeviceDialog();
			DeviceControlHelper.playNewItem(mPlayUrl, this, DeviceControlHelper.PLAY_NEW_ITEM_ID);
		} catch (Exception e) {
			new CustomToast(mContext).text(R.string.video_play_info_push_to_tv_fail).duration(Toast.LENGTH_SHORT).show();
		}

	}

	// 屏幕及网络状态监听
	private class MobileStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				mSurfaceChangeStatus = false;
				pausePlay();
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				mSurfaceChangeStatus = true;
				resumePlay();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 判断本地视频
				if (mLocalVideoItem != null) {
					getData();
					return;
				}
				doNetTip();
			}
		}
	}

}
