package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import java.time.LocalTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.LiveMediaPlayerActivity;
import cn.evvevo.v1_5.activity.LoadingActivity;
import cn.evvevo.v1_5.activity.MainActivity;
import cn.evvevo.v1_5.adapter.HomeViewPageAdapter;
import cn.evvevo.v1_5.db.DBHelper;
import com.velbeno.clientcommon.Prefs;

import stubserver.StubServer;

/** Jobs 13-17: the live player, its menu, the channel list and favourites, subjects and booking reminders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveTest {

    private static final String LIVE = "http://media.tvportal.example/live/";

    private AppHost host;

    @Before
    public void setUp() {
        StubServer.startForApp();
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null); // each run has its own data.db
        host = new AppHost();
    }

    @Test
    public void favouriteSlotPlaysItsChannelZapsAndSwitchesSource() {
        View live = openHome().getItem(2).getView();
        click(live.findViewById(R.id.fav_block_1));
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        assertTrue(host.runUntil(() -> (LIVE + "1.m3u8").equals(playing(player)), 30000));
        assertTrue(host.runUntil(() -> !player.menuWidget.isShow(), 30000)); // the channel menu hides by itself

        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.runUntil(() -> (LIVE + "2.m3u8").equals(playing(player)), 30000));
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(host.runUntil(() -> (LIVE + "2_b.m3u8").equals(playing(player)), 30000));
        assertEquals("2", Prefs.getInstance(player).get(2, "live_meida_history_channel_id", null));
    }

    @Test
    public void aSourceThatFailsFallsOverToTheNext() {
        LiveMediaPlayerActivity player = (LiveMediaPlayerActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
                LiveMediaPlayerActivity.class).putExtra("channelId", "104").putExtra("categoryId", "4"));
        assertTrue(host.runUntil(() -> (LIVE + "104_b.m3u8").equals(playing(player)), 60000));
    }

    @Test
    public void liveWindowTilePlaysTheDailyChannelsProgrammeOfNow() {
        click(openHome().getItem(2).getView().findViewById(R.id.live_window));
        LiveMediaPlayerActivity player = host.runUntil(LiveMediaPlayerActivity.class, 10000);
        assertNotNull(player);
        String now = LocalTime.now().getHour() < 12 ? "r201_4" : "r201_5";
        assertTrue(host.runUntil(() -> ("http://media.tvportal.example/replay/" + now + ".m3u8").equals(playing(player)), 30000));
        MediaPlayer mp = ReflectionHelpers.getField(player, "mMediaPlayer");
        assertTrue(mp.getCurrentPosition() > 0); // seeks to the programme's part of now
    }

    /** The URL the player is playing, or null. */
    private static String playing(LiveMediaPlayerActivity player) {
        MediaPlayer mp = ReflectionHelpers.getField(player, "mMediaPlayer");
        if (mp == null || !mp.isPlaying()) {
            return null;
        }
        return ReflectionHelpers.getField(shadowOf(mp).getDataSource(), "dataSource");
    }

    private void key(android.app.Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        host.run(100);
    }

    /** A home tile: the first click ever shows the statement, the next one acts. */
    private void click(View tile) {
        tile.performClick();
        host.run(100);
        tile.performClick();
        host.run(100);
    }

    private HomeViewPageAdapter openHome() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class));
        MainActivity main = host.runUntil(MainActivity.class, 60000);
        assertNotNull(main);
        host.run(1000);
        return (HomeViewPageAdapter) ((ViewPager) main.findViewById(R.id.content_page)).getAdapter();
    }
}
