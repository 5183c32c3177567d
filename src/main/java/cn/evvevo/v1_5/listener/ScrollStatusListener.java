package cn.evvevo.v1_5.listener;

import cn.evvevo.v1_5.callback.MetroScrollStatusListener;

/**
 * Scroll status of a Metro grid for a screen whose focus follows the grid's moves and layouts
 * alone: the start and end of a scroll need nothing.
 */
public interface ScrollStatusListener extends MetroScrollStatusListener {

    @Override
    default void startScroll() {
    }

    @Override
    default void stopScroll() {
    }
}
