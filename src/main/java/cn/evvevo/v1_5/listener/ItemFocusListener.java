package cn.evvevo.v1_5.listener;

import android.view.View;

import cn.evvevo.v1_5.callback.MetroItemFocusListener;

/**
 * An item of a Metro list took the focus, told as (item, list, position).
 */
public interface ItemFocusListener extends MetroItemFocusListener {

    void onItemFocus(View itemView, View listView, int position);

    @Override
    default void onItemFocus(View parent, View view, int position, int columns) {
        onItemFocus(view, parent, position);
    }
}
