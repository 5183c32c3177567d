/*
 * Shows a full-screen confirmation dialog with a title, content text, an OK button, a second
 * button and a tappable rules area. Callers set it up through the chained setters before it is
 * shown, because onCreateView copies the title, content and type into the views only when the
 * layout is first inflated. Button clicks and the Back key are passed to the OnBtnClickListener
 * together with the dialog type, and both buttons dismiss the dialog. The rules area opens
 * MemberPointRuleActivity and switches its icon and text colour while pressed.
 */
package cn.evvevo.v1_5.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.MemberPointRuleActivity;
import cn.evvevo.v1_5.widget.StyledTextView;

public class PointDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Optional; every notification checks for null, so without a listener the buttons just dismiss
     * the dialog.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    private String mTitle;
    private CharSequence mContent;
    /**
     * Type 1 makes the second button a focusable cancel button, type 2 makes it a non-focusable
     * back button, and other values leave the layout's defaults; every listener call passes this
     * value back.
     */
    private int mDialogType;

    public PointDialogFragment setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public PointDialogFragment setContent(String mContent) {
        this.mContent = mContent;
        return this;
    }

    public PointDialogFragment setContent(CharSequence mContent) {
        this.mContent = mContent;
        return this;
    }

    public PointDialogFragment setDialogType(int mDialogType) {
        this.mDialogType = mDialogType;
        return this;
    }

    private StyledTextView mReqularHelpText;
    private View mRootView;
    private View mReqularLayout;
    private ImageView mReqularImage;
    private StyledTextView mTitleTextView;
    private StyledTextView mContentTextView;
    private StyledTextView mOkButton;
    private StyledTextView mCancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are wired and filled once per inflation, so setters called after the root exists
        // do not reach the views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.point_dialog_fragment, container, false);
            mReqularLayout = mRootView.findViewById(R.id.point_dlg_reqular_layout);
            mReqularImage = (ImageView) mRootView.findViewById(R.id.point_dlg_reqular_image);
            mReqularHelpText = (StyledTextView) mRootView.findViewById(R.id.point_dlg_help_text);
            mTitleTextView = (StyledTextView) mRootView.findViewById(R.id.point_dlg_title_text);
            mContentTextView = (StyledTextView) mRootView.findViewById(R.id.point_dlg_content_text);
            mOkButton = (StyledTextView) mRootView.findViewById(R.id.left_btn);
            mCancelButton = (StyledTextView) mRootView.findViewById(R.id.right_btn);
            // The rules area gets a touch listener for the pressed look as well as a click
            // listener, and is kept out of focus navigation.
            mReqularLayout.setOnTouchListener(this);
            mReqularLayout.setFocusable(false);
            mReqularLayout.setOnClickListener(this);
            mOkButton.setOnClickListener(this);
            mCancelButton.setOnClickListener(this);
            mTitleTextView.setText(mTitle);
            mContentTextView.setText(mContent);
            initOkButtonText();
            initCancelButtonText();
            // Starts with the normal, unpressed look.
            changeReqularFocus(false);
        }

        // A reused root may still be attached to its previous container and must be removed before
        // it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    private void initOkButtonText() {
        mOkButton.setText(getString(R.string.point_dlg_ok_string));
    }

    private void initCancelButtonText() {
        switch (mDialogType) {
        case 1:
            mCancelButton.setText(getString(R.string.point_dlg_cancel_string));
            mCancelButton.setFocusable(true);
            break;
        case 2:
            mCancelButton.setText(getString(R.string.point_dlg_back_string));
            mCancelButton.setFocusable(false);
            break;
        default:
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.feedback_dialog);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key up notifies the listener, but false is returned in every case, so the
                // event is left to the dialog's own handling and nothing is dismissed here.
                boolean ret = false;
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)  {
                    if (mOnBtnClickListener != null) {
                        mOnBtnClickListener.onClickBackButton(mDialogType);
                    }
                }
                return ret;
            }
        });

        return dlg;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dlg = getDialog();

        // Transparent background and a window sized to the full display, centred.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(params);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (v.getId()) {
        case R.id.point_dlg_reqular_layout:
            if (action == MotionEvent.ACTION_DOWN) {
                changeReqularFocus(true);
            } else if (action == MotionEvent.ACTION_UP) {
                changeReqularFocus(false);
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.point_dlg_reqular_layout:
            // Opens the rules screen without dismissing the dialog.
            startActivity(new Intent(getContext(), MemberPointRuleActivity.class));
            break;
        case R.id.left_btn:
            // For both buttons the listener is told first and the dialog is dismissed afterwards.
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

    private void changeReqularFocus(boolean focus) {
        if (focus == true) {
            mReqularImage.setImageResource(R.drawable.video_play_help_fouced);
            mReqularHelpText.setTextColor(getResources().getColor(R.color.point_dlg_requla_text_selected));
        } else {
            mReqularImage.setImageResource(R.drawable.video_play_help_normal);
            mReqularHelpText.setTextColor(getResources().getColor(R.color.point_dlg_reqular_text_normal));
        }
    }

    /**
     * Each method receives the type set through setDialogType, so one listener can serve several
     * dialogs.
     */
    public interface OnBtnClickListener {
        void onClickOkButton(int type);

        void onClickCancelButton(int type);

        void onClickBackButton(int dlgType);
    }

}
