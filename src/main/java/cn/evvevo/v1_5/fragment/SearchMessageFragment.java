/*
 * Shows a single search message, such as the no-result text, inside the shared search base layout.
 * initUI sets the title, gives the content area a fixed, dimension-based width and inflates the
 * message layout into it. onActivityCreated then applies the same width to the root view, tells
 * the host SearchVideoActivity that the message is shown, and fills in the text from the fragment
 * arguments. The fragment makes no requests, so its request callbacks do nothing.
 */
package cn.evvevo.v1_5.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.analytics.agent.PageTracker;
import com.velbeno.clientcommon.BaseResult;

public class SearchMessageFragment extends FullBaseFragment {
	private StyledTextView messageText = null;

	@Override
	protected final View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.v2_fragment_search_base_layout, container, false);
	}

	@Override
	public final void initUI() {
		super.initUI();
		StyledTextView searchResultTitleTxt = (StyledTextView) mRootView.findViewById(R.id.tv_search_video_main_title);
		searchResultTitleTxt.setText(R.string.search_result_title);
		RelativeLayout contentLayout = (RelativeLayout) mRootView.findViewById(R.id.search_result_content_layout);
		// The content area gets the same fixed width that onActivityCreated later gives the whole
		// root view.
		RelativeLayout.LayoutParams contentLayoutlp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		contentLayoutlp.width = (int) getActivity().getResources().getDimension(
				R.dimen.width_search_common_content_layout);
		contentLayout.setLayoutParams(contentLayoutlp);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// With attachToRoot set to true, inflate returns contentLayout itself, so the lookup below
		// searches the whole content area, which now includes the message layout.
		View resultView = inflater.inflate(R.layout.v2_fragment_search_message, contentLayout, true);
		messageText = (StyledTextView) resultView.findViewById(R.id.tv_search_message);
	}

	public final void onRefreshState(int msgType) {
	}

	@Override
	public final void onRequestSuccess(int actionId, BaseResult result) {
	}

	@Override
	public final void onRequestFail(int actionId, BaseResult result) {
	}

	/**
	 * The message comes straight from the extra. If the key is absent, the default no-result text
	 * is set instead.
	 */
	@Override
	public final void onUpdate() {
		Bundle data = mArgs;
		// Without arguments the text keeps whatever the message layout defines.
		if (null != data) {
			String msg = data.getString("extra_message_text",
					getActivity().getResources().getString(R.string.search_no_result));
			messageText.setText(msg);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewGroup.LayoutParams fullFragmentlp = mRootView.getLayoutParams();
		fullFragmentlp.width = (int) getActivity().getResources().getDimension(
				R.dimen.width_search_common_content_layout);
		// Right after this, the host is cast to SearchVideoActivity, so hosting this fragment in
		// any other Activity throws a ClassCastException.
		mRootView.setLayoutParams(fullFragmentlp);
		((SearchVideoActivity) getActivity()).onSearchMessageShown();
		// onUpdate runs right after this and sets the text again from the same key with the same
		// default.
		Bundle data = mArgs;
		if (null != data) {
			String msg = data.getString("extra_message_text",
					getActivity().getResources().getString(R.string.search_no_result));
			messageText.setText(msg);
		}
		onUpdate();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd("SearchNoResultFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Start and end are logged under one page name, so each visible stretch between resume and
		// pause is tracked as one page view.
		PageTracker.onPageStart("SearchNoResultFragment");
	}
}
