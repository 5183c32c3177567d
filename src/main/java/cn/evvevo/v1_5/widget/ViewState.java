/*
 * Lists the four display states a view can take: initial, normal, focused and selected.
 */
package cn.evvevo.v1_5.widget;

public enum ViewState {
    INIT, NORMAL, FOCUS, SELECTED
}
