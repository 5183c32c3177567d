/*
 * Base for launcher tab fragments that show HomeSpace blocks inside one content view. onAttach
 * keeps the host activity. onCreate restores the block list from saved state. onDestroy clears the
 * image caches of the block views listed in blockIds and removes those views. Subclasses inflate
 * contentView, fill blockIds, and implement initUI, fillData and the left and right focus moves.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;

import java.util.List;

public abstract class LaunchBaseFragment extends Fragment {

    /**
     * Subclasses save the block list under this key, and onCreate reads it back.
     */
    protected static final String SAVE_INSTANCE_STATE_KEY_BLOCKS = "save_insttance_block_list";

    protected static final String STATE_DATE_BLOCK_LIST = "block_list";

    protected Activity mActivity;

    protected View contentView;
    protected List<HomeSpace> data;
    protected int[] blockIds;

    protected Bundle mSavedState;
    /**
     * LiveFragment sets this once its blocks are filled, so later fillData calls do nothing.
     */
    protected boolean isFillData;

    protected static final int H_DELAY_REFRESH_FOCUS_MSG = 10;
    protected static final long H_DELAY_REFRESH_FOCUS_TIME = 1000;

    public void refreshItemFocus() {
        // new Handler() attaches to the calling thread's Looper, so this must be called on a
        // thread that has one, such as the main thread. The check runs one second later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (contentView != null) {
                    View view = contentView.findViewById(R.id.root);
                    if (view != null) {
                        // Focus is requested only when no view under the root already holds it, so
                        // an item the user has selected keeps focus.
                        if (view.findFocus() == null) {
                            view.requestFocus();
                        }
                    }
                }
            }
        }, H_DELAY_REFRESH_FOCUS_TIME);
    }

    public void cleanCacheData() {
        if (blockIds != null && contentView != null) {
            // contentView must be a ViewGroup for the cast below. removeView only takes out direct
            // children, so each block view must sit directly in contentView.
            for (int i = 0; i < blockIds.length; i++) {
                View childView = contentView.findViewById(blockIds[i]);
                if (childView != null && childView instanceof LaunchBaseBlockView) {
                    LaunchBaseBlockView blockView = (LaunchBaseBlockView) childView;
                    blockView.clearImageCache();
                }
                ((ViewGroup) contentView).removeView(childView);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null mSavedState means the fragment is being restored.
        mSavedState = savedInstanceState;
        if (mSavedState != null) {
            data = mSavedState.getParcelableArrayList(SAVE_INSTANCE_STATE_KEY_BLOCKS);
        }
    }

    public View getViewById(int rId) {
        if (contentView != null) {
            return contentView.findViewById(rId);
        } else {
            return null;
        }
    }

    public void setData(List<HomeSpace> data) {
        // A null list is ignored, which keeps any data already held, such as a list restored in
        // onCreate.
        if (data != null) {
            this.data = data;
        }
    }

    protected abstract void initUI();

    public abstract void fillData();

    @Override
    public void onDestroy() {
        // Runs while contentView is still set, because cleanCacheData looks the block views up
        // through it.
        cleanCacheData();
        super.onDestroy();
    }

    public abstract void moveToLeft();

    public abstract void moveToRight();

}
