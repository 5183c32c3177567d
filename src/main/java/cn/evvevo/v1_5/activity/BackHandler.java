package cn.evvevo.v1_5.activity;

/**
 * The account page's answers to the keys the account screen routes to it.
 */
public interface BackHandler {

	/** Back on the page; true when the page used it. */
	boolean onBackKey();

	/** Right on the page; true when the page keeps the focus where it is. */
	boolean blockNavigation();

	/** true while a request shows its progress over the page */
	boolean isLoading();

	/** Back while a request shows its progress: the rename is given up. */
	void cancelChangeName();

	/** The page shows again after another page: focus goes back to the button that left it. */
	void restoreFocus();
}
