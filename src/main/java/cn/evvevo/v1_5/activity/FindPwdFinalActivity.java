/*
 * Final step of password recovery: it collects a new password twice, checks it locally, and sends
 * its MD5 hash with the phone and tid the caller passed in. A caller starts it through
 * runActivityForResult. initUI reads those extras and wires the listeners, and a click on the
 * submit button runs the checks before requestFindPwd dispatches an HttpTask whose replies land in
 * onRequestSuccess or onRequestFail. The tvError line is shared state: showError makes it visible,
 * an edit or a focus gain hides it, and while it is visible the submit click does nothing. On
 * success the activity reports RESULT_OK, opens LoginActivity and finishes.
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
import cn.evvevo.v1_5.request.FindPwdRequest;
import cn.evvevo.v1_5.result.DefaultResult;
import cn.evvevo.v1_5.util.StringUtil;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.umeng.analytics.MobclickAgent;

public class FindPwdFinalActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    @SuppressWarnings("unused")
    private static final String TAG = "LoginActivity";

    /**
     * Id taken from the factory once, when the class loads. It is attached to the HttpTask and
     * compared in both callbacks, so only this request's replies are handled.
     */
    private static final int FIND_PWD_REQUEST_ID = RequestIdGenFactory.gen();;

    private StyledButton btnFindPwd;
    private RelativeLayout mainView, mStepLayout, rlCodeView;
    private EditText editPassword, editRePassword;
    private ImageView ivIcon;
    TextView tvAgree;
    private TextView tvError, mValidCodeTitle;
    private String phone, tid;

    /**
     * 启动Activity
     * 
     * @param activity
     *            启动当前Activity的Activity
     */
    public static void runActivityForResult(Activity activity, String phone,String tid, int requestCode) {
        // Phone and tid travel as extras under the keys "phone" and "tid", which initUI reads
        // back. The caller gets RESULT_OK for requestCode once recovery succeeds.
        Intent intent = new Intent(activity, FindPwdFinalActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("phone", phone);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpwd3_activity_layout);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        // 设置标题
        setMainTitle(R.string.str_title_findpwd);
        mainView = (RelativeLayout) findViewById(R.id.findpwd_step3_main_content);
        mStepLayout = (RelativeLayout) findViewById(R.id.rl_step);
        tvError = (TextView) findViewById(R.id.tv_error);
        ivIcon = (ImageView) findViewById(R.id.login_header);
        mValidCodeTitle = (TextView) findViewById(R.id.tv_validcode);
        rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
        btnFindPwd = (StyledButton) findViewById(R.id.btn_find_pwd);
        editPassword = (EditText) findViewById(R.id.edt_password);
        editRePassword = (EditText) findViewById(R.id.edt_repassword);
        // Phone and tid stay null if the activity was started without these extras; they are only
        // passed on to FindPwdRequest.
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        tid = intent.getStringExtra("tid");
        setEvent();

    }

    // 设置事件
    private void setEvent() {
        btnFindPwd.setOnClickListener(this);
        // Each field gets its own watcher, but every watcher checks both fields, so the button
        // state always reflects the pair.
        editPassword.addTextChangedListener(new LoginTextWatcher());
        editRePassword.addTextChangedListener(new LoginTextWatcher());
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
        // The isFinishing guard skips UI work when the reply arrives after the activity has
        // started closing.
        if (!isFinishing()) {
            mLoadingPb.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            if (id == FIND_PWD_REQUEST_ID) {
                tvError.setVisibility(View.GONE);
                new CustomToast(mContext).text("找回密码成功，请前往重新登录!").duration(Toast.LENGTH_SHORT).show();
                // RESULT_OK is set before finish so that the activity which launched this one
                // through runActivityForResult receives it.
                setResult(Activity.RESULT_OK);
                Intent i = new Intent(this, LoginActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (!isFinishing()) {
            mLoadingPb.setVisibility(View.GONE);
            mainView.setVisibility(View.VISIBLE);
            if (id == FIND_PWD_REQUEST_ID) {
                // A nonzero server code means the server sent its own message, which is shown as
                // is. Zero falls back to the generic connection-failure text.
                if (result.getServerCode() != 0) {
                    // 请求使用服务器返回值
                    showError(result.getMsg());
                } else {
                    showError(R.string.connect_server_failed);
                }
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
    protected void initBackground() {
        this.mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onClick(View v) {
        // 根据View的ID来分别处理点击事件
        switch (v.getId()) {
        case R.id.btn_find_pwd:
            // While an error is showing, the click is ignored. The user must edit a field or focus
            // one, which hides tvError, before submitting again.
            if (tvError.getVisibility() != View.VISIBLE) {
                // Checks run in order and stop at the first failure: empty first field, empty
                // second field, trimmed length outside 8 to 20 in either field, differing text,
                // then StringUtil.isUnLegalPwd.
                if (TextUtils.isEmpty(editPassword.getText().toString().trim())) {
                    showError(R.string.str_info_enter_pwd);
                } else if (TextUtils.isEmpty(editRePassword.getText().toString().trim())) {
                    showError(R.string.str_info_reenter_pwd);
                } else if (editPassword.getText().toString().trim().length() < 8
                        || editRePassword.getText().toString().trim().length() < 8
                        || editPassword.getText().toString().trim().length() > 20
                        || editRePassword.getText().toString().trim().length() > 20) {
                    showError(R.string.str_info_pwd_format_error);
                }else if(!editPassword.getText().toString().equals(editRePassword.getText().toString())){
                    showError(R.string.str_info_pwd_notsame);
                } else if (StringUtil.isUnLegalPwd(editPassword.getText())) {
                    showError(R.string.str_info_pwd_format_error);
                } else {
                    // 提交找回密码请求
                    requestFindPwd();
                }
            }
            break;
        }
    }

    private void requestFindPwd() {
        // The form stays hidden behind the progress bar until one of the callbacks restores it.
        mLoadingPb.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        // Only the MD5 of the untrimmed password is sent, together with the phone and tid from the
        // intent.
        FindPwdRequest request = new FindPwdRequest(mContext, new DefaultResult(mContext), phone, MD5Utils.getStringMD5(editPassword.getText().toString()), tid);
        HttpTask task = new HttpTask(mContext, request, FIND_PWD_REQUEST_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);

    }

    // 将错误信息显示在提示区域
    private void showError(int resId) {
        showError(getString(resId));
    }

    // 将错误信息显示在提示区域
    private void showError(String error) {
        // The text is cleared first and the message is then appended after a space. A new error
        // therefore replaces the old one, and the space keeps the text clear of the error_tip icon
        // set on the left.
        tvError.setText("");
        tvError.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.error_tip), null, null,
                null);
        tvError.setVisibility(View.VISIBLE);
        tvError.append(" " + error);
    }

    class LoginTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // Any edit hides the error, which lets the guarded submit click in onClick run again.
            tvError.setVisibility(View.GONE);
            boolean sign1 = editPassword.getText().toString().trim().length() > 0 ? true : false;
            boolean sign2 = editRePassword.getText().toString().trim().length() > 0 ? true : false;
            // The button is enabled only when both fields hold non-blank text; for example, "abc"
            // and "" leave it disabled.
            btnFindPwd.setEnabled(sign1 && sign2 ? true : false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears the error; losing focus changes nothing.
        if (hasFocus) {
            tvError.setVisibility(View.GONE);
        }
    }

}
