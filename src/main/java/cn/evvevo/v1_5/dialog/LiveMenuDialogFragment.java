/*
 * Shows a full-screen live-playback menu with a category list on the left and a content list that
 * slides in beside it. Focus or a click on a category item moves the highlight, and showContent
 * then builds a new content adapter for that category, slides the triangle indicator to the item
 * and animates the content panel out and back in. A click on a content item reports the chosen
 * position to the host LiveMediaPlayerActivity through one of three OnMenuContentItemClickListener
 * methods, chosen by the content adapter's category index. fillData reads the play source and
 * scale type when the view is created, so their setters must run before the dialog is shown. The
 * shared AnimatorSet also switches the content list's focusability on and off while it runs.
 */
package cn.evvevo.v1_5.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.adapter.LiveMenuCategoryAdapter;
import cn.evvevo.v1_5.adapter.LiveMenuContentAdapter;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.util.ScaleUtils;
import cn.evvevo.v1_5.widget.DlgItemIndicatorTriggleView;
import cn.evvevo.v1_5.widget.MetroListView;

/**
 * Acts as its own listener for Metro list focus and clicks, ListView item clicks and AnimatorSet
 * events, so every callback works on the same instance state.
 */
public class LiveMenuDialogFragment extends DialogFragment implements MetroItemFocusListener, MetroItemClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, Animator.AnimatorListener {

    private static final String TAG = "LiveMenuDialogFragment";

    private static final String EXTRA_VIDEO_DETAIL_INFO = "extra_video_detail_info";
    private static final String EXTRA_VIDEO_PLAY_ITEM = "extra_video_play_item";

    private MetroListView mCategoryListView;
    private ListView mContentListView;
    private DlgItemIndicatorTriggleView mIndicatorView;
    private View mRootView;
    private int mPlaySource;
    private int mScaleType;
    private int mEncode;
    private boolean mDismiss;
    /**
     * onAttach casts the activity to this type directly, so attaching to any other activity type
     * throws ClassCastException.
     */
    private LiveMediaPlayerActivity mActivity;
    /**
     * Null when the host does not implement the interface; content clicks then still update the
     * selection but report nothing.
     */
    private OnMenuContentItemClickListener mCallback;
    private View mContentListLayout;
    private LiveMenuCategoryAdapter mCategoryAdapter;
    private LiveMenuContentAdapter mContentAdapter;
    /**
     * Window position of the category layout, refreshed by each showContent and used as the origin
     * for the indicator's translationY.
     */
    private int[] mCategoryLocation;
    private View mCategoryView;
    /**
     * Rebuilt by initAnimator on each category switch after the first; this fragment listens to
     * it, so its start, end and cancel events switch the content list's focusability.
     */
    private AnimatorSet mAnimatorSet;
    private boolean mContentListViewFocusable;
    private View mContentView;
    /**
     * True from fillData until the first content panel has been shown; it forces showContent to
     * run even when the position equals the last selected one, and it makes playContentAnimator
     * use the single slide-in instead of the out-and-in pair.
     */
    private boolean mContentFirstShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Log.e(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.e(TAG, "onAttach");
        super.onAttach(activity);
        mActivity = (LiveMediaPlayerActivity) activity;
        try {
            // If the host does not implement the callback interface, the cast throws and the
            // callback is left null.
            mCallback = ((OnMenuContentItemClickListener) mActivity);
        } catch (Exception e) {
            mCallback = null;
        }
        // Starts false on each attach and is set true by any content click.
        mDismiss = false;
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach");
        super.onDetach();
        // Stops any running category switch and unhooks this listener, so no focus toggling
        // reaches the list after detach.
        mAnimatorSet.cancel();
        mAnimatorSet.removeListener(this);
        mAnimatorSet = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept when the view is created again, so views are looked up only
        // once, while the listeners and data below are applied again each time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.v2_live_setting_layout, container, false);
            mCategoryListView = (MetroListView) mRootView.findViewById(R.id.category_list);
            mIndicatorView = (DlgItemIndicatorTriggleView) mRootView.findViewById(R.id.indicator);
            mContentListView = (ListView) mRootView.findViewById(R.id.content_list);
            mCategoryView = mRootView.findViewById(R.id.category_layout);
            mContentView = mRootView.findViewById(R.id.content_layout);
            mContentListLayout = mRootView.findViewById(R.id.content_list_layout);
        }

        // Tapping the root view asks the activity to close the menu.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.dismissMenuDialog();
            }

        });
        // A reused root can still belong to the previous container and must be removed from it
        // first, or adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Runs before fillData so mAnimatorSet is non-null for later category switches and for
        // onDetach.
        initAnimator();
        fillData();
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Menu and Back are consumed only on key up and passed to the activity's
                // onMenuKeyClicked; every other event returns false and is left to the dialog's
                // default handling.
                boolean ret = true;
                Log.e(TAG, "onKey,keyCode : " + keyCode + ",event : " + event.getKeyCode());
                int action = event.getAction();
                if (action == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                    mActivity.onMenuKeyClicked();
                } else {
                    ret = false;
                }
                return ret;
            }
        });

        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dlg = getDialog();

        // A transparent background and a window sized to the display's pixel width and height let
        // the layout cover the whole screen.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        dlg.getWindow().setAttributes(params);
    }

    /**
     * The delayed first-show runnable checks this so it does not touch views after the fragment
     * has been removed or detached.
     */
    protected boolean isDeActived() {
        return (!isAdded() || isDetached());
    }

    @Override
    public void onItemFocus(View parentView, View itemView, int position, int count) {
        int parentId = parentView.getId();
        switch (parentId) {
        case R.id.category_list:
            onCategoryItemFocus(parentView, itemView, position);
            break;
        default:
            break;
        }

    }

    @Override
    public void onItemClick(View parentView, View itemView, int position) {
        Log.e(TAG, "onItemClick,position : " + position);
        int parentId = parentView.getId();
        switch (parentId) {
        case R.id.category_list:
            onCategoryItemFocus(parentView, itemView, position);
            break;
        case R.id.content_list:
            onContentItemClick(parentView, itemView, position);
            mActivity.onMenuKeyClicked();
            break;
        default:
            break;
        }
    }

    /**
     * The content list becomes focusable again whether the set finishes or is cancelled by a new
     * category switch or by onDetach.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        mContentListViewFocusable = true;
        mContentListView.setFocusable(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mContentListViewFocusable = true;
        mContentListView.setFocusable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // While the panel slides, the content list is not focusable, so D-pad focus cannot land in
        // it mid-animation.
        mContentListViewFocusable = false;
        mContentListView.setFocusable(false);
    }

    /**
     * Implemented by the host to apply a chosen item; each method receives the clicked position
     * inside its category's content list.
     */
    public interface OnMenuContentItemClickListener {
        void onSourceItemClick(int clickPosition);

        void onScreenRatioItemClick(int clickPosition);

        void onDecodeSolutionItemClick(int clickPosition);
    }

    private void initAnimator() {
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(this);
    }

    public void setPlaySource(int playSource) {
        mPlaySource = playSource;
    }

    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    public void setEncode(int encode) {
        mEncode = encode;
    }

    /**
     * Builds the category adapter, then, after 200 ms, highlights the first category and shows its
     * content without waiting for user focus.
     */
    private void fillData() {
        mContentFirstShow = true;
        mCategoryAdapter = new LiveMenuCategoryAdapter(mActivity, mPlaySource, mScaleType);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mCategoryListView.setOnItemClickListener(this);
        mCategoryListView.setOnFocusChangeListener(this);
        if (mContentFirstShow) {
            // The post is delayed because the category list has no child views until layout; if
            // the fragment is gone or there is still no first child, nothing is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDeActived() || mCategoryListView.getChildAt(0) == null) {
                        return;
                    }
                    mCategoryAdapter.updateItemFocus(null, mCategoryListView.getChildAt(0));
                    showContent(mCategoryListView.getChildAt(0), 0);
                    mContentFirstShow = false;
                }
            }, 200);
        }
    }

    private void onCategoryItemFocus(View parentView, View itemView, int position) {
        // The item returned by getLastItemView loses its highlight and the new item gains it
        // before the content is refreshed.
        mCategoryAdapter.updateItemFocus(mCategoryListView.getLastItemView(), itemView);
        showContent(itemView, position);
    }

    /**
     * Sends the click to the callback for the category shown in the content list; a missing
     * callback or an index outside 0 to 2 reports nothing.
     */
    private void onContentItemClick(View parentView, View itemView, int position) {
        mDismiss = true;
        if (mCallback != null) {
            int categoryPositionIndex = mContentAdapter.getCategoryPositionIndex();
            // category index: 0 source, 1 screen ratio, 2 decode solution
            switch (categoryPositionIndex) {
            case 0:
                mCallback.onSourceItemClick(position);
                break;
            case 1:
                mCallback.onScreenRatioItemClick(position);
                break;
            case 2:
                mCallback.onDecodeSolutionItemClick(position);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    private void onCategoryListViewLoseFocus() {
        mCategoryAdapter.updateItemSelected(mCategoryListView.getLastItemView());
    }

    private void showContent(View itemView, int position) {
        Log.d(TAG, "@showContent:" + position + "/" + mContentFirstShow);
        // Content is rebuilt only when the category differs from the list's last selected
        // position, or on the first show; focusing the same category again leaves the panel and
        // its animations as they are.
        if (position != mCategoryListView.getLastSelectPosition() || mContentFirstShow) {
            mContentView.setVisibility(View.VISIBLE);
            // The content adapter is keyed by the category index for this position, which the
            // click handlers later read back to choose the callback.
            mContentAdapter = new LiveMenuContentAdapter(mActivity, mCategoryAdapter.getCategoryPositionIndex(position));
            mContentListView.setAdapter(mContentAdapter);
            mContentListView.setOnFocusChangeListener(this);
            mContentListView.setOnItemClickListener(this);
            // The category layout's window position is captured here so playIndicatorAnimator can
            // measure positions from it.
            mCategoryLocation = new int[2];
            mCategoryView.getLocationInWindow(mCategoryLocation);
            Log.e(TAG, "parentX : " + mCategoryLocation[0] + ",parentY : " + mCategoryLocation[1]);

            playIndicatorAnimator(itemView);
            playContentAnimator(itemView);
        }
    }

    private void playIndicatorAnimator(View itemView) {
        int[] itemLocation = new int[2];
        itemView.getLocationInWindow(itemLocation);
        int[] targetLocation = new int[2];
        mIndicatorView.getLocationInWindow(targetLocation);
        Log.e(TAG, "itemX : " + itemLocation[0] + ",itemY : " + itemLocation[1]);
        Log.e(TAG, "targetX : " + targetLocation[0] + ",targetY : " + targetLocation[1]);
        // Moves the indicator from its current position to the vertical centre of the item, both
        // measured from the category layout's top. Example: category top 100, indicator top 140,
        // item top 220, item height 60 and indicator height 20 give translationY from 40 to 120 +
        // (60 - 20) / 2 = 140 over 200 ms. Integer division rounds an odd height difference down.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mIndicatorView, "translationY", targetLocation[1] - mCategoryLocation[1],
                itemLocation[1] - mCategoryLocation[1] + (itemView.getHeight() - mIndicatorView.getHeight()) / 2);
        anim.setDuration(200);
        anim.setInterpolator(ScaleUtils.SCALE_OUT_INTERPOLATOR);
        anim.start();
    }

    private void playContentAnimator(View itemView) {
        if (mContentFirstShow) {
            // Cleared here so the next switch uses the out-and-in pair.
            mContentFirstShow = false;
            int[] contentLocation = new int[2];
            mContentListLayout.getLocationInWindow(contentLocation);
            Log.e(TAG, "contentX : " + contentLocation[0] + ",contentY : " + contentLocation[1]);
            // First show: one slide from minus the indicator width to its resting place at zero, with
            // the animator's default duration.
            ObjectAnimator anim = ObjectAnimator.ofFloat(mContentListLayout, "translationX", -mIndicatorView.getWidth(),
                    0f);
            anim.start();
        } else {
            int[] contentLocation = new int[2];
            mContentListLayout.getLocationInWindow(contentLocation);
            Log.e(TAG, "contentX : " + contentLocation[0] + ",contentY : " + contentLocation[1]);
            // Out: 100 ms sliding left by the panel width plus the indicator width while fading
            // out. In: 200 ms sliding back from that offset to 0 while fading in. Example: a 400
            // px panel and a 30 px indicator give translationX 0 to -430, then -430 to 0.
            PropertyValuesHolder dismissHolder = PropertyValuesHolder.ofFloat("translationX", 0, -(mContentListLayout.getWidth() + mIndicatorView.getWidth()));
            PropertyValuesHolder fadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
            final ObjectAnimator dismissAnimator = ObjectAnimator.ofPropertyValuesHolder(mContentListLayout, dismissHolder, fadeOutHolder);
            dismissAnimator.setDuration(100);
            dismissAnimator.setInterpolator(ScaleUtils.SCALE_IN_INTERPOLATOR);
            PropertyValuesHolder showHolder = PropertyValuesHolder.ofFloat("translationX", -(mContentListLayout.getWidth() + mIndicatorView.getWidth()), 0);
            PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1.0f);
            final ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(mContentListLayout, showHolder, fadeInHolder);
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(ScaleUtils.SCALE_OUT_INTERPOLATOR);
            // A switch still running is cancelled and a new set is built, so quick category moves
            // restart the sequence instead of queueing; the cancel event restores focusability
            // before the new set's start clears it again.
            mAnimatorSet.cancel();
            initAnimator();
            mAnimatorSet.play(dismissAnimator).before(showAnimator);
            mAnimatorSet.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mContentAdapter.setCurrentSelectedPosition(position);
        mContentAdapter.notifyDataSetChanged();
        mDismiss = true;
        if (mCallback != null) {
            int categoryPositionIndex = mContentAdapter.getCategoryPositionIndex();
            switch (categoryPositionIndex) {
            case 0:
                mCallback.onSourceItemClick(position);
                break;
            case 1:
                mCallback.onScreenRatioItemClick(position);
                break;
            case 2:
                mCallback.onDecodeSolutionItemClick(position);
                break;
            default:
                break;
            }
        }
    }
}
