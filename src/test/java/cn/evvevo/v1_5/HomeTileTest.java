/*
 * Tests the home screen's tiles built from StubServer's home data. It covers the first-click
 * statement, a tile's intent taking its data's category, the account tile depending on a token,
 * and the live-channel slots with add and delete. Before each test the page singletons are
 * cleared; openHome then starts LoadingActivity and puts off the upgrade prompt, and all
 * activities are finished afterwards. A tile is found by its shown text through a depth-first view
 * search, then by walking up to the nearest clickable parent. Screen changes are checked through
 * host.started, the activities the host started, in order.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveListActivity;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.LoginActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.activity.MemberCenterActivity;
import cn.evvevo.v1_5.activity.PlaySettingActivity;
import cn.evvevo.v1_5.bean.ChannelInfo;
import cn.evvevo.v1_5.bean.HomeItem;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.fragment.RecommendFragment;
import cn.evvevo.v1_5.fragment.SettingFragment;
import cn.evvevo.v1_5.fragment.VideoFragment;
import cn.evvevo.v1_5.widget.LaunchBaseBlockView;
import com.velbeno.clientcommon.Prefs;
import com.velbeno.clientcommon.TokenUtils;

import stubserver.StubServer;

/** The tiles of the home screen, from the stand-in server's home data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeTileTest {

    private AppHost host;

    @Before
    public void setUp() {
        StubServer.startForApp();
        host = new AppHost();
        // Runs in every setUp, so no test reuses pages built by an earlier one.
        freshStart();
    }

    /** The app starts afresh: home's pages are singletons that only the end of their activity clears. */
    static void freshStart() {
        // Setting mInstance to null on each page class makes the next home build new pages.
        for (Class<?> page : new Class<?>[] {RecommendFragment.class, VideoFragment.class, LiveFragment.class, SettingFragment.class}) {
            ReflectionHelpers.setStaticField(page, "mInstance", null);
        }
    }

    @After
    public void tearDown() {
        // Finishing every activity the host started keeps later tests from seeing this test's
        // screens.
        host.finishAll();
    }

    @Test
    public void theFirstClickOnlyShowsTheStatementThenTilesOpenTheirScreens() {
        MainActivity main = openHome(host);
        // a first start (the app's Prefs outlives a test's application)
        Prefs.getInstance(main).save(4, "block_first_click", true);
        View tile = tile(host, main, "播放设置");
        // Counting started activities lets the test prove that the first click opened nothing.
        int before = host.started.size();
        tile.performClick();
        host.run(500);
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement.isShowing());
        assertNotNull(statement.findViewById(R.id.statement_content));
        assertEquals(before, host.started.size());
        // The first click clears the flag, so the statement is shown only once.
        assertFalse((Boolean) Prefs.getInstance(main).get(4, "block_first_click", true));

        // After OK, the same tile opens its screen.
        statement.findViewById(R.id.btn_ok).performClick();
        tile.performClick();
        host.run(500);
        Activity opened = host.top();
        assertTrue(opened instanceof PlaySettingActivity);
        // The tile passes its tab name inside the stat_data bundle and its own name as
        // home_item_name.
        Bundle stat = opened.getIntent().getBundleExtra("stat_data");
        assertEquals("install", stat.getString("tabName"));
        assertEquals("播放设置", opened.getIntent().getStringExtra("home_item_name"));
    }

    @Test
    public void aTileTakesTheCategoryOfItsData() {
        MainActivity main = openHome(host);
        LaunchBaseBlockView tile = (LaunchBaseBlockView) tile(host, main, "播放设置");
        HomeItem item = new HomeItem();
        item.name = "播放设置";
        item.action = "com.velbeno.videohj.intent.action.PLAY_SETTING";
        item.category = "cn.evvevo.category.SETTING";
        // setData rebuilds the tile's intent from the item, and its categories must be exactly the
        // one given.
        tile.setData(item);
        assertEquals(Arrays.asList("cn.evvevo.category.SETTING"), Arrays.asList(tile.getIntent().getCategories().toArray()));
    }

    @Test
    public void theAccountTileOpensLoginWithoutATokenAndTheMemberCentreWithOne() {
        MainActivity main = openHome(host);
        // Clearing the flag skips the statement, so clicks act at once.
        Prefs.getInstance(main).save(4, "block_first_click", false);
        View tile = tile(host, main, "账户");
        tile.performClick();
        host.run(200);
        // The last started activity is checked, since the host records every start.
        assertTrue(host.started.get(host.started.size() - 1) instanceof LoginActivity);

        TokenUtils.saveToken(main, "a-token");
        int before = host.started.size();
        tile.performClick();
        host.run(200);
        // Indexing at before picks the first activity started by the second click, which must be
        // the member centre now that a token exists.
        assertTrue(host.started.get(before) instanceof MemberCenterActivity);
    }

    @Test
    public void liveSlotsAndTheProgrammeTilePlayTheirChannelAnEmptySlotAddsAndMenuOrLongPressDeletes() {
        MainActivity main = openHome(host);
        Prefs.getInstance(main).save(4, "block_first_click", false);
        LaunchBaseBlockView first = (LaunchBaseBlockView) tile(host, main, "综合频道");
        // The first live slot, fav_block_1, holds channel 1.
        assertEquals(R.id.fav_block_1, first.getId());
        first.performClick();
        host.run(200);
        Activity player = host.started.get(host.started.size() - 1);
        assertTrue(player instanceof LiveMediaPlayerActivity);
        // The channel reaches the player as the String extra channelId.
        assertEquals("1", player.getIntent().getStringExtra("channelId"));
        // Finishing the player returns to home before the next click.
        player.finish();
        host.run(200);

        View programme = main.findViewById(R.id.program_list);
        // The programme tile must show channel 1's current programme, worked out from
        // programmes.tsv on the same clock.
        assertEquals(onAirOnChannelOne(), ((TextView) programme.findViewById(R.id.program_name_1)).getText().toString());
        programme.performClick();
        host.run(200);
        player = host.started.get(host.started.size() - 1);
        assertTrue(player instanceof LiveMediaPlayerActivity);
        assertEquals("1", player.getIntent().getStringExtra("channelId"));
        player.finish();
        host.run(200);

        // Slot 6 has no channel, so its title is the add_channel string.
        LaunchBaseBlockView empty = (LaunchBaseBlockView) main.findViewById(R.id.fav_block_6);
        assertEquals(main.getString(R.string.add_channel), text(empty));
        empty.performClick();
        host.run(200);
        Activity list = host.started.get(host.started.size() - 1);
        assertTrue(list instanceof LiveListActivity);
        // a channel added there shows in the slots once the list returns
        ChannelInfo added = new ChannelInfo("2", "财经频道");
        added.setId("2");
        // The channel is added to DBHelper list 2, the same list that queryChannel reads below.
        DBHelper.getInstance(main).addChannel(added, 2);
        list.finish();
        host.run(200);
        // Slot 5 shows the new channel once the list activity has closed.
        assertEquals("财经频道", text(main.findViewById(R.id.fav_block_5)));

        // KEYCODE_MENU on a slot raises the delete dialog; after dismissing it, a long press must
        // show the same dialog again.
        first.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(delete.isShowing());
        delete.dismiss();
        first.performLongClick();
        assertTrue(delete.isShowing());
        // Confirming removes channel 1: its slot falls back to add_channel, and no channel with id
        // 1 remains in list 2.
        delete.findViewById(R.id.btn_ok).performClick();
        assertFalse(delete.isShowing());
        assertEquals(main.getString(R.string.add_channel), text(first));
        for (ChannelInfo c : DBHelper.getInstance(main).queryChannel(null, 2)) {
            assertFalse("1".equals(c.getId()));
        }
    }

    static MainActivity openHome(AppHost host) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        // the stand-in server offers a newer version: its prompt comes first, and is put off
        upgradePrompt(host, main).findViewById(R.id.dlg_later_btn).performClick();
        host.run(100);
        return main;
    }

    /** The home screen's update prompt, once shown. */
    static Dialog upgradePrompt(AppHost host, MainActivity main) {
        // Waits up to 10 s; if the fragment never appears, the next line throws.
        host.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dlg_upgrade_version_tag") != null, 10000);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dlg_upgrade_version_tag")).getDialog();
    }

    /** The view a tap on the text lands on: the clickable view around the shown text. */
    static View tile(AppHost host, Activity a, String text) {
        // Waits for the text to appear, since tiles fill in only after the home data has loaded.
        host.runUntil(() -> find(a.getWindow().getDecorView(), text) != null, 10000);
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Walks up to the first clickable ancestor, which is the view that receives a tap; for
        // example, a tile's title TextView yields the tile.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
        // Needs the TextView's full text to match exactly; the search is depth-first and the first
        // match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View block) {
        // Reads the title child of a slot.
        return ((TextView) block.findViewById(R.id.title)).getText().toString();
    }

    /** The name of channel 1's programme on air now (the app's clock, which the stand-in's keeps to), from its daily schedule. */
    private static String onAirOnChannelOne() {
        // The shadow clock's time formatted as HH:mm in the default zone, so plain string
        // comparison orders the times.
        String now = Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("HH:mm"));
        try {
            // The columns used are 0 for the channel id, 2 for the start, 3 for the end and 4 for
            // the name, with times in HH:mm.
            for (String line : Files.readAllLines(Paths.get("stubs/server/data/programmes.tsv"))) {
                String[] c = line.split("\t");
                // A row matches when its start is at or before now and either now is before its
                // end or its end is not after its start. For example, 23:30 to 00:30 with now at
                // 23:45 matches, because 00:30 sorts before 23:30.
                if (c[0].equals("1") && c[2].compareTo(now) <= 0 && (now.compareTo(c[3]) < 0 || c[3].compareTo(c[2]) <= 0)) { // ends next day
                    return c[4];
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Returns null when no row covers now, and the caller's assertEquals then fails.
        return null;
    }
}
