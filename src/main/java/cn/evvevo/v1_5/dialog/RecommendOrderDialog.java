/*
 * Shows a full-screen prompt anchored to the bottom for an upcoming channel program, with the
 * channel icon, channel name, program name and the minutes left until it starts. The constructor
 * inflates the layout and fills it from the ChannelProgram straight away, so the minute count is
 * fixed when the dialog is constructed. The single button runs the caller's OkCallBack and then
 * closes the dialog, and the button is given focus both on show and when the dialog is attached.
 */
package cn.evvevo.v1_5.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.squareup.picasso.Picasso;

public class RecommendOrderDialog extends Dialog {
    
    private static final String TAG = RecommendOrderDialog.class.getName();

    private StyledButton okBtn;
    private ImageView channelIconIv;
    private StyledTextView channelNameTv;
    private StyledTextView progNameTv;
    private StyledTextView pretimeToastTv;
    /**
     * Shared Picasso instance taken from App, used to load the channel icon.
     */
    private Picasso mPicasso = null;
    
    private OkCallBack okCallBack;
    
    private ChannelProgram prog;
    private Context context;
    
    /**
     * okCallBack must be non-null: it is called without a check, before the dialog closes.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            okCallBack.okCallBack();
            finishDialog();
        }
    };
    
    public interface OkCallBack {
        void okCallBack();
    }

    public RecommendOrderDialog(Context context, ChannelProgram prog, OkCallBack okCallBack) {
        super(context, R.style.feedback_dialog);
        this.okCallBack = okCallBack;
        this.prog = prog;
        this.context = context;
        mPicasso = App.getInstance().picasso;
        initView();
        initData();
    }

    @SuppressLint("NewApi")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Window settings are applied once it is attached: transparent, as large as the display
        // and anchored to the bottom.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        
        // Focus is requested here and in show so the OK button has focus as soon as the dialog
        // appears.
        okBtn.requestFocus();
    }
    
    private void initView () {
        setContentView(R.layout.v2_live_recommend_order_dialog);
        
        okBtn = (StyledButton) findViewById(R.id.btn_live_recommend_ok);
        okBtn.setOnClickListener(clickListener);
        
        channelIconIv = (ImageView) findViewById(R.id.iv_channel_icon);
        channelNameTv = (StyledTextView) findViewById(R.id.tv_channel_name);
        progNameTv = (StyledTextView) findViewById(R.id.mtv_prog_name);
        pretimeToastTv = (StyledTextView) findViewById(R.id.tv_pre_time_toast);
    }
    
    private void initData () {
        // With a null program the views keep their layout defaults.
        if (prog != null) {
            // The icon view's current drawable stays as the placeholder while Picasso loads the
            // channel picture.
            mPicasso.load(prog.getChannelPic()).placeholder(channelIconIv.getDrawable()).into(channelIconIv);
            channelNameTv.setText(prog.getChannelName());
            progNameTv.setText(prog.getName());
            // The difference between the start time in milliseconds and now is computed only once
            // here; a start already in the past gives a negative difference before conversion.
            int preMinute = TimeUtils.formatMillisecondsToMinute(TimeUtils.getMilliseconds(prog.getTimeStart())
                    - System.currentTimeMillis());
            String preStr = context.getResources().getString(R.string.live_recommend_order_dialog);
            // The string resource is a format pattern that takes the minute count as its argument.
            preStr = String.format(preStr, preMinute);
            pretimeToastTv.setText(preStr);
            Log.d(TAG, "live recommend order dailog initData prog:" + prog.toString());
        }
    }
    
    @Override
    public void show() {
        super.show();
        okBtn.requestFocus();
    }
    
    /**
     * 关闭当前Dialog
     */
    public void finishDialog() {
        // Does nothing if the dialog is not showing; otherwise it dismisses and also calls cancel,
        // which notifies any cancel listener set on the dialog.
        if (isShowing()) {
            dismiss();
            cancel();
        }
    }
}
