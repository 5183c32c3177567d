package cn.evvevo.v1_5.activity;

/**
 * Up and down keys of the account screen, handed to the page that scrolls with them.
 */
public interface DpadListener {

	void scrollUp();

	void scrollDown();
}
