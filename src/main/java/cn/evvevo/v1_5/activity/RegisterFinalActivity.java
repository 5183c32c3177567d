/*
 * Final step of phone registration: the user enters a password twice, it is checked locally, and a
 * register-and-login request sends the phone, tid and the MD5 of the password. On success that
 * request immediately chains a device login. Both requests report to onRequestSuccess and
 * onRequestFail, which tell them apart by their generated request ids. If the second request
 * succeeds, the merged user is stored, RESULT_OK goes to the caller and MemberCenterActivity
 * opens. If it fails, the stored token and user data are wiped and the user is sent to
 * LoginActivity.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.LoginBean;
import cn.evvevo.v1_5.request.DeviceLoginRequest;
import cn.evvevo.v1_5.request.RegisterAndLoginRequest;
import cn.evvevo.v1_5.result.LoginResult;
import cn.evvevo.v1_5.result.RegisterAndLoginResult;
import cn.evvevo.v1_5.util.StringUtil;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledButton;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.MD5Utils;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterFinalActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "RegisterFinalActivity";
	/**
	 * Ids come from a shared generator and are assigned once per class load, so the callbacks can
	 * tell the two chained requests apart.
	 */
	private static final int REGISTER_AND_LOGIN_REQUEST_ID = RequestIdGenFactory.gen();
	private static final int DEVICE_LOGIN_REQUEST_ID = RequestIdGenFactory.gen();

	private EditText editPassword;
	private EditText editRePassword;
	private TextView tvError;
	private StyledButton btnRegisterAndLogin;
	private LoginBean mUser;
	private ImageView ivIcon;
	private TextView mValidCodeTitle;
	private TextView tvAgree;
	private String phone;
	private String tid;
	private Dialog registerAgreeDialog;
	private StyledTextView btnOk;
	private RelativeLayout rlCodeView;
	private RelativeLayout mainView;

	/**
	 * Callers must pass the phone and tid gathered in earlier steps; initUI reads them back under
	 * the same extra keys.
	 */
	public static void runActivityForResult(Activity activity, String phone, String tid, int requestCode) {
		Intent intent = new Intent(activity, RegisterFinalActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("phone", phone);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register3_activity_layout);
	}

	@Override
	protected void initUI() {
		super.initUI();
		mTitleLayout.setVisibility(View.VISIBLE);
		setMainTitle(R.string.str_title_register);
		mainView = (RelativeLayout) findViewById(R.id.register_step3_main_content);
		tvError = (TextView) findViewById(R.id.tv_error);
		ivIcon = (ImageView) findViewById(R.id.login_header);
		tvAgree = (TextView) findViewById(R.id.tv_agree);
		mValidCodeTitle = (TextView) findViewById(R.id.tv_validcode);
		rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
		btnRegisterAndLogin = (StyledButton) findViewById(R.id.register_and_login);
		editPassword = (EditText) findViewById(R.id.edt_password);
		editRePassword = (EditText) findViewById(R.id.edt_repassword);

		Intent i = getIntent();
		phone = i.getStringExtra("phone");
		tid = i.getStringExtra("tid");
		// Html markup that renders grey text with the agreement title underlined in blue. Clicking
		// this view opens the agreement dialog.
		String xieyi = "<font color=\"#A0A09F\">我已阅读《</font><u><font color=\"#0D9AFF\">注册协议</font></u><font color=\"#A0A09F\">》</font><u>";
		tvAgree.setText(Html.fromHtml(xieyi));
		setEvent();
	}

	private void setEvent() {
		tvAgree.setOnClickListener(this);
		btnRegisterAndLogin.setOnClickListener(this);
		editPassword.addTextChangedListener(new LoginTextWatcher());
		editRePassword.addTextChangedListener(new LoginTextWatcher());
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
		// The isFinishing check keeps a late reply from touching views after the user has left
		// while a request was in flight.
		if (!isFinishing()) {
			if (id == REGISTER_AND_LOGIN_REQUEST_ID) {
				mLoadingPb.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
				RegisterAndLoginResult r = (RegisterAndLoginResult) result;
				// Token and user are stored before the device login is dispatched. That request's
				// success handler reads the login type and avatar back from UserConfig, so this
				// order matters.
				mUser = r.getRegisterUser();
				TokenUtils.saveToken(this, mUser.getToken());
				UserConfig.saveUserInfo(this, mUser);
				new CustomToast(mContext).text(R.string.auto_logining).duration(Toast.LENGTH_SHORT).show();
				requestDeviceLogin();
			} else if (id == DEVICE_LOGIN_REQUEST_ID) {
				LoginResult r = (LoginResult) result;
				LoginBean loginBean = r.getLoginBean();
				// Login type and avatar are copied from what the register step saved, and then
				// this bean replaces the stored user.
				loginBean.setLoginType(UserConfig.getLoginType(this));
				loginBean.setAvatar(UserConfig.getUserAvatar(this));
				TokenUtils.saveToken(this, loginBean.getToken());
				UserConfig.saveUserInfo(this, loginBean);
				// setResult must come before finish so that whoever started runActivityForResult
				// receives RESULT_OK.
				setResult(Activity.RESULT_OK);
				MemberCenterActivity.runActivity(this);
				mainView.setVisibility(View.VISIBLE);
				mLoadingPb.setVisibility(View.GONE);
				finish();
			}
		}
	}

	@Override
	public void onRequestFail(int id, BaseResult result) {
		if (!isFinishing()) {
			if (id == REGISTER_AND_LOGIN_REQUEST_ID) {
				mLoadingPb.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
				// A non-zero server code means the server answered with its own message. Zero is
				// treated as no usable server response and shows the generic connection error.
				if (result.getServerCode() != 0) {
					showError(result.getMsg());
				} else {
					showError(R.string.connect_server_failed);
				}
			} else if (id == DEVICE_LOGIN_REQUEST_ID) {
				// Removes the token and user saved after registration, then redirects to manual
				// login.
				TokenUtils.cleanToken(this);
				UserConfig.clearUserData(this);
				new CustomToast(mContext).text(R.string.auto_register_failed).duration(Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				finish();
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
		mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
		super.initBackground();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.register_and_login:
				// While an error is showing the button does nothing. The error is hidden only when
				// either field's text changes, so the user must edit a field before retrying.
				if (tvError.getVisibility() != View.VISIBLE) {
					// Length is checked on trimmed text and must be 8 to 20 in both fields:
					// "abc1234" (7) is rejected and "abc12345" (8) passes. The equality check uses
					// the raw text, so "password1 " and "password1" pass the length check but fail
					// as not the same.
					if (editPassword.getText().toString().trim().length() < 8 || editRePassword.getText().toString().trim().length() < 8
							|| editPassword.getText().toString().trim().length() > 20 || editRePassword.getText().toString().trim().length() > 20) {
						showError(R.string.str_info_pwd_format_error);
					} else if (!editPassword.getText().toString().equals(editRePassword.getText().toString())) {
						showError(R.string.str_info_pwd_notsame);
					} else if(StringUtil.isUnLegalPwd(editPassword.getText())) {
						showError(R.string.str_info_pwd_format_error);
					}else {
						registerAndlogin();
					}
				}
				break;
			case R.id.tv_agree:
				initRegisterAgreeDialog();
				registerAgreeDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the form and shows the progress bar until a callback restores them. The untrimmed
	 * first password is hashed with MD5 before it is sent.
	 */
	private void registerAndlogin() {
		mLoadingPb.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE);
		RegisterAndLoginRequest request = new RegisterAndLoginRequest(
				mContext, new RegisterAndLoginResult(mContext), phone,
				MD5Utils.getStringMD5(editPassword.getText().toString()), tid);
		HttpTask task = new HttpTask(mContext, request, REGISTER_AND_LOGIN_REQUEST_ID);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
	}

	/**
	 * Sends no credentials of its own. It keeps the form hidden, so the progress bar stays up
	 * between the two chained requests.
	 */
	private void requestDeviceLogin() {
		mLoadingPb.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE);
		DeviceLoginRequest request = new DeviceLoginRequest(mContext, new LoginResult(mContext));
		HttpTask task = new HttpTask(mContext, request, DEVICE_LOGIN_REQUEST_ID);
		task.setCallback(this);
		mTaskDispatcher.dispatch(task);
	}

	private void showError(int resId) {
		showError(getString(resId));
	}

	/**
	 * Clearing and then appending puts a leading space between the error icon and the message; for
	 * example, showError("x") leaves the text " x".
	 */
	private void showError(String error) {
		tvError.setText("");
		tvError.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.error_tip), null, null, null);
		tvError.setVisibility(View.VISIBLE);
		tvError.append(" " + error);
	}

	/**
	 * A new dialog is built on each agreement click. Its window gets a transparent background and
	 * is stretched to the full display width and height in pixels.
	 */
	private void initRegisterAgreeDialog() {
		registerAgreeDialog = new Dialog(this, R.style.install_detail);
		registerAgreeDialog.setContentView(R.layout.beeuser_registeragree_dialog);
		btnOk = (StyledTextView) registerAgreeDialog.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerAgreeDialog.dismiss();

			}
		});
		registerAgreeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams params = registerAgreeDialog.getWindow().getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		params.width = dm.widthPixels;
		params.height = dm.heightPixels;
		registerAgreeDialog.getWindow().setAttributes(params);
	}

	class LoginTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit hides the current error, which reopens the click path in onClick. The
			// button stays disabled until both fields hold at least one non-space character.
			tvError.setVisibility(View.GONE);
			boolean pwdLength = editPassword.getText().toString().trim().length() > 0;
			boolean pwdRepLength = editRePassword.getText().toString().trim().length() > 0;
			btnRegisterAndLogin.setEnabled(pwdLength && pwdRepLength);

		}
	}

}
