/*
 * Shows the signed-in user's member screen: name, UID, current and total points, and level, plus
 * rows for the library, point rules, point records, password change and logout. When the screen is
 * set up with a token, it first checks the user state. On success it schedules the history and
 * favorite uploads and then loads points, sometimes after a dialog that offers to merge points. A
 * missing or expired token clears local user data and opens LoginActivity. Each request stores a
 * fresh id in a field, and the success and fail callbacks branch by matching the callback id
 * against those fields.
 */
package cn.evvevo.v1_5.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.App;
import cn.evvevo.v1_5.bean.AccountInfo;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.request.AccountRequest;
import cn.evvevo.v1_5.request.MergeScoreRequest;
import cn.evvevo.v1_5.request.QueryUserStateRequest;
import cn.evvevo.v1_5.request.UserLogoutRequest;
import cn.evvevo.v1_5.result.AccountResult;
import cn.evvevo.v1_5.result.DefaultResult;
import cn.evvevo.v1_5.service.TaskService;
import cn.evvevo.v1_5.service.UserUploadPointService;
import cn.evvevo.v1_5.task.UploadFavoriteTask;
import cn.evvevo.v1_5.task.UploadHistoryTask;
import cn.evvevo.v1_5.util.Constants;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.CustomToast;
import cn.evvevo.v1_5.widget.StyledTextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;
import com.velbeno.clientcommon.HttpTask;
import com.velbeno.clientcommon.RequestIdGenFactory;
import com.velbeno.clientcommon.TokenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberCenterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Also used as the page name passed to MobclickAgent.onPageStart.
     */
    private static final String TAG = "MemberCenterActivity";

    private TextView tvUserName;

    private TextView tvUID;

    private TextView tvCurrentScore;

    private TextView tvTotalScore;

    private TextView tvUserLevel;

    private SimpleDraweeView imgHeader;

    private RelativeLayout rlUserLib;

    private RelativeLayout rlUserRule;

    private RelativeLayout rlUserScore;

    private RelativeLayout rlModifyPwd;

    private RelativeLayout rlLogout;

    private TextView tvModifyPwd;

    /**
     * Each of these four ids holds the id of the latest request of its kind. A response whose id
     * matches none of them falls through every branch of the callbacks and is ignored.
     */
    private int query_user_state_id;

    private int query_point_id;

    private int merge_point_id;

    private int user_loginout_id;

    /**
     * Filled by the points query response and stays null until that response carries account info.
     */
    private AccountInfo accountInfo;

    private RelativeLayout mainLayout;

    /**
     * Kept so the dialog's own button handlers can dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * Set by onClick before opening screens that may change points or the password; onResume reads
     * it and then clears it.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_center_activity_layout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
        // Points are queried again only on the first resume after such a navigation, because the
        // flag is reset straight after the request is sent.
        if(needRefresh){
            showLoading();
            queryUerPoint();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the upload-point service together with the screen; initUI stops it again when no
     * token is present.
     */
    public static void runActivity(Context context) {
        Intent intent = new Intent(context, MemberCenterActivity.class);
        context.startActivity(intent);
    	UserUploadPointService.start(context);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTitleLayout.setVisibility(View.VISIBLE);
        this.setMainTitle(R.string.str_title_user_center);
        mainLayout = (RelativeLayout) findViewById(R.id.member_center_main_content);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvUID = (TextView) findViewById(R.id.tv_uid);
        tvCurrentScore = (TextView) findViewById(R.id.tv_current_score);
        tvTotalScore = (TextView) findViewById(R.id.tv_total_score);
        tvUserLevel = (TextView) findViewById(R.id.tv_user_level);
        imgHeader = (SimpleDraweeView) findViewById(R.id.login_header);

        rlUserLib = (RelativeLayout) findViewById(R.id.rl_mem_lib);
        rlUserRule = (RelativeLayout) findViewById(R.id.rl_mem_rule);
        rlUserScore = (RelativeLayout) findViewById(R.id.rl_mem_score);
        rlModifyPwd = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
        rlLogout = (RelativeLayout) findViewById(R.id.rl_logout);
        tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);

        rlUserLib.setOnClickListener(this);
        rlUserRule.setOnClickListener(this);
        rlUserScore.setOnClickListener(this);
        rlModifyPwd.setOnClickListener(this);
        rlLogout.setOnClickListener(this);

        // Without a token the screen is never filled: the service is stopped, user data is cleared
        // and the login screen replaces this one.
        if (TokenUtils.hasToken(this)) {
            String username = UserConfig.getUserName(this);
            Log.d(TAG, "username:" + username);

            try {
                // A failure to write the log is only printed and does not stop the screen from
                // being filled.
                writeLog(username);
            } catch (IOException e) {
                e.printStackTrace();
            }

            tvUserName.setText(String.format(getString(R.string.str_title_username), username));
            tvUID.setText(String.format(getString(R.string.str_title_uid), UserConfig.getUid(this)));
            // These "?" placeholders stay until a points response with non-null account info
            // replaces them.
            tvCurrentScore.setText(String.format(getString(R.string.str_title_current_score), "?"));
            tvTotalScore.setText(String.format(getString(R.string.str_title_total_score), "?"));
            tvUserLevel.setText("?");
            int loginType = UserConfig.getLoginType(this);
            // Only login type 0 may change the password; every other type greys out that row. Only
            // type 1 loads an avatar from the stored config, and any other nonzero type leaves the
            // header image as the layout sets it.
            if(loginType != 0){
                rlModifyPwd.setEnabled(false);
                rlModifyPwd.setClickable(false);
                tvModifyPwd.setTextColor(Color.GRAY);
                if(loginType == 1) {
                    String avatar = UserConfig.getUserAvatar(this);
                    // An invalid avatar string falls back to the default profile placeholder.
                    if (!CommonUtils.isStringInvalid(avatar)) {
                        setHeaderImage(avatar);
                    } else {
                        imgHeader.getHierarchy().setPlaceholderImage(R.drawable.profile_head);
                    }
                }
            }else{
                tvModifyPwd.setTextColor(Color.WHITE);
                rlModifyPwd.setEnabled(true);
                rlModifyPwd.setClickable(true);
                imgHeader.getHierarchy().setPlaceholderImage(R.drawable.profile_head);
            }
            // The user-state response decides what happens next: points loading, the merge dialog,
            // or returning to login.
            queryUserStateRequest();
            showLoading();
        } else {
            UserUploadPointService.stop(this);
            clearDataAndFinish();
        }
    }

    private void setHeaderImage(String url){
        imgHeader.setImageURI(UriUtil.parseUriOrNull(url));
    }

    /**
     * Counterpart of showLoading: the progress bar is hidden and the content and every row are
     * shown again.
     */
    void hideLoading() {
        mLoadingPb.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        rlUserLib.setVisibility(View.VISIBLE);
        rlUserRule.setVisibility(View.VISIBLE);
        rlUserScore.setVisibility(View.VISIBLE);
        rlModifyPwd.setVisibility(View.VISIBLE);
        rlLogout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the content and all rows while any request is pending, so the rows can't be clicked
     * before a response arrives.
     */
    void showLoading() {
        mLoadingPb.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        rlUserLib.setVisibility(View.GONE);
        rlUserRule.setVisibility(View.GONE);
        rlUserScore.setVisibility(View.GONE);
        rlModifyPwd.setVisibility(View.GONE);
        rlLogout.setVisibility(View.GONE);

    }

    @Override
    public void onRequestSuccess(int id, BaseResult result) {
    	Log.e(TAG, "onRequestSuccess");
        // Responses that arrive after finish() are dropped, for example a late points reply after
        // logout has already left the screen.
        if (!this.isFinishing()) {
            if(id == query_user_state_id){
            	// A status code of 0 counts as a valid session; any other code is handled as an
            	// expired token.
            	if(result.getStatusCode() == 0) {
                    //向指定服务器上传观看历史或收藏记录延时
            		new Handler(){
                		public void handleMessage(android.os.Message msg) {
                			UploadHistoryTask uploadHistoryTask = new UploadHistoryTask();
                    		UploadFavoriteTask uploadFavoriteTask = new UploadFavoriteTask();
                    		TaskService.run(mContext, uploadHistoryTask, Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                    		TaskService.run(mContext, uploadFavoriteTask, Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                		};
                	}.sendEmptyMessageDelayed(0, 5000);

            		String PointState = UserConfig.getPointState(this);
                	if(PointState != null &&PointState.equals("2")){
                		// 状态为2，查询积分，与客户端保存的appRandomId对比
                		// 如果不相等，弹框提示
                		if(UserConfig.getAppRandomId(mContext) != App.getInstance().getAppRandomId()){
                			UserConfig.saveAppRandomId(mContext, App.getInstance().getAppRandomId());
                			showPointDialog();
                		} else {
                			queryUerPoint();
                			showLoading();
						}
                	}else{
                		queryUerPoint();
                		showLoading();
                	}
                } else {
                	// A duration of 0 equals Toast.LENGTH_SHORT.
                	new CustomToast(mContext).text(R.string.user_dlg_token_expire_content_string).duration(0).show();
                	UserUploadPointService.stop(this);
                	clearDataAndFinish();
                }
            } else if (id == merge_point_id){
            	// Saving state "1" keeps later user-state checks out of the merge branch. The
            	// points are then read again so the merged totals are shown.
            	hideLoading();
            	new CustomToast(mContext).text(R.string.merge_score_success).duration(Toast.LENGTH_SHORT).show();
            	UserConfig.savePointState(this, "1");//1：合并成功
            	queryUerPoint();
            	showLoading();
            } else if (id == user_loginout_id) {
                // The token and user config are cleared at once. The favorite and history tables
                // are wiped through TaskService while this screen hands over to the login screen.
                hideLoading();
                new CustomToast(mContext).text(R.string.logout_success).duration(Toast.LENGTH_SHORT).show();
                UserUploadPointService.stop(this);
                TokenUtils.cleanToken(this);
                UserConfig.clearUserData(this);
                TaskService.run(mContext, new Runnable() {

					@Override
					public void run() {
						VideoHistoryDBHelper.getInstance(mContext).deleteAllFavorite();
						VideoHistoryDBHelper.getInstance(mContext).deleteAllHistory();
						VideoHistoryDBHelper.getInstance(mContext).deleteAllFavorite();
            			VideoHistoryDBHelper.getInstance(mContext).deleteAllHistory();
					}
				},Constants.UPLOAD_HISTORY_OR_FAVORITE_TASK_ID);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            else if (id == query_point_id) {
                hideLoading();
                // The cast relies on queryUerPoint having built the request with an AccountResult.
                AccountResult mResult = (AccountResult) result;
                accountInfo = mResult.getAccountInfo();
                // When account info is null the "?" placeholders stay, but fillData still runs.
                if(accountInfo != null){
                    tvCurrentScore.setText(String.format(getString(R.string.str_title_current_score), accountInfo.getCurrentPoint()));
                    tvTotalScore.setText(String.format(getString(R.string.str_title_total_score), accountInfo.getTotalPoint()));
                    tvUserLevel.setText(accountInfo.getUserLevelName());
                    try {
                        // Logs a line such as "name:120:300", that is, the user name, current
                        // points and total points.
                        writeLog(UserConfig.getUserName(this) + ":" +
                                accountInfo.getCurrentPoint() + ":" + accountInfo.getTotalPoint());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                fillData();
            }
        }
    }

    @Override
    public void onRequestFail(int id, BaseResult result) {
    	Log.e(TAG, "onRequestFail");
        if (!this.isFinishing()) {
            // The loading state is hidden for every failed request before the branch-specific
            // handling runs.
            hideLoading();
            if(id == query_user_state_id) {
            	// Server code 200 means the server answered but refused the session. Any other
            	// code only shows a load-failed toast and leaves the screen in place.
            	if (result.getServerCode() == 200) {
        			//token过期需要登录
            		UserUploadPointService.stop(this);
            		clearDataAndFinish();
            	} else {
            		new CustomToast(mContext).text(getString(R.string.data_loading_failed)).duration(0).show();
            	}
            } else if(id == merge_point_id) {
            	// The server's own message is shown only when the server answered with 200;
            	// otherwise a connection failure is reported. In both cases the points are queried
            	// again.
            	if (result.getServerCode() == 200) {
        			new CustomToast(mContext).text(result.getMsg() + "").duration(Toast.LENGTH_SHORT).show();
            	} else {
            		new CustomToast(mContext).text(R.string.connect_server_failed).duration(Toast.LENGTH_SHORT).show();
            	}
            	queryUerPoint();
            	showLoading();
            } else if(id == user_loginout_id) {
                new CustomToast(mContext).text(getString(R.string.logout_failed)).duration(Toast.LENGTH_SHORT).show();
            } else if(id == query_point_id) {
                // Codes -1 and 0 are reported as a connection failure; any other code shows the
                // server's message.
                if (result.getServerCode() == -1 || result.getServerCode() == 0) {
                    new CustomToast(mContext).text(getString(R.string.get_score_info_failed) + "," + getString(R.string.connect_server_failed)).duration(Toast.LENGTH_LONG).show();
                } else {
                    new CustomToast(mContext).text(result.getMsg()).duration(Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shared exit for a missing or expired token. It clears the token and the stored user data,
     * opens login and finishes this screen.
     */
    private void clearDataAndFinish() {
    	TokenUtils.cleanToken(this);
        UserConfig.clearUserData(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
	}

    @Override
    public void onRequestCancel(int id) {
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void fillData() {
        super.fillData();
    }

    @Override
    protected void initBackground() {
        // The background view has to be assigned before the base implementation runs.
        mBackgroundDrawee = (SimpleDraweeView) findViewById(R.id.background_drawee_view);
        super.initBackground();
    }

    @Override
    public void onClick(View v) {
        // The request code is 3. A RESULT_OK coming back from this flow finishes the member screen
        // through onActivityResult.
        if (v.getId() == R.id.rl_modify_pwd) {
            if (TokenUtils.hasToken(this)) {
                needRefresh = true;
                //重置密码
                UserStepActivity1.runActivityForResult(this, UserStepActivity1.TYPE_MODIFYPWD, UserConfig.getUserName(this), 3);
            }
        } else if (v.getId() == R.id.rl_logout) {
            //注销
            logoutRequest();
            // The loading state is hidden again by either the logout success or the logout failure
            // branch.
            showLoading();
        } else if (v.getId() == R.id.rl_mem_lib) {
            needRefresh = true;
            // An implicit intent limited to this app's package, so only a handler inside the app
            // can receive it.
            Intent intent = new Intent("com.velbeno.videohj.intent.action.SPECIAL_DETAIL");
            intent.putExtra("specialId", "188");
            intent.putExtra("specialName", getString(R.string.profile_item_text1));
            intent.setPackage(getPackageName());
            startActivity(intent);
        } else if (v.getId() == R.id.rl_mem_score) {
            needRefresh = true;
            startActivity(new Intent(this, AccountPointRecordActivity.class));
            imgHeader.setBackgroundResource(R.drawable.v2_account_head_default);
        } else if (v.getId() == R.id.rl_mem_rule) {
            startActivity(new Intent(this, MemberPointRuleActivity.class));
        }
    }

    /**
     * Every call takes a new id, so only the newest points request is matched by the callbacks.
     */
    void queryUerPoint() {
        query_point_id = RequestIdGenFactory.gen();
        AccountRequest request = new AccountRequest(mContext, new AccountResult(mContext));
        HttpTask task = new HttpTask(mContext, request, query_point_id);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    /**
     * Sends the stored token and shows the loading state itself. The caller in initUI shows it
     * once more after this call.
     */
    void queryUserStateRequest() {
        query_user_state_id = RequestIdGenFactory.gen();
        QueryUserStateRequest request = new QueryUserStateRequest(mContext, new DefaultResult(mContext),
        		TokenUtils.getToken(this));
        HttpTask task = new HttpTask(mContext, request, query_user_state_id);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
        showLoading();
    }

    /**
     * Reached only from the merge dialog's confirm button.
     */
    void mergeUserPointRequest() {
        merge_point_id = RequestIdGenFactory.gen();
        MergeScoreRequest request = new MergeScoreRequest(mContext, new DefaultResult(mContext),
        		TokenUtils.getToken(this));
        HttpTask task = new HttpTask(mContext, request, merge_point_id);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
        showLoading();
    }

    /**
     * Unlike the other request methods, this one doesn't show the loading state; onClick shows it.
     */
    void logoutRequest() {
        user_loginout_id = RequestIdGenFactory.gen();
        UserLogoutRequest request = new UserLogoutRequest(mContext, new DefaultResult(mContext),
        		TokenUtils.getToken(this));
        HttpTask task = new HttpTask(mContext, request, user_loginout_id);
        task.setCallback(this);
        mTaskDispatcher.dispatch(task);
    }

    /**
     * Confirm dismisses the dialog and requests the merge. Cancel dismisses it and only loads the
     * points, so the stored point state stays "2".
     */
    private void showPointDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.merge_score_dlg_layout, null, false);
        StyledTextView btnConfirm = (StyledTextView)view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

                                          @Override
                                          public void onClick(View v) {
                                              alertDialog.dismiss();
                                              mergeUserPointRequest();
                                          }
                                      }
        );
        StyledTextView btnCancel = (StyledTextView)view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View v) {
                                             alertDialog.dismiss();
                                             queryUerPoint();
                                         }
                                     }
        );
        builder.setView(view);
        // builder.show() creates and shows the dialog; the handlers above dismiss it through this
        // field.
        alertDialog = builder.show();
	}

    /**
     * Appends a timestamped line to user_login.txt in the app's internal files directory.
     */
    public void writeLog(String text) throws IOException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // Each entry ends with "\r\n", and getBytes encodes it with the platform default charset.
        str = "At:" + str + "-> " + text + "\r\n";

        File f = getFilesDir();
        File fileDir = new File(f, "user_login.txt");
        if (fileDir.exists()) {
            // The log is capped at about 10 KB. For example, a file of 10241 bytes exceeds 10240,
            // so it is deleted and the next write starts a fresh file.
            if (fileDir.length() > 10 * 1024) {
                fileDir.delete();
                fileDir = new File(f, "user_login.txt");
            }
        }
        // Opens in append mode. Write errors are only printed, while errors on open or close are
        // thrown to the caller, which prints them.
        FileOutputStream os = new FileOutputStream(fileDir, true);
        try {
            os.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            os.close();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK finishes this screen, whatever the request code, before the base class
        // handles the result.
        if(resultCode == RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
