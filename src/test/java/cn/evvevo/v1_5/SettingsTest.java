/*
 * Drives the app's settings features the way a user reaches them, by clicking home tiles in a
 * 1280×720 landscape layout, against a fresh StubServer and a cleared app state for each test.
 * openFromTile opens the home screen's tile with a given title and checks which screen comes to
 * the top, and most tests then click through that screen and check stored preferences, files and
 * started activities. The two upgrade tests share assertInstallerGetsTheServedPackage, which
 * compares the installer intent's file with the package the server serves. The tests use
 * host.outside, the list of intents that leave the app, and host.started, the list of activities
 * in start order, to see where a click led.
 */
package cn.evvevo.v1_5;

import static cn.evvevo.v1_5.HomeTileTest.openHome;
import static cn.evvevo.v1_5.HomeTileTest.tile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.input.InputManagerGlobal;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.evvevo.mobile.R;
import cn.evvevo.mobile.wxapi.WXEntryActivity;
import cn.evvevo.v1_5.activity.BackgroundSettingActivity;
import cn.evvevo.v1_5.activity.DataCleanActivity;
import cn.evvevo.v1_5.activity.GuideActivity;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.PlaySettingActivity;
import cn.evvevo.v1_5.activity.RestSettingsActivity;
import cn.evvevo.v1_5.activity.SetInteractActivity;
import cn.evvevo.v1_5.activity.VersionUpgradeActivity;
import cn.evvevo.v1_5.activity.VideoDownloadSettingActivity;
import cn.evvevo.v1_5.activity.WXShareActivity;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;
import com.velbeno.clientcommon.filecache.FileCacheUtils;

import stubserver.StubServer;

/** App update, the settings screens, interaction help and sharing, each from its home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        // Resets the app state through HomeTileTest so that each test starts from a cold first
        // launch.
        HomeTileTest.freshStart();
    }

    @After
    public void tearDown() {
        // Closes every activity this test opened, so screens from one test do not stay on top in
        // the next.
        host.finishAll();
    }

    @Test
    public void theHomePromptDownloadsTheNewerVersionChecksItAndOpensTheInstaller() throws Exception {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        // Starting from LoadingActivity goes through the real launch flow, which can take up to 60
        // s to reach the home screen.
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        Dialog prompt = HomeTileTest.upgradePrompt(host, main);
        assertEquals("发现新版本：1.6", ((TextView) prompt.findViewById(R.id.dlg_version)).getText().toString());
        ((ViewPager) main.findViewById(R.id.content_page)).setCurrentItem(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.upgrade_flag).getVisibility());
        prompt.findViewById(R.id.dlg_upgrade_btn).performClick();
        // The click downloads the package, and the installer intent shows up in host.outside only
        // once the download is done.
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 20000));
        assertInstallerGetsTheServedPackage(host.outside.get(0));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theUpdateTileChecksAndInstallsAndAFileFailingItsMd5IsRefused() throws Exception {
        Activity upgrade = openFromTile(openHome(host), "版本升级", VersionUpgradeActivity.class);
        TextView op = (TextView) upgrade.findViewById(R.id.op_btn);
        assertTrue(host.runUntil(op::isShown, 10000));
        assertTrue(((TextView) upgrade.findViewById(R.id.content_new_version)).getText().toString().contains("V1.6"));
        op.performClick();
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 20000));
        assertInstallerGetsTheServedPackage(host.outside.get(0));
        // After a successful download the button turns into the install action.
        assertEquals(upgrade.getString(R.string.btn_op_install_text), op.getText().toString());
        host.finishAll();

        // Serves a config copy with a client.md5 line added; the same package is then downloaded
        // and must be refused.
        StubServer other = StubServer.startOnCopy("config.properties", t -> t + "\nclient.md5=00000000000000000000000000000000\n");
        try {
            Activity again = openFromTile(openHome(host), "版本升级", VersionUpgradeActivity.class);
            TextView retry = (TextView) again.findViewById(R.id.op_btn);
            assertTrue(host.runUntil(retry::isShown, 10000));
            retry.performClick();
            String retryText = again.getString(R.string.dlg_upgrade_btn_retry_text);
            // A refused download leaves the button showing the retry text, and no second installer
            // intent is sent.
            assertTrue(host.runUntil(() -> retryText.equals(retry.getText().toString()), 20000));
            assertEquals(1, host.outside.size());
        } finally {
            // Points http.proxyPort back at the first server before the copy stops, so later
            // requests in this test class reach a live server.
            System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
            other.stop();
        }
    }

    @Test
    public void playSettingsAreKeptAndTheStartSettingOpensLiveTv() {
        Activity play = openFromTile(openHome(host), "播放设置", PlaySettingActivity.class);
        View start = play.findViewById(R.id.play_setting_app_start);
        // The start-screen setting shows its default before any key press.
        assertEquals("首页", ((TextView) start.findViewById(R.id.play_setting_item_selection_text)).getText().toString());
        // by the remote: the first key leaves touch mode (the first row takes focus), DOWN moves down the rows, RIGHT changes one
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            // Each key is sent as a down and an up event through the input manager, so it reaches
            // the focused view the same way a remote key would.
            InputManagerGlobal.getInstance().injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code), 0);
            InputManagerGlobal.getInstance().injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code), 0);
        }
        assertTrue(start.isFocused());
        assertEquals("直播", ((TextView) start.findViewById(R.id.play_setting_item_selection_text)).getText().toString());
        play.findViewById(R.id.navi_back_icon).performClick();
        // The setting is stored only after back is pressed, so the stored index is read after the
        // host has run.
        host.run(100);
        assertEquals(1, PlaySettingActivity.getAppStartSettingIndex());

        host.finishAll();
        try {
            host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
            // With the start setting at index 1, a cold launch goes straight to the live player
            // and not to the home screen.
            assertNotNull(host.runUntil(LiveMediaPlayerActivity.class, 60000));
        } finally {
            // the app's Prefs outlives a test's application
            Prefs.getInstance(play).save(0, "prefs_key_app_start_setting", 0);
        }
    }

    @Test
    public void theSettingsHubOpensBackgroundDownloadAndCleanScreens() {
        Activity hub = openFromTile(openHome(host), "更多设置", RestSettingsActivity.class);
        hub.findViewById(R.id.blview_setting_app_background).performClick();
        host.run(100);
        // Each row opens its screen on top of the hub; the hub stays open, so the next row can be
        // clicked on it.
        assertTrue(host.top() instanceof BackgroundSettingActivity);
        hub.findViewById(R.id.blview_setting_media_download).performClick();
        host.run(100);
        assertTrue(host.top() instanceof VideoDownloadSettingActivity);
        hub.findViewById(R.id.blview_setting_clean_cache).performClick();
        host.run(100);
        assertTrue(host.top() instanceof DataCleanActivity);
    }

    @Test
    public void aChosenBackgroundIsCachedKeptAndReskinsOpenScreens() throws Exception {
        MainActivity main = openHome(host);
        Activity hub = openFromTile(main, "更多设置", RestSettingsActivity.class);
        hub.findViewById(R.id.blview_setting_app_background).performClick();
        host.run(100);
        Activity chooser = host.top();
        // The chooser's grid fills in only after its list loads; the checkBox view appearing marks
        // that.
        assertTrue(host.runUntil(() -> chooser.findViewById(R.id.checkBox) != null, 20000));
        ((MetroRecyclerView) chooser.findViewById(R.id.bg_grid)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The cache path of the second picture, where the chooser must have saved it.
        String chosen = FileCacheUtils.getCacheFilePath(main, "background", "http://img.tvportal.example/bg/bg2.jpg");
        SimpleDraweeView background = (SimpleDraweeView) main.findViewById(R.id.background_drawee_view);
        // The home screen is reskinned by a broadcast, so the test waits for its drawee to show
        // the cached file.
        assertTrue(host.runUntil(() -> ("file://" + chosen).equals(shownUri(background)), 20000));
        assertEquals(chosen, BackgroundSettingActivity.loadBackgroundPath(main));
        assertTrue(new File(chosen).isFile());

        File outside = new File(main.getFilesDir(), "notes.txt");
        Files.write(outside.toPath(), "not a picture".getBytes());
        // A change request that names a file which is not a cached picture must leave both the
        // shown background and the file itself as they are.
        main.sendBroadcast(new Intent("action_change_backgournd").putExtra("background_path", outside.getPath()));
        host.run(500);
        assertTrue(outside.isFile());
        assertEquals("file://" + chosen, shownUri(background));
    }

    /** The picture a drawee view was last set to show. */
    private static String shownUri(SimpleDraweeView view) {
        // Reads the request out of the drawee controller's data source supplier through
        // reflection.
        Object supplier = ReflectionHelpers.getField(view.getController(), "mDataSourceSupplier");
        return ((ImageRequest) ReflectionHelpers.getField(supplier, "val$imageRequest")).getSourceUri().toString();
    }

    @Test
    public void cleaningEmptiesTheCacheAndRestartsTheApp() throws Exception {
        MainActivity main = openHome(host);
        Activity hub = openFromTile(main, "更多设置", RestSettingsActivity.class);
        File cached = new File(main.getCacheDir(), "some/file.bin");
        cached.getParentFile().mkdirs();
        // 300 KB of junk, so the scan must report a size other than 0.00KB.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        hub.findViewById(R.id.blview_setting_clean_cache).performClick();
        host.run(100);
        Activity clean = host.top();
        View button = clean.findViewById(R.id.data_clean_sacan_button);
        button.performClick();
        // The scan result is only read after 5.5 s of host time; the size must look like two
        // decimals followed by KB or MB.
        host.run(5500);
        TextView size = (TextView) clean.findViewById(R.id.data_clean_sacan_result_tip2);
        assertTrue(size.getText().toString(), size.getText().toString().matches("\\d+\\.\\d\\d[KM]B"));
        assertFalse("0.00KB".equals(size.getText().toString()));
        // Marks where the activities started by the second click begin in host.started.
        int before = host.started.size();
        button.performClick();
        // the app starts itself again and ends its process: the old screens go before the new ones start
        assertNotNull(host.runUntil(GuideActivity.class, 10000));
        assertTrue(main.isDestroyed() && hub.isDestroyed() && clean.isDestroyed());
        // The process is reported as not killed, while the old screens are gone and the cache is
        // empty.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(cached.exists());
        assertEquals(clean.getString(R.string.data_clean_restart_tip), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_txt_view)).getText().toString());
        assertTrue(main.isFinishing() && hub.isFinishing());
        // The first activity started after the click is the guide screen.
        assertTrue(host.started.get(before) instanceof GuideActivity);
    }

    @Test
    public void mobileDataDownloadCanBeAllowed() {
        Activity hub = openFromTile(openHome(host), "更多设置", RestSettingsActivity.class);
        hub.findViewById(R.id.blview_setting_media_download).performClick();
        host.run(100);
        Activity setting = host.top();
        assertFalse(VideoDownloadUtils.isAllowMobileDataDownload(setting));
        // Each click on the arrow flips the stored mobile-data download setting, starting from
        // off.
        setting.findViewById(R.id.play_setting_item_right_arrow).performClick();
        assertTrue(VideoDownloadUtils.isAllowMobileDataDownload(setting));
        setting.findViewById(R.id.play_setting_item_right_arrow).performClick();
        assertFalse(VideoDownloadUtils.isAllowMobileDataDownload(setting));
    }

    @Test
    public void theInteractionHelpHighlightsItsTwoSteps() {
        Activity help = openFromTile(openHome(host), "多屏互动", SetInteractActivity.class);
        Spanned tip = (Spanned) ((TextView) help.findViewById(R.id.tv_setting_seteract_tvbox)).getText();
        // Exactly two coloured spans, and they must cover the two key phrases in this order.
        ForegroundColorSpan[] spans = tip.getSpans(0, tip.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        String[] lit = new String[2];
        for (int i = 0; i < 2; i++) {
            lit[i] = tip.subSequence(tip.getSpanStart(spans[i]), tip.getSpanEnd(spans[i])).toString();
        }
        assertArrayEquals(new String[] {"同一WiFi", "微信扫描二维码"}, lit);
    }

    @Test
    public void sharingReachesWeChatAndItsAnswerClosesTheEntryScreen() {
        Activity share = openFromTile(openHome(host), "微信分享", WXShareActivity.class);
        for (int id : new int[] {R.id.wechat_share_friend, R.id.wechat_share_moments}) {
            int before = host.started.size();
            share.findViewById(id).performClick();
            host.run(200);
            // The click starts WXEntryActivity, and once the host has run it must already be
            // finishing or destroyed.
            Activity entry = host.started.get(before);
            assertTrue(entry instanceof WXEntryActivity);
            assertTrue(entry.isFinishing() || entry.isDestroyed());
        }
    }

    private Activity openFromTile(MainActivity main, String title, Class<? extends Activity> screen) {
        // Sets block_first_click to false before the tile is clicked; the click must then bring
        // the given screen to the top within 200 ms.
        Prefs.getInstance(main).save(4, "block_first_click", false);
        tile(host, main, title).performClick();
        host.run(200);
        assertTrue(screen.getName(), screen.isInstance(host.top()));
        return host.top();
    }

    /** The installer's intent names the downloaded file, the same bytes as the package the server serves. */
    private void assertInstallerGetsTheServedPackage(Intent installer) throws Exception {
        // A VIEW intent with the Android package MIME type is what opens the system installer.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/static/oms/download/client-1.6.apk"));
        // Turns the intent's data URI into a file path and compares that file byte for byte with
        // the package under stubs/server.
        assertArrayEquals(served, Files.readAllBytes(new File(new URL(installer.getData().toString()).getPath()).toPath()));
    }
}
