/*
 * Shows the detail screen for one video. It sends a detail request and a related-list request
 * together, and fills the screen only once both replies have arrived, using two ready flags that
 * are cleared before each fill. A horizontal operation list drives play, episode choice, download
 * and favorite. Download passes a USB check, a selection dialog and a confirmation dialog, with a
 * points purchase request and login dialogs on the paid path. A broadcast receiver and the
 * player's activity result keep the current episode and watch record in step, and favorite clicks
 * are written to the database when the screen finishes.
 */
package cn.evvevo.v1_5.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.adapter.SmartFragmentAdapter;
import cn.evvevo.v1_5.adapter.VideoOpHListAdapter;
import cn.evvevo.v1_5.adapter.VideoRelatedCategoryAdapter;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.dialog.ChooseVideoDramaDialogFragment;
import cn.evvevo.v1_5.dialog.ConfirmDownloadDialogFragment;
import cn.evvevo.v1_5.dialog.DownloadVideoDramaDialogFragment;
import cn.evvevo.v1_5.dialog.PointDialogFragment;
import cn.evvevo.v1_5.dialog.UserLoginDialogFragment;
import cn.evvevo.v1_5.fragment.VideoRelatedHListFragment;
import cn.evvevo.v1_5.request.BuyVideosByPointsRequest;
import cn.evvevo.v1_5.request.GetVideoDetailInfoRequest;
import cn.evvevo.v1_5.request.GetVideoRelatedListRequest;
import cn.evvevo.v1_5.request.VodListVideoSourceInfoRequest;
import cn.evvevo.v1_5.result.BuyVideosByPointsResult;
import cn.evvevo.v1_5.result.GetVidListSourceInfoResult;
import cn.evvevo.v1_5.result.GetVideoDetailInfoResult;
import cn.evvevo.v1_5.result.GetVideoRelatedListResult;
import cn.evvevo.v1_5.service.UserUploadPointService;
import cn.evvevo.v1_5.service.VideoDownloadService;
import cn.evvevo.v1_5.util.DownloadFileUtils;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.NetworkUtil;
import cn.evvevo.v1_5.util.RoundedImageUtils;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.FocusTextView;
import cn.evvevo.v1_5.widget.MetroHorizontalListView;
import cn.evvevo.v1_5.widget.PicassoImageView;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single callback target for the download and point dialogs, the confirmation dialog,
 * the category ListView and the horizontal operation list, so every user action on this screen
 * comes back to this class.
 */
public class VideoDetailActivity extends BaseActivity implements
        DownloadVideoDramaDialogFragment.onDownloadConfirmListener, PointDialogFragment.OnBtnClickListener,
        ConfirmDownloadDialogFragment.ClickListener, AdapterView.OnItemClickListener, MetroItemClickListener {

    private static final String TAG = "VideoDetailActivity";

    private static final String DLG_SHOW_CHOOSE_TAG = "choose_dlg";

    private static final String DLG_SHOW_DOWNLOAD_TAG = "download_dlg";

    private static final String DLG_CONFIRM_DOWNLOAD_TAG = "confirm_download_dlg";

    private static final String DLG_USER_LOGIN_TAG = "dlg_user_login_tag";

    private View mContentLayout;

    private PicassoImageView mPosterImg;

    private StyledTextView mVideoNameTxt;

    private StyledTextView mDirectorNameTxt;

    private FocusTextView mActorsNameTxt;

    private StyledTextView mDescTxt;

    private ListView mCategoryListView;

    private MetroHorizontalListView mOpHListView;

    private StyledTextView mCreatedAgeTxt;

    private StyledTextView mTypeTxt;

    private StyledTextView mDurationTxt;

    private StyledTextView mAreaText;

    /**
     * Each task id is generated fresh per request. onRequestSuccess and onRequestFail compare a
     * reply's id against these fields to route it, and onDestroy cancels all four by id.
     */
    private int mGetVideoDetailTaskId;

    private int mGetRelateVideoTaskId;

    private int mGetBuyVideoTaskId;

    private int mGetSourceInfoTaskId;

    /**
     * Each reply sets its own flag. Whichever reply arrives second sees the other flag already
     * true, resets both and calls fillData, so the screen is filled once per pair of replies.
     */
    private boolean mVideoDetailReady;

    private boolean mVideoRelatedReady;

    /**
     * Lets the programmatic click on row 0 made by fillData get past the same-row guard in
     * onItemClick exactly once. Later clicks on the current row are ignored.
     */
    private boolean isFirstLoad = true;

    private String mVideoId;

    private String mSubjectId;

    private VideoDetailInfo2 mVideoDetailInfo;

    private VideoDetailInfo2.VideoSourceInfo mVideoSourceInfo;

    private List<VideoBriefItem> mRelatedVideoList;

    private SmartFragmentAdapter mFragmentAdapter;

    private VideoOpHListAdapter mOpHAdapter;

    private VideoRelatedCategoryAdapter mCategoryAdapter;

    /**
     * Starts at the int default of 0, so the first fill selects the first category row. It is then
     * updated only in onItemClick.
     */
    private int mCurrentCategoryPosition;

    /**
     * Only the parity matters. An odd count means the in-memory favorite state differs from the
     * stored one, so finish toggles the database once. For example, three clicks give 3 % 2 == 1
     * and one toggle is written, while two clicks write nothing.
     */
    private int mFavoriteClickCount;

    /**
     * Set by onDownloadConfirm, handed to the confirmation dialog, and cleared to null whenever a
     * purchase reply arrives, whether it failed or not.
     */
    private List<VideoDetailInfo2.Drama> mSelectedDramaList;

    /**
     * Kept from onClickOk so that a successful purchase reply can start the download service with
     * the same list.
     */
    private ArrayList<VideoChild> mDownloadList;

    /**
     * Acts only when the action matches, the id in the intent equals this screen's video id, and
     * the detail has already loaded. It refreshes the watch record and then the current episode,
     * and finally redraws the operations.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!CommonUtils.isStringInvalid(action) && TextUtils.equals(action, "action_update_video_detail_info")) {
                    String videoId = intent.getStringExtra("extra_video_id");
                    // The null check matters because the broadcast can arrive before the detail
                    // reply has set mVideoDetailInfo.
                    if (!CommonUtils.isStringInvalid(videoId) && TextUtils.equals(videoId, mVideoId) && mVideoDetailInfo != null) {
                        VideoInfoUtils.refreshWatchRecord(mContext, mVideoDetailInfo);
                        VideoDetailInfo2.Drama drama = intent.getParcelableExtra("extra_current_drama");
                        if (drama != null) {
                            // The last played position is looked up by episode id in this screen's
                            // own detail data, rather than being read from the intent.
                            mVideoDetailInfo.setLastPlayedDramaPosition(VideoInfoUtils.findDramaIndexById(mVideoDetailInfo, drama.getId()));
                            mVideoDetailInfo.setCurrentDrama(drama);
                        }
                        updateOptions();
                    }
                }
            }
        }
    };

    /**
     * Passes a null subject id. That null later reaches the player launch and the episode choice
     * dialog unchanged.
     */
    public static void run(Activity activity, String videoId, String channelId) {
        run(activity, videoId, channelId, null);
    }

    public static void run(Activity activity, String videoId, String channelId, String subjectId) {
        Intent i = new Intent(activity, VideoDetailActivity.class);
        i.putExtra("videoId", videoId);
        i.putExtra("channelId", channelId);
        i.putExtra("extra_subject_id", subjectId);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // extractIntent must run before getData because both requests are built from mVideoId. The
        // receiver is registered only after the requests have been dispatched.
        setContentView(R.layout.video_detail_layout);

        extractIntent();
        getData();
        registerReceiver();
    }

    @Override
    public void finish() {
        super.finish();

        // The database toggle flips the stored state. The broadcast then carries the final
        // in-memory state so other screens can update their favorite display.
        if (mFavoriteClickCount % 2 == 1) {
            VideoHistoryDBHelper.getInstance(mContext).toggleFavorite(mVideoDetailInfo);
            VideoInfoUtils.sendFavoriteStateBroadcast(mContext, mVideoDetailInfo.getId(), mVideoDetailInfo.isFavorite());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start and resume here and are paired with the end and pause calls in
        // onPause.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The player reports back with RESULT_OK and the episode it ended on. The watch record is
        // refreshed and the last played position is recomputed from that episode's id.
        if (requestCode == VideoInfoUtils.REQ_CODE_VIDEO_PLAY) {
            if (resultCode == RESULT_OK) {
                VideoInfoUtils.refreshWatchRecord(mContext, mVideoDetailInfo);
                VideoDetailInfo2.Drama drama = data.getParcelableExtra("extra_current_drama");
                if (drama != null) {
                    mVideoDetailInfo.setLastPlayedDramaPosition(VideoInfoUtils.findDramaIndexById(mVideoDetailInfo,
                            drama.getId()));
                    mVideoDetailInfo.setCurrentDrama(drama);
                }
            }
        } else if (requestCode == 10002) {
            if (!TokenUtils.hasToken(this)) showLoginNoTokenDialog();
            else getSourceInfo();
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mContentLayout = findViewById(R.id.content_layout);
        mPosterImg = (PicassoImageView) findViewById(R.id.poster);
        mVideoNameTxt = (StyledTextView) findViewById(R.id.video_name);
        mDirectorNameTxt = (StyledTextView) findViewById(R.id.video_director_name);
        mActorsNameTxt = (FocusTextView) findViewById(R.id.video_actors_name);
        mDescTxt = (StyledTextView) findViewById(R.id.video_desc);
        mCategoryListView = (ListView) findViewById(R.id.video_related_category);
        mOpHListView = (MetroHorizontalListView) findViewById(R.id.op_gallery);
        mCreatedAgeTxt = (StyledTextView) findViewById(R.id.video_created_age);
        mTypeTxt = (StyledTextView) findViewById(R.id.video_type);
        mDurationTxt = (StyledTextView) findViewById(R.id.video_duration);
        mAreaText = (StyledTextView) findViewById(R.id.video_area);

        // Hosts the related-videos fragment in the related container. showRelatedData swaps its
        // content, keyed by the selected category's data.
        mFragmentAdapter = new SmartFragmentAdapter(this, R.id.video_related_container);

        // Content stays hidden behind the progress bar until fillData runs. The ready flags are
        // cleared so that filling waits for both replies.
        mContentLayout.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.VISIBLE);
        initReadyState();
        mFavoriteClickCount = 0;
        mPicasso = Picasso.with(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding tasks are cancelled by their stored ids. Any id left from a request that was
        // never sent is still 0 and is passed to cancel as is.
        mTaskDispatcher.cancel(mGetVideoDetailTaskId);
        mTaskDispatcher.cancel(mGetRelateVideoTaskId);
        mTaskDispatcher.cancel(mGetBuyVideoTaskId);
        mTaskDispatcher.cancel(mGetSourceInfoTaskId);
        mPosterImg.setBackgroundResource(R.drawable.v2_image_default_bg);

        unregisterReceiver();
    }

    private void extractIntent() {
        Intent i = getIntent();
        // Surrounding whitespace is stripped, because this id is sent in both requests and later
        // compared with the id carried by the update broadcast.
        mVideoId = i.getStringExtra("videoId").trim();
        mSubjectId = i.getStringExtra("extra_subject_id");
    }

    @Override
    protected void getData() {
        // Both requests are dispatched back to back and may complete in either order.
        // onRequestSuccess reconciles the order through the ready flags.
        getVideoDetailInfo();
        getRelatedList();
    }

    private void initReadyState() {
        mVideoRelatedReady = false;
        mVideoDetailReady = false;
    }

    private void getVideoDetailInfo() {
        GetVideoDetailInfoRequest request = new GetVideoDetailInfoRequest(this, new GetVideoDetailInfoResult(this),
                mVideoId);
        // A new id on each call means a late reply from an earlier request of the same kind no
        // longer matches the field, so it is ignored.
        mGetVideoDetailTaskId = RequestIdGenFactory.gen();
        HttpTask task = new HttpTask(mContext, request, this, mGetVideoDetailTaskId);
        mTaskDispatcher.dispatch(task);
    }

    private void getRelatedList() {
        GetVideoRelatedListRequest request = new GetVideoRelatedListRequest(this, new GetVideoRelatedListResult(this),
                mVideoId);
        mGetRelateVideoTaskId = RequestIdGenFactory.gen();
        HttpTask task = new HttpTask(this, request, this, mGetRelateVideoTaskId);
        mTaskDispatcher.dispatch(task);
    }

    private void getSourceInfo() {
        // The request is keyed on the current episode's id. On success, onRequestSuccess rereads
        // the current source info from mVideoDetailInfo.
        String videoMergeInfoId = mVideoDetailInfo.getCurrentDrama().getId();
        VodListVideoSourceInfoRequest request = new VodListVideoSourceInfoRequest(mContext,
                new GetVidListSourceInfoResult(mContext, mVideoDetailInfo), videoMergeInfoId);

        mGetSourceInfoTaskId = RequestIdGenFactory.gen();
        HttpTask task = new HttpTask(mContext, request, this, mGetSourceInfoTaskId);
        mTaskDispatcher.dispatch(task);
    }

    @Override
    protected void fillData() {
        super.fillData();

        // fillData reverses the hidden state set in initUI, now that both detail and related data
        // are present.
        mContentLayout.setVisibility(View.VISIBLE);

        // The poster URL is passed through CommonUtils together with the image host. The default
        // background shows until the load completes, and the image is drawn with rounded corners.
        mPicasso.load(CommonUtils.fixImageRequestUrl("videos.example",
                HttpUtils.getImageIp(), mVideoDetailInfo.getPoster()))
                .placeholder(R.drawable.v2_image_default_bg).transform(
                RoundedImageUtils.createRoundedTransformation(mContext)).into(mPosterImg);
        // A corner tag drawable is chosen from the video's resolution type.
        mPosterImg.setTagDrawable(
                VideoInfoUtils.chooseTagDrawableWithResolutionType(mVideoDetailInfo.getResolutionType()));

        mVideoNameTxt.setText(mVideoDetailInfo.getName());
        mDirectorNameTxt.setText(getString(R.string.video_director_name, mVideoDetailInfo.getDirectorString()));
        mActorsNameTxt.setText(mVideoDetailInfo.getActorString());
        mActorsNameTxt.setFoucs(true);
        mDescTxt.setText(getString(R.string.video_desc, mVideoDetailInfo.getDesc()));
        mCreatedAgeTxt.setText(getString(R.string.video_created_age, mVideoDetailInfo.getPublishTime()));
        mTypeTxt.setText(getString(R.string.video_type, mVideoDetailInfo.getCategory()));
        setDramaInfo();
        mAreaText.setText(getString(R.string.video_area, mVideoDetailInfo.getArea()));

        mOpHAdapter = new VideoOpHListAdapter(mContext, mVideoDetailInfo);
        mOpHListView.setAdapter(mOpHAdapter);
        mOpHListView.setOnItemClickListener(this);
        // Initial focus goes to the operation list, so the first action a user reaches is play,
        // choose, download or favorite.
        mOpHListView.requestFocus();

        mCategoryAdapter = new VideoRelatedCategoryAdapter(mContext, mVideoDetailInfo.getDirectors(),
                mVideoDetailInfo.getActors());
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(this);
        // Simulates a click on the current category row so that onItemClick runs and the related
        // fragment is shown. On the first fill the position is 0 and isFirstLoad is still true,
        // which lets the call past the same-row guard.
        mCategoryListView.performItemClick(mCategoryListView.getAdapter().getView(mCurrentCategoryPosition,
                null, null),
                mCurrentCategoryPosition, 0);
    }

    @Override
    protected void notifyError() {
        super.notifyError();
        ((StyledTextView) mErrorLayout.findViewById(R.id.error_text)).setText(R.string.error_no_content_tip);
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Replies that arrive while the activity is finishing are dropped for all four request
        // kinds.
        if (!isFinishing()) {
            if (id == mGetVideoDetailTaskId) {
                mVideoDetailInfo = ((GetVideoDetailInfoResult) result).getDetailInfo();
                // If the detail or its current source info is null, the ready flag stays false. In
                // that case this reply never leads to fillData.
                if (mVideoDetailInfo != null) {
                    mVideoSourceInfo = mVideoDetailInfo.getCurrentUsedSourceInfo();
                    if (mVideoSourceInfo != null) {
                        // Any stored favorite record for this id marks the video as favorite. Its
                        // absence clears the flag.
                        VideoFavorite favoriteVideo = VideoHistoryDBHelper.getInstance(mContext)
                                .getFavorite(mVideoDetailInfo.getId());
                        if (favoriteVideo != null) {
                            mVideoDetailInfo.setFavorite(true);
                        } else {
                            mVideoDetailInfo.setFavorite(false);
                        }

                        mVideoDetailReady = true;
                        // The screen is filled here only if the related reply came first.
                        // Otherwise the related branch does the fill.
                        if (mVideoRelatedReady) {
                            initReadyState();
                            fillData();
                        }
                    }
                }
            } else if (id == mGetRelateVideoTaskId) {
                mRelatedVideoList = ((GetVideoRelatedListResult) result).getDataList();
                mVideoRelatedReady = true;
                if (mVideoDetailReady) {
                    initReadyState();
                    fillData();
                }
            } else if (id == mGetBuyVideoTaskId) {
                // Hides the progress bar that onClickOkButton showed before the purchase request
                // was sent.
                mLoadingPb.setVisibility(View.GONE);
                BuyVideosByPointsResult r = (BuyVideosByPointsResult) result;
                mSelectedDramaList = null;
                if (r.isFail()) {
                    // The server message is used as a format pattern. The needed points and the
                    // current points are substituted into it in that order.
                    String msg = String.format(r.getMsg(), r.getNeedPoint(), r.getCurrentPoint());
                    new CustomToast(mContext).text(msg).duration(Toast.LENGTH_SHORT).show();
                } else {
                    // 发送下载消息到下载服务
                    VideoDownloadService.startVideoDownloadService(mContext, mDownloadList);
                    if (mVideoDetailInfo != null && mVideoDetailInfo.getCurrentDrama() != null) {
                        // Marks the source info as download-purchased and stores it back as the
                        // detail's current source info.
                        mVideoSourceInfo.setDownloadPurchased(true);
                        mVideoDetailInfo.setCurrentUsedSourceInfo(mVideoSourceInfo);
                    }
                }
            } else if (id == mGetSourceInfoTaskId) {
                // Picks up the source info that the detail now reports as current, after the
                // source info reply.
                if (mVideoDetailInfo != null) mVideoSourceInfo = mVideoDetailInfo.getCurrentUsedSourceInfo();
            }
        }
    }

    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        super.onRequestFail(id, result);
        if (!isFinishing()) {
            if (id == mGetBuyVideoTaskId) {
                // A server code of 401 on the purchase request starts the token-expired flow. That
                // flow clears the token and user data and offers login as dialog type 4.
                if (result.getServerCode() == 401) showTokenExpireDialog();
            }
        }
    }

    @Override
    public void onItemClick(View parentView, View view, int position) {
        // The action is chosen by the item's op position, not by its list position, so the mapping
        // holds even if the adapter orders the items differently.
        VideoOpHListAdapter.Item item = (VideoOpHListAdapter.Item) mOpHAdapter.getItem(position);
        switch (item.getOpPosition()) {
            case VideoInfoUtils.OP_POSITION_PLAY: // 播放
                enterPlay();
                break;

            case VideoInfoUtils.OP_POSITION_CHOOSE: // 选集
                showChooseDialog(view);
                break;

            case VideoInfoUtils.OP_POSITION_DOWNLOAD: // 下载
                showChooseDownload(view);
                break;

            case VideoInfoUtils.OP_POSITION_FAV: // 收藏
                setFavorite(view, position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadConfirm(List<VideoDetailInfo2.Drama> selectedDramaList) {
        mSelectedDramaList = selectedDramaList;
        if (selectedDramaList == null || selectedDramaList.isEmpty()) {
            new CustomToast(mContext).text(R.string.no_drama_selected_4_download_toast)
                    .duration(Toast.LENGTH_SHORT).show();
            return;
        }

        if (!DownloadFileUtils.isUsbDeviceExist(mContext)) {
            new CustomToast(mContext).text(R.string.no_usb_4_download_toast).duration(Toast.LENGTH_SHORT).show();
            return;
        }
        showConfirmDownload();
    }

    private void buyVideoRequest() {
        // 获取下载的视频类型
        String mDownloadType = VideoInfoUtils.getDownloadVideoType(mVideoDetailInfo);
        // The purchase is keyed on the current source info id plus the download type. Its reply is
        // routed by mGetBuyVideoTaskId.
        String mVideoSourceInfoId = mVideoSourceInfo.getId();
        BuyVideosByPointsRequest request = new BuyVideosByPointsRequest(this,
                new BuyVideosByPointsResult(this), mVideoSourceInfoId, mDownloadType);
        mGetBuyVideoTaskId = RequestIdGenFactory.gen();
        HttpTask task = new HttpTask(this, request, this, mGetBuyVideoTaskId);
        mTaskDispatcher.dispatch(task);
    }

    /**
     * Dialog type 3 marks a missing token and type 4 marks an expired one. Both lead to the login
     * screen in onClickOkButton.
     */
    private void showLoginNoTokenDialog() {
        showUserLoginDialog(getString(R.string.user_dlg_no_token_title_string), getString(
                R.string.user_dlg_no_token_content_string), 3);
    }

    public void showTokenExpireDialog() {
        // The point upload service is stopped and the token and user data are cleared before the
        // login dialog is shown.
        UserUploadPointService.stop(this);
        TokenUtils.cleanToken(mContext);
        UserConfig.clearUserData(mContext);
        showUserLoginDialog(getString(R.string.user_dlg_token_expire_title_string),
                getString(R.string.user_dlg_token_expire_content_string), 4);
    }

    public void showUserLoginDialog(String title, CharSequence content, int mDialogType) {
        // The fragment is created by class name through instantiate. It is configured and shown
        // only if the result is non-null.
        UserLoginDialogFragment f = (UserLoginDialogFragment) UserLoginDialogFragment.instantiate(mContext,
                UserLoginDialogFragment.class.getName());
        if (f != null) {
            f.setTitle(title).setContent(content).setDialogType(mDialogType);
            f.setOnBtnClickListener(this);
            f.show(getSupportFragmentManager(), DLG_USER_LOGIN_TAG);
        }
    }

    private void showConfirmDownload() {
        ConfirmDownloadDialogFragment f = (ConfirmDownloadDialogFragment) ConfirmDownloadDialogFragment.instantiate(
                mContext, ConfirmDownloadDialogFragment.class.getName());
        if (f != null) {
            f.setDownloadDramaList(mVideoDetailInfo, mSelectedDramaList);
            f.setClickListener(this);
            f.show(getSupportFragmentManager(), DLG_CONFIRM_DOWNLOAD_TAG);
        }
    }

    private void enterPlay() {
        // Playback needs loaded detail data that has at least one episode. Otherwise a toast is
        // shown.
        if (mVideoDetailInfo != null && mVideoDetailInfo.hasDrama()) {
            // A value of -1 only shows a toast. Values 0 and 1 each show their own toast and then
            // launch the player for the REQ_CODE_VIDEO_PLAY result. Any other value does nothing.
            switch (NetworkUtil.getNetConnectedType(mContext)) {
                case -1:
                    new CustomToast(mContext).text(R.string.no_net_connected).duration(Toast.LENGTH_SHORT).show();
                    break;

                case 0:
                    new CustomToast(mContext).text(R.string.mobile_net_warning).duration(Toast.LENGTH_SHORT).show();
                    VideoPlayActivity.run4Result(this, mSubjectId, mVideoDetailInfo, VideoInfoUtils.REQ_CODE_VIDEO_PLAY);
                    break;

                case 1:
                    new CustomToast(mContext).text(R.string.wifi_net_info).duration(Toast.LENGTH_SHORT).show();
                    VideoPlayActivity.run4Result(this, mSubjectId, mVideoDetailInfo, VideoInfoUtils.REQ_CODE_VIDEO_PLAY);
                    break;
                default:
                    break;
            }
        } else {
            new CustomToast(mContext).text(R.string.no_drama_info).duration(Toast.LENGTH_SHORT).show();
        }
    }

    private void showChooseDialog(View anchor) {
        if (mVideoDetailInfo != null && mVideoDetailInfo.hasDrama()) {
            ChooseVideoDramaDialogFragment f = (ChooseVideoDramaDialogFragment) ChooseVideoDramaDialogFragment.
                    instantiate(mContext, ChooseVideoDramaDialogFragment.class.getName());
            f.setVideoDetailInfo(mVideoDetailInfo);
            f.setSubjectId(mSubjectId);
            f.show(getSupportFragmentManager(), DLG_SHOW_CHOOSE_TAG);
        } else {
            new CustomToast(mContext).text(R.string.no_drama_info).duration(Toast.LENGTH_SHORT).show();
        }
    }

    private void showChooseDownload(View anchor) {
        if (mVideoDetailInfo != null && mVideoDetailInfo.hasDrama()) {
            // USB presence is checked here before the selection dialog and again in
            // onDownloadConfirm after the user has chosen episodes.
            if (!DownloadFileUtils.isUsbDeviceExist(mContext)) {
                new CustomToast(mContext).text(R.string.no_usb_4_download_toast).duration(Toast.LENGTH_SHORT).show();
                return;
            }

            DownloadVideoDramaDialogFragment f = (DownloadVideoDramaDialogFragment) DownloadVideoDramaDialogFragment.
                    instantiate(mContext, DownloadVideoDramaDialogFragment.class.getName());
            f.setVideoDetailInfo(mVideoDetailInfo);
            f.show(getSupportFragmentManager(), DLG_SHOW_DOWNLOAD_TAG);
        } else {
            new CustomToast(mContext).text(R.string.no_drama_info).duration(Toast.LENGTH_SHORT).show();
        }
    }

    private void setFavorite(View view, int position) {
        // Only the in-memory flag and the icon change here. The database write is deferred to
        // finish, based on the parity of this count.
        mFavoriteClickCount++;
        mVideoDetailInfo.setFavorite(!mVideoDetailInfo.isFavorite());
        // The icon is taken from the ViewHolder stored as the clicked item view's tag.
        ImageView icon = ((VideoOpHListAdapter.ViewHolder) view.getTag()).getIcon();
        icon.setBackgroundResource(VideoInfoUtils.chooseDrawableWithFavorite(mVideoDetailInfo.isFavorite()));

        // The icon fades in from alpha 0.1 to 1 after its drawable is swapped.
        ObjectAnimator labelAnimUp = ObjectAnimator.ofFloat(icon, "alpha", 0.1f, 1f);
        labelAnimUp.start();
    }

    private void updateOptions() {
        // Only the item view at index 0 is refreshed with the new episode, and only once fillData
        // has created the adapter.
        if (mOpHAdapter != null) mOpHAdapter.updateDrama(mOpHListView.getItemView(0), mVideoDetailInfo);
    }

    private void setDramaInfo() {
        // The duration is inserted into an episode template or a film template. Its first
        // occurrence in the result is then highlighted. For example, if the duration is "45" and
        // the template puts it after other text, startIndex is where "45" first appears and the
        // length is 2.
        String replaceText = mVideoDetailInfo.getDuration();
        String originalText;

        if (VideoInfoUtils.isChooseDramaNeeded(mVideoDetailInfo)) {
            originalText = getString(R.string.video_drama, replaceText);
        } else {
            originalText = getString(R.string.video_film, replaceText);
        }
        int startIndex = originalText.indexOf(replaceText);
        int length = replaceText.length();
        CharSequence cs = com.velbeno.clientcommon.CommonUtils.genHightlightText(originalText, startIndex, length,
                getResources().getColor(R.color.hightlight_text_color));
        mDurationTxt.setText(cs);
    }

    private void showRelatedData() {
        VideoRelatedCategoryAdapter.Item item = (VideoRelatedCategoryAdapter.Item) mCategoryAdapter
                .getItem(mCurrentCategoryPosition);
        Bundle args = new Bundle();
        // Category type 0 shows the already fetched related list as a parcelable list. Any other
        // type passes the item data as the search key and the type as a string.
        if (item.getType() == 0) {
            args.putParcelableArrayList("extra_related_video_list", (ArrayList<? extends Parcelable>)
                    mRelatedVideoList);
        } else {
            args.putString("extra_search_key", item.getData());
            args.putString("extra_search_type", String.valueOf(item.getType()));
        }

        // The fragment is keyed by the item's data, so each category gets its own entry in the
        // adapter.
        mFragmentAdapter.show(item.getData(), VideoRelatedHListFragment.class.getName(), args);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_video_detail_info");
        registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initBackground() {
        // The drawee view is assigned before the superclass call so that the base class finds it
        // when it sets up the background.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the category list is handled here. The operation list uses the
        // MetroItemClickListener overload above.
        switch (parent.getId()) {
            case R.id.video_related_category:
                // A repeat click on the current row returns early. The one exception is row 0
                // while isFirstLoad is still true, which lets the click made by fillData through
                // once.
                if (mCurrentCategoryPosition == position) {
                    if (position != 0 || mCurrentCategoryPosition != 0 || !isFirstLoad) return;
                }
                isFirstLoad = false;
                mCurrentCategoryPosition = position;
                mCategoryAdapter.setSelectItem(position);
                // The adapter is invalidated so every row redraws with the new selection
                // highlight.
                mCategoryAdapter.notifyDataSetInvalidated();
                showRelatedData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickOkButton(int mDialogType) {
        // Type 1 shows progress and sends the points purchase. Types 3 and 4 open login with
        // request code 10002, whose result onActivityResult handles.
        switch (mDialogType) {
            case 1:
                mLoadingPb.setVisibility(View.VISIBLE);
                buyVideoRequest();
                break;

            case 3:
            case 4:
                LoginActivity.run(this, 10002);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCancelButton(int mDialogType) {
    }

    @Override
    public void onClickBackButton(int mDialogType) {
    }

    @Override
    public void onClickOk(ArrayList<VideoChild> downloadList) {
        // The list is stored even when empty, so the purchase success path can reuse it. A null or
        // empty list starts no download.
        mDownloadList = downloadList;
        if (downloadList == null || downloadList.isEmpty()) return;
        VideoDownloadService.startVideoDownloadService(mContext, downloadList);
    }

    @Override
    public void onClickCancel() {
    }
}
