/*
 * A single no-argument callback fired for a menu click.
 */
package cn.evvevo.v1_5.callback;

public interface OnMenuClickListener {
	void onMenuClick();
}
