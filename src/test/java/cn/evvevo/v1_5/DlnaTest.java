/*
 * Plays episode 20301 in VideoPlayActivity, opens the DLNA device dialog from the seek bar and
 * picks the first device. It then checks through the in-process MediaRenderer that the TV plays
 * the same episode while the local player stops. Finally it checks that the bar's pause button and
 * a drag along the bar reach the renderer. Controls drawn inside the seek bar are hit by touching
 * at the centre of their rects.
 */
package cn.evvevo.v1_5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import org.fourthline.cling.support.model.TransportState;

import cn.evvevo.mobile.R;
import cn.evvevo.v1_5.activity.VideoPlayActivity;
import cn.evvevo.v1_5.mediaplay.BeeMediaPlayer;

import stubserver.StubServer;
import stubtv.MediaRenderer;

/** The player's DLNA button pushes the video to a TV found on the network, which the player then controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DlnaTest {

    private AppHost host;

    @Before
    public void setUp() {
        // No server reference is kept, because the checks read only the renderer and the player.
        StubServer.startForApp();
        host = new AppHost();
    }

    @Test
    public void theChosenTvPlaysTheVideoAndThePlayersPauseAndSeekReachIt() {
        VideoPlayActivity player = (VideoPlayActivity) host.start(new Intent("com.velbeno.videohj.intent.action.VOD_PLAY_ACTION")
                .putExtra("extra_video_id", "203").putExtra("extra_drama_id", "20301"));
        // The player is fetched again on each check, since mMediaPlayer is null until playback is
        // set up.
        assertTrue(host.runUntil(() -> player(player) != null && player(player).isPlaying(), 20000));
        host.run(2000);
        View bar = player.findViewById(R.id.seek_bar);
        // Drawing once fills mDlnaRect and mPlayOrPauseRect, whose centres the touches below aim
        // at.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(bar, MotionEvent.ACTION_DOWN, ReflectionHelpers.<Rect>getField(bar, "mDlnaRect").centerX());
        assertTrue(host.runUntil(() -> player.getSupportFragmentManager().findFragmentByTag("dlg_show_device_tag") != null, 10000));
        host.run(500);
        AdapterView<?> devices = (AdapterView<?>) ((DialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag("dlg_show_device_tag")).getView().findViewById(R.id.video_dlna_device_list);
        // Row 0's view is built straight from the adapter, so the list does not need to be laid
        // out.
        View tv = devices.getAdapter().getView(0, null, devices);
        assertEquals("客厅电视", ((TextView) tv.findViewById(R.id.deviceTextName)).getText().toString());
        devices.performItemClick(tv, 0, 0);

        MediaRenderer renderer = MediaRenderer.getInstance();
        assertTrue(host.runUntil(() -> renderer.getTransportState() == TransportState.PLAYING, 10000));
        // The TV receives the HD playlist URL for episode 20301.
        assertEquals("http://media.tvportal.example/vod/20301_hd.m3u8", renderer.getUri());
        host.run(500);
        // Local playback stops once the video has moved to the TV.
        assertFalse(player(player).isPlaying());

        touch(bar, MotionEvent.ACTION_DOWN, ReflectionHelpers.<Rect>getField(bar, "mPlayOrPauseRect").centerX());
        assertTrue(host.runUntil(() -> renderer.getTransportState() == TransportState.PAUSED_PLAYBACK, 10000));

        // A drag from half the bar's width, released at three quarters, seeks the TV.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4);
        // getPosition counts seconds and getDuration milliseconds, so duration / 2000 is half the
        // length in seconds. For example, a 600000 ms video needs a position above 300.
        assertTrue(host.runUntil(() -> renderer.getPosition() > player(player).getDuration() / 2000, 10000));
    }

    private static void touch(View v, int action, int x) {
        long now = SystemClock.uptimeMillis();
        // Every touch lands 10 px above the bar's bottom edge, with both the down time and the
        // event time set to now.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() - 10, 0));
    }

    private static BeeMediaPlayer player(VideoPlayActivity p) {
        return ReflectionHelpers.getField(p, "mMediaPlayer");
    }
}
