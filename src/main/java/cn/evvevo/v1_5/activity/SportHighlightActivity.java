/*
 * Plays the videos of one sport subject in order. It requests the subject's video list, shows it
 * in a side list, then for the current entry fetches play info (resolutions, each with source
 * URLs) unless it is already cached on that entry. It then starts the player widget on the chosen
 * URL. Player errors move to the next source, then the next resolution, then the next video. The
 * fields mCurrentPlayIndex, mCurrentPlayVideo, mVideoPlayItem and mRealurl are shared: they must
 * be set before fillData, which reads them to pick the URL to play. Tapping the player switches
 * between windowed and full size.
 */
package cn.evvevo.v1_5.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.VideoListAdapter;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.SportVideoInfo;
import cn.evvevo.v1_5.bean.VideoPlayItem;
import cn.evvevo.v1_5.request.GetSportSubjectRequest;
import cn.evvevo.v1_5.request.GetVideoPlayUrlRequest;
import cn.evvevo.v1_5.result.GetSportSubjectResult;
import cn.evvevo.v1_5.result.GetVideoPlayInfoResult;
import cn.evvevo.v1_5.widget.BaseMediaPlayerWeiget;
import cn.evvevo.v1_5.widget.CustomToast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SportHighlightActivity extends BaseActivity implements HttpCallback, AdapterView.OnItemClickListener {

    private final static String TAG = "SportHighlightActivity";
    /**
     * Sent as the subject tag in the list request and stored on an incoming SportHistory.
     */
    private static final String SUBJECTTAG = "1";
    private String mSubjectId;
    /**
     * Stays "0" unless the intent has no SportHistory and carries extra_need_img.
     */
    private String mNeedImg = "0";
    private String mImageBgUrl;
    /**
     * Index into mVideoListData of the entry being played; starting at 0 makes the first entry the
     * one chosen when the list arrives.
     */
    private int mCurrentPlayIndex = 0;
    /**
     * Set by onError and cleared by onPrepared, so onCompletion does not advance to the next video
     * while changeNextUrl is retrying other URLs for the failed one.
     */
    private boolean isError = false;

    private static final int MSG_GETREALURL = 2;
    private String mRealurl;
    private ListView mProgramListView;
    private VideoListAdapter mAdapter;
    private List<SportVideoInfo> mVideoListData;
    private SportHistory mSportHistory;
    private SportVideoInfo mCurrentPlayVideo;
    private VideoPlayItem mVideoPlayItem;
    private BaseMediaPlayerWeiget mPlayerWeiget;
    /**
     * Ids from RequestIdGenFactory; the HTTP callbacks compare their id argument against these to
     * tell the list result from the play-info result.
     */
    private int task_getvideolist_id, task_getrealurl_id;
    private RelativeLayout rightLayout;

    /**
     * Sets the type on the caller's object to "1" before it is parcelled into the intent, so sport
     * must be non-null whenever context is non-null; a null context does nothing.
     */
    public static void runActivity(Context context, SportHistory sport) {
        if (context != null) {
            sport.setType(String.valueOf(1));
            Intent intent = new Intent(context, SportHighlightActivity.class);
            intent.putExtra("extra_sport_obj", sport);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in the window, so playback is not
        // interrupted by screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These four sizes define the windowed player that scaleIn restores.
        WINDOW_WIDTH = getResources().getDimensionPixelOffset(R.dimen.play_weiget_width);
        WINDOW_HEIGHT = getResources().getDimensionPixelOffset(R.dimen.play_weiget_height);
        MARGIN_LEFT = getResources().getDimensionPixelOffset(R.dimen.play_weiget_margin_left);
        MARGIN_TOP = getResources().getDimensionPixelOffset(R.dimen.play_weiget_margin_top);
        setContentView(R.layout.activity_sport_highlights);
        // extractIntent must run first because getVideoList builds its request from mSubjectId and
        // mNeedImg.
        extractIntent();
        getVideoList();
        showLoading();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mPlayerWeiget = (BaseMediaPlayerWeiget) findViewById(R.id.videoplay_widget);
        rightLayout = (RelativeLayout) findViewById(R.id.video_sport_program_list);
        mProgramListView = (ListView) findViewById(R.id.video_program_list);
        mProgramListView.setOnItemClickListener(this);
        initEvent();
    }

    /**
     * Removing queued copies before fetching collapses several delayed requests into one play-info
     * request for whatever mCurrentPlayVideo is when it fires.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GETREALURL) {
                this.removeMessages(MSG_GETREALURL);
                getRealPlayUrlList();
            }
        }
    };

    private void initEvent() {
        mPlayerWeiget.setStateChangeListener(new BaseMediaPlayerWeiget.MediaPlayerStateChangeLinster() {

            @Override
            public void surfaceCreated() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onStared() {

            }

            @Override
            public void onRelease() {

            }

            // Preparation succeeded, so a later completion is treated as a real end of the video
            // again.
            @Override
            public void onPrepared() {
                hideLoading();
                isError = false;
            }

            @Override
            public void onPrepareAsync() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onInitialized() {

            }

            @Override
            public void onInfo(int infoCode) {
                // Buffering start shows the spinner for the current size mode; buffering end hides
                // both spinners.
                switch (infoCode) {
                // 开始缓冲
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showLoading();
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mPlayerWeiget.setRightLoadingBar(false);
                    mPlayerWeiget.setCenterLoadingBar(false);
                    break;
                }

            }

            @Override
            public void onError(int what, int extra) {
                // Marking the error first keeps a completion event for this stream from also
                // skipping to the next video.
                isError = true;
                Log.d(TAG, "error:" + what + ",extra:" + extra);
                changeNextUrl();
            }

            @Override
            public void onCompletion() {
                if (!isError) {
                    if (mCurrentPlayIndex < mVideoListData.size() - 1) {
                        palyNextVideo();
                    } else {
                        Log.i(TAG, "所有视频都播放完毕！");
                        hideLoading();
                    }
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onIdle() {
                Log.i(TAG, "onIdle");
            }
        });

        // Each tap on the player flips between windowed and full-size layout.
        mPlayerWeiget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    scaleIn();
                } else {
                    scaleOut();
                }
            }
        });
    }

    /**
     * Reads the subject id from the SportHistory when one was passed, otherwise from plain string
     * extras.
     */
    private void extractIntent() {
        mSportHistory = getIntent().getParcelableExtra("extra_sport_obj");
        if (null != mSportHistory) {
            mSubjectId = mSportHistory.getVideoId();
            mSportHistory.setSubjectTag(SUBJECTTAG);
            Log.d(TAG, "-->subjectId:" + mSubjectId);
        } else {
            // Started by the sport home guide's VIDEO_SPORT_SUBJECT intent
            mSubjectId = getIntent().getStringExtra("extra_subject_id");
            if (getIntent().hasExtra("extra_need_img")) {
                mNeedImg = getIntent().getStringExtra("extra_need_img");
            }
            Log.d(TAG, "SportHistory Object is null, subjectId:" + mSubjectId);
        }
    }

    /**
     * Picks mRealurl from the current entry's play item: the resolution at getPlayUrlIndex, then
     * the source at that resolution's getCurrentRealUrlIndex. For example, playUrlIndex 1 and
     * source index 0 give the first source of the second resolution. With no play item yet, it
     * only schedules a fetch one second later.
     */
    private void initRealUrl() {
        mVideoPlayItem = mCurrentPlayVideo.getVideItem(); // 当前播放视频的对象
        if (null != mVideoPlayItem) {
            Log.d(TAG, "mVideoPlayItem == null:" + (mVideoPlayItem == null));
            List<VideoPlayItem.PlayUrl> playList = mVideoPlayItem.getUrlList(); // 获取当前播放视频的url地址列表
            if (playList != null && playList.size() > 0) {
                
                VideoPlayItem.PlayUrl playUrl = playList.get(mVideoPlayItem.getPlayUrlIndex()); // 根据当前清晰度的索引获取
                List<String> realUrlList = playUrl.getRealUrlList(); // 获取同一个清晰度的源的地址列表
                // A resolution with no sources is handed to changeNextUrl; mRealurl is then nulled
                // so the caller's playVideo returns without starting anything.
                if (null == realUrlList || realUrlList.size() == 0) {
                    changeNextUrl();
                    mRealurl = null;
                    return;
                }
                mRealurl = realUrlList.get(playUrl.getCurrentRealUrlIndex()); // 播放当前索引的源地址
                Log.d(TAG, String.valueOf(playUrl.getResolutionType()) + playUrl.getResolutionName());

            } else if (mCurrentPlayIndex < mVideoListData.size() - 1) {
                palyNextVideo();
                mRealurl = null;
            } else {
                hideLoading();
                mRealurl = null;
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_GETREALURL, 1000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both pending requests so their callbacks do not touch this activity, then
        // releases the player.
        mTaskDispatcher.cancel(task_getvideolist_id);
        mTaskDispatcher.cancel(task_getrealurl_id);
        if (null != mPlayerWeiget) {
            mPlayerWeiget.ReleaseMediaPlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-size mode and only closes the activity when already windowed.
        if (isFullScreen) {
            scaleIn();
        } else {
            super.onBackPressed();
        }
    }

    private void getVideoList() {
        Log.i(TAG, "getPlayList....");
        // A fresh id per call means a result for an older list request no longer matches and is
        // ignored.
        task_getvideolist_id = RequestIdGenFactory.gen();
        GetSportSubjectRequest req = new GetSportSubjectRequest(mContext, new GetSportSubjectResult(mContext),
                mSubjectId, SUBJECTTAG, mNeedImg);
        HttpTask task = new HttpTask(mContext, req, this, task_getvideolist_id);
        mTaskDispatcher.dispatch(task);
    }

    private void getRealPlayUrlList() {
        Log.i(TAG, "getRealUrlList....");
        // Overwriting the id makes only the latest play-info request count in the callbacks.
        task_getrealurl_id = RequestIdGenFactory.gen();
        showLoading();
        // 获取当前播放视频的真实url地址
        GetVideoPlayUrlRequest playInfoRequest = new GetVideoPlayUrlRequest(mContext, new GetVideoPlayInfoResult(
                mContext), mCurrentPlayVideo.getVideoInfoId());
        HttpTask task = new HttpTask(mContext, playInfoRequest, this, task_getrealurl_id);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Results that arrive while the activity is finishing are dropped.
        if (!isFinishing()) {
            if (id == task_getvideolist_id) {
                GetSportSubjectResult videoListResult = (GetSportSubjectResult) result;
                mVideoListData = videoListResult.getVideoList();
                mImageBgUrl = videoListResult.getBgUrl(); // 获取背景图url
                // The play-info fetch is scheduled only when the first entry has no cached play
                // item; an empty list just shows a toast.
                if (null != mVideoListData && mVideoListData.size() > 0) {
                    mAdapter = new VideoListAdapter(mContext, mVideoListData);
                    mProgramListView.setAdapter(mAdapter);
                    mCurrentPlayVideo = mVideoListData.get(mCurrentPlayIndex);
                    if (null == mCurrentPlayVideo.getVideItem()) {
                        mHandler.sendEmptyMessageDelayed(MSG_GETREALURL, 1000);
                    }
                } else {
                    new CustomToast(this).text("获取节目集合为空!").duration(Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Stores the play item on its list entry, marks the current entry as playing,
            // refreshes the list and starts playback through fillData.
            if (id == task_getrealurl_id) {
                GetVideoPlayInfoResult playInfoResult = (GetVideoPlayInfoResult) result;
                mVideoPlayItem = playInfoResult.getData();
                setVideoPlayItemById();
                mVideoListData.get(mCurrentPlayIndex).setPlaying(true);
                mAdapter.notifyDataSetChanged();
                // 播放当前视频
                fillData();
            }
        }
    }

    /**
     * Attaches mVideoPlayItem to the first entry whose video info id matches its id, so
     * reselecting that entry later plays without another request; the scan stops at the first
     * match.
     */
    private void setVideoPlayItemById() {
        for (SportVideoInfo v : mVideoListData) {
            if (v.getVideoInfoId().equals(mVideoPlayItem.getId())) {
                v.setVideItem(mVideoPlayItem);
                break;
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        // A failed list request hides the spinners; a failed play-info request skips to the next
        // video, or stops at the last one.
        if (!isFinishing()) {
            if (id == task_getvideolist_id) {
                mPlayerWeiget.setCenterLoadingBar(false);
                mPlayerWeiget.setRightLoadingBar(false);
                Toast.makeText(mContext, "获取播放视频列表失败，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
            if (id == task_getrealurl_id) {
                Toast.makeText(mContext, "获取当前集的源信息失败，正在为您自动播放下一集", Toast.LENGTH_SHORT).show();
                if (mCurrentPlayIndex < mVideoListData.size() - 1) {
                    palyNextVideo();
                } else {
                    Log.i(TAG, "所有视频都播放完毕!");
                    hideLoading();
                }
            }
        }
    }

    /**
     * Any cancellation cancels both tracked requests, whichever id was passed.
     */
    @Override
    public void onRequestCancel(int id) {
        mTaskDispatcher.cancel(task_getvideolist_id);
        mTaskDispatcher.cancel(task_getrealurl_id);
    }

    /**
     * initRealUrl sets or clears mRealurl before playVideo reads it, and playVideo does nothing
     * when it is null.
     */
    @Override
    protected void fillData() {
        super.fillData();
        initRealUrl();
        mPlayerWeiget.setVisibility(View.VISIBLE);
        playVideo();
    }

    /**
     * Tapping the entry already playing is ignored. Otherwise the playing flag moves to the tapped
     * row, and the entry plays at once if its play item is cached, or after a delayed fetch if
     * not.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCurrentPlayIndex != position) {
            mVideoListData.get(mCurrentPlayIndex).setPlaying(false);
            mVideoListData.get(position).setPlaying(true);
            mAdapter.notifyDataSetChanged();
            mCurrentPlayIndex = position;
            mCurrentPlayVideo = mVideoListData.get(mCurrentPlayIndex);
            if (null == mCurrentPlayVideo.getVideItem()) {
                mHandler.sendEmptyMessageDelayed(MSG_GETREALURL, 1000);
            } else {
                Log.d(TAG, "无需再次获取源，直接开始准备播放");
                mVideoPlayItem = mCurrentPlayVideo.getVideItem();
                setVideoPlayItemById();
                fillData();
            }
        }
    }

    @Override
    protected void getData() {
    }

    /**
     * Windowed player geometry in pixels, read from dimension resources in onCreate.
     */
    private int MARGIN_LEFT;
    private int MARGIN_TOP;
    private int WINDOW_WIDTH;
    private int WINDOW_HEIGHT;
    /**
     * Starts false, so the player begins in windowed mode with the list visible.
     */
    private boolean isFullScreen;

    /**
     * In full size the right-hand spinner is used, in windowed mode the centred one, and the other
     * is always hidden.
     */
    private void showLoading() {
        if (isFullScreen) {
            mPlayerWeiget.setRightLoadingBar(true);
            mPlayerWeiget.setCenterLoadingBar(false);
        } else {
            mPlayerWeiget.setRightLoadingBar(false);
            mPlayerWeiget.setCenterLoadingBar(true);
        }
    }

    private void hideLoading() {
        mPlayerWeiget.setRightLoadingBar(false);
        mPlayerWeiget.setCenterLoadingBar(false);
    }

    /**
     * Restores the fixed windowed size and position and shows the side list again.
     */
    private void scaleIn() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(WINDOW_WIDTH, WINDOW_HEIGHT);
        lp.setMargins(MARGIN_LEFT, MARGIN_TOP, 0, 0);
        mPlayerWeiget.setLayoutParams(lp);
        isFullScreen = false;
        rightLayout.setVisibility(View.VISIBLE);
    }

    private void scaleOut() {
        // The player fills its parent with zero margins.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        mPlayerWeiget.setLayoutParams(lp);
        isFullScreen = true;
        // The list panel is hidden so it does not cover the full-size player.
        rightLayout.setVisibility(View.GONE);
    }

    private void playVideo() {
        // A null URL means initRealUrl already moved on, stopped, or scheduled a fetch, so nothing
        // is started here.
        if (null == mRealurl) return;
        showLoading();
        try {
            Log.i(TAG, mCurrentPlayIndex + "::" + mVideoListData.get(mCurrentPlayIndex).getTitle());
            mPlayerWeiget.startPlay(mRealurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every caller checks mCurrentPlayIndex < size - 1 first, so the index + 1 used here is always
     * in range. The list row flags and scroll position follow the new index before playback or a
     * delayed fetch begins.
     */
    private void palyNextVideo() {
        ((SportVideoInfo) mAdapter.getItem(mCurrentPlayIndex)).setPlaying(false);
        ((SportVideoInfo) mAdapter.getItem(mCurrentPlayIndex + 1)).setPlaying(true);
        mAdapter.notifyDataSetChanged();
        mCurrentPlayIndex++;
        mCurrentPlayVideo = mVideoListData.get(mCurrentPlayIndex);
        mProgramListView.smoothScrollToPosition(mCurrentPlayIndex);
        if (null == mCurrentPlayVideo.getVideItem()) {
            mHandler.sendEmptyMessageDelayed(MSG_GETREALURL, 1000);
        } else {
            mVideoPlayItem = mCurrentPlayVideo.getVideItem();
            setVideoPlayItemById();
            fillData();
        }
    }

    /**
     * Tries the next source of the current resolution first. When that resolution's reachTail is
     * true it moves to the next resolution, and when the play item's reachTail is also true it
     * moves to the next video. A resolution with two sources therefore gets one retry on its
     * second source before the next resolution is tried.
     */
    private void changeNextUrl() {
        Log.i(TAG, "mCurrentPlayIndex:" + mCurrentPlayIndex);
        // No resolutions leaves nothing to switch to, so the video is skipped, or loading stops on
        // the last one.
        if (null == mVideoPlayItem.getUrlList() || mVideoPlayItem.getUrlList().size() == 0) {
            if (mCurrentPlayIndex < mVideoListData.size() - 1) {
                palyNextVideo();
            } else {
                hideLoading();
            }
            return;
        } else if (mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex()).reachTail()) {
            if (mVideoPlayItem.reachTail()) {
                // 所有Url都播放完毕
                Log.w(TAG, "没有url可以播放...");
                if (mCurrentPlayIndex < mVideoListData.size() - 1) {
                    palyNextVideo();
                } else {
                    Log.i(TAG, "所有视频都播放完毕！");
                    mPlayerWeiget.setRightLoadingBar(false);
                    mPlayerWeiget.setCenterLoadingBar(false);
                }
            } else {
                Log.i(TAG, "切换清晰度");
                int currentPlayUrlIndex = mVideoPlayItem.getPlayUrlIndex();
                Log.i(TAG, "currentPlayUrlIndex:" + currentPlayUrlIndex);
                // Only the resolution index advances; the new resolution's own source index is
                // used as stored.
                mVideoPlayItem.setPlayUrlIndex(currentPlayUrlIndex + 1);
                initRealUrl();
                playVideo();
            }
        } else {
            int currentRealUrlIndex = mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex())
                    .getCurrentRealUrlIndex();
            Log.i(TAG, "currentRealUrlIndex:" + currentRealUrlIndex);
            // Advances the source index inside the current resolution, then rebuilds mRealurl from
            // it and restarts the player.
            mVideoPlayItem.getUrlList().get(mVideoPlayItem.getPlayUrlIndex()).setCurrentRealUrlIndex(currentRealUrlIndex + 1);
            initRealUrl();
            Log.i(TAG, "切换源");
            playVideo();
        }
    }

    @Override
    protected void initBackground() {
        // The drawee is assigned before the base initBackground runs, so it is already set when
        // that code executes.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

}
