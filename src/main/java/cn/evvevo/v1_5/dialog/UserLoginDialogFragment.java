/*
 * Shows a full-screen login prompt. Its title, content and type are set through chained setters
 * before it is shown. The user's reaction goes to a PointDialogFragment.OnBtnClickListener, tagged
 * with that type. onCreateView builds the view once and reuses it, onCreateDialog adds a Back-key
 * hook, onResume sizes the window to the screen, and onClick maps the left button to OK and the
 * right button to cancel.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StyledTextView;

/**
 * Full-screen prompt to log in (no token, or token expired), with a login and a cancel button.
 * Clicks and Back go to a PointDialogFragment.OnBtnClickListener together with the dialog type.
 */
public class UserLoginDialogFragment extends DialogFragment implements View.OnClickListener {

    private PointDialogFragment.OnBtnClickListener mOnBtnClickListener;

    public void setOnBtnClickListener(PointDialogFragment.OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    private String mTitle;
    private CharSequence mContent;
    /**
     * The type is only handed back in each listener call and is never used otherwise here; left
     * unset, it is 0.
     */
    private int mDialogType;

    /**
     * The setters return this for chaining and take effect when the view is built.
     */
    public UserLoginDialogFragment setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public UserLoginDialogFragment setContent(CharSequence mContent) {
        this.mContent = mContent;
        return this;
    }

    public UserLoginDialogFragment setDialogType(int mDialogType) {
        this.mDialogType = mDialogType;
        return this;
    }

    /**
     * The root view is built only on the first onCreateView and reused after that, so setter calls
     * made once it exists no longer change the shown title or content.
     */
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.user_login_dialog_fragment, container, false);
            StyledTextView titleTextView = (StyledTextView) mRootView.findViewById(R.id.point_dlg_title_text);
            StyledTextView contentTextView = (StyledTextView) mRootView.findViewById(R.id.point_dlg_content_text);
            StyledTextView okButton = (StyledTextView) mRootView.findViewById(R.id.left_btn);
            StyledTextView cancelButton = (StyledTextView) mRootView.findViewById(R.id.right_btn);
            titleTextView.setText(mTitle);
            contentTextView.setText(mContent);
            okButton.setText(getString(R.string.user_dlg_login_ok_string));
            cancelButton.setText(getString(R.string.user_dlg_login_cancel_string));
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            okButton.requestFocus();
        }

        // A reused root can still be attached to the old container. It is detached first, because
        // adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back reports, so one press gives one call instead of one each
                // for down and up. Returning false leaves the key unconsumed, so the dialog still
                // gets its normal Back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mOnBtnClickListener != null) {
                        mOnBtnClickListener.onClickBackButton(mDialogType);
                    }
                }
                return false;
            }
        });
        return dlg;
    }

    @Override
    public void onResume() {
        // Same full-screen, centred, transparent sizing as the other dialogs, done once the
        // dialog's window exists.
        super.onResume();
        Dialog dlg = getDialog();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            // The listener is told before dismiss, so it runs while the prompt is still showing; a
            // null listener means the click only closes it.
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onClickOkButton(mDialogType);
            }
            dismiss();
            break;
        case R.id.right_btn:
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onClickCancelButton(mDialogType);
            }
            dismiss();
            break;
        default:
            break;
        }
    }
}
