/*
 * Shows a full-screen dialog, anchored at the bottom, with two choices: delete one item or delete
 * all. The choice is reported to an optional OnDeleteListener. A tap on the root layout outside
 * the two options closes the dialog without any callback. The root view is inflated once and
 * reused, in the same way as the other dialog fragments here.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evvevo.mobile.R;

public class DeleteDialogFragment extends DialogFragment implements
		OnClickListener {
	private static final String TAG = "DeleteDialogFragment";
	private View mRootView, mOutSideView;
	private TextView mTextDeleteItem, mTextDeleteAll;
	/**
	 * This may stay null. Every call on it is guarded, so the dialog still closes without it.
	 */
	private OnDeleteListener onDeleteListener;
	
	
	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	public interface OnDeleteListener{
		public void onDeleteItem();
		public void onDeleteAll();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.delete_dialog_fragment,
					container, false);
			mTextDeleteItem = (TextView) mRootView
					.findViewById(R.id.delete_dlg_text1);
			mTextDeleteAll = (TextView) mRootView
					.findViewById(R.id.delete_dlg_text2);
			// The root layout acts as the outside area. Clicks on the two option views go to those
			// views and do not reach this handler.
			mOutSideView = mRootView.findViewById(R.id.dlg_root_layout);
			mTextDeleteItem.setOnClickListener(this);
			mTextDeleteAll.setOnClickListener(this);
			mOutSideView.setOnClickListener(this);
		}
		// Detaches a reused root from its previous container, because adding a view that already
		// has a parent throws.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame is drawn. The layout and the window attributes set in onResume define the whole
		// look.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		Dialog dlg = getDialog();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Full screen width and height with bottom gravity and the slide animation. Because of
		// this the root layout covers the screen and can catch taps outside the options.
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		params.gravity = Gravity.BOTTOM;
		dlg.getWindow().setWindowAnimations(R.style.popwindow_anim_style_bottomtop);
		dlg.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		
		// Views are matched by comparing ids with the held fields. Each option closes the dialog
		// first and then calls the listener if one is set.
		if(v.getId() == mTextDeleteItem.getId()){
			dismiss();
			if(onDeleteListener != null)
				onDeleteListener.onDeleteItem();
		}else if(v.getId() == mTextDeleteAll.getId()){
			dismiss();
			if(onDeleteListener != null)
				onDeleteListener.onDeleteAll();
		}else if(v.getId() == mOutSideView.getId()){
			dismiss();
		}
	}
}
