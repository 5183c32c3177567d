package cn.evvevo.v1_5.activity;

/**
 * The account screen as its pages see it: a page asks it to show another page by its code
 * (1201 the account, 1202 the points explanation, 1203 the points records).
 */
public interface AccountCallback {

	void switchPage(int type);
}
