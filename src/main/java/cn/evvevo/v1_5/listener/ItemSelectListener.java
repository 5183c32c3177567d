package cn.evvevo.v1_5.listener;

import android.view.View;

import cn.evvevo.v1_5.callback.MetroItemSelectListener;

/**
 * A Metro list or grid selected its item at index; v is the list or grid.
 */
public interface ItemSelectListener extends MetroItemSelectListener {

    void onCategoryFocus(View v, int index);

    @Override
    default void onItemSelect(View parent, View view, int position) {
        onCategoryFocus(parent, position);
    }
}
