package cn.evvevo.v1_5.widget;

import android.view.View;

/**
 * A Metro grid finished laying out its items; view is its current item, on which the focus is put
 * back at its normal size.
 */
public interface LayoutEndListener extends CreatedFrameLayout.OnLayoutEndListener {

    void onFocusReset(View view);

    @Override
    default void onLayoutEnd(View view, float scale, int offsetX, int offsetY, boolean isSmooth) {
        onFocusReset(view);
    }
}
