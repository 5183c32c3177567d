/*
 * Reports a page change with the current page and in-page position.
 */
package cn.evvevo.v1_5.callback;

import android.view.View;

public interface MetroPageChangeListener {
    public void onPageChange(View parent ,int curPage, int posInPage);
}
