/*
 * Tests the video detail screen and VideoPlayActivity through each way a play can begin. These are
 * the detail's buttons, the VOD_PLAY intent action, the static run and run4Local entries, a saved
 * history entry, the player's menu, the seek bar, the end of a series and the paid-source flow.
 * Playback is checked by waiting in playing until the private BeeMediaPlayer is playing past
 * position 0. playing then reads the private mPlayUrl, so each check names the exact playlist
 * chosen. The login token and the history database persist beyond a single test, so forget runs
 * both before and after each test to clear them and close every activity. Requests are read from a
 * counted offset with log.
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.bean.LocalVideoItem;
import cn.evvevo.v1_5.bean.RemotePushVideoItem;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.bean.VideoHistory;
import cn.evvevo.v1_5.db.VideoHistoryDBHelper;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;
import cn.evvevo.v1_5.widget.MetroHorizontalListView;
import cn.evvevo.v1_5.widget.VideoSeekLayout;
import com.velbeno.clientcommon.TokenUtils;

import stubserver.StubServer;

/** The video detail, playback from each of its starts, and buying a paid source with points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VideoTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        // Clearing before the test as well covers state left behind by earlier runs.
        forget();
    }

    /** The app keeps its login and its history in singletons that outlive one test. */
    @After
    public void forget() {
        host.finishAll(); // no player of this test keeps drawing into the next one's start
        TokenUtils.cleanToken(RuntimeEnvironment.getApplication());
        VideoHistoryDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllHistory();
        VideoHistoryDBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAllFavorite();
    }

    @Test
    public void aTileOpensTheDetailAndItsPlayButtonPlaysTheFirstEpisode() {
        int before = server.requests().size();
        VideoDetailActivity detail = openDetail("201");
        List<String> shown = texts(detail.findViewById(R.id.content_layout));
        // The title, director and episode count are separate text views, and each is matched as a
        // whole string.
        assertTrue(shown.toString(), shown.contains("古城往事") && shown.contains("导演：卫三") && shown.contains("集数：5"));
        assertTrue(shown.toString(), shown.contains("都市男女")); // the related list
        // Video 201 has its sources loaded under merge id 20101.
        assertTrue(log(before), log(before).contains("list_video_source_info.action?videoMergeInfoId=20101"));
        AdapterView<?> tabs = (AdapterView<?>) detail.findViewById(R.id.video_related_category);
        // Position 1 of the related tabs selects the director's videos. These are found by a
        // type=1 search whose searchKey is the director's URL-encoded name, and the results must
        // appear in the related container.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1); // the director's videos
        assertTrue(host.runUntil(() -> log(before).contains("type=1&searchKey=%E5%8D%AB%E4%B8%89")
                && texts(detail.findViewById(R.id.video_related_container)).contains("古城往事"), 10000));

        ((MetroHorizontalListView) detail.findViewById(R.id.op_gallery)).getItemView(0).performClick();
        // Gallery item 0 is the play button, and it opens the player on the first episode's HD
        // playlist.
        VideoPlayActivity player = host.runUntil(VideoPlayActivity.class, 10000);
        assertNotNull(player);
        assertEquals("http://media.tvportal.example/vod/20101_hd.m3u8", playing(player));
    }

    @Test
    public void anEpisodeChosenOnTheDetailPlays() {
        VideoDetailActivity shown = openDetail("201");
        ((MetroHorizontalListView) shown.findViewById(R.id.op_gallery)).getItemView(1).performClick();
        host.run(500);
        // After item 1 opens the episode dialog, the detail is recreated, and the restored dialog
        // must still start playback.
        VideoDetailActivity detail = (VideoDetailActivity) host.recreate(shown);
        host.run(500);
        AdapterView<?> grid = (AdapterView<?>) dialog(detail, "choose_dlg").getView().findViewById(R.id.drama_grid);
        // getView builds the row for position 2 directly, so the click does not depend on which
        // rows are laid out. The third episode is drama 20103.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        VideoPlayActivity player = host.runUntil(VideoPlayActivity.class, 10000);
        assertNotNull(player);
        assertEquals("http://media.tvportal.example/vod/20103_hd.m3u8", playing(player));
    }

    @Test
    public void theFavouriteToggleIsSavedWhenTheDetailCloses() {
        VideoDetailActivity detail = openDetail("203");
        // Video 203 starts with no favourite stored.
        assertNull(VideoHistoryDBHelper.getInstance(detail).getFavorite("203"));
        ((MetroHorizontalListView) detail.findViewById(R.id.op_gallery)).getItemView(3).performClick();
        // Gallery item 3 toggles the favourite, which is written only when the detail finishes, so
        // the check comes after finish.
        detail.finish();
        assertNotNull(VideoHistoryDBHelper.getInstance(detail).getFavorite("203"));
    }

    @Test
    public void eachRunEntryPlaysItsVideo() throws Exception {
        // A bare FragmentActivity serves as the caller for the static run entries.
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "202").putExtra("extra_drama_id", "20203"));
        assertEquals("http://media.tvportal.example/vod/20203_hd.m3u8", playing(player));
        player.finish();

        RemotePushVideoItem pushed = new RemotePushVideoItem();
        pushed.setVideoId("203");
        pushed.setDramaId("20302");
        // This entry is launched from the application context rather than from an activity.
        VideoPlayActivity.run(RuntimeEnvironment.getApplication(), pushed);
        assertEquals("http://media.tvportal.example/vod/20302_hd.m3u8", playing(next(player)));
        // top is read again so the next call to next compares against this player.
        player = (VideoPlayActivity) host.top();
        player.finish();

        // A sport history holding only a video id plays that video's first drama, 60101.
        SportHistory sport = new SportHistory();
        sport.setVideoId("601");
        VideoPlayActivity.run(from, sport);
        assertEquals("http://media.tvportal.example/vod/60101_hd.m3u8", playing(next(player)));
        player = (VideoPlayActivity) host.top();
        player.finish();

        // A 1 KB file of zero bytes. The local entry plays its file path as given rather than a
        // URL.
        File file = new File(Files.createTempDirectory("videos").toFile(), "ep1.mp4");
        Files.write(file.toPath(), new byte[1024]);
        LocalVideoItem local = new LocalVideoItem();
        local.setVideoName("本地视频");
        local.setVideoLocalPath(file.getPath());
        VideoPlayActivity.run4Local(from, local);
        assertEquals(file.getPath(), playing(next(player)));
    }

    /** The player that the host starts after the given one. */
    private VideoPlayActivity next(VideoPlayActivity previous) {
        // Both conditions are needed because a finished player could still be on top.
        assertTrue(host.runUntil(() -> host.top() instanceof VideoPlayActivity && host.top() != previous, 10000));
        return (VideoPlayActivity) host.top();
    }

    @Test
    public void thePlayedPositionIsSavedToHistoryAndTheHistoryEntryResumesThatEpisode() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "202").putExtra("extra_drama_id", "20203"));
        playing(player);
        // 20 s of playback makes the saved position clearly non-zero.
        host.run(20000);
        int position = player(player).getCurrentPosition();
        player.onBackPressed();
        host.run(100);
        VideoHistory history = VideoHistoryDBHelper.getInstance(player).getHistory("202");
        // Drama 20203, the third episode, is stored as played drama 2.
        assertEquals(2, history.getPlayedDrama());
        // The saved duration must be within one second of the position read just before back was
        // pressed.
        assertTrue(history.getPlayedDuration() + " of " + position, Math.abs(history.getPlayedDuration() - position) < 1000);

        // Passing the history entry to run resumes the same episode.
        VideoPlayActivity.run(Robolectric.setupActivity(FragmentActivity.class), history);
        assertEquals("http://media.tvportal.example/vod/20203_hd.m3u8", playing(next(player)));
    }

    @Test
    public void theMenuSwitchesSourceAndEpisode() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "202").putExtra("extra_drama_id", "20201"));
        assertEquals("http://media.tvportal.example/vod/20201_hd.m3u8", playing(player));
        // Category 1 lists sources, and item 1 switches to the second source, whose URL carries
        // the _b suffix.
        menu(player, 1, 1);
        assertEquals("http://media.tvportal.example/vod/20201_b_hd.m3u8", playing(player));
        // Category 0 lists episodes, and item 2 plays drama 20203.
        menu(player, 0, 2);
        assertEquals("http://media.tvportal.example/vod/20203_hd.m3u8", playing(player));
    }

    @Test
    public void aSourceWhosePlaylistCannotBeFetchedGivesWayToTheNextAfterThirtyFiveSeconds() throws Exception {
        // In this copy of the sources table, all three 20201 playlist URLs (plain, _sd and _hd)
        // are rewritten to the same gone path.
        StubServer other = StubServer.startOnCopy("sources.tsv", t -> t.replaceAll(
                "http://media.tvportal.example/vod/20201(_sd|_hd|)\\.m3u8", "http://media.tvportal.example/vod/gone?format=m3u8"));
        try {
            VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                    .putExtra("extra_video_id", "202").putExtra("extra_drama_id", "20201"));
            // After 30 s the failing URL must have been requested while playback has not started.
            host.run(30000);
            assertTrue(other.requests().toString(), other.requests().toString().contains("/vod/gone?format=m3u8"));
            assertFalse(player(player).isPlaying());
            // playing waits up to 20 s more, which covers the 35 s point where the next source
            // takes over.
            assertEquals("http://media.tvportal.example/vod/20201_b_hd.m3u8", playing(player));
        } finally {
            // The default server's port is restored before the copy stops.
            System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
            other.stop();
        }
    }

    /** Opens the player's menu from its button and picks the item of the category (0 episode, 1 source). */
    private void menu(VideoPlayActivity player, int category, int item) {
        player.findViewById(R.id.seek_menu).performClick();
        // Each 500 ms pause lets the dialog or list update before the next lookup.
        host.run(500);
        View menu = dialog(player, "dlg_show_menu_tag").getView();
        AdapterView<?> categories = (AdapterView<?>) menu.findViewById(R.id.category_list);
        categories.performItemClick(categories.getChildAt(category), category, category);
        host.run(500);
        AdapterView<?> items = (AdapterView<?>) menu.findViewById(R.id.content_list);
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        host.run(500);
    }

    @Test
    public void draggingTheSeekBarMovesThePlayback() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "203").putExtra("extra_drama_id", "20301"));
        playing(player);
        host.run(2000);
        // Two seconds in, playback is still within the first ten seconds, so a later position past
        // 30 s can only come from the seek.
        assertTrue(player(player).getCurrentPosition() < 10000);
        View bar = player.findViewById(R.id.seek_bar);
        // Drawing once into a bitmap lets the bar work out its track geometry from its size before
        // any touch arrives.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2);
        // The press lands at half width and the release at three quarters, and the seek must end
        // past 30 s.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4);
        host.run(1000);
        assertTrue(String.valueOf(player(player).getCurrentPosition()), player(player).getCurrentPosition() > 30000);
        assertTrue(player(player).isPlaying());
    }

    private static void touch(View v, int action, int x) {
        long now = SystemClock.uptimeMillis();
        // Each touch lands 10 px above the bar's bottom edge, with its down time and event time
        // both set to now.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() - 10, 0));
    }

    @Test
    public void theEndPlaysTheNextEpisodeThenRecommendsVideos() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "201").putExtra("extra_drama_id", "20104"));
        assertEquals("http://media.tvportal.example/vod/20104_hd.m3u8", playing(player));
        host.run(60000);
        assertEquals("http://media.tvportal.example/vod/20105_hd.m3u8", playing(player));
        // Counting starts here so that the recommend request is looked for only after the last
        // episode began.
        int before = server.requests().size();
        assertTrue(host.runUntil(() -> player.getSupportFragmentManager().findFragmentByTag("dlg_show_recc_tag") != null, 20000));
        assertTrue(log(before).contains("video_recommend.action"));
        host.run(500);
        ViewGroup list = (ViewGroup) dialog(player, "dlg_show_recc_tag").getView().findViewById(R.id.recc_list_view);
        // The first recommended item must open the detail of video 201, and the player must
        // finish.
        list.getChildAt(0).performClick();
        VideoDetailActivity detail = host.runUntil(VideoDetailActivity.class, 10000);
        assertNotNull(detail);
        assertEquals("201", detail.getIntent().getStringExtra("videoId")); // the most played
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPaidSourcePausesAfterTheFreeSecondsAndAsksToLogIn() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "104"));
        playing(player);
        assertTrue(host.runUntil(() -> dialog(player, "dlg_user_login_tag") != null, 20000));
        assertFalse(player(player).isPlaying());
        // The login dialog appears once the free part ends, with playback paused at 10 s or later.
        assertTrue(player(player).getCurrentPosition() >= 10000);
        host.run(500);
        dialog(player, "dlg_user_login_tag").getView().findViewById(R.id.left_btn).performClick();
        assertNotNull(host.runUntil(LoginActivity.class, 10000));
    }

    @Test
    public void withATokenThePurchaseIsOfferedAndItsRefusalClosesThePlayer() {
        // With a saved token, the player offers a points exchange instead of a login.
        TokenUtils.saveToken(RuntimeEnvironment.getApplication(), "token-of-a-user");
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "104"));
        playing(player);
        assertTrue(host.runUntil(() -> dialog(player, "dlg_show_point_tag") != null, 20000));
        host.run(500);
        View offer = dialog(player, "dlg_show_point_tag").getView();
        assertTrue(texts(offer).toString(), texts(offer).contains("观看本片需要20积分，确定兑换吗？"));
        int before = server.requests().size();
        offer.findViewById(R.id.left_btn).performClick();
        // Confirming sends a request for source 104011. The refusal that follows reuses the same
        // dialog tag, so the wait recognises it by a view that differs from the offer's.
        assertTrue(host.runUntil(() -> dialog(player, "dlg_show_point_tag") != null
                && dialog(player, "dlg_show_point_tag").getView() != offer, 10000));
        assertTrue(log(before).contains("videoId=104011"));
        host.run(500);
        View refusal = dialog(player, "dlg_show_point_tag").getView();
        assertTrue(texts(refusal).toString(), texts(refusal).contains("需要20积分，您当前有0积分"));
        refusal.findViewById(R.id.left_btn).performClick();
        host.run(500);
        assertTrue(player.isFinishing());
        // After the refusal, the history entry for 104 holds a played duration of 0.
        assertEquals(0, VideoHistoryDBHelper.getInstance(player).getHistory("104").getPlayedDuration());
    }

    @Test
    public void aSourcePaidForPlaysOnPastTheFreeSeconds() {
        // Source 104011 is marked as paid on the shared server, and the finally block unmarks it
        // so other tests see it unpaid.
        server.setPaid("104011", true);
        try {
            VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                    .putExtra("extra_video_id", "104"));
            playing(player);
            host.run(20000);
            assertTrue(player(player).isPlaying());
            assertTrue(player(player).getCurrentPosition() > 20000);
            assertNull(dialog(player, "dlg_user_login_tag"));
            assertNull(dialog(player, "dlg_show_point_tag"));
        } finally {
            server.setPaid("104011", false);
        }
    }

    /**
     * Returns null when no fragment has the tag, which the waits in several tests depend on.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private VideoDetailActivity openDetail(String videoId) {
        Activity a = host.start(new Intent("com.velbeno.videohj.intent.action.VIDEO_DETAIL").putExtra("videoId", videoId));
        assertTrue(a instanceof VideoDetailActivity);
        // The content layout becomes visible once the detail's data has loaded.
        assertTrue(host.runUntil(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE, 20000));
        return (VideoDetailActivity) a;
    }

    /** Runs until the player plays, and gives the URL it plays. */
    private String playing(VideoPlayActivity p) {
        // The player must exist, be playing and be past position 0, so a player that is prepared
        // but not started does not count.
        assertTrue(host.runUntil(() -> player(p) != null && player(p).isPlaying() && player(p).getCurrentPosition() > 0, 20000));
        return ReflectionHelpers.getField(p, "mPlayUrl");
    }

    private static BeeMediaPlayer player(VideoPlayActivity p) {
        return ReflectionHelpers.getField(p, "mMediaPlayer");
    }

    /**
     * Joins the requests from the given index onward. Given a size taken before an action, it
     * returns only that action's requests.
     */
    private String log(int from) {
        List<String> all = server.requests();
        return String.join("\n", all.subList(from, all.size()));
    }

    @Test
    public void backWhileTheControlsShowOnlyHidesThem() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "203").putExtra("extra_drama_id", "20301"));
        playing(player);
        VideoSeekLayout controls = (VideoSeekLayout) player.findViewById(R.id.seek_layout);
        // The controls are showing once playback starts, and one back press only hides them.
        assertTrue(controls.isShowed());
        player.onBackPressed();
        host.run(100);
        assertFalse(player.isFinishing());
        assertFalse(controls.isShowed());
    }

    @Test
    public void draggingNearTheStartOfTheSeekBarSeeksInProportionNotToZero() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "203").putExtra("extra_drama_id", "20301"));
        playing(player);
        host.run(2000);
        View bar = player.findViewById(R.id.seek_bar);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The track rectangle and the play-button width are private fields filled in by the draw
        // above.
        android.graphics.Rect track = ReflectionHelpers.getField(bar, "mProgressSecondaryRect");
        int playWidth = ReflectionHelpers.getField(bar, "mPlayWidth");
        touch(bar, MotionEvent.ACTION_DOWN, track.centerX());
        touch(bar, MotionEvent.ACTION_UP, track.left + playWidth - 1); // within the first button width of the track
        // The expected position is duration times (playWidth − 1) over the track width, computed
        // in long. For example, a 600000 ms video with playWidth 40 on an 800 px track gives
        // 600000×39/800 = 29250 ms.
        int target = (int) ((long) player(player).getDuration() * (playWidth - 1) / track.width());
        host.run(1000);
        // The check allows one second below the target, so a seek that jumped to 0 would fail.
        assertTrue(player(player).getCurrentPosition() + " < " + target, player(player).getCurrentPosition() >= target - 1000);
    }
}
