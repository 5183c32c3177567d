/*
 * List-menu variant of the horizontal screen: the left panel is inflated from a layout holding a
 * ListView, its width comes from base_hor_left_width, and list focus follows whether the panel is
 * out. Loading starts from onCreate once the base layout is set.
 */
package cn.evvevo.v1_5.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;

import java.util.List;

public abstract class BaseListHorActivity extends BaseHorizontalActivity {

    private static final String TAG = "BaseListHorActivity";
    protected ListView mListView;
    protected RelativeLayout mLeftRootView;
    protected int mFlowPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData runs after super.onCreate, so the base layout is already set when loading
        // starts.
        getData();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Uses the same dimension as the panel width set below, so the Marshmallow fix widens the
        // row by exactly the panel.
        fixedMarshmallowLayout(R.dimen.base_hor_left_width);
        initLeftAndScrollWidth();
    }

    @Override
    protected View initLeftView() {
        // Inflated without a parent; BaseHorizontalActivity.initUI attaches it to the left layout.
        mLeftRootView =
                (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.v2_my_video_left_layout, null);
        mListView = (ListView) mLeftRootView.findViewById(R.id.hor_menu_list);
        mFlowPadding = getResources().getDimensionPixelSize(R.dimen.base_hor_list_item_flow_padding);
        return mLeftRootView;
    }

    @Override
    protected void requestChildFocus() {
        super.requestChildFocus();
        // While the panel is out the list gives up focus; otherwise it becomes focusable and takes
        // focus back.
        if (isOut()) {
            mListView.setFocusable(false);
        } else {
            mListView.setFocusable(true);
            mListView.requestFocus();
        }
    }

    private void initLeftAndScrollWidth() {
        int leftWidth = getResources().getDimensionPixelSize(R.dimen.base_hor_left_width);
        setLeftWidth(leftWidth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param height  listView 的高度
     * @param topMargin listView 的上边距
     */
    protected void setListViewParams(int height, int topMargin) {
        // The cast requires the list's parent in v2_my_video_left_layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.topMargin = topMargin;
        mListView.setLayoutParams(layoutParams);
    }

    protected List<Integer> initMenuIconPopupWindowData() {
        return null;
    }
}
