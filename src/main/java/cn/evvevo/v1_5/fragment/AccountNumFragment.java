/*
 * Runs the account page: shows the user name, total and current points and a badge picked from the
 * current points, offers buttons that switch the host activity to the record or explain page, and
 * handles renaming. The change-name button's label holds the rename state. With the enter label, a
 * click turns the name text into an editor and sets the ok label; with the ok label, a click with
 * non-empty text opens a confirmation dialog whose buttons receive this fragment. onRequestSuccess
 * and onRequestFail hide the progress view and update the screen by serviceCode, and the activity
 * calls back through BackHandler for back, navigation blocking, loading state and focus.
 */
package cn.evvevo.v1_5.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.AccountActivity;
import cn.evvevo.v1_5.activity.AccountCallback;
import cn.evvevo.v1_5.activity.BackHandler;
import cn.evvevo.v1_5.request.GetIntegralRequest;
import cn.evvevo.v1_5.result.GetIntegralResult;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.HttpUtils;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.MessageDialog;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledEditText;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.analytics.agent.PageTracker;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpCallback;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.StringUtils;
import com.velbeno.clientcommon.TaskDispatcher;
import com.velbeno.clientcommon.admin.ChangeUsernameRequest;
import com.velbeno.clientcommon.admin.ChangeUsernameResult;

public class AccountNumFragment extends Fragment implements View.OnClickListener,
		BackHandler, HttpCallback{

	/**
	 * 1 for the record button, 2 for the explain button, 0 after a change-name click; restoreFocus
	 * reads it.
	 */
	private int selectedButtonId = 0;
	protected View rootView;

	/**
	 * The host activity, set in onCreateView; onClick uses it to switch pages.
	 */
	private AccountCallback activityCallback;

	private InputMethodManager inputMethodManager;

	/**
	 * Generated once per class load; the callbacks compare serviceCode against these to tell the
	 * rename and points requests apart.
	 */
	static final int changeNameRequestCode = RequestIdGenFactory.gen();
	private static final int pointsRequestCode = RequestIdGenFactory.gen();

	RelativeLayout progressLayout;
	/**
	 * Holds the last rename request so cancelChangeName can cancel it.
	 */
	ChangeUsernameRequest nameChangeTask;
	public StyledButton recordButton, explainButton, changeNameButton;
	public StyledEditText accountEdit;
	public  StyledTextView accountText,totalPointsText,currentPointsText;
	private ImageView fansBadgeImage;

    AlertDialog dialog = null;
    /**
     * Stored name from UserConfig, read again when the view is built and when a rename is
     * cancelled.
     */
    String currentAccountName = null;

	// Shows the progress view and starts the request that renames the account.
	static void requestChangeName(AccountNumFragment fragment, String newName) {
		fragment.progressLayout.setVisibility(View.VISIBLE);
		fragment.nameChangeTask = new ChangeUsernameRequest(fragment.getActivity(),
				new ChangeUsernameResult(fragment.getActivity()),
				HttpUtils.getHost(), newName);
		// The fragment is the callback, so the result arrives in onRequestSuccess or onRequestFail
		// under changeNameRequestCode.
		HttpTask task = new HttpTask(fragment.getActivity(),
				fragment.nameChangeTask, fragment, changeNameRequestCode);
		TaskDispatcher.getInstance().execute(task);
	}

	@Override
	public void onRequestCancel(int serviceCode) {
	}

	/**
	 * Back while the name editor has focus moves focus to the change-name button and consumes the
	 * key; otherwise the key is not handled here.
	 */
	@Override
	public boolean onBackKey() {

		if (accountEdit.isFocused()) {
			changeNameButton.requestFocus();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * While the change-name button is focused and shows the ok label, a rename is pending: the
	 * button shakes and navigation is refused.
	 */
	@Override
	public boolean blockNavigation() {

		if (changeNameButton.isFocused()
				&& changeNameButton.getText().equals(
						getActivity().getString(
								R.string.account_user_ok))) {
			Animation shake = AnimationUtils.loadAnimation(
					AccountNumFragment.this.getActivity(), R.anim.shake_y);
			changeNameButton.startAnimation(shake);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Loading is judged by the progress view alone, so any request that shows it counts.
	 */
	@Override
	public boolean isLoading() {

		if (progressLayout.getVisibility() == View.VISIBLE) {
			return true;
		} else {

			return false;
		}

	}

	/**
	 * Refocuses the navigation button pressed last; after a change-name click (0) focus is left as
	 * it is.
	 */
	@Override
	public void restoreFocus() {
		switch (selectedButtonId) {
		case 1:
			recordButton.requestFocus();
			break;

		case 2:
			explainButton.requestFocus();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestSuccess(int serviceCode, BaseResult response) {
		// The progress view is hidden before checking which request finished.
		progressLayout.setVisibility(View.GONE);
		if (serviceCode == changeNameRequestCode) {
			accountText.setVisibility(View.VISIBLE);
			accountEdit.setVisibility(View.INVISIBLE);
			// The label takes the text still in the editor, not a value from the response.
			accountText.setText(accountEdit.getText());
			changeNameButton.setText(R.string.account_user_enter);
			new MessageDialog(this.getActivity())
					.setMessage(R.string.account_change_name_ok)
					.setDuration(Toast.LENGTH_SHORT).show();

		} else if (serviceCode == pointsRequestCode) {
			final GetIntegralResult pResponse = (GetIntegralResult) response;
			// The map values are shown as they are; only currentPoint is parsed for the badge.
			totalPointsText.setText(pResponse.integrMap.get("totalPoint"));
			currentPointsText.setText(pResponse.integrMap.get("currentPoint"));
			// A missing or non-numeric currentPoint throws in the parse and is ignored, leaving
			// the badge as it was while the texts above are already set.
			try {
				// Tiers: below 1000 no badge, then v1 from 1000, v2 from 1500, v3 from 2000, v4
				// from 2500, v5 from 3500, v6 from 5000. Example: 1800 shows v2. A negative value
				// matches no branch and leaves the badge unchanged.
				int currentPoint =Integer.valueOf(pResponse.integrMap.get("currentPoint"));
				if (currentPoint>=0&& currentPoint<1000) {
					fansBadgeImage.setVisibility(View.GONE);
				}else if (currentPoint>=1000&&currentPoint<1500) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v1);
				}else if (currentPoint>=1500&&currentPoint<2000) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v2);
				}else if (currentPoint>=2000&&currentPoint<2500) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v3);
				}else if (currentPoint>=2500&&currentPoint<3500) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v4);
				}else if (currentPoint>=3500&&currentPoint<5000) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v5);
				}else if (currentPoint>=5000) {
					fansBadgeImage.setVisibility(View.VISIBLE);
					fansBadgeImage.setBackgroundResource(R.drawable.bee_fans_v6);
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void onRequestFail(int serviceCode, BaseResult response) {
		progressLayout.setVisibility(View.GONE);
		if (serviceCode == changeNameRequestCode) {
			// A server message is shown when present; an empty one falls back to the generic
			// rename error string.
			String failReason = response.getMsg();
			if (StringUtils.isEmpty(failReason)) {
				new MessageDialog(this.getActivity())
						.setMessage(R.string.account_change_name_cangles)
						.setDuration(Toast.LENGTH_SHORT).show();
			} else {
				new MessageDialog(this.getActivity()).setMessage(failReason)
						.setDuration(Toast.LENGTH_SHORT).show();
			}
		} else if (serviceCode == pointsRequestCode) {
			new MessageDialog(this.getActivity())
			.setMessage(R.string.get_recode_err)
			.setDuration(Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_record_btn:
			selectedButtonId = 1;
			activityCallback.switchPage(Constants.ACCOUNT_RECORD);
			break;

		case R.id.account_explain_btn:
			selectedButtonId = 2;
			activityCallback.switchPage(Constants.ACCOUNT_EXPLAIN);
			break;

		case R.id.bee_chang_name:
			selectedButtonId = 0;
			// The label decides the step: the enter label starts editing, any other label
			// confirms.
			if (changeNameButton.getText().equals(
					getActivity().getString(R.string.account_user_enter))) {

                accountText.setText("examplebrand");
				// The name label is hidden and the editor shown empty with the soft keyboard, then
				// the button switches to the ok label that blockNavigation checks.
				accountText.setVisibility(View.INVISIBLE);
				accountEdit.setVisibility(View.VISIBLE);
				accountEdit.setText("");
				accountEdit.requestFocus();
				inputMethodManager.showSoftInput(accountEdit, 0);
				changeNameButton.setText(R.string.account_user_ok);

			} else {
				// An empty editor only gets a message; the button keeps the ok label so the user
				// can type again.
				if (accountEdit.getText() == null
						|| accountEdit.getText().toString().length() == 0) {

					new MessageDialog(this.getActivity())
							.setMessage(R.string.account_user_name_no_data)
							.setDuration(Toast.LENGTH_SHORT)
							.show();
				} else {

                    // show() comes before setContentView so the custom layout set on the window is
                    // not replaced when the dialog installs its own content.
                    dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.show();
                    dialog.getWindow().setContentView(R.layout.account_dialog);
                    dialog.getWindow().findViewById(R.id.account_dialog_cancel).setOnClickListener(
                            new CancelDialogClickListener(this));
                    dialog.getWindow().findViewById(R.id.account_dialog_ok).setOnClickListener(
                            new ConfirmDialogClickListener(this));

				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The points request is sent only when the view is first inflated; later calls reuse
		// rootView, whose views keep the loaded values.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.account_num, container, false);
			GetIntegralRequest pointsLoader = new GetIntegralRequest(getActivity(), new GetIntegralResult(getActivity()));
			HttpTask task = new HttpTask(getActivity(), pointsLoader, this, pointsRequestCode);
			TaskDispatcher.getInstance().execute(task);
		}

		// A View can have only one parent, so it is detached before being returned for a new
		// container.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		fansBadgeImage=(ImageView)rootView.findViewById(R.id.bee_fans_img);
		totalPointsText = (StyledTextView) rootView.findViewById(R.id.totalpoint_tv);
		currentPointsText = (StyledTextView) rootView.findViewById(R.id.currentpoint_tv);
		accountText = (StyledTextView) rootView.findViewById(R.id.account_num_tv);
        // The label starts from the stored name in UserConfig.
        currentAccountName = UserConfig.getUserName(getActivity());
        accountText.setText(currentAccountName);
		accountEdit = (StyledEditText) rootView.findViewById(R.id.account_num_ed);
        accountEdit.setFilterTouchesWhenObscured(false);
		recordButton = (StyledButton) rootView.findViewById(R.id.account_record_btn);
		explainButton = (StyledButton) rootView.findViewById(R.id.account_explain_btn);
		changeNameButton = (StyledButton) rootView.findViewById(R.id.bee_chang_name);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.prog_relat);

		explainButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		changeNameButton.setOnClickListener(this);

		// Initial focus follows the activity's current page: the record button on the record page,
		// the explain button otherwise.
		if (((AccountActivity)getActivity()).currentPage == Constants.ACCOUNT_RECORD)
		{
			recordButton.requestFocus();
		}else {
			explainButton.requestFocus();
		}

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		((AccountActivity) getActivity()).setBackHandler(this);

		// The cast requires the host to be an AccountActivity.
		activityCallback = (AccountActivity) this.getActivity();

		return rootView;
	}

	@Override
	public void onPause() {

        PageTracker.onPageEnd(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		PageTracker.onPageStart(getClass().getName());
		super.onResume();
	}

	@Override
	public void cancelChangeName() {
		// Stops the running rename, then puts back the stored name and the enter label, so the
		// screen matches the state before editing.
		nameChangeTask.cancel();
		progressLayout.setVisibility(View.GONE);
        currentAccountName = UserConfig.getUserName(getActivity());
        accountText.setText(currentAccountName);
		accountText.setVisibility(View.VISIBLE);
		accountEdit.setVisibility(View.GONE);
		changeNameButton.setText(R.string.account_user_enter);
		new MessageDialog(this.getActivity())
				.setMessage(R.string.cancel_chang_name)
				.setDuration(Toast.LENGTH_SHORT).show();
	}
}
