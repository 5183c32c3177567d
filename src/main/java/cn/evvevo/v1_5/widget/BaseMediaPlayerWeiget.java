/*
 * Wraps a BeeMediaPlayer, a SurfaceView, a SeekView and loading views into one player widget, and
 * reports each player and surface event to an optional MediaPlayerStateChangeLinster. A caller
 * runs startPlay, which creates or resets the player, binds the surface and prepares it;
 * onPrepared then shows the seek bar and starts playback. Two self-rescheduling loops share
 * mHandler: one refreshes the seek bar every second and one refreshes the speed text. Seeking,
 * pausing, buffering, completion and errors start or stop these loops. ReleaseMediaPlayer ends
 * everything, and the next startPlay builds a fresh player.
 */
package cn.evvevo.v1_5.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.NetSpeed;
import cn.evvevo.v1_5.callback.GestureStatusListener;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;
import cn.evvevo.v1_5.util.VideoInfoUtils;

public class BaseMediaPlayerWeiget extends RelativeLayout implements SurfaceHolder.Callback, BeeMediaPlayer.Listener, GestureStatusListener.GestureStatusCallback {
	private static final String TAG = "BaseMediaPlayerWeiget";
	// 播放状态
	/**
	 * 暂停播放
	 */
	private ImageView ivState;
	// 播放错误提示
	private StyledTextView txtFailedLoad;
	/*
	 * 播放器
	 */
	private BeeMediaPlayer mediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	private boolean isInitialized = false;// 实例化播放器标志
	private boolean isSurfaceCreated = false;// SurfaceView创建标志
	private NetSpeed mNetSpeed;// 当前网速
	// 刷新网速消息
	private static final int MSG_UPDATE_SPEED = 1;
	// 刷新进度条
	private static final int MSG_UPDATE_SEEKBAR_POSITION = 3;
	// 延迟隐藏进度条
	private static final int MSG_HIDDE_SEEKBAR = 6;

	/**
	 * 视频加载状态视图
	 */

	private StyledTextView mLoadingSpeedText;
	private View mVideoLoadingPb;

	private View mVideoLoadingPbLayout;
	private View mWindowLoadingPb;
	private View mVideoLoadingLayout;
	private SeekView mSeekView;
	private AnimationDrawable mVideoLoadingDrawable;
	private int mBufferingPercentage;// 缓冲百分比
	private Context mContext;

	private int mSeekingDuration;

	/**
	 * 定义一个监听
	 */
	public void setStateChangeListener(MediaPlayerStateChangeLinster listener) {
		this.listener = listener;
	}

	/**
	 * Optional receiver of state events; every call site checks it for null, so leaving it unset
	 * only silences notifications.
	 */
	public MediaPlayerStateChangeLinster listener;

	public BaseMediaPlayerWeiget(Context context) {
		this(context, null);
	}

	public BaseMediaPlayerWeiget(Context context, AttributeSet attrs) {
		this(context, attrs, -1);

	}

	@SuppressWarnings({ "deprecation", "static-access" })
	public BaseMediaPlayerWeiget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUI();
		mNetSpeed = new NetSpeed();
		mNetSpeed.reset();

	}

	/**
	 * 
	 * View的初始化
	 */
	void initUI() {

		inflate(mContext, R.layout.sport_video_player_layout, this);
		this.mSeekView = (SeekView) findViewById(R.id.id_seekView);
		ivState = (ImageView) findViewById(R.id.video_state_tag);
		txtFailedLoad = (StyledTextView) findViewById(R.id.video_request_error);
		mSurfaceView = (SurfaceView) findViewById(R.id.video_surface_view);
		mSurfaceHolder = mSurfaceView.getHolder();
		// The buffer starts at screen size minus one pixel each way until onVideoSizeChanged
		// replaces it with the video's own size.
		mSurfaceHolder.setFixedSize(getResources().getDisplayMetrics().widthPixels - 1, getResources().getDisplayMetrics().heightPixels - 1);
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
		initLoadingUI();
		initEvent();
	}

	private void initLoadingUI() {
		mWindowLoadingPb = findViewById(R.id.progress);
		mVideoLoadingLayout = findViewById(R.id.video_loading_layout);
		mVideoLoadingPbLayout = findViewById(R.id.video_loading_pb_layout);
		mVideoLoadingPb = mVideoLoadingPbLayout.findViewById(R.id.video_loading_progress);
		mLoadingSpeedText = (StyledTextView) mVideoLoadingPbLayout.findViewById(R.id.video_speed_text);
		// The loading animation is sized to its intrinsic width and height so it can be drawn with
		// no layout bounds.
		mVideoLoadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.video_loading_pb_drawable);
		mVideoLoadingDrawable.setBounds(0, 0, mVideoLoadingDrawable.getIntrinsicWidth(), mVideoLoadingDrawable.getIntrinsicHeight());
	}

	private void initEvent() {
		/**
		 * 进度条监听
		 */
		mSeekView.setOnSeekChangeListener(new SeekView.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekView seekBar, float progress) {
				Log.i(TAG, "progress=" + progress);
				// Progress is a percentage, so with a 200000 ms duration and progress 25 the bar
				// shows 50000 ms; the periodic refresh is stopped so it does not overwrite the
				// dragged position.
				if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
					mSeekView.updatePosition((int) (mediaPlayer.getDuration() * progress / 100f), mBufferingPercentage, mediaPlayer.getDuration());
					stopTracePlay();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekView seekBar) {
				Log.i(TAG, "onStartTrackingTouch");
				stopTracePlay();

			}

			@Override
			public void onStopTrackingTouch(SeekView seekBar) {
				Log.i(TAG, "onStopTrackingTouch");
				// This uses the same percentage-to-milliseconds conversion. Nothing happens once
				// the player has been released.
				if (mediaPlayer == null) {
					return;
				}
				int curDuration = (int) (mediaPlayer.getDuration() * seekBar.getProgress() / 100f);
				onSeekOperate(curDuration);
			}

			@Override
			public void onClickView(int id) {

			}
		});

	}

	/**
	 * 拖动进度条后跳转，拖到末尾时按播放完成处理
	 */
	private void onSeekOperate(int curDuration) {
		// A drag to or past the end is handled as completion instead of a seek: with duration
		// 60000, a target of 60000 calls onCompletion, while 59000 resets the speed meter, shows
		// the speed loop, moves the bar and seeks.
		if (mediaPlayer.getDuration() > 0 && curDuration >= mediaPlayer.getDuration()) {
			onCompletion(mediaPlayer);
		} else {
			mNetSpeed.reset();
			traceSpeed();
			mSeekView.updatePosition(curDuration, mBufferingPercentage, mediaPlayer.getDuration());
			mediaPlayer.seekTo(curDuration);

		}

	}

	/**
	 * 初始化播放器
	 */
	private void initializeMediaPlayer() {
		// The first call builds the player and registers this widget for its callbacks; later
		// calls stop a playing player and reset it so a new data source can be set on the same
		// instance.
		if (!isInitialized) {
			Log.i(TAG, "initialize");
			mediaPlayer = new BeeMediaPlayer(getContext());
			mediaPlayer.setListener(this);
			isInitialized = true;
		} else {
			Log.i(TAG, "reset MediaPlayer");
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			Log.e(TAG, "pos:" + mediaPlayer.getCurrentPosition());
		}
		if (listener != null) {
			listener.onInitialized();
		}
	}

	/**
	 * 开始播放
	 */
	public void startPlay(String sourceUrl) throws Exception {
		// The surface is bound before prepare, and the seek bar stays hidden with its state
		// cleared until onPrepared shows it.
		initializeMediaPlayer();
		// 文件源
		Log.e(TAG, sourceUrl);

		mediaPlayer.setDataSource(sourceUrl);
		mediaPlayer.setDisplay(mSurfaceHolder);
		mediaPlayer.prepare();
		mSeekView.setVisibility(View.GONE);
		mSeekView.clearSeekState();
		mBufferingPercentage = 0;
		// The speed loop shows load progress, and any seek-bar refresh left over from the previous
		// source is cancelled.
		traceSpeed();
		stopTracePlay();
		if (listener != null) {
			listener.onPrepareAsync();
		}
	}

	@Override
	public boolean onSingleTap() {
		return false;
	}

	@Override
	public boolean onDoubleTap() {
		return false;
	}

	@Override
	public void onSlideSeek(boolean mSeekFlag, float step) {
		Log.i(TAG, "onSlideSeek");
		if (mediaPlayer == null)
			return;
	}

	@Override
	public void onSlideVolume(int curVolume, int maxVolume) {

	}

	@Override
	public void onSlideBright(float curBrightness) {

	}

	/**
	 * 播放与暂停
	 */
	public void tooglePlay() {
		// Needs a player created by startPlay; a pause shows the pause badge and freezes the seek
		// bar, a start hides it and restarts the refresh loop.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			ivState.setVisibility(View.VISIBLE);
			stopTracePlay();
			if (listener != null) {
				listener.onPause();
			}
		} else {
			ivState.setVisibility(View.GONE);
			mediaPlayer.start();
			tracePlay();
			if (listener != null) {
				listener.onStared();
			}
		}
	}

	/*
	 * 释放播放器
	 */
	public void ReleaseMediaPlayer() {
		Log.d("BaseMediaPlayerWeiget", "@playerRelease");
		// Reset comes before release; the field is nulled so later null checks skip the player.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 下次播放时重新创建播放器
		isInitialized = false;
		if (listener != null) {
			listener.onRelease();
		}
		// Both loops are stopped so no pending message refreshes a bar or speed text for a
		// released player.
		stopTraceSpeed();
		stopTracePlay();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("BaseMediaPlayerWeiget", "@surfaceCreated:");
		// This flag gates onVideoSizeChanged, so the buffer is only resized while a surface
		// exists.
		isSurfaceCreated = true;
		if (listener != null) {
			listener.surfaceCreated();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("BaseMediaPlayerWeiget", "@surfaceChanged:" + width + "/" + height);
		isSurfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("BaseMediaPlayerWeiget", "-->surfaceDestroyed");
		if (mediaPlayer == null) {
			Log.d("BaseMediaPlayerWeiget", "-->mediaPlayer not init");
		} else {
			Log.d("BaseMediaPlayerWeiget", "-->mediaPlayer is inited");
		}
		// Set after the log so later size changes are ignored until a new surface is created.
		isSurfaceCreated = false;
	}

	/**
	 * 展示
	 */
	public void show() {
		if (getVisibility() != VISIBLE) {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 延迟隐藏进度条
	 */
	private void delayHiddeSeekView() {
		// A pending hide is dropped first, so the seek bar hides 5000 ms after the latest call,
		// not the first.
		mHandler.removeMessages(MSG_HIDDE_SEEKBAR);
		mHandler.sendEmptyMessageDelayed(MSG_HIDDE_SEEKBAR, 5000);
	}

	/**
	 * 更新播放进度条
	 */
	public void updateSeekbar() {
		// Reads duration and position from the live player, so it must not run after release.
		int duration = mediaPlayer.getDuration();
		int currentPosition = mediaPlayer.getCurrentPosition();
		mSeekView.updatePosition(currentPosition, mBufferingPercentage, duration);
	}

	@Override
	public void onBufferingUpdate(BeeMediaPlayer mp, int percent) {
		this.mBufferingPercentage = percent;
		Log.d(TAG, "@mBufferingPercentage" + mBufferingPercentage);
	}

	@Override
	public void onCompletion(BeeMediaPlayer mp) {
		Log.d(TAG, "@onCompletion");
		// Also reached from onSeekOperate at the end of the track; the bar is reset to zero with
		// no buffer so a replay starts from the beginning.
		mHandler.removeMessages(MSG_UPDATE_SEEKBAR_POSITION);
		mSeekView.updatePosition(0, 0, mp.getDuration());
		mSeekView.clearSeekState();
		mBufferingPercentage = 0;
		if (listener != null) {
			listener.onCompletion();
		}
	}

	@Override
	public boolean onError(BeeMediaPlayer mp, int what, int extra) {
		Log.d(TAG, "@onError: what=" + what + ",extra=" + extra);
		// The player may already be null after release, hence the check before reset.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		stopTracePlay();
		if (listener != null) {
			listener.onError(what, extra);
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(BeeMediaPlayer mp, int width, int height) {
		Log.d(TAG, "onVideoSizeChanged" + width + "/" + height);
		// Zero sizes, a missing surface or a released player make this a no-op; otherwise the
		// buffer takes the video's size and the display is rebound to it.
		if (width == 0 || height == 0 || !isSurfaceCreated || mediaPlayer == null) {
			return;
		}
		mSurfaceHolder.setFixedSize(width, height);
		mediaPlayer.setDisplay(mSurfaceHolder);

	}

	@Override
	public void onVideoIdle() {
		if (listener != null) {
			listener.onIdle();
		}
	}

	@Override
	public boolean onInfo(BeeMediaPlayer mp, int what, int extra) {
		// Returns true only for buffering start and end; buffering start runs the speed loop,
		// buffering end stops it and clears the speed reading.
		boolean handled = true;
		Log.i(TAG, "onInfo-->what:" + what + ",extra:" + extra);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲
			if (listener != null) {
				listener.onInfo(what);
			}
			traceSpeed();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲结束
			if (listener != null) {
				listener.onInfo(what);
			}
			stopTraceSpeed();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 开始播放
	 */
	@Override
	public void onPrepared(BeeMediaPlayer mp) {
		Log.d(TAG, "@onPrepared" + mp.getDuration() + ">>" + mp.getCurrentPosition());
		Log.e(TAG, mediaPlayer.getDuration() + ">>" + mediaPlayer.getCurrentPosition());
		// Shows the bar with the starting position before playback begins, then starts the
		// once-a-second refresh.
		mSeekView.setVisibility(View.VISIBLE);
		updateSeekbar();
		mediaPlayer.start();
		tracePlay();
		if (listener != null) {
			listener.onPrepared();
		}

	}

	/**
	 * 跳转完成
	 */
	@Override
	public void onSeekComplete(BeeMediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		// Ends the speed loop started in onSeekOperate and restarts the seek-bar refresh that the
		// drag stopped.
		stopTraceSpeed();
		tracePlay();
	}

	/**
	 * 刷新网速
	 */

	private void traceSpeed() {
		// Posts one message; the handler posts the next after each refresh, so the loop runs until
		// stopTraceSpeed removes it.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_SPEED), mNetSpeed.genRefreshFreq());
	}

	/**
	 * 停止刷新网速
	 */
	private void stopTraceSpeed() {
		mHandler.removeMessages(MSG_UPDATE_SPEED);
		mNetSpeed.reset();
	}

	/**
	 * 更新网速得显示
	 */
	private void updateSpeed() {
		// VideoInfoUtils.formatSpeed fills mNetSpeed before its readable speed is shown.
		VideoInfoUtils.formatSpeed(mContext, mNetSpeed);
		mLoadingSpeedText.setText(mNetSpeed.getReadableSpeed());
	}

	/**
	 * 定时刷新播放进度
	 */
	public void tracePlay() {
		// Any pending refresh is removed first so only one refresh chain is ever queued.
		stopTracePlay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE_SEEKBAR_POSITION), 1000);
	}

	public void stopTracePlay() {
		mHandler.removeMessages(MSG_UPDATE_SEEKBAR_POSITION);
	}

	/**
	 * 播放中的角标
	 */
	public void showPauseImage(boolean isshow) {
		ivState.setVisibility(isshow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置加载界面的中间动画
	 * 
	 * @param isshow
	 *            是否展示
	 */
	public void setCenterLoadingBar(boolean isshow) {
		mWindowLoadingPb.setVisibility(isshow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置加载界面的右角动画
	 * 
	 * @param isshow
	 */
	public void setRightLoadingBar(boolean isshow) {
		mVideoLoadingPbLayout.setVisibility(isshow ? View.VISIBLE : View.GONE);
	}

	// 基本回调
	public interface MediaPlayerStateChangeLinster {
		/**
		 * 初始化播放器
		 */
		void onInitialized();

		/**
		 * 准备播放
		 */
		void onPrepareAsync();

		/**
		 * 开始播放
		 */
		void onStared();

		/**
		 * 暂停播放
		 */
		void onPause();

		/**
		 * 播放完成
		 */
		void onCompletion();

		/**
		 * 播放加载的状态
		 */
		void onInfo(int what);

		/**
		 * 缓冲
		 */
		void onBufferingUpdate(int percent);

		/**
		 * 发生错误
		 */
		void onError(int what, int extra);

		/**
		 * surfaceView创建完成
		 */
		void surfaceCreated();

		/**
		 * 播放器准备完成
		 */
		void onPrepared();

		/**
		 * 状态为空闲
		 */
		void onIdle();

		/**
		 * 播放器释放
		 */
		void onRelease();

		/**
		 * 停止 状态
		 */
		void onStop();

	}

	/**
	 * Created with no Looper, so it runs on the thread that builds the widget; the seek-bar and
	 * speed cases each re-post themselves, and the hide case runs once.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SEEKBAR_POSITION:
				updateSeekbar();
				tracePlay();
				break;
			case MSG_HIDDE_SEEKBAR:
				mSeekView.setVisibility(View.GONE);
				break;
			case MSG_UPDATE_SPEED:
				updateSpeed();
				traceSpeed();
				break;
			default:
				break;
			}
		};
	};

}
