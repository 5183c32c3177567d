// Stand-in for ExoPlayer v1 (com.google.android.exoplayer.hls.HlsPlaylist): a loaded HLS playlist.
package com.google.android.exoplayer.hls;

public abstract class HlsPlaylist {
}
