package cn.evvevo.v1_5.listener;

import android.view.View;

import cn.evvevo.v1_5.callback.OnMoveToListener;

/**
 * The focus moves to v at the given scale, shifted by (offsetX, offsetY) pixels.
 */
public interface MoveToListener extends OnMoveToListener {

    void onFocusScale(View v, float scale, int offsetX, int offsetY);

    @Override
    default void onMoveTo(View view, float scale, int offsetX, int offsetY, boolean isSmooth) {
        onFocusScale(view, scale, offsetX, offsetY);
    }
}
