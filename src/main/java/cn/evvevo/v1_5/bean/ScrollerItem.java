/*
 * Holds a pair of left and right scroll values, set through the two-int constructor or directly.
 */
package cn.evvevo.v1_5.bean;

public class ScrollerItem {
	public int scrollLeft;
	public int scrollRight;

	public ScrollerItem() {
		super();
	}

	public ScrollerItem(int scrollLeft, int scrollRight) {
		super();
		this.scrollLeft = scrollLeft;
		this.scrollRight = scrollRight;
	}

}
