/*
 * Runs the first step of a phone flow, which is register, find password or modify password. It
 * shows a phone field and an image captcha, and the captcha image is fetched on a worker thread
 * under a random 4-character key. On "next" it sends the phone, the typed code, the flow type and
 * that key as one HttpTask, whose result returns through onRequestSuccess or onRequestFail.
 * Success opens UserStepActivity2 with the same values; failure shows the error and fetches a
 * fresh captcha. The captcha thread reports back through mHandler message codes, and a RESULT_OK
 * from the next step closes this activity with RESULT_OK too.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.request.CheckCodeRequest;
import cn.evvevo.v1_5.request.VerifyPhoneRequest;
import cn.evvevo.v1_5.result.VerifyPhoneResult;
import cn.evvevo.v1_5.util.StringUtil;
import cn.evvevo.v1_5.widget.StyledButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * 
 * 过度页面activity1.
 *
 */
public class UserStepActivity1 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    
    private static final String TAG = "UserStepActivity1";
    
    /**
     * Flow types carried in the "type" extra; they choose the title, whether the step indicator
     * shows, and whether the phone is masked and locked.
     */
    public static final int TYPE_REGISTER = 1;
    
    public static final int TYPE_FINDPWD = 2;
    
    public static final int TYPE_MODIFYPWD = 3;
    
    private int mFlowType = TYPE_REGISTER;
    
    private RelativeLayout mStepLayout;
    
    private RelativeLayout mainView;
    
    private StyledButton btnToNext;

    private EditText editUserName;

    private TextView tvError;
    
    private EditText editValidCode;

    private ImageView ivIcon;
    
    private ImageView ivValidcode;
    
    private TextView mValidCodeTitle;
    
    /**
     * Key that ties the shown captcha image to the later verify request, so it is only replaced
     * together with a new image fetch.
     */
    private String randomStr;
    
    private RelativeLayout rlCodeView;
    
    private ProgressBar mLoadingBar;
    
    /**
     * Identifies the verify request in the shared success and failure callbacks.
     */
    private static final int GET_SMSCODE_REQUEST_ID = RequestIdGenFactory.gen();
    
    /**
     * Full unmasked number from the extra; in the modify flow this, not the masked field text, is
     * what gets sent.
     */
    private String phone;
    
    /**
     * The phone may be null for register or find password, but the modify flow reads it as an
     * 11-digit number.
     */
    public static void runActivityForResult(Activity activity, int type,String phone,
            int requestCode) {
        Intent intent = new Intent(activity, UserStepActivity1.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * When true, an arriving captcha image schedules the error tip to hide after 500 ms; a failed
     * verify sets it false so its message stays up.
     */
    private boolean needAutoUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_step1_activity_layout);
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        
        mStepLayout = (RelativeLayout) findViewById(R.id.rl_step);
        mainView = (RelativeLayout) findViewById(R.id.user_step1_main_content);
        
        btnToNext = (StyledButton) findViewById(R.id.tonext_register_page);
        mLoadingBar = (ProgressBar) findViewById(R.id.loadingbar);
        
        editUserName = (EditText) findViewById(R.id.edt_username);
        tvError = (TextView)findViewById(R.id.tv_error_msg);
        editValidCode = (EditText) findViewById(R.id.edt_smscode);
        
        ivIcon = (ImageView) findViewById(R.id.login_header);
        ivValidcode = (ImageView) findViewById(R.id.iv_validcode);
        mValidCodeTitle = (TextView) findViewById(R.id.tv_validcode);
        rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
        
        tvError.setVisibility(View.GONE);
        // Must run after the views are found, since it writes into editUserName and mStepLayout.
        getExtraIntent();
        setEvent();
        tvError.setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.VISIBLE);
        ivValidcode.setVisibility(View.GONE);
        // The first captcha is requested as soon as the screen is built; the spinner stays until
        // mHandler gets a result.
        randomStr = RandomString(4);
        getValidCodeValue();
        needAutoUpdate=true;
    }
    
    private void getExtraIntent() {
        Intent intent = getIntent();
        // A missing extra falls back to the register flow.
        mFlowType = intent.getIntExtra("type", TYPE_REGISTER);
        Log.i(TAG, "mDefaultType:"+mFlowType);
        phone = intent.getStringExtra("phone");
        if(!TextUtils.isEmpty(phone)){
            editUserName.setText(phone);
        }
        mTitleLayout.setVisibility(View.VISIBLE);
        if(TYPE_REGISTER == mFlowType){
            setMainTitle(R.string.str_title_register);
            mStepLayout.setVisibility(View.GONE);
        }
        if(TYPE_FINDPWD == mFlowType){
            setMainTitle(R.string.str_title_findpwd);
            mStepLayout.setVisibility(View.VISIBLE);
        }
        if(TYPE_MODIFYPWD == mFlowType){
            setMainTitle(R.string.str_title_modifypwd);
            mStepLayout.setVisibility(View.VISIBLE);
            // Masks the middle digits, e.g. "13812345678" becomes "138****5678"; this assumes the
            // phone extra has at least 11 characters, as substring(7, 11) needs them.
            String hidePhone = new StringBuilder(phone.substring(0, 3)).append("****").append(
                    phone.substring(7, 11)).toString();
            editUserName.setText(hidePhone);
            // Locked so the masked text is never sent; verifyPhone and onRequestSuccess use the
            // phone field instead.
            editUserName.setEnabled(false);
        }
    }

    private void setEvent() {
        btnToNext.setOnClickListener(this);
        ivValidcode.setOnClickListener(this);
        
        editUserName.addTextChangedListener(new LoginTextWatcher());
        editValidCode.addTextChangedListener(new LoginTextWatcher());
        
        editUserName.setOnFocusChangeListener(this);
        editValidCode.setOnFocusChangeListener(this);
    }
    
    /**
     * Shared by both inputs: any edit hides the error tip, and "next" is enabled only when both
     * fields have non-blank text, so "   " in either keeps it disabled.
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            tvError.setVisibility(View.GONE);
            boolean isUserNameFilled = editUserName.getText().toString().trim().length() > 0 ? true
                    : false;
            
            boolean isValidCodeFilled = editValidCode.getText().toString().trim().length() > 0 ? true
                    : false;

            if (isUserNameFilled & isValidCodeFilled) {
                btnToNext.setEnabled(true);
            } else {
                btnToNext.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void fillData() {
        super.fillData();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Late callbacks after the activity starts finishing are ignored.
        if (isFinishing())
            return;
        // Brings back the form that onClick hid while the request ran.
        mainView.setVisibility(View.VISIBLE);
        mLoadingPb.setVisibility(View.GONE);
        if(id==GET_SMSCODE_REQUEST_ID){
            String username;
            if(TYPE_MODIFYPWD == mFlowType){
                username = phone;
            }else{
                username = editUserName.getText().toString();
            }
            // The flow type doubles as the request code, and the captcha key and typed code go
            // along for the next step.
            UserStepActivity2.runActivityForResult(this, mFlowType, username,
                    editValidCode.getText().toString(),randomStr,mFlowType);
        }
        
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (isFinishing())
            return;
        mainView.setVisibility(View.VISIBLE);
        mLoadingPb.setVisibility(View.GONE);
        if(id==GET_SMSCODE_REQUEST_ID){
            // A non-zero server code shows the server's own message; zero is treated as not
            // reaching the server.
            if(result.getServerCode()!=0){
                showError(result.getMsg());
            }else{
                showError(R.string.connect_server_failed);
            }
        }
        ivValidcode.setVisibility(View.GONE);
        // The used captcha is replaced so the next attempt has a new key and image.
        randomStr = RandomString(4);
        getValidCodeValue();
        needAutoUpdate=false;
    }

    @Override
    public void onRequestCancel(int id) {
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onResume() {
        // Umeng analytics session tracking is paired with onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    
    @Override
    protected void initBackground() {
        // Assigned before super.initBackground() so the base class sees the view when it runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the image fetches a new captcha; the typed code is cleared because it belonged
        // to the old image.
        case R.id.iv_validcode:
            editValidCode.setText("");
            tvError.setVisibility(View.GONE);
            mLoadingBar.setVisibility(View.VISIBLE);
            ivValidcode.setVisibility(View.GONE);
            randomStr = RandomString(4);
            getValidCodeValue();
            needAutoUpdate=true;
            break;
        case R.id.tonext_register_page:
            // While an error tip is showing, "next" does nothing; typing or focusing a field hides
            // the tip first.
            if (tvError.getVisibility() == View.VISIBLE)
                break;
            // The modify flow skips the format check because the field holds masked text that
            // would not pass it.
            if(TYPE_MODIFYPWD != mFlowType){
                Editable phone = editUserName.getText();
                if (!StringUtil.isMobileNO(phone)) {
                    showError(R.string.str_info_enter_right_phone);
                    break;
                }else{
                    tvError.setVisibility(View.GONE);
                }
            }
            verifyPhone();
            // The form stays hidden with the spinner shown until one of the request callbacks
            // restores it.
            mainView.setVisibility(View.GONE);
            mLoadingPb.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    
    /**
     * Runs the captcha request off the main thread; an IOException is reported to mHandler as
     * message 3.
     */
    private void getValidCodeValue() {
        new Thread() {

            @Override
            public void run() {

                try {
                    CheckCodeRequest.requestCode(UserStepActivity1.this, mHandler,
                            randomStr);
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }

        }.start();
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            tvError.setVisibility(View.GONE);
    }
    
    private void showError(int strId) {
        showError(getString(strId));
    }

    private void showError(String str) {
        tvError.setText("");
        tvError.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                R.drawable.error_tip), null, null, null);
        tvError.setVisibility(View.VISIBLE);
        tvError.append(" "+str);
    }
    
    /**
     * Sends the full phone, the typed code, the flow type and the current captcha key; the result
     * comes back to this activity under GET_SMSCODE_REQUEST_ID.
     */
    private void verifyPhone() {
        String username;
        if(TYPE_MODIFYPWD == mFlowType){
            username = phone;
        }else{
            username = editUserName.getText().toString();
        }
        VerifyPhoneRequest verifyPhoneRequest = new VerifyPhoneRequest(mContext,new VerifyPhoneResult(mContext),username,
                editValidCode.getText().toString(),mFlowType,randomStr);
        HttpTask verifyPhoneTask = new HttpTask(mContext, verifyPhoneRequest, GET_SMSCODE_REQUEST_ID);
        verifyPhoneTask.setCallback(this);
        mTaskDispatcher.dispatch(verifyPhoneTask);
    }
    
    /**
     * Created during field setup on the activity's thread, so the worker thread's messages are
     * handled there. Code 1 brings an image, 2 is a failed fetch, 3 is a network error and 4 hides
     * the tip.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
                CheckCodeRequest.CodeObj codeObj = (CheckCodeRequest.CodeObj) msg.obj;
                ivValidcode.setImageBitmap(codeObj.codeBitmap);
                // hide the error tip shortly after a fresh code image arrives
                if(needAutoUpdate)
                    mHandler.sendEmptyMessageDelayed(4,500L);
            }
            // On failure a placeholder image is shown but stays clickable, so the user can tap it
            // to retry.
            if (msg.what == 2) {
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
                showError(R.string.str_info_get_imagecode_failed);
                ivValidcode.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_code_image));
            }
            if (msg.what == 3) {
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
                showError(R.string.connect_server_failed);
                ivValidcode.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_code_image));
            }
            if(msg.what==4){
                tvError.setVisibility(View.GONE);
            }
        };
    };
    
    /**
     * Draws each character with SecureRandom from 58 symbols: letters without 'o' and 'O', plus
     * digits. Length 4 gives 58^4 = 11,316,496 possible keys.
     */
    public static String RandomString(int length) {
        String str = "abcdefghijklmnpqrstuvwxyzABCDEFGHIJKLMNPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        int len = str.length();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(len);
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a success result from the next step closes this one and passes RESULT_OK up; any
        // other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            Log.i(TAG, "关闭 UserStepActivity1");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
