/*
 * Builds a full-screen dialog with a title, a message and two text buttons, continue and restart,
 * and turns a click into one call on the OnBtnClickListener. onCreateDialog picks the
 * feedback_dialog style, onCreateView fills the texts and wires both buttons to onClick, and
 * onResume stretches the window to the screen. The listener is read at click time, so it may be
 * set after the dialog is shown.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.evvevo.mobile.R;

/**
 * Shown for a failed download: restart it from the beginning or continue from the data already
 * there. Either choice closes the dialog; Back closes it without a choice.
 */
public class DownloadFailedDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnBtnClickListener mOnBtnClickListener;

    public interface OnBtnClickListener {
        void onRestart();

        void onContinue();
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_download_failed_dlg_fragment, container, false);
        ((TextView) view.findViewById(R.id.download_failed_dlg_title_text)).setText(R.string.download_failed_dlg_title);
        ((TextView) view.findViewById(R.id.download_failed_dlg_content_text)).setText(R.string.download_failed_dlg_content);
        TextView continueText = (TextView) view.findViewById(R.id.download_failed_dlg_continue_text);
        TextView restartText = (TextView) view.findViewById(R.id.download_failed_dlg_restart_text);
        continueText.setText(R.string.download_failed_dlg_continue);
        restartText.setText(R.string.download_failed_dlg_restart);
        continueText.setOnClickListener(this);
        restartText.setOnClickListener(this);
        // Continue starts with the focus, so pressing OK at once keeps the data already downloaded
        // instead of starting over.
        continueText.requestFocus();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.feedback_dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is sized here because the dialog and its window exist by onResume. It is set
        // to the display's full pixel size, e.g. 1920 x 1080, and centred, and its background is
        // made transparent so the layout's own drawing shows.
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
        // The dialog closes before the listener runs, and it closes even when no listener is set.
        dismiss();
        if (mOnBtnClickListener == null) {
            return;
        }
        // Any clicked view other than the restart text, which here means the continue text, is
        // treated as continue.
        if (v.getId() == R.id.download_failed_dlg_restart_text) {
            mOnBtnClickListener.onRestart();
        } else {
            mOnBtnClickListener.onContinue();
        }
    }
}
