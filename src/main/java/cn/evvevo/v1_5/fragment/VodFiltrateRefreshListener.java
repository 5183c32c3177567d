/*
 * Connects the pull-to-refresh grid to paging. A pull-down ends the refresh at once. A pull-up
 * asks the fragment to load items from the adapter's current count, e.g. from offset 20 when 20
 * are shown.
 */
package cn.evvevo.v1_5.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * VodFiltrateFragment的上拉加载：显示已显示项之后的下一批视频
 */
class VodFiltrateRefreshListener implements OnRefreshListener2<GridView> {

    private final VodFiltrateFragment fragment;

    VodFiltrateRefreshListener(VodFiltrateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Unlike the pull-down case, the refresh state is not ended here.
        fragment.loadItems(fragment.adapter.getCount());
    }
}
