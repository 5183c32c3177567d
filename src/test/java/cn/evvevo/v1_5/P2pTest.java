package cn.evvevo.v1_5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import cnc.cad.h2p.FloatViewService;
import cnc.cad.h2p.StoragePaths;
import cnc.cad.wsp2psdk.WsP2PSdk;
import stubserver.StubServer;

/**
 * The P2P/HLS module as a calling app uses it, through WsP2PSdk and the local server on
 * 7766, against the stand-in server. liveStreamPlaysThroughTheLocalServer is the README's example.
 */
@RunWith(RobolectricTestRunner.class)
public class P2pTest {

    /**
     * Started fresh in setUp for each test; the live test reads its request log to see which
     * upstream files the module fetched.
     */
    private StubServer server;
    /**
     * Drives the main looper for the polling waits, so background results posted by the module can
     * arrive.
     */
    private AppHost host;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's storage starts empty in each run. */
    @BeforeClass
    public static void emptyStorage() throws IOException {
        // Must match the folder that setUp mounts as external storage, or old media and log files
        // would carry over into this run.
        Path storage = Paths.get("target", "p2p-storage");
        if (Files.exists(storage)) {
            try (Stream<Path> all = Files.walk(storage)) {
                // Files.walk lists a directory before its contents, so the reverse order deletes
                // children first and each directory is empty when its own delete runs.
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        // One device: the same mounted storage in every test, as the module fixes its paths once.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "p2p-storage").toAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The id "c1" becomes the first segment of every gid that genWsP2pUrl builds, for example
        // "c1/live/1.m3u8".
        WsP2PSdk.Start(app, "c1");
        // Start returns before the server listens, so the test polls is_alive for up to 10 s;
        // until then get() yields status -1 and the wait goes on.
        assertTrue("local server up", host.runUntil(() -> get("/adm.do?m=is_alive", null).status == 200, 10000));
    }

    @After
    public void tearDown() {
        WsP2PSdk.Stop(app);
        // Gives the host a short run after Stop before the next test starts the SDK again on the
        // same port.
        host.run(200);
    }

    /** A stream URL the stand-in serves (reached, as every host, through the proxy settings). */
    private String stream(String path) {
        return "http://media.tvportal.example" + path;
    }

    /**
     * URL-safe, unpadded and unwrapped, so the result can sit in a query string as is; the
     * expected gid and orisrv values are built this way.
     */
    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Test
    public void facadeStartsRewritesBroadcastsPositionAndStops() throws Exception {
        // A .m3u8 URL maps to playlist.m3u8, with a gid made of the client id and the URL path,
        // and orisrv holding the full original URL.
        assertEquals("http://127.0.0.1:7766/playlist.m3u8?gid=" + b64("c1/live/1.m3u8") + "&orisrv=" + b64("http://media.tvportal.example/live/1.m3u8"),
                WsP2PSdk.genWsP2pUrl("http://media.tvportal.example/live/1.m3u8"));
        // An .mp4 maps to play.vod; its gid takes a "vod" segment and drops the query, while
        // orisrv keeps the query "?k=1".
        assertEquals("http://127.0.0.1:7766/play.vod?gid=" + b64("c1/vod/a.mp4") + "&orisrv=" + b64("http://media.tvportal.example/a.mp4?k=1"),
                WsP2PSdk.genWsP2pUrl("http://media.tvportal.example/a.mp4?k=1"));

        List<Intent> positions = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                positions.add(intent);
            }
        }, new IntentFilter("cnc.cad.playpos"));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("http://media.tvportal.example/live/1.m3u8");
        player.prepare();
        player.start();
        WsP2PSdk.StartSendPosTimer(player, app);
        assertTrue(host.runUntil(() -> !positions.isEmpty(), 5000));
        WsP2PSdk.cancelSendPosTimer();
        Intent pos = positions.get(0);
        // The player reports a 60 000 ms length, and pos must equal now/len, e.g. now 30 000 gives
        // pos 0.5.
        assertEquals(60000, pos.getIntExtra("len", -1));
        assertEquals(pos.getIntExtra("now", -1) / 60000.0, pos.getDoubleExtra("pos", -1), 1e-9);

        File old = new File(StoragePaths.mediaDir, "old.ts");
        Files.write(old.toPath(), new byte[] {1});
        // Backdated by one second before Stop; the test then waits for Stop to remove it from the
        // media folder.
        old.setLastModified(System.currentTimeMillis() - 1000);
        WsP2PSdk.Stop(app);
        assertTrue("media folder cleaned", host.runUntil(() -> !old.exists(), 5000));
        assertTrue("local server down", host.runUntil(() -> get("/adm.do?m=is_alive", null).status == -1, 5000));
        // Once the SDK is stopped, genWsP2pUrl hands back the URL unchanged.
        assertEquals("http://media.tvportal.example/a.mp4", WsP2PSdk.genWsP2pUrl("http://media.tvportal.example/a.mp4"));
    }

    @Test
    public void localServerAnswersAliveRefusesBadRequestsAndServesFiles() throws Exception {
        Reply alive = get("/adm.do?m=is_alive", null);
        assertTrue(alive.text(), alive.text().contains("resultCode:000000"));
        // A playlist request with a gid but no orisrv is refused with 404.
        assertEquals(404, get("/playlist.m3u8?gid=" + b64("c1/live/1.m3u8"), null).status);

        File file = new File(StoragePaths.mediaDir, "clip.bin");
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        Reply served = get(file.getAbsolutePath(), null);
        assertEquals(200, served.status);
        assertEquals("0123456789", served.text());
        // A query string after a file path is ignored and the same bytes are served.
        assertEquals("0123456789", get(file.getAbsolutePath() + "?t=1", null).text());
        assertEquals(404, get("/adm.do?m=is_dead", null).status);
        // This path resolves to the same clip.bin, yet any path with ".." is refused with 403.
        assertEquals(403, get(StoragePaths.mediaDir + "../Media/clip.bin", null).status);
        assertEquals(403, get(StoragePaths.mediaDir, null).status);
        // Only files inside the media folder are served; a directory or a file elsewhere gets 403.
        assertEquals(403, get("/etc/hostname", null).status);
    }

    /** The README's example: start, rewrite a live stream URL, play the playlist and a segment through the local server, stop. */
    @Test
    public void liveStreamPlaysThroughTheLocalServer() throws Exception {
        String local = WsP2PSdk.genWsP2pUrl(stream("/p2p/live.m3u8"));
        // Drops the host and port so that get() can call the local server directly, without a
        // proxy.
        Reply playlist = get(local.substring("http://127.0.0.1:7766".length()), null);
        assertEquals(200, playlist.status);
        String[] lines = playlist.text().split("\n");
        assertEquals("#EXTM3U", lines[0]);
        assertEquals("#EXT-X-MEDIA-SEQUENCE:1", lines[1]);
        // The segment line of the rewritten playlist is a local absolute path to the cached file,
        // and get() fetches it as such.
        assertTrue(lines[4], lines[4].endsWith("/WS/Media/1_live-1"));
        Reply segment = get(lines[4], null);
        assertEquals(200, segment.status);
        // Eight MPEG-TS packets of 188 bytes each; 0x47 is the TS sync byte that starts every
        // packet.
        assertEquals(188 * 8, segment.body.length);
        assertEquals(0x47, segment.body[0]);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.endsWith("/p2p/live-1.ts")));
        // the first report sends the running log to the edge, as the multipart form it declares
        assertTrue(host.runUntil(() -> logs().contains("[Rlog]send log to server code:"), 5000));
        assertTrue(logs(), logs().contains("[Rlog]send log to server code:200"));
    }

    @Test
    public void vodFileIsFetchedInBlocksAndServedByRange() throws Exception {
        // The local path of the VOD URL, reused for the whole read and for both range requests.
        String local = WsP2PSdk.genWsP2pUrl(stream("/p2p/film.mp4")).substring("http://127.0.0.1:7766".length());
        HttpURLConnection whole = open(local, null);
        assertEquals(200, whole.getResponseCode());
        assertEquals(2_000_000, whole.getContentLengthLong());
        // Reads only the first 1.5 MB of the 2 MB body before closing; film1 on disk must already
        // hold blocks by then.
        byte[] head = new byte[1_500_000];
        try (InputStream in = whole.getInputStream()) {
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                assertTrue(r > 0);
                n += r;
            }
        }
        assertArrayEquals(film(0, head.length), head);
        assertTrue("blocks on disk", new File(StoragePaths.mediaDir, "film1").length() > 0);

        Reply part = get(local, "bytes=1000000-1199999");
        assertEquals(206, part.status);
        assertEquals("bytes 1000000-1199999/2000000", part.contentRange);
        assertArrayEquals(film(1_000_000, 200_000), part.body);

        // The range runs past the end, so it is clipped to the last byte: 1 900 000 to 1 999 999,
        // that is 100 000 bytes.
        Reply tail = get(local, "bytes=1900000-2999999");
        assertEquals("bytes 1900000-1999999/2000000", tail.contentRange);
        assertArrayEquals(film(1_900_000, 100_000), tail.body);
    }

    @Test
    public void sdkErrorsReachTheFloatWindowAndTheLogs() throws Exception {
        WsP2PSdk.openFloatWindow(app);
        host.run(200);
        // A play.vod request with no orisrv is a 404 here and is reported as SDK error 401.
        assertEquals(404, get("/play.vod?gid=" + b64("c1/vod/a.mp4"), null).status);
        // Read from the float window's static errorView, which openFloatWindow put on screen.
        TextView errors = ReflectionHelpers.getStaticField(FloatViewService.class, "errorView");
        assertTrue(errors.getText().toString(), host.runUntil(() -> errors.getText().toString().contains("Err_Code:401"), 5000));
        String running = new String(Files.readAllBytes(new File(StoragePaths.logDir, "RunningLog.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(running, running.contains("error_code\t401\tInvalid vod request."));
        assertTrue(logs(), logs().contains("[FvodRequestHandler]vod oriserver is empty."));
        WsP2PSdk.closeFloatWindow(app);
    }

    /** The module's log files, as text. */
    private static String logs() {
        StringBuilder log = new StringBuilder();
        // Only log files named as eight digits, an underscore, four digits and .txt are read, so
        // RunningLog.txt is left out.
        for (File f : new File(StoragePaths.logDir).listFiles((d, n) -> n.matches("\\d{8}_\\d{4}\\.txt"))) {
            try {
                log.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return log.toString();
    }

    /**
     * The expected VOD bytes: each byte is the XOR of the offset's low three bytes, e.g. offset
     * 0x010203 gives 3^2^1 = 0, so any misplaced block shows up as a mismatch.
     */
    private static byte[] film(long start, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            long p = start + i;
            b[i] = (byte) (p ^ (p >>> 8) ^ (p >>> 16));
        }
        return b;
    }

    private static final class Reply {
        /**
         * Stays -1 when the connection fails, which is how the tests tell that the local server is
         * down.
         */
        int status = -1;
        byte[] body = new byte[0];
        String contentRange;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection open(String path, String range) throws IOException {
        // Proxy.NO_PROXY keeps these requests off the proxy settings that send the app's other
        // hosts to StubServer.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:7766" + path).openConnection(Proxy.NO_PROXY);
        c.setConnectTimeout(5000);
        // The long read timeout covers VOD requests, where the module fetches blocks upstream
        // before it answers.
        c.setReadTimeout(60000);
        // Asks for no keep-alive, so each request opens its own connection to the local server.
        c.setRequestProperty("Connection", "close");
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    /** A request to the local server, not through the proxy settings; status -1 when nothing answers. */
    private static Reply get(String path, String range) {
        Reply r = new Reply();
        try {
            HttpURLConnection c = open(path, range);
            r.status = c.getResponseCode();
            r.contentRange = c.getHeaderField("Content-Range");
            // Statuses of 400 and above have their body on the error stream, which may be null; a
            // null stream leaves the body empty.
            try (InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream()) {
                r.body = in == null ? new byte[0] : in.readAllBytes();
            }
        } catch (IOException e) {
            // nothing answers: the status stays -1
        }
        return r;
    }
}
