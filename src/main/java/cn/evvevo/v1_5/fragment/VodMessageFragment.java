/*
 * Shows either an empty-data message or an error message under a title, all taken from the
 * fragment arguments when the activity is created. Type 1 fills the empty text and shows the empty
 * view, while type 2 fills the error text and shows the error view; each hides the other view. Any
 * other type only logs a warning. The fragment makes no requests, so its request callbacks do
 * nothing.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.RotateView;

import com.analytics.agent.PageTracker;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.log.FormatDebuger;

/**
 * vod点播展示消息的整合：比如空数据，请求错误等
 */
public class VodMessageFragment extends FullBaseFragment {
	private static final FormatDebuger logger = new FormatDebuger("VodMessageFragment");

	private RotateView rotateView = null;
	private TextView errorText = null;
	private TextView emptyText = null;

	private Context appContext = null;

	public VodMessageFragment() {
	}

	@Override
	protected final View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_fragment_vod_show_message, container, false);
	}

	@Override
	protected final void initUI() {
		super.initUI();

		// The subtitle starts hidden and without a background, though onUpdate still sets its text
		// from the arguments.
		if (View.INVISIBLE != mSubTitleTxt.getVisibility()) {
			mSubTitleTxt.setVisibility(View.INVISIBLE);
		}

		mSubTitleTxt.setBackgroundResource(0);

		errorText = (TextView) mRootView.findViewById(R.id.error_text);
		emptyText = (TextView) mRootView.findViewById(R.id.empty_data_txt);
	}

	public final void onRefreshState(int msgType) {
	}

	@Override
	public final void onRequestSuccess(int actionId, BaseResult result) {
	}

	@Override
	public final void onRequestFail(int actionId, BaseResult result) {
	}

	@Override
	public final void onUpdate() {
		Bundle data = mArgs;

		if (data != null) {
			// Missing titles fall back to empty strings.
			String mainTitleString = data.getString("extra_main_title", "");
			String subTitleString = data.getString("extra_sub_title", "");

			setMainTitle(mainTitleString);
			setSubTitle(subTitleString);
			mTitleLayout.setVisibility(View.VISIBLE);

			// Integer.MIN_VALUE marks a missing type. It matches neither 1 nor 2 and ends in the
			// warning branch, which leaves both views as they were.
			int type = data.getInt("extra_message_type", Integer.MIN_VALUE);
			String text = data.getString("extra_message_text", "");

			if (1 == type) {
				emptyText.setText(text);

				mEmptyView.setVisibility(View.VISIBLE);
				mErrorView.setVisibility(View.GONE);
			} else if (2 == type) {
				errorText.setText(text);

				mEmptyView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
			} else {
				Log.w("VodMessageFragment", "onUpdate, unhandle type: " + type + ", text: " + text);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onUpdate();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("VodMessageFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are logged under this fragment's name on each resume and pause.
		PageTracker.onPageStart("VodMessageFragment");
	}
}
