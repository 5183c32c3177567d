/*
 * Runs the login screen, with two ways in: phone-number-and-password login, and WX login driven
 * through WXLoginManager. Both paths end with the same device-login request, and its success opens
 * MemberCenterActivity and finishes this screen. Requests go through mTaskDispatcher as HttpTasks,
 * and their results come back to onRequestSuccess, onRequestFail and onRequestCancel, which tell
 * them apart by the request ids. A captcha image is fetched on a worker thread and delivered
 * through mHandler. Password failures are counted, and the captcha row is revealed on the fourth
 * failure or on status code 2. On each success, the token and user info are stored in TokenUtils
 * and UserConfig before the next step reads them.
 */
package cn.evvevo.v1_5.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.bean.LoginBean;
import cn.evvevo.v1_5.bean.WXAccessToken;
import cn.evvevo.v1_5.bean.WXAppInfo;
import cn.evvevo.v1_5.bean.WXUserInfo;
import cn.evvevo.v1_5.callback.WXLoginCallback;
import cn.evvevo.v1_5.dialog.FindPasswordFragment;
import cn.evvevo.v1_5.request.CheckCodeRequest;
import cn.evvevo.v1_5.request.DeviceLoginRequest;
import cn.evvevo.v1_5.request.GetWXAppInfoRequest;
import cn.evvevo.v1_5.request.LoginRequest;
import cn.evvevo.v1_5.result.GetWXAppInfoResult;
import cn.evvevo.v1_5.result.LoginResult;
import cn.evvevo.v1_5.service.WXLoginManager;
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
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * @ClassName: LoginActivity
 * @Description: 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * Message codes handled by mHandler. Only the first three are acted on: 1 shows the captcha
     * bitmap, and 2 and 3 just swap the spinner back for the image view.
     */
    public static final int SUCCESS_MSG_ID = 1;

    public static final int FAILED_MSG_ID = 2;

    public static final int EXCEPTION_MSG_ID = 3;

    public static final int HIDE_ERROR_MSG_ID = 4;

    /**
     * Failed password logins before the captcha row is forced on. Failures one to three only show
     * a toast, and the fourth also shows the captcha and the find-password dialog.
     */
    private static final int ERROR_COUNT = 4;

    /**
     * Request ids taken from RequestIdGenFactory. The dispatcher callbacks use them to tell which
     * request finished, and cancel() and get() use them to find a task.
     */
    private static final int GET_WX_APPINFO_ID = RequestIdGenFactory.gen();

    private static final int GET_VALID_CODE_ID = RequestIdGenFactory.gen();

    private static final int LOGIN_REQUEST_ID = RequestIdGenFactory.gen();

    private static final int DEVICE_LOGIN_REQUEST_ID = RequestIdGenFactory.gen();

    /**
     * 用户名输入编辑框
     */
    private EditText editUserName;

    /**
     * 密码输入编辑框
     */
    private EditText editPassword;

    /**
     * 输入的验证码获取
     */
    private EditText editValidCode;

    /**
     * 头像显示
     */
    private ImageView ivIcon;

    /**
     * 编辑框后的图标
     */
    private ImageView ivHidePwd, ivShowPwd;

    /**
     * 显示验证码图片
     */
    private ImageView ivValidcode;

    /**
     * 登录按钮
     */
    private StyledButton btnLogin;

    /**
     * 注册按钮
     */
    private StyledButton btnRegister;

    /**
     * 加载进度条
     */
    private ProgressBar mLoadingBar;

    /**
     * Hidden while a password login is in flight. Restored on failure or cancel, and on
     * device-login success just before finish().
     */
    private RelativeLayout mainView;

    /**
     * 验证码布局
     */
    private RelativeLayout rlCodeView;

    private AlertDialog alertDialog;

    // 用户登陆信息
    LoginBean mUser;

    /**
     * Title shown and hidden together with rlCodeView by showOrHideCodeView.
     */
    private TextView mValidCodeTitle;

    // 找回密码
    private TextView tvFindPwd;

    // 验证码随机串
    private String nonceStr;

    /**
     * Reset to 0 on a successful password login and raised by one on each failed one. Compared
     * with ERROR_COUNT.
     */
    private int loginFailCount = 0;

    private CustomToast toastTip;

    // 是否需要验证码
    private boolean needValidCode = false;

    /**
     * Created lazily by checkWeixinInstall or by the app-info success branch, whichever runs
     * first, and reused after that.
     */
    private IWXAPI mWxApi = null;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. The captcha worker thread can post here and the views are still
     * touched on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // SUCCESS clears any old typed code so it cannot be sent against a new image. It
            // expects msg.obj to be a CheckCodeRequest.CodeObj.
            if (msg.what == SUCCESS_MSG_ID) {
                editValidCode.setText("");
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
                CheckCodeRequest.CodeObj obj = (CheckCodeRequest.CodeObj) msg.obj;
                ivValidcode.setImageBitmap(obj.codeBitmap);
            }
            if (msg.what == FAILED_MSG_ID) {
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
            }
            if (msg.what == EXCEPTION_MSG_ID) {
                mLoadingBar.setVisibility(View.GONE);
                ivValidcode.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Plain start with no result expected. run() below starts it for a result, which pairs with
     * the setResult calls in initUI and onActivityResult.
     */
    public static void runActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void run(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    /**
     * Makes the automatic captcha fetch after a failed login happen at most once per activity
     * instance. Later images only come from taps on ivValidcode.
     */
    boolean autoGetCode = true;

    /**
     * Registered with WXLoginManager when the WX button starts a login, so the manager reports
     * each stage back here. Failures hide mLoadingPb and show a toast, and each successful stage
     * keeps the spinner up.
     */
    private WXLoginCallback mWxLoginCallback = new WXLoginCallback() {

        @Override
        public void onGetWXAppInfo(int resultCode, WXAppInfo appinfo) {
            if (!isFinishing()) {
            }
        }

        @Override
        public void onAccessTokenResp(int resultCode, WXAccessToken token) {
            Log.d("122", "onAccessTokenResp..., type: " + resultCode);
            if (WXLoginManager.SUCCESS != resultCode) {
                mLoadingPb.setVisibility(View.GONE);
                toastTip.text(R.string.error_failed_get_wx_userinfo);
                toastTip.show();
            } else {
                // Re-shows the spinner if it was hidden, for example after the activity went
                // through onStart while the manager was mid-login.
                if (mLoadingPb.getVisibility() != View.VISIBLE) {
                    mLoadingPb.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onGetWXUserResp(int resultCode, WXUserInfo userInfo) {
            Log.d("122", "onGetWXUserResp..., type: " + resultCode);
            if (WXLoginManager.SUCCESS != resultCode) {
                mLoadingPb.setVisibility(View.GONE);
                toastTip.text(R.string.error_failed_wx_login_bee);
                toastTip.show();
            } else {
                if (mLoadingPb.getVisibility() != View.VISIBLE) {
                    mLoadingPb.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onGetBeeUserResp(int resultCode, int statusCode, LoginBean bean) {
            Log.d("122", "onGetBeeUserResp... type: " + resultCode);
            // Final WX stage. The bean is stored with login type 1 (the password path uses 0), and
            // its token is saved before requestDeviceLogin, which joins the shared path.
            if (WXLoginManager.SUCCESS == resultCode) {
                bean.setLoginType(1);
                TokenUtils.saveToken(LoginActivity.this, bean.getToken());
                UserConfig.saveUserInfo(LoginActivity.this, bean);

                requestDeviceLogin();
            } else {
                toastTip.text(R.string.error_failed_wx_login_bee);
                toastTip.show();
                mLoadingPb.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoginFailed(int resultCode, int statusCode, int progress, Object data) {
            String text;
            // Chooses the message from the stage the manager had reached. Any stage other than
            // these three falls back to the generic WX-login error.
            if (WXLoginManager.STATUS_GET_WX_ACCESS_TOKEN == progress) {
                text = getResources().getString(R.string.error_failed_connect_to_weixin);
            } else if (WXLoginManager.STATUS_GET_WX_USER_INFO == progress) {
                text = getResources().getString(R.string.error_failed_get_wx_userinfo);
            } else if (WXLoginManager.STATUS_GET_BEE_USER_INFO == progress) {
                text = getResources().getString(R.string.error_failed_associate_bee_userinfo);
            } else {
                text = getResources().getString(R.string.error_failed_wx_login_bee);
            }
            mLoadingPb.setVisibility(View.GONE);
            toastTip.text(text);
            toastTip.show();
        }

        @Override
        public void onUserAborted(int resultCode, int progress, Object data) {
            Log.i(TAG, "user aborted, progress: " + progress);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_layout);
    }

    /**
     * Wipes the stored token and user data each time the screen is built, so nothing from an
     * earlier session is carried into the new login.
     */
    @Override
    protected void initUI() {
        super.initUI();
        // 清空缓存
        TokenUtils.cleanToken(this);
        UserConfig.clearUserData(this);

        mTitleLayout.setVisibility(View.VISIBLE);
        setMainTitle(R.string.str_title_login);

        mainView = (RelativeLayout) findViewById(R.id.login_main_view);
        toastTip = new CustomToast(this);
        toastTip.setDuration(Toast.LENGTH_SHORT);
        toastTip.setGravity(Gravity.CENTER, 0, 0);

        btnLogin = (StyledButton) findViewById(R.id.user_login);
        btnRegister = (StyledButton) findViewById(R.id.user_register);

        // 加载进度条
        mLoadingBar = (ProgressBar) findViewById(R.id.loadingbar);
        editUserName = (EditText) findViewById(R.id.edt_username);
        editPassword = (EditText) findViewById(R.id.edt_password);
        editValidCode = (EditText) findViewById(R.id.edt_smscode);

        ivIcon = (ImageView) findViewById(R.id.login_header);
        ivHidePwd = (ImageView) findViewById(R.id.iv_hide);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show);
        ivValidcode = (ImageView) findViewById(R.id.iv_validcode);
        mValidCodeTitle = (TextView) findViewById(R.id.tv_validcode);
        rlCodeView = (RelativeLayout) findViewById(R.id.rl_code);
        tvFindPwd = (TextView) findViewById(R.id.tv_findpwd);

        // The captcha row starts hidden. It is only revealed by the failure rules in
        // onRequestFail.
        showOrHideCodeView(false);// 隐藏验证码布局

        setEvent();

        // Prefills the phone field if UserConfig still returns a name after the clear above.
        String username = UserConfig.getUserName(mContext);
        if (!TextUtils.isEmpty(username)) {
            editUserName.setText(username);
        }
        // Preset to RESULT_OK, so a caller started through run() gets RESULT_OK even if the user
        // leaves without logging in.
        setResult(RESULT_OK);
    }

    /**
     * Every clickable view routes to onClick, including the three views that start WX login. The
     * text watchers attached here have empty bodies.
     */
    private void setEvent() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivHidePwd.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivValidcode.setOnClickListener(this);
        tvFindPwd.setOnClickListener(this);
        findViewById(R.id.txt_weixin_login).setOnClickListener(this);
        findViewById(R.id.weixin_login).setOnClickListener(this);
        findViewById(R.id.rl_weixin_login).setOnClickListener(this);

        editUserName.addTextChangedListener(new LoginTextWatcher());
        editPassword.addTextChangedListener(new LoginTextWatcher());
        editValidCode.addTextChangedListener(new LoginTextWatcher());
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void fillData() {
        super.fillData();
    }

    /**
     * When coming back to the screen while WXLoginManager reports a WX login in progress, for
     * example on return from the WX app, the spinner is shown again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        
        WXLoginManager manager = WXLoginManager.getInstance(this);
        if (manager.beingWXLogin()) {
            mLoadingPb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels an in-flight app-info request so it cannot call back into a destroyed activity. The
     * login request is already cancelled in onStop.
     */
    @Override
    protected void onDestroy() {
        mTaskDispatcher.cancel(GET_WX_APPINFO_ID);
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
        // Results that arrive after finish() has been called are ignored.
        if (!isFinishing()) {
            // Password success: clears the failure state, saves the token and user with login type
            // 0, then starts device login. The next screen is opened only when that device login
            // succeeds.
            if (id == LOGIN_REQUEST_ID) {
                loginFailCount = 0;
                needValidCode = false;
                mUser = ((LoginResult) result).getLoginBean();
                mUser.setLoginType(0);
                // 保存token
                TokenUtils.saveToken(this, mUser.getToken());
                // 保存用户名等信息
                UserConfig.saveUserInfo(this, mUser);

                requestDeviceLogin();

                // 隐藏验证码布局
                showOrHideCodeView(false);
            } else if (GET_WX_APPINFO_ID == id) {
                // App info arrived, so the WX auth request is sent through mWxApi. The info is
                // then handed to WXLoginManager, whose later stages report to mWxLoginCallback.
                WXAppInfo appinfo = ((GetWXAppInfoResult) result).getWXAppInfo();
                if (null == mWxApi) {
                    mWxApi = WXAPIFactory.createWXAPI(this, WXShareActivity.APP_ID, true);
                    mWxApi.registerApp(WXShareActivity.APP_ID);
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login_bee";
                mWxApi.sendReq(req);

                WXLoginManager.getInstance(this).setWXAppInfo(appinfo);
            } else if (id == DEVICE_LOGIN_REQUEST_ID) {
                LoginBean bean = ((LoginResult) result).getLoginBean();
                // Login type and avatar are taken from UserConfig, where the earlier password or
                // WX step stored them. This keeps them on the re-saved bean, together with the new
                // token.
                bean.setLoginType(UserConfig.getLoginType(this));
                bean.setAvatar(UserConfig.getUserAvatar(this));
                TokenUtils.saveToken(this, bean.getToken());
                UserConfig.saveUserInfo(this, bean);

                // Opens the member center. The spinner state is reset before finish() closes this
                // screen.
                MemberCenterActivity.runActivity(this);

                mainView.setVisibility(View.VISIBLE);
                mLoadingPb.setVisibility(View.GONE);
                finish();
            }

        }
    }

    /**
     * Any failure first restores the form and hides the spinner, because requestLogin hid
     * mainView.
     */
    @Override
    public void onRequestFail(int id, BaseResult result) {
        if (!isFinishing()) {
            mainView.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);

            if (id == LOGIN_REQUEST_ID) {
                loginFailCount++;
                // For status code 2 the captcha becomes required at once and one automatic fetch
                // is made. Either way the toast shows the server message when a server code is
                // present, or a connection-failure text when the server code is 0.
                if (result.getStatusCode() == 2) {
                    needValidCode = true;
                    if (result.getServerCode() != 0) {
                        new CustomToast(mContext).text(result.getMsg()).duration(Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        new CustomToast(mContext).text(R.string.connect_server_failed)
                                .duration(Toast.LENGTH_SHORT).show();
                    }

                    if (autoGetCode) {
                        getValidCode();
                        autoGetCode = false;
                    }
                } else {
                    if (result.getServerCode() != 0) {
                        new CustomToast(mContext).text(result.getMsg()).duration(Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        new CustomToast(mContext).text(R.string.connect_server_failed)
                                .duration(Toast.LENGTH_SHORT).show();
                    }

                }
                // Example: three failures with another status leave loginFailCount at 3 and show
                // only toasts. The fourth makes it 4, reveals the captcha and the find-password
                // dialog, and fetches a code if none was auto-fetched yet. With status code 2 this
                // block runs on the first failure, and the fetch is skipped because autoGetCode
                // was already cleared above.
                if (loginFailCount >= ERROR_COUNT
                        || result.getStatusCode() == 2) {
                    showOrHideCodeView(true);
                    needValidCode = true;
                    showFindPwdDialiog();
                    if (autoGetCode) {
                        getValidCode();
                        autoGetCode = false;
                    }
                }
            } else if (GET_WX_APPINFO_ID == id) {
                toastTip.text(R.string.error_failed_connect_to_weixin);
                toastTip.show();
            } else if (id == DEVICE_LOGIN_REQUEST_ID) {
                // The device step failed after the first step saved its data, so the token and
                // user info are wiped again and no half-logged-in state is kept.
                TokenUtils.cleanToken(this);
                UserConfig.clearUserData(this);
                toastTip.text(R.string.error_failed_login_bee);
                toastTip.show();
            }
        }
    }

    /**
     * Cancels the login request whatever the id is. The form is restored only for the two requests
     * that hide it or show the spinner.
     */
    @Override
    public void onRequestCancel(int id) {
        mTaskDispatcher.cancel(LOGIN_REQUEST_ID);
        if (id == GET_WX_APPINFO_ID || id == LOGIN_REQUEST_ID) {
            mainView.setVisibility(View.VISIBLE);
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Leaving the screen cancels a pending password login. Its callbacks then never fire.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mTaskDispatcher.cancel(LOGIN_REQUEST_ID);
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

    /**
     * The background view must be found before the base class sets it up.
     */
    @Override
    protected void initBackground() {
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    /**
     * Routes every click set in setEvent. The three WX views share one case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_weixin_login:
            case R.id.txt_weixin_login:
            case R.id.weixin_login:
                // WX login starts only if the app is present and supported, no app-info task is
                // alive, and the manager is not already logging in. Otherwise a toast reports that
                // a login is under way.
                if (checkWeixinInstall()) {
                    HttpTask task = mTaskDispatcher.get(GET_WX_APPINFO_ID);
                    WXLoginManager manager = WXLoginManager.getInstance(this);
                    if ((null == task || !task.isAlive()) && !manager.beingWXLogin()) {
                        requestWXAppInfo();
                        manager.addWXCallback(mWxLoginCallback);
                    } else {
                        toastTip.text(R.string.weixin_under_login);
                        toastTip.show();
                    }
                }
                break;
            case R.id.iv_hide:
                ivHidePwd.setVisibility(View.GONE);
                ivShowPwd.setVisibility(View.VISIBLE);
                // Switching the transformation method alone would move the cursor. Setting the
                // selection to the text length keeps it at the end.
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                CharSequence charSequence1 = editPassword.getText();
                if (charSequence1 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence1;
                    Selection.setSelection(spanText, charSequence1.length());
                }
                break;
            case R.id.iv_show:
                ivShowPwd.setVisibility(View.GONE);
                ivHidePwd.setVisibility(View.VISIBLE);
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                CharSequence charSequence2 = editPassword.getText();
                if (charSequence2 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence2;
                    Selection.setSelection(spanText, charSequence2.length());
                }
                break;
            case R.id.tv_findpwd:
                UserStepActivity1.runActivityForResult(LoginActivity.this, UserStepActivity1.TYPE_FINDPWD, "", 2);
                break;
            case R.id.iv_validcode:
                getValidCode();
                break;
            case R.id.user_login:
                // Checks run in order: phone empty, password empty, code empty when needValidCode
                // is true, then the phone format. The first failure shows its toast and stops. The
                // trim is used only for the empty checks, and the untrimmed text is sent.
                if (TextUtils.isEmpty(editUserName.getText().toString().trim())) {
                    new CustomToast(mContext).text(R.string.str_hint_enter_phone)
                            .duration(Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editPassword.getText().toString().trim())) {
                    new CustomToast(mContext).text(R.string.str_info_enter_pwd)
                            .duration(Toast.LENGTH_SHORT).show();
                } else if (needValidCode
                        && TextUtils.isEmpty(editValidCode.getText().toString().trim())) {
                    new CustomToast(mContext).text(R.string.str_hint_enter_code)
                            .duration(Toast.LENGTH_SHORT).show();
                } else if (!StringUtil.isMobileNO(editUserName.getText())) {
                    new CustomToast(mContext).text(R.string.str_info_enter_right_phone)
                            .duration(Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every check passed.
                    requestLogin();
                }
                break;
            case R.id.user_register:
                UserStepActivity1.runActivityForResult(LoginActivity.this, UserStepActivity1.TYPE_REGISTER, "", 1);
                break;
            default:
                break;
        }

    }

    /**
     * Returns false and shows a toast when the WX app is missing or does not support the API. It
     * also creates and registers mWxApi on first use.
     */
    private boolean checkWeixinInstall() {
        boolean result = true;
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(LoginActivity.this, WXShareActivity.APP_ID, true);
            mWxApi.registerApp(WXShareActivity.APP_ID);
        }

        if (!mWxApi.isWXAppInstalled() || !mWxApi.isWXAppSupportAPI()) {
            toastTip.text(R.string.error_not_install_weixin);
            toastTip.show();

            result = false;
        }

        return result;
    }

    /**
     * Dispatches the app-info request with this activity as its callback and shows the spinner.
     * The callback then goes to the GET_WX_APPINFO_ID branches.
     */
    private void requestWXAppInfo() {
        GetWXAppInfoResult result = new GetWXAppInfoResult(getBaseContext());
        GetWXAppInfoRequest request = new GetWXAppInfoRequest(getBaseContext(), result);
        HttpTask task = new HttpTask(getBaseContext(), request, this, GET_WX_APPINFO_ID);
        mTaskDispatcher.dispatch(task);

        mLoadingPb.setVisibility(View.VISIBLE);
    }

    /**
     * Second step shared by both login paths. It runs only after the first step's token and user
     * data have been saved, and its result goes to the DEVICE_LOGIN_REQUEST_ID branches.
     */
    private void requestDeviceLogin() {
        DeviceLoginRequest request = new DeviceLoginRequest(mContext, new LoginResult(mContext));
        HttpTask task = new HttpTask(mContext, request, DEVICE_LOGIN_REQUEST_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    /**
     * 登录请求
     */
    private void requestLogin() {
        // Hides the form and shows the spinner. onRequestFail or onRequestCancel undoes this.
        mLoadingPb.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.GONE);
        LoginRequest request;
        // Both variants send the phone text and the MD5 of the password. nonceStr is the value
        // from the last getValidCode, or null if no image was ever fetched, and the typed code is
        // added only when the captcha is required.
        if (this.needValidCode) {
            request = new LoginRequest(mContext, new LoginResult(mContext), editUserName.getText()
                    .toString(), MD5Utils.getStringMD5(editPassword.getText().toString()),
                    editValidCode.getText().toString(), nonceStr);
        } else {
            request = new LoginRequest(mContext, new LoginResult(mContext), editUserName.getText()
                    .toString(), MD5Utils.getStringMD5(editPassword.getText().toString()),
                    nonceStr);
        }
        HttpTask task = new HttpTask(mContext, request, LOGIN_REQUEST_ID);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    /**
     * 获取验证码
     */
    private void getValidCode() {
        // Shows the spinner in place of the image. mHandler swaps them back on success, failure or
        // exception.
        mLoadingBar.setVisibility(View.VISIBLE);
        ivValidcode.setVisibility(View.GONE);
        // A new 4-character nonce is made before each fetch, so the image and the later login
        // request share the same nonceStr.
        nonceStr = RandomString(4);
        // The fetch runs off the UI thread. Any exception is turned into EXCEPTION_MSG_ID so the
        // spinner does not stay up.
        new Thread() {
            @Override
            public void run() {
                try {
                    CheckCodeRequest.requestCode(LoginActivity.this, mHandler, nonceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(EXCEPTION_MSG_ID);
                }
            }
        }.start();
    }

    /**
     * Shows or hides the captcha title and input row together.
     */
    private void showOrHideCodeView(boolean isShow) {
        if (isShow) {
            mValidCodeTitle.setVisibility(View.VISIBLE);
            rlCodeView.setVisibility(View.VISIBLE);
        } else {
            mValidCodeTitle.setVisibility(View.GONE);
            rlCodeView.setVisibility(View.GONE);
        }
    }

    /**
     * Shown each time the failure rule in onRequestFail fires.
     */
    private void showFindPwdDialiog() {
        FindPasswordFragment f = (FindPasswordFragment) FindPasswordFragment.instantiate(this,
                FindPasswordFragment.class.getName());
        f.setOnDialogClickListener(new FindPasswordFragment.OnDialogClickListener() {

            @Override
            public void onClickOK() {
                // OK opens the find-password step with the typed phone number, using request code
                // 2.
                UserStepActivity1.runActivityForResult(LoginActivity.this, UserStepActivity1.TYPE_FINDPWD, editUserName
                        .getText().toString(), 2);
            }

            @Override
            public void onClickCancel() {

            }
        });
        f.show(getSupportFragmentManager(), "FindPasswordFragment");
    }

    @SuppressWarnings("unused")
    private void showDialiog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.to_findpwd_dlg_layout, null, false);
        StyledTextView btnConfirm = (StyledTextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                UserStepActivity1.runActivityForResult(LoginActivity.this, UserStepActivity1.TYPE_FINDPWD, editUserName
                        .getText().toString(), 2);

            }
        });

        StyledTextView btnCancel = (StyledTextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        builder.setView(view);

        alertDialog = builder.show();
    }

    /**
     * 获取设定位的随机数
     */
    public static String RandomString(int length) {
        // Picks from a 60-character alphabet (25 lowercase, 25 uppercase, 10 digits), so
        // nextInt(len) returns 0 to 59. A length of 4 gives four independent draws, and a length
        // of 0 or less gives an empty string.
        String str = "abcdefghijklmnpqrstuvwxyzABCDEFGHIJKLMNPQRSTUVWXYZ0123456789";
        Random random = new Random();
        int len = str.length();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(len);
            buf.append(str.charAt(num));
        }
        return buf.toString();
    }

    /**
     * Register (request code 1) and find-password (request code 2) both come back here. If either
     * returns RESULT_OK, this screen also finishes with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Attached to all three input fields. Each of its methods has an empty body.
     */
    class LoginTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
        }
    }

}
