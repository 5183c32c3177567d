/*
 * Shows a two-level playback menu over VideoPlayActivity, the only activity type it accepts,
 * because onAttach casts to it. setVideoDetailInfo and setVideoPlayItem must be called before the
 * view is created, since fillData and showContent hand both objects to the list adapters. The
 * first focus on the category list, or a click on a category, builds a content adapter for that
 * category. An indicator then slides beside the chosen row and the content list animates in or
 * swaps. A click on a content item forwards its position to the activity through
 * OnMenuContentItemClickListener, picking the method from the content adapter's category index.
 * Menu, Back and taps on the backdrop go to the activity, which decides how the menu closes.
 */
package cn.evvevo.v1_5.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.VideoMenuCategoryAdapter;
import cn.evvevo.v1_5.adapter.VideoMenuContentAdapter;
import cn.evvevo.v1_5.bean.VideoDetailInfo2;
import cn.evvevo.v1_5.bean.VideoPlayItem;
import cn.evvevo.v1_5.util.ScaleUtils;
import cn.evvevo.v1_5.util.VideoInfoUtils;
import cn.evvevo.v1_5.widget.DlgItemIndicatorTriggleView;

import com.umeng.analytics.MobclickAgent;

public class VideoMenuDialogFragment extends DialogFragment implements
        Animator.AnimatorListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {
    /**
     * Used both as the analytics page name and as the log tag.
     */
    private static final String TAG = "VideoMenuDialogFragment";

    /** 分类视图 */
    private ListView mCategoryListView;

    /** 视频选高亮框 */
    private DlgItemIndicatorTriggleView mIndicatorView;

    /** 某分类下面的视频显示ListView */
    private ListView mContentListView;

    /** ListView Adapter */
    private VideoMenuCategoryAdapter mCategoryAdapter;
    /**
     * Created again by showContent each time the shown category changes. It is null until the
     * first category is shown.
     */
    private VideoMenuContentAdapter mContentAdapter;

    /** 根布局 */
    private View mRootView;

    /** 分类布局 */
    private View mCategoryView;

    /** 分类下视频具体标题布局 */
    private View mContentView;

    /** 内容列表布局 */
    private View mContentListLayout;

    /** 列表左右切换动画 */
    private AnimatorSet mAnimatorSet;

    /** 当前Activity */
    private VideoPlayActivity mActivity;

    /**
     * Null when the activity does not implement the listener. Content clicks then only set
     * mDismiss.
     */
    private OnMenuContentItemClickListener mCallback;

    /** 内容列表首次显示标志位 */
    private boolean mContentFirstShow;

    /** 第一次加载分类数据显示到ListView */
    private boolean firstCategoryShow;

    /** 分类选中的数据位置 */
    private int lastCategoryPosition = 0;

    /** 数据加载*/
    private VideoDetailInfo2 mVideoDetialInfo;
    /**
     * Passed together with mVideoDetialInfo to both adapters.
     */
    private VideoPlayItem mVideoPlayItem;

    /** 分类父容器位置数组*/
    private int[] mCategoryLocation;

    /** flag标示用户进行数据选择 */
    private boolean mDismiss;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A non-VideoPlayActivity host throws here. A host that lacks the listener interface is
        // caught below, and the callback is left null.
        mActivity = (VideoPlayActivity) activity;
        try {
            mCallback = (OnMenuContentItemClickListener) mActivity;
        } catch (Exception e) {
            mCallback = null;
        }
        // Reset on every attach, so an ENTER from an earlier showing does not count as a
        // selection.
        mDismiss = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mAnimatorSet is created in onCreateView, so this expects a view to have been created.
        // Removing the listener stops later callbacks from touching the content list.
        mAnimatorSet.cancel();
        mAnimatorSet.removeListener(this);
        mAnimatorSet = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse pattern as the upgrade dialog: views are looked up only on the first
        // inflation, and the root is detached from any old parent below.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.video_menu_layout, container, false);
            mCategoryListView = (ListView)mRootView.findViewById(R.id.category_list);
            mIndicatorView = (DlgItemIndicatorTriggleView)mRootView.findViewById(R.id.indicator);
            mContentListView = (ListView) mRootView.findViewById(R.id.content_list);
            mCategoryView = mRootView.findViewById(R.id.category_layout);
            mContentView = mRootView.findViewById(R.id.content_layout);
            mContentListLayout = mRootView.findViewById(R.id.content_list_layout);
        }

        // A click on the root, meaning any part of the backdrop that a child does not handle, asks
        // the activity to close the menu.
        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.dismissMenuDialog();
            }
        });

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // The animator set must exist before fillData, because the first focus on the category
        // list can trigger showContent and its animations.
        initAnimator();

        fillData();

        return mRootView;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys act only on ACTION_UP. Returning false for ACTION_DOWN leaves down events
                // to normal handling.
                int action = event.getAction();
                switch (action) {
                    case KeyEvent.ACTION_DOWN:
                        break;
                    case KeyEvent.ACTION_UP:
                        // Menu and Back are consumed and handed to the activity's onKeyMenu, which
                        // decides whether the menu closes.
                        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                            mActivity.onKeyMenu();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            // ENTER and centre are always consumed here. Only when a content item
                            // was chosen and there is no callback does the activity get onKeyMenu.
                            if (mDismiss) {
                                if (mCallback == null) {
                                    mActivity.onKeyMenu();
                                }
                            }
                            return true;
                        }
                        break;
                    default:
                        break;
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
        // The transparent background and the full-screen window size work as in the upgrade
        // dialog.
        dlg.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // 设置防Dialog外部点击的遮罩大小为全屏
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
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

    protected boolean isDeActived() {
        return !isAdded() || isDetached();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel and end both make the content list focusable again, so a swap cut short does not
        // leave it unreachable.
        mContentListView.setFocusable(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mContentListView.setFocusable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While the list slides it cannot take focus, so D-pad focus does not land on moving
        // items.
        mContentListView.setFocusable(false);
    }



    /**
     * Must be set before onCreateView, because fillData passes it to the category adapter.
     */
    public void setVideoDetailInfo(VideoDetailInfo2 videoDetailInfo) {
        mVideoDetialInfo = videoDetailInfo;
    }

    public void setVideoPlayItem(VideoPlayItem videoPlayItem) {
        mVideoPlayItem = videoPlayItem;
    }


    /**
     * Implemented by the hosting activity. Each method receives the clicked row's position within
     * the current category's content list.
     */
    public interface OnMenuContentItemClickListener {
        void onDramaItemClick(int position);

        void onSourceItemClick(int position);

        void onResolutionItemClick(int position);

        void onScreenRatioItemClick(int position);

        void onDecodeSolutionItemClick(int position);

    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        // A fresh set per call, with this fragment as listener, so the focus toggling above
        // applies to every content swap.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(this);
    }

    private void fillData() {
        // Resetting this makes the next showContent slide the list in, instead of swapping it.
        mContentFirstShow = true;
        mCategoryAdapter = new VideoMenuCategoryAdapter(mActivity, mVideoDetialInfo, mVideoPlayItem);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(this);
        mCategoryListView.setOnFocusChangeListener(this);
    }

    private void onContentItemClick(View parentView, View itemView,
            int position) {
        // Set before the dispatch and even with no callback, so the key listener's ENTER branch
        // can tell that a selection happened.
        mDismiss = true;
        if (mCallback != null) {
            // The category index stored in the current content adapter picks the method.
            // Categories without a case fall through to default and are ignored.
            int categoryPositionIndex = mContentAdapter.getCategoryPositionIndex();
            switch (categoryPositionIndex) {
                case VideoInfoUtils.VIDEO_MENU_POSITION_DRAMA:
                    mCallback.onDramaItemClick(position);
                    break;
                case VideoInfoUtils.VIDEO_MENU_POSITION_SOURCE:
                    mCallback.onSourceItemClick(position);
                    break;
                case VideoInfoUtils.VIDEO_MENU_POSITION_RESOLUTION:
                    mCallback.onResolutionItemClick(position);
                    break;
                case VideoInfoUtils.VIDEO_MENU_POSITION_SCREEN_RATIO:
                    mCallback.onScreenRatioItemClick(position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch(v.getId()) {
            case R.id.category_list:
                // firstCategoryShow is never reset, so only the first focus change on the category
                // list selects row 0 and shows its content. hasFocus is not checked.
                if (!firstCategoryShow) {
                    firstCategoryShow = true;
                    mCategoryAdapter.updateItemFocus(null, mCategoryListView.getChildAt(0));
                    lastCategoryPosition = 0;
                    showContent(mCategoryListView.getChildAt(0), lastCategoryPosition);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.category_list:
                // Moves the focus styling from the previously chosen row to the clicked one before
                // lastCategoryPosition is updated.
                mCategoryAdapter.updateItemFocus(mCategoryListView.getChildAt(lastCategoryPosition), view);
                lastCategoryPosition = position;
                showContent(view, position);
                break;
            case R.id.content_list:
                // The clicked content row is highlighted before its position goes to the activity.
                mContentAdapter.updateItemFocus(null, view);
                onContentItemClick(parent, view, position);
                break;
        }
    }

    private void showContent(View itemView, int position) {
        // The content list is rebuilt only on the first show or when the chosen category differs
        // from the one the content list shows.
        if(mContentFirstShow || mCategoryAdapter.getCategoryPositionIndex(position) != mContentAdapter.getCategoryPositionIndex()) {
            mContentView.setVisibility(View.VISIBLE);
            mContentAdapter = new VideoMenuContentAdapter(mActivity, mVideoDetialInfo, mVideoPlayItem, mCategoryAdapter.getCategoryPositionIndex(position));
            mContentListView.setAdapter(mContentAdapter);
            mContentListView.setOnItemClickListener(this);

            // The category layout's window position is the reference for the indicator's
            // translation, so it must be read before playIndicatorAnimator runs.
            mCategoryLocation = new int[2];
            mCategoryView.getLocationInWindow(mCategoryLocation);
            Log.e(TAG, "parentX : " + mCategoryLocation[0] + ",parentY : " + mCategoryLocation[1]);

            playIndicatorAnimator(itemView);
            playContentAnimator(itemView);
        }
    }

    /**
     * 播放Indicator动画
     */
    private void playIndicatorAnimator(View itemView) {
        int[] itemLocation = new int[2];
        itemView.getLocationInWindow(itemLocation);
        int[] targetLocation = new int[2];
        mIndicatorView.getLocationInWindow(targetLocation);
        Log.e(TAG, "itemX : " + itemLocation[0] + ",itemY : " + itemLocation[1]);
        Log.e(TAG, "targetX : " + targetLocation[0] + ",targetY : " + targetLocation[1]);
        // Animates from the indicator's current offset to the item's offset, centred on the item
        // using integer halving. Example: category at y=100, indicator at y=160, item at y=220
        // with height 80, indicator height 40: the move goes from 60 to 120 + 20 = 140 over 200
        // ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mIndicatorView,
                "translationY", targetLocation[1] - mCategoryLocation[1], itemLocation[1]
                        - mCategoryLocation[1]
                        + (itemView.getHeight() - mIndicatorView.getHeight()) / 2);
        anim.setDuration(200);
        anim.setInterpolator(ScaleUtils.SCALE_OUT_INTERPOLATOR);
        anim.start();
    }

    /**
     * 播放内容动画
     */
    private void playContentAnimator(View itemView) {
        // The first display slides the list in from the left by the indicator's width, using the
        // default duration. Later displays play an out-then-in sequence instead.
        if (mContentFirstShow) {
            mContentFirstShow = false;
            int[] contentLocation = new int[2];
            mContentListLayout.getLocationInWindow(contentLocation);
            Log.e(TAG, "contentX : " + contentLocation[0] + ",contentY : "
                    + contentLocation[1]);
            ObjectAnimator anim = ObjectAnimator.ofFloat(mContentListLayout,
                    "translationX", -mIndicatorView.getWidth(),
                    0);
            anim.start();
        } else {
            int[] contentLocation = new int[2];
            mContentListLayout.getLocationInWindow(contentLocation);
            // With a list width of 400 and an indicator width of 30, the list moves to -430 while
            // fading out over 100 ms, then returns from -430 to 0 while fading in over 200 ms.
            // showContent has already set the new adapter, so the new items are the ones that
            // move.
            PropertyValuesHolder dismissHolder =
                PropertyValuesHolder.ofFloat("translationX", 0,
                    -(mContentListLayout.getWidth() + mIndicatorView.getWidth()));
            PropertyValuesHolder fadeOutHolder =
                    PropertyValuesHolder.ofFloat("alpha", 1, 0);
            ObjectAnimator dismissAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    mContentListLayout, dismissHolder, fadeOutHolder);
            dismissAnimator.setDuration(100);
            dismissAnimator.setInterpolator(ScaleUtils.SCALE_IN_INTERPOLATOR);
            PropertyValuesHolder showHolder =
                PropertyValuesHolder.ofFloat("translationX",
                    -(mContentListLayout.getWidth() + mIndicatorView.getWidth()), 0);
            PropertyValuesHolder fadeInHolder =
                    PropertyValuesHolder.ofFloat("alpha", 0, 1);
            ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    mContentListLayout, showHolder, fadeInHolder);
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(ScaleUtils.SCALE_OUT_INTERPOLATOR);
            // A running swap is cancelled, which restores focusability through the listener, and a
            // new set replaces it. Rapid category clicks therefore restart the animation instead
            // of queuing it.
            mAnimatorSet.cancel();
            initAnimator();
            mAnimatorSet.play(dismissAnimator).before(showAnimator);
            mAnimatorSet.start();
        }
    }
}
