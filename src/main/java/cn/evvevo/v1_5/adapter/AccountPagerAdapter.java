package cn.evvevo.v1_5.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.AccountActivity;
import cn.evvevo.v1_5.fragment.AccountExplainFragment;
import cn.evvevo.v1_5.fragment.AccountNumFragment;
import cn.evvevo.v1_5.fragment.AccountRecordFragment;

/**
 * The account screen's pages by code: 1201 the account page, in the account layout, which is
 * put there at once; 1203 the points records and any other code the points explanation, in the
 * explain layout. addPage and removePage gather changes that updatePages carries out.
 */
public class AccountPagerAdapter {

	private final FragmentManager fragmentManager;
	private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
	private FragmentTransaction transaction;

	public AccountPagerAdapter(AccountActivity activity, FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		showPage(1201);
	}

	/** Puts the page into its layout if it is not there yet. */
	public void showPage(int type) {
		if (pages.get(type) == null) {
			addPage(type);
			updatePages();
		}
	}

	public void addPage(int type) {
		Fragment page = type == 1201 ? new AccountNumFragment()
				: type == 1203 ? new AccountRecordFragment() : new AccountExplainFragment();
		pages.put(type, page);
		transaction().add(type == 1201 ? R.id.accountNum_relat : R.id.accountnum_explain, page);
	}

	public void removePage(int type) {
		Fragment page = pages.get(type);
		if (page != null) {
			pages.remove(type);
			transaction().remove(page);
		}
	}

	public void updatePages() {
		if (transaction != null) {
			transaction.commit();
			transaction = null;
		}
	}

	private FragmentTransaction transaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}
}
