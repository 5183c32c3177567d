/*
 * Carries one downloaded playlist's URL and raw text from the downloader callback to
 * PlaylistParseTask.
 */
package cnc.cad.hls.playlist;

public final class PlaylistData {
	public String       url;
	public String              content;

	public PlaylistData(String url, String content) {
		this.url = url;
		this.content = content;
	}
}
