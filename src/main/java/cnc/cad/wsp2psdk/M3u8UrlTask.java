/*
 * Loads the playlist for one url, meant to run on its own thread, and hands any resulting playlist
 * url to the download controller.
 */
package cnc.cad.wsp2psdk;

import cnc.cad.h2p.api.TsDownloadController;
import cnc.cad.download.model.SegmentResult;
import cnc.cad.hls.playlist.PlaylistLoader;

final class M3u8UrlTask implements Runnable {
	private final String url;

	M3u8UrlTask(final String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		SegmentResult result = PlaylistLoader.loadPlaylist(url, 0.7f);
	// With a null result the controller's current url stays as it was.
	if(result != null){
		TsDownloadController.currentUrl = result.playlistUrl;
		}
	}
}
