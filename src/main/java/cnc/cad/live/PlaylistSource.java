/*
 * Back end for a loaded playlist: loadPlaylist starts work for a playlist result and gid, and
 * getPlaylist returns a proxy playlist URL or null.
 */
package cnc.cad.live;

import cnc.cad.download.model.SegmentResult;

public interface PlaylistSource {
	void loadPlaylist(SegmentResult m3u8info, String gid);

	String getPlaylist(long timeout);
}
