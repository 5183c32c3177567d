/*
 * Drives the live TV screens under Robolectric against a stub server, and judges what the player
 * plays by the URL in its media player's data source. Most tests reach a screen as a user would.
 * They start the loading screen, wait for home and click a tile on its live page. They then follow
 * the app's own timers and key handling through the host, which runs the main looper for a time or
 * until a condition holds. Singletons for settings, the database and the home live page are
 * cleared around each test, so each test starts with new instances.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveListActivity;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.LiveSpecialActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.bean.ChannelProgram;
import cn.evvevo.v1_5.adapter.HomeViewPageAdapter;
import cn.evvevo.v1_5.db.DBHelper;
import cn.evvevo.v1_5.dialog.RecommendOrderDialog;
import cn.evvevo.v1_5.fragment.LiveFragment;
import cn.evvevo.v1_5.util.BookingProgramUtils;
import cn.evvevo.v1_5.util.TimeUtils;
import cn.evvevo.v1_5.widget.MetroGridItemView;
import cn.evvevo.v1_5.widget.MetroListView;
import cn.evvevo.v1_5.widget.MetroRecyclerView;
import com.velbeno.clientcommon.Prefs;

import stubserver.StubServer;

/** The live player, its menu, the channel list and favourites, subjects and booking reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveTest {

    /**
     * Prefix of the stub's live streams: a channel's first source is its id plus ".m3u8", and its
     * second source is its id plus "_b.m3u8", as the assertions expect.
     */
    private static final String LIVE = "http://media.tvportal.example/live/";

    /**
     * Starts activities and runs the main looper; its started list keeps the activities in the
     * order they were started.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // The stub server must be up before any activity asks for data.
        StubServer.startForApp();
        // Called here too, not only after each test, so the first test also begins with new
        // singletons.
        freshProcess();
        host = new AppHost();
    }

    /** Each run is a new process: the app's settings, data.db and home live page are made anew, in this run. */
    @After
    public void freshProcess() {
        // Nulling each singleton field makes the app build a new instance on its next use instead
        // of reusing the one from the previous test.
        ReflectionHelpers.setStaticField(Prefs.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LiveFragment.class, "mInstance", null);
    }

    @Test
    public void favouriteSlotPlaysItsChannelZapsAndSwitchesSource() {
        // Page 2 of the home pager is the live page, and its favourite slot 1 holds channel 1 in
        // the stub data.
        View live = openHome().getItem(2).getView();
        click(live.findViewById(R.id.fav_block_1));
        // Waits up to ten seconds for the player activity; null means it never started.
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> (LIVE + "1.m3u8").equals(playing(player)), 30000));
        assertTrue(host.runUntil(() -> !player.menuWidget.isShow(), 30000)); // the channel menu hides by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // a live stream has no end
        // After the long idle, one more short run lets any posted work happen before the URL is
        // checked again.
        host.run(100);
        assertEquals(LIVE + "1.m3u8", playing(player));

        // Down moves to the next channel in the list, channel 2, on its first source.
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.runUntil(() -> (LIVE + "2.m3u8").equals(playing(player)), 30000));
        // Right keeps the channel and moves to its second source.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(host.runUntil(() -> (LIVE + "2_b.m3u8").equals(playing(player)), 30000));
        // The channel last played is stored in the settings as the one to open on the next start,
        // which the next test relies on.
        assertEquals("2", Prefs.getInstance(player).get(2, "live_meida_history_channel_id", null));
    }

    @Test
    public void startOnLiveOpensTheLastChannelAndLeavingItGoesHome() {
        Prefs prefs = Prefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.save(0, "prefs_key_app_start_setting", 1); // as the play settings store "start on live"
        // The saved channel and category make the player open channel 5 of category 3 instead of
        // showing home.
        prefs.save(2, "live_meida_history_channel_id", "5");
        prefs.save(2, "live_meida_history_category_id", "3");
        // Starts the app as a launch would, through the loading screen.
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 60000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> (LIVE + "5.m3u8").equals(playing(player)), 30000));
        // The loading screen, the first activity started, finishes once it hands over to the
        // player, so back from the player cannot return to it.
        assertTrue(host.started.get(0).isFinishing());
        assertTrue(host.runUntil(() -> !player.menuWidget.isShow(), 30000));
        // Two presses of back are needed before the player leaves for home.
        key(player, KeyEvent.KEYCODE_BACK);
        key(player, KeyEvent.KEYCODE_BACK);
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        assertNotNull(main);
        // Home receives its data as an intent extra rather than loading it itself.
        assertNotNull(main.getIntent().getParcelableExtra("home_data"));
    }

    @Test
    public void aSourceThatFailsFallsOverToTheNext() {
        // The stub data makes channel 104's first source fail, so the player must move to the
        // second source with no key pressed.
        LiveMediaPlayerActivity player = (LiveMediaPlayerActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveMediaPlayerActivity.class).putExtra("channelId", "104").putExtra("categoryId", "4"));
        // Sixty seconds leave time for the first source's failure to be noticed before the switch.
        assertTrue(host.runUntil(() -> (LIVE + "104_b.m3u8").equals(playing(player)), 60000));
    }

    @Test
    public void liveWindowTilePlaysTheDailyChannelsProgrammeOfNow() {
        // The live window tile opens the player on the daily channel's replay of the current
        // programme.
        click(openHome().getItem(2).getView().findViewById(R.id.live_window));
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        LocalTime now = LocalTime.now();
        // The stub schedule splits the day at noon, so the expected replay depends on the
        // wall-clock hour of the run; at 09:00, for example, it is r201_4.
        String programme = now.getHour() < 12 ? "r201_4" : "r201_5"; // 00:00-12:00, 12:00-24:00
        assertTrue(host.runUntil(() -> ("http://media.tvportal.example/replay/" + programme + ".m3u8").equals(playing(player)), 30000));
        // The expected position scales the seconds since the last midnight or noon onto the 60 s
        // recording. At 18:00 that is 21600 s, and 21600 * 60000 / 43200 = 30000 ms, less one
        // second of slack. The long factor keeps the product from overflowing int.
        MediaPlayer mp = ReflectionHelpers.getField(player, "mMediaPlayer");
        // the 60 s recording is seeked to the part of the twelve hours that has passed
        assertTrue(mp.getCurrentPosition() >= now.toSecondOfDay() % 43200 * 60000L / 43200 - 1000);
    }

    @Test
    public void menuKeyOpensTheMenuWhichChoosesSourceAndPictureRatio() {
        // Starts the player directly, with channel and category in the extras, skipping home.
        LiveMediaPlayerActivity player = (LiveMediaPlayerActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveMediaPlayerActivity.class).putExtra("channelId", "1").putExtra("categoryId", "1"));
        assertTrue(host.runUntil(() -> (LIVE + "1.m3u8").equals(playing(player)), 30000));
        // The menu is a dialog fragment found by its tag; its content list shows the choices of
        // the selected menu category.
        key(player, KeyEvent.KEYCODE_MENU);
        host.run(500);
        DialogFragment menu = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("dlg_show_live_menu_tag");
        ListView choices = (ListView) menu.getView().findViewById(R.id.content_list);
        assertEquals(2, choices.getCount()); // the channel's two sources
        // Item 1 is the channel's second source.
        choices.performItemClick(null, 1, 1);
        assertTrue(host.runUntil(() -> (LIVE + "1_b.m3u8").equals(playing(player)), 30000));

        ((MetroListView) menu.getView().findViewById(R.id.category_list)).getItemView(1).performClick();
        // Choosing the second menu category refills the same content list with the picture ratios.
        host.run(500);
        assertEquals(4, choices.getCount()); // picture ratios
        choices.performItemClick(null, 3, 3);
        // Choosing ratio 3 sets the player's scale position to the same index.
        assertEquals(3, player.scaleTypePosition);
        key(player, KeyEvent.KEYCODE_MENU);
        // A second menu press closes the dialog and removes its fragment.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("dlg_show_live_menu_tag"));
    }

    @Test
    public void emptySlotOpensTheChannelListWhichFillsUpToSixSlots() {
        HomeViewPageAdapter home = openHome();
        View live = home.getItem(2).getView();
        // Slot 5 is empty, and an empty slot opens the channel list instead of the player.
        click(live.findViewById(R.id.fav_block_5));
        LiveListActivity list = host.runUntil(LiveListActivity.class, 10000);
        assertNotNull(list);
        GridView channels = (GridView) list.findViewById(R.id.gv_programs);
        // The list loads eight channels from the stub.
        assertTrue(host.runUntil(() -> channels.getCount() == 8, 30000));
        channels.performItemClick(channels.getChildAt(1), 1, 1); // 财经频道
        channels.performItemClick(channels.getChildAt(3), 3, 3); // 新闻频道
        // Slots 1 to 4 are already filled, so the two picks fill 5 and 6 and a third pick is
        // refused with the toast.
        channels.performItemClick(channels.getChildAt(6), 6, 6); // a seventh: refused
        assertEquals(list.getString(R.string.live_channels_shortcut_max_count_toast), toast());
        // Back returns to home, whose live page shows the picks in the slots in the order they
        // were chosen.
        key(list, KeyEvent.KEYCODE_BACK);
        host.run(500);
        assertEquals("财经频道", title(live, R.id.fav_block_5));
        assertEquals("新闻频道", title(live, R.id.fav_block_6));
    }

    @Test
    public void newsTileListsTheSubjectPlaysAProgrammesChannelAndLongPressBooks() {
        // The news tile opens the subject screen of live programmes.
        click(openHome().getItem(2).getView().findViewById(R.id.news));
        LiveSpecialActivity special = host.runUntil(LiveSpecialActivity.class, 10000);
        assertNotNull(special);
        MetroRecyclerView grid = (MetroRecyclerView) special.findViewById(R.id.special_gridview);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 36, 30000));
        List<ChannelProgram> programmes = ReflectionHelpers.getField(special, "programs");
        // A programme far enough ahead can be booked, and a long press toggles its booking, on and
        // then off.
        int ahead = ahead(programmes);
        item(grid, ahead).performLongClick();
        assertTrue(BookingProgramUtils.hasBookingProgram(special, programmes.get(ahead)));
        item(grid, ahead).performLongClick();
        assertFalse(BookingProgramUtils.hasBookingProgram(special, programmes.get(ahead)));

        // Item 0 belongs to channel 13, so a plain click opens the player there.
        item(grid, 0).performClick();
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> (LIVE + "13.m3u8").equals(playing(player)), 30000));
    }

    @Test
    public void aBookingsAlarmOffersToSwitchToItsChannel() {
        LiveSpecialActivity special = (LiveSpecialActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveSpecialActivity.class).putExtra("live_subject_id", "1"));
        MetroRecyclerView grid = (MetroRecyclerView) special.findViewById(R.id.special_gridview);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 30000));
        List<ChannelProgram> programmes = ReflectionHelpers.getField(special, "programs");
        ChannelProgram booked = programmes.get(ahead(programmes));
        // The grid position comes from the programme's index, because item() works by adapter
        // position.
        item(grid, programmes.indexOf(booked)).performLongClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) special.getSystemService(Context.ALARM_SERVICE));
        // The booking's alarm is set one minute before the programme starts.
        long due = TimeUtils.getMilliseconds(booked.getTimeStart()) - 60000; // a minute ahead
        assertEquals(due, alarms.peekNextScheduledAlarm().triggerAtTime);
        // the time passes: no reminder a second before it is due, then the reminder
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(due - ShadowSystem.currentTimeMillis() - 1000));
        // One second before the alarm is due, no reminder is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RecommendOrderDialog);
        // Another 1.5 s passes the due time, so the alarm fires and the reminder dialog appears.
        host.run(1500);
        RecommendOrderDialog reminder = (RecommendOrderDialog) ShadowDialog.getLatestDialog();
        assertEquals(booked.getName(), ((TextView) reminder.findViewById(R.id.mtv_prog_name)).getText().toString());
        // The booking is removed once its reminder has been shown.
        assertFalse(BookingProgramUtils.hasBookingProgram(special, booked));
        // Confirming switches to the booked programme's channel.
        reminder.findViewById(R.id.btn_live_recommend_ok).performClick();
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> (LIVE + booked.getChannelId() + ".m3u8").equals(playing(player)), 30000));
    }

    @Test
    public void homeDropsABookingDueWithinTheLeadAndRearmsTheOthers() {
        long now = ShadowSystem.currentTimeMillis(); // the app's clock
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // A booking that starts in 30 s would need its alarm 30 s ago, inside the one-minute lead,
        // so home drops it. The one two hours ahead is kept, and its alarm is set again at its
        // start minus 60000 ms.
        db.addBookingProgram(booking("13", now + 30000));
        db.addBookingProgram(booking("2", now + 7200000));
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(1000);
        List<ChannelProgram> kept = db.queryBookingPrograms();
        assertEquals(1, kept.size());
        assertEquals("2", kept.get(0).getChannelId());
        // The image shows that the kept row is the whole stored programme and not just its channel
        // id.
        assertEquals("img2.jpg", kept.get(0).getImg());
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(TimeUtils.getMilliseconds(kept.get(0).getTimeStart()) - 60000,
                shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Builds a one-hour programme starting at the given time. Its names and image come from the
     * channel id; "2", for example, gives img2.jpg.
     */
    private static ChannelProgram booking(String channelId, long start) {
        return new ChannelProgram(0, "p" + channelId, null, "节目", TimeUtils.formatTime(start), TimeUtils.formatTime(start + 3600000),
                null, "img" + channelId + ".jpg", channelId, "频道" + channelId, null);
    }

    /** The first programme that starts more than two minutes from now on the app's clock, so it can be booked. */
    private static int ahead(List<ChannelProgram> programmes) {
        for (int i = 0; i < programmes.size(); i++) {
            // Two minutes ahead leaves room after the one-minute reminder lead, so the booking's
            // alarm is still in the future.
            if (TimeUtils.getMilliseconds(programmes.get(i).getTimeStart()) > ShadowSystem.currentTimeMillis() + 120000) {
                return i;
            }
        }
        // Fails the test when no programme starts late enough.
        throw new AssertionError("nothing ahead");
    }

    private View item(MetroRecyclerView grid, int position) {
        // A recycler view has holders only for positions it has laid out, so the row is scrolled
        // into view and laid out before its holder is looked up.
        grid.scrollToPosition(position);
        host.run(100);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The URL the player is playing, or null. */
    private static String playing(LiveMediaPlayerActivity player) {
        MediaPlayer mp = ReflectionHelpers.getField(player, "mMediaPlayer");
        // Returns null when nothing is playing, so a waiting check cannot match a URL the player
        // has stopped or not yet started.
        if (mp == null || !mp.isPlaying()) {
            return null;
        }
        // The URL is read from the data source kept by the media player's shadow.
        return ReflectionHelpers.getField(shadowOf(mp).getDataSource(), "dataSource");
    }

    private static String title(View page, int slot) {
        // Each favourite slot holds its own title view.
        return ((TextView) page.findViewById(slot).findViewById(R.id.title)).getText().toString();
    }

    private static String toast() {
        // The app's toast uses a custom view, so its text is read from that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt_view)).getText().toString();
    }

    private void key(android.app.Activity a, int code) {
        // A full key press, down and then up, followed by a short run so the posted reactions
        // happen before the next step.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        host.run(100);
    }

    /** A home tile: the first click ever shows the statement, the next one acts. */
    private void click(View tile) {
        // A short run follows each click, so the statement or the next screen is posted before the
        // second click.
        tile.performClick();
        host.run(100);
        tile.performClick();
        host.run(100);
    }

    private HomeViewPageAdapter openHome() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        // One more second lets home's pages build before the adapter is returned.
        host.run(1000);
        return (HomeViewPageAdapter) ((ViewPager) main.findViewById(R.id.content_page)).getAdapter();
    }

    @Test
    public void aSubjectsProgrammeThatIsOverShowsNoLiveTag() {
        // the app's clock goes on to 12:30 tomorrow: that day's programmes before noon are over, 12:00-14:00 is on
        ZoneId zone = ZoneId.systemDefault();
        // Takes the local date in the system zone, adds one day, sets 12:30 and converts the
        // result back to epoch milliseconds.
        long noon = Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()).atZone(zone).toLocalDate().plusDays(1)
                .atTime(12, 30).atZone(zone).toInstant().toEpochMilli();
        // idleFor moves the shadowed clock forward and runs any timers that fall due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(noon - ShadowSystem.currentTimeMillis()));
        LiveSpecialActivity special = (LiveSpecialActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveSpecialActivity.class).putExtra("live_subject_id", "1"));
        MetroRecyclerView grid = (MetroRecyclerView) special.findViewById(R.id.special_gridview);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 30000));
        List<ChannelProgram> programmes = ReflectionHelpers.getField(special, "programs");
        // Indexes of the first finished programme and the first programme on air; each stays -1
        // until one is found.
        int over = -1, on = -1;
        for (int i = 0; i < programmes.size(); i++) {
            long now = ShadowSystem.currentTimeMillis();
            if (over < 0 && TimeUtils.getMilliseconds(programmes.get(i).getTimeEnd()) <= now) over = i;
            if (on < 0 && TimeUtils.getMilliseconds(programmes.get(i).getTimeStart()) <= now
                    && TimeUtils.getMilliseconds(programmes.get(i).getTimeEnd()) > now) on = i;
        }
        // Only the programme on air carries the live tag drawable.
        assertNotNull(tag(item(grid, on)));
        assertNull(tag(item(grid, over)));
    }

    private static Object tag(View cell) {
        // The tag is a drawable kept on the grid item's image view; null means the item has none.
        return ReflectionHelpers.getField(((MetroGridItemView) cell).getImageView(), "mTagDrawable");
    }

    @Test
    public void aListCategoryShowsEveryChannelFiledUnderIt() {
        // Opens the channel list directly, with no category chosen.
        LiveListActivity list = (LiveListActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class));
        ListView categories = (ListView) list.findViewById(R.id.hor_menu_list);
        assertTrue(host.runUntil(() -> categories.getCount() == 5, 30000)); // all, 综合, 新闻, 体育, 娱乐
        categories.performItemClick(null, 2, 2); // 新闻: 财经频道 (cates 1,2) and 新闻频道 (cates 2)
        GridView channels = (GridView) list.findViewById(R.id.gv_programs);
        // A category keeps every channel filed under it, so a channel filed under two categories
        // shows under each.
        assertTrue(host.runUntil(() -> channels.getCount() == 2, 10000));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void sixteenNineOnAFourThreeScreenKeepsThePictureWithinTheScreen() {
        LiveMediaPlayerActivity player = (LiveMediaPlayerActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveMediaPlayerActivity.class).putExtra("channelId", "1").putExtra("categoryId", "1"));
        assertTrue(host.runUntil(() -> (LIVE + "1.m3u8").equals(playing(player)), 30000));
        // On a 1024 by 768 screen, the 16:9 picture keeps the full width and takes a height of
        // 1024 * 9 / 16 = 576, which fits within 768.
        player.changeViewScale(2); // the menu's 16:9
        View picture = player.findViewById(R.id.sv_media_live);
        assertEquals(1024, picture.getLayoutParams().width);
        assertEquals(576, picture.getLayoutParams().height);
    }
}
