/*
 * Callback when an item gains focus, also given the column count.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface MetroItemFocusListener{
    public void onItemFocus(View parent,View view,int position,int columns);
}
