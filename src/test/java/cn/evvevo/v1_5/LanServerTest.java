/*
 * Drives the app's LAN server as a phone on the network would: each test starts the stub server,
 * launches the app from its loading screen until the home screen is on top, then sends HTTP GETs
 * to port 23021 from another thread while the host runs the app. The answers are checked together
 * with what follows in the app: an opened screen, a kept preference, a broadcast, or a request the
 * app made to the stub server. Counts of stub requests and of result broadcasts are taken before
 * each action, so only what that action caused is counted. Teardown must free the port before the
 * next test starts the app again.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.bean.RemotePushVideoItem;
import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.weixin.IpIntentService;
import cn.evvevo.v1_5.weixin.LanUtils;
import com.velbeno.clientcommon.Prefs;

import stubserver.StubServer;

/**
 * The app's own LAN server, started by the home screen, answering requests sent to it over loopback from
 * outside the app, as a phone on the LAN would send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LanServerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        host.start(new Intent(app, LoadingActivity.class));
        // The home screen must come up within 60 s; the looper then runs another 500 ms so it can
        // settle before a test acts.
        assertNotNull(host.runUntil(MainActivity.class, 60000));
        host.run(500);
    }

    @After
    public void tearDown() {
        host.finishAll();
        host.run(100); // the LAN service, told to stop as the home screen goes, lets go of its port
    }

    @Test
    public void aConnectivityChangeRegistersTheBoxAndKeepsItsCode() {
        Prefs.getInstance(app).save(2, IpIntentService.BOX_IP_KEY, null); // nothing registered from this address yet
        // Both counts are taken before the broadcast, so the later checks see only what this
        // change and the next one caused.
        int before = server.requests().size();
        int seen = ipResults().size();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits up to 10 s for a new ACTION_IP_RESULT broadcast, the sign that the registration
        // finished.
        assertTrue(host.runUntil(() -> ipResults().size() > seen, 10000));
        String code = lastIpResult();
        String ip = LanUtils.getLocalIpAddress();
        assertNotNull("the box is on a LAN", ip);
        // the box's LAN address and the server's port go up once; the code answered is kept for the next change
        assertNotNull(code);
        assertEquals(code, Prefs.getInstance(app).get(2, IpIntentService.BOX_CODE_KEY, null));
        assertEquals(ip, Prefs.getInstance(app).get(2, IpIntentService.BOX_IP_KEY, null));
        int now = ipResults().size();
        // A second change, with the address now saved, must answer the same code.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> ipResults().size() > now, 10000));
        assertEquals(code, lastIpResult());
        // Across both changes exactly one upload reached the stub server, and it carries the same
        // port that answer() connects to.
        List<String> uploads = requests(before, "uploadDeviceInfo.action");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("port=23021"));
    }

    @Test
    public void controlOpKeysReachTheFocusedWindowAndHomeComesForward() {
        // Kept so the home key can later be checked to bring this same instance back on top.
        MainActivity home = (MainActivity) host.top();
        // return closes the update prompt over the home screen, then menu on the home screen opens search
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Every control answer is JSONP: the callback name wrapping the status object, with status
        // 0 on success.
        assertEquals("cb({\"status\":\"0\"})", answer("/control_op?op=return&callback=cb"));
        assertTrue(host.runUntil(() -> !prompt.isShowing(), 10000));
        assertEquals("cb({\"status\":\"0\"})", answer("/control_op?op=menu&callback=cb"));
        SearchVideoActivity search = host.runUntil(SearchVideoActivity.class, 10000);
        assertNotNull(search);
        assertEquals("cb({\"status\":\"0\"})", answer("/control_op?op=home&callback=cb"));
        assertTrue(host.runUntil(() -> host.top() == home, 10000));
        // Search must be destroyed, not only covered, once home comes forward.
        assertTrue(search.isDestroyed());
    }

    @Test
    public void playVideoOpensThePlayerOnThePushedVideo() {
        // The pushed videoId and infoId come back as the item's video id and drama id.
        assertEquals("cb({\"status\":\"0\"})", answer("/play_video?videoId=101&infoId=1&callback=cb"));
        VideoPlayActivity player = host.runUntil(VideoPlayActivity.class, 10000);
        assertNotNull(player);
        RemotePushVideoItem item = player.getIntent().getParcelableExtra("extra_video_remote_info");
        assertEquals("101", item.getVideoId());
        assertEquals("1", item.getDramaId());
    }

    @Test
    public void playChannelOpensTheLivePlayerOnTheChannel() {
        assertEquals("cb({\"status\":\"0\"})", answer("/play_channel?channelId=1&callback=cb"));
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        assertEquals("1", player.getIntent().getStringExtra("channelId"));
    }

    @Test
    public void boxInfoAnswersVersionNetworkChannelAndModel() throws Exception {
        String answer = answer("/box_info?callback=cb");
        assertTrue(answer, answer.startsWith("cb(") && answer.endsWith(")"));
        // Strips the 3 characters "cb(" and the closing ")", so "cb({...})" leaves "{...}" for the
        // JSON parser.
        JSONObject info = new JSONObject(answer.substring(3, answer.length() - 1));
        assertEquals("0", info.getString("status"));
        assertEquals("1.5", info.getString("version"));
        assertEquals(0, info.getInt("network")); // the host's Wi-Fi; 1 is Ethernet
        assertEquals("evvevo", info.getString("channel"));
        assertEquals(Build.MODEL, info.getString("boxname"));
    }

    @Test
    public void installApkDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        String url = "http://www.tvportal.example/apprec/apk/weather.apk";
        // The same file the stub server serves, read from the stub.data directory or its default.
        byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/server/data"), "static/apprec/apk/weather.apk"));
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32 hex
        // digits, so a digest that starts with byte 0x0a prints as "0a..." and not "a...".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        int before = server.requests().size();
        String answer = answer("/install_apk?id=1&versionCode=21&versionName=2.1&pacakgeName=com.example.weather&apkName="
                + URLEncoder.encode("天气预报", "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8") + "&imgUrl=&md5=" + md5 + "&callback=cb");
        assertEquals("cb({\"status\":\"0\"})", answer);
        // host.outside collects intents aimed outside the app; the installer's intent lands there
        // once the download finishes.
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 20000));
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must hash to the md5 that was sent, so it holds the
        // exact bytes served.
        assertEquals(md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(Files.readAllBytes(Paths.get(install.getData().getPath()))))));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_view);
        assertEquals(app.getString(R.string.apk_installing_toast, "天气预报"), toast.getText().toString());
        // The app reports the download for app id 1, and fetches the package only once.
        assertTrue(host.runUntil(() -> !requests(before, "updateDownloadCount.action?appId=1").isEmpty(), 10000));
        assertEquals(1, requests(before, "/apprec/apk/weather.apk").size());
    }

    @Test
    public void localDownloadStreamsADownloadedVideoAndItsSegments() throws Exception {
        Path dir = Files.createTempDirectory("download");
        String m3u8 = "#EXTM3U\n#EXTINF:10.0,\nseg-0.ts\n#EXT-X-ENDLIST\n";
        Files.write(dir.resolve("video.m3u8"), m3u8.getBytes(StandardCharsets.UTF_8));
        Files.write(dir.resolve("seg-0.ts"), "segment 0".getBytes(StandardCharsets.UTF_8));
        String url = LanUtils.formatLocalVideoUrl(dir.resolve("video.m3u8").toString());
        // Keeps the path and query from "/localDownload" on, dropping the scheme, host and port
        // that formatLocalVideoUrl puts before them.
        assertEquals(m3u8, answer(url.substring(url.indexOf("/localDownload"))));
        // the player asks for the segment beside the playlist, by its relative name
        assertEquals("segment 0", answer("/seg-0.ts"));
        // A playlist path with no file behind it answers an empty body.
        assertEquals("", answer("/localDownload?path=" + dir.resolve("deleted.m3u8")));
    }

    @Test
    public void mediaPlayerAnswersTheSavedProxyPlaylist() {
        // Saves the proxy playlist that /media_player answers; the call must report success.
        assertTrue(Utils.requestProxy("http://media.tvportal.example/live/fengyun.m3u8", null, app, false));
        String playlist = answer("/media_player");
        // The saved playlist's lines end in CRLF.
        assertTrue(playlist, playlist.startsWith("#EXTM3U\r\n"));
        assertTrue(playlist, playlist.contains("fengyun-0.ts\r\n"));
    }

    /** The body the app's server answers for a GET sent over loopback, while the app runs. */
    private String answer(String pathAndQuery) {
        // The request runs on another thread so that host.runUntil can keep running the app's
        // looper meanwhile, for up to 15 s.
        CompletableFuture<String> body = CompletableFuture.supplyAsync(() -> {
            try {
                URL url = new URL("http://127.0.0.1:23021" + pathAndQuery);
                // NO_PROXY keeps any proxy set on the host from taking the loopback request.
                HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                c.setReadTimeout(10000);
                try (InputStream in = c.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // A failure comes back as the exception's text, so the caller's assertEquals shows
                // it as the wrong answer.
                return e.toString();
            }
        });
        assertTrue(host.runUntil(body::isDone, 15000));
        // Returns at once, as the future is done by now.
        return body.join();
    }

    private List<Intent> ipResults() {
        // Broadcasts kept by the shadow application, in send order, narrowed to the IP results.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "cn.evveVo.weixin.ACTION_IP_RESULT".equals(i.getAction())).collect(Collectors.toList());
    }

    private String lastIpResult() {
        List<Intent> results = ipResults();
        // Callers only ask after waiting for a result; with none, get(-1) throws.
        return results.get(results.size() - 1).getStringExtra("EXTRA_DEV_CODE");
    }

    private List<String> requests(int from, String part) {
        List<String> all = server.requests();
        // Only requests from index from onward count, matched by substring, so
        // "/apprec/apk/weather.apk" also matches a URL with a query.
        return all.subList(from, all.size()).stream().filter(r -> r.contains(part)).collect(Collectors.toList());
    }
}
