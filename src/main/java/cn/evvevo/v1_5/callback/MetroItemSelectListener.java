/*
 * Receives the parent view, the chosen item view and its position.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

/**
 *
 * 表示选中某item的回调
 */
public interface MetroItemSelectListener {
    public void onItemSelect(View parent, View view, int position);
}
