/*
 * Walks the VOD screens reached from home's tiles. fromHome starts the splash, waits for home,
 * finds the tile whose intent has the given action with a depth-first search of the view tree,
 * clicks it and waits for the expected activity. Each test then drives lists, grids, wheels and
 * keyboards through performItemClick or key events. It waits with runUntil on adapter contents or
 * view visibility and checks the requests the StubServer logged. Detail and search starts are read
 * from Robolectric's record of started activities through shadowOf. Home's page fragments are kept
 * in static mInstance fields, so setUp nulls them and tearDown finishes every started activity.
 */
package cn.evvevo.v1_5;

import static cn.evvevo.v1_5.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.CategoryListActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.RestVideoActivity;
import cn.evvevo.v1_5.activity.SearchVideoActivity;
import cn.evvevo.v1_5.activity.VideoCategoryActivity;
import cn.evvevo.v1_5.activity.VideoCategoryGroupActivity;
import cn.evvevo.v1_5.activity.VideoDetailActivity;
import cn.evvevo.v1_5.activity.VideoHDCategoryActivity;
import cn.evvevo.v1_5.activity.VodVideoActivity;
import cn.evvevo.v1_5.activity.WeekHotActivity;
import cn.evvevo.v1_5.bean.VideoBriefItem;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import cn.evvevo.v1_5.widget.MetroGridView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import cn.evvevo.v1_5.widget.WheelView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import stubserver.StubServer;

/** VOD channels, filters, topics, HD zone, weekly chart, more videos and search, each from its home tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VodTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = StubServer.startForApp();
        host = new AppHost();
        // Each test starts the app afresh: home's pages are singletons that only the end of their activity clears.
        for (Class<?> page : new Class<?>[] {RecommendFragment.class, VideoFragment.class, LiveFragment.class, SettingFragment.class}) {
            // The static is cleared in each of the four page classes, so home builds fresh pages
            // against this test's server.
            ReflectionHelpers.setStaticField(page, "mInstance", null);
        }
    }

    /** Closes what the test opened, as leaving the app would; home's pages are kept in statics until then. */
    @After
    public void tearDown() {
        // Every activity the host started is finished, and 100 ms of clock lets their finish
        // callbacks run.
        for (Activity a : host.started) {
            a.finish();
        }
        host.run(100);
    }

    @Test
    public void channelTileShowsCategoriesAndPostersAndAPosterOpensTheDetail() {
        // Tab 1 of home holds the VOD_LIST tile.
        VodVideoActivity vod = fromHome(1, "VOD_LIST", VodVideoActivity.class);
        GridView grid = grid(vod, R.id.vod_video_gridview);
        // Before any category is chosen, the grid shows the channel's default category.
        assertTrue(host.runUntil(() -> names(grid).contains("城市追踪"), 20000)); // the channel's default category
        ListView menu = (ListView) vod.findViewById(R.id.vod_catetory_list_listview);
        // The menu opens with the filter and search rows, then all videos, then the genres. This
        // puts the filter at row 0, which the filter tests click.
        assertEquals("[筛选, 搜索, 全部视频, 动作, 喜剧, 爱情, 科幻]", categories(menu).toString());

        clickRow(menu, categories(menu).indexOf("科幻"));
        assertTrue(host.runUntil(() -> names(grid).equals(List.of("星际远航")), 20000));
        assertEquals("科幻", ((TextView) content(vod, R.id.main_title)).getText().toString());
        // The chosen category's id is sent as stbCateId.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("video_list.action") && r.contains("stbCateId=14")));

        // A poster click is not started in the host, so assertDetail reads the intent from the
        // start record instead.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertDetail("101");

        int searchRow = categories(menu).indexOf("搜索");
        menu.performItemClick(menu.getChildAt(searchRow), searchRow, searchRow);
        // The search intent is taken from the start record and started by hand, which lets its
        // channelId extra be checked.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), host.start(search).getClass().getName());
        assertEquals("1", search.getStringExtra("channelId"));
    }

    @Test
    public void filterDialogNarrowsTheChannelByAreaAndOrder() {
        VodVideoActivity vod = fromHome(1, "VOD_LIST", VodVideoActivity.class);
        GridView grid = grid(vod, R.id.vod_video_gridview);
        assertTrue(host.runUntil(() -> !names(grid).isEmpty(), 20000));
        ListView menu = (ListView) vod.findViewById(R.id.vod_catetory_list_listview);
        // Row 0 is the filter, which opens the filtrate dialog.
        clickRow(menu, 0);
        host.run(1000);
        View dialog = vod.getSupportFragmentManager().findFragmentByTag("fragment_vod_filtrate_dialog").getView();
        WheelView area = (WheelView) dialog.findViewById(R.id.wheelview_vod_filtrate_area);
        area.setSelectionByPlain(2); // 全部, 内地, 港台
        // Pressing centre on the wheel applies the selection, and the request must carry areaId=2
        // together with orderBy=11.
        area.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(host.runUntil(() -> names(grid).equals(List.of("夏日微风")), 20000));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("areaId=2") && r.contains("orderBy=11")));
        // The sub-title shows the result count.
        assertEquals("共1部", ((TextView) content(vod, R.id.sub_title)).getText().toString());

        WheelView year = (WheelView) dialog.findViewById(R.id.wheelview_vod_filtrate_year);
        // The year applies on top of the chosen area. With no matching video, the empty layout
        // shows and the grid's adapter holds nothing.
        year.setSelectionByPlain(1); // 2016: nothing from 港台
        year.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        View empty = content(vod, R.id.empty_data_layout);
        assertTrue(host.runUntil(() -> empty.getVisibility() == View.VISIBLE, 20000));
        assertTrue(names(grid).isEmpty());
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.empty_data_txt)).getText().toString());
    }

    @Test
    public void topicTileListsTheTopicsVideosAndOpensTheDetailWithTheTopic() {
        VideoCategoryActivity topic = fromHome(0, "SPECIAL_DETAIL", VideoCategoryActivity.class);
        MetroRecyclerView list = (MetroRecyclerView) topic.findViewById(R.id.category_list);
        // Exactly three topic entries are expected before any click.
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 20000));
        // 500 ms lets the recycler lay out its rows so that findViewByPosition finds them.
        host.run(500);
        list.findViewByPosition(1).performClick();
        Intent detail = assertDetail("601");
        // The detail carries the topic's id as extra_subject_id.
        assertEquals("1", detail.getStringExtra("extra_subject_id"));
    }

    @Test
    public void topicGroupsOpenHotAndAllTopicListsAndATopic() {
        VideoCategoryGroupActivity groups = fromHome(1, "SPECIAL_LIST", VideoCategoryGroupActivity.class);
        ViewGroup group = (ViewGroup) groups.findViewById(R.id.category_group);
        assertTrue(host.runUntil(() -> groups.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE, 20000));
        assertTrue(texts(group).containsAll(List.of("科幻世界", "追剧时间", "合家欢", "动漫乐园", "纪录之旅", "运动时刻")));

        // The tiles are found by their view ids, 0, 4 and 2 here, which the group screen gives
        // them.
        group.findViewById(0).performClick(); // the hot tile
        CategoryListActivity hot = host.runUntil(CategoryListActivity.class, 5000);
        MetroRecyclerView list = (MetroRecyclerView) hot.findViewById(R.id.category_list);
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 20000));
        // The hot list holds only the three ranked topics, while the all list below holds all six
        // groups listed above.
        assertEquals(3, list.getAdapter().getItemCount()); // ranked topics only
        assertEquals("热门", ((TextView) hot.findViewById(R.id.main_title)).getText().toString());
        host.run(500);
        list.findViewByPosition(2).performClick();
        VideoCategoryActivity topic = host.runUntil(VideoCategoryActivity.class, 5000);
        // Position 2 of the hot list opens topic 4.
        assertEquals("4", topic.getIntent().getStringExtra("specialId"));

        group.findViewById(4).performClick(); // the all tile
        CategoryListActivity all = host.runUntil(CategoryListActivity.class, 5000);
        MetroRecyclerView allList = (MetroRecyclerView) all.findViewById(R.id.category_list);
        assertTrue(host.runUntil(() -> allList.getAdapter() != null, 20000));
        assertEquals(6, allList.getAdapter().getItemCount());

        // A plain group tile opens its topic directly, here topic 2.
        group.findViewById(2).performClick();
        assertEquals("2", host.runUntil(VideoCategoryActivity.class, 5000).getIntent().getStringExtra("specialId"));
    }

    @Test
    public void hdTileListsTheHdVideos() {
        VideoHDCategoryActivity hd = fromHome(1, "HD_VIDEO", VideoHDCategoryActivity.class);
        MetroRecyclerView list = (MetroRecyclerView) hd.findViewById(R.id.category_list);
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 20000));
        // The HD list holds four videos, and position 3 is video 501.
        assertEquals(4, list.getAdapter().getItemCount());
        host.run(500);
        list.findViewByPosition(3).performClick();
        assertDetail("501");
    }

    @Test
    public void weeklyChartShowsEachGenresTopVideos() {
        WeekHotActivity week = fromHome(0, "WEEK_HOT", WeekHotActivity.class);
        MetroRecyclerView list = (MetroRecyclerView) week.findViewById(R.id.week_hot_gridview);
        TextView sub = (TextView) content(week, R.id.sub_title);
        assertTrue(host.runUntil(() -> list.getAdapter() != null, 20000));
        // The sub-title joins the genre name and the count with two spaces.
        assertEquals("电影  共4部", sub.getText().toString());

        ListView tabs = (ListView) week.findViewById(R.id.hor_menu_list);
        // Tab 4 switches the chart to sports, and its count updates within 200 ms.
        clickRow(tabs, 4);
        host.run(200);
        assertEquals("体育  共3部", sub.getText().toString());
        host.run(500);
        list.findViewByPosition(0).performClick();
        Intent detail = assertDetail("601");
        // The detail also carries the chart item's channelId, 6.
        assertEquals("6", detail.getStringExtra("channelId"));
    }

    @Test
    public void moreVideosListsBlocksAndEachOpensItsScreen() {
        RestVideoActivity more = fromHome(1, "VIDEO_MORE", RestVideoActivity.class);
        MetroGridView grid = (MetroGridView) more.findViewById(R.id.gridview_rest_video);
        // The wait lasts until all six blocks are in the adapter.
        assertTrue(host.runUntil(() -> grid.getAdapter().getCount() == 6, 20000));
        host.run(500);
        assertTrue(texts(grid).contains("纪录片"));
        grid.performItemClick(grid.getItemView(4), 4);
        VodVideoActivity vod = host.runUntil(VodVideoActivity.class, 5000);
        // Block 4 opens the VOD screen for channel 5, passing the block's name along.
        assertEquals("5", vod.getIntent().getStringExtra("channelId"));
        assertEquals("纪录片", vod.getIntent().getStringExtra("home_item_name"));
    }

    @Test
    public void searchShowsHotKeysThenResultsForTypedInitialsAndAnEmptyResult() {
        SearchVideoActivity search = fromHome(1, "SEARCH", SearchVideoActivity.class);
        // The hot keywords load first.
        assertTrue(host.runUntil(() -> texts(search.findViewById(R.id.recommand_word_list)).contains("城市追踪"), 20000));
        GridView t9 = (GridView) search.findViewById(R.id.gridview_t9_keyboard_panel); // the first keyboard
        // Position 8 of the T9 panel is the WXYZ key, which opens a popup of its letters, and X is
        // picked from that popup.
        t9.performItemClick(t9.getChildAt(8), 8, 8); // WXYZ
        host.run(200);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        viewWithText(popup, "X").performClick();
        host.run(200);
        // The full keyboard continues the same search text, so X then J gives XJ.
        search.findViewById(R.id.tv_switch_full_keyboard).performClick();
        GridView keys = (GridView) search.findViewById(R.id.gridview_full_keyboard_panel);
        clickKey(keys, "J");
        assertEquals("XJ", ((TextView) search.findViewById(R.id.tv_search_text)).getText().toString());
        GridView results = grid(search, R.id.gridvew_search_result_video);
        assertTrue(host.runUntil(() -> names(results).equals(List.of("星际远航")), 20000));

        results.performItemClick(results.getChildAt(0), 0, 0);
        assertDetail("101");

        // Adding Q makes XJQ, which matches nothing.
        clickKey(keys, "Q");
        View empty = content(search, R.id.empty_data_layout);
        assertTrue(host.runUntil(() -> empty.getVisibility() == View.VISIBLE, 20000));
        assertTrue(names(results).isEmpty());
        assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.empty_data_txt)).getText().toString());
    }

    /** Opens home, then clicks the tile of the given tab that starts the given action. */
    private <T extends Activity> T fromHome(int tab, String action, Class<T> screen) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        // One second lets home lay out its tiles before the search.
        host.run(1000);
        LaunchBaseBlockView tile = tile(main.getWindow().getDecorView(), "com.velbeno.videohj.intent.action." + action);
        assertNotNull(action, tile);
        tile.handleClick();
        // peekNextStartedActivity does not consume the record. If no start was recorded, the first
        // click only showed the statement, so a second click is needed.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            tile.handleClick(); // the first click ever only shows the statement
        }
        T top = host.runUntil(screen, 5000);
        assertNotNull(screen.getName(), top);
        return top;
    }

    private static LaunchBaseBlockView tile(View v, String action) {
        // Depth-first, in child order: the first tile whose intent action matches is returned,
        // tiles without an intent are skipped, and null means no match.
        if (v instanceof LaunchBaseBlockView && ((LaunchBaseBlockView) v).getIntent() != null
                && action.equals(((LaunchBaseBlockView) v).getIntent().getAction())) {
            return (LaunchBaseBlockView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                LaunchBaseBlockView found = tile(((ViewGroup) v).getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail screen the app asked for, with the video id it was given. */
    private static Intent assertDetail(String videoId) {
        // getNextStartedActivity consumes the entry, so each call sees the next recorded start.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(videoId, detail.getStringExtra("videoId"));
        return detail;
    }

    /** A view of the fragment on the right; the screen's own title and state views stay hidden. */
    private static View content(Activity a, int id) {
        // Searching inside hor_content_layout picks the fragment's view whenever the activity's
        // own layout has a view with the same id.
        return a.findViewById(R.id.hor_content_layout).findViewById(id);
    }

    private static GridView grid(Activity a, int id) {
        // The pull-to-refresh wrapper holds the real GridView.
        return ((PullToRefreshGridView) a.findViewById(id)).getRefreshableView();
    }

    private static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        // A null adapter gives an empty list, so waits on names work before any data arrives.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((VideoBriefItem) adapter.getItem(i)).getName());
        }
        return out;
    }

    private static List<String> categories(ListView menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.add(((cn.evvevo.v1_5.bean.VodCategory) menu.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    private void clickRow(AdapterView<?> list, int position) {
        // ListView children are only the rows on screen, so the child index is the position minus
        // the first visible position.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        host.run(500);
    }

    private void clickKey(GridView keys, String letter) {
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            // Keys are compared through String.valueOf of the adapter item, so items need not be
            // strings.
            if (letter.equals(String.valueOf(keys.getAdapter().getItem(i)))) {
                keys.performItemClick(keys.getChildAt(i), i, i);
                host.run(200);
                return;
            }
        }
        // Fails the test when the panel has no such key.
        throw new AssertionError("no key " + letter);
    }

    private static View viewWithText(View v, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFilterThatFailedLoadsWhenChosenAgain() throws Exception {
        VodVideoActivity vod = fromHome(1, "VOD_LIST", VodVideoActivity.class);
        GridView grid = grid(vod, R.id.vod_video_gridview);
        assertTrue(host.runUntil(() -> !names(grid).isEmpty(), 20000));
        clickRow((ListView) vod.findViewById(R.id.vod_catetory_list_listview), 0);
        host.run(1000);
        View dialog = vod.getSupportFragmentManager().findFragmentByTag("fragment_vod_filtrate_dialog").getView();
        WheelView area = (WheelView) dialog.findViewById(R.id.wheelview_vod_filtrate_area);
        area.setSelectionByPlain(2); // 港台
        KeyEvent center = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The current port is saved and then swapped for a closed one, so only the next request
        // fails.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort())); // closed: the request fails
        }
        try {
            area.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
            View error = content(vod, R.id.error_layout);
            // The failed load shows the error layout in the content fragment.
            assertTrue(host.runUntil(() -> error.getVisibility() == View.VISIBLE, 20000));
        } finally {
            // The port is restored before the same selection is applied again.
            System.setProperty("http.proxyPort", port);
        }
        // Pressing centre again with the same area retries the load, which now succeeds.
        area.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, center);
        assertTrue(host.runUntil(() -> names(grid).equals(List.of("夏日微风")), 20000));
    }

    @Test
    public void topicGroupsWithANinthBlockStopRightAtTheLastTile() throws Exception {
        // In this copy of the subject-blocks table, a ninth row is appended.
        StubServer other = StubServer.startOnCopy("subject_blocks.tsv", t -> t + "9\t1\t\n");
        try {
            // The group screen is started directly, without going through home.
            VideoCategoryGroupActivity groups = (VideoCategoryGroupActivity) host.start(
                    new Intent(RuntimeEnvironment.getApplication(), VideoCategoryGroupActivity.class));
            View group = groups.findViewById(R.id.category_group);
            assertTrue(host.runUntil(() -> groups.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE, 20000));
            host.run(500);
            // Nine right presses are sent, more than the row needs. The selection must rest on the
            // tile with id 7 and not move past it.
            for (int i = 0; i < 9; i++) {
                group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            }
            assertTrue(group.findViewById(7).isSelected());
        } finally {
            // The default server's port is restored before the copy stops.
            System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
            other.stop();
        }
    }
}
