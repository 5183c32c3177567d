/*
 * Drives the download, My videos and sync screens under Robolectric against a stub server whose
 * request log the tests read. Most tests note the log's size first and check only the requests
 * made after it. Downloads are checked by walking the app's external files for .ts segments. Some
 * tests start a second server on an edited copy of the stub data, then point the app back at the
 * first server through the proxy port before stopping the copy. forget() runs before and after
 * each test to close activities and clear the login and the local history and favourites.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.MyVideoActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.VideoOpHListAdapter;
import cn.evvevo.v1_5.bean.VideoChild;
import cn.evvevo.v1_5.bean.VideoFavorite;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;
import cn.evvevo.v1_5.weixin.LocalHttpService;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.MetroHorizontalListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.TokenUtils;
import com.velbeno.clientcommon.download.DownloadUtils;
import com.velbeno.clientcommon.download.video.VideoDownloadUtils;

import stubserver.StubServer;

/** Episode downloads, My videos (history, favourites, downloads) and the history/favourite sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MyVideoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stub server for the whole test; its request list grows in the order the requests arrive.
     */
    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        // startForApp returns the server, which is kept for its request log and its segment delay.
        server = StubServer.startForApp();
        host = new AppHost();
        // Called here too, so the first test also starts with no login, history or favourites.
        forget();
    }

    /** Leaves the app (home's pages are kept in statics until then); the login, history and favourites outlive one test. */
    @After
    public void forget() {
        // Every started activity is finished, and the looper is run, so their teardown happens
        // before the data is cleared.
        for (Activity a : host.started) {
            a.finish();
        }
        host.run(100);
        // Restores full speed for tests that slowed the segments.
        server.setSegmentDelay(0);
        TokenUtils.cleanToken(app);
        VideoHistoryDBHelper.getInstance(app).deleteAllHistory();
        VideoHistoryDBHelper.getInstance(app).deleteAllFavorite();
    }

    @Test
    public void episodesChosenOnTheDetailDownloadToStorageAndPlayFromMyVideosThroughTheLanServer() throws Exception {
        // Video 201's episodes are 20101, 20102 and so on, so grid positions 0 and 2 are 20101 and
        // 20103.
        VideoDetailActivity detail = openDetail("201");
        int before = server.requests().size();
        download(detail, 0, 2);
        // The app sends a stat request naming each downloaded episode's id.
        assertTrue(host.runUntil(() -> log(before).contains("statVideoDownload.action?videoId=20101")
                && log(before).contains("statVideoDownload.action?videoId=20103"), 20000));
        // Each episode has six segments in the stub, so two episodes give 12.
        assertEquals(12, files(".ts").size());
        assertTrue(log(before).contains("/vod/20103_sd.m3u8"));

        // the download dialog's second option opens the download list
        DialogFragment choose = openDownloadDialog(detail);
        ((MetroHorizontalListView) choose.getView().findViewById(R.id.op_gallery)).getItemView(1).performClick();
        MyVideoActivity my = host.runUntil(MyVideoActivity.class, 5000);
        assertNotNull(my);
        GridView groups = grid(my);
        // The group shows the video name and a count of two episodes.
        assertTrue(host.runUntil(() -> texts(groups).equals(List.of("古城往事", "共2个")), 10000));
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        host.run(500);
        GridView children = grid(my);
        assertEquals(List.of("第1集", "2700", "第3集", "2700"), texts(children));
        // Status 2 means the download is done.
        assertEquals(2, status(children, 0)); // downloaded

        // The local server serves downloaded files to the player.
        LocalHttpService.start(my); // as the home screen starts it
        host.run(500);
        // The second child is the third episode.
        children.performItemClick(children.getChildAt(1), 1, 1);
        VideoPlayActivity player = host.runUntil(VideoPlayActivity.class, 5000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> player(player) != null && player(player).isPlaying(), 10000));
        String url = ReflectionHelpers.getField(player, "mPlayUrl");
        // The player must stream through the loopback server, with the playlist's path under
        // external storage.
        assertTrue(url, url.startsWith("http://127.0.0.1:23021/localDownload?path=" + app.getExternalFilesDir(null)));
        // Everything after the first '=' is the path, which must be a real downloaded playlist
        // file.
        assertTrue(url, url.endsWith(".m3u8") && Files.isRegularFile(Path.of(url.substring(url.indexOf("=") + 1))));
        LocalHttpService.stop(my);
        host.run(100);
    }

    @Test
    public void theLocalPlaylistNamesAHostRelativeSegmentAsItWasDownloaded() throws Exception {
        // A playlist whose segment path is relative to the host, starting with a slash.
        Path list = app.getExternalFilesDir(null).toPath().resolve("remote.m3u8");
        Files.write(list, "#EXTM3U\n#EXTINF:10.0,\n/media/seg-0.ts\n#EXT-X-ENDLIST\n".getBytes());
        String url = "http://media.tvportal.example/vod/list.m3u8";
        // Writes the local copy, named by the key of "list".
        VideoDownloadUtils.createLocM3U8File(list.toFile(), "list", url, ".m3u8");
        // The relative path is resolved against the playlist URL's scheme and host, dropping the
        // playlist's own path.
        String downloaded = VideoDownloadUtils.resolveToHttpList(list.toFile(), url).get(0);
        assertEquals("http://media.tvportal.example/media/seg-0.ts", downloaded);
        // The local playlist names the segment by the key of its resolved URL plus .ts, the same
        // name the downloaded segment gets.
        assertTrue(Files.readAllLines(list.resolveSibling(DownloadUtils.genKeyForUrl("list") + ".m3u8"))
                .contains(DownloadUtils.genKeyForUrl(downloaded) + ".ts"));
    }

    @Test
    public void aDownloadIsPausedAndResumedFromTheListAndDeletedWithItsFiles() throws Exception {
        // 300 ms per segment makes the download slow enough to pause midway.
        server.setSegmentDelay(300);
        VideoDetailActivity detail = openDetail("101");
        download(detail, 0);
        // MyVideoActivity.run opens My videos from the detail screen.
        MyVideoActivity.run(detail);
        MyVideoActivity my = host.runUntil(MyVideoActivity.class, 5000);
        GridView groups = grid(my);
        // Waits for one group that is downloading and has written at least one segment.
        assertTrue(host.runUntil(() -> groups.getChildCount() == 1 && status(groups, 0) == 1 && !files(".ts").isEmpty(), 10000));
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // Clicking a group that is downloading pauses it.
        assertTrue(host.runUntil(() -> status(groups, 0) == 4, 5000)); // paused
        host.run(1000);
        // A paused download keeps what it has written: between 1 and 5 of the 6 segments.
        int kept = files(".ts").size();
        assertTrue(String.valueOf(kept), kept > 0 && kept < 6);
        // Another second with the same count shows that no writer kept going.
        host.run(1000);
        assertEquals(kept, files(".ts").size());

        // resumed and paused again once it waits (0), while its worker's start is still queued: the worker stops
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        // Runs main-looper tasks one at a time until the item is waiting, so the pause click lands
        // while the worker's start is still queued.
        while (status(groups, 0) != 0) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Real time for the worker thread, which runs outside the looper, to start and see the
        // pause.
        Thread.sleep(200);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        host.run(3000);
        assertEquals(4, status(groups, 0));
        assertTrue(files(".ts").size() < 6);

        // A third click resumes the download until it is done.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        assertTrue(host.runUntil(() -> status(groups, 0) == 2, 10000));
        assertEquals(6, files(".ts").size());

        // Deleting the group from its dialog also removes its files, and the empty list is hidden.
        delete(my, groups, 0, "delete_download_group", R.id.delete_dlg_text1);
        assertTrue(host.runUntil(() -> files(".ts").isEmpty() && groups.getVisibility() != View.VISIBLE, 5000));
    }

    @Test
    public void aDownloadWhosePlaylistCannotBeFetchedTakesTheNextSource() throws Exception {
        // Episode 20201's own playlists answer 404 on the copy.
        StubServer other = serverWithoutPlaylistsOf("20201");
        try {
            download(openDetail("202"), 0);
            assertTrue(host.runUntil(() -> other.requests().toString().contains("statVideoDownload.action?videoId=20201"), 20000));
            String log = other.requests().toString();
            // The app asked for the missing playlist and then took the episode's second source.
            assertTrue(log, log.contains("/vod/gone?format=m3u8") && log.contains("/vod/20201_b_sd.m3u8"));
            assertEquals(6, files(".ts").size());
        } finally {
            // Points the app back at the main server before the copy stops; in finally, so a
            // failed assertion still restores it.
            useServer(server);
            other.stop();
        }
    }

    @Test
    public void aFailedDownloadIsRestartedFromItsDialogInTheList() throws Exception {
        // All of episode 10201's direct playlists are gone on the copy, so the download ends in
        // status 5, failed.
        StubServer other = serverWithoutPlaylistsOf("10201");
        try {
            VideoDetailActivity detail = openDetail("102");
            download(detail, 0);
            MyVideoActivity.run(detail);
            MyVideoActivity my = host.runUntil(MyVideoActivity.class, 5000);
            GridView groups = grid(my);
            assertTrue(host.runUntil(() -> groups.getChildCount() == 1 && status(groups, 0) == 5, 20000)); // failed
        } finally {
            useServer(server);
            other.stop();
        }
        // After the switch back, the top activity is still My videos, holding the failed item.
        MyVideoActivity my = (MyVideoActivity) host.top();
        GridView groups = grid(my);
        // Clicking a failed item opens its dialog instead of resuming it.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        host.run(300);
        // The restart now reaches the main server, where the playlist exists.
        dialog(my, "download_failed_dialog").getView().findViewById(R.id.download_failed_dlg_restart_text).performClick();
        assertTrue(host.runUntil(() -> status(groups, 0) == 2, 20000));
        assertEquals(6, files(".ts").size());
    }

    @Test
    public void theDownloadDialogShowsItsFirstRangesAgainWhenItsScreenReturns() throws Exception {
        // Adds episodes 6 to 104 of video 201, one tab-separated row each: id 20100 + e, the
        // video, the number, the name 第e集 and 2700. For e = 6 the id is 20106.
        StringBuilder more = new StringBuilder();
        for (int e = 6; e <= 104; e++) {
            more.append(20100 + e).append("\t201\t").append(e).append("\t第").append(e).append("集\t2700\n");
        }
        // startOnCopy edits a copy of episodes.tsv: its trailing whitespace is stripped and the
        // new rows follow a newline.
        StubServer other = StubServer.startOnCopy("episodes.tsv", t -> t.stripTrailing() + "\n" + more);
        try {
            VideoDetailActivity detail = openDetail("201");
            DialogFragment dlg = openDownloadDialog(detail);
            // This is the banner's own list, so the dialog's changes show up in it; the copy below
            // keeps the first ranges.
            List<String> ranges = ReflectionHelpers.getField(dlg.getView().findViewById(R.id.choose_drama_banner), "mDataList");
            List<String> first = new ArrayList<>(ranges);
            for (int i = 0; i < 5; i++) {
                dlg.getView().findViewById(R.id.img_toRight).performClick(); // past the fifth range: 101 - 104
            }
            // Past the fifth range, only one range is listed.
            assertEquals(1, ranges.size());
            // Going to My videos and finishing it brings back the detail screen, whose dialog must
            // show its first ranges again.
            MyVideoActivity.run(detail);
            host.runUntil(MyVideoActivity.class, 5000).finish();
            assertTrue(ranges.toString(), host.runUntil(() -> first.equals(ranges), 5000));
        } finally {
            useServer(server);
            other.stop();
        }
    }

    /** A server whose data lacks the episode's playlists (their URLs answer 404), which the app now reaches. */
    private static StubServer serverWithoutPlaylistsOf(String episode) throws IOException {
        // The pattern matches the episode's playlist with the suffix _sd, _hd or none.
        // 20201_sd.m3u8 is replaced, but 20201_b_sd.m3u8 is not, because "_b" follows the id; the
        // second source therefore survives.
        return StubServer.startOnCopy("sources.tsv", t -> t.replaceAll("http://media.tvportal.example/vod/" + episode
                + "(_sd|_hd|)\\.m3u8", "http://media.tvportal.example/vod/gone?format=m3u8"));
    }

    private static void useServer(StubServer s) {
        // The app's HTTP goes through this port, so setting it chooses which stub server answers.
        System.setProperty("http.proxyPort", String.valueOf(s.httpPort()));
    }

    @Test
    public void onMobileDataNothingIsDownloadedUntilTheSettingAllowsIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A connected mobile network, made the active one below.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        // Keeps the current network info so it can be restored afterwards.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(mobile);
        try {
            VideoDetailActivity detail = openDetail("102");
            int before = server.requests().size();
            // On mobile data the download is refused with a warning toast, and no request names
            // the episode.
            download(detail, 0);
            host.run(2000);
            assertEquals(app.getString(R.string.mobile_data_download_warn),
                    ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_view)).getText().toString());
            assertFalse(log(before), log(before).contains("10201"));

            VideoDownloadUtils.setAllowMobileDataDownload(app, true); // the download setting's switch
            download(detail, 0);
            assertTrue(host.runUntil(() -> log(before).contains("statVideoDownload.action?videoId=10201"), 20000));
        } finally {
            // Restored in finally, so later tests download on the default network with the default
            // setting.
            VideoDownloadUtils.setAllowMobileDataDownload(app, false);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
    }

    @Test
    public void historyFromTheHomeTileIsListedPlayedAndDeletedAndNothingIsSentWithoutALogin() {
        // Played at times 1000 and 2000, so the grid lists the later one first.
        history("202", "都市男女", 2, 1000);
        history("301", "欢乐周末", 0, 2000);
        int before = server.requests().size();
        MyVideoActivity my = fromHomeTile();
        GridView grid = ((PullToRefreshGridView) my.findViewById(R.id.my_history_grid)).getRefreshableView();
        assertTrue(host.runUntil(() -> grid.getChildCount() == 2, 10000));
        assertEquals("欢乐周末", texts(grid).get(0)); // the latest first

        // Position 1 is 都市男女, which plays the hd playlist of 20203.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        VideoPlayActivity player = host.runUntil(VideoPlayActivity.class, 5000);
        assertTrue(host.runUntil(() -> player(player) != null && player(player).isPlaying(), 20000));
        assertEquals("http://media.tvportal.example/vod/20203_hd.m3u8", ReflectionHelpers.getField(player, "mPlayUrl"));
        player.finish();
        host.run(500);

        // The first choice deletes one item and the second deletes the rest.
        delete(my, grid, 0, "delete_history", R.id.delete_dlg_text1);
        assertEquals(1, grid.getAdapter().getCount());
        assertNull(VideoHistoryDBHelper.getInstance(app).getHistory("301"));
        delete(my, grid, 0, "delete_history", R.id.delete_dlg_text2);
        assertFalse(VideoHistoryDBHelper.getInstance(app).hasHistory());
        // With no history left, the screen shows recommendations instead.
        assertTrue(host.runUntil(() -> my.findViewById(R.id.my_recommend_layout).getVisibility() == View.VISIBLE, 10000));
        host.run(1000);
        // Without a login, no user history or favourite request is sent.
        assertFalse(log(before), log(before).contains("/user/rec/") || log(before).contains("/user/fav/"));
    }

    @Test
    public void favouritesWithNewEpisodesAreCountedAtTheStartAndTheCountDropsWhenOneIsOpened() {
        // The stub has five episodes for 201, so a favourite saved with 3 has new ones; only 201
        // is counted.
        favourite("201", "古城往事", 3); // five episodes now
        favourite("203", "迷雾档案", 4);
        int before = server.requests().size();
        MyVideoActivity my = fromHomeTile();
        // The update check is sent when the screen opens, before the menu is used.
        assertTrue(log(before).contains("video_fav_update_list.action"));
        AdapterView<?> menu = (AdapterView<?>) my.findViewById(R.id.hor_menu_list);
        // The badge on the favourites entry counts the favourites that have new episodes.
        assertEquals("1", badge(menu));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        GridView grid = ((PullToRefreshGridView) my.findViewById(R.id.my_fav_grid)).getRefreshableView();
        assertTrue(host.runUntil(() -> grid.getChildCount() == 2, 10000));
        // The test does not fix the grid's order, so the updated item's position is looked up.
        int updated = "201".equals(((VideoFavorite) grid.getAdapter().getItem(0)).getVideoId()) ? 0 : 1;
        grid.performItemClick(grid.getChildAt(updated), updated, updated);
        host.run(100);
        // Opening the updated favourite clears its count, and the badge becomes empty.
        assertEquals("", badge(menu));
        assertNotNull(host.runUntil(VideoDetailActivity.class, 5000));
    }

    @Test
    public void withALoginHistoryAndFavouritesGoToTheServerAndComeBack() {
        // With a saved token the app syncs history and favourites with the server.
        TokenUtils.saveToken(app, "token-of-a-user");
        int before = server.requests().size();
        history("202", "都市男女", 2, 1000);
        favourite("203", "迷雾档案", 4);
        MyVideoActivity my = (MyVideoActivity) host.start(new Intent(app, MyVideoActivity.class));
        assertTrue(host.runUntil(() -> log(before).contains("/user/rec/listRec"), 10000));
        // Local records are uploaded before the list is fetched.
        assertSentBefore(log(before), "/user/rec/addRec", "/user/rec/listRec");
        AdapterView<?> menu = (AdapterView<?>) my.findViewById(R.id.hor_menu_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(host.runUntil(() -> log(before).contains("/user/fav/listFav"), 10000));
        assertSentBefore(log(before), "/user/fav/addFav", "/user/fav/listFav");
        my.finish();
        host.run(500);

        // this device forgets them; the next visit brings back the server's copies
        VideoHistoryDBHelper.getInstance(app).deleteAllHistory();
        VideoHistoryDBHelper.getInstance(app).deleteAllFavorite();
        // The next visit fetches both from the server and stores them locally, played episode
        // included.
        MyVideoActivity again = (MyVideoActivity) host.start(new Intent(app, MyVideoActivity.class));
        GridView history = ((PullToRefreshGridView) again.findViewById(R.id.my_history_grid)).getRefreshableView();
        assertTrue(log(before), host.runUntil(() -> texts(history).contains("都市男女"), 10000));
        assertEquals(2, VideoHistoryDBHelper.getInstance(app).getHistory("202").getPlayedDrama());
        AdapterView<?> menu2 = (AdapterView<?>) again.findViewById(R.id.hor_menu_list);
        menu2.performItemClick(menu2.getChildAt(1), 1, 1);
        GridView favourites = ((PullToRefreshGridView) again.findViewById(R.id.my_fav_grid)).getRefreshableView();
        assertTrue(host.runUntil(() -> texts(favourites).contains("迷雾档案"), 10000));

        // Only the requests made after the delete count.
        int mark = server.requests().size();
        delete(again, favourites, 0, "delete_favorite", R.id.delete_dlg_text1);
        assertTrue(host.runUntil(() -> log(mark).contains("/user/fav/deleteFav"), 10000));
    }

    private static void assertSentBefore(String log, String first, String then) {
        // contains guards the case where first is missing, because its indexOf of -1 would pass
        // the comparison.
        assertTrue(log, log.contains(first) && log.indexOf(first) < log.indexOf(then));
    }

    private void history(String videoId, String name, int drama, long time) {
        VideoHistory h = new VideoHistory();
        h.setVideoId(videoId);
        h.setVideoName(name);
        h.setPlayedDrama(drama);
        // A fixed source, so the tests vary only the id, name, episode and time; the time orders
        // the history, newest first.
        h.setSourceId("1");
        h.setSourceName("本站");
        h.setTime(time);
        VideoHistoryDBHelper.getInstance(app).updateHistory(h);
    }

    private void favourite(String videoId, String name, int episodes) {
        VideoFavorite f = new VideoFavorite();
        f.setVideoId(videoId);
        f.setVideoName(name);
        // totalCount is the episode count the favourite last saw, which the update check compares.
        f.setTotalCount(episodes);
        f.setTime(System.currentTimeMillis());
        VideoHistoryDBHelper.getInstance(app).updateFavorite(f);
    }

    /** Opens home, then the My videos tile. */
    private MyVideoActivity fromHomeTile() {
        host.start(new Intent(app, LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        host.run(1000);
        LaunchBaseBlockView tile = tile(main.getWindow().getDecorView());
        assertNotNull(tile);
        tile.handleClick();
        // peekNextStartedActivity is null when the first click started nothing.
        if (shadowOf(app).peekNextStartedActivity() == null) {
            tile.handleClick(); // the first click ever only shows the statement
        }
        MyVideoActivity my = host.runUntil(MyVideoActivity.class, 5000);
        assertNotNull(my);
        return my;
    }

    private static LaunchBaseBlockView tile(View v) {
        // Searches the view tree depth first for the launch tile whose intent carries the My
        // videos action, and returns the first match or null.
        if (v instanceof LaunchBaseBlockView && ((LaunchBaseBlockView) v).getIntent() != null
                && "com.velbeno.videohj.intent.action.MY_VIDEO".equals(((LaunchBaseBlockView) v).getIntent().getAction())) {
            return (LaunchBaseBlockView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LaunchBaseBlockView found = tile(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String badge(AdapterView<?> menu) {
        // The badge's number field, null when no count is shown.
        Object number = ReflectionHelpers.getField(menu.getChildAt(1).findViewById(R.id.my_video_menu_tag), "mNumber");
        return number == null ? "" : number.toString();
    }

    private VideoDetailActivity openDetail(String videoId) {
        // Opens the detail screen by its intent action, with the video id.
        Activity a = host.start(new Intent("com.velbeno.videohj.intent.action.VIDEO_DETAIL").putExtra("videoId", videoId));
        // The content layout becomes visible once the detail data has loaded.
        assertTrue(host.runUntil(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE, 20000));
        return (VideoDetailActivity) a;
    }

    private DialogFragment openDownloadDialog(VideoDetailActivity detail) {
        MetroHorizontalListView ops = (MetroHorizontalListView) detail.findViewById(R.id.op_gallery);
        for (int i = 0; i < ops.getAdapter().getCount(); i++) {
            // The download op is the one with op position 2, wherever the adapter puts it.
            if (((VideoOpHListAdapter.Item) ops.getAdapter().getItem(i)).getOpPosition() == 2) {
                ops.getItemView(i).performClick();
            }
        }
        host.run(100);
        DialogFragment dlg = dialog(detail, "download_dlg");
        // The dialog's progress view is hidden once its episodes have loaded.
        assertTrue(host.runUntil(() -> dlg.getView().findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
        return dlg;
    }

    /** Chooses the episodes on the detail's download dialog and confirms the download. */
    private void download(VideoDetailActivity detail, int... episodes) {
        DialogFragment dlg = openDownloadDialog(detail);
        AdapterView<?> grid = (AdapterView<?>) dlg.getView().findViewById(R.id.drama_grid);
        for (int e : episodes) {
            // A fresh item view from the adapter is passed, because the grid may not have laid out
            // that position.
            grid.performItemClick(grid.getAdapter().getView(e, null, grid), e, e);
        }
        ((MetroHorizontalListView) dlg.getView().findViewById(R.id.op_gallery)).getItemView(0).performClick();
        // The dialog's first op asks for the download, which opens a confirm dialog.
        host.run(500);
        dialog(detail, "confirm_download_dlg").getView().findViewById(R.id.btn_confirm).performClick();
        host.run(100);
    }

    /** The files of the app's external storage whose names end so. */
    private List<Path> files(String suffix) {
        // Walks the whole tree, so segments in subfolders count too; the try closes the stream.
        try (Stream<Path> all = Files.walk(app.getExternalFilesDir(null).toPath())) {
            return all.filter(p -> p.toString().endsWith(suffix)).toList();
        } catch (IOException e) {
            // Rethrown unchecked so that callers inside lambdas need no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /** The download list on the right of My videos. */
    private static GridView grid(Activity my) {
        return ((PullToRefreshGridView) my.findViewById(R.id.hor_content_layout).findViewById(R.id.my_download_grid)).getRefreshableView();
    }

    /** The status of the list's item (0 waiting, 1 downloading, 2 done, 4 paused, 5 failed). */
    private static int status(GridView grid, int position) {
        Object item = grid.getAdapter().getItem(position);
        // A group reports the status of its first child.
        VideoChild child = item instanceof VideoChild ? (VideoChild) item : ((cn.evvevo.v1_5.bean.VideoGroup) item).getChildren().get(0);
        return child.getStatus();
    }

    /** Long-presses the item and picks the delete dialog's choice (one item, or all). */
    private void delete(FragmentActivity a, AdapterView<?> grid, int position, String dialogTag, int choice) {
        // Calls the long-click listener directly rather than through a touch.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        host.run(300);
        dialog(a, dialogTag).getView().findViewById(choice).performClick();
        host.run(300);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        // Returns null when no fragment has that tag.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static BeeMediaPlayer player(VideoPlayActivity p) {
        return ReflectionHelpers.getField(p, "mMediaPlayer");
    }

    private String log(int from) {
        List<String> all = server.requests();
        // Joined with newlines so that assertions can search the whole log by substring.
        return String.join("\n", all.subList(from, all.size()));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            // Keeps only visible, non-empty texts, in the order of the children.
            if (v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
