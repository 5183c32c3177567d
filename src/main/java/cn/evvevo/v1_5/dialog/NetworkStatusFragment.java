/*
 * Shows a full-screen dialog with a transparent background, an info line with one highlighted
 * part, and two buttons. Each button reports the choice to a NetworkStatusCallback and then
 * dismisses the dialog. Callers set the callback, the highlight strings and color, and the
 * continue button's clickable state before the view is built, because onCreateView reads them only
 * when it first inflates the layout. The highlight strings and color survive recreation through
 * the saved-state bundle, but the callback and the clickable flag are not saved. Releasing the
 * back key finishes the host Activity instead of only closing the dialog.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.velbeno.clientcommon.SpanUtils;

public class NetworkStatusFragment extends DialogFragment implements OnKeyListener, OnClickListener {
	private StyledTextView infoText;
	private StyledTextView backButton;
	private StyledTextView continueButton;
	private View contentView;
	private Activity activity;
	private String[] highlightTexts;
	private NetworkStatusCallback callback;
	private Integer highlightColor;
	private boolean continueClickable;

	/**
	 * Any state other than -1 enables the button. The value is only read when onCreateView first
	 * inflates the layout, so calling this afterwards leaves the existing button unchanged.
	 */
	public final void setContinueClickable(int state) {
		if (state == -1) {
			continueClickable = false;
		} else {
			continueClickable = true;
		}
	}

	public final void setCallback(NetworkStatusCallback cb) {
		callback = cb;
	}

	/**
	 * The first string is the full info text and the second is the part of it to highlight.
	 * onCreateView needs at least two strings and a non-null color, and it passes the color
	 * straight to SpanUtils.highlight.
	 */
	public final void setHighlight(Integer colorResId, String... stringResIds) {
		highlightTexts = stringResIds;
		highlightColor = colorResId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved values are restored only when no setter ran on this instance first, so values
		// given through setHighlight win over saved ones.
		if (savedInstanceState != null && highlightTexts == null) {
			highlightTexts = savedInstanceState.getStringArray("highlightTexts");
			if (savedInstanceState.containsKey("highlightColor")) {
				highlightColor = savedInstanceState.getInt("highlightColor");
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Null fields are not written, so onCreate finds no key and leaves them null after
		// recreation.
		if (highlightTexts != null) {
			outState.putStringArray("highlightTexts", highlightTexts);
		}
		if (highlightColor != null) {
			outState.putInt("highlightColor", highlightColor);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_play_button:
			// The callback is told before the dialog is dismissed; with no callback the button
			// only closes the dialog.
			if (callback != null) {
				callback.onContinuePlay();
			}
			NetworkStatusFragment.this.dismiss();
			break;

		case R.id.back_detail_button:
			if (callback != null) {
				callback.onBackToDetail();
			}
			NetworkStatusFragment.this.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Window size and background are adjusted later, in onResume, once the dialog and its
		// window exist.
		return new Dialog(getActivity(), R.style.feedback_dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept across calls, so the highlight and button state are built once
		// per instance.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.video_network_tip_layout, container, false);

			infoText = (StyledTextView) contentView.findViewById(R.id.info);
			backButton = (StyledTextView) contentView.findViewById(R.id.back_detail_button);
			continueButton = (StyledTextView) contentView.findViewById(R.id.continue_play_button);

			backButton.setOnClickListener(this);
			continueButton.setOnClickListener(this);

			continueButton.setClickable(continueClickable);

			
			// The highlight starts where the second string first appears in the first; for
			// example, "abc xyz" with "xyz" gives start 4 and length 3.
			int highLightStart = highlightTexts[0].indexOf(highlightTexts[1]);
			int highLightLength = highlightTexts[1].length();
			SpannableStringBuilder infoString = SpanUtils.highlight(highlightTexts[0], highLightStart, highLightLength,
					(int) highlightColor);

			infoText.setText(infoString);
		}

		// A reused view may still be attached to a previous container, and Android refuses to add
		// a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the release of the back key is consumed; returning true stops the dialog's own back
		// handling, while every other event returns false and is handled normally.
		boolean consumed = true;

		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键抬起时关闭所在的Activity
			activity.finish();
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	public void onResume() {
		super.onResume();
		Dialog dialog = getDialog();
		dialog.setOnKeyListener(this);

		// 设置dialog透明和宽高
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

		// The window takes the full display size in pixels, so the transparent window covers the
		// screen and the layout is centered in it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		params.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(params);
	}
}
