/*
 * Notifications for when scrolling starts and when it stops.
 */
package cn.evvevo.v1_5.callback;

public interface MetroScrollStatusListener {
    public void startScroll();

    public void stopScroll();
}
