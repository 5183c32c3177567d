/*
 * Overlay for a video screen that holds a seek bar, a title, a clock, a menu button and a lock
 * toggle; show displays it and dismiss hides it. Timed work runs as messages on a
 * WeakReferenceHandler that calls back handleMessage. These are an auto-dismiss after five
 * seconds, a seek-bar refresh that reposts itself every second between tracePlay and
 * stopTracePlay, and a clock tick that reposts itself through traceClock until dismiss stops it.
 * The host must hand in the media player, the activity and the listeners before the paths that use
 * them run: seek updates, locking, the ten-second buy prompt and button clicks.
 */
package cn.evvevo.v1_5.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.util.WeakReferenceHandler;

import com.velbeno.clientcommon.CommonUtils;

public class VideoSeekLayout extends RelativeLayout implements WeakReferenceHandler.IHandlerCallback, View.OnClickListener{

    private static final int MSG_DISMISS_SEEK_LAYOUT = 2;

    private static final int MSG_UPDATE_SEEK_BAR_POSITION = 3;

    private static final int MSG_UPDATE_CLOCK = 4;

    /**
     * Five seconds, the delay before an auto-hiding show fades out.
     */
    private static final long SEEK_BAR_DISMISS_INTERVAL = 5 * 1000;

    private Activity mActivity;
    private View mRootView;
    private StyledTextView mVideoNameText;
    private StyledTextView mClockText;
    private StyledTextView mLinkText;
    private ImageView mVideoMenu;
    private ImageView mRemoteImage;
    private ImageView mLockImage;
    /**
     * Set once the buy prompt has fired so reportIfNeed calls it only once; clearSeekState rearms
     * it.
     */
    private boolean mBuyStatus;

    private SeekView mSeekBar;

    private WeakReferenceHandler mHandler = new WeakReferenceHandler(this);

    private BeeMediaPlayer mMediaPlayer;

    private SeekView.OnSeekBarChangeListener mSeekBarChangeListener;

    /**
     * Passed to the seek bar with each position update; it is set from outside and reset to 0 by
     * clearSeekState.
     */
    private int mBufferingPercentage;

    private ShowBuyListener mListener;
    
    /**
     * Fallback length in milliseconds, used only when the player reports a duration of 0 or less.
     */
    private long mDuration;

    /**
     * 是否锁定屏幕
     */
    private boolean mLockStatus;

    public VideoSeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_seek_layout, this);
        mRootView = findViewById(R.id.video_seek_root);
        mVideoNameText = (StyledTextView) findViewById(R.id.seek_video_name);
        mClockText = (StyledTextView) findViewById(R.id.seek_clock);
        mLinkText = (StyledTextView) findViewById(R.id.seek_link_device_tv);
        mVideoMenu = (ImageView) findViewById(R.id.seek_menu);
        mRemoteImage = (ImageView) findViewById(R.id.seek_remote_bg);
        mLockImage = (ImageView) findViewById(R.id.seek_lock_bg);
        mVideoMenu.setOnClickListener(this);
        mLockImage.setOnClickListener(this);
        mSeekBar = (SeekView) findViewById(R.id.seek_bar);
        // Fills the clock once at inflation; it only ticks after traceClock starts the loop.
        updateClock();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DISMISS_SEEK_LAYOUT:
                // The fade plays on the whole layout while dismiss hides only the children, so
                // this view itself stays VISIBLE.
                startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.anim_fade_gone));
                dismiss();
                break;
            case MSG_UPDATE_SEEK_BAR_POSITION:
                updateSeekbar();
                // Rescheduling here turns one tracePlay call into a once-per-second loop.
                tracePlay();
                break;
            case MSG_UPDATE_CLOCK:
                updateClock();
                traceClock();
            default:
                break;
        }
    }

    public void setSeekBarChangeListener(SeekView.OnSeekBarChangeListener l) {
        mSeekBarChangeListener = l;
        // Also stored here because onClick forwards the menu and lock clicks to the same listener.
        mSeekBar.setOnSeekChangeListener(l);
    }
    
    public void setBuyListener(ShowBuyListener listener){
        this.mListener = listener;
    }

    public void setActivity(Activity mActivity){
        this.mActivity = mActivity;
    }
    
    public void setMediaPlayer(BeeMediaPlayer mp) {
        mMediaPlayer = mp;
    }

    public void setBufferingPercentage(int percentage) {
        mBufferingPercentage = percentage;
    }

    /**
     * 控制栏是否显示
     *
     * @param autoHide 是否需要隐藏，<code>true</code>有隐藏<code>false</code>反之<br>
     */
    public void show(boolean autoHide) {
        setVisibility(View.VISIBLE);
        // 锁屏时隐藏进度条、片名、菜单和时钟
        mSeekBar.setVisibility(mLockStatus ? View.GONE : View.VISIBLE);
        mVideoNameText.setVisibility(mLockStatus ? View.GONE : View.VISIBLE);
        mVideoMenu.setVisibility(mLockStatus ? View.GONE : View.VISIBLE);
        mClockText.setVisibility(mLockStatus ? View.GONE : View.VISIBLE);
        mLockImage.setVisibility(View.VISIBLE);
        // 不自动隐藏时背景全黑
        mRootView.setBackgroundResource(autoHide ? R.drawable.video_seek_layout_bg : android.R.color.black);
        // With autoHide false, the link text and remote image are shown and scheduleAutoDismiss
        // cancels any pending dismiss, so the overlay stays until dismiss is called.
        mLinkText.setVisibility(autoHide ? View.GONE : View.VISIBLE);
        mRemoteImage.setVisibility(!autoHide ? View.VISIBLE : View.GONE);
        scheduleAutoDismiss(autoHide);
        traceClock();
    }
    
    public void setDuration(VideoDetailInfo2 mVideoDetailInfo) {
        if(mVideoDetailInfo != null && !CommonUtils.isStringInvalid(mVideoDetailInfo.getDuration())){
            mDuration = TimeUtils.formatVideoDuration(mVideoDetailInfo.getDuration());
        }else{
            // Without a usable duration the bar assumes two hours: 2 × 60 × 60 × 1000 = 7,200,000
            // ms.
            mDuration = 2 * 60 * 60 * DateUtils.SECOND_IN_MILLIS;
        }
    }

    public void scheduleAutoDismiss(boolean enable) {
        if (enable) {
            // Removing the pending message first restarts the five-second window on each show
            // instead of stacking timers.
            mHandler.removeMessages(MSG_DISMISS_SEEK_LAYOUT);
            mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(MSG_DISMISS_SEEK_LAYOUT), SEEK_BAR_DISMISS_INTERVAL);
        } else {
            mHandler.removeMessages(MSG_DISMISS_SEEK_LAYOUT);
        }
    }

    public void dismiss() {
        mRootView.setBackgroundResource(0);//去掉背景
        mVideoNameText.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
        mVideoMenu.setVisibility(View.GONE);
        mClockText.setVisibility(View.GONE);
        mLinkText.setVisibility(View.GONE);
        mRemoteImage.setVisibility(View.GONE);
        mLockImage.setVisibility(View.GONE);
        stopTraceClock();
    }
    
    public boolean isShowed(){
        // Depends on the seek bar alone, so a locked overlay, which shows only the lock icon,
        // counts as not shown.
        return mSeekBar.getVisibility() == View.VISIBLE;
    }

    public void clearSeekState() {
        mSeekBar.clearSeekState();
        mBufferingPercentage = 0;
        mBuyStatus = false;
    }

    public void tracePlay() {
        // Clearing any pending update first keeps at most one refresh loop queued.
        stopTracePlay();
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MSG_UPDATE_SEEK_BAR_POSITION), DateUtils.SECOND_IN_MILLIS);
    }

    public void stopTracePlay() {
        mHandler.removeMessages(MSG_UPDATE_SEEK_BAR_POSITION);
    }

    public void updateSeekbar() {
        // Updates only while playing, so a paused player leaves the bar where it was while the
        // loop keeps running.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            long duration = mMediaPlayer.getDuration();
            
            if(duration <= 0){
                duration = mDuration;
            }
            int currentPosition = mMediaPlayer.getCurrentPosition();
            reportIfNeed(currentPosition);
            mSeekBar.updatePosition(
                    currentPosition, mBufferingPercentage, (int) duration);
        }
    }
    
    private void reportIfNeed(int currentPosition) {
        // The division is in whole seconds, so 9,999 ms gives 9 and keeps waiting, while 10,000 ms
        // gives 10 and fires the prompt.
        if(!mBuyStatus && currentPosition/DateUtils.SECOND_IN_MILLIS >= 10){
            mListener.showDialogIfNeed();
            mBuyStatus = true;
        }
    }

    public void updateSeekbar(int currentPosition, int duration) {
        // The caller's duration must be positive; this variant does not fall back to mDuration.
        if (mMediaPlayer != null && duration > 0) {
            mSeekBar.updatePosition(currentPosition, mBufferingPercentage, duration);
        }
    }

    public void traceClock() {
        // Each tick reapplies the lock rule to the clock before queueing the next second.
        mClockText.setVisibility(mLockStatus ? View.GONE : View.VISIBLE);
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MSG_UPDATE_CLOCK), DateUtils.SECOND_IN_MILLIS);
    }

    public void stopTraceClock() {
        mHandler.removeMessages(MSG_UPDATE_CLOCK);
    }

    private void updateClock() {
        mClockText.setText(VideoInfoUtils.formatCurrentTime(getContext()));
    }

    public void setVideoName(String videoName) {
        mVideoNameText.setText(videoName);
    }

    public void setPlayOrPause(boolean isPlaying) {
        mSeekBar.setIsPlaying(isPlaying);
    }


    public void setVideoDramaChooseable(boolean mVideoDramaChooseable) {
        mSeekBar.setVideoDramaChooseable(mVideoDramaChooseable);
    }
    
    public void setLockStatus() {
        // 控制锁屏的状态
        mLockStatus = !mLockStatus;
        mLockImage.setImageResource(mLockStatus ? R.drawable.seek_lock_bg : R.drawable.seek_unlock_bg);
        // Locking also fixes the activity's orientation, and unlocking lets it follow the sensor
        // in landscape. show(true) then redraws the controls for the new state and starts the
        // auto-dismiss.
        mActivity.setRequestedOrientation(mLockStatus ? 
                ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        show(true);
    }
    
    public boolean getLockStatus() {
        return mLockStatus;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.seek_menu:
            // Both buttons only forward their id; the lock state changes only when setLockStatus
            // is called.
            mSeekBarChangeListener.onClickView(v.getId());
            break;
        case R.id.seek_lock_bg:
            mSeekBarChangeListener.onClickView(v.getId());
            break;
        default:
            break;
        }
    }
    
    public interface ShowBuyListener {
        public void showDialogIfNeed();
    }

}
