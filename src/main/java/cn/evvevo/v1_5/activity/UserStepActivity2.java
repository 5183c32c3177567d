/*
 * Second step of a phone-verification flow. It takes the phone number, country code, nonce and
 * flow type from the launching intent, shows a masked number and runs a 60-second resend countdown
 * while the user types the SMS code. Tapping the countdown text after it ends sends a resend
 * request tagged GET_SMSCODE_REQUEST_ID, and the confirm button sends the code tagged
 * VALID_SMS_PHONE_REQUEST_ID. Both requests report back through onRequestSuccess and
 * onRequestFail, which branch on the id. A verified code's tid goes to one of three final screens
 * chosen by flow type, and an OK result from that screen closes this one with OK as well.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.request.VerifyPhoneRequest;
import cn.evvevo.v1_5.request.VerifySmCodeRequest;
import cn.evvevo.v1_5.result.VerifyPhoneResult;
import cn.evvevo.v1_5.result.VerifySmCodeResult;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserStepActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG          = "UserStepActivity2";

    /**
     * Each id is drawn once from the shared generator when the class loads, so the callbacks can
     * tell the two request kinds apart.
     */
    private static final int    GET_SMSCODE_REQUEST_ID        = RequestIdGenFactory.gen();

    private static final int    VALID_SMS_PHONE_REQUEST_ID    = RequestIdGenFactory.gen();

    private RelativeLayout      mainView;
    
    private TextView            tvSendInfo;

    private TextView            tvLimitTime;

    private TextView            tvError;

    private StyledButton        btnToRegister;

    private EditText            editSmsCode;

    private RelativeLayout      mStepLayout;

    private RelativeLayout      rlCodeView;

    /**
     * The flow type picks the title, whether the step bar shows, which final activity is started
     * and the index into smsSender.
     */
    private int                 mFlowType  = UserStepActivity1.TYPE_REGISTER;

    private String              phone;

    private String              pcode;

    private String              randomStr;

    private ImageView           ivIcon;

    /**
     * Token returned by a successful code check and passed on to the final screen.
     */
    private String              tid;

    private TextView            mValidCodeTitle;

    private String              hidePhone;

    private SmsContent          content;

    /**
     * The nonce string travels under the "nonceStr" key and is later sent with every resend
     * request.
     */
    public static void runActivityForResult(Activity context, int type,
            String phone, String pcode, String nonceStr, int requestCode) {
        // These extra keys must match the ones read in getExtraIntent.
        Intent intent = new Intent(context, UserStepActivity2.class);
        intent.putExtra("type", type);
        intent.putExtra("pcode", pcode);
        intent.putExtra("phone", phone);
        intent.putExtra("nonceStr", nonceStr);
        context.startActivityForResult(intent, requestCode);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_step2_activity_layout);
    }

    ProgressBar  mLoadingBar;
    
    protected void initUI() {
        super.initUI();
        mStepLayout = (RelativeLayout) findViewById(R.id.rl_step);
        mainView = (RelativeLayout) findViewById(R.id.user_step2_main_content);
        tvSendInfo = (TextView) findViewById(R.id.tv_sendinfo);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
        tvError = (TextView) findViewById(R.id.tv_error);
        btnToRegister = (StyledButton) findViewById(R.id.user_step2);
        editSmsCode = (EditText) findViewById(R.id.edt_smscode);
        ivIcon = (ImageView) findViewById(R.id.login_header);
        mValidCodeTitle = (TextView)findViewById(R.id.tv_validcode);
        rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
        mLoadingBar = (ProgressBar)findViewById(R.id.loadingbar);
        // Extras must be read first, because the masking below needs phone.
        getExtraIntent();
        // Keeps characters 0-2 and 7-10, so phone needs at least 11 characters or substring
        // throws; for example "13812345678" becomes "138****5678".
        hidePhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        tvSendInfo.setText(String.format(getString(R.string.str_info_prepare_send), hidePhone));
        mTitleLayout.setVisibility(View.VISIBLE);
        if (UserStepActivity1.TYPE_REGISTER == mFlowType) {
            setMainTitle(R.string.str_title_register);
            mStepLayout.setVisibility(View.GONE);
        }

        if (UserStepActivity1.TYPE_FINDPWD == mFlowType) {
            setMainTitle(R.string.str_title_findpwd);
            mStepLayout.setVisibility(View.VISIBLE);
        }

        if (UserStepActivity1.TYPE_MODIFYPWD == mFlowType) {
            setMainTitle(R.string.str_title_modifypwd);
            mStepLayout.setVisibility(View.VISIBLE);
        }
        setEvent();
        // This overwrites the "prepare" text set above, so the screen opens in the sent state with
        // the countdown already running.
        tvSendInfo.setText(String.format(getString(R.string.str_info_have_send), hidePhone));
        tvError.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        tvLimitTime.setVisibility(View.VISIBLE);

        // The first tick fires one second later, so "60s" shows until then.
        mHandler.sendEmptyMessageDelayed(0, 1000);
        tvLimitTime.setText(expireTime + "s");
        // A disabled view fires no clicks, so the resend link stays inert until the countdown
        // ends.
        tvLimitTime.setEnabled(false);
        new CustomToast(mContext).text("短信验证码发送成功，请注意查收").duration(Toast.LENGTH_SHORT).show();

    }

    private void getExtraIntent() {
        Intent intent = getIntent();
        // Falls back to the register flow when the intent carries no type extra.
        mFlowType = intent.getIntExtra("type", UserStepActivity1.TYPE_REGISTER);
        phone = intent.getStringExtra("phone");
        pcode = intent.getStringExtra("pcode");
        randomStr = intent.getStringExtra("nonceStr");
        Log.i(TAG, "mDefaultType:" + mFlowType);
    }

    private void setEvent() {
        btnToRegister.setOnClickListener(this);
        editSmsCode.addTextChangedListener(new LoginTextWatcher());
        tvLimitTime.setOnClickListener(this);
        // Giving the code field focus clears any error shown.
        editSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvError.setVisibility(View.GONE);
                }

            }
        });
    }

    protected void fillData() {
        super.fillData();
    }

    protected void getData() {

    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Callbacks that arrive after the screen starts finishing are ignored, so they never touch
        // views that are being torn down.
        if (!this.isFinishing()) {
            if (id == GET_SMSCODE_REQUEST_ID) {
                tvSendInfo.setText(String.format(getString(R.string.str_info_have_send), hidePhone));
                tvError.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.GONE);
                tvLimitTime.setVisibility(View.VISIBLE);

                // Restarts the countdown after a successful resend; for the first second the text
                // shows the bare number without the "s" suffix.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                tvLimitTime.setText(expireTime + "");
                tvLimitTime.setEnabled(false);
                new CustomToast(mContext).text("短信验证码发送成功，请注意查收").duration(Toast.LENGTH_SHORT).show();
            }

            if (id == VALID_SMS_PHONE_REQUEST_ID) {
                // Brings back the form that validSmsCode hid.
                mainView.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);

                // The cast holds because validSmsCode builds its request with a
                // VerifySmCodeResult.
                tid = ((VerifySmCodeResult) result).getTid();

                // At most one of these three branches runs; any other flow type starts no final
                // screen.
                if (UserStepActivity1.TYPE_REGISTER == mFlowType) {
                    RegisterFinalActivity.runActivityForResult(this, phone, tid, mFlowType);
                }

                if (UserStepActivity1.TYPE_FINDPWD == mFlowType) {
                    FindPwdFinalActivity.runActivityForResult(this, phone, tid, mFlowType);
                }

                if (UserStepActivity1.TYPE_MODIFYPWD == mFlowType) {
                    ModifyPwdFinalActivity.runActivityForResult(this, phone, tid, mFlowType);
                }

            }
        }

    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (!this.isFinishing()) {
            Log.d(TAG, "状态码:" + result.getServerCode());
            Log.d(TAG, "satusCode:" + result.getStatusCode());
            if (id == VALID_SMS_PHONE_REQUEST_ID) {
                mainView.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);
                // A server code of 0 is taken to mean no server answer, so a generic connection
                // message is shown in place of the server's text.
                if (result.getServerCode() != 0) {
                    showError(result.getMsg());
                } else
                    showError(R.string.connect_server_failed);

            }

            if (id == GET_SMSCODE_REQUEST_ID) {
                mLoadingBar.setVisibility(View.GONE);
                tvLimitTime.setVisibility(View.VISIBLE);
                tvLimitTime.setText(R.string.str_info_resend);
                tvLimitTime.setEnabled(true);
                // Resets the countdown so the next successful send starts again from 60.
                expireTime = 60;
                if (result.getServerCode() != 0) {
                    showError(result.getMsg());
                } else
                    showError(R.string.connect_server_failed);
            }
        }

    }

    @Override
    public void onRequestCancel(int id) {
        // Whatever id is cancelled, only the resend request is cancelled here.
        mTaskDispatcher.cancel(GET_SMSCODE_REQUEST_ID);
    }

    protected void onStop() {
        super.onStop();
        // Stopping cancels a pending resend, and if its spinner was showing, the resend link comes
        // back so the user can retry on return.
        mTaskDispatcher.cancel(GET_SMSCODE_REQUEST_ID);
        if (mLoadingBar != null && mLoadingBar.getVisibility() == View.VISIBLE) {
            mLoadingBar.setVisibility(View.GONE);
            tvLimitTime.setVisibility(View.VISIBLE);
            tvLimitTime.setText(R.string.str_info_resend);
            tvLimitTime.setEnabled(true);
        }
    }

    protected void onResume() {
        // 友盟
        MobclickAgent.onResume(this);
        super.onResume();
    }

    protected void onPause() {
        // 友盟
        MobclickAgent.onPause(this);
        super.onPause();
    }
    
    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView)findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The resend link swaps itself for the spinner and clears any code already typed,
            // since the new SMS will bring a new code.
            case R.id.tv_limit_time:
                verifyPhone();
                tvError.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.VISIBLE);
                tvLimitTime.setVisibility(View.GONE);
                tvSendInfo.setText(String.format(getString(R.string.str_info_prepare_send), hidePhone));
                editSmsCode.setText("");
                break;
            case R.id.user_step2:
                // Submission is blocked while an error shows. Typing or focusing the field hides
                // the error, so after a failure the user must touch the field before trying again.
                if (tvError.getVisibility() != View.VISIBLE) {
                    tvError.setVisibility(View.GONE);
                    validSmsCode();
                }
                break;
        }

    }

    /**
     * Countdown seconds, shared by the handler, initUI and the resend success and failure paths.
     */
    int expireTime = 60;

    /**
     * Each tick queues the next tick before updating. Starting at 60, it shows "60s" and drops to
     * 59, and so on; after "1s" the value hits 0, the tick just queued is removed, the resend link
     * is enabled and the value resets to 60. That makes 60 ticks in all.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mHandler.sendEmptyMessageDelayed(0, 1000);
            tvLimitTime.setText(expireTime + "s");
            expireTime--;
            if (expireTime == 0) {
                mHandler.removeMessages(0);
                tvLimitTime.setText(R.string.str_info_resend);
                tvLimitTime.setEnabled(true);
                expireTime = 60;
            }
        }
    };

    private void verifyPhone() {
        // The resend reuses the country code, flow type and nonce passed in by the launching
        // screen.
        VerifyPhoneRequest request = new VerifyPhoneRequest(mContext, new VerifyPhoneResult(mContext), phone, pcode, mFlowType, randomStr);
        HttpTask task = new HttpTask(mContext, request, GET_SMSCODE_REQUEST_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);

    }

    private void validSmsCode() {
        // The form is hidden and the page spinner shown until a callback for this id restores
        // them.
        mainView.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.VISIBLE);
        VerifySmCodeRequest request = new VerifySmCodeRequest(mContext, new VerifySmCodeResult(mContext),
                phone, editSmsCode.getText().toString(), mFlowType);
        // The request id ties the response to the VALID_SMS_PHONE_REQUEST_ID branches in the
        // callbacks.
        HttpTask task = new HttpTask(mContext, request, VALID_SMS_PHONE_REQUEST_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    private void showError(int resId) {
        showError(getString(resId));
    }

    private void showError(String error) {
        // Clearing the text before appending means only the latest message shows, placed after the
        // error icon with a leading space.
        tvError.setText("");
        tvError.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.error_tip), null, null,
                null);
        tvError.setVisibility(View.VISIBLE);
        tvError.append(" " + error);
    }

    protected void onDestroy() {
        // Dropping queued ticks stops the handler from updating views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class LoginTextWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Any edit hides the error, which also lets the confirm button submit again.
            tvError.setVisibility(View.GONE);
            // The confirm button is enabled only while the field holds at least one character.
            btnToRegister.setEnabled(editSmsCode.getText().length() > 0);
        }
    }

    /**
     * Indexed by mFlowType in SmsContent, so the flow type must fall in 0..2 for the lookup to
     * succeed.
     */
    String[] smsSender = {"10690781434550196600", "10690781434560196600","10690781434570196600"};

    /**
     * 监听短信的数据库内容变化
     */
    class SmsContent extends ContentObserver {
        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            Cursor cursor = null;
            // Asks for unread inbox messages from the sender chosen by flow type, newest first,
            // and then reads the body of the first row.
            cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
                    " address=? and read=?", new String[] { smsSender[mFlowType], "0" }, "_id desc");
            if (cursor != null && cursor.getCount() > 0 ) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                // Moves from before the first row onto the newest match, which the count check
                // shows exists.
                cursor.moveToNext();
                // 短信内容
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                Log.i(TAG, "smsBody = " + smsBody);
                // Fills the field with the extracted code, which also triggers the text watcher
                // and enables the confirm button.
                editSmsCode.setText(getDynamicPassword(smsBody));
            }
            if((Build.VERSION.SDK_INT < 14)&&(cursor!=null))
                cursor.close();

        }
    }

    /**
     * 匹配短信中间的6个数字（验证码等）
     */
    public static String getDynamicPassword(String patternContent) {
        // Matches runs of digits and dots, and the loop keeps the last run that is exactly six
        // characters long. "Code 123456, valid 5 min" gives "123456", "12.345" also qualifies, and
        // text with no such run returns "".
        String patternCoder = "[0-9\\.]+";
        Pattern pattern = Pattern.compile(patternCoder);
        Matcher matcher = pattern.matcher(patternContent);
        String dynamicPassword = "";
        while (matcher.find()) {
            if(matcher.group().length()==6) {
            System.out.print(matcher.group());
            dynamicPassword = matcher.group();
            }
        }
        return dynamicPassword;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is passed up and closes this screen; any other result leaves the user
        // here to retry.
        if(resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            Log.i(TAG, "关闭 UserStepActivity2");
            this.finish();
        }
    }
}
