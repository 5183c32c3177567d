/*
 * Callback for a menu request on an item at a position.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface MetroItemMenuListener {
    public void onItemMenu(View parent, View view, int position);
}
