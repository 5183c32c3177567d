/*
 * Parses one playlist text on its own thread and passes the result to
 * LiveController.handlePlaylist. Null or empty content and a null parse result are reported as an
 * empty playlist; a ParseException is only printed.
 */
package cnc.cad.hls.playlist;

import android.util.Log;

import cnc.cad.h2p.P2pState;
import cnc.cad.util.ErrorReporter;
import cnc.cad.logging.LogUtil;

import xnet.chilicat.m3u8.ParseException;
import xnet.chilicat.m3u8.Playlist;

final class PlaylistParseTask implements Runnable {
	private final PlaylistData playlistData;
	private LiveController controller;

	PlaylistParseTask(LiveController controller, PlaylistData data) {
		this.controller = controller;
		this.playlistData = data;
	}

	@Override
	public final void run() {
		Playlist play = null;
		if ((playlistData != null) && (playlistData.content != null) && (!playlistData.content.isEmpty())) 
		{
			try {
				play = Playlist.parse(playlistData.content);
			} catch (ParseException e) {
				e.printStackTrace();
				return;
			}

			if (play != null) {
				// On the first playlist after startDownloader or stop, the look-ahead time becomes
				// (entries − 3) × target duration, at least 10 s, written to both P2pState and
				// LiveController. E.g. 8 entries of 6 s give 30 s; 3 entries give 10 s.
				if (controller.needsInit) {
					int count = play.getElements().size();
					int dur = play.getTargetDuration();
					long t = 10;
					if (count > 3) {
						count -= 3;
						t= count * dur;
						if (t <= 10) {
							t = 10;
						}
					} else {
						t = 10;
					}
					
					P2pState.tsAheadTimeSec = t;
					controller.needsInit = false;
					LiveController.tsAheadTimeSec = P2pState.tsAheadTimeSec;
					Log.e("cghs", "mTsAheadTimeSec = " + LiveController.tsAheadTimeSec);
				}

				controller.handlePlaylist(play, playlistData);
			} else {
				ErrorReporter.reportM3u8Empty();
				LogUtil.error(controller.tag, "m3u8 file parser return null !!");
			}
		} else {
			ErrorReporter.reportM3u8Empty();
			LogUtil.error(controller.tag, "m3u8 content is null !!");
		}
	}
}
