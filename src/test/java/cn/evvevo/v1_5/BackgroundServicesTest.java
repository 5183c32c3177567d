/*
 * Checks background work that the app starts from its splash and home screens, each test running
 * against a fresh StubServer and AppHost. It covers the order of queued tasks and cache pruning,
 * the server clock offset and key kept by the splash and reset by a time change, and the key
 * refresh and resend for a signed request. It also covers home clicks uploaded when home closes,
 * the replay URL fallback when no resolver plug-in loads, and the crash log. The order of requests
 * is judged by position in server.requests(), counted by index from a size taken before each
 * action. openHome waits for MainActivity after starting LoadingActivity, and upload scans
 * server.log() for the last behaviour upload.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.bean.ChannelPlaySource;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;
import cn.evvevo.v1_5.request.GetKdsPlayUrlRequest;
import cn.evvevo.v1_5.request.LiveHandlePlaySourceRequest;
import cn.evvevo.v1_5.result.GetKdsPlayUrlResult;
import cn.evvevo.v1_5.result.LiveHandlePlaySourceResult;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.key.KeyUtils;
import com.velbeno.clientcommon.log.LogUtils;
import com.velbeno.clientcommon.stat.StatDbHelper;

import stubserver.StubServer;

/** The task queue, the server clock and key, statistics, URL plug-ins and the crash log, from where the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BackgroundServicesTest {

    /**
     * One day in milliseconds, used both to age the stale cache file and as the second server's
     * clock offset.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
    }

    @Test
    public void tasksQueuedBySplashAndHomeRunOneAfterAnotherOnTheirQueue() throws Exception {
        // A file in bg_pic_cache dated 30 days back, which the startup tasks are expected to
        // delete.
        File stale = new File(app.getCacheDir(), "bg_pic_cache/old.jpg");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[] {1});
        stale.setLastModified(System.currentTimeMillis() - 30 * DAY);
        TokenUtils.cleanToken(app); // signed out, login state never synced: home asks the server
        // Clearing the stored login flag makes home sync the logout state with the server, which
        // gives a request to order against.
        Prefs.getInstance(app).save(0, "prefs_key_user_login_flag", null);
        // index ignores every request before this count, so earlier traffic cannot satisfy the
        // checks.
        int before = server.requests().size();
        openHome();
        // Waiting for the later of the two requests means both have been sent, and by then the
        // stale file must be gone as well.
        assertTrue(host.runUntil(() -> index(before, l -> l.contains("/user/client/syncUserLogoutState")) >= 0, 20000));
        assertFalse(stale.exists());
        // the splash's background check and the home's login-state check share the low queue
        assertTrue(index(before, l -> l.contains("/listBackground.action")) < index(before, l -> l.contains("/syncUserLogoutState")));
    }

    @Test
    public void theSplashKeepsTheServerKeyAndClockAndATimeChangeSetsTheClockAgain() throws Exception {
        // The second server is built from a copy of config.properties with clock.offset set to one
        // day. The lambda first asserts that the copy still holds clock.offset=0, so the test
        // fails if the replacement would not apply.
        StubServer ahead = StubServer.startOnCopy("config.properties", t -> {
            assertTrue(t.contains("clock.offset=0"));
            return t.replace("clock.offset=0", "clock.offset=" + DAY);
        });
        try {
            openHome();
            // The app's clock must run one DAY ahead of the shadow clock, within 60 s for time
            // spent in the test. For example, a shadow time T expects about T + 86400000.
            assertTrue(host.runUntil(() -> Math.abs(KeyUtils.getCurrentTime(app) - ShadowSystem.currentTimeMillis() - DAY) < 60000, 20000));
            // The key is kept in Prefs group 2 under item_custom_vod_key.
            assertEquals("stub-vod-key-0001", Prefs.getInstance(app).get(2, "item_custom_vod_key", null));
        } finally {
            // useServer sets http.proxyPort back to the per-test server before the second server
            // stops, so the app's later requests reach the per-test server again.
            useServer(server);
            ahead.stop();
        }
        // The broadcast is sent only after the switch back, so recalibration reads a zero offset
        // and the clock returns to within 60 s of the shadow time.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(host.runUntil(() -> KeyUtils.isTimeCalibration(app)
                && Math.abs(KeyUtils.getCurrentTime(app) - ShadowSystem.currentTimeMillis()) < 60000, 20000));
    }

    @Test
    public void aSignedRequestRefusedForAnOldKeyFetchesTheKeyAndIsSentAgain() {
        // A key the server does not recognise makes the first signed request get refused.
        Prefs.getInstance(app).save(2, "item_custom_vod_key", "an-old-key");
        int before = server.requests().size();
        GetKdsPlayUrlRequest request = new GetKdsPlayUrlRequest(app, new GetKdsPlayUrlResult(app), "/vod/10101.m3u8");
        // directSend must report success after the key refresh and the resent request.
        assertTrue(request.directSend());
        // The final URL must carry the salt query added by signing, and it is passed as the
        // message so that it shows on failure.
        assertTrue(request.getFinalUrl(), request.getFinalUrl().contains("/vod/10101.m3u8?salt="));
        assertEquals("stub-vod-key-0001", Prefs.getInstance(app).get(2, "item_custom_vod_key", null));
        // The key fetch comes after the first playlist request, which shows the refusal is what
        // triggered it.
        assertTrue(index(before, l -> l.contains("/vodKey.action")) > index(before, l -> l.contains("/vod/10101.m3u8")));
    }

    @Test
    public void homeClicksAreStoredThenUploadedWhenHomeClosesAndTheLaunchIsReported() {
        // a run is a new process: the home pages an earlier run's home left open are not kept
        for (Class<?> page : new Class<?>[] {RecommendFragment.class, VideoFragment.class, LiveFragment.class, SettingFragment.class}) {
            // Nulls each page's static mInstance so that home builds new pages instead of reusing
            // those left by an earlier test in the same JVM.
            ReflectionHelpers.setStaticField(page, "mInstance", null);
        }
        TokenUtils.cleanToken(app); // signed out: the account tile opens the login screen
        MainActivity main = openHome();
        // Three seconds gives time for the launch report, whose query must include a network
        // field.
        host.run(3000);
        assertTrue(server.requests().stream().anyMatch(l -> l.contains("/stat/upload_userinfo.action") && l.contains("network=")));
        ((ViewPager) main.findViewById(R.id.content_page)).setCurrentItem(3);
        // Page 3 of content_page holds the account tile, and the pause lets it lay out.
        host.run(1000);
        // The tile is matched by its private mTitle field, not by its shown text.
        LaunchBaseBlockView account = block(main.getWindow().getDecorView(), "账户");
        assertNotNull(account);
        account.handleClick(); // the first click only shows the statement
        account.handleClick();
        assertNotNull(host.runUntil(LoginActivity.class, 10000));
        // The click must first be stored in StatDbHelper as a new event before any upload happens.
        assertTrue(host.runUntil(() -> StatDbHelper.getInstance(app).isNewEventItemExist(), 10000));
        // Closing home is what triggers the upload of the stored events.
        main.finish();
        // Both conditions must hold: an upload reached the server, and the new-event rows were
        // cleared after it.
        assertTrue(host.runUntil(() -> upload() != null && !StatDbHelper.getInstance(app).isNewEventItemExist(), 20000));
        // The body must hold a non-empty homeclicklist JSON array that names the account tile, and
        // it is passed as the message so it shows on failure.
        assertTrue(upload(), upload().contains("\"homeclicklist\":[{") && upload().contains("账户"));
    }

    @Test
    public void replaysPlayTheirOwnUrlWhenNoResolverPlugInLoads() {
        int before = server.requests().size();
        // With no resolver plug-in loaded, getHandledPlaySourceUrl must return this URL unchanged.
        ChannelPlaySource source = new ChannelPlaySource("1", "http://media.tvportal.example/replay/r201_1.m3u8", 0, 0);
        LiveHandlePlaySourceResult result = new LiveHandlePlaySourceResult(app, "999998", source);
        assertTrue(new LiveHandlePlaySourceRequest(app, result, "999998", source).directSend());
        assertEquals(source.getUrl(), result.getHandledPlaySourceUrl());
        // An exact match on the log line shows the app asked jarInfo.action for the plug-in before
        // it fell back.
        assertTrue(index(before, l -> l.equals("GET www.videohost.example /api/service/jarInfo.action")) >= 0);
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheLogFolder() throws Exception {
        // The exception escapes a plain thread, so it reaches the default uncaught-exception
        // handler, which must be the app's for the log to be written.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        crash.start();
        // join makes sure the handler has run before the log files are read.
        crash.join();
        String text = "";
        // All log files are concatenated, because the test does not depend on which file the crash
        // lands in.
        for (File log : LogUtils.getLogFiles(app)) {
            text += new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        }
        // The packageName line shows the log records app details along with the exception message.
        assertTrue(text, text.contains("crash for the log") && text.contains("packageName: cn.evvevo.mobile"));
    }

    /**
     * Starts from the splash as a real launch does, allowing up to 60 s for the splash to hand
     * over to MainActivity.
     */
    private MainActivity openHome() {
        host.start(new Intent(app, LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        return main;
    }

    /** The position of the first request since {@code from} that matches, or -1. */
    private int index(int from, Predicate<String> match) {
        List<String> all = server.requests();
        for (int i = from; i < all.size(); i++) {
            if (match.test(all.get(i))) {
                return i - from;
            }
        }
        return -1;
    }

    /** The body of the last behaviour upload the server got, or null. */
    private String upload() {
        // The loop keeps overwriting body, so the last matching entry wins; each entry holds the
        // request line together with its body.
        String body = null;
        for (String entry : server.log()) {
            if (entry.contains("POST stat-host.example /log/upload_userBehavior.action")) {
                body = entry;
            }
        }
        return body;
    }

    private static LaunchBaseBlockView block(View v, String title) {
        // mTitle is read by reflection, and the depth-first search returns the first block whose
        // title matches.
        if (v instanceof LaunchBaseBlockView && title.equals(ReflectionHelpers.getField(v, "mTitle"))) {
            return (LaunchBaseBlockView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LaunchBaseBlockView found = block(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void useServer(StubServer s) {
        // The app's HTTP traffic goes through the proxy port, so setting it selects which server
        // answers.
        System.setProperty("http.proxyPort", String.valueOf(s.httpPort()));
    }
}
