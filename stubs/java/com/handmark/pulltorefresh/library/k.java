// Stand-in for the PullToRefresh library: the listener type that VodFiltrateFragment names by its
// shortened name com.handmark.pulltorefresh.library.k, a pull-down / pull-up listener of a grid.
package com.handmark.pulltorefresh.library;

import android.widget.GridView;

public interface k extends PullToRefreshBase.OnRefreshListener2<GridView> {
}
