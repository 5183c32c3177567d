/*
 * Shows a confirm-and-cancel prompt in a CustomDialog-styled dialog and passes the chosen button
 * to the OnDialogClickListener. Both buttons share onClick, which closes the dialog first and then
 * picks the callback by view id.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.widget.StyledTextView;

/**
 * Asks whether to go on to find the password. Either button closes the dialog after telling the
 * listener.
 */
public class FindPasswordFragment extends DialogFragment implements View.OnClickListener {

    private OnDialogClickListener mOnDialogClickListener;

    public interface OnDialogClickListener {
        void onClickOK();

        void onClickCancel();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.CustomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.to_findpwd_dlg_layout, container, false);
        StyledTextView btnConfirm = (StyledTextView) view.findViewById(R.id.btn_confirm);
        StyledTextView btnCancel = (StyledTextView) view.findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Confirm starts with the focus, so a key press made without moving the focus accepts.
        btnConfirm.requestFocus();
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnDialogClickListener == null) {
            return;
        }
        // Any id other than btn_confirm, which here means the cancel button, goes to
        // onClickCancel; with a null listener the click only closes the dialog.
        if (v.getId() == R.id.btn_confirm) {
            mOnDialogClickListener.onClickOK();
        } else {
            mOnDialogClickListener.onClickCancel();
        }
    }
}
