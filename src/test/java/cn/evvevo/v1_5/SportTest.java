/*
 * Drives the sport screens under Robolectric in a landscape 1280x720 configuration. Each test gets
 * its own StubServer and AppHost from setUp, and AppHost starts activities and runs the looper
 * until a condition or an activity appears. Tests enter either through the loading screen and the
 * home tile, or by starting the sport home with its intent action and channelId "6". They then
 * click through guides, categories, lists and dialogs, and check two things: the intents those
 * clicks start, read from the application shadow, and the requests the server logged. Every read
 * of a view waits first in host.runUntil, because the screens fill in asynchronously after the
 * server answers.
 */
package cn.evvevo.v1_5;

import static cn.evvevo.v1_5.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.view.MotionEvent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.velbeno.clientcommon.TokenUtils;

import java.util.Arrays;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.activity.SportGamesActivity;
import cn.evvevo.v1_5.activity.SportHighlightActivity;
import cn.evvevo.v1_5.activity.SportFitnessActivity;
import cn.evvevo.v1_5.activity.SportHomeActivity;
import cn.evvevo.v1_5.activity.SportsColumnsActivity;
import cn.evvevo.v1_5.activity.SportsListActivity;
import cn.evvevo.v1_5.activity.SportsHistoryActivity;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.adapter.HomeViewPageAdapter;
import cn.evvevo.v1_5.bean.SportHistory;
import cn.evvevo.v1_5.db.FixedDBHelper;
import cn.evvevo.v1_5.dialog.DeleteDialogFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;
import cn.evvevo.v1_5.util.UserConfig;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;

import stubserver.StubServer;

/** The sport screens, from the home screen's sport tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SportTest {

    /**
     * The same application object is passed to shadowOf(app), whose queue of started intents click
     * and the tests read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        // Started before every test; requested and the request-log checks read this server's log,
        // and the fitness test points the proxy port back at it when it finishes.
        server = StubServer.startForApp();
        // A new host per test, so the activities it tracks through top and runUntil belong only to
        // this test.
        host = new AppHost();
    }

    @Test
    public void sportTileOpensSportHomeWhoseGuidesAndButtonsOpenTheirTargets() {
        // A test is a fresh start of the app: no home tab kept in a static from an earlier test's home screen
        ReflectionHelpers.setStaticField(VideoFragment.class, "mInstance", null);
        // The app's own start path: up to 60 seconds of looper time is allowed for the loading
        // screen to hand over to MainActivity.
        host.start(new Intent(app, LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        // Gives the pager a second to build its tab fragments, because getItem(1).getView() is
        // null until the fragment has a view.
        host.run(1000);
        HomeViewPageAdapter tabs = (HomeViewPageAdapter) ((ViewPager) main.findViewById(R.id.content_page)).getAdapter();
        // Depth-first search in the second tab for the LaunchBaseBlockView whose texts include
        // "体育"; the cast fails if no such view exists.
        LaunchBaseBlockView tile = (LaunchBaseBlockView) find(tabs.getItem(1).getView(), LaunchBaseBlockView.class, "体育");
        tile.performClick(); // the first tile click ever only shows the statement
        // The second click is the one that starts the sport home with channelId "6".
        tile.performClick();
        SportHomeActivity home = host.runUntil(SportHomeActivity.class, 10000);
        // On failure the message lists what the host started, which shows where navigation went
        // instead.
        assertNotNull(String.valueOf(host.started), home);
        assertEquals("6", home.getIntent().getStringExtra("channelId"));
        RecyclerView guides = (RecyclerView) home.findViewById(R.id.gridview_sport_guids);
        // Both the adapter and four laid-out children are needed, because click uses
        // findViewByPosition and only finds views that are laid out.
        assertTrue(host.runUntil(() -> guides.getAdapter() != null && guides.getChildCount() == 4, 10000));
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.gridview_sport_category)).getAdapter().getItemCount());

        Intent live = click(guides, 0);
        // Resolved through the package manager instead of getComponent, so the check also holds
        // for an intent that names only an action.
        assertEquals(LiveMediaPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(live, 0).activityInfo.name);
        assertEquals("5", live.getStringExtra("channelId"));
        Intent play = click(guides, 1);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        SportHistory history = play.getParcelableExtra("extra_sport_history_info");
        assertEquals("601", history.getVideoId());
        assertEquals("05-14  红队 : 蓝队", history.getTitle());
        // The third guide opens the highlight screen; its subject id travels in extra_subject_id,
        // not in a SportHistory.
        Intent subject = click(guides, 2);
        assertEquals(SportHighlightActivity.class.getName(), app.getPackageManager().resolveActivity(subject, 0).activityInfo.name);
        assertEquals("1", subject.getStringExtra("extra_subject_id"));
        // The fourth guide starts nothing, so getNextStartedActivity returns null and only the
        // "coming soon" toast is left to check.
        assertNull(click(guides, 3));
        assertEquals(home.getString(R.string.home_coming_soon), texts(ShadowToast.getLatestToast().getView()).get(0));

        // Reads the stored setting first, so the test holds whichever way it starts. Example: with
        // shown false, the click stores true, the label expected is sport_home_menu_show_score,
        // and guide 1 must read "05-14  红队 2:1 蓝队".
        boolean shown = UserConfig.getDisplaySportGameScore(home);
        home.findViewById(R.id.view_sport_score).performClick();
        assertEquals(!shown, UserConfig.getDisplaySportGameScore(home));
        assertTrue(texts(home.findViewById(R.id.view_sport_score)).contains(
                home.getString(shown ? R.string.sport_home_menu_hide_score : R.string.sport_home_menu_show_score)));
        assertTrue(texts(guides.getChildAt(1)).contains(shown ? "05-14  红队 : 蓝队" : "05-14  红队 2:1 蓝队"));

        home.findViewById(R.id.view_sport_history).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just before it.
        assertEquals(SportsHistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.layout_title_menu).performClick();
        assertEquals(SearchVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footballGamesPlayOrOpenHighlightsByTheirLabel() {
        // openCategory matches the tile by text; the cast fails if the tile opens a different
        // screen.
        SportGamesActivity games = (SportGamesActivity) openCategory("足球");
        assertEquals("1", games.getIntent().getStringExtra("extra_cateId"));
        ListView labels = (ListView) games.findViewById(R.id.hor_menu_list);
        // Waits for both labels, because the second one is clicked later by index.
        assertTrue(host.runUntil(() -> labels.getCount() == 2, 10000));
        // The games screen puts each label's grid in its own fragment, tagged with "ver" and the
        // label's index.
        RecyclerView grid = gameGrid(games, "sport_games_fragment_ver0");
        assertTrue(texts(grid).contains("红队 vs 蓝队"));
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.setFocusable(true);
        // The grid is focused before the click, and the assertion makes sure it really took focus.
        assertTrue(grid.requestFocus());
        Intent play = click(grid, 0);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("601", ((SportHistory) play.getParcelableExtra("extra_sport_history_info")).getVideoId());

        // Selecting the second label swaps in the fragment tagged sport_games_fragment_ver1, whose
        // items open highlights instead of playing.
        labels.performItemClick(labels.getChildAt(1), 1, 1);
        RecyclerView highlights = gameGrid(games, "sport_games_fragment_ver1");
        Intent open = click(highlights, 0);
        assertEquals(SportHighlightActivity.class.getName(), open.getComponent().getClassName());
        // Highlights carry their SportHistory under extra_sport_obj with type "1", while played
        // videos use extra_sport_history_info.
        SportHistory subject = open.getParcelableExtra("extra_sport_obj");
        assertEquals("1", subject.getVideoId());
        assertEquals("1", subject.getType());
    }

    @Test
    public void basketballGamesAreGroupedByDayAndTheRoundTitleSwitchesThem() {
        SportGamesActivity games = (SportGamesActivity) openCategory("篮球");
        // gameList returns null until the fragment and its view exist, so the null check must come
        // before getChildCount.
        assertTrue(host.runUntil(() -> gameList(games) != null && gameList(games).getChildCount() == 2, 10000));
        RecyclerView days = gameList(games);
        assertEquals(2, days.getAdapter().getItemCount());
        assertTrue(texts(days).containsAll(Arrays.asList("5月14日", "周六", "东区 vs 西区", "5月15日", "南区 vs 北区")));
        // Each day row holds its own nested RecyclerView of games, so the click goes to the first
        // day's inner list.
        RecyclerView day = (RecyclerView) days.getChildAt(0).findViewById(R.id.item_recyclerview);
        Intent open = click(day, 0);
        assertEquals(SportHighlightActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", ((SportHistory) open.getParcelableExtra("extra_sport_obj")).getVideoId());

        // The round titles sit outside the games fragment, so they are found from the root view.
        RecyclerView rounds = (RecyclerView) days.getRootView().findViewById(R.id.sport_title_recyclerview);
        rounds.setFocusable(true);
        assertTrue(rounds.requestFocus());
        rounds.getChildAt(1).performClick();
        // gameList is looked up again on every poll, in case switching rounds replaced the
        // fragment's view; the new round has a single day.
        assertTrue(host.runUntil(() -> texts(gameList(games)).contains("东区 vs 南区"), 10000));
        assertEquals(1, gameList(games).getAdapter().getItemCount());
        // The switch must also be seen on the wire: the query has to contain both labelId=21 and
        // choose=po.
        assertTrue(requested(server, "/api/sport/SportData.action", "labelId=21", "choose=po"));
    }

    @Test
    public void columnListsTheProgrammesOfItsTag() {
        SportsColumnsActivity columns = (SportsColumnsActivity) openCategory("精彩进球");
        GridView grid = ((PullToRefreshGridView) columns.findViewById(R.id.gv_programs)).getRefreshableView();
        // The pull-to-refresh wrapper holds the GridView; the wait needs one laid-out child
        // because performItemClick uses getChildAt(0).
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 1, 10000));
        assertEquals("精彩进球", ((TextView) columns.findViewById(R.id.main_title)).getText().toString());
        assertEquals("共1部", ((TextView) columns.findViewById(R.id.sub_title)).getText().toString());
        assertTrue(texts(grid).contains("球场风云"));
        assertTrue(requested(server, "/api/sport/video_list.action", "tagId=1"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("601", ((SportHistory) play.getParcelableExtra("extra_sport_history_info")).getVideoId());
    }

    @Test
    public void otherSportsListTheirChannelsAndEachChannelsProgrammes() {
        SportsListActivity other = (SportsListActivity) openCategory("综合体育");
        assertEquals("4", other.getIntent().getStringExtra("id"));
        ListView menu = (ListView) other.findViewById(R.id.hor_menu_list);
        // gv_programs may not be in the layout until the channel's content is added, so it is
        // looked up again on each poll.
        assertTrue(host.runUntil(() -> other.findViewById(R.id.gv_programs) != null
                && ((PullToRefreshGridView) other.findViewById(R.id.gv_programs)).getRefreshableView().getChildCount() == 1, 10000));
        GridView grid = ((PullToRefreshGridView) other.findViewById(R.id.gv_programs)).getRefreshableView();
        assertEquals(Arrays.asList("网球", "台球"), texts(menu));
        assertTrue(texts(grid).contains("篮下对决"));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(host.runUntil(() -> texts(grid).contains("球场风云"), 10000));
        // The channel title sits in the grid's grandparent, which shows it belongs to the channel
        // pane and not to the screen header.
        assertEquals("台球", ((TextView) ((View) grid.getParent().getParent()).findViewById(R.id.main_title)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("601", ((SportHistory) play.getParcelableExtra("extra_sport_history_info")).getVideoId());
    }

    @Test
    public void fitnessListsItsChannelsAndPagesByPullingUp() throws Exception {
        // Builds 40 extra tab-separated rows with ids 7000 to 7039. For i = 0, a row starts
        // "7000\t6\t健身0" and carries 100 in the field after the zeros; together with the file's
        // own row that makes the 41 shown in the sub title.
        StringBuilder more = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            more.append(7000 + i).append("\t6\t健身").append(i).append("\tJS\t\t1\t11\t2016\t\t\t\t\t\t\t\t600\t3\t0\t0\t")
                    .append(100 - i).append("\t2016-05-01\t0\t5\n");
        }
        // A second server serving a copy of videos.tsv with those rows appended; it is stopped in
        // the finally block.
        StubServer other = StubServer.startOnCopy("videos.tsv", t -> t + more);
        try {
            SportFitnessActivity fitness = (SportFitnessActivity) openCategory("健身");
            ListView menu = (ListView) fitness.findViewById(R.id.hor_menu_list);
            PullToRefreshGridView ptr = (PullToRefreshGridView) fitness.findViewById(R.id.gv_programs);
            GridView grid = ptr.getRefreshableView();
            // The first page holds 32 items, the page size later seen in the request.
            assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 32, 10000));
            assertEquals(Arrays.asList("晨练", "瑜伽"), texts(menu));
            assertEquals("共41部", ((TextView) ((View) ptr.getParent()).findViewById(R.id.sub_title)).getText().toString());

            // Scrolls to the last loaded item, so the grid is at its end before the pull-up.
            grid.setSelection(31);
            host.run(100);
            long t = android.os.SystemClock.uptimeMillis();
            // A synthetic upward drag at x 100: down at y 600, a small move to 580, a long move to
            // 300, then up at 300, all stamped with the same time.
            for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 580},
                    {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
                ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
            }
            // 32 from the first page plus the 9 left on the second page gives 41.
            assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 41, 10000));
            // The pull-up must have asked the second server for page 2 of tag 5 with pageSize 32.
            assertTrue(requested(other, "/api/sport/video_list.action", "tagId=5", "pageNo=2", "pageSize=32"));
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        } finally {
            // The JVM's default ProxySelector, which the client shadow routes through, reads this
            // property, so it is pointed back at the setUp server before the copy stops.
            System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
            other.stop();
        }
    }

    @Test
    public void highlightsPlayInOrderAndAClickTogglesFullScreen() {
        // Started by its action, not from the home tile, so the test skips the loading and home
        // screens.
        SportHomeActivity home = (SportHomeActivity) host.start(
                new Intent("com.velbeno.videohj.intent.action.SPORT_HOME").putExtra("channelId", "6"));
        RecyclerView guides = (RecyclerView) home.findViewById(R.id.gridview_sport_guids);
        assertTrue(host.runUntil(() -> guides.getChildCount() == 4, 10000));
        guides.getChildAt(2).performClick();
        SportHighlightActivity highlights = host.runUntil(SportHighlightActivity.class, 10000);
        assertNotNull(highlights);
        ListView list = (ListView) highlights.findViewById(R.id.video_program_list);
        assertTrue(host.runUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals(Arrays.asList("第一球", "第二球"), texts(list));
        // The first highlight's media is requested first, and its play request must carry
        // videoInfoId 604011.
        assertTrue(host.runUntil(() -> String.join("\n", server.requests()).contains("/vod/60401"), 10000));
        assertTrue(requested(server, "/api/video2.0/video_play.action", "videoInfoId=604011"));
        // Runs 61 seconds of looper time, enough for the player to move on to the second
        // highlight.
        host.run(61000);
        assertTrue(host.runUntil(() -> String.join("\n", server.requests()).contains("/vod/60402"), 10000));
        assertTrue(requested(server, "/api/video2.0/video_play.action", "videoInfoId=604021"));

        View player = highlights.findViewById(R.id.videoplay_widget);
        View side = highlights.findViewById(R.id.video_sport_program_list);
        // The first click widens the player to MATCH_PARENT and hides the program list; the second
        // click restores both, with the width taken from play_weiget_width.
        player.performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        assertEquals(View.GONE, side.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, side.getVisibility());
        assertEquals(highlights.getResources().getDimensionPixelSize(R.dimen.play_weiget_width), player.getLayoutParams().width);
    }

    @Test
    public void historyListsWhatWasWatchedReplaysItDeletesItAndSyncsWithAToken() {
        FixedDBHelper db = FixedDBHelper.getInstance(app);
        // Seeds two records: type "0" with video 601, which plays, and type "1" with video 2,
        // which opens highlights.
        db.updateSportHistory(watched("0", "601", "球场风云"), false);
        db.updateSportHistory(watched("1", "2", "篮球集锦"), false);
        // With a token the history screen syncs with the server; the finally block removes it so
        // later tests run without one.
        TokenUtils.saveToken(app, "sport-test-token");
        try {
            historyWithAToken(db);
        } finally {
            TokenUtils.cleanToken(app);
        }
    }

    private void historyWithAToken(FixedDBHelper db) {
        SportHomeActivity home = (SportHomeActivity) host.start(
                new Intent("com.velbeno.videohj.intent.action.SPORT_HOME").putExtra("channelId", "6"));
        home.findViewById(R.id.view_sport_history).performClick();
        SportsHistoryActivity history = host.runUntil(SportsHistoryActivity.class, 10000);
        assertNotNull(history);
        RecyclerView grid = (RecyclerView) history.findViewById(R.id.gv_programs);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2, 10000));
        String log = String.join("\n", server.requests());
        // The local records must be uploaded before the list is fetched, and once uploaded none
        // are left marked as not uploaded.
        assertTrue(log, log.indexOf("/user/rec/addRecSports") >= 0
                && log.indexOf("/user/rec/addRecSports") < log.indexOf("/user/rec/listRecSports"));
        assertNull(db.getNotUploadSportHistoryList());
        // The grid's order is not fixed, so the highlight record's position is found by its title.
        int subject = texts(grid.getChildAt(0)).contains("篮球集锦") ? 0 : 1;
        assertTrue(texts(grid.getChildAt(1 - subject)).contains("球场风云"));

        Intent open = click(grid, subject);
        assertEquals(SportHighlightActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", ((SportHistory) open.getParcelableExtra("extra_sport_obj")).getVideoId());
        Intent play = click(grid, 1 - subject);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        host.run(100);
        // Finishes whatever the replay opened until the history screen is on top again.
        while (host.top() != history) {
            host.top().finish(); // back to the history
            host.run(100);
        }
        host.run(500); // it reads the list again, the one played last on top
        // The list was read again after the replay, so the highlight's position is found afresh.
        subject = texts(grid.getChildAt(0)).contains("篮球集锦") ? 0 : 1;

        // A long click brings up the delete dialog; its first choice deletes only this record, on
        // the server and in the database, leaving video 601.
        grid.getChildAt(subject).performLongClick();
        host.run(100);
        DeleteDialogFragment dialog = (DeleteDialogFragment) history.getSupportFragmentManager().findFragmentByTag("delete_history");
        dialog.getView().findViewById(R.id.delete_dlg_text1).performClick();
        assertTrue(host.runUntil(() -> String.join("\n", server.requests()).contains("/user/rec/deleteRecSports"), 10000));
        assertEquals(1, db.querySportHistoryList().size());
        assertEquals("601", db.querySportHistoryList().get(0).getVideoId());
        host.run(500);
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performLongClick();
        host.run(100);
        dialog = (DeleteDialogFragment) history.getSupportFragmentManager().findFragmentByTag("delete_history");
        // The second choice clears everything: the database query then returns null rather than an
        // empty list, and the empty-state layout is shown.
        dialog.getView().findViewById(R.id.delete_dlg_text2).performClick();
        assertNull(db.querySportHistoryList());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_data_layout).getVisibility());
    }

    /** Whether the server got a request for the path with all the query parameters. */
    private static boolean requested(StubServer s, String path, String... params) {
        // Takes the third space-separated field of each logged line as path and query. Example:
        // "/api/sport/video_list.action?tagId=5&pageNo=2&pageSize=32" matches path plus "pageNo=2"
        // in any order. Parameters must match whole "key=value" strings, and a request with no
        // query never matches.
        for (String r : s.requests()) {
            String[] pq = r.split(" ")[2].split("\\?", 2);
            if (pq[0].equals(path) && pq.length > 1 && Arrays.asList(pq[1].split("&")).containsAll(Arrays.asList(params))) {
                return true;
            }
        }
        return false;
    }

    private static SportHistory watched(String type, String id, String title) {
        // A minimal record with 120 as the played duration and extra1 "0", saved directly into the
        // database.
        SportHistory h = new SportHistory();
        h.setType(type);
        h.setVideoId(id);
        h.setTitle(title);
        h.setPlayedDuration("120");
        h.setExtra1("0");
        return h;
    }

    private static RecyclerView gameList(SportGamesActivity games) {
        // Returns null until the fragment tagged sport_games_fragment_hor0 exists and has a view,
        // so callers can poll it.
        Fragment f = games.getSupportFragmentManager().findFragmentByTag("sport_games_fragment_hor0");
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.sport_games_recyclerview_hor);
    }

    private RecyclerView gameGrid(SportGamesActivity games, String tag) {
        // Polls until the tagged fragment's grid has an adapter and at least one laid-out child,
        // then looks it up again to return it.
        assertTrue(host.runUntil(() -> {
            Fragment f = games.getSupportFragmentManager().findFragmentByTag(tag);
            RecyclerView grid = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.sport_games_recyclerview_ver);
            return grid != null && grid.getAdapter() != null && grid.getChildCount() > 0;
        }, 10000));
        return (RecyclerView) games.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.sport_games_recyclerview_ver);
    }

    /** The sport home as the home tile opens it, then the category's screen as its tile opens it. */
    private Activity openCategory(String name) {
        SportHomeActivity home = (SportHomeActivity) host.start(
                new Intent("com.velbeno.videohj.intent.action.SPORT_HOME").putExtra("channelId", "6"));
        RecyclerView categories = (RecyclerView) home.findViewById(R.id.gridview_sport_category);
        // All five category tiles must be laid out before the text match. Every matching tile is
        // clicked, with no break after the first.
        assertTrue(host.runUntil(() -> categories.getChildCount() == 5, 10000));
        for (int i = 0; i < categories.getChildCount(); i++) {
            if (texts(categories.getChildAt(i)).contains(name)) {
                categories.getChildAt(i).performClick();
            }
        }
        host.run(100);
        // The click must have put a new activity on top of the host's stack, which the caller then
        // casts to the expected screen.
        assertTrue(host.top() != home);
        return host.top();
    }

    /** Clicks the item at the position and returns the activity intent it started, not started by the host. */
    private Intent click(RecyclerView list, int position) {
        // findViewByPosition returns null for an item that is not laid out, so callers wait for
        // children first.
        list.getLayoutManager().findViewByPosition(position).performClick();
        // Returns null when the click started nothing, which the guide test relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static View find(View v, Class<?> cls, String text) {
        // Pre-order depth-first search: returns the first view of the class whose texts contain
        // the string, checking a view before its children, or null if none matches.
        if (cls.isInstance(v) && texts(v).contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
