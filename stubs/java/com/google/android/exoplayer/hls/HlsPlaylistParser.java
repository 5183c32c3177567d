// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.hls.HlsPlaylistParser): the reader that
// turns a loaded playlist into an HlsPlaylist.
package com.google.android.exoplayer.hls;

public class HlsPlaylistParser {
}
