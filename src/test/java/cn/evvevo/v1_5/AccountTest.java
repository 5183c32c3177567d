/*
 * Drives the app's login, registration, password and points screens under Robolectric against a
 * StubServer started for the app. setUp clears the token and user data so every test starts logged
 * out. It also stores the server's request count, so count() looks only at this test's requests.
 * Helpers type into fields and click buttons as a user would, while AppHost runs the loopers until
 * a condition holds or a timeout passes. Captchas and SMS codes are read from the server the way a
 * user would read them from the picture and the phone.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.AccountPointRecordActivity;
import cn.evvevo.v1_5.activity.FindPwdFinalActivity;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.MemberCenterActivity;
import cn.evvevo.v1_5.activity.MemberPointRuleActivity;
import cn.evvevo.v1_5.activity.ModifyPwdFinalActivity;
import cn.evvevo.v1_5.activity.RegisterFinalActivity;
import cn.evvevo.v1_5.activity.UserStepActivity1;
import cn.evvevo.v1_5.activity.UserStepActivity2;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.UserPointItem;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.PointDbHelper;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.util.UserConfig;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.PrefsUtils;
import com.velbeno.clientcommon.TokenUtils;

import stubserver.StubServer;

/** Accounts and points, from the account tile's action, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AccountTest {

    /**
     * The password that the logins with the 1380000000x phones succeed with.
     */
    private static final String PASSWORD = "abc12345";

    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppHost host;
    /** The server's request count when the test began. */
    private int first;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        // Taken after the server starts, so requests made before the test are left out of count().
        first = server.requests().size();
        TokenUtils.cleanToken(app);
        // Without a token or user data, the ACCOUNT action forwards to login, which openLogin
        // relies on.
        UserConfig.clearUserData(app);
    }

    @Test
    public void aRegisteredPhoneLogsInAndTheMemberCentreShowsNameIdPointsAndLevel() {
        MemberCenterActivity centre = login("13800000001", PASSWORD);
        // The total score arrives over the network, so only it is waited for; the other fields are
        // filled by then and are checked at once.
        assertTrue(host.runUntil(() -> text(centre, R.id.tv_total_score).contains("210"), 20000));
        assertTrue(text(centre, R.id.tv_username).contains("13800000001"));
        assertTrue(text(centre, R.id.tv_uid).contains("10001"));
        assertTrue(text(centre, R.id.tv_current_score).contains("160"));
        assertEquals("白银会员", text(centre, R.id.tv_user_level));
        // Login type 0 goes with a phone and password login; the WeChat test expects 1.
        assertEquals(0, UserConfig.getLoginType(app));
        assertTrue(centre.findViewById(R.id.rl_modify_pwd).isEnabled());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndRepeatedFailuresAskForTheCaptcha() {
        LoginActivity login = openLogin();
        // The first two failures show the server's message and keep the captcha row hidden.
        for (int i = 1; i <= 2; i++) {
            submitLogin(login, "13800000005", "wrong-pass");
            assertTrue(host.runUntil(() -> login.findViewById(R.id.login_main_view).getVisibility() == View.VISIBLE, 20000));
            assertEquals("用户名或密码错误", toast());
            assertEquals(View.GONE, login.findViewById(R.id.rl_code).getVisibility());
        }
        // The request count before the third attempt, so captcha(mark) reads the picture fetched
        // after it.
        int mark = server.requests().size();
        submitLogin(login, "13800000005", "wrong-pass");
        assertTrue(host.runUntil(() -> login.findViewById(R.id.rl_code).getVisibility() == View.VISIBLE, 20000));
        cancelFindPasswordOffer(login);
        String code = captcha(mark);
        // Types a code that cannot match: 0000, or 1111 when the picture happens to show 0000.
        type(login, R.id.edt_smscode, "0000".equals(code) ? "1111" : "0000");
        submitLogin(login, "13800000005", PASSWORD);
        // A wrong captcha is answered with the 请输入验证码 toast, and the login screen stays on top.
        assertTrue(host.runUntil(() -> "请输入验证码".equals(toast()), 20000));
        assertTrue(login == host.top());

        cancelFindPasswordOffer(login);
        mark = server.requests().size();
        // Clicking the picture fetches a new captcha, which is why the mark is taken just before
        // the click.
        login.findViewById(R.id.iv_validcode).performClick();
        type(login, R.id.edt_smscode, captcha(mark));
        submitLogin(login, "13800000005", PASSWORD);
        // With the right captcha the account logs in, the member centre opens and the login screen
        // finishes.
        assertNotNull(host.runUntil(MemberCenterActivity.class, 20000));
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginExchangesTheCodeAndLogsInWithLoginTypeOne() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.weixin_login).performClick();
        MemberCenterActivity centre = host.runUntil(MemberCenterActivity.class, 30000);
        assertNotNull(centre);
        // Each step of the WeChat exchange, from app info to device login, must be requested
        // exactly once.
        for (String path : new String[] {"getWxAppInfo.action", "/sns/oauth2/access_token", "/sns/userinfo", "/user/client/thirdPartLogin",
                "/user/client/deviceLogin"}) {
            assertEquals(path, 1, count(path));
        }
        assertEquals(1, UserConfig.getLoginType(app));
        assertEquals("微信用户", UserConfig.getUserName(app));
        assertEquals("http://img.tvportal.example/avatar/wx1.jpg", UserConfig.getUserAvatar(app));
        // Unlike the phone login, this login type leaves the change-password row disabled.
        assertFalse(centre.findViewById(R.id.rl_modify_pwd).isEnabled());
    }

    @Test
    public void registerTakesCaptchaSmsCodeAndAPasswordToTheRulesThenOpensTheMemberCentre() {
        LoginActivity login = openLogin();
        int mark = server.requests().size();
        login.findViewById(R.id.user_register).performClick();
        // Type 1 asks StubServer for the registration SMS code.
        Activity last = passPhoneAndSms(mark, "13900000001", 1, RegisterFinalActivity.class);
        type(last, R.id.edt_password, "12345678");
        type(last, R.id.edt_repassword, "12345678");
        last.findViewById(R.id.register_and_login).performClick();
        // Checked right after the click without running the looper, so the format check happens on
        // the screen before any request is sent.
        assertTrue(text(last, R.id.tv_error).contains(last.getString(R.string.str_info_pwd_format_error)));
        type(last, R.id.edt_password, "new12345");
        type(last, R.id.edt_repassword, "new12345");
        last.findViewById(R.id.register_and_login).performClick();
        MemberCenterActivity centre = host.runUntil(MemberCenterActivity.class, 20000);
        assertNotNull(centre);
        assertEquals("13900000001", UserConfig.getUserName(app));
        // Runs the host a little longer before the earlier screens are checked for finishing.
        host.run(500);
        assertTrue(login.isFinishing());
        // Every step screen started on the way must be finishing too.
        assertTrue(host.started.stream().filter(a -> a instanceof UserStepActivity1 || a instanceof UserStepActivity2).allMatch(Activity::isFinishing));
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() {
        LoginActivity login = openLogin();
        int mark = server.requests().size();
        login.findViewById(R.id.tv_findpwd).performClick();
        Activity last = passPhoneAndSms(mark, "13800000003", 2, FindPwdFinalActivity.class);
        type(last, R.id.edt_password, "found123");
        type(last, R.id.edt_repassword, "found124");
        last.findViewById(R.id.btn_find_pwd).performClick();
        // The mismatched repeat is refused at once, without a request.
        assertTrue(text(last, R.id.tv_error).contains(last.getString(R.string.str_info_pwd_notsame)));
        type(last, R.id.edt_repassword, "found123");
        last.findViewById(R.id.btn_find_pwd).performClick();
        // Success finishes the final screen and opens a new LoginActivity, and the old one must be
        // finishing.
        assertTrue(host.runUntil(() -> last.isFinishing() && host.top() instanceof LoginActivity && host.top() != login, 20000));
        assertTrue(login.isFinishing());
        assertNotNull(submitAndWait((LoginActivity) host.top(), "13800000003", "found123"));
        // No request line the server has recorded, not only this test's, may contain pwd=.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("pwd=")));
    }

    @Test
    public void changePasswordFromTheMemberCentreChecksTheOldOneAndLogsOut() {
        MemberCenterActivity centre = login("13800000004", PASSWORD);
        host.runUntil(() -> centre.findViewById(R.id.rl_modify_pwd).getVisibility() == View.VISIBLE, 20000);
        int mark = server.requests().size();
        centre.findViewById(R.id.rl_modify_pwd).performClick();
        host.run(100);
        // Step one shows the logged-in phone masked as 138****0004.
        assertEquals("138****0004", text(host.top(), R.id.edt_username));
        // phone is null, so passPhoneAndSms takes the stored user name for the SMS code; type 3 is
        // the modify flow.
        Activity last = passPhoneAndSms(mark, null, 3, ModifyPwdFinalActivity.class);
        type(last, R.id.edt_oldpassword, "not-the-old1");
        type(last, R.id.edt_password, "changed12");
        type(last, R.id.edt_repassword, "changed12");
        last.findViewById(R.id.btn_modify_pwd).performClick();
        // The server's refusal arrives as 修改密码失败 in the error line.
        assertTrue(host.runUntil(() -> text(last, R.id.tv_error).contains("修改密码失败"), 20000));
        // A wrong old password keeps the login, so the token is still there.
        assertNotNull(TokenUtils.getToken(app));
        type(last, R.id.edt_oldpassword, PASSWORD);
        last.findViewById(R.id.btn_modify_pwd).performClick();
        assertTrue(host.runUntil(() -> last.isFinishing() && host.top() instanceof LoginActivity, 20000));
        // A successful change logs out and clears the token, and the new password then works.
        assertNull(TokenUtils.getToken(app));
        assertTrue(centre.isFinishing());
        assertNotNull(submitAndWait((LoginActivity) host.top(), "13800000004", "changed12"));
    }

    @Test
    public void theMemberCentreMergesPointsWhenTheStateAsksAndLogoutClearsTheLogin() {
        MemberCenterActivity centre = login("13800000002", PASSWORD);
        // This account's state makes the member centre ask, through a dialog, to merge points.
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        AlertDialog merge = ShadowAlertDialog.getLatestAlertDialog();
        merge.findViewById(R.id.btn_confirm).performClick();
        // Confirming sends one merge request and sets the point state to 1.
        assertTrue(host.runUntil(() -> "1".equals(UserConfig.getPointState(app)), 20000));
        assertEquals(1, count("/userpoint/client/mergeUserPoint.action"));

        VideoHistory history = new VideoHistory();
        history.setVideoId("v1001");
        // A watched-video entry is saved so the logout can be seen to clear the history.
        VideoHistoryDBHelper.getInstance(app).saveHistory(history, true);
        host.runUntil(() -> centre.findViewById(R.id.rl_logout).getVisibility() == View.VISIBLE, 20000);
        centre.findViewById(R.id.rl_logout).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 20000));
        assertTrue(centre.isFinishing());
        assertNull(TokenUtils.getToken(app));
        assertNull(UserConfig.getUid(app));
        // The history is cleared asynchronously, so the test waits until the list is null.
        assertTrue(host.runUntil(() -> VideoHistoryDBHelper.getInstance(app).getHistoryList() == null, 10000));
    }

    @Test
    public void anExpiredTokenLeadsFromTheMemberCentreToLogin() {
        // The server rejects this token: the member centre opens, then hands over to login and
        // drops the token.
        TokenUtils.saveToken(app, "0123456789abcdef0123456789abcdef");
        Activity centre = host.start(new Intent("com.velbeno.videohj.intent.action.ACCOUNT"));
        assertTrue(centre instanceof MemberCenterActivity);
        // Waits for login, which the rejected token leads to without any user action.
        assertNotNull(host.runUntil(LoginActivity.class, 20000));
        assertTrue(centre.isFinishing());
        assertNull(TokenUtils.getToken(app));
    }

    @Test
    public void pointRecordsArePagedBySix() {
        MemberCenterActivity centre = login("13800000001", PASSWORD);
        host.runUntil(() -> centre.findViewById(R.id.rl_mem_score).getVisibility() == View.VISIBLE, 20000);
        centre.findViewById(R.id.rl_mem_score).performClick();
        AccountPointRecordActivity records = host.runUntil(AccountPointRecordActivity.class, 10000);
        ListView list = (ListView) records.findViewById(R.id.account_point_record_listview);
        // The adapter is set only once the first page has loaded.
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 20000));
        // Six records come per page; the second page holds the remaining two, and a third click
        // only shows a toast saying it is the last page.
        assertEquals(6, list.getAdapter().getCount());
        // newest first: earned, spent (the styled text puts a space after a hyphen), earned...; the header is the total alone
        assertEquals(Arrays.asList("+30", "- 50", "+30", "+30", "+30", "+30"), points(list));
        // The header row's only text is the total.
        assertEquals(Arrays.asList("累计积分：210"), AppHost.texts((View) records.findViewById(R.id.account_total_point).getParent()));
        records.findViewById(R.id.account_next_page).performClick();
        // Paging reloads the same list view's adapter, whose count drops to 2.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 2, 20000));
        records.findViewById(R.id.account_next_page).performClick();
        assertEquals(records.getString(R.string.account_point_record_is_last_page), toast());
        // the screen's copy of the points database stays in the app's own folder
        assertFalse(new File(Environment.getExternalStorageDirectory(), app.getPackageName()).exists());
    }

    @Test
    public void thePointRulesPageLoadsTheRulesAndMenuReloadsThem() {
        MemberCenterActivity centre = login("13800000001", PASSWORD);
        host.runUntil(() -> centre.findViewById(R.id.rl_mem_rule).getVisibility() == View.VISIBLE, 20000);
        centre.findViewById(R.id.rl_mem_rule).performClick();
        MemberPointRuleActivity rules = host.runUntil(MemberPointRuleActivity.class, 10000);
        ViewGroup root = (ViewGroup) rules.findViewById(R.id.member_root);
        WebView web = null;
        // Keeps the last WebView child of member_root, where the rules page is shown.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                web = (WebView) root.getChildAt(i);
            }
        }
        assertEquals("http://www01.videoservice.example/userpoint/instruction.html", shadowOf(web).getLastLoadedUrl());
        // Simulates a finished page load; after it, the WebView shows and the progress view hides.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        host.run(1000);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, rules.findViewById(R.id.progress).getVisibility());
        // Navigates away first, so the menu key has to load the rules url again for the check to
        // pass.
        web.loadUrl("about:blank");
        rules.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("http://www01.videoservice.example/userpoint/instruction.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlineTimeIsReportedForPointsAndTheReportsStopOnLogout() {
        // the server clock the app calibrated against: noon today, so the half hour below stays within one day
        PrefsUtils.saveKey(app, "stub-vod-key-0001", LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // Login starts the online-time reports: one status record with flag=0 and one points
        // report of useTimes=0:, with the colon URL-encoded as %3A.
        MemberCenterActivity centre = login("13800000006", PASSWORD);
        assertTrue(host.runUntil(() -> count("recordClientStatus.action", "flag=0") == 1 && count("getPointByUserClientTime.action", "useTimes=0%3A") == 1, 20000));
        // Two 17-minute steps move the looper clock forward 34 minutes, after which a report of 30
        // minutes is expected.
        later(17);
        later(17);
        assertTrue(host.runUntil(() -> count("getPointByUserClientTime.action", "useTimes=30%3A") == 1, 20000));
        // the server took the half hour for this account, so nothing is left to report
        assertTrue(host.runUntil(() -> {
            // Time still to report sits in PointDbHelper; a null or empty list means none is
            // pending.
            List<UserPointItem> left = PointDbHelper.getInstance(app).queryPointItemList();
            return left == null || left.isEmpty();
        }, 10000));
        // credited at the config's points a minute (1): the records page shows them earned, the centre's total grows
        centre.findViewById(R.id.rl_mem_score).performClick();
        AccountPointRecordActivity records = host.runUntil(AccountPointRecordActivity.class, 10000);
        ListView list = (ListView) records.findViewById(R.id.account_point_record_listview);
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 20000));
        // Thirty minutes at one point a minute give one record of +30.
        assertEquals(Arrays.asList("+30"), points(list));
        records.finish();
        // Once the records page is closed, the member centre is on top again and its total shows
        // the 30 new points.
        assertTrue(host.runUntil(() -> host.top() == centre && "累计积分：30".equals(text(centre, R.id.tv_total_score)), 20000));

        centre.findViewById(R.id.rl_logout).performClick();
        // Logout records the status with flag=1.
        assertTrue(host.runUntil(() -> count("recordClientStatus.action", "flag=1") == 1, 20000));
        int reports = count("getPointByUserClientTime.action");
        // Another 40 minutes pass with no new points report, so the timer stopped with the logout.
        later(40);
        assertEquals(reports, count("getPointByUserClientTime.action"));
    }

    @Test
    public void withoutALoginTheHomeScreenTellsTheServerTheDeviceIsLoggedOut() {
        // Saving null removes the login flag item, and with a null value the type argument 0 plays
        // no part.
        Prefs.getInstance(app).save(0, "prefs_key_user_login_flag", null);
        HomeData data = new HomeData();
        // An empty HomeData is enough for MainActivity to start.
        host.start(new Intent(app, MainActivity.class).putExtra("home_data", data));
        assertTrue(host.runUntil(() -> UserConfig.hasLogoutFlag(app), 20000));
        assertTrue(count("/user/client/syncUserLogoutState") >= 1);
    }

    /** Lets minutes pass on the main looper, and with it on the app's clock. */
    private void later(int minutes) {
        // idleFor advances the main looper's clock and runs whatever falls due, then the host runs
        // 500 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        host.run(500);
    }

    /** The points column of a records list, as shown. */
    private static List<String> points(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row through the adapter with no recycled view and reads its point text,
            // e.g. "+30" or "- 50".
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.point)).getText().toString());
        }
        return out;
    }

    /** Requests of this test whose line holds all the parts. */
    private int count(String... parts) {
        List<String> requests = server.requests();
        // Keeps the requests from index first onward and counts those containing every part, so
        // count("a", "b") needs both in one line.
        return (int) requests.subList(first, requests.size()).stream().filter(l -> Arrays.stream(parts).allMatch(l::contains)).count();
    }

    private LoginActivity openLogin() {
        Activity centre = host.start(new Intent("com.velbeno.videohj.intent.action.ACCOUNT"));
        assertTrue(centre instanceof MemberCenterActivity);
        // The member centre forwards to login because setUp left the app logged out.
        LoginActivity login = host.runUntil(LoginActivity.class, 10000);
        assertNotNull(login);
        return login;
    }

    private MemberCenterActivity login(String phone, String password) {
        MemberCenterActivity centre = submitAndWait(openLogin(), phone, password);
        assertNotNull(centre);
        return centre;
    }

    private MemberCenterActivity submitAndWait(LoginActivity login, String phone, String password) {
        submitLogin(login, phone, password);
        // Waits up to 20 s for the member centre; callers assert that the result is not null.
        return host.runUntil(MemberCenterActivity.class, 20000);
    }

    private void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.edt_username, phone);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.user_login).performClick();
    }

    private void cancelFindPasswordOffer(LoginActivity login) {
        host.run(100);
        // The offer is a dialog fragment shown by a transaction, so pending transactions are run
        // before it is looked up by tag.
        login.getSupportFragmentManager().executePendingTransactions();
        DialogFragment offer = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("FindPasswordFragment");
        offer.getDialog().findViewById(R.id.btn_cancel).performClick();
    }

    /**
     * From the phone step of the given type (1 register, 2 find, 3 modify) through the SMS step, reading the captcha
     * and the SMS code where the user would (the picture, the phone), to the final screen.
     */
    private Activity passPhoneAndSms(int mark, String phone, int type, Class<? extends Activity> finalScreen) {
        UserStepActivity1 step1 = host.runUntil(UserStepActivity1.class, 10000);
        assertNotNull(step1);
        if (phone != null) {
            type(step1, R.id.edt_username, phone);
        } else {
            // Without a phone the flow uses the logged-in user's number, which StubServer needs in
            // order to give the SMS code.
            phone = UserConfig.getUserName(app);
        }
        type(step1, R.id.edt_smscode, captcha(mark));
        step1.findViewById(R.id.tonext_register_page).performClick();
        UserStepActivity2 step2 = host.runUntil(UserStepActivity2.class, 20000);
        assertNotNull(step2);
        type(step2, R.id.edt_smscode, server.smsCode(phone, type));
        step2.findViewById(R.id.user_step2).performClick();
        Activity last = host.runUntil(finalScreen, 20000);
        assertNotNull(last);
        return last;
    }

    /** The code on the captcha picture last fetched since the given request count, once it has arrived. */
    private String captcha(int since) {
        String[] code = new String[1];
        // A one-element array lets the lambda keep the captcha it found, while runUntil polls
        // lastCaptcha until a picture fetched since the mark exists.
        assertTrue(host.runUntil(() -> (code[0] = server.lastCaptcha(since)) != null, 20000));
        host.run(200);
        return code[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the text of the app's own toast layout, and gives null when no toast has been
        // shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_view)).getText().toString();
    }

    @Test
    public void findPasswordTakesTheSamePasswordTypedWithATrailingSpaceInBoth() {
        LoginActivity login = openLogin();
        int mark = server.requests().size();
        login.findViewById(R.id.tv_findpwd).performClick();
        Activity last = passPhoneAndSms(mark, "13800000003", 2, FindPwdFinalActivity.class);
        type(last, R.id.edt_password, "found123 ");
        type(last, R.id.edt_repassword, "found123 ");
        last.findViewById(R.id.btn_find_pwd).performClick();
        // Passwords with the same trailing space must be accepted and the screen must finish; on
        // failure the assertion message shows the error text.
        assertTrue(text(last, R.id.tv_error), host.runUntil(last::isFinishing, 20000));
    }
}
