/*
 * Holds a playlist URL with flags for live and master playlists.
 */
package cnc.cad.download.model;

public final class SegmentResult {

	public boolean isLive;
	
	public boolean isMasterPlaylist;
	
	public String playlistUrl;
	
}
