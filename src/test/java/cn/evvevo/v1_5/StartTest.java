/*
 * Drives the app's start-up flow under Robolectric on a 1280x720 landscape screen. Each test
 * starts activities through an AppHost, moves its clock forward with run or runUntil, then checks
 * what the screens show and which requests reached the StubServer. setUp gives every test a fresh
 * server and host. Request logs are still compared from a counted offset, so only the requests of
 * the action under test are checked. Network failure is simulated by pointing the http.proxyPort
 * system property at a port nothing listens on. The finally blocks restore it with useServer so
 * later tests reach the server again. openHome is the shared path from the splash to MainActivity.
 */
package cn.evvevo.v1_5;

import static cn.evvevo.v1_5.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.GuideActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.PlaySettingActivity;
import cn.evvevo.v1_5.adapter.HomeViewPageAdapter;
import cn.evvevo.v1_5.bean.HomeData;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.bean.HomeSpace;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;
import com.velbeno.clientcommon.Prefs;

import stubserver.StubServer;

/** The guide, the splash and the home screen, as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
    }

    @Test
    public void guideShowsOnceThenOpensTheSplash() {
        Activity guide = host.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_container);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup root = (ViewGroup) pager.getParent();
        // The skip button is taken to be the last child of the pager's parent, so reordering that
        // layout would make this click hit a different view.
        root.getChildAt(root.getChildCount() - 1).performClick(); // the skip button
        // 50 ms of looper time lets the click start LoadingActivity and finish the guide before
        // the checks run.
        host.run(50);
        assertTrue(guide.isFinishing());
        // started records activities in start order, so index 0 is the guide and index 1 is
        // whatever the guide opened.
        assertTrue(host.started.get(1) instanceof LoadingActivity);

        // A second start checks that the guide shows only once: it finishes at once without
        // inflating its pager, yet still hands off to the splash.
        Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.guide_container));
        host.run(50);
        assertTrue(host.started.get(host.started.size() - 1) instanceof LoadingActivity);
    }

    @Test
    public void splashProbesTheServerLoadsHomeDataAndOpensHome() {
        // Counting first lets the joined log below cover only what this splash load requested.
        int before = server.requests().size();
        MainActivity main = openHome();
        String log = String.join("\n", server.requests().subList(before, server.requests().size()));
        // Each path is matched as a substring of the joined log, so host prefixes and query
        // strings do not affect the match.
        for (String path : new String[] {"/aboutus.html", "/bee.jpg", "listBlockByVersionThird.action",
                "gainStartPic.action", "/start/start1.jpg", "vodKey.action"}) {
            assertTrue(path + " in\n" + log, log.contains(path));
        }
        HomeData data = main.getIntent().getParcelableExtra("home_data");
        // The parcelled home data must carry exactly these four block keys, one per home tab.
        assertEquals(new HashSet<>(Arrays.asList("home", "video", "live", "install")), data.getBlockDatas().keySet());
        // The default of true makes a missing extra fail here, so the flag must be present and
        // false.
        assertFalse(main.getIntent().getBooleanExtra("home_data_network_err", true));
        assertTrue(host.started.get(0).isFinishing());
    }

    @Test
    public void homeShowsFourFilledTabsTheMarqueeAndTheClock() {
        MainActivity main = openHome();
        // 3000 ms gives the tab fragments time to fill from the home data and the clock time to be
        // set.
        host.run(3000);
        HomeViewPageAdapter tabs = (HomeViewPageAdapter) ((ViewPager) main.findViewById(R.id.content_page)).getAdapter();
        assertEquals(4, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof RecommendFragment);
        assertTrue(tabs.getItem(1) instanceof VideoFragment);
        assertTrue(tabs.getItem(2) instanceof LiveFragment);
        assertTrue(tabs.getItem(3) instanceof SettingFragment);
        assertTrue(texts(tabs.getItem(0).getView()).contains("星际远航"));
        assertTrue(texts(tabs.getItem(1).getView()).contains("电视剧"));
        assertTrue(texts(tabs.getItem(2).getView()).contains("综合频道"));
        assertTrue(texts(tabs.getItem(3).getView()).contains("播放设置"));

        assertEquals(View.VISIBLE, main.findViewById(R.id.broadcast_layout).getVisibility());
        // The marquee text is read from the view's private mText field rather than through a
        // getter.
        String marquee = ReflectionHelpers.getField(main.findViewById(R.id.broadcast_text), "mText");
        assertTrue(marquee, marquee.contains("欢迎使用！节目内容每天更新。"));
        String clock = ((TextView) main.findViewById(R.id.home_time)).getText().toString();
        // The clock must be hours and minutes, e.g. "9:05" or "21:05", with a one- or two-digit
        // hour.
        assertTrue(clock, clock.matches("\\d{1,2}:\\d{2}"));
    }

    @Test
    public void backTwiceLeavesHome() {
        MainActivity main = openHome();
        // A single back press must leave home open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The second press is sent as a full down and up pair, and home must finish after it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anActivityPosterCountsDownAndItsSkipOpensHome() throws Exception {
        // The server copy's start-picture table holds one row of type 1 with an empty validDate,
        // which this test expects to appear as a poster with a countdown skip button.
        StubServer other = StubServer.startOnCopy("startpics.tsv", t ->
                "picUrl\ttype\tvalidDate\nhttp://img.tvportal.example/start/activity1.jpg\t1\t\n");
        try {
            Activity loading = host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
            TextView skip = (TextView) loading.findViewById(R.id.skip_btn);
            assertTrue(host.runUntil(() -> skip.getVisibility() == View.VISIBLE, 60000));
            String first = skip.getText().toString();
            host.run(1000);
            // After one more second the button text must differ, showing that the count moved.
            assertFalse(first.equals(skip.getText().toString()));
            // The text must end in a parenthesised count from 10 to 14, e.g. "...(12)".
            assertTrue(skip.getText().toString().matches(".*\\(1[0-4]\\)"));
            skip.performClick();
            assertNotNull(host.runUntil(MainActivity.class, 10000));
            // Skipping must have stored activity_affirm as true in the app's preferences.
            assertTrue((Boolean) Prefs.getInstance(loading).get(4, "activity_affirm", false));
        } finally {
            // The proxy goes back to the default server before the copy stops, so the next test
            // does not hit a dead port.
            useServer(server);
            other.stop();
        }
    }

    @Test
    public void withoutNetworkTheSplashStillOpensHomeFlaggedAsNetworkError() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a port with no listener,
        // so every request through the proxy fails.
        int dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(dead));
        try {
            MainActivity main = openHome();
            // The splash still opens home, and its intent flags that the load failed.
            assertTrue(main.getIntent().getBooleanExtra("home_data_network_err", false));
            host.run(100);
            // The toast uses a custom layout, so its text is read from toast_txt_view.
            TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_view);
            assertEquals(main.getString(R.string.disCeonnect), toast.getText().toString());
        } finally {
            useServer(server);
        }
    }

    @Test
    public void eachHomePageTakesTheBlocksOfItsOwnKey() {
        // Home data is built by hand with only the live and install blocks, skipping the splash.
        // This checks that the live and install pages each read their own key when home and video
        // are absent.
        Map<String, List<HomeSpace>> blocks = new HashMap<>();
        blocks.put("live", Arrays.asList(space("正在直播"), space("新闻"), space("全部频道"), space("综合频道")));
        blocks.put("install", Arrays.asList(space("账户")));
        HomeData data = new HomeData();
        data.setBlockDatas(blocks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("home_data", data);
        MainActivity main = (MainActivity) host.start(intent);
        host.run(1000);
        HomeViewPageAdapter tabs = (HomeViewPageAdapter) ((ViewPager) main.findViewById(R.id.content_page)).getAdapter();
        // Tab 2 is the live page and tab 3 the settings page, in the order the home test checks.
        assertTrue(texts(tabs.getItem(2).getView()).contains("新闻"));
        assertTrue(texts(tabs.getItem(3).getView()).contains("账户"));
    }

    /**
     * A block holding one item that has only a name, which is enough for a page to show that name.
     */
    private static HomeSpace space(String name) {
        HomeItem item = new HomeItem();
        item.name = name;
        HomeSpace space = new HomeSpace();
        space.items.add(item);
        return space;
    }

    /**
     * Points the HTTP proxy at the given server's port. The tests switch servers this way and rely
     * on the app's requests going through this proxy.
     */
    private static void useServer(StubServer s) {
        System.setProperty("http.proxyPort", String.valueOf(s.httpPort()));
    }

    /**
     * Starts the splash and runs the clock for up to 60 s until home is on top. The test fails if
     * home never appears.
     */
    private MainActivity openHome() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        return main;
    }

    @Test
    public void theSplashLeftWhileItsDataArrivesOpensHomeOnReturn() {
        Activity loading = host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        // Covering the splash with another activity before its data arrives puts it in the
        // background.
        Activity other = host.start(new Intent(RuntimeEnvironment.getApplication(), PlaySettingActivity.class));
        // Waits on the splash's private getHomeData and getPosterData flags until both loads are
        // done.
        assertTrue(host.runUntil(() -> ReflectionHelpers.<Boolean>getField(loading, "getHomeData")
                && ReflectionHelpers.<Boolean>getField(loading, "getPosterData"), 20000));
        // Another 6 s passes after the loads, and home must still not open while the splash is
        // covered.
        host.run(6000);
        assertFalse(host.top() instanceof MainActivity);
        // Finishing the covering activity brings the splash back, and home must follow.
        other.finish();
        assertNotNull(host.runUntil(MainActivity.class, 20000));
    }
}
