/*
 * Callback for a long press on an item, returning a boolean.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface MetroItemLongClickListener {

    public boolean onItemLongClick(View parent, View view, int pos);
}
