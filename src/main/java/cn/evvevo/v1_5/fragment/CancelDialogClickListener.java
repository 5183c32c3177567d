package cn.evvevo.v1_5.fragment;

import android.view.View;

/**
 * Cancel of the account page's rename question: the question closes and the name stays in edit.
 */
class CancelDialogClickListener implements View.OnClickListener {

	private final AccountNumFragment fragment;

	CancelDialogClickListener(AccountNumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
	}
}
