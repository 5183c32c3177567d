/*
 * Abstract games screen with a horizontal title strip, two arrow markers and a hook-based split
 * between the title strip and a game list that subclasses own. initUI sets up the strip and routes
 * its focus, click and movement events to abstract hooks, so subclasses only react to "title N
 * selected" and "highlight moved". mTitlePosition is shared by the focus and click listeners, so
 * each change of position raises onTitleItemSelected once. setGameTitleData must run after initUI,
 * because it uses the strip and arrows looked up there. It sizes the strip, installs the adapter
 * and sets the first arrow state.
 */
package cn.evvevo.v1_5.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.BaseHorizontalActivity;
import cn.evvevo.v1_5.adapter.SportTitleAdapter;
import cn.evvevo.v1_5.bean.SportLabel;
import cn.evvevo.v1_5.callback.FlowViewHandler;
import cn.evvevo.v1_5.callback.MetroItemClickListener;
import cn.evvevo.v1_5.callback.MetroItemFocusListener;
import cn.evvevo.v1_5.callback.OnMoveToListener;
import cn.evvevo.v1_5.widget.MetroRecyclerView;

import java.util.List;

public abstract class SportBaseGamesFragment extends FullBaseFragment {
    private static final String TAG = "SportGamesFragment";
    /**
     * Number of title slots that fit in the full strip width; it is used both to shrink the strip
     * and to decide whether the right arrow starts visible.
     */
    private static final int MAX_ITEM = 8;
    private View gameTitleLayout;
    protected MetroRecyclerView mTitleRecyclerView;
    private View leftTitleArrow;
    private View rightTitleArrow;
    /**
     * Starts at 0, so focusing or clicking title 0 before any other title does not raise
     * onTitleItemSelected.
     */
    private int mTitlePosition = 0;
    /**
     * Item view currently marked selected, so a click can clear its selected state before marking
     * the new one.
     */
    private View lastItemView;
    /** Both game lists move the activity's flow view through this handler. */
    protected final FlowViewHandler mFlowViewHandler = new FlowViewHandler() {
        // The host activity must be a BaseHorizontalActivity, or the cast throws when a list first
        // moves the flow view.
        @Override
        public void handleMoveTo(View view, float scale, int offsetX, int offsetY, boolean isSmooth) {
            ((BaseHorizontalActivity) mActivity).flowMoveTo(view, scale, offsetX, offsetY, isSmooth);
        }
    };

    @Override
    /*
     * Initialize all view in layout. 初始化布局里所有的控件
     */
    protected void initUI() {
        super.initUI();
        leftTitleArrow = mRootView.findViewById(R.id.sport_game_title_left_arrow);
        rightTitleArrow = mRootView.findViewById(R.id.sport_game_title_right_arrow);
        gameTitleLayout = mRootView.findViewById(R.id.sport_game_title_layout);
        mTitleRecyclerView = (MetroRecyclerView) mRootView.findViewById(R.id.sport_title_recyclerview);
        MetroRecyclerView.MetroGridLayoutManager titleLayoutManager = new MetroRecyclerView.MetroGridLayoutManager(mActivity, 1, 0);
        mTitleRecyclerView.setLayoutManager(titleLayoutManager);
        mTitleRecyclerView.setScrollType(0);
        mTitleRecyclerView.setFocusable(false);
        mTitleRecyclerView.setAlwaysSelected();
        mTitleRecyclerView.setOnItemFocusListener(new MetroItemFocusListener() {
            @Override
            public void onItemFocus(View parentView, View itemView, int position, int itemCount) {
                // Focus landing again on the already current title is ignored, so subclasses are
                // not asked to reload the same title.
                if (mTitlePosition != position) {
                    mTitlePosition = position;
                    onTitleItemSelected(parentView, itemView, position, itemCount);
                }
            }
        });
        mTitleRecyclerView.setOnMoveToListener(new OnMoveToListener() {
            @Override
            public void onMoveTo(View selectedView, float scale, int deltaWidth, int deltaHeight, boolean sourceViewSmoothScrolled) {
                // Arrows show whether titles lie off screen on each side; with 10 titles and items
                // 0 to 7 visible, the left arrow is hidden and the right arrow shown, since 7 is
                // less than 10 - 1.
                if (mTitleRecyclerView.findFirstVisibleItemPositionInScreen() > 0) {
                    leftTitleArrow.setVisibility(View.VISIBLE);
                } else {
                    leftTitleArrow.setVisibility(View.INVISIBLE);
                }
                if (mTitleRecyclerView.findLastVisibleItemPositionInScreen() < mTitleRecyclerView.getAdapter().getItemCount() - 1) {
                    rightTitleArrow.setVisibility(View.VISIBLE);
                } else {
                    rightTitleArrow.setVisibility(View.INVISIBLE);
                }
                // Runs after the arrows are updated, so the subclass sees the strip's new scroll
                // state when it moves the highlight.
                onTitleFlowMoveTo(selectedView, scale, deltaWidth, deltaHeight, sourceViewSmoothScrolled);
            }
        });
        mTitleRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is passed on; losing focus raises no hook.
                if (hasFocus) {
                    onTitleFocus();
                }
            }
        });
        mTitleRecyclerView.setOnItemClickListener(new MetroItemClickListener() {
            @Override
            public void onItemClick(View parentView, View view, int position) {
                // Clicking the current title does nothing; otherwise the selected state moves from
                // the old view to the clicked one before the hook runs, matching what focus
                // changes report.
                if (mTitlePosition != position) {
                    if (lastItemView != null) {
                        lastItemView.setSelected(false);
                    }
                    lastItemView = mTitleRecyclerView.findViewByPosition(position);
                    lastItemView.setSelected(true);
                    mTitlePosition = position;
                    onTitleItemSelected(parentView, view, position, mTitleRecyclerView.getAdapter().getItemCount());
                }
            }
        });
    }

    /**
     * Empty by default; subclasses override it to react when the strip gains focus.
     */
    protected void onTitleFocus() {

    }

    protected abstract void onTitleItemSelected(View parentView, View view, int position, int itemCount);

    protected abstract void onTitleFlowMoveTo(View selectedView, float scale, int deltaWidth, int deltaHeight, boolean sourceViewSmoothScrolled);

    protected abstract boolean isRecyclerViewHasFocus();

    protected abstract void onFocusMoveToTitle();

    protected abstract void onFocusMoveToRecyclerView();

    /**
     * The title layout is shown only once data arrives; showEmpty leaves it as it is.
     */
    protected void showData() {
        gameTitleLayout.setVisibility(View.VISIBLE);
    }

    protected void showEmpty() {
    }

    protected void setGameTitleData(List<SportLabel.Title> titleList) {
        // A null or empty list leaves the strip, adapter and arrows unchanged.
        if (titleList != null && titleList.size() > 0) {
            if (titleList.size() < MAX_ITEM) {
                ViewGroup.LayoutParams layoutParams = mTitleRecyclerView.getLayoutParams();
                // Width is divided before it is multiplied, so the remainder is dropped: if the
                // dimension is 803 px and there are 5 titles, 803 / 8 = 100 and the strip becomes
                // 500 px.
                layoutParams.width = getResources().getDimensionPixelSize(R.dimen.sport_game_title_width) / MAX_ITEM * titleList.size();
                mTitleRecyclerView.setLayoutParams(layoutParams);
            }
            SportTitleAdapter titleAdapter = new SportTitleAdapter(mActivity, titleList);
            mTitleRecyclerView.setAdapter(titleAdapter);
            mTitleRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewDetachedFromWindow(View arg0) {
                }

                @Override
                public void onChildViewAttachedToWindow(View childView) {
                    // Captures the view at the current title position the first time it is
                    // attached, so the first click has a previous view to deselect.
                    if (lastItemView == null && mTitleRecyclerView.getChildAdapterPosition(childView) == mTitlePosition) {
                        lastItemView = childView;
                    }
                }
            });
            // With 8 titles or fewer everything fits, so the right arrow is turned on here only
            // when there are more than MAX_ITEM titles; the move listener updates it later.
            if (titleList.size() > MAX_ITEM) {
                rightTitleArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
