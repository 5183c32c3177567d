/*
 * Callback for a click on an item, with its parent and position.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface MetroItemClickListener {

    public void onItemClick(View parent, View view, int position);

}
