/*
 * Final step of a password change: the user enters the old password and the new one twice, and the
 * screen sends them with the phone and tid given by the caller. runActivityForResult puts phone
 * and tid into the intent, and initUI reads them back and wires the listeners. A click runs local
 * validation and, if that passes, dispatches an HTTP task. Its result comes back through
 * onRequestSuccess or onRequestFail, matched by request id. Success clears the stored token and
 * user data, returns RESULT_OK, opens the login screen and finishes; failure shows a message in
 * the error line.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.request.ModifyPwdRequest;
import cn.evvevo.v1_5.result.DefaultResult;
import cn.evvevo.v1_5.util.StringUtil;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPwdFinalActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Generated once per process and compared in the callbacks, so results of other requests that
     * use this activity as callback are ignored.
     */
    private static final int MODIFY_PWD_REQUEST_ID = RequestIdGenFactory.gen();
    private static final String TAG = "ModifyPwdFinalActivity";
    private RelativeLayout mainView;
    private RelativeLayout mStepLayout;
    // header
    private TextView mValidCodeTitle;
    private ImageView ivIcon;
    private RelativeLayout rlCodeView;
    // body
    private StyledButton btnModifyPwd;
    private EditText editOldPassword;
    private EditText editPassword;
    private EditText editRePassword;
    TextView tvAgree;
    private TextView tvError;
    private String phone;
    private String tid;

    /**
     * The extras "phone" and "tid" must match the keys read in initUI; the caller receives
     * RESULT_OK in onActivityResult when the change succeeds.
     */
    public static void runActivityForResult(Activity activity, String phone, String tid, int requsetCode) {
        Intent intent = new Intent(activity, ModifyPwdFinalActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("phone", phone);

        activity.startActivityForResult(intent, requsetCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifypwd3_activity_layout);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        setMainTitle(R.string.str_title_modifypwd);
        mainView = (RelativeLayout) findViewById(R.id.modifypwd_step3_main_content);
        mStepLayout = (RelativeLayout) findViewById(R.id.rl_step);
        tvError = (TextView) findViewById(R.id.tv_error);
        ivIcon = (ImageView) findViewById(R.id.login_header);
        mValidCodeTitle = (TextView) findViewById(R.id.tv_validcode);
        rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
        btnModifyPwd = (StyledButton) findViewById(R.id.btn_modify_pwd);
        editOldPassword = (EditText) findViewById(R.id.edt_oldpassword);
        editPassword = (EditText) findViewById(R.id.edt_password);
        editRePassword = (EditText) findViewById(R.id.edt_repassword);
        Intent intent = getIntent();
        this.phone = intent.getStringExtra("phone");
        this.tid = intent.getStringExtra("tid");
        setEvent();
    }

    private void setEvent() {
        btnModifyPwd.setOnClickListener(this);
        editOldPassword.addTextChangedListener(new LoginTextWatcher());
        editPassword.addTextChangedListener(new LoginTextWatcher());
        editRePassword.addTextChangedListener(new LoginTextWatcher());
        editOldPassword.setOnFocusChangeListener(this);
        editPassword.setOnFocusChangeListener(this);
        editRePassword.setOnFocusChangeListener(this);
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
        // Returns early while finishing, so no views are touched once the activity is closing.
        if (isFinishing()) {
            return;
        }
        mLoadingPb.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        if (id == MODIFY_PWD_REQUEST_ID) {
            // The token and user data are cleared before the login screen opens, so the user must
            // sign in again with the new password.
            TokenUtils.cleanToken(mContext);
            UserConfig.clearUserData(mContext);
            setResult(Activity.RESULT_OK);
            tvError.setVisibility(View.GONE);
            new CustomToast(mContext).text(R.string.find_pwd_success).duration(Toast.LENGTH_SHORT).show();
            LoginActivity.runActivity(this);
            finish();
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (isFinishing()) {
            return;
        }
        mLoadingPb.setVisibility(View.GONE);
        mainView.setVisibility(View.VISIBLE);
        if (id == MODIFY_PWD_REQUEST_ID) {
            // A nonzero server code means the server answered with its own message; zero is
            // treated as no usable reply and shows the generic connection-failure text.
            if (result.getServerCode() != 0) {
                showError(result.getMsg());
            } else {
                showError(R.string.connect_server_failed);
            }
        }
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
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void initBackground(){
        mBackgroundDrawee = (SimpleDraweeView)findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_pwd:
                // While the error line is visible, the click does nothing; typing in a field
                // (through LoginTextWatcher) or focusing one hides it and makes validation run
                // again. The checks run in order and stop at the first failure with break.
                if (tvError.getVisibility() != View.VISIBLE) {
                    if (TextUtils.isEmpty(editOldPassword.getText().toString())) {
                        showError(R.string.str_info_enter_old_pwd);

                        break;
                    }
                    if (TextUtils.isEmpty(editPassword.getText().toString())) {
                        showError(R.string.str_info_enter_new_pwd);

                        break;
                    }
                    if (TextUtils.isEmpty(editRePassword.getText().toString())) {
                        showError(R.string.str_info_re_enter_new_pwd);

                        break;
                    }
                    // Both new entries must be 8 to 20 characters long. A 7-character entry fails
                    // here even when both entries match, while "abcd1234" (8 characters) goes on
                    // to the match and character checks.
                    if (editPassword.getText().length() < 8 || editRePassword.getText().length() < 8
                            || editPassword.getText().length() > 20 || editRePassword.getText().length() > 20) {
                        showError(R.string.str_info_pwd_format_error);

                        break;
                    }
                    if (!editPassword.getText().toString().equals(editRePassword.getText().toString())) {
                        showError(R.string.str_info_pwd_notsame);

                        break;
                    }
                    // The character rules are in StringUtil; a failure uses the same error text as
                    // the length check above.
                    if (StringUtil.isUnLegalPwd(editPassword.getText())) {
                        showError(R.string.str_info_pwd_format_error);

                        break;
                    }
                    requestModifyPwd();
                }
                break;
        }
    }

    /**
     * Hides the form and shows the loading indicator until a callback restores them. Both
     * passwords go into the request as MD5 digests from MD5Utils, in the order phone, new hash,
     * old hash, tid.
     */
    private void requestModifyPwd() {
        mLoadingPb.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        ModifyPwdRequest request = new ModifyPwdRequest(mContext, new DefaultResult(mContext), phone, MD5Utils
                .getStringMD5(editPassword.getText().toString()), MD5Utils.getStringMD5(editOldPassword.getText().toString()), tid);
        HttpTask mModifyPwdTask = new HttpTask(mContext, request, MODIFY_PWD_REQUEST_ID);
        mModifyPwdTask.setCallback(this);
        mTaskDispatcher.dispatch(mModifyPwdTask);
    }

    /**
     * 显示错误文本
     * @param strid 错误信息id
     */
    private void showError(int strid) {
        showError(getString(strid));
    }

    /**
     * Clears any earlier text, puts the error icon on the left and appends the message after a
     * space so it sits apart from the icon.
     */
    private void showError(String error) {
        tvError.setText("");
        tvError.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.error_tip), null, null,
                null);
        tvError.setVisibility(View.VISIBLE);
        tvError.append(" " + error);
    }

    /**
     * Only gaining focus hides the error; losing focus leaves it shown.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * 登录编辑框校验
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        /**
         * Runs for each of the three fields. The button is enabled only when every field holds at
         * least one non-whitespace character, so "   " in any field keeps it disabled.
         */
        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // 输入变化时隐藏错误信息栏
            tvError.setVisibility(View.GONE);
            boolean sign1 = editOldPassword.getText().toString().trim().length() > 0;
            boolean sign2 = editPassword.getText().toString().trim().length() > 0;
            boolean sign3 = editRePassword.getText().toString().trim().length() > 0;
            btnModifyPwd.setEnabled(sign1 && sign2 && sign3);
        }
    }
}
