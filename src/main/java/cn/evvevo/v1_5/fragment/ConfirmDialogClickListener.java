package cn.evvevo.v1_5.fragment;

import android.view.View;

/**
 * OK of the account page's rename question: the question closes and the edited name is sent.
 */
class ConfirmDialogClickListener implements View.OnClickListener {

	private final AccountNumFragment fragment;

	ConfirmDialogClickListener(AccountNumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialog.dismiss();
		AccountNumFragment.requestChangeName(fragment, fragment.accountEdit.getText().toString());
	}
}
