/*
 * Notifications that scrolling reached the front or the tail.
 */
package cn.evvevo.v1_5.callback;

public interface MetroOnPositionListener {
    public void onReachFront();

    public void onReachTail();
}
